package com.Velbevel.ads.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.Velbevel.ads.core.Logger;
import com.Velbevel.ads.webclient.ProgressChromeClient;

/**
 * An AdWebView with a centred progress bar above it. The bar starts hidden and the background
 * starts black.
 */
public class ProgressBarWebView extends RelativeLayout
{
	TextProgressBar progressBar;
	ProgressBarLoadingListener loadingListener;
	protected AdWebView webView;

	public ProgressBarWebView(Context context)
	{
		super(context);
		initViews(context);
	}

	public ProgressBarWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	public ProgressBarWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context)
	{

        // Create WebView and progress bar
		createWebView(context);
		// Must come after createWebView, because it installs the chrome client on webView. Being
		// added later also draws the bar above the page.
		createProgressBar(context);
		setProgressBarVisibility(false);
		setTransparent(false);
	}

    // Create ad WebView
	@SuppressLint("SetJavaScriptEnabled")
	private void createWebView(Context context)
	{
		webView = new AdWebView(this);
		webView.enableAppCache();

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		addView(webView, layoutParams);
	}

    // Create progress bar
	private void createProgressBar(Context context)
	{
		progressBar = new TextProgressBar(context);

		LayoutParams barParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		barParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		addView(progressBar, barParams);

		ProgressChromeClient chromeClient = new ProgressChromeClient();

		// Page progress reaches this view through WebProgressListenerImpl.
		chromeClient.setListener(new WebProgressListenerImpl(this));

		webView.setWebChromeClient(chromeClient);
	}

    // Switch between a transparent and a black background
	private void setTransparent(boolean enable)
	{
		if (enable)
		{
			setBackgroundColor(Color.TRANSPARENT);
			webView.setBackgroundColor(Color.TRANSPARENT);
		} else
		{
			setBackgroundColor(Color.BLACK);
			webView.setBackgroundColor(Color.BLACK);
		}
	}

	/**
	 * After this, webView is null. setPageSize, loadUrl, setInteractive and
	 * setWebViewLoadingListener dereference it, so they must not be called afterwards.
	 */
	public void destroy()
	{
        // Destroy WebView
		if (webView != null)
		{
			synchronized (webView)
			{
				if (webView != null)
				{
					try
					{
						removeView(webView);
						webView.removeAllViews();
						webView.destroy();
						webView = null;
					} catch (Exception e)
					{
						Logger.logWarningException("ProgressBarWebView destroyed exception", e);
					}
				}
			}
		}
	}

	public void setPageSize(int width, int height)
	{
		// Passes the size the ad is shown at to the web view's bridge.
		webView.notifyBridge(width, height);
	}

	// Load ad url to web view
	public void loadUrl(String url)
	{
		Logger.logVerbose("Progress bar webview load url: " + url);
		webView.loadUrl(url);
	}

    // Set web view touchable
	public void setInteractive(boolean isInteractive)
	{
		webView.setTouchable(isInteractive);
	}

	public void setProgressBarLoadingListener(ProgressBarLoadingListener listener)
	{
		this.loadingListener = listener;
	}

	public void setProgressBarVisibility(boolean enable)
	{
		if (enable)
		{
			progressBar.setVisibility(View.VISIBLE);
		} else
		{
			progressBar.setVisibility(View.GONE);
		}
	}

    // Set web view loading listener
	public void setWebViewLoadingListener(WebViewLoadingListener listener)
	{
		webView.setWebViewLoadingListener(listener);
	}
}
