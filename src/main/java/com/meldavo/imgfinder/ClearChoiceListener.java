/*
 * Handles a pick from the two-row clear menu built by HistoryLongClickListener. It passes the
 * chosen mode and the entry index to clearHistory, then closes that menu.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ClearChoiceListener implements AdapterView.OnItemClickListener
{
    final HistoryLongClickListener owner;
    final int index;
    final AlertDialog dialog;
    ClearChoiceListener(HistoryLongClickListener historyLongClickListener, int index, AlertDialog dialog)
    {
        this.owner = historyLongClickListener;
        this.index = index;
        this.dialog = dialog;
    }
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        // Row 0 clears with mode 1 and row 1 with mode 2. Any other row only closes the dialog.
        switch(position)
        {
            case 0:
            {
                owner.activity.clearHistory(index, 1);
            }
            break;
            case 1:
            {
                owner.activity.clearHistory(index, 2);
            }
            break;
        }
        dialog.dismiss();
    }
}
