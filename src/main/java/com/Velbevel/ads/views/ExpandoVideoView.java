/*
 * A docked ad panel that shows a thumbnail and, for type 1, a VideoView with sound, fullscreen and
 * close buttons. It is sized from the screen to a 4:3 box plus 60dp of chrome. The panel starts
 * invisible. show() starts playback and slides the panel in, while hide() swaps the video for the
 * thumbnail, collapses first if expanded, and slides out. toggleExpand switches between the inline
 * layout and a landscape full-screen layout by re-laying out the existing children. Package-level
 * listener classes receive this view, and onVisibilityChanged tracks wasHidden so that a panel
 * that reappears after being hidden is hidden again after 400 ms.
 */
package com.Velbevel.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.Velbevel.ads.buttons.AdDrawables;
import com.Velbevel.ads.buttons.ButtonType;
import com.Velbevel.ads.core.ImageLoadTask;
import com.Velbevel.ads.core.Logger;
import com.Velbevel.ads.info.Range;
import com.Velbevel.utils.ViewUtils;

public class ExpandoVideoView extends RelativeLayout {

    /**
     * Screen size from ViewUtils.getScreenSize; when isValid is true getMin becomes the base
     * dimension, otherwise getMax does.
     */
    private Range screenInfo;
    /**
     * Size in pixels of the video and thumbnail boxes; inline, height is 0.75 of width, and
     * expanded, width is 4/3 of height.
     */
    private int width;
    private int height;
    /**
     * Panel size reported to the host: width by height plus 60dp when collapsed, MATCH_PARENT (-1)
     * in both directions when expanded.
     */
    private int expandoWidth;
    private int expandoHeight;

    /**
     * Gravity.BOTTOM puts the divider on the top edge and slides the panel in from below; any
     * other value mirrors both.
     */
    private int gravity = Gravity.BOTTOM;
    /**
     * Only 1 builds the video view, progress bar, sound and fullscreen buttons; for any other
     * value those fields stay null.
     */
    int type = 1;

    // drawable provider
    private AdDrawables imageProvider;
    int duration = 0;

    // views
    Context context;
    ProgressBar loadingIndicator;
    ImageView thumbnail;
    VideoView videoView;
    /**
     * Never assigned in this class; release() tolerates null but toggleSound() dereferences it.
     */
    MediaPlayer mediaPlayer;
    MediaController mediaController;
    private RelativeLayout container;
    private RelativeLayout videoContainer;
    private FrameLayout divider;
    private ImageView closeButton;
    boolean controlsShown = false;

    // expando layer
    ImageView soundButton;
    private ImageView fullscreenButton;
    private AdEventListener fullScreenListener;
    /**
     * Starts true, matching the disabled sound icon set in createSoundButton.
     */
    boolean muted = true;

    // animations
    private TranslateAnimation showAnimation; // appearance animation
    TranslateAnimation hideAnimation; // disappearance animation

    // video layout state
    boolean wasHidden = false; // whether the video was hidden
    private boolean visible = false; // whether the view is visible
    private boolean expanded = false; // whether the view has been expanded
    /**
     * Orientation recorded when expanding, so collapsing can lock the screen back to it.
     */
    private boolean landscape = false; // is it landscape or portrait

    /**
     * Creates a VideoView with the given gravity
     *
     * @param context context
     * @param gravity gravity
     * @param type    type of ad, 1 - video
     */
    public ExpandoVideoView(Context context, int gravity, int type) {
        super(context);
        this.context = context;
        this.gravity = gravity;
        this.type = type;
        // Runs after the fields above are set, because buildLayout reads type and gravity.
        init();
    }

    /**
     * Toggles sound and updates the state of the button
     *
     * @param soundButton the sound button
     */
    void toggleSound(ImageView soundButton) {
        // Flips the flag first, then applies volume 0 or 1 to both channels and the matching icon;
        // mediaPlayer must be non-null.
        muted = !muted;
        if (muted) {
            mediaPlayer.setVolume(0.0f, 0.0f);
            soundButton.setImageDrawable(imageProvider.getDrawable(context, ButtonType.EXPANDO_SOUND_BUTTON_DISABLE));
        } else {
            mediaPlayer.setVolume(1.0f, 1.0f);
            soundButton.setImageDrawable(imageProvider.getDrawable(context, ButtonType.EXPANDO_SOUND_BUTTON));
        }
    }

    /**
     * initSize must run first: the child layout params use width and height, and createAnimations
     * uses expandoHeight as its slide distance.
     */
    private void init() {
        // get drawable provider
        imageProvider = AdDrawables.getInstance();
        // check dimensions
        initSize();
        // build layout
        buildLayout();
    }

    /**
     * Builds layout
     */
    private void buildLayout() {
        // hide by default
        setVisibility(INVISIBLE);
        // set background color
        setBackgroundColor(Color.BLACK);

        // container
        container = new RelativeLayout(context);
        container.setBackgroundColor(Color.BLACK);

        // video container
        videoContainer = new RelativeLayout(context);
        // videoContainer fills the container and holds the sound and fullscreen buttons, so their
        // RIGHT_OF rule resolves between siblings.
        container.addView(videoContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // create thumbnail
        createThumbnail();

        // Non-video types get only the thumbnail, close button and divider.
        if (type == 1) {
            // create video view
            createVideoView();
            // create progress bar
            createProgressBar();
            // create sound button
            createSoundButton();
            // create fullscreen button
            createFullscreenButton();
        }

        // create close button
        createCloseButton();
        // create divider
        createDivider();
        // create animations
        createAnimations();

        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Creates real video view
     */
    private void createVideoView() {
        videoView = new VideoView(context);
        // Id 102 is the anchor for the RIGHT_OF rule applied to videoContainer in the expanded
        // layout.
        videoView.setId(102);
        videoView.setBackgroundColor(Color.BLACK);
        videoView.requestFocus();
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnTouchListener(touchListener);
        videoView.setOnCompletionListener(new ExpandoVideoCompletionListener(this));

        mediaController = new MediaController(context);
        // Same box as the thumbnail: width by height, with a 32dp top and a 27dp bottom margin,
        // bottom-aligned and centred.
        LayoutParams params = new LayoutParams(width, height);
        params.setMargins(0, (int) ViewUtils.dpToPx(32.0F, context), 0, (int) ViewUtils.dpToPx(27.0F, context));
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        videoView.setLayoutParams(params);
        container.addView(videoView);
    }

    /**
     * Added before the video view, so the later video view draws on top, and the thumbnail shows
     * only once the video is GONE.
     */
    private void createThumbnail() {
        thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        // Same size and rules as the video view, so the thumbnail sits exactly where the video
        // plays.
        LayoutParams params = new LayoutParams(width, height);
        params.setMargins(0, (int) ViewUtils.dpToPx(32.0F, context), 0, (int) ViewUtils.dpToPx(27.0F, context));
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        thumbnail.setLayoutParams(params);
        container.addView(thumbnail);
    }

    private void createProgressBar() {
        loadingIndicator = new ProgressBar(context);
        loadingIndicator.setVisibility(VISIBLE);
        // A 20dp spinner centred in the container, visible from the start.
        LayoutParams params = new LayoutParams((int) ViewUtils.dpToPx(20.0F, context), (int) ViewUtils.dpToPx(20.0F, context));
        params.addRule(CENTER_IN_PARENT);
        container.addView(loadingIndicator, params);
    }

    private void createCloseButton() {
        closeButton = new ImageView(context);
        closeButton.setImageDrawable(imageProvider.getDrawable(context, ButtonType.GENERIC_CLOSE_BUTTON));
        // A 27dp square in the top-right corner, with margins of 4dp from the top and 10dp from
        // the right.
        LayoutParams params = new LayoutParams((int) ViewUtils.dpToPx(27.0F, context), (int) ViewUtils.dpToPx(27.0F, context));
        params.setMargins(0, (int) ViewUtils.dpToPx(4.0F, context), (int) ViewUtils.dpToPx(10.0F, context), 0);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        closeButton.setLayoutParams(params);

        closeButton.setOnClickListener(new HideOnClickListener(this));
        container.addView(closeButton);
    }

    private void createSoundButton() {
        soundButton = new ImageView(context);
        // Id 101 is the anchor for the fullscreen button's RIGHT_OF rule.
        soundButton.setId(101);
        soundButton.setImageDrawable(imageProvider.getDrawable(context, ButtonType.EXPANDO_SOUND_BUTTON_DISABLE));
        LayoutParams params = new LayoutParams((int) ViewUtils.dpToPx(27.0F, context), (int) ViewUtils.dpToPx(27.0F, context));
        params.setMargins((int) ViewUtils.dpToPx(10.0F, context), (int) ViewUtils.dpToPx(4.0F, context), 0, 0);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_LEFT);
        soundButton.setLayoutParams(params);

        soundButton.setOnClickListener(new ExpandoSoundClickListener(this));
        videoContainer.addView(soundButton);
    }

    private void createFullscreenButton() {
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageDrawable(imageProvider
                .getDrawable(context, ButtonType.INTERSTITIAL_VIDEO_FULLSCREEN_BUTTON));
        LayoutParams params = new LayoutParams((int) ViewUtils.dpToPx(
                27.0F, context), (int) ViewUtils.dpToPx(22.0F, context));
        params.setMargins((int) ViewUtils.dpToPx(10.0F, context),
                (int) ViewUtils.dpToPx(7.0F, context), (int) ViewUtils.dpToPx(
                10.0F, context), 0);
        params.addRule(ALIGN_PARENT_TOP);
        // Places the fullscreen button just right of the sound button (id 101), 7dp from the top.
        params.addRule(RIGHT_OF, 101);
        fullscreenButton.setLayoutParams(params);
        fullscreenButton.setOnClickListener(new ExpandoFullScreenClickListener(this));
        videoContainer.addView(fullscreenButton);
    }

    /**
     * Toggles fullscreen button and invokes fullscreen listener
     */
    final void toggleExpand() {
        // Order matters: applyExpandLayout recomputes width and height, and expandVideoLayout or
        // resetVideoLayout then sizes the video with those new values.
        this.expanded = !expanded;
        applyExpandLayout();
        if (fullScreenListener != null) {
            fullScreenListener.onEvent();
        }
        if (expanded) {
            expandVideoLayout();
        } else {
            resetVideoLayout();
        }
    }

    /**
     * Applies expand layout
     */
    private void applyExpandLayout() {
        if (expanded) {
            // Records the current orientation before forcing landscape, so collapsing can restore
            // it.
            updateOrientation();

            // disable sensor
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // expand
            expandoWidth = LayoutParams.MATCH_PARENT;
            expandoHeight = LayoutParams.MATCH_PARENT;

            // Example: getMin 720 gives height 720 and width 720*4/3 = 960 for the full-screen
            // video.
            if (screenInfo.isValid()) {
                height = screenInfo.getMin();
                width = (height * 4) / 3;
            } else {
                height = screenInfo.getMax();
                width = (height * 4) / 3;
            }

            // reposition views
            // videoContainer
            container.updateViewLayout(videoContainer, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // container
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // The container is centred, gets a dark background and loses its padding in
            // full-screen.
            params.addRule(CENTER_IN_PARENT);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(0xff201d1c);
            container.setBackgroundDrawable(drawable);
            container.setPadding(0, 0, 0, 0);

            updateViewLayout(container, params);

            params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // videoContainer moves to the right of the video view (id 102), so the buttons sit
            // beside the video instead of over it.
            params.addRule(RIGHT_OF, 102);
            container
                    .updateViewLayout(videoContainer, params);

            // buttons
            // soundButton
            params = new LayoutParams((int) ViewUtils.dpToPx(27.0F, context), (int) ViewUtils.dpToPx(27.0F, context));
            // The sound button is bottom-centred 60dp up, and the fullscreen button below it 23dp
            // up with its "disable" icon, forming a small column.
            params.setMargins(0, 0, 0, (int) ViewUtils.dpToPx(60.0F, context));
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(CENTER_HORIZONTAL);
            videoContainer.updateViewLayout(soundButton, params);
            // fullscreenButton
            fullscreenButton.setImageDrawable(imageProvider.getDrawable(context,
                    ButtonType.INTERSTITIAL_VIDEO_FULLSCREEN_DISABLE_BUTTON));
            params = new LayoutParams((int) ViewUtils.dpToPx(
                    27.0F, context), (int) ViewUtils.dpToPx(22.0F, context));
            params.setMargins(0, 0, 0, (int) ViewUtils.dpToPx(
                    23.0F, context));
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(CENTER_HORIZONTAL);
            // The close button and divider are GONE while expanded and come back on collapse.
            videoContainer.updateViewLayout(fullscreenButton, params);
            // closeButton
            closeButton.setVisibility(GONE);
            // divider
            divider.setVisibility(GONE);
        } else {
            // restore orientation
            applyOrientation();
            // collapse
            if (screenInfo.isValid()) {
                // Collapse repeats the initSize maths. Example: width 720 gives height 540 and
                // expandoHeight 540 plus 60dp.
                width = screenInfo.getMin();
            } else {
                width = screenInfo.getMax();
            }
            height = (int) (width * 0.75);
            expandoWidth = width;
            expandoHeight = height + (int) ViewUtils.dpToPx(60.0F, context);
            // videoContainer
            container.updateViewLayout(videoContainer, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // soundButton
            LayoutParams params = new LayoutParams((int) ViewUtils.dpToPx(27.0F, context), (int) ViewUtils.dpToPx(27.0F, context));
            // Restores the top-left position from createSoundButton.
            params.setMargins((int) ViewUtils.dpToPx(
                    10.0F, context), (int) ViewUtils.dpToPx(4.0F,
                    context), 0,
                    0);
            params.addRule(ALIGN_PARENT_TOP);
            params.addRule(ALIGN_PARENT_LEFT);
            videoContainer.updateViewLayout(soundButton,
                    params);
            // fullscreenButton
            fullscreenButton.setImageDrawable(imageProvider
                    .getDrawable(context,
                            ButtonType.INTERSTITIAL_VIDEO_FULLSCREEN_BUTTON));
            // Restores the position and normal icon from createFullscreenButton.
            params = new LayoutParams((int) ViewUtils.dpToPx(27.0F, context),
                    (int) ViewUtils.dpToPx(22.0F, context));
            params.setMargins((int) ViewUtils.dpToPx(10.0F, context),
                    (int) ViewUtils.dpToPx(7.0F, context), (int) ViewUtils.dpToPx(
                    10.0F, context), 0);
            params.addRule(ALIGN_PARENT_TOP);
            params.addRule(
                    RIGHT_OF, 101);
            videoContainer.updateViewLayout(fullscreenButton,
                    params);

            // closeButton
            closeButton.setVisibility(VISIBLE);
            // divider
            divider.setVisibility(VISIBLE);
        }
    }

    /**
     * Resets video view layout to default
     */
    private void resetVideoLayout() {
        // Same params as in createVideoView, so collapsing returns the video to its original box.
        LayoutParams params = new LayoutParams(width,
                height);
        params.setMargins(0, (int) ViewUtils.dpToPx(32.0F,
                context), 0,
                (int) ViewUtils.dpToPx(
                        27.0F, context));
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        container.updateViewLayout(videoView, params);
    }

    /**
     * Applies fullscreen video layout
     */
    private void expandVideoLayout() {
        // Expanded video keeps the 4:3 size but drops the margins and stays bottom-aligned and
        // centred.
        LayoutParams params = new LayoutParams(width, height);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        container.updateViewLayout(videoView, params);
    }

    /**
     * Checks screen orientation
     */
    private void updateOrientation() {
        // Any orientation other than portrait, including undefined, counts as landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
        } else {
            landscape = true;
        }
    }

    /**
     * Applies old orientation
     */
    private void applyOrientation() {
        if (landscape) {
            ViewUtils.lockOrientation((Activity) context, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            ViewUtils.lockOrientation((Activity) context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Creates a simple divider between ad and a content
     */
    private void createDivider() {
        // create a divider
        divider = new FrameLayout(context);
        divider.setBackgroundColor(0xff888888);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) ViewUtils.dpToPx(2.0F, context));
        // The divider goes on the edge facing the content: a bottom-docked panel gets it on top.
        if (gravity == Gravity.BOTTOM) {
            params.addRule(ALIGN_PARENT_TOP);
        } else {
            params.addRule(ALIGN_PARENT_BOTTOM);
        }
        divider.setLayoutParams(params);
        container.addView(divider);
    }

    /**
     * Creates translate animations
     */
    private void createAnimations() {
        // The distance is the collapsed panel height in pixels, fixed at build time; in
        // TranslateAnimation the third and fourth arguments are start and end Y offsets.
        int distance = expandoHeight;
        // animate
        if (gravity == Gravity.BOTTOM) {
            // show animation
            showAnimation = new TranslateAnimation(0, 0, distance, 0);
            // hide animation
            hideAnimation = new TranslateAnimation(0, 0, 0, distance);
        } else {
            // hide animation
            hideAnimation = new TranslateAnimation(0, 0, 0, distance * (-1));
            // show animation
            showAnimation = new TranslateAnimation(0, 0, distance * (-1), 0);
        }
        setupShowAnimation();
        setupHideAnimation();
    }

    /**
     * Setups show animation
     */
    private void setupShowAnimation() {
        showAnimation.setAnimationListener(new ShowAnimationListener(this));
        // fillAfter keeps the end position, so after hideAnimation the panel stays off-screen
        // instead of snapping back.
        showAnimation.setFillEnabled(true);
        showAnimation.setFillAfter(true);
        showAnimation.setDuration(1000);
    }

    /**
     * Sets up hide animation
     */
    private void setupHideAnimation() {
        hideAnimation.setAnimationListener(new FinishOnAnimationEndListener(this));
        hideAnimation.setFillAfter(true);
        hideAnimation.setFillEnabled(true);
        // Both slides last 1000 ms.
        hideAnimation.setDuration(1000);
    }

    /**
     * Sets video to close itself after given time period
     *
     * @param milliseconds time to wait for close event
     */
    final void setDurationToClose(int milliseconds) {
        // create close delay
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread.
        handler.postDelayed(new HideIfVisibleRunnable(this), milliseconds);
    }

    /**
     * Calculates the view dimensions from the screen size.
     */
    private void initSize() {
        this.screenInfo = ViewUtils.getScreenSize(context);

        if (screenInfo.isValid()) {
            width = screenInfo.getMin();
        } else {
            width = screenInfo.getMax();
        }
        // calculate size
        height = (int) (width * 0.75);
        // expanded size
        expandoWidth = width;
        expandoHeight = height + (int) ViewUtils.dpToPx(60.0F, context);
    }

    /**
     * Schedules a hide after the view becomes visible again.
     */
    private void scheduleHide() {
        // A 400 ms delay on the calling thread's Looper before HideRunnable runs.
        Handler runner = new Handler();
        runner.postDelayed(new HideRunnable(this), 400);
    }

    /**
     * Shows the view
     */
    final void show() {
        // videoView is null for non-video types, which only slide in.
        if (videoView != null) {
            videoView.start();
        }
        startAnimation(showAnimation);
    }

    /**
     * Hides the view
     */
    final void hide() {
        // Non-video types skip straight to the slide-out.
        if (videoView != null) {
            // setup thumbnail
            thumbnail.setVisibility(VISIBLE);
            videoView.setVisibility(GONE);
            if (expanded) {
                // When expanded, it collapses first and leaves the animation to
                // StartAnimationRunnable after 500 ms; the return stops the slide-out from also
                // starting here.
                toggleExpand();
                new Handler().postDelayed(new StartAnimationRunnable(this), 500);
                return;
            }
        }
        startAnimation(hideAnimation);
    }

    /**
     * Releases the media player if any.
     */
    public void release() {
        // Safe to call when no player was ever set.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Loads a thumbnail
     *
     * @param url url
     */
    public void loadThumbnail(String url) {
        // The task loads into the thumbnail view; ImageLoadCallback receives both this view and
        // the task.
        ImageLoadTask task = new ImageLoadTask(thumbnail);
        task.setListener(new ImageLoadCallback(this, task));
        task.execute(url);
    }

    /**
     * Returns -1 (MATCH_PARENT) while expanded.
     */
    public int getExpandoHeight() {
        return expandoHeight;
    }

    public int getExpandoWidth() {
        return expandoWidth;
    }

    /**
     * Field initializers run before the constructor body, so these are set before init() attaches
     * them in createVideoView.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new ExpandoVideoPreparedListener(this);

    private OnTouchListener touchListener = new MediaTouchListener(this);

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Called for changes to this view or any ancestor; changedView is not checked.
        if (visibility == VISIBLE) {
            // its visible
            visible = true;
            if (wasHidden) {
                scheduleHide();
            }
        } else {
            // Only a visible-to-hidden transition sets wasHidden; the initial INVISIBLE state does
            // not, because visible starts false.
            if (visible) {
                // its was visible and now its not
                wasHidden = true;
            }
            visible = false;
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOnFullScreenButtonClickListener(AdEventListener listener) {
        this.fullScreenListener = listener;
    }

    /**
     * videoView exists only for type 1; a null URL is logged and leaves the video unchanged.
     */
    public void setVideoURL(String url) {
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
        } else {
            Logger.logWarning("Null video URL");
        }
    }
}
