/*
 * Base view for banner ads: a RelativeLayout holding one non-touchable AdWebView that fills it.
 * Subclasses post or load the ad page through postAdRequest and loadAdUrl. Page events come back
 * through a BannerListener, which calls handleFailure on errors and resets the counters on
 * success. handleFailure chooses between a retry, a scheduled refresh and giving up, based on
 * retryCount and refreshCount, which the listener also writes. Here scheduleRefresh and retryLoad
 * do nothing beyond calling cancelRefresh, which is itself empty.
 */
package com.Velbevel.ads.types;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import org.apache.http.util.EncodingUtils;

import com.Velbevel.ads.core.Logger;
import com.Velbevel.ads.views.AdWebView;
import com.Velbevel.ads.views.WebViewLoadingListener;
import com.Velbevel.utils.ViewUtils;

public abstract class BannerAd extends RelativeLayout {
    protected Context context;
    protected AdWebView webView;
    /**
     * When true, a successful page load resets retryCount but leaves refreshCount unchanged.
     */
    public boolean ignorePageLoads = false;
    // 是否加载失败
    boolean loadFailed = false;
    // 加载失败，重试次数
    int retryCount = 0;
    // 刷新次数，控制最多刷新20次
    int refreshCount = 0;

    /**
     * May be null; each use of it checks for null first.
     */
    BannerEventListener adListener;

    public BannerAd(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BannerAd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        this.webView = new AdWebView(this);
        this.webView.enableAppCache();
        this.webView.setWebViewLoadingListener(webViewListener);
        configureWebView();
        addView(webView);
    }

    private void configureWebView() {
        this.webView.setTouchable(false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The web view fills the banner and stays centered.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.webView.setLayoutParams(lp);
    }

    /**
     * Hides the banner when there is no network, but clears loadFailed in every case, so the next
     * finished page can count as a success again.
     */
    protected void checkNetwork() {
        if (!ViewUtils.isNetworkConnected(this.context)) {
            setVisibility(View.INVISIBLE);
        }
        loadFailed = false;
    }

    protected void scheduleRefresh(long delay) {
        cancelRefresh();
    }

    protected void postAdRequest(String url, String params) {
        Logger.logVerbose("Webview postURL:" + url + " with parameters:" + params);
        try {
            // The params string is converted to bytes and sent as the POST body. Any exception is
            // logged and the request is dropped without calling handleFailure.
            byte b[] = EncodingUtils.getBytes(params, "BASE64");
            this.webView.postUrl(url, b);
            return;
        } catch (Exception e) {
            Logger.logErrorException("Load banner error", e);
        }
    }

    protected void loadAdUrl(String url) {
        try {
            this.webView.loadUrl(url);
        } catch (Exception e) {
            Logger.logWarningException("LoadURL exception", e);
        }
    }

    /**
     * Example with isRetry true: failures at retryCount 0, 1 and 2 each retry. The fourth failure
     * resets retryCount, counts one refresh, schedules it after 180000 ms and tells the listener.
     * Once refreshCount reaches 20, failures only call onAdFailed. The listener is not told about
     * failures that lead to a retry.
     */
    protected void handleFailure(boolean isRetry) {
        if ((isRetry) && (this.retryCount < 3)) {
            this.retryCount += 1;
            retryLoad();
        } else if (this.refreshCount < 20) {
            this.retryCount = 0;
            this.refreshCount += 1;
            scheduleRefresh(180000L);
            if (this.adListener != null) {
                this.adListener.onAdFailed();
            }
        } else {
            if (this.adListener != null) {
                this.adListener.onAdFailed();
            }
        }
    }

    protected void retryLoad() {
        cancelRefresh();
    }

    protected void cancelRefresh() {
    }

    /**
     * Cancels any refresh first, then detaches and destroys the web view under a lock on it.
     * Exceptions from the teardown are logged, not thrown.
     */
    public void destroyAd() {
        cancelRefresh();
        if (this.webView != null) {
            synchronized (this.webView) {
                if (this.webView != null) {
                    try {
                        removeView(this.webView);
                        this.webView.removeAllViews();
                        this.webView.destroy();
                    } catch (Exception e) {
                        Logger.logWarningException("CommandParseWebView destroyed exception",
                                e);
                    }
                }
            }
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    protected void setAdListener(BannerEventListener listener) {
        this.adListener = listener;
    }

    /**
     * Although declared last, this field is initialized before any constructor body runs, so
     * initView already finds the listener set.
     */
    private WebViewLoadingListener webViewListener = new BannerListener(this);

}
