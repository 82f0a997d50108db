/*
 * Browser-style bar with a logo and back, forward, reload and close image buttons, all sized and
 * placed against a 1080-pixel layout. init loads the background and images, builds pressed-state
 * drawables, lays out, wires click listeners and adds the views. Back, forward and reload start
 * with their disabled images, and the setXEnabled methods swap in the state-list versions. The
 * owner receives clicks by registering a ToolBarListener with setOnButtonClickListener.
 */
package com.Velbevel.ads.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Velbevel.ads.buttons.AdDrawables;
import com.Velbevel.ads.buttons.ButtonType;
import com.Velbevel.ads.info.Range;
import com.Velbevel.utils.ViewUtils;

public class ToolBar extends RelativeLayout
{
	/**
	 * Null until setOnButtonClickListener is called. It is package-private so the toolbar's click
	 * listener classes can reach it.
	 */
	ToolBarListener clickListener;

	private Context context;

	/**
	 * Filled by layoutButtons; only its getMin value is used, to scale every size and margin.
	 */
	private Range screenMetrics;

	private AdDrawables adResources;

	private ImageView backView;
	private ImageView forwardView;
	private ImageView reloadView;
	private ImageView closeView;
	private ImageView logoView;

	/**
	 * Built once in init and reused each time a button is switched to enabled.
	 */
	StateListDrawable closeDrawable;
	StateListDrawable backDrawable;
	StateListDrawable forwardDrawable;
	StateListDrawable reloadDrawable;

	public ToolBar(Context context)
	{
		super(context);
		this.context = context;

		init();
	}

	public ToolBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;

		init();
	}

	public ToolBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;

		init();
	}

	/**
	 * StateListDrawable uses the first entry whose states all match, so the order of addState
	 * calls decides the image. An enabled, pressed button shows pressedDrawable. Enabled and
	 * focused shows disabledDrawable. Enabled alone shows enabledDrawable. Focused alone shows
	 * disabledDrawable. The empty set matches everything else, so enabledDrawable is the fallback.
	 */
	private StateListDrawable createStateDrawable(
			Drawable enabledDrawable, Drawable pressedDrawable,
			Drawable disabledDrawable)
	{
		StateListDrawable drawable = new StateListDrawable();

		// Add state drawable
		drawable.addState(new int[]
			{ android.R.attr.state_enabled, android.R.attr.state_pressed },
				pressedDrawable);

		drawable.addState(new int[]
			{ android.R.attr.state_focused, android.R.attr.state_enabled },
				disabledDrawable);

		drawable.addState(new int[]
			{ android.R.attr.state_enabled }, enabledDrawable);

		drawable.addState(new int[]
			{ android.R.attr.state_focused }, disabledDrawable);

		// Must stay last: an empty state set matches any state and would hide every entry after
		// it.
		drawable.addState(new int[]
			{}, enabledDrawable);

		return drawable;
	}

    /** Initialize the tool bar image views */
	private void init()
	{
        // Get ad resources instance
		adResources = AdDrawables.getInstance();
		// Set drawable from resource
		setBackgroundDrawable(adResources.getDrawable(context,
				ButtonType.TOOLBAR_BACKGROUND));

        // Init image view and add to toolbar
		logoView = new ImageView(context);
		this.backView = new ImageView(context);
		forwardView = new ImageView(context);
		reloadView = new ImageView(context);
		closeView = new ImageView(context);

        // Set logo image
		logoView.setImageDrawable(adResources.getDrawable(
				context, ButtonType.TOOLBAR_WAYSTORM_LOGO));
		// Build back, forward, reload and close button drawable
		backDrawable = getBackButtonStateListDrawable();
		forwardDrawable = getForwardButtonStateListDrawable();
		reloadDrawable = getReloadButtonStateListDrawable();
		closeDrawable = getCloseButtonStateListDrawable();
		// Set drawable for tool bar
		backView.setImageDrawable(adResources.getDrawable(context,
				ButtonType.TOOLBAR_BACK_BUTTON_DISABLE));
		reloadView.setImageDrawable(adResources.getDrawable(context,
				ButtonType.TOOLBAR_RELOAD_BUTTON_DISABLE));
		forwardView.setImageDrawable(adResources.getDrawable(context,
				ButtonType.TOOLBAR_FORWARD_BUTTON_DISABLE));
		// Close starts with its state list, while the other three buttons start with plain
		// disabled images.
		closeView.setImageDrawable(closeDrawable);

        // Adjust image view size and margin
		layoutButtons();

        // Set click listeners
		setClickListeners();

        // Add views to tool bar
		addView(logoView);
		// Views are added only after layoutButtons gave each one its params, so each is added with
		// those params.
		addView(backView);
		addView(forwardView);
		addView(reloadView);
		addView(closeView);
	}

	private void layoutButtons()
	{
		// Every size and margin is a 1080-based value times factor, truncated by the int cast.
		// Example: getMin of 720 gives a factor of about 0.667. Back is then 46 px square with a
		// 194 px left margin, and close is 56 by 57 px, 28 px from the right.
		screenMetrics = ViewUtils.getScreenSize(context);

        // Get the screen scale
		double factor = screenMetrics.getMin() / 1080f;

        // Layout logo view
		RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(
				(int) (52 * factor), (int) (54 * factor));
		logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		logoLayoutParams.setMargins((int) (49 * factor), (int) (32 * factor), 0,
				0);

		this.logoView.setLayoutParams(logoLayoutParams);

        // Layout back view
		RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(
				(int) (69 * factor), (int) (69 * factor));
		backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backLayoutParams.setMargins((int) (291 * factor), (int) (27 * factor),
				0, 0);

		this.backView.setLayoutParams(backLayoutParams);

        // Layout forward view
		RelativeLayout.LayoutParams forwardLayoutParams = new RelativeLayout.LayoutParams(
				(int) (69 * factor), (int) (69 * factor));
		// Forward is centred horizontally, between back on the left side and reload on the right.
		forwardLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		forwardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		forwardLayoutParams.setMargins(0, (int) (27 * factor), 0, 0);

		this.forwardView.setLayoutParams(forwardLayoutParams);

        // Layout reload view
		RelativeLayout.LayoutParams reloadLayoutParams = new RelativeLayout.LayoutParams(
				(int) (69 * factor), (int) (69 * factor));
		reloadLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		reloadLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		reloadLayoutParams.setMargins(0, (int) (27 * factor),
				(int) (292 * factor), 0);

		this.reloadView.setLayoutParams(reloadLayoutParams);

        // Layout close view
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
				(int) (85 * factor), (int) (86 * factor));
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeLayoutParams.setMargins(0, (int) (22 * factor),
				(int) (42 * factor), 0);

		this.closeView.setLayoutParams(closeLayoutParams);
	}

	/** Build the back button drawable */
	private StateListDrawable getBackButtonStateListDrawable()
	{
		// Pressed and focused both use the DISABLE image, so a pressed back button shows that
		// image. The forward, close and reload builders below follow the same pattern.
		return createStateDrawable(adResources.getDrawable(context,
				ButtonType.TOOLBAR_BACK_BUTTON), adResources.getDrawable(
				context, ButtonType.TOOLBAR_BACK_BUTTON_DISABLE),
				adResources.getDrawable(context, ButtonType.TOOLBAR_BACK_BUTTON_DISABLE));
	}

	/** Build the close button drawable */
	private StateListDrawable getCloseButtonStateListDrawable()
	{
		return createStateDrawable(adResources.getDrawable(context,
				ButtonType.TOOLBAR_CLOSE_BUTTON), adResources.getDrawable(
				context, ButtonType.TOOLBAR_CLOSE_BUTTON_DISABLE),
				adResources.getDrawable(context,
						ButtonType.TOOLBAR_CLOSE_BUTTON_DISABLE));
	}

	/** Build the forward button drawable */
	private StateListDrawable getForwardButtonStateListDrawable()
	{
		return createStateDrawable(adResources.getDrawable(context,
				ButtonType.TOOLBAR_FORWARD_BUTTON), adResources.getDrawable(
				context, ButtonType.TOOLBAR_FORWARD_BUTTON_DISABLE),
				adResources.getDrawable(context,
						ButtonType.TOOLBAR_FORWARD_BUTTON_DISABLE));
	}

	private StateListDrawable getReloadButtonStateListDrawable()
	{
		return createStateDrawable(adResources.getDrawable(context,
				ButtonType.TOOLBAR_RELOAD_BUTTON), adResources.getDrawable(
				context, ButtonType.TOOLBAR_RELOAD_BUTTON_DISABLE),
				adResources.getDrawable(context,
						ButtonType.TOOLBAR_RELOAD_BUTTON_DISABLE));
	}

	/** Set click listener */
	private void setClickListeners()
	{
		backView.setOnClickListener(new ToolBarBackClickListener(this));

		forwardView.setOnClickListener(new ToolBarForwardClickListener(this));

		reloadView.setOnClickListener(new ToolBarRefreshClickListener(this));

		closeView.setOnClickListener(new ToolBarCloseClickListener(this));
	}

	/** Set enable back drawable */
	public void setBackEnabled()
	{
		// Switching to the state list also brings back the pressed feedback that the plain
		// disabled image lacks.
		backView.setImageDrawable(backDrawable);
	}

	/** Set enable forward drawable */
	public void setForwardEnabled()
	{
		forwardView.setImageDrawable(forwardDrawable);
	}

	/** Set enable reload drawable */
	public void setReloadEnabled()
	{
		reloadView.setImageDrawable(reloadDrawable);
	}

	/** Set disable back drawable */
	public void setBackDisabled()
	{
		// Fetches the disabled image from AdDrawables on each call instead of keeping a field.
		backView.setImageDrawable(adResources.getDrawable(context,
				ButtonType.TOOLBAR_BACK_BUTTON_DISABLE));
	}

	/** Set disable forward drawable */
	public void setForwardDisabled()
	{
		forwardView.setImageDrawable(adResources.getDrawable(context,
				ButtonType.TOOLBAR_FORWARD_BUTTON_DISABLE));
	}

	/**
	 * Replaces any earlier listener; only one receives clicks at a time.
	 */
	public void setOnButtonClickListener(ToolBarListener listener)
	{
		this.clickListener = listener;
	}
}
