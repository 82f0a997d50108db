/*
 * Sends a tap in the more-options menu to the activity: reset the search, share the app, send
 * feedback, or one of the two market actions. moreDialog is dismissed after any tap, including
 * indices that match no case.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class SearchMenuClickListener implements AdapterView.OnItemClickListener {

    final ActivitySearch activity;
    
    SearchMenuClickListener(ActivitySearch activity) {
        this.activity = activity;
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        switch(which) {
        	case 0:
        		activity.resetSearch();
        		break;
        	case 1:
        		activity.shareApp();
        		break;
            case 2:
            	activity.sendFeedback();
            	break;
            case 3:
            	activity.openMarket();
            	break;
            case 4:
            	activity.openMarketSearch();
            	break;
        }
        activity.moreDialog.dismiss();
    }
	
}
