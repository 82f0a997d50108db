package com.talvinex;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/*
 * Touch event listener implements the onTouch() method. Gets a view instance and a touch event as parameters,
 * which are passed in by the system when a touch event occurs. 
 *
 */

class ImgzTouchListener implements View.OnTouchListener{

	final Imgz imgz;
	
	ImgzTouchListener(Imgz imgz) {
		this.imgz = imgz;
	}
	
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// The detector sees every event first, so onScaleBegin can set touchMode to 2 before the
		// switch reads it.
		imgz.scaleDetector.onTouchEvent(motionEvent);
		// x and y are the translation before this event's movement is applied.
		imgz.matrix.getValues(imgz.matrixValues);
		float x = imgz.matrixValues[Matrix.MTRANS_X]; //get current x	
		float y = imgz.matrixValues[Matrix.MTRANS_Y]; //get current y
		PointF curPoint = new PointF(motionEvent.getX(), motionEvent.getY()); 
		
		switch(motionEvent.getActionMasked()){ //get event type, without the pointer index
		
		case MotionEvent.ACTION_DOWN: {
			imgz.lastPoint.set(motionEvent.getX(), motionEvent.getY());
			imgz.downPoint.set(imgz.lastPoint);
			imgz.touchMode = 1;
			break;
		}
		
		case MotionEvent.ACTION_POINTER_DOWN: {
			imgz.lastPoint.set(motionEvent.getX(), motionEvent.getY());
			imgz.downPoint.set(imgz.lastPoint);
			imgz.touchMode = 2;
			break;
		}
		
		case MotionEvent.ACTION_MOVE: {
			// Two-finger mode always moves. One finger only pans once zoomed past minZoom, so a
			// fitted image stays put.
			if ((imgz.touchMode == 2) || (imgz.touchMode == 1 && imgz.zoom > imgz.minZoom)) {//if finger dragging
				//calculate distance moved
				float distanceX = curPoint.x - imgz.lastPoint.x;
				float distanceY = curPoint.y - imgz.lastPoint.y;
				float zoomWidth = Math.round(imgz.displayWidth * imgz.zoom);
				float zoomHeight = Math.round(imgz.displayHeight * imgz.zoom);

				// When the zoomed image is narrower than the view, horizontal movement is dropped
				// and only y is clamped. The next branch does the same for height. Otherwise both
				// axes are kept within [-maxOffset, 0].
				if (zoomWidth < imgz.viewWidth) { //when view width less than screen width
					distanceX = 0;
					if ((y + distanceY) > 0) { //top edge
						// Example: y = -10 and distanceY = 30 would give 20, so distanceY becomes
						// 10 and the top edge stops at 0.
						distanceY = -y;
					} else if ((y + distanceY) < -imgz.maxOffsetY) { //bottom edge
						distanceY = -(y + imgz.maxOffsetY);
					}
				} else if (zoomHeight < imgz.viewHeight) { //when view height less that screen height
					distanceY = 0;
					if ((x + distanceX) > 0) { //left edge
						distanceX = -x;
					} else if ((x + distanceX) < -imgz.maxOffsetX) { //right edge
						distanceX = -(x + imgz.maxOffsetX);
					}
				} else {
					if ((x + distanceX) > 0) { //left edge
						distanceX = -x;
					} else if ((x + distanceX) < -imgz.maxOffsetX) { //right edge
						distanceX = -(x + imgz.maxOffsetX);
					}
	
					if ((y + distanceY) > 0) { //top edge
						distanceY = -y;
					} else if ((y + distanceY) < -imgz.maxOffsetY) { //bottom edge
						distanceY = -(y + imgz.maxOffsetY);
					}		                	
				}
				imgz.matrix.postTranslate(distanceX, distanceY);
				// lastPoint advances only when a move is applied.
				imgz.lastPoint.set(curPoint.x, curPoint.y); //update last touched point
			}
			break;
		}
		
		case MotionEvent.ACTION_POINTER_UP: {
			imgz.touchMode = 0;
			break;
		}
		
		case MotionEvent.ACTION_UP: {
			imgz.touchMode = 0;
			int xDiff = (int) Math.abs(curPoint.x - imgz.downPoint.x);
			int yDiff = (int) Math.abs(curPoint.y - imgz.downPoint.y);
			// A tap is a release less than 3 px from downPoint on both axes.
			if (xDiff < 3 && yDiff < 3) {
				imgz.performClick(); //handle click here
			}
			break;
		}
		}
		
		imgz.setImageMatrix(imgz.matrix);
		imgz.invalidate();
		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}
}
