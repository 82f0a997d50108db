package com.talvinex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView drawn through matrix. zoom is measured relative to the fit scale set in onMeasure, so
 * 1 means the whole image fits the view.
 */
public class Imgz extends ImageView{

	Matrix matrix = new Matrix();
	int touchMode = 0; //touch mode void(0), drag(1) or zoom(2);
	float[] matrixValues;
	PointF lastPoint = new PointF();
	PointF downPoint = new PointF();
	ScaleGestureDetector scaleDetector;
	Context context;
	float minZoom = 1f;
	float maxZoom = 4f;
	float zoom = 1f;
	float maxOffsetX;
	float maxOffsetY;
	float offsetX;
	float offsetY;
	float displayWidth;
	float displayHeight;
	float viewWidth;
	float viewHeight;
	float imageWidth;
	float imageHeight;

	/*
	 * This class' Constructor receives a context and attribute set from the application, which is 
	 * then sent to the super constructor of ImageView.
	 * The context is saved and a new scale gesture detector instance is created. It's constructed with
	 * 2 parameters: the current context and an OnScaleGestureListener as the scale event receiver.
	 * The method then sets the scale type to MATRIX and attaches an OnTouchListener.
	 * 
	 */
	public Imgz(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setClickable(true);
		this.context = context;

		scaleDetector = new ScaleGestureDetector(context, new ImgzScaleListener(this));
		// The first onMeasure replaces this with setScale, so this translate lasts only until the
		// first measure.
		matrix.setTranslate(1f, 1f);
		matrixValues = new float[9];
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);

		setOnTouchListener(new ImgzTouchListener(this));
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// bm must not be null. These sizes are the divisors of the fit scale in onMeasure.
		imageWidth = bm.getWidth();
		imageHeight = bm.getHeight();
	}

	public void setMaxZoom(float max) {
		maxZoom = max;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Example: a 1080x1920 view and a 2000x1000 image give scaleX 0.54 and scaleY 1.92. Scale
		// is 0.54, so the image shows as 1080x540 and offsetY is (1920-540)/2 = 690.
		float scaleX = viewWidth / imageWidth;
		float scaleY = viewHeight / imageHeight;
		float scale = Math.min(scaleX, scaleY);
		matrix.setScale(scale, scale);
		setImageMatrix(matrix);
		// Every measure resets zoom to 1 and the image to the centred fit, dropping any earlier
		// pan or zoom.
		zoom = 1f;

		offsetY = (viewHeight - (scale * imageHeight));
		offsetX = (viewWidth - (scale * imageWidth));
		offsetY /= 2;
		offsetX /= 2;
		matrix.postTranslate(offsetX, offsetY);
		displayWidth = viewWidth - (offsetX * 2);
		displayHeight = viewHeight - (offsetY * 2);
		// ImgzScaleListener.onScale recomputes these whenever zoom changes. The drag and pinch
		// clamps treat -maxOffset as the most negative translation allowed.
		maxOffsetX = viewWidth * zoom - viewWidth - (2 * offsetX * zoom);
		maxOffsetY = viewHeight * zoom - viewHeight - (2 * offsetY * zoom);
		setImageMatrix(matrix);
	}
}
