/*
 * Base view for full-screen ads: a RelativeLayout with an AdWebView above a bottom toolbar, a
 * close button in the top-right corner and a centered progress bar. Helper objects keep a
 * reference to this view and work on its package-private fields. FullScreenProgressListener shows
 * and updates the progress bar, FullScreenWebListener syncs the toolbar's back and forward buttons
 * and starts the close timer, FullScreenToolBarListener drives navigation, and CloseTask finishes
 * the host. Visibility changes record whether the ad was ever hidden, which cancels the effect of
 * timed closes and can close the host when the view returns.
 */
package com.Velbevel.ads.types;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Velbevel.ads.activities.METAAdActivity;
import com.Velbevel.ads.buttons.AdDrawables;
import com.Velbevel.ads.buttons.ButtonType;
import com.Velbevel.ads.core.Logger;
import com.Velbevel.ads.info.Range;
import com.Velbevel.ads.views.AdWebView;
import com.Velbevel.ads.views.TextProgressBar;
import com.Velbevel.ads.views.ToolBar;
import com.Velbevel.ads.views.ToolBarListener;
import com.Velbevel.ads.views.WebViewLoadingListener;
import com.Velbevel.ads.webclient.ProgressChromeClient;
import com.Velbevel.utils.ViewUtils;

public abstract class FullScreenAd extends RelativeLayout {
    protected Context context;
    protected AdWebView webView;
    TextProgressBar progressBar;
    protected ImageView closeButton;
    ToolBar toolBar;
    private Range screenSize;
    private int toolBarHeight;
    /**
     * Delay in milliseconds before a close after each finished page; 0 turns the timer off.
     */
    protected int duration = 0;
    /**
     * Set the first time the view goes from visible to hidden, and never cleared.
     */
    protected boolean wasHidden = false;
    protected boolean visible = true;
    private boolean closeWhenBackground = false;

    public FullScreenAd(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public FullScreenAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    public FullScreenAd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLayout();
    }

    /**
     * initProgressBar must run after initWebView because it installs the web view's chrome client
     * and loading listener. Every part then starts hidden, with an opaque black background.
     */
    private void initLayout() {
        initToolBar();
        initWebView();
        initCloseButton();
        initProgressBar();
        setProgressBarVisibility(false);
        setToolBarVisibility(false);
        setCloseButtonVisibility(false);
        setTransparent(false);
    }

    private void initToolBar() {
        this.toolBar = new ToolBar(this.context);
        this.toolBar.setId(11);
        this.toolBar.setVisibility(View.GONE);
        this.screenSize = ViewUtils.getScreenSize(this.context);
        // If the screen-size Range has a min of 1080, the toolbar height is 1080 * 0.12037… = 130
        // px after truncation.
        this.toolBarHeight = ((int) (this.screenSize.getMin() * 0.12037037312984467D));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                this.toolBarHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.toolBar.setLayoutParams(layoutParams);
        this.toolBar.setOnButtonClickListener(this.toolBarListener);
        this.toolBar.setReloadEnabled();
        addView(this.toolBar);
    }

    private void initCloseButton() {
        this.closeButton = new ImageView(this.context);
        this.closeButton.setVisibility(View.GONE);
        this.closeButton.setImageDrawable(AdDrawables.getInstance().getDrawable(this.context,
                ButtonType.GENERIC_CLOSE_BUTTON));
        // A 27 dp square in the top-right corner, inset 10 dp from the top and
        // right. It is added after the web view so it draws above it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) ViewUtils.dpToPx(27.0F, this.context),
                (int) ViewUtils.dpToPx(27.0F, this.context));
        layoutParams.setMargins(0, (int) ViewUtils.dpToPx(10.0F, this.context),
                (int) ViewUtils.dpToPx(10.0F, this.context), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.closeButton.setLayoutParams(layoutParams);
        this.closeButton.setOnClickListener(new FullScreenCloseClickListener(this));
        addView(this.closeButton);
    }

    private void initWebView() {
        this.webView = new AdWebView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The web view ends where the toolbar with id 11 begins.
        layoutParams.addRule(RelativeLayout.ABOVE, 11);
        addView(this.webView, layoutParams);
    }

    private void initProgressBar() {
        this.progressBar = new TextProgressBar(this.context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(this.progressBar, layoutParams);
        // Loading progress goes through ProgressChromeClient to FullScreenProgressListener, while
        // page events go to webViewListener, so the web view reports to two separate listeners.
        ProgressChromeClient chromeClient = new ProgressChromeClient();
        chromeClient.setListener(new FullScreenProgressListener(this));
        this.webView.setWebChromeClient(chromeClient);
        this.webView.setWebViewLoadingListener(this.webViewListener);
    }

    /**
     * Each call posts a new CloseTask on a Handler bound to the calling thread's Looper, so the
     * thread must have one. The delay is in milliseconds, and timers posted earlier are not
     * cancelled.
     */
    final void setDurationToClose(int delay) {
        new Handler()
                .postDelayed(new CloseTask(this), delay);
    }

    private void setProgressBarVisibility(boolean show) {
        if (show) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches and destroys the web view under a lock on it. Exceptions from the teardown are
     * logged, not thrown, and close tasks already posted still run.
     */
    public void destroyWebView() {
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

    public void loadUrl(String url) {
        this.webView.loadUrl(url);
    }

    /**
     * wasHidden is set the first time the view goes from visible to hidden. When it becomes visible
     * again after that, a METAAdActivity host with closeWhenBackground set is finished.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            this.visible = true;
            if ((this.wasHidden) && (this.closeWhenBackground) && ((this.context instanceof METAAdActivity))) {
                ((Activity) this.context).finish();
            }
        } else {
            // Only the change away from visible sets wasHidden. For example, INVISIBLE followed by
            // GONE sets it once and it stays set.
            if (this.visible) {
                this.wasHidden = true;
            }
            this.visible = false;
        }
    }

    public void setCloseButtonVisibility(boolean show) {
        if (show) {
            this.closeButton.setVisibility(View.VISIBLE);
        } else {
            this.closeButton.setVisibility(View.GONE);
        }
    }

    protected void setCloseWhenBringToBackground(boolean closeWhenBackground) {
        this.closeWhenBackground = closeWhenBackground;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Hiding also sets the toolbar's height to 0. Showing restores toolBarHeight and the bottom
     * alignment before making the toolbar visible.
     */
    public void setToolBarVisibility(boolean show) {
        if (show) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    this.toolBarHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.toolBar.setLayoutParams(layoutParams);
            this.toolBar.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.toolBar.setLayoutParams(layoutParams);
            this.toolBar.setVisibility(View.GONE);
        }
    }

    /**
     * The same color, transparent or opaque black, is applied to both this view and the web view.
     */
    public void setTransparent(boolean transparent) {
        if (transparent) {
            setBackgroundColor(Color.TRANSPARENT);
            this.webView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            setBackgroundColor(Color.BLACK);
            this.webView.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * Button Action
     */
    private ToolBarListener toolBarListener = new FullScreenToolBarListener(this);

    /**
     * WebView Action
     */
    protected WebViewLoadingListener webViewListener = new FullScreenWebListener(this);

}
