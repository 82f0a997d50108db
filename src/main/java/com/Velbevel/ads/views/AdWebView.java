/*
 * Builds a WebView for ad content whose pages can call an AdMediaHandler registered as the
 * JavaScript object WSJavaScriptInterface. Construction attaches a command-parsing
 * AdWebViewClient, turns on JavaScript and wide-viewport settings, and installs the bridge.
 * enableAppCache later adds DOM storage and an app cache in the cache directory's wsad folder, and
 * clearWebData empties that folder again. Size changes reach the bridge through notifyBridge, and
 * destroy releases the bridge before the view is torn down.
 */
package com.Velbevel.ads.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.Velbevel.ads.core.AdMediaHandler;
import com.Velbevel.ads.webclient.AdWebViewClient;
import com.Velbevel.ads.webclient.WebViewListener;
import com.Velbevel.utils.ViewUtils;

import java.io.File;

/**
 * Simply creates a WebView which listens for commands via a JavaScriptInterface
 */
public class AdWebView extends WebView {

	Context context;
	private AdMediaHandler jsBridge;
	WebViewLoadingListener loadingListener;
	private WebViewListener commandListener;

	public AdWebView(View adContainerView) {
		super(adContainerView.getContext());
		// Must be assigned before init runs, because setCommandParserClient hands this listener to
		// the web view client; in the other order the client would get null.
		this.commandListener = new WebViewClientAdapter(this);
		init(adContainerView);
	}

	private void init(View adContainerView) {
		this.context = adContainerView.getContext();
		setCommandParserClient(adContainerView);
		configureSettings();
		setupJsBridge();
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface" })
	private void configureSettings() {
		this.setBackgroundColor(Color.BLACK);
		
		WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface" })
	private void setupJsBridge() {
		this.jsBridge = new AdMediaHandler(this.getContext(), this);
		// Page scripts reach the handler under the global name WSJavaScriptInterface, so renaming
		// it breaks every script that calls it.
		this.addJavascriptInterface(jsBridge, "WSJavaScriptInterface");
	}

	private void scheduleCacheCheck() {
		// A Handler built without a Looper binds to the calling thread's Looper, so enableAppCache
		// must run on a looper thread; the check runs on a later pass of that loop.
		Handler delayHandler = new Handler();
		delayHandler.post(new CacheExpiryChecker(this));
	}

	final void clearWebData() {
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");
		clearCache(true);
		ViewUtils.clearCacheDir(context, "wsad", -1);
	}

	private void setCommandParserClient(View adContainerView) {
		AdWebViewClient webViewClient = new AdWebViewClient(adContainerView);
		webViewClient.setListener(commandListener);
		setWebViewClient(webViewClient);
		setWebChromeClient(new WebChromeClient());
	}

	public void enableAppCache() {
		scheduleCacheCheck();
		WebSettings webSettings = this.getSettings();
		webSettings.setDomStorageEnabled(true);

		// Caps the app cache at 8 MiB (8 * 1024 * 1024 bytes).
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		String cachePath = this.context.getCacheDir().getPath() + "/wsad";
		File file = new File(cachePath);
		if (!file.exists()) {
			file.mkdir();
		}
		webSettings.setAppCachePath(cachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Replaces the plain WebChromeClient installed during construction.
		setWebChromeClient(new LoggingWebChromeClient(this));
	}

	public void notifyBridge(int width, int height) {
		jsBridge.setSize(width, height);
	}

	public void setTouchable(boolean touchable) {
		this.setScrollbarFadingEnabled(true);
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);

		if (!touchable) {
			this.setOnTouchListener(new WebViewTouchListener(this));
		}
	}
	
	@Override
	public void destroy() {
		// Releases the bridge first, while the WebView it was created with still exists.
		jsBridge.stopAndRelease();
		super.destroy();
	}

	public void setWebViewLoadingListener(WebViewLoadingListener webViewListener) {
		this.loadingListener = webViewListener;
	}
}
