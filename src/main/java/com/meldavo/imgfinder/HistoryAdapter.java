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
		return position;
	}
    public View getView(int position, View convertView, ViewGroup parent) 
    {
		FeedItemHolder feedHolder;
		if (convertView == null)
		{
			feedHolder = new FeedItemHolder(this);
			convertView = View.inflate(context, layoutId, null);
			feedHolder.titleText = (TextView) convertView.findViewById(R.id.tvKeyword);
			feedHolder.subtitleText = (TextView) convertView.findViewById(R.id.tvDate);
			feedHolder.stopButton = (ImageButton) convertView.findViewById(R.id.btnEdit);
			feedHolder.closeButton = (ImageButton) convertView.findViewById(R.id.btnDel);
			convertView.setTag(feedHolder);
		}
		else
		{
			feedHolder = (FeedItemHolder) convertView.getTag();
		}		
        feedHolder.stopButton.setOnClickListener(new EditClickListener(this, position));
        feedHolder.closeButton.setOnClickListener(new DeleteClickListener(this, position));
		ConfigEntry nextFeed = (ConfigEntry)items.get(position);
		feedHolder.titleText.setText(nextFeed.label);
		feedHolder.subtitleText.setText(nextFeed.detail);
		return convertView;
    }
}
