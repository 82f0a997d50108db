/*
 * Hosts an ad web view inside a padded panel with a close button on top, and handles click
 * tracking and closing for it. Each constructor stores its fields and calls initialize, which
 * builds the panel, then the close button or its countdown, then the web view. Link loads reach
 * handleClickUrl through WebLoadingListener. Clicker-path URLs are posted by recordClick, and
 * ClickRecordHandler may resend them once. When the view becomes visible again after being hidden,
 * finishDelayed runs FinishRunnable, which ends the hosting METAAdActivity 400 ms later.
 */
package com.Velbevel.ads.types;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Velbevel.ads.activities.METAAdActivity;
import com.Velbevel.ads.buttons.AdDrawables;
import com.Velbevel.ads.buttons.ButtonType;
import com.Velbevel.ads.core.Logger;
import com.Velbevel.ads.views.ProgressBarWebView;
import com.Velbevel.ads.views.WebViewLoadingListener;
import com.Velbevel.utils.ViewUtils;
import com.Velbevel.utils.http.AsyncHttpClient;
import com.Velbevel.utils.http.RequestParams;

import java.net.URI;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class BaseAdView extends RelativeLayout
{

    /**
     * Kept as a field because every child view is built from it, and finishActivity checks whether
     * it is a METAAdActivity.
     */
    public Context context;
    /**
     * Either passed in by the first two constructors or created in setupWebView; destroy sets it
     * back to null.
     */
    protected ProgressBarWebView webView;
    /**
     * Padded background panel that holds the web view. It gets id 100 so the close button's
     * alignment rules can refer to it.
     */
    protected RelativeLayout container;
    /**
     * Set only by the URL constructor, and loaded only when adType is 3.
     */
    protected String url;
    /**
     * Chooses the styling. Types 1 and 2 give a rounded, padded panel with the close button pulled
     * outside its corner. Type 3 makes the web view interactive and loads url. Type 4 uses the big
     * close button.
     */
    protected int adType;
    /**
     * Seconds before the close button appears; 0 or less shows it at once. CloseCountdownTimer
     * decrements this value on each tick, so getCountdown reports the time left.
     */
    protected int countdown;
    protected String videoPosition;
    protected ImageView closeButton;
    protected boolean wasHidden = false;
    protected boolean isVisible = false;

    /**
     * Built in the field initializer, which runs after super(context) and before the constructor
     * body, so it already exists when initialize reaches setupWebView.
     */
    protected WebViewLoadingListener webLoadingListener = new WebLoadingListener(this);

    public BaseAdView(Context context, ProgressBarWebView progressBarWebView,
            int countdown, int adType)
    {
        super(context);

        this.context = context;
        this.webView = progressBarWebView;
        this.countdown = countdown;
        this.adType = adType;

        initialize();
    }

    public BaseAdView(Context context, ProgressBarWebView progressBarWebView,
            int countdown, int adType, String videoPosition)
    {
        super(context);

        this.context = context;
        this.webView = progressBarWebView;
        this.countdown = countdown;
        this.adType = adType;
        this.videoPosition = videoPosition;

        initialize();
    }

    public BaseAdView(Context context, String url, int countdown, int adType)
    {
        super(context);

        this.context = context;
        this.countdown = countdown;
        this.url = url;
        this.adType = adType;

        initialize();
    }

    /**
     * Every constructor ends here after storing its fields, because buildLayout reads adType,
     * countdown, url and webView.
     */
    protected void initialize()
    {
        buildLayout();
    }

    /**
     * Copies each element of params into a form body and posts it asynchronously to uri. Every
     * element must be a NameValuePair, or the cast throws ClassCastException; an empty list posts
     * no fields. The handler gets retryOnFailure together with the original uri and params, so it
     * can resend them.
     */
    protected void recordClick(final URI uri, final List params,
            final boolean retryOnFailure)
    {
        RequestParams requestParams = new RequestParams();

        for (Object object : params)
        {
            NameValuePair nameValuePair = (NameValuePair) object;

            requestParams.put(nameValuePair.getName(), nameValuePair.getValue());
        }

        AsyncHttpClient client = new AsyncHttpClient();
        String clickerUrl = ViewUtils.toUrl(uri);

        client.post(clickerUrl, requestParams, new ClickRecordHandler(this,
                retryOnFailure, uri, params));

    }

    /**
     * Example: the path /kernel/v3/ab_c-1/clicker matches. Neither /kernel/v3/ab/clicker/extra nor
     * /kernel/vx/ab/clicker matches, because matches needs the whole path to fit and the version
     * needs digits. Case is ignored. A URI with no path returns false.
     */
    protected boolean isClickerUrl(URI uri)
    {
        String path = uri.getPath();
        if (path == null)
        {
            return false;
        }

        Pattern pattern = Pattern.compile(
                "/kernel/v\\d+/[a-zA-Z0-9_-]+/clicker", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(path);

        return matcher.matches();
    }

    /**
     * Returns true only for clicker URLs, after starting tracking with one retry allowed. Any
     * other URL returns false and nothing is posted.
     */
    protected boolean handleClickUrl(URI uri, List params)
    {
        boolean handleResult = false;

        if (isClickerUrl(uri))
        {
            handleResult = true;

            trackClick(uri, params);
        }

        return handleResult;
    }

    /**
     * The order matters. The container gets id 100 before addCloseButton aligns to it. The
     * container is added before the close button or countdown, so those draw on top. setupWebView
     * runs last and puts the web view inside the container.
     */
    protected void buildLayout()
    {
        container = new RelativeLayout(context);
        container.setId(100);
        layoutContainer();

        // Types other than 1 and 2 keep zero padding, so the web view fills the panel. Types 1 and
        // 2 get 5 dp on each side and a corner radius of 8 pixels.
        int containerPadding = (int) ViewUtils.dpToPx(0, context);
        GradientDrawable drawable = new GradientDrawable();

        if (adType == 1 || adType == 2)
        {
            drawable.setCornerRadius(8);

            containerPadding = (int) ViewUtils.dpToPx(5, context);
            drawable.setColor(0xff201d1c);
        } else
        {
            drawable.setColor(0xe6000000);
        }

        container.setBackgroundDrawable(drawable);

        container.setPadding(containerPadding, containerPadding,
                containerPadding, containerPadding);

        addView(container);

        addCloseButton();

        setupWebView();
    }

    protected void trackClick(URI uri, List params)
    {
        recordClick(uri, params, true);
    }

    /**
     * Fills this view and centres the panel; subclasses can override this to size it differently.
     */
    protected void layoutContainer()
    {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(layoutParams);
    }

    /**
     * Reuses a supplied web view or creates one. Only type 3 accepts touches and loads url here;
     * other types load nothing in this method.
     */
    protected void setupWebView()
    {
        if (webView == null)
        {
            webView = new ProgressBarWebView(context);
        }

        if (adType == 3)
        {
            webView.setInteractive(true);
            webView.loadUrl(url);
        } else
        {
            webView.setInteractive(false);
        }

        webView.setId(101);

        webView.setWebViewLoadingListener(webLoadingListener);

        layoutWebView();

        container.addView(webView);
    }

    protected void layoutWebView()
    {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        webView.setLayoutParams(layoutParams);
    }

    /**
     * The button is 25 dp square for every type. For types 1 and 2, margins of -7 dp at the top
     * and -12 dp at the right, together with alignment to the container's top and right edges,
     * shift it up and out past the panel's corner. Types 3 and 4 sit 3 dp and 4 dp inside that
     * corner. Any other type keeps the plain params and gets no image.
     */
    protected void addCloseButton()
    {
        closeButton = new ImageView(context);

        int closeButtonSize = (int) ViewUtils.dpToPx(25, context);

        LayoutParams closeParams = new LayoutParams(closeButtonSize,
                closeButtonSize);

        if (adType == 2 || adType == 1)
        {
            int topMargin = (int) ViewUtils.dpToPx(7, context);
            int rightMargin = (int) ViewUtils.dpToPx(12, context);

            closeParams.setMargins(0, -topMargin, -rightMargin, 0);

            closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 100);
            closeParams.addRule(RelativeLayout.ALIGN_TOP, 100);

            closeButton.setImageDrawable(AdDrawables.getInstance().getDrawable(context,
                    ButtonType.INTERSTITIAL_CLOSE_BUTTON));
        } else if (adType == 3)
        {
            int topMargin = (int) ViewUtils.dpToPx(3, context);
            int rightMargin = (int) ViewUtils.dpToPx(4, context);

            closeParams.setMargins(0, topMargin, rightMargin, 0);

            closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 100);
            closeParams.addRule(RelativeLayout.ALIGN_TOP, 100);

            closeButton.setImageDrawable(AdDrawables.getInstance().getDrawable(context,
                    ButtonType.INTERSTITIAL_CLOSE_BUTTON));
        } else if (adType == 4)
        {
            int topMargin = (int) ViewUtils.dpToPx(3, context);
            int rightMargin = (int) ViewUtils.dpToPx(4, context);

            closeParams.setMargins(0, topMargin, rightMargin, 0);

            closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 100);
            closeParams.addRule(RelativeLayout.ALIGN_TOP, 100);

            closeButton.setImageDrawable(AdDrawables.getInstance().getDrawable(context,
                    ButtonType.INTERSTITIAL_BIG_CLOSE_BUTTON));
        }

        closeButton.setLayoutParams(closeParams);

        // Set close button click listener
        closeButton.setOnClickListener(new AdViewCloseClickListener(this));

        // With a countdown, a black 14 dp circle text view takes the close button's exact params
        // and place, and the button itself is added only when CloseCountdownTimer finishes.
        // Example: countdown 5 gives a 5200 ms timer ticking every 1000 ms, so ticks at about
        // 5200, 4200, 3200, 2200 and 1200 ms left show 5 down to 1.
        if (countdown > 0)
        {
            TextView countdownText = new TextView(context);
            countdownText.setLayoutParams(closeParams);
            // Both branches set the same circle and centring. setBackground exists only from API
            // 16, so older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                countdownText.setBackground(createCircleDrawable(context,
                        (int) ViewUtils.dpToPx(14, context),
                        (int) ViewUtils.dpToPx(14, context), 0xff000000));

                countdownText.setGravity(Gravity.CENTER);
            } else
            {
                countdownText.setBackgroundDrawable(createCircleDrawable(
                        context, (int) ViewUtils.dpToPx(14, context),
                        (int) ViewUtils.dpToPx(14, context), 0xff000000));

                countdownText.setGravity(Gravity.CENTER);
            }

            // Added to this view rather than the container, like the close button, so the rules
            // naming id 100 resolve against a sibling.
            addView(countdownText);

            CloseCountdownTimer closeCountdownTimer = new CloseCountdownTimer(
                    this, countdown * 1000 + 200, 1000, countdownText);

            closeCountdownTimer.start();

        } else
        {
            addView(closeButton);
        }
    }

    /**
     * Uses a Handler bound to the calling thread's looper, so this must be called on a thread that
     * has one, as onVisibilityChanged does on the UI thread.
     */
    protected void finishDelayed()
    {
        Handler handler = new Handler();

        handler.postDelayed(new FinishRunnable(this), 400L);
    }

    public int getCountdown()
    {
        return countdown;
    }

    /**
     * Does nothing unless the context is a METAAdActivity, so a view hosted anywhere else stays
     * open.
     */
    protected void finishActivity()
    {
        if (context instanceof METAAdActivity)
        {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    /**
     * Removes, clears and destroys the web view, then nulls the field, so a second call does
     * nothing. Any exception during teardown is logged as a warning instead of being thrown.
     */
    public void destroy()
    {
        if (webView != null)
        {
            synchronized (webView)
            {
                if (webView != null)
                {
                    try
                    {
                        container.removeView(webView);
                        webView.removeAllViews();
                        webView.destroy();
                        webView = null;
                    } catch (Exception exception)
                    {
                        Logger.logWarningException(
                                "Interstitial ad destroyed exception", exception);
                    }
                }
            }
        }
    }

    /**
     * Going hidden after being visible sets wasHidden, and it is never cleared. The next time
     * the view becomes visible, the activity finishes after 400 ms.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == VISIBLE)
        {
            isVisible = true;

            if (wasHidden)
            {
                finishDelayed();
            }
        } else
        {
            // Only a change away from visible sets wasHidden, so being invisible before the first
            // show does not cause a later finish.
            if (isVisible)
            {
                wasHidden = true;
            }

            isVisible = false;
        }
    }

    /**
     * Paint's default style is fill, so color fills the whole oval. Width and height become
     * the intrinsic size.
     */
    public static ShapeDrawable createCircleDrawable(Context context,
            int width, int height, int color)
    {
        OvalShape ovalShape = new OvalShape();
        ShapeDrawable result = new ShapeDrawable(ovalShape);

        result.setIntrinsicHeight(height);
        result.setIntrinsicWidth(width);

        Paint paint = result.getPaint();
        paint.setColor(color);

        return result;
    }
}
