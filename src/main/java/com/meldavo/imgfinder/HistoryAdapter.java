/*
 * List adapter that shows each HistoryEntry's label and detail in one row. It binds the row's edit
 * and delete buttons to listeners that remember that row's position. Rows are recycled through a
 * HistoryItemHolder stored as the view tag.
 */
package com.meldavo.imgfinder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter
{
	final ActivityFinder activity;
	private Context context;
	/**
	 * Shares its list with the activity, which builds this adapter over activity.history, so
	 * changes there show after notifyDataSetChanged.
	 */
	ArrayList items;
	private int layoutId;	
	public HistoryAdapter(ActivityFinder activityFinder, Context context, ArrayList items, int layoutId)
	{
		this.activity = activityFinder;
		this.context = context;
		this.items = items;
		this.layoutId=layoutId;	
	}
	public int getCount()
	{
		return items.size();
	}
	public Object getItem(int position)
	{
		return items.get(position);
	}
	public long getItemId(int position)
	{
		// Positions double as ids, so an id shifts when earlier entries are removed.
		return position;
	}
    public View getView(int position, View convertView, ViewGroup parent) 
    {
		HistoryItemHolder holder;
		// Looks up child views once per inflated row and caches them in the tag, so recycled rows
		// reuse that holder.
		if (convertView == null)
		{
			holder = new HistoryItemHolder(this);
			convertView = View.inflate(context, layoutId, null);
			holder.keywordText = (TextView) convertView.findViewById(R.id.tvKeyword);
			holder.dateText = (TextView) convertView.findViewById(R.id.tvDate);
			holder.editButton = (ImageButton) convertView.findViewById(R.id.btnEdit);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.btnDel);
			convertView.setTag(holder);
		}
		else
		{
			holder = (HistoryItemHolder) convertView.getTag();
		}		
        // Listeners are replaced on every bind because a recycled view may now show a different
        // position.
        holder.editButton.setOnClickListener(new EditClickListener(this, position));
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
		HistoryEntry entry = (HistoryEntry)items.get(position);
		holder.keywordText.setText(entry.label);
		holder.dateText.setText(entry.detail);
		return convertView;
    }
}
