/*
 * Builds and runs a video ad panel that slides in from a screen edge. The constructor sizes
 * everything from the screen, builds the views and both slide animations, and leaves the panel
 * invisible. fetchContent loads the thumbnail, and its callback reveals and expands the panel,
 * which starts the video and slides it in. Playback completion, a timed close or reappearing after
 * a hide all end in close, which either leaves fullscreen first or posts the stored JSON and
 * broadcasts a finish before sliding out. The package's listener and task classes share state with
 * it through package-private fields such as mediaPlayer, muted, controlsShown and wasHidden.
 */
package com.Velbevel.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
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
	/**
	 * Destination of the wsinfo post made in close. The system property of the same name, read per
	 * instance at construction, overrides the built-in default.
	 */
	private String recorderUrl;
	/**
	 * Screen size captured once by computeVideoSize. applyFullScreenLayout reuses this stored
	 * value rather than reading the screen again after the rotation it requests.
	 */
	private Range displayRange;
	/**
	 * True means the player volume is 0 on both channels. The prepared listener forces it to true
	 * and toggleSound flips it.
	 */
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
	/**
	 * Panel size handed to the host through the getters. Normally it is the video width and the
	 * video height plus 60 dp; while in fullscreen both are MATCH_PARENT, which is -1, so callers
	 * can receive a negative value.
	 */
	private int expandoWidth;
	private int expandoHeight;
	private RelativeLayout container;
	private RelativeLayout overlayLayout;
	private FrameLayout dividerBar;
	/**
	 * Only Gravity.BOTTOM is tested. Every other value, TOP included, gives a top panel for the
	 * divider edge and the slide direction.
	 */
	private int gravity;
	private ImageView fullscreenButton;
	private FullScreenListener fullScreenListener;
	int mode;
	/**
	 * Last visibility seen by onVisibilityChanged, so wasHidden is set only on a change from shown
	 * to hidden and not while the panel stays hidden.
	 */
	private boolean visible;
	Context context;
	ProgressBar progressBar;
	/**
	 * Set on the first touch-down by CrazyVideoTouchListener and never cleared here, so the
	 * controller is attached and shown once per view.
	 */
	boolean controlsShown;
	/**
	 * Never cleared in this class. After the first hide, every later return to VISIBLE schedules
	 * another close, and DelayedCloseTask skips its close.
	 */
	boolean wasHidden;
	private boolean fullScreen;
	/**
	 * Orientation recorded by updateOrientation on entering fullscreen; lockOrientation reads it
	 * on exit.
	 */
	private boolean landscape;
	private AsyncHttpClient requester;

	/**
	 * These defaults are overwritten by the arguments just below. initialize must run last because
	 * it reads context, mode and gravity.
	 */
	public CrazyVideoView(Context context, int gravity, int mode) {
		super(context);
		this.recorderUrl = System.getProperty("velbevel.recorderUrl", "http://192.168.1.222:80/kernel/v2/cpv/recorder");
		this.gravity = Gravity.BOTTOM;
		this.mode = 1;
		this.closeDelay = 0;
		this.controlsShown = false;
		this.muted = true;
		this.wasHidden = false;
		this.visible = false;

		this.fullScreen = false;

		this.landscape = false;

		// The listeners must exist before initialize, because addVideoView attaches them.
		this.preparedListener = new CrazyVideoPreparedListener(this);

		this.touchListener = new CrazyVideoTouchListener(this);

		// Every child view is built with this context and the fullscreen code casts it to
		// Activity, so it must be assigned before initialize runs.
		this.context = context;
		this.gravity = gravity;
		this.mode = mode;
		initialize();
	}

	private void initialize() {
		// Shared drawable source for the sound and fullscreen icons; both the build methods and
		// toggleSound fetch from it.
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
		this.muted = !this.muted;
		if (this.muted) {
			this.mediaPlayer.setVolume(0.0F, 0.0F);

			// The disabled sound icon marks the muted state.
			soundButton.setImageDrawable(this.resourceManager.getDrawable(this.context,
					ButtonType.EXPANDO_SOUND_BUTTON_DISABLE));
		} else {
			this.mediaPlayer.setVolume(1.0F, 1.0F);

			soundButton.setImageDrawable(this.resourceManager.getDrawable(this.context,
					ButtonType.EXPANDO_SOUND_BUTTON));
		}
	}

	private void buildLayout() {
		// Starts INVISIBLE. ShowVideoTask reveals the panel after the thumbnail loads.
		setVisibility(View.INVISIBLE);
		setBackgroundColor(Color.BLACK);
		this.container = new RelativeLayout(this.context);

		this.container.setBackgroundColor(Color.BLACK);
		// The overlay is added before the thumbnail and the video, so those draw above it. Its
		// buttons stay visible because they sit in the 32 dp top strip that the video's margin
		// leaves free: the sound button ends at 4 + 27 = 31 dp and the fullscreen button at 7 + 22
		// = 29 dp.
		this.overlayLayout = new RelativeLayout(this.context);
		this.container.addView(this.overlayLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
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
		// The container fills this panel. applyFullScreenLayout later replaces its params with
		// centered MATCH_PARENT ones.
		addView(this.container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	private void addVideoView() {
		this.videoView = new VideoView(this.context);
		// Id 102 is the anchor the fullscreen overlay uses with RIGHT_OF.
		this.videoView.setId(102);
		this.videoView.setBackgroundColor(Color.BLACK);
		this.videoView.requestFocus();
		// The prepared listener stores and mutes the player, and the completion listener calls
		// close when playback ends.
		this.videoView.setOnPreparedListener(this.preparedListener);
		this.videoView.setOnCompletionListener(new CrazyVideoCompletionListener(
				this));

		// Created now, but CrazyVideoTouchListener attaches it to the video only on the first
		// touch-down.
		this.mediaController = new MediaController(this.context);

		// The top and bottom margins total 59 dp, inside the 60 dp that computeVideoSize adds to
		// expandoHeight, so a panel of that height fits the video and its margins.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				this.videoWidth, this.videoHeight);

		// Same size, margins and bottom-center rules as the thumbnail, so the video lands exactly
		// over it.
		params.setMargins(0,
				(int) ViewUtils.dpToPx(32.0F, this.context), 0,
				(int) ViewUtils.dpToPx(27.0F, this.context));

		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		this.videoView.setLayoutParams(params);

		this.container.addView(this.videoView);
	}

	/**
	 * Added before the video view, so the video draws over it. FIT_XY stretches the image to the
	 * video size.
	 */
	private void addThumbnail() {
		this.thumbnail = new ImageView(this.context);
		this.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				this.videoWidth, this.videoHeight);

		params.setMargins(0,
				(int) ViewUtils.dpToPx(32.0F, this.context), 0,
				(int) ViewUtils.dpToPx(27.0F, this.context));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		this.thumbnail.setLayoutParams(params);
		// fetchContent loads the image into this view. In modes other than 1, it is the panel's
		// only content besides the divider.
		this.container.addView(this.thumbnail);
	}

	private void addProgressBar() {
		this.progressBar = new ProgressBar(this.context);
		// Shown from the start and centered over the thumbnail. This class never hides it, but
		// package helpers can reach the field.
		this.progressBar.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) ViewUtils.dpToPx(20.0F, this.context),
				(int) ViewUtils.dpToPx(20.0F, this.context));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.container.addView(this.progressBar, params);
	}

	private void addSoundButton() {
		this.soundButton = new ImageView(this.context);
		// Id 101 is the anchor for the fullscreen button's RIGHT_OF rule.
		this.soundButton.setId(101);
		// Starts with the muted icon because the prepared listener sets the volume to 0.
		this.soundButton.setImageDrawable(this.resourceManager.getDrawable(this.context,
				ButtonType.EXPANDO_SOUND_BUTTON_DISABLE));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) ViewUtils.dpToPx(27.0F, this.context),
				(int) ViewUtils.dpToPx(27.0F, this.context));

		params.setMargins((int) ViewUtils.dpToPx(10.0F, this.context),
				(int) ViewUtils.dpToPx(4.0F, this.context), 0, 0);

		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.soundButton.setLayoutParams(params);
		this.soundButton.setOnClickListener(new SoundToggleListener(this));
		this.overlayLayout.addView(this.soundButton);
	}

	private void addFullScreenButton() {
		this.fullscreenButton = new ImageView(this.context);
		this.fullscreenButton.setImageDrawable(this.resourceManager.getDrawable(
				this.context,
				ButtonType.INTERSTITIAL_VIDEO_FULLSCREEN_BUTTON));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) ViewUtils.dpToPx(27.0F, this.context),
				(int) ViewUtils.dpToPx(22.0F, this.context));

		params.setMargins((int) ViewUtils.dpToPx(10.0F, this.context),
				(int) ViewUtils.dpToPx(7.0F, this.context),
				(int) ViewUtils.dpToPx(10.0F, this.context), 0);

		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Places the button to the right of the sound button (id 101).
		params.addRule(RelativeLayout.RIGHT_OF, 101);
		this.fullscreenButton.setLayoutParams(params);
		// Taps go to FullScreenClickListener. applyFullScreenLayout swaps this icon between its
		// normal and disabled forms.
		this.fullscreenButton.setOnClickListener(new FullScreenClickListener(
				this));
		this.overlayLayout.addView(this.fullscreenButton);
	}

	/**
	 * Order matters: the sizes are recomputed first, then the listener is told, then the video
	 * view is resized with the new sizes.
	 */
	final void toggleFullScreen() {
		// Flipped first, because applyFullScreenLayout and the branch below both read the new
		// value to decide which way to go.
		this.fullScreen = !this.fullScreen;
		applyFullScreenLayout();
		// Notified after the sizes change, so getExpandoWidth and getExpandoHeight already return
		// the new values inside the callback.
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
			// Records the current orientation before landscape is forced, so leaving can lock
			// back to it. The context must be an Activity.
			updateOrientation();

			((Activity) this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			this.expandoWidth = LayoutParams.MATCH_PARENT;
			this.expandoHeight = LayoutParams.MATCH_PARENT;
			// Width is 4:3 of the height and integer division truncates, so a height of 719 gives
			// a width of 958.
			if (this.displayRange.isValid()) {
				// The height comes from the range's min when valid, otherwise its max. This is the
				// same choice computeVideoSize makes for the width, and it reads the range stored
				// at construction.
				this.videoHeight = this.displayRange.getMin();
				this.videoWidth = (4 * this.videoHeight / 3);
			} else {
				this.videoHeight = this.displayRange.getMax();
				this.videoWidth = (4 * this.videoHeight / 3);
			}

			// Reset to plain MATCH_PARENT first; the RIGHT_OF params applied below replace these.
			this.container.updateViewLayout(this.overlayLayout,
					new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			params.addRule(RelativeLayout.CENTER_IN_PARENT);

			GradientDrawable background = new GradientDrawable();
			// A solid fill replaces the black background while in fullscreen.
			background.setColor(-14672612);
			this.container.setBackgroundDrawable(background);
			this.container.setPadding(0, 0, 0, 0);
			// Centers the container in the panel, replacing the params it was added with.
			updateViewLayout(this.container, params);

			RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			// Puts the overlay to the right of the video view (id 102).
			overlayParams.addRule(RelativeLayout.RIGHT_OF, 102);
			this.container
					.updateViewLayout(this.overlayLayout, overlayParams);

			RelativeLayout.LayoutParams soundParams = new RelativeLayout.LayoutParams(
					(int) ViewUtils.dpToPx(27.0F, this.context),
					(int) ViewUtils.dpToPx(27.0F, this.context));

			// Both buttons move to the bottom center, with sound 60 dp up and fullscreen 23 dp up,
			// so they stack.
			soundParams.setMargins(0, 0, 0,
					(int) ViewUtils.dpToPx(60.0F, this.context));

			soundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			soundParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// updateViewLayout swaps the whole params object, so the top and left rules from
			// addSoundButton no longer apply while in fullscreen.
			this.overlayLayout.updateViewLayout(this.soundButton,
					soundParams);

			this.fullscreenButton.setImageDrawable(this.resourceManager.getDrawable(
					this.context,
					ButtonType.INTERSTITIAL_VIDEO_FULLSCREEN_DISABLE_BUTTON));

			RelativeLayout.LayoutParams fullscreenParams = new RelativeLayout.LayoutParams(
					(int) ViewUtils.dpToPx(27.0F, this.context),
					(int) ViewUtils.dpToPx(22.0F, this.context));

			// The fullscreen button spans 23 to 45 dp above the bottom and the sound button 60 to
			// 87 dp, which leaves a 15 dp gap between them.
			fullscreenParams.setMargins(0, 0, 0,
					(int) ViewUtils.dpToPx(23.0F, this.context));

			fullscreenParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			fullscreenParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			this.overlayLayout.updateViewLayout(this.fullscreenButton,
					fullscreenParams);

			// The divider is shown again on exit.
			this.dividerBar.setVisibility(View.GONE);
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

			// Fresh params drop the RIGHT_OF rule set on entry, so the overlay again covers the
			// whole container.
			this.container.updateViewLayout(this.overlayLayout,
					new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			// These repeat the params from addSoundButton and addFullScreenButton, and both places
			// must stay in sync.
			RelativeLayout.LayoutParams soundParams = new RelativeLayout.LayoutParams(
					(int) ViewUtils.dpToPx(27.0F, this.context),
					(int) ViewUtils.dpToPx(27.0F, this.context));

			soundParams.setMargins((int) ViewUtils.dpToPx(10.0F, this.context),
					(int) ViewUtils.dpToPx(4.0F, this.context), 0, 0);

			soundParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			soundParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			this.overlayLayout.updateViewLayout(this.soundButton,
					soundParams);

			this.fullscreenButton.setImageDrawable(this.resourceManager.getDrawable(
					this.context,
					ButtonType.INTERSTITIAL_VIDEO_FULLSCREEN_BUTTON));

			RelativeLayout.LayoutParams fullscreenParams = new RelativeLayout.LayoutParams(
					(int) ViewUtils.dpToPx(27.0F, this.context),
					(int) ViewUtils.dpToPx(22.0F, this.context));

			fullscreenParams.setMargins((int) ViewUtils.dpToPx(10.0F, this.context),
					(int) ViewUtils.dpToPx(7.0F, this.context),
					(int) ViewUtils.dpToPx(10.0F, this.context), 0);

			fullscreenParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			fullscreenParams.addRule(RelativeLayout.RIGHT_OF, 101);
			this.overlayLayout.updateViewLayout(this.fullscreenButton,
					fullscreenParams);

			this.dividerBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Normal-size params. They must match addVideoView's so that after fullscreen the video
	 * returns exactly over the thumbnail.
	 */
	private void applyVideoLayout() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				this.videoWidth, this.videoHeight);

		params.setMargins(0,
				(int) ViewUtils.dpToPx(32.0F, this.context), 0,
				(int) ViewUtils.dpToPx(27.0F, this.context));

		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.container.updateViewLayout(this.videoView, params);
	}

	/**
	 * Like applyVideoLayout but without margins, and used in fullscreen.
	 */
	private void applyCompactVideoLayout() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				this.videoWidth, this.videoHeight);

		// With no margins, the video sits flush with the container's bottom edge at the 4:3 size
		// chosen on entry.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.container.updateViewLayout(this.videoView, params);
	}

	private void updateOrientation() {
		// Any orientation other than portrait counts as landscape.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			this.landscape = false;
		else
			this.landscape = true;
	}

	private void lockOrientation() {
		// The Activity keeps this requested orientation after fullscreen ends; free rotation is
		// not restored here.
		if (this.landscape)
			ViewUtils.lockOrientation((Activity) this.context, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			ViewUtils.lockOrientation((Activity) this.context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	private void addDivider() {
		this.dividerBar = new FrameLayout(this.context);
		this.dividerBar.setBackgroundColor(Color.GRAY);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) ViewUtils.dpToPx(2.0F, this.context));

		// A bottom panel gets its divider on its top edge, and any other
		// gravity puts it on the bottom edge.
		if (this.gravity == Gravity.BOTTOM)
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		else {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}

		this.dividerBar.setLayoutParams(params);
		this.container.addView(this.dividerBar);
	}

	/**
	 * The slide distance equals expandoHeight so the panel starts and ends fully past its edge. It
	 * moves in positive Y for bottom gravity and negative Y otherwise.
	 */
	private void createAnimations() {
		// Built once, so the distance stays fixed even when fullscreen later sets expandoHeight to
		// MATCH_PARENT. For example, a width of 720 px at density 2 gives 540 + 120 = 660, so a
		// bottom panel slides from Y 660 to 0 and a top one from -660 to 0.
		int distance = this.expandoHeight;

		if (this.gravity == Gravity.BOTTOM) {
			this.slideInAnimation = new TranslateAnimation(0.0F, 0.0F, distance, 0.0F);

			this.slideOutAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, distance);
		} else {
			this.slideOutAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
					distance * -1);

			this.slideInAnimation = new TranslateAnimation(0.0F, 0.0F, distance * -1,
					0.0F);
		}

		configureSlideIn();
		configureSlideOut();
	}

	private void configureSlideIn() {
		// ShowAnimationListener sets the panel VISIBLE as the slide begins. This makes the
		// INVISIBLE panel from buildLayout appear and also reaches onVisibilityChanged.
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

		// The cast truncates: a width of 721 gives 540.75, which is stored as 540.
		this.videoHeight = ((int) (0.750000D * this.videoWidth));
		this.expandoWidth = this.videoWidth;
		// dpToPx is truncated before the add, so at density 1.5 the 60 dp adds exactly 90 px.
		this.expandoHeight = (this.videoHeight + (int) ViewUtils.dpToPx(60.0F,
				this.context));
	}

	/**
	 * Closes 400 ms later, and is used when the panel reappears after having been hidden.
	 */
	private void scheduleClose() {
		// new Handler() binds to the calling thread's looper. onVisibilityChanged calls this on
		// the UI thread, so CloseVideoTask runs there too.
		new Handler().postDelayed(new CloseVideoTask(this), 400L);
	}

	/**
	 * duration is in ms. DelayedCloseTask skips the close once wasHidden is set.
	 */
	final void setDurationToClose(int duration) {
		// The posted task is not kept, so it can't be cancelled here. Once the delay passes, only
		// DelayedCloseTask's own wasHidden check can stop the close.
		new Handler().postDelayed(new DelayedCloseTask(this), duration);
	}

	/**
	 * Starts playback and the slide-in together, and only slides in when there is no video view.
	 */
	final void expand() {
		if (this.videoView != null) {
			// This may be called before preparation finishes; VideoView keeps the start request
			// and begins playback once the player is ready.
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
			// Swapping back to the thumbnail means the panel slides out showing the still image
			// rather than an empty video area.
			this.thumbnail.setVisibility(View.VISIBLE);

			this.videoView.setVisibility(View.GONE);
			if (this.fullScreen) {
				// Leaving fullscreen restores the orientation, sizes and layout before
				// SlideOutTask runs 500 ms later.
				toggleFullScreen();
				new Handler().postDelayed(new SlideOutTask(this), 500L);

				return;
			}

			// A new client is created on each close and kept in requester. The stored JSON goes
			// out URL-encoded, and VideoInfoCallback receives the response.
			this.requester = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// getJson is null unless setJson was called.
			params.put("wsinfo", UrlCodec.encodeUrl(getJson()));
			this.requester.post(this.recorderUrl, params,
					new VideoInfoCallback(this));

			// The action and extra strings must match what receivers listen for.
			Intent intent = new Intent("Waystorm.Video.Finish");
			intent.putExtra("WaystormVideo", "finish");
			// Sent before the slide-out starts, so receivers hear of the finish without waiting
			// for the one-second animation.
			this.context.sendBroadcast(intent);
		}

		// Reached on every close that is not in fullscreen. In modes without a video, this
		// slide-out is all close does.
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
		task.execute(url);
	}

	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		// Back is consumed, so it does nothing while this view has focus.
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Both the down and up events of BACK return true, so the Activity's own back handling
			// never runs while focus is in this view.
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
	 * Hiding the panel after it was visible sets wasHidden, and the next time it becomes visible
	 * it closes after 400 ms.
	 */
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Fires for changes to this view or to any ancestor, and changedView tells which. Trace:
		// the slide-in shows the panel, the host hides it so wasHidden becomes true, and showing
		// it again closes it 400 ms later.
		if (visibility == View.VISIBLE) {
			this.visible = true;

			if (this.wasHidden)
				scheduleClose();
		} else {
			if (this.visible) {
				this.wasHidden = true;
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
			// setVideoURI begins loading, and CrazyVideoPreparedListener runs once the player is
			// ready.
			this.videoView.setVideoURI(Uri.parse(uri));
		}
		else
			Logger.logWarning("Null video URL");
	}
}
