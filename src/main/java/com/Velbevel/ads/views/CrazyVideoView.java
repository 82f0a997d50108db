package com.Velbevel.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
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
import com.Velbevel.ads.core.UrlCodec;
import com.Velbevel.ads.info.Range;
import com.Velbevel.utils.ViewUtils;
import com.Velbevel.utils.http.AsyncHttpClient;
import com.Velbevel.utils.http.RequestParams;

/**
 * Expandable video panel that slides in from the top or bottom edge. The container holds the
 * thumbnail, video, spinner and divider, and the overlay holds the sound and fullscreen buttons.
 * Only mode 1 builds the video parts, so in other modes videoView stays null.
 */
public class CrazyVideoView extends RelativeLayout {
	private String recorderUrl;
	private Range displayRange;
	boolean muted;
	VideoView videoView;
	MediaController mediaController;
	MediaPlayer mediaPlayer;
	ImageView thumbnail;
	ImageView soundButton;
	private TranslateAnimation slideInAnimation;
	TranslateAnimation slideOutAnimation;
	private String json;
	int closeDelay;
	private MediaPlayer.OnPreparedListener preparedListener;
	private OnTouchListener touchListener;
	private AdDrawables resourceManager;
	private int videoWidth;
	private int videoHeight;
	private int expandoWidth;
	private int expandoHeight;
	private RelativeLayout container;
	private RelativeLayout overlayLayout;
	private FrameLayout dividerBar;
	private int gravity;
	private ImageView fullscreenButton;
	private FullScreenListener fullScreenListener;
	int mode;
	private boolean visible;
	Context context;
	ProgressBar progressBar;
	boolean controlsShown;
	boolean hasPlayed;
	private boolean fullScreen;
	private boolean landscape;
	private AsyncHttpClient requester;

	/**
	 * These defaults are overwritten by the arguments just below. initialize must run last because
	 * it reads context, mode and gravity.
	 */
	public CrazyVideoView(Context context, int gravity, int mode) {
		super(context);
		this.recorderUrl = System.getProperty("velbevel.recorderUrl", "http://192.168.1.222:80/kernel/v2/cpv/recorder");
		this.gravity = 80;
		this.mode = 1;
		this.closeDelay = 0;
		this.controlsShown = false;
		this.muted = true;
		this.hasPlayed = false;
		this.visible = false;

		this.fullScreen = false;

		this.landscape = false;

		// The listeners must exist before initialize, because addVideoView attaches them.
		this.preparedListener = new CrazyVideoPreparedListener(this);

		this.touchListener = new CrazyVideoTouchListener(this);

		this.context = context;
		this.gravity = gravity;
		this.mode = mode;
		initialize();
	}

	private void initialize() {
		this.resourceManager = AdDrawables.getInstance();

		// Sizes must be computed before buildLayout, which uses them for the views and for the
		// slide distance.
		computeVideoSize();
		buildLayout();
	}

	/**
	 * Flips mute and swaps the icon to match. This needs mediaPlayer, which is only set once the
	 * video is prepared.
	 */
	void toggleSound(ImageView soundButton) {
		this.muted = (this.muted != true);
		if (this.muted) {
			this.mediaPlayer.setVolume(0.0F, 0.0F);

			soundButton.setImageDrawable(this.resourceManager.getDrawable(this.context,
					ButtonType.EXPANDO_SOUND_BUTTON_DISABLE));
		} else {
			this.mediaPlayer.setVolume(1.0F, 1.0F);

			soundButton.setImageDrawable(this.resourceManager.getDrawable(this.context,
					ButtonType.EXPANDO_SOUND_BUTTON));
		}
	}

	private void buildLayout() {
		// Starts INVISIBLE (4). ShowVideoTask reveals the panel after the thumbnail loads.
		setVisibility(4);
		setBackgroundColor(-16777216);
		this.container = new RelativeLayout(this.context);

		this.container.setBackgroundColor(-16777216);
		this.overlayLayout = new RelativeLayout(this.context);
		this.container.addView(this.overlayLayout, -1, -1);
		addThumbnail();
		// Only mode 1 creates the video view, progress bar and buttons. toggleFullScreen,
		// setVideoURL and ThumbnailHider rely on them.
		if (this.mode == 1) {
			addVideoView();
			addProgressBar();
			addSoundButton();
			addFullScreenButton();
		}
		// createAnimations reads expandoHeight, so computeVideoSize must run before this.
		addDivider();
		createAnimations();
		addView(this.container, -1, -1);
	}

	private void addVideoView() {
		this.videoView = new VideoView(this.context);
		// Id 102 is the anchor the fullscreen overlay uses with RIGHT_OF.
		this.videoView.setId(102);
		this.videoView.setBackgroundColor(-16777216);
		this.videoView.requestFocus();
		this.videoView.setOnPreparedListener(this.preparedListener);
		this.videoView.setOnCompletionListener(new CrazyVideoCompletionListener(
				this));

		this.mediaController = new MediaController(this.context);

		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				this.videoWidth, this.videoHeight);

		// Same size, margins and bottom-center rules as the thumbnail, so the video lands exactly
		// over it.
		localLayoutParams.setMargins(0,
				(int) ViewUtils.dpToPx(32.0F, this.context), 0,
				(int) ViewUtils.dpToPx(27.0F, this.context));

		// 12 is ALIGN_PARENT_BOTTOM and 14 is CENTER_HORIZONTAL.
		localLayoutParams.addRule(12);
		localLayoutParams.addRule(14);

		this.videoView.setLayoutParams(localLayoutParams);

		this.container.addView(this.videoView);
	}

	/**
	 * Added before the video view, so the video draws over it. FIT_XY stretches the image to the
	 * video size.
	 */
	private void addThumbnail() {
		this.thumbnail = new ImageView(this.context);
		this.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				this.videoWidth, this.videoHeight);

		localLayoutParams.setMargins(0,
				(int) ViewUtils.dpToPx(32.0F, this.context), 0,
				(int) ViewUtils.dpToPx(27.0F, this.context));
		localLayoutParams.addRule(12);
		localLayoutParams.addRule(14);

		this.thumbnail.setLayoutParams(localLayoutParams);
		this.container.addView(this.thumbnail);
	}

	private void addProgressBar() {
		this.progressBar = new ProgressBar(this.context);
		this.progressBar.setVisibility(0);
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				(int) ViewUtils.dpToPx(20.0F, this.context),
				(int) ViewUtils.dpToPx(20.0F, this.context));
		// 13 is CENTER_IN_PARENT.
		localLayoutParams.addRule(13);
		this.container.addView(this.progressBar, localLayoutParams);
	}

	private void addSoundButton() {
		this.soundButton = new ImageView(this.context);
		// Id 101 is the anchor for the fullscreen button's RIGHT_OF rule.
		this.soundButton.setId(101);
		this.soundButton.setImageDrawable(this.resourceManager.getDrawable(this.context,
				ButtonType.EXPANDO_SOUND_BUTTON_DISABLE));

		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				(int) ViewUtils.dpToPx(27.0F, this.context),
				(int) ViewUtils.dpToPx(27.0F, this.context));

		localLayoutParams.setMargins((int) ViewUtils.dpToPx(10.0F, this.context),
				(int) ViewUtils.dpToPx(4.0F, this.context), 0, 0);

		// 10 is ALIGN_PARENT_TOP and 9 is ALIGN_PARENT_LEFT.
		localLayoutParams.addRule(10);
		localLayoutParams.addRule(9);
		this.soundButton.setLayoutParams(localLayoutParams);
		this.soundButton.setOnClickListener(new SoundToggleListener(this));
		this.overlayLayout.addView(this.soundButton);
	}

	private void addFullScreenButton() {
		this.fullscreenButton = new ImageView(this.context);
		this.fullscreenButton.setImageDrawable(this.resourceManager.getDrawable(
				this.context,
				ButtonType.INTERSTITIAL_VIDEO_FULLSCREEN_BUTTON));

		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				(int) ViewUtils.dpToPx(27.0F, this.context),
				(int) ViewUtils.dpToPx(22.0F, this.context));

		localLayoutParams.setMargins((int) ViewUtils.dpToPx(10.0F, this.context),
				(int) ViewUtils.dpToPx(7.0F, this.context),
				(int) ViewUtils.dpToPx(10.0F, this.context), 0);

		localLayoutParams.addRule(10);
		// Places the button to the right of the sound button (id 101).
		localLayoutParams.addRule(1, 101);
		this.fullscreenButton.setLayoutParams(localLayoutParams);
		this.fullscreenButton.setOnClickListener(new FullScreenClickListener(
				this));
		this.overlayLayout.addView(this.fullscreenButton);
	}

	/**
	 * Order matters: the sizes are recomputed first, then the listener is told, then the video
	 * view is resized with the new sizes.
	 */
	final void toggleFullScreen() {
		this.fullScreen = (this.fullScreen != true);
		applyFullScreenLayout();
		if (this.fullScreenListener != null)
			this.fullScreenListener.onFullScreenChanged();
		// Fullscreen uses params without margins, while leaving restores the 32 dp and 27 dp
		// margins.
		if (this.fullScreen)
			applyCompactVideoLayout();
		else
			applyVideoLayout();
	}

	private void applyFullScreenLayout() {
		if (this.fullScreen) {
			// Records the current orientation before landscape (0) is forced, so leaving can lock
			// back to it. The context must be an Activity.
			updateOrientation();

			((Activity) this.context).setRequestedOrientation(0);

			// -1 is MATCH_PARENT.
			this.expandoWidth = -1;
			this.expandoHeight = -1;
			// Width is 4:3 of the height and integer division truncates, so a height of 719 gives
			// a width of 958.
			if (this.displayRange.isValid()) {
				this.videoHeight = this.displayRange.getMin();
				this.videoWidth = (4 * this.videoHeight / 3);
			} else {
				this.videoHeight = this.displayRange.getMax();
				this.videoWidth = (4 * this.videoHeight / 3);
			}

			this.container.updateViewLayout(this.overlayLayout,
					new RelativeLayout.LayoutParams(-1, -1));

			RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
					-1, -1);

			localLayoutParams.addRule(13);

			GradientDrawable localGradientDrawable = new GradientDrawable();
			// A solid fill replaces the black background while in fullscreen.
			localGradientDrawable.setColor(-14672612);
			this.container.setBackgroundDrawable(localGradientDrawable);
			this.container.setPadding(0, 0, 0, 0);
			updateViewLayout(this.container, localLayoutParams);

			RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(
					-1, -1);

			// Puts the overlay to the right of the video view (id 102).
			localLayoutParams4.addRule(1, 102);
			this.container
					.updateViewLayout(this.overlayLayout, localLayoutParams4);

			RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(
					(int) ViewUtils.dpToPx(27.0F, this.context),
					(int) ViewUtils.dpToPx(27.0F, this.context));

			// Both buttons move to the bottom center, with sound 60 dp up and fullscreen 23 dp up,
			// so they stack.
			localLayoutParams6.setMargins(0, 0, 0,
					(int) ViewUtils.dpToPx(60.0F, this.context));

			localLayoutParams6.addRule(12);
			localLayoutParams6.addRule(14);
			this.overlayLayout.updateViewLayout(this.soundButton,
					localLayoutParams6);

			this.fullscreenButton.setImageDrawable(this.resourceManager.getDrawable(
					this.context,
					ButtonType.INTERSTITIAL_VIDEO_FULLSCREEN_DISABLE_BUTTON));

			RelativeLayout.LayoutParams localLayoutParams8 = new RelativeLayout.LayoutParams(
					(int) ViewUtils.dpToPx(27.0F, this.context),
					(int) ViewUtils.dpToPx(22.0F, this.context));

			localLayoutParams8.setMargins(0, 0, 0,
					(int) ViewUtils.dpToPx(23.0F, this.context));

			localLayoutParams8.addRule(12);
			localLayoutParams8.addRule(14);
			this.overlayLayout.updateViewLayout(this.fullscreenButton,
					localLayoutParams8);

			// 8 is GONE. The divider is shown again (0) on exit.
			this.dividerBar.setVisibility(8);
		} else {
			// Restores the orientation that updateOrientation recorded on entry.
			lockOrientation();
			if (this.displayRange.isValid())
				this.videoWidth = this.displayRange.getMin();
			else {
				this.videoWidth = this.displayRange.getMax();
			}

			// Same sizing as computeVideoSize: a width of 720 gives a height of 540 and an expando
			// height of 540 plus 60 dp in px.
			this.videoHeight = ((int) (0.750000D * this.videoWidth));
			this.expandoWidth = this.videoWidth;
			this.expandoHeight = (this.videoHeight + (int) ViewUtils.dpToPx(60.0F,
					this.context));

			this.container.updateViewLayout(this.overlayLayout,
					new RelativeLayout.LayoutParams(-1, -1));

			// These repeat the params from addSoundButton and addFullScreenButton, and both places
			// must stay in sync.
			RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
					(int) ViewUtils.dpToPx(27.0F, this.context),
					(int) ViewUtils.dpToPx(27.0F, this.context));

			localLayoutParams2.setMargins((int) ViewUtils.dpToPx(10.0F, this.context),
					(int) ViewUtils.dpToPx(4.0F, this.context), 0, 0);

			localLayoutParams2.addRule(10);
			localLayoutParams2.addRule(9);
			this.overlayLayout.updateViewLayout(this.soundButton,
					localLayoutParams2);

			this.fullscreenButton.setImageDrawable(this.resourceManager.getDrawable(
					this.context,
					ButtonType.INTERSTITIAL_VIDEO_FULLSCREEN_BUTTON));

			RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(
					(int) ViewUtils.dpToPx(27.0F, this.context),
					(int) ViewUtils.dpToPx(22.0F, this.context));

			localLayoutParams3.setMargins((int) ViewUtils.dpToPx(10.0F, this.context),
					(int) ViewUtils.dpToPx(7.0F, this.context),
					(int) ViewUtils.dpToPx(10.0F, this.context), 0);

			localLayoutParams3.addRule(10);
			localLayoutParams3.addRule(1, 101);
			this.overlayLayout.updateViewLayout(this.fullscreenButton,
					localLayoutParams3);

			this.dividerBar.setVisibility(0);
		}
	}

	private void applyVideoLayout() {
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				this.videoWidth, this.videoHeight);

		localLayoutParams.setMargins(0,
				(int) ViewUtils.dpToPx(32.0F, this.context), 0,
				(int) ViewUtils.dpToPx(27.0F, this.context));

		localLayoutParams.addRule(12);
		localLayoutParams.addRule(14);
		this.container.updateViewLayout(this.videoView, localLayoutParams);
	}

	/**
	 * Like applyVideoLayout but without margins, and used in fullscreen.
	 */
	private void applyCompactVideoLayout() {
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				this.videoWidth, this.videoHeight);

		localLayoutParams.addRule(12);
		localLayoutParams.addRule(14);
		this.container.updateViewLayout(this.videoView, localLayoutParams);
	}

	private void updateOrientation() {
		// 1 is ORIENTATION_PORTRAIT, and any other value counts as landscape.
		if (getResources().getConfiguration().orientation == 1)
			this.landscape = false;
		else
			this.landscape = true;
	}

	private void lockOrientation() {
		if (this.landscape)
			ViewUtils.lockOrientation((Activity) this.context, 0);
		else
			ViewUtils.lockOrientation((Activity) this.context, 1);
	}

	private void addDivider() {
		this.dividerBar = new FrameLayout(this.context);
		this.dividerBar.setBackgroundColor(-7829368);
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				-1, (int) ViewUtils.dpToPx(2.0F, this.context));

		// 80 is Gravity.BOTTOM. A bottom panel gets its divider on its top edge, and any other
		// gravity puts it on the bottom edge.
		if (this.gravity == 80)
			localLayoutParams.addRule(10);
		else {
			localLayoutParams.addRule(12);
		}

		this.dividerBar.setLayoutParams(localLayoutParams);
		this.container.addView(this.dividerBar);
	}

	/**
	 * The slide distance equals expandoHeight so the panel starts and ends fully past its edge. It
	 * moves in positive Y for bottom gravity and negative Y otherwise.
	 */
	private void createAnimations() {
		int i = this.expandoHeight;

		if (this.gravity == 80) {
			this.slideInAnimation = new TranslateAnimation(0.0F, 0.0F, i, 0.0F);

			this.slideOutAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, i);
		} else {
			this.slideOutAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
					i * -1);

			this.slideInAnimation = new TranslateAnimation(0.0F, 0.0F, i * -1,
					0.0F);
		}

		configureSlideIn();
		configureSlideOut();
	}

	private void configureSlideIn() {
		this.slideInAnimation
				.setAnimationListener(new ShowAnimationListener(this));

		// Fill-after keeps the panel at its end position once the one-second animation stops.
		this.slideInAnimation.setFillEnabled(true);
		this.slideInAnimation.setFillAfter(true);
		this.slideInAnimation.setDuration(1000L);
	}

	private void configureSlideOut() {
		this.slideOutAnimation
				.setAnimationListener(new CloseAnimationListener(this));

		// Keeps the panel off-screen after sliding out. CloseAnimationListener runs when it ends.
		this.slideOutAnimation.setFillAfter(true);
		this.slideOutAnimation.setFillEnabled(true);
		this.slideOutAnimation.setDuration(1000L);
	}

	private void computeVideoSize() {
		this.displayRange = ViewUtils.getScreenSize(this.context);
		if (this.displayRange.isValid())
			this.videoWidth = this.displayRange.getMin();
		else {
			this.videoWidth = this.displayRange.getMax();
		}

		this.videoHeight = ((int) (0.750000D * this.videoWidth));
		this.expandoWidth = this.videoWidth;
		this.expandoHeight = (this.videoHeight + (int) ViewUtils.dpToPx(60.0F,
				this.context));
	}

	/**
	 * Closes 400 ms later, and is used when the panel reappears after having been hidden.
	 */
	private void scheduleClose() {
		new Handler().postDelayed(new CloseVideoTask(this), 400L);
	}

	/**
	 * duration is in ms. DelayedCloseTask skips the close once hasPlayed is set.
	 */
	final void setDurationToClose(int duration) {
		new Handler().postDelayed(new DelayedCloseTask(this), duration);
	}

	/**
	 * Starts playback and the slide-in together, and only slides in when there is no video view.
	 */
	final void expand() {
		if (this.videoView != null) {
			this.videoView.start();
		}
		startAnimation(this.slideInAnimation);
	}

	/**
	 * With a video in fullscreen, this exits fullscreen and slides out 500 ms later, returning
	 * before the report and broadcast. Otherwise it reports the JSON and broadcasts finish before
	 * sliding out.
	 */
	final void close() {
		if (this.videoView != null) {
			this.thumbnail.setVisibility(0);

			this.videoView.setVisibility(8);
			if (this.fullScreen) {
				toggleFullScreen();
				new Handler().postDelayed(new SlideOutTask(this), 500L);

				return;
			}

			this.requester = new AsyncHttpClient();
			RequestParams localRequestParams = new RequestParams();
			// getJson is null unless setJson was called.
			localRequestParams.put("wsinfo", UrlCodec.encodeUrl(getJson()));
			this.requester.post(this.recorderUrl, localRequestParams,
					new VideoInfoCallback(this));

			// The action and extra strings must match what receivers listen for.
			Intent localIntent = new Intent("Waystorm.Video.Finish");
			localIntent.putExtra("WaystormVideo", "finish");
			this.context.sendBroadcast(localIntent);
		}

		startAnimation(this.slideOutAnimation);
	}

	/**
	 * Releases the media player if any; it is null until the video is prepared.
	 */
	public void release() {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.release();
		}
	}

	/**
	 * Loads the thumbnail. AdLoadCallback then reveals the panel, expands it and arms the
	 * auto-close.
	 */
	public void fetchContent(String url) {
		ImageLoadTask task = new ImageLoadTask(this.thumbnail);
		task.setListener(new AdLoadCallback(this, task));
		task.execute(new String[] { url });
	}

	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		// 4 is KEYCODE_BACK, and it is consumed so Back does nothing while this view has focus.
		if (keyEvent.getKeyCode() == 4) {
			return true;
		}
		return super.dispatchKeyEvent(keyEvent);
	}

	public int getExpandoHeight() {
		return this.expandoHeight;
	}

	public int getExpandoWidth() {
		return this.expandoWidth;
	}

	public String getJson() {
		return this.json;
	}

	/**
	 * Hiding the panel after it was visible sets hasPlayed, and the next time it becomes visible
	 * (0) it closes after 400 ms.
	 */
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == 0) {
			this.visible = true;

			if (this.hasPlayed)
				scheduleClose();
		} else {
			if (this.visible) {
				this.hasPlayed = true;
			}

			this.visible = false;
		}
	}

	/**
	 * Only stored here. AdLoadCallback uses it as the auto-close delay in ms, and 0 disables it.
	 */
	public void setDuration(int duration) {
		this.closeDelay = duration;
	}

	public void setJson(String jsonString) {
		this.json = jsonString;
	}

	public void setOnFullScreenButtonClickListener(
			FullScreenListener listener) {
		this.fullScreenListener = listener;
	}

	/**
	 * Needs mode 1, because videoView is null otherwise. A null URL is only logged.
	 */
	public void setVideoURL(String uri) {
		if (uri != null) {
			this.videoView.setVideoURI(Uri.parse(uri));
		}
		else
			Logger.logWarning("Null video URL");
	}
}
