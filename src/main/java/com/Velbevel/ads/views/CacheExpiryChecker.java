package com.Velbevel.ads.views;

import com.Velbevel.ads.core.PrefsStore;

import java.util.Date;

/**
 * Clears the web view's data at most once per two-day window, measured from a timestamp kept in
 * PrefsStore.
 */
class CacheExpiryChecker implements Runnable {
	final AdWebView webView;

	CacheExpiryChecker(AdWebView webview) {
		this.webView = webview;
	}

	public void run() {
		PrefsStore store = new PrefsStore(webView.context);
	
		// A stored value of 0 counts as the first run, so nothing is cleared on that pass.
		if (store.getLong("WSCache") == 0l) {
			// First run: remember the current time
			store.putLong("WSCache",new Date().getTime());
		} else {
			// 172800000 is the number of milliseconds in 2 days. Past that,
			// the time is reset and the web data cleared
			if (new Date().getTime() - store.getLong("WSCache") > 172800000l) {
				store.putLong("WSCache",new Date().getTime());

				webView.clearWebData();
			}
		}
		return;
	}
}
