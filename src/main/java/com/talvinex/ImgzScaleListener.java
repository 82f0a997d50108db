/*
 * Pinch-zoom callbacks that write straight into an Imgz view's state: touchMode, zoom,
 * maxOffsetX/Y and matrix. onScale multiplies zoom by the gesture factor, clamps it, recomputes
 * the pan bounds, scales the matrix and, when shrinking, pulls the translation back inside those
 * bounds. ImgzTouchListener feeds each event to the detector and then applies the matrix.
 */
package com.talvinex;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

/*
 * Scale listener extends ScaleGestureDetector's SimpleOnScaleGestureListener (from Android API).
 * Implements 2 callback methods, onScaleBegin and onScale
 * 
 */

class ImgzScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
	final Imgz imgz;
	
	ImgzScaleListener(Imgz imgz){
		this.imgz = imgz;
	}
	
	public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
		// Mode 2 makes ImgzTouchListener pan on moves even at minimum zoom.
		imgz.touchMode = 2;
		return true;
	}
	
	public boolean onScale(ScaleGestureDetector scaleDetector) {
		
		float scaleFactor = scaleDetector.getScaleFactor(); //get scale factor's value
		float origScale = imgz.zoom; //store zoom value before changing it
		imgz.zoom *= scaleFactor; //apply scale factor to zoom
		
		if (imgz.zoom > imgz.maxZoom) { //if zoom exceeds max zoom
			imgz.zoom = imgz.maxZoom;
			// Recomputed so the matrix lands exactly on the limit: zoom 3.5 times 1.2 is 4.2,
			// clamped to 4, so the factor becomes 4/3.5, about 1.14.
			scaleFactor = imgz.maxZoom / origScale;
		} else if (imgz.zoom < imgz.minZoom) { //if zoom is below min zoom
			imgz.zoom = imgz.minZoom;
			scaleFactor = imgz.minZoom / origScale;
		}

		imgz.maxOffsetX = imgz.viewWidth * imgz.zoom - imgz.viewWidth - (2 * imgz.offsetX * imgz.zoom);
		imgz.maxOffsetY = imgz.viewHeight * imgz.zoom - imgz.viewHeight - (2 * imgz.offsetY * imgz.zoom);

		// While either zoomed dimension still fits inside the view, scale around the view centre;
		// otherwise around the fingers' focus point.
		if ((imgz.displayWidth * imgz.zoom) <= imgz.viewWidth || (imgz.displayHeight * imgz.zoom) <= imgz.viewHeight) {
			imgz.matrix.postScale(scaleFactor, scaleFactor, imgz.viewWidth / 2, imgz.viewHeight / 2);
			if (scaleFactor < 1) {
				imgz.matrix.getValues(imgz.matrixValues);
				float x = imgz.matrixValues[Matrix.MTRANS_X];
				float y = imgz.matrixValues[Matrix.MTRANS_Y];
				if (scaleFactor < 1) {
					// Shrinking only corrects the axis that overflows the view; translation is
					// kept within zero and minus the max offset.
					if (Math.round(imgz.displayWidth * imgz.zoom) < imgz.viewWidth) {
						if (y < -imgz.maxOffsetY) {
							imgz.matrix.postTranslate(0, -(y + imgz.maxOffsetY));
						} else if (y > 0) {
							imgz.matrix.postTranslate(0, -y);
						}
					} else {
						if (x < -imgz.maxOffsetX) { 
							imgz.matrix.postTranslate(-(x + imgz.maxOffsetX), 0);
						} else if (x > 0) {
							imgz.matrix.postTranslate(-x, 0);
						}
					}
				}
			}
		}else {
			imgz.matrix.postScale(scaleFactor, scaleFactor, scaleDetector.getFocusX(), scaleDetector.getFocusY());
			imgz.matrix.getValues(imgz.matrixValues);
			float x = imgz.matrixValues[Matrix.MTRANS_X];
			float y = imgz.matrixValues[Matrix.MTRANS_Y];
			if (scaleFactor < 1) {
				if (x < -imgz.maxOffsetX) {
					imgz.matrix.postTranslate(-(x + imgz.maxOffsetX), 0);
				} else if (x > 0) {
					imgz.matrix.postTranslate(-x, 0);
				}
				if (y < -imgz.maxOffsetY) {
					imgz.matrix.postTranslate(0, -(y + imgz.maxOffsetY));
				} else if (y > 0) {
					imgz.matrix.postTranslate(0, -y);
				}
			}			
		}
		return true;
	}
}
