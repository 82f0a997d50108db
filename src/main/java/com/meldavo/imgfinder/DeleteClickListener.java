/*
 * Delete-button handler that clears the history entry at its captured row position with mode 1,
 * the same mode as the single-entry row of the clear menu.
 */
package com.meldavo.imgfinder;

import android.view.View;

class DeleteClickListener implements View.OnClickListener
{
    final HistoryAdapter adapter;
    final int position;
    DeleteClickListener(HistoryAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }
	public void onClick(View v)
	{
		adapter.activity.clearHistory(position, 1);
	} 
}
