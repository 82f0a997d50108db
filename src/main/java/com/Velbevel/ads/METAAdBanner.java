/*
 * A banner ad view that sizes itself to a 320x50 ratio and requests ad pages over HTTP. It keeps
 * its state in package-private fields that its listener and callback classes read and change.
 * Construction hides the view, creates the target-info builder, attaches BannerAdListener, adds
 * BannerLayoutListener and registers receivers for reload, fade-out, show and pause broadcasts.
 * The first layout, or setRequestSize, calls loadFromCache. That reuses the static lastAdUrl after
 * a recent request, or else goes through checkNetwork to requestAd, gathering target info first
 * when the OS version is unknown. Visibility and lifecycle calls pause and resume the page's
 * timer, and destroyAd unregisters the receivers.
 */
package com.Velbevel.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;

import com.Velbevel.ads.activities.METAAdActivity;
import com.Velbevel.ads.core.AdLoader;
import com.Velbevel.ads.core.AppListReporter;
import com.Velbevel.ads.core.BroadcastHelper;
import com.Velbevel.ads.core.Logger;
import com.Velbevel.ads.core.TargetInfoManager;
import com.Velbevel.ads.core.UrlCodec;
import com.Velbevel.ads.info.DeviceInfo;
import com.Velbevel.ads.info.Range;
import com.Velbevel.ads.types.BannerAd;
import com.Velbevel.ads.views.ShowAnimationListener;
import com.Velbevel.utils.ViewUtils;
import com.Velbevel.utils.http.AsyncHttpClient;
import com.Velbevel.utils.http.RequestParams;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

/**
 * Banner ad view.
 */
public class METAAdBanner extends BannerAd {

    /**
     * Static initializers run in textual order, so the key is reset before the fields below are
     * decoded.
     */
    private static final boolean keyReset = UrlCodec.resetKey();

    /**
     * isClickUrl matches clickPattern against the whole path with case counting; handleClickUrl
     * matches clickRecordPattern ignoring case.
     */
    private static final String clickPattern = UrlCodec.decodeUrl("bx9fUUZWV10fQmhQEx1TUVpaUUodbVQfEA==");
    private static final String clickRecordPattern = UrlCodec.decodeUrl("HltRRlpdXh5GaFAfF1BQXlpRRhdRXVlXX1FK");

    /**
     * requestAd uses crazyUrl while requestPending is true and bannerUrl afterwards; the static
     * block below replaces both on the test server.
     */
    private static String crazyUrl = UrlCodec.decodeUrl("WURARA4XHUFYW1pRFl9URFVYWFFVVF5XURpbXVwfX1FGVlddH0IGG1tAUEpNG0ZdUVRZQlFG");
    private static String bannerUrl = UrlCodec.decodeUrl("WURARA4XHUFYW1pRFl9URFVYWFFVVF5XURpbXVwfX1FGVlddH0IGG1pTX15RRhtKV1JVXUJRSg==");
    /**
     * The age below which loadFromCache reuses lastAdUrl. At 0, on the test server, age never
     * qualifies, though an active METAAdActivity still allows reuse.
     */
    private static int reloadIntervalMs = 20 * 1000;

    boolean fadedOut = false;
    /**
     * True until the first page load or failure, so this instance's first requestAd goes to
     * crazyUrl.
     */
    boolean requestPending = true;
    /**
     * Set by setRequestSize; keeps BannerLayoutListener from aligning and loading as well.
     */
    boolean sizeSet = false;

    private int bannerPosition = Gravity.BOTTOM;

    private TargetInfoManager requestBuilder;
    private BroadcastReceiver reloadReceiver;
    private BroadcastReceiver fadeoutReceiver;
    private BroadcastReceiver showReceiver;
    private BroadcastReceiver rotateReceiver;

    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    private int widthPx;
    private int heightPx;

    private boolean firstMediation = true;
    private boolean visible = false;
    /**
     * Static, so the last click URL and request time are shared by all banners and read by
     * loadFromCache.
     */
    static String lastAdUrl = null;
    private static Timestamp lastRequestTime = null;
    /**
     * Set once, by BannerLayoutListener under a class lock.
     */
    boolean layoutDone = false;

    /**
     * Set by triggerAutoReload or when the window hides after a failed load; the next change to
     * visible clears it and requests an ad.
     */
    private boolean autoReloadPending = false;
    boolean lastLoadFailed = false;
    private Handler refreshHandler;
    InterstitialAdListener metaAdListener;
    boolean pausePending = false;
    private boolean scaleToScreen = false;
    /**
     * Built in a field initializer, so it posts to the looper of the thread that constructs the
     * banner.
     */
    Handler requestHandler = new BannerRequestHandler(this);
    private boolean paused = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new BannerLayoutListener(this);
    /**
     * One runnable instance lets cancelRefresh remove whatever scheduleRefresh or retryLoad
     * posted.
     */
    private Runnable refreshRunnable = new BannerLoadRunnable(this);

    static {
        // Checked once, when the class loads.
        if (AdConfig.isTestServer()) {
            crazyUrl = "http://65.adserver.example/kernel/v2/crazy/receiver";
            bannerUrl = "http://65.adserver.example/kernel/v2/banner/receiver";
            reloadIntervalMs = 0;
        }
    }

    /**
     * Simply new banner view
     * @param context the context
     * @see #METAAdBanner(Context, AttributeSet)
     * @see #METAAdBanner(Context, AttributeSet, int)
     */
    public METAAdBanner(Context context) {
        super(context);
        init();
    }

    /**
     * Simply new banner view
     * @param context the context
     * @param attrs the attrs
     * @see #METAAdBanner(Context)
     * @see #METAAdBanner(Context, AttributeSet, int)
     */
    public METAAdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Simply new banner view
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     * @see #METAAdBanner(Context)
     * @see #METAAdBanner(Context, AttributeSet)
     */
    public METAAdBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sets the application id.
     *
     * @param applicationId the application id
     */
    public void setApplicationId(String applicationId) {
        requestBuilder.setAppId(applicationId);
    }

    /**
     * Register ad listener
     *
     * @param listener the listener
     */
    public void setMETAAdListener(InterstitialAdListener listener) {
        this.metaAdListener = listener;
    }

    /**
     * EXACTLY keeps the given size; any other mode gives 320dp in pixels. Only an exact width
     * above 320dp can then be changed by scaleToScreen.
     */
    private int measureWidth(int measureSpec) {
        int measuredWidth = 0;
        int specSize = View.MeasureSpec.getSize(measureSpec);
        int specMode = View.MeasureSpec.getMode(measureSpec);

        if (specMode == View.MeasureSpec.EXACTLY) {
            measuredWidth = specSize;
        } else {
            if (specMode == View.MeasureSpec.AT_MOST) {
                measuredWidth = (int) ViewUtils.dpToPx(320f, context);
            } else {
                measuredWidth = (int) ViewUtils.dpToPx(320f, context);
            }
        }
        if (scaleToScreen && measuredWidth > ((int) ViewUtils.dpToPx(320f, context)))
        {
            Range screenSize = ViewUtils.getScreenSize(context);
            // Takes whichever Range value is smaller in either order. Example: an exact 1200 with
            // values 1080 and 1920 becomes 1080.
            if (screenSize.getMax() >= screenSize.getMin()) {
                measuredWidth = ViewUtils.getScreenSize(context).getMin();
            } else {
                measuredWidth = ViewUtils.getScreenSize(context).getMax();
            }
        }
        return measuredWidth;
    }

    private int measureHeight(int measureSpec) {
        int measuredHeight = 0;
        int specSize = View.MeasureSpec.getSize(measureSpec);
        int specMode = View.MeasureSpec.getMode(measureSpec);

        if (specMode == View.MeasureSpec.EXACTLY) {
            measuredHeight = specSize;
        } else {
            // 320x50 aspect ratio
            if (specMode == View.MeasureSpec.AT_MOST) {
                // Keeps the 320x50 ratio from widthPx, so width must be measured first. Example:
                // 640 gives 50*640/320 = 100. Multiplying before dividing avoids truncating to 0.
                measuredHeight = (50 * widthPx) / 320;
            } else {
                measuredHeight = (50 * widthPx) / 320;
            }
        }
        return measuredHeight;
    }

    /**
     * retry true allows one resend from BannerClickRecordCallback, which passes false, so
     * a click record is posted at most twice.
     */
    void sendClickRecord(URI uri, List<NameValuePair> paramList, boolean retry) {
        // Each pair becomes a form parameter; the callback keeps the original list and uri, so a
        // retry posts the same data.
        RequestParams requestParams = new RequestParams();
        for (NameValuePair s : paramList) {
            requestParams.put(s.getName(), s.getValue());
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(ViewUtils.toUrl(uri), requestParams, new BannerClickRecordCallback(this, retry, uri, paramList));
    }

    /**
     * The first attempt always allows one retry.
     */
    private void recordClick(URI uri, List<NameValuePair> paramList) {
        sendClickRecord(uri, paramList, true);
    }

    /**
     * True only for click-record paths. BannerAdListener.overrideUrlLoading uses the result to set
     * ignorePageLoads.
     */
    boolean handleClickUrl(URI uri, List<NameValuePair> paramList) {
        // A null path, as with an opaque URI such as mailto:x, gives false and records nothing.
        String path = uri.getPath();
        if (path != null && Pattern.compile(clickRecordPattern, Pattern.CASE_INSENSITIVE).matcher(path).matches()) {
            recordClick(uri, paramList);
            return true;
        }
        return false;
    }

    /**
     * Query and fragment are not part of the path, so they do not affect the match.
     */
    final boolean isClickUrl(String url) {
        boolean isClickUrl = false;
        final URI uri;
        try {
            // The URL is parsed still percent-encoded. A syntax error yields false rather than
            // throwing.
            uri = new URI(url);
        } catch (URISyntaxException e) {
            Logger.logWarningException("String to URI convert error", e);
            return isClickUrl;
        }

        String path = uri.getPath();
        isClickUrl = path != null && Pattern.compile(clickPattern).matcher(path).matches();
        return isClickUrl;
    }

    /**
     * Runs from all three constructors. The view starts invisible; BannerAdListener.onPageLoaded
     * shows it after a successful load, and the layout listener starts the first load.
     */
    private void init() {
        Logger.logInfo("Start create banner view");
        UrlCodec.resetKey();
        this.setVisibility(View.INVISIBLE);
        requestBuilder = new TargetInfoManager(context);
        setupListener();
        this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        initAnimations();
        registerReceivers();
    }

    final void requestAd() {
        // Before the first measure widthPx is 0, so w is 0 and the 320x50 dp fallback is sent; the
        // request time is then stored for loadFromCache.
        int w = (int) ViewUtils.pxToDp(widthPx, context);
        int h = (int) ViewUtils.pxToDp(heightPx, context);
        if (w == 0 || h == 0) {
            w = 320;
            h = 50;
        }
        Logger.logVerbose("Request for banner with size:" + w + "dp x " + h + "dp");
        postAdRequest(requestPending ? crazyUrl : bannerUrl, "wsinfo=" + requestBuilder.getTargetInfoUrlWithSize(w, h));
        recordRequestTime();
    }

    final void loadFromCache() {
        Timestamp now = new Timestamp(Calendar.getInstance().getTimeInMillis());
        // Reuse needs an earlier request and a stored click URL, and either an age below
        // reloadIntervalMs or an active METAAdActivity. Example: with the default 20000 ms, a
        // banner laid out 5 s after another's request reuses its URL. Math.abs counts a backwards
        // clock jump as recent.
        if (lastRequestTime != null && lastAdUrl != null && (Math.abs(ViewUtils.timeDiff(now, lastRequestTime)) < reloadIntervalMs || METAAdActivity.isAdActive())) {
            if (AdLoader.getInstance().isEnabled()) {
                AdLoader.getInstance().register(webView);
            }

            int w = (int) ViewUtils.pxToDp(widthPx, context);
            int h = (int) ViewUtils.pxToDp(heightPx, context);
            if (w == 0 || h == 0) {
                w = 320;
                h = 50;
            }
            // A null result loads nothing and makes no fallback request.
            String adUrl = AdLoader.getInstance().resolveUrl(lastAdUrl, w, h);
            if (adUrl != null) {
                Logger.logInfo("Request for banner ad");
                loadAdUrl(adUrl);
            }
        } else {
            checkNetwork();
        }
    }

    private void registerReceivers() {
        // The returned receivers are kept so destroyAd can unregister each one.
        BroadcastHelper broadcastHelper = new BroadcastHelper(context, webView.hashCode());
        reloadReceiver = broadcastHelper.registerReceiver("reloadBanner", new BannerReloadCallback(this));
        fadeoutReceiver = broadcastHelper.registerReceiver("bannerFadeout", new BannerFadeoutCallback(this));
        showReceiver = broadcastHelper.registerReceiver("showBanner", new BannerShowCallback(this));
        rotateReceiver = broadcastHelper.registerReceiver("disableAdRotate", new BannerPauseCallback(this));
    }

    private void setupListener() {
        super.setAdListener(new BannerAdListener(this));
    }

    final void updateAlignment() {
        // Uses heightPx, so alignment follows the last measured or requested height.
        boolean top = ViewUtils.isAlignTop(context, this, heightPx);
        if (top) {
            bannerPosition = Gravity.TOP;
            Logger.logVerbose("Banner is align top");
        } else {
            bannerPosition = Gravity.BOTTOM;
            Logger.logVerbose("Banner is align bottom");
        }
    }

    private void initAnimations() {
        // Fade-in lasts 1000 ms; fade-out lasts 0 ms.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.setAnimationListener(new ShowAnimationListener(this));

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(0);
        fadeOutAnimation.setAnimationListener(new BannerFadeOutListener(this));
    }

    final void fadeIn() {
        // fadedOut is what onPageLoaded and BannerShowCallback check, so it is set before the
        // animation starts.
        fadedOut = false;
        startAnimation(fadeInAnimation);
    }

    final void fadeOut() {
        fadedOut = true;
        startAnimation(fadeOutAnimation);
    }

    private void recordRequestTime() {
        // Stored in a static field, so the time is shared by all banners.
        lastRequestTime = new Timestamp(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Request a banner ad, initializing the target info first if needed.
     */
    @Override
    protected void checkNetwork() {
        Logger.logInfo("Request for banner ad");
        super.checkNetwork();
        // A null or empty OS version means device info is not yet gathered; initAsync then leads
        // through BannerLoadCallback and requestHandler to requestAd.
        if (DeviceInfo.getInstance().getOsVersion() == null || DeviceInfo.getInstance().getOsVersion().length() == 0) {
            requestBuilder.initAsync(new BannerLoadCallback(this));            
        } else {
            requestAd();            
        }
    }

    /**
     * Set banner request size and align position
     * <p>Sample code:<br/>
     * <pre>
     * {@code}
     * mBanner.setRequestSize(100, 300, Gravity.CENTER);
     * </pre>
     *
     * @param widthPx the width in pixels
     * @param heightPx the height in pixels
     * @param bannerPosition the banner position.
     * constraint {@code android.view.Gravity}
     */
    public void setRequestSize(int widthPx, int heightPx, int bannerPosition) {
        // sizeSet stops BannerLayoutListener from loading a second time, and loadFromCache uses
        // the new size at once. bannerPosition is stored as given; updateAlignment is not called.
        sizeSet = true;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.bannerPosition = bannerPosition;
        loadFromCache();
    }

    /**
     * Scheduling refresh
     */
    @Override
    protected void scheduleRefresh(long delay) {
        // A hidden window schedules nothing. Each call makes a new Handler on the calling thread's
        // looper, and cancelRefresh removes only from the latest one.
        if(visible) {
            super.scheduleRefresh(delay);
            refreshHandler = new Handler();
            refreshHandler.postDelayed(refreshRunnable, delay);
        }
    }

    /**
     * Sets whether a banner wider than 320dp is scaled to the screen.
     * <p>Sample code:<br/>
     * <pre>
     * {@code} mBanner.setScaleToScreen(true);
     * </pre>
     *
     * @param scaleToScreen whether to scale
     */
    public void setScaleToScreen(boolean scaleToScreen) {
        this.scaleToScreen = scaleToScreen;
    }

    /**
     * Pause the ad once the next ad is received.
     */
    public void pauseAfterLoad() {
        // Consumed by the next successful onPageLoaded.
        pausePending = true;
    }
    
    /**
    * Pause view
    */
    public void pauseAd() {
        try{
            // Calls the page's timer.pause through a javascript: URL; with a null web view nothing
            // happens, and exceptions are logged, not thrown.
            if(webView != null){
                webView.loadUrl("javascript:timer.pause()");
            }
        }catch(Exception e){
            Logger.logDebugException("Expception occured when pause ad", e);
        }
    }

    /**
     * Resume ad.
     */
    public void resumeAd(){
        try{
            if(webView != null){
                webView.loadUrl("javascript:timer.resume()");
            }
        }catch(Exception e){
            Logger.logDebugException("Expception occured when resume ad", e);
        }
    }

    public void triggerAutoReload() {
        // The reload waits until the window next becomes visible.
        autoReloadPending = true;
        Logger.logVerbose("triggerAutoReload");
    }

    /**
     * Retry to load ad
     */
    @Override
    protected void retryLoad() {
        super.retryLoad();
        // Retries after a fixed 500 ms, whether or not the window is visible.
        refreshHandler = new Handler();
        refreshHandler.postDelayed(refreshRunnable, 500);
    }

    /**
     * Cancel the scheduled refresh
     */
    @Override
    protected void cancelRefresh() {
        super.cancelRefresh();
        // refreshHandler stays null until a refresh or retry has been scheduled.
        if(refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
        }        
    }

    /**
     * Get banner position
     *
     * @return the banner position
     */
    public int getBannerPosition() {
        return bannerPosition;
    }

    public boolean get_firstMediation() {
        return firstMediation;
    }

    /**
     * Destroy the view
     * <p>Sample code:<br/>
     * <pre>
     * {@code}
     * mBanner.destroyAd();
     * </pre>
     */
    @Override
    public void destroyAd() {
        super.destroyAd();
        // Each receiver is unregistered only if registration returned one;
        // AppListReporter.checkUpdate then runs with the context.
        if (reloadReceiver != null) {
            context.unregisterReceiver(reloadReceiver);
            Logger.logVerbose("Unregister reload banner broadcast receiver");
        }
        if (fadeoutReceiver != null) {
            context.unregisterReceiver(fadeoutReceiver);
            Logger.logVerbose("Unregister banner fadeout broadcast receiver");
        }
        if (showReceiver != null) {
            context.unregisterReceiver(showReceiver);
            Logger.logVerbose("Unregister show banner broadcast receiver");
        }
        if (rotateReceiver != null) {
            context.unregisterReceiver(rotateReceiver);
            Logger.logVerbose("Unregister disable ad rotate broadcast receiver");
        }
        Logger.logInfo("Destroy banner ad");
        AppListReporter.getInstance().checkUpdate(context);
    }

    /**
     * Pause view
     * <p>Sample code:<br/>
     * <pre>
     * {@code}
     * mBanner.onPause();
     * </pre>
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseAd();
        // paused is not reset by onResume, so after the first onPause every later onResume calls
        // resumeAd.
        paused=true;
        Logger.logInfo("Pause banner ad");
    }

    /**
     * Resume ad.
     * <p>Sample code:<br/>
     * <pre>
     * {@code}
     * mBanner.onResume();
     * </pre>
     */
    @Override
    public void onResume() {
        super.onResume();
        if(paused){
            resumeAd();
            Logger.logInfo("Resume banner ad");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width before height, because measureHeight derives from widthPx.
        widthPx = measureWidth(widthMeasureSpec);
        heightPx = measureHeight(heightMeasureSpec);
        // The computed size replaces what super.onMeasure set.
        setMeasuredDimension(widthPx, heightPx);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        try {
            // Becoming visible resumes the timer and runs any deferred reload. Becoming hidden
            // pauses it, and after a failed load cancels the refresh and defers the reload.
            // Exceptions are caught, so super always runs.
            if (visibility == View.VISIBLE) {
                visible = true;
                resumeAd();
                if (autoReloadPending) {
                    autoReloadPending = false;
                    checkNetwork();
                }
            } else {
                visible = false;
                pauseAd();
                if (lastLoadFailed) {
                    autoReloadPending = true;
                    cancelRefresh();
                }
            }
        } catch (Exception e) {
            Logger.logWarningException("Exception occured during banner visibility changed", e);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void setAdLoadFailed(boolean retry){
        setVisibility(View.INVISIBLE);
        // With ignorePageLoads true, BannerAdListener.onPageLoaded skips page loads until the next
        // overrideUrlLoading resets it; handleFailure receives the retry choice.
        this.ignorePageLoads = true;
        lastLoadFailed = true;
        handleFailure(retry);
        Logger.logWarning("Get no ad");
    }

    public void set_firstMediation(boolean val){
        firstMediation = val;
    }
}
