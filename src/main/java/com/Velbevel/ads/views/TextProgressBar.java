/*
 * Stacks a 30 dp square ProgressBar above a small percentage label, both centred horizontally.
 * initViews builds and adds the bar before the label because the label's layout rule refers to the
 * bar's id. setProgress keeps the two in step.
 */
package com.Velbevel.ads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Velbevel.utils.ViewUtils;

public class TextProgressBar extends RelativeLayout
{
	private ProgressBar bar;
	private TextView percentText;
	private Context context;

	public TextProgressBar(Context context)
	{
		super(context);
		this.context = context;
		initViews();
	}

	public TextProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public TextProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews()
	{
		bar = new ProgressBar(context);
		layoutBar();
		addView(bar);

		percentText = new TextView(context);
		layoutText();
		addView(percentText);
	}

	private void layoutBar()
	{
		RelativeLayout.LayoutParams barParams;
		int width;
		int height;
		
		// The label is placed BELOW id 10, so the bar must keep this id.
		bar.setId(10);
		// A maximum of 100 lets a progress value serve directly as a percent. Example:
		// setProgress(42) fills 42 of 100 and shows "42%".
		bar.setMax(100);
		
		width = (int) ViewUtils.dpToPx(30, context);
		height = (int) ViewUtils.dpToPx(30, context);
		
		barParams = new RelativeLayout.LayoutParams(width,
				height);
		barParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		bar.setLayoutParams(barParams);
	}

	private void layoutText()
	{
		// The size is converted from 10 sp to pixels here and set in pixel units, so it is not
		// scaled a second time.
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ViewUtils.spToPx(10, context));
		percentText.setText("0%");

		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParams.addRule(RelativeLayout.BELOW, 10);

		percentText.setLayoutParams(textParams);
	}

	public void setProgress(int progress)
	{
		bar.setProgress(progress);
		percentText.setText(progress + "%");
	}
}
