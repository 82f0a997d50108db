/*
 * Edit-button handler that copies the label of the history entry at its captured position into the
 * search box, without starting a search.
 */
package com.meldavo.imgfinder;

import android.view.View;

class EditClickListener implements View.OnClickListener
{
    final HistoryAdapter adapter;
    final int position;
    EditClickListener(HistoryAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }
	public void onClick(View v)
	{
		adapter.activity.etSearch.setText(((HistoryEntry)adapter.items.get(position)).label);
	}
}
