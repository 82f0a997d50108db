/*
 * Shows a video interstitial: a VideoView with a thumbnail overlay, loading spinner, mute and
 * full-screen buttons, and the ad web view, all inside the container that BaseAdView provides.
 * initialize chooses sizes, margins and RelativeLayout rules from adType (1, or 4 with a
 * videoPosition), and buildLayout and the layout overrides read them, so initialize must run
 * first. Loading flows through setVideoURL, VideoPreparedListener and PreparedDelayTask, which
 * mutes and starts playback, while loadThumbnail reveals the view once an image arrives.
 * toggleFullScreen and onConfigurationChanged switch between applyFullScreenLayout and
 * restoreNormalLayout by rewriting the params of existing children, and finishActivity reports
 * playback progress before closing.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.Velbevel.ads.activities.METAAdActivity;
import com.Velbevel.ads.buttons.AdDrawables;
import com.Velbevel.ads.buttons.ButtonType;
import com.Velbevel.ads.core.ImageLoadTask;
import com.Velbevel.ads.core.InterstitialManager;
import com.Velbevel.ads.core.Logger;
import com.Velbevel.ads.types.BaseAdView;
import com.Velbevel.utils.ViewUtils;

public class InterstitialVideoView extends BaseAdView
{
  /**
   * Static, so every instance shares them: each initialize for adType 1 or 4 overwrites them, and
   * any other adType keeps whatever an earlier instance set, or 0.0 if none did.
   */
  public static double widthRatio;
  public static double heightRatio;
  public static double barHeightRatio;
  /**
   * Assigned only by VideoPreparedListener once the video is prepared and nulled in destroy;
   * SoundButtonClickListener and finishActivity test it for null before use.
   */
  MediaPlayer mediaPlayer;
  VideoView videoView;
  ImageView overlayView;
  ProgressBar progressBar;
  /**
   * Starts true to match the disabled-sound icon that addSoundButton sets; onPrepared resets it to
   * true with zero volume.
   */
  boolean muted = true;
  private AdDrawables drawables;
  private RelativeLayout buttonLayer;
  ImageView soundButton;
  private ImageView videoIcon;
  private ImageView fullScreenButton;
  /**
   * Per-adType layout values set in initialize; for an adType other than 1 or 4 they all stay 0.
   * padding is used as raw pixels in margins but converted from dp for the container padding in
   * restoreNormalLayout.
   */
  private int padding;
  private int topMargin;
  private int controlsTopMargin;
  private int iconTopMargin;
  private int barRule;
  private int sideInset;
  private int buttonLeftMargin;
  private int progressBottomMargin;
  /**
   * Measured only for adType 4, through ViewUtils with ratio 1.0; the 4:3 video sizes in the
   * layout methods are derived from screenWidth.
   */
  private int screenWidth;
  private int screenHeight;
  private int videoAnchorRule;
  private int controlsRule;
  private MediaController mediaController;
  private FullScreenStateListener fullScreenListener;
  private String appId;
  private String impId;
  /**
   * Orientation recorded by detectOrientation when toggleFullScreen enters full screen;
   * setActivityOrientation locks back to it on leaving. Starts false, so leaving with nothing
   * recorded locks portrait.
   */
  private boolean landscape = false;
  private boolean ready = false;
  /**
   * Package-visible so VideoCompletionListener can read it; toggleFullScreen flips it and
   * onConfigurationChanged sets it directly.
   */
  boolean fullScreen = false;
  private boolean controlsEnabled = false;
  /**
   * VideoTouchListener returns false, so touches still reach the video view's own handling.
   */
  View.OnTouchListener touchListener = new VideoTouchListener(this);

  public InterstitialVideoView(Context context, ProgressBarWebView webView, int countdown, int adType)
  {
    super(context, webView, countdown, adType);
  }

  /**
   * Constructor to use for adType 4, since initialize calls equals on videoPosition for that type.
   */
  public InterstitialVideoView(Context context, ProgressBarWebView webView, int countdown, int adType, String videoPosition)
  {
    super(context, webView, countdown, adType, videoPosition);
  }

  /**
   * Flips muted and swaps the button icon. mediaPlayer must already be set;
   * SoundButtonClickListener checks this before calling.
   */
  void toggleSound(ImageView soundButton)
  {
    this.muted = (!this.muted);
    if (this.muted)
    {
      this.mediaPlayer.setVolume(0.0F, 0.0F);
      soundButton.setImageDrawable(this.drawables.getDrawable(this.context, ButtonType.INTERSTITIAL_SOUND_DISABLE_BUTTON));
    }
    else
    {
      this.mediaPlayer.setVolume(1.0F, 1.0F);
      soundButton.setImageDrawable(this.drawables.getDrawable(this.context, ButtonType.INTERSTITIAL_SOUND_BUTTON));
    }
  }

  /**
   * Builds the video view with id 102, the anchor that the overlay, spinner, full-screen button
   * layer and adType 4 web view all refer to. For adType 4 it is screenWidth wide and 3/4 of that
   * tall; otherwise it is the scaled box narrowed by sideInset dp and shortened by 10 px.
   */
  private void addVideoView()
  {
    this.videoView = new VideoView(this.context);
    this.videoView.setId(102);
    this.videoView.setBackgroundColor(Color.BLACK);
    this.videoView.requestFocus();
    // Completion leaves full screen; preparation stores the player and schedules muted playback.
    this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
    this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
    this.videoView.setOnTouchListener(this.touchListener);
    this.mediaController = new MediaController(this.context);
    this.videoView.setMediaController(this.mediaController);
    int h = ViewUtils.scaledHeight(this.context, heightRatio) - 10;
    RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(ViewUtils.scaledWidth(this.context, widthRatio) - (int)ViewUtils.dpToPx(this.sideInset, this.context), h);
    if (this.adType == 4)
    {
      // Integer division runs before the multiply: a screenWidth of 1082 gives 1082 / 4 = 270,
      // times 3 = 810.
      videoViewParams = new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth / 4 * 3);
      videoViewParams.addRule(this.videoAnchorRule);
      videoViewParams.setMargins(0, this.topMargin, 0, this.padding);
    }
    else
    {
      // The video sits above the view with id 101, centered horizontally.
      videoViewParams.addRule(RelativeLayout.ABOVE, 101);
      videoViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      videoViewParams.setMargins(0, 0, 0, this.padding);
    }
    this.videoView.setLayoutParams(videoViewParams);

    // A 10 dp icon at the container's bottom right, 15 px from the right edge and 10 px from the
    // bottom.
    this.videoIcon = new ImageView(this.context);
    this.videoIcon.setImageDrawable(this.drawables.getDrawable(this.context, ButtonType.INTERSTITIAL_VIDEO_ICON));
    this.videoIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int)ViewUtils.dpToPx(10.0F, this.context), (int)ViewUtils.dpToPx(10.0F, this.context));

    iconParams.addRule(this.videoAnchorRule);
    iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    iconParams.setMargins(0, this.iconTopMargin, 15, 10);
    this.videoIcon.setLayoutParams(iconParams);
    if (this.adType == 1)
    {
      this.videoIcon.setVisibility(View.GONE);
    }
    // Added after the video so the icon draws on top of it.
    this.container.addView(this.videoView);
    this.container.addView(this.videoIcon);
  }

  /**
   * Black overlay that the thumbnail loads into, sized and placed like the video; added after the
   * video, so it covers it until PreparedDelayTask makes it invisible.
   */
  private void addOverlay()
  {
    this.overlayView = new ImageView(this.context);
    this.overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
    int h = ViewUtils.scaledHeight(this.context, heightRatio) - 10;
    RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(ViewUtils.scaledWidth(this.context, widthRatio) - (int)ViewUtils.dpToPx(this.sideInset, this.context), h);
    if (this.adType == 4)
    {
      overlayParams = new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth / 4 * 3);
      overlayParams.setMargins(0, this.topMargin, 0, 0);
    }
    // Aligned to the video's bottom edge (ALIGN_BOTTOM on id 102), so it follows the video in both
    // adType branches.
    overlayParams.addRule(RelativeLayout.ALIGN_BOTTOM, 102);
    overlayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    this.overlayView.setLayoutParams(overlayParams);
    this.overlayView.setBackgroundColor(Color.BLACK);

    this.container.addView(this.overlayView);
  }

  /**
   * A 20 dp spinner centered horizontally with its bottom edge aligned to the video's, raised by
   * progressBottomMargin pixels; PreparedDelayTask hides it.
   */
  private void addProgressBar()
  {
    this.progressBar = new ProgressBar(this.context);
    this.progressBar.setVisibility(View.VISIBLE);
    RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams((int)ViewUtils.dpToPx(20.0F, this.context), (int)ViewUtils.dpToPx(20.0F, this.context));
    progressBarParams.setMargins(0, 0, 0, this.progressBottomMargin);
    progressBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    progressBarParams.addRule(RelativeLayout.ALIGN_BOTTOM, 102);
    this.container.addView(this.progressBar, progressBarParams);
  }

  /**
   * Sound button, id 103, in the top-left of the button layer with a left gap of buttonLeftMargin
   * dp. Its id anchors the full-screen button, and its first icon is the disabled-sound one to
   * match the muted default.
   */
  private void addSoundButton()
  {
    this.soundButton = new ImageView(this.context);
    this.soundButton.setId(103);
    this.soundButton.setImageDrawable(this.drawables.getDrawable(this.context, ButtonType.INTERSTITIAL_SOUND_DISABLE_BUTTON));
    RelativeLayout.LayoutParams soundParams = new RelativeLayout.LayoutParams((int)ViewUtils.dpToPx(24.0F, this.context), (int)ViewUtils.dpToPx(20.0F, this.context));
    soundParams.setMargins((int)ViewUtils.dpToPx(this.buttonLeftMargin, this.context), (int)ViewUtils.dpToPx(2.0F, this.context), 0, 0);
    soundParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    soundParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    this.soundButton.setLayoutParams(soundParams);
    this.soundButton.setOnClickListener(new SoundButtonClickListener(this));
    this.buttonLayer.addView(this.soundButton);
  }

  /**
   * Placed right of the sound button (id 103) with a left gap of buttonLeftMargin + 8 dp; clicks
   * go to toggleFullScreen.
   */
  private void addFullScreenButton()
  {
    this.fullScreenButton = new ImageView(this.context);
    this.fullScreenButton.setImageDrawable(this.drawables.getDrawable(this.context, ButtonType.INTERSTITIAL_VIDEO_FULLSCREEN_BUTTON));
    RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams((int)ViewUtils.dpToPx(24.0F, this.context), (int)ViewUtils.dpToPx(20.0F, this.context));
    fullParams.setMargins((int)ViewUtils.dpToPx(this.buttonLeftMargin + 8, this.context), (int)ViewUtils.dpToPx(2.0F, this.context), 0, 0);
    fullParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    fullParams.addRule(RelativeLayout.RIGHT_OF, 103);

    this.fullScreenButton.setLayoutParams(fullParams);
    this.fullScreenButton.setOnClickListener(new FullScreenButtonClickListener(this));
    this.buttonLayer.addView(this.fullScreenButton);
  }

  /**
   * Reads fullScreen after toggleFullScreen has flipped it: entering requests landscape, leaving
   * restores the recorded orientation. The context is cast, so it must be an Activity.
   */
  private void applyOrientation()
  {
    if (this.fullScreen)
    {
      // Must run before the landscape request, while the configuration still shows the orientation
      // to return to.
      detectOrientation();
      ((Activity) this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    else
    {
      setActivityOrientation();
    }
  }

  private void detectOrientation()
  {
    // Only ORIENTATION_PORTRAIT counts as portrait; any other value is recorded as landscape.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
      this.landscape = false;
    else
      this.landscape = true;
  }

  /**
   * Locks the activity back to the orientation recorded by detectOrientation, through
   * ViewUtils.lockOrientation.
   */
  private void setActivityOrientation()
  {
    if (this.landscape)
      ViewUtils.lockOrientation((Activity) this.context, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    else
      ViewUtils.lockOrientation((Activity) this.context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  /**
   * Undoes applyFullScreenLayout. The overlay stays hidden, and the web view returns only when a
   * videoPosition is set.
   */
  private void restoreNormalLayout()
  {
    int h = 0;
    if (this.videoPosition != null)
    {
      this.webView.setVisibility(View.VISIBLE);
    }

    this.videoIcon.setVisibility(View.VISIBLE);
    h = ViewUtils.scaledHeight(this.context, heightRatio) - 10;
    RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(ViewUtils.scaledWidth(this.context, widthRatio) - (int)ViewUtils.dpToPx(this.sideInset, this.context), h);
    if (this.adType == 4)
    {
      videoViewParams = new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth / 4 * 3);
      videoViewParams.addRule(this.videoAnchorRule);
      videoViewParams.setMargins(0, this.topMargin, 0, this.padding);
    }
    else
    {
      videoViewParams.addRule(RelativeLayout.ABOVE, 101);
      videoViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      videoViewParams.setMargins(0, 0, 0, this.padding);
    }
    // The same params that addVideoView builds, returning the video to its original box.
    this.container.updateViewLayout(this.videoView, videoViewParams);
    // The container takes the full scaled box, centered in its parent.
    RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewUtils.scaledWidth(this.context, widthRatio), ViewUtils.scaledHeight(this.context, heightRatio));
    contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    GradientDrawable gradient = new GradientDrawable();
    // adType 1 gets an 8 px corner radius; both colors are packed ARGB ints.
    if (this.adType == 1)
    {
      gradient.setCornerRadius(8.0F);
      gradient.setColor(-14672612);
    }
    else
    {
      gradient.setColor(-436207616);
    }
    this.container.setBackgroundDrawable(gradient);
    // Here padding is treated as dp, for example 5 for adType 1, converted to pixels and applied
    // to all four sides.
    int paddingPx = (int)ViewUtils.dpToPx(this.padding, this.context);
    this.container.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

    // Applied on this view, the container's parent, so the container returns to the scaled box
    // that layoutContainer uses, but centered rather than placed by barRule.
    updateViewLayout(this.container, contentParams);

    // Drops the RIGHT_OF rule that applyFullScreenLayout added, so the button layer fills the
    // container again.
    this.container.updateViewLayout(this.buttonLayer, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    RelativeLayout.LayoutParams soundParams = new RelativeLayout.LayoutParams((int)ViewUtils.dpToPx(24.0F, this.context), (int)ViewUtils.dpToPx(20.0F, this.context));

    soundParams.setMargins((int)ViewUtils.dpToPx(this.buttonLeftMargin, this.context), (int)ViewUtils.dpToPx(2.0F, this.context), 0, 0);
    soundParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    soundParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

    this.buttonLayer.updateViewLayout(this.soundButton, soundParams);
    this.fullScreenButton.setImageDrawable(this.drawables.getDrawable(this.context, ButtonType.INTERSTITIAL_VIDEO_FULLSCREEN_BUTTON));

    RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams((int)ViewUtils.dpToPx(24.0F, this.context), (int)ViewUtils.dpToPx(20.0F, this.context));

    fullParams.setMargins((int)ViewUtils.dpToPx(this.buttonLeftMargin + 8, this.context), (int)ViewUtils.dpToPx(2.0F, this.context), 0, 0);
    fullParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    fullParams.addRule(RelativeLayout.RIGHT_OF, 103);

    this.buttonLayer.updateViewLayout(this.fullScreenButton, fullParams);
    // The close button, hidden in full screen, is shown again.
    this.closeButton.setVisibility(View.VISIBLE);
  }

  /**
   * Full-screen arrangement for landscape: web view, overlay and video icon are hidden, the video
   * is centered at 4:3, the button layer moves to its right with the buttons stacked near the
   * bottom center, and the close button is hidden. The container fills this view with no padding.
   */
  private void applyFullScreenLayout()
  {
    this.webView.setVisibility(View.GONE);
    this.overlayView.setVisibility(View.GONE);
    this.videoIcon.setVisibility(View.GONE);
    // screenWidth was measured in initialize and serves here as the height: 1080 gives a width of
    // 1080 / 3 * 4 = 1440 and a height of 1080.
    RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(this.screenWidth / 3 * 4, this.screenWidth);
    videoViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    videoViewParams.setMargins(0, 0, 0, 0);
    this.container.updateViewLayout(this.videoView, videoViewParams);

    RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    GradientDrawable gradient = new GradientDrawable();
    gradient.setColor(-234881024);
    this.container.setBackgroundDrawable(gradient);
    this.container.setPadding(0, 0, 0, 0);

    updateViewLayout(this.container, contentParams);

    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // The button layer sits right of the video.
    buttonParams.addRule(RelativeLayout.RIGHT_OF, 102);
    this.container.updateViewLayout(this.buttonLayer, buttonParams);

    // Sound button becomes 27 by 22 dp, 60 dp above the bottom; the full-screen button sits below
    // it, 23 dp above the bottom, with the exit icon.
    RelativeLayout.LayoutParams soundParams = new RelativeLayout.LayoutParams((int)ViewUtils.dpToPx(27.0F, this.context), (int)ViewUtils.dpToPx(22.0F, this.context));

    soundParams.setMargins(0, 0, 0, (int)ViewUtils.dpToPx(60.0F, this.context));
    soundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    soundParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

    this.buttonLayer.updateViewLayout(this.soundButton, soundParams);
    this.fullScreenButton.setImageDrawable(this.drawables.getDrawable(this.context, ButtonType.INTERSTITIAL_VIDEO_FULLSCREEN_DISABLE_BUTTON));

    RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams((int)ViewUtils.dpToPx(27.0F, this.context), (int)ViewUtils.dpToPx(22.0F, this.context));
    fullParams.setMargins(0, 0, 0, (int)ViewUtils.dpToPx(23.0F, this.context));
    fullParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    fullParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

    this.buttonLayer.updateViewLayout(this.fullScreenButton, fullParams);
    this.closeButton.setVisibility(View.GONE);
  }

  /**
   * Does nothing before addVideoView has run; PreparedDelayTask calls it once the thumbnail is
   * cleared.
   */
  final void startVideo()
  {
    if (this.videoView != null)
    {
      this.videoView.start();
    }
  }

  /**
   * Fills the per-adType fields and static ratios before handing off to BaseAdView; adType values
   * other than 1 and 4 set nothing but drawables.
   */
  @Override
  protected void initialize()
  {
    this.drawables = AdDrawables.getInstance();
    if (this.adType == 1)
    {
      // Fixed ratios passed to ViewUtils.scaledWidth and scaledHeight for the container box and
      // the web view bar.
      widthRatio = 0.89D;
      heightRatio = 0.4375D;
      barHeightRatio = 0.081D;

      this.padding = 5;
      this.sideInset = 10;
      this.iconTopMargin = 0;
      this.barRule = RelativeLayout.CENTER_IN_PARENT;
      this.buttonLeftMargin = 1;
      this.progressBottomMargin = (ViewUtils.scaledHeight(this.context, 0.165625D) - (int)ViewUtils.dpToPx(10.0F, this.context));
    }
    else if (this.adType == 4)
    {
      // Both measured with ratio 1.0, so the adType 4 container box and the 4:3 video use the full
      // scaled screen.
      this.screenHeight = ViewUtils.scaledHeight(this.context, 1.0D);
      this.screenWidth = ViewUtils.scaledWidth(this.context, 1.0D);
      widthRatio = 1.0D;
      heightRatio = 1.0D;
      this.buttonLeftMargin = 6;
      this.iconTopMargin = 0;
      // Share of the height left below the 4:3 video for the web view: height 1920 and width 1080
      // give (1920 - 810) / 1920 = 0.578125. The numerator is cast to double first, so the
      // division is not truncated.
      barHeightRatio = ((double)(this.screenHeight - this.screenWidth * 3 / 4) / this.screenHeight);
      this.padding = 0;
      this.sideInset = 0;
      this.barRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
      // Half the video height screenWidth * 3 / 4, so the spinner's bottom edge, aligned to the
      // video bottom, rises to the video's middle: a width of 1080 gives 405.
      this.progressBottomMargin = (this.screenWidth * 3 / 8);

      // videoPosition must be non-null for adType 4. "top" and "middle" pin the video to the top
      // with controls below it; any other position pins it to the bottom with controls above it.
      // Margins are raw pixels.
      if (this.videoPosition.equals("top"))
      {
        this.controlsRule = RelativeLayout.BELOW;
        this.videoAnchorRule = RelativeLayout.ALIGN_PARENT_TOP;
        this.controlsTopMargin = 0;
        this.topMargin = 90;
      }
      else if (this.videoPosition.equals("middle"))
      {
        this.controlsRule = RelativeLayout.BELOW;
        // Only "middle" hides the web view here.
        this.webView.setVisibility(View.GONE);
        this.videoAnchorRule = RelativeLayout.ALIGN_PARENT_TOP;
        this.controlsTopMargin = 0;
        this.topMargin = 180;
        this.iconTopMargin = 180;
      }
      else
      {
        this.controlsRule = RelativeLayout.ABOVE;
        this.videoAnchorRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        this.controlsTopMargin = 90;
        this.topMargin = 0;
      }
    }
    // Runs last, since the layout overrides in this class read the fields set above.
    super.initialize();
  }

  /**
   * overlayView must already exist, so call this after buildLayout. ImageLoadTask gets the overlay
   * as its target, and ThumbnailLoadListener then reveals this view and copies the bitmap onto the
   * video view.
   */
  public void loadThumbnail(String uri)
  {
    ImageLoadTask loader = new ImageLoadTask(this.overlayView);
    loader.setListener(new ThumbnailLoadListener(this, loader));
    loader.execute(new String[] { uri });
  }

  @Override
  protected void buildLayout()
  {
    // Stays INVISIBLE until a thumbnail load makes it visible.
    setVisibility(View.INVISIBLE);
    super.buildLayout();
    // The button layer is added first, so the video, spinner and overlay added after it draw above
    // it where they overlap; it fills the container until applyFullScreenLayout moves it.
    this.buttonLayer = new RelativeLayout(this.context);
    this.container.addView(this.buttonLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    addVideoView();
    addProgressBar();
    addOverlay();
    addSoundButton();
    addFullScreenButton();
    // If the device is already landscape at build time, adType 4 starts in the full-screen
    // layout.
    if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && (this.adType == 4))
    {
      applyFullScreenLayout();
    }
  }

  /**
   * The container box scaled by the static ratios and placed by barRule; for adType 4 both ratios
   * are 1.0, so it spans the scaled screen.
   */
  @Override
  protected void layoutContainer()
  {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewUtils.scaledWidth(this.context, widthRatio), ViewUtils.scaledHeight(this.context, heightRatio));
    // barRule is CENTER_IN_PARENT for adType 1, ALIGN_PARENT_BOTTOM for adType 4, and 0 otherwise.
    layoutParams.addRule(this.barRule);
    this.container.setLayoutParams(layoutParams);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent ev)
  {
    boolean result = true;
    // The back key is swallowed while countdown > 1. When countdown < 1 it closes on any action
    // except ACTION_UP. When countdown is exactly 1 the key goes to the default handling.
    if ((ev.getKeyCode() == KeyEvent.KEYCODE_BACK) && (this.countdown > 1))
    {
      // back key is consumed without action
    }
    else if ((ev.getKeyCode() == KeyEvent.KEYCODE_BACK) && (this.countdown < 1) && (ev.getAction() != KeyEvent.ACTION_UP))
    {
      finishActivity();
    }
    else
    {
      result = super.dispatchKeyEvent(ev);
    }
    return result;
  }

  /**
   * The web view bar is as wide as the normal video box and barHeightRatio of the scaled height.
   * For adType 4, controlsRule puts it BELOW or ABOVE the video (id 102); for other types it sits
   * at the bottom center. controlsTopMargin is raw pixels: 90 for a bottom video, otherwise 0.
   */
  @Override
  protected void layoutWebView()
  {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewUtils.scaledWidth(this.context, widthRatio) - (int)ViewUtils.dpToPx(this.sideInset, this.context), ViewUtils.scaledHeight(this.context, barHeightRatio));
    if (this.adType == 4)
    {
      layoutParams.addRule(this.controlsRule, 102);
    }
    else
    {
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }
    layoutParams.setMargins(0, this.controlsTopMargin, 0, 0);
    this.webView.setLayoutParams(layoutParams);
  }

  /**
   * Reports how far playback got, then closes. In full screen it first leaves full screen,
   * restoring orientation and layout, and hands finishing to FinishActivityTask 500 ms later;
   * otherwise it finishes at once. Before addVideoView has run, nothing closes.
   */
  @Override
  protected void finishActivity()
  {
    if (this.mediaPlayer != null)
    {
      try
      {
        // getCurrentPosition is in milliseconds, so dividing by 100 sends tenths of a second:
        // 12345 ms is sent as 123. Any exception from the report or the player is swallowed so
        // closing still goes ahead.
        InterstitialManager.getInstance().sendVideoRecord(this.appId, this.impId, this.mediaPlayer.getCurrentPosition() / 100);
      }
      catch (Exception e)
      {
      }
    }
    if (this.videoView != null)
    {
      if (this.fullScreen)
      {
        toggleFullScreen();
        new Handler().postDelayed(new FinishActivityTask(this), 500L);
      }
      else if ((this.context instanceof METAAdActivity))
      {
        ((Activity) this.context).finish();
      }
    }
  }

  /**
   * Drops only the reference after the base cleanup; SoundButtonClickListener and finishActivity
   * then treat the player as absent.
   */
  @Override
  public void destroy()
  {
    super.destroy();
    if (this.mediaPlayer != null)
    {
      this.mediaPlayer = null;
    }
  }

  /**
   * fullScreen is flipped before applyOrientation, which reads the new value; the layout is then
   * rearranged from existing children. Reached from the full-screen button, video completion and
   * finishActivity.
   */
  void toggleFullScreen()
  {
    this.fullScreen = (!this.fullScreen);
    applyOrientation();

    if (this.fullScreen)
    {
      applyFullScreenLayout();
    }
    else
    {
      restoreNormalLayout();
    }
  }

  /**
   * Only adType 4 follows device rotation: landscape enters and portrait leaves the full-screen
   * layout, setting fullScreen directly without requesting an orientation or touching the recorded
   * landscape flag. Other orientation values change nothing.
   */
  @Override
  protected void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    if (this.adType == 4)
    {
      if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation)
      {
        this.fullScreen = true;
        applyFullScreenLayout();
      }
      else if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation)
      {
        this.fullScreen = false;
        restoreNormalLayout();
      }
    }
  }

  /**
   * A null appId is logged and ignored, keeping the previous value; appId and impId go into the
   * playback report in finishActivity.
   */
  public void setAppId(String appId)
  {
    if (appId != null)
      this.appId = appId;
    else
      Logger.logWarning("Null appid");
  }

  /**
   * Same null handling as setAppId.
   */
  public void setImpId(String impId)
  {
    if (impId != null)
      this.impId = impId;
    else
      Logger.logWarning("Null impId");
  }

  public void setOnFullScreenButtonClickListener(FullScreenStateListener fullScreenListener)
  {
    this.fullScreenListener = fullScreenListener;
  }

  /**
   * videoView must exist, so call this after buildLayout; once the URI is set, VideoView prepares
   * the source and VideoPreparedListener continues from there. A null URL is only logged.
   */
  public void setVideoURL(String videoURL)
  {
    if (videoURL != null)
      this.videoView.setVideoURI(Uri.parse(videoURL));
    else
      Logger.logWarning("Null video URL");
  }
}
