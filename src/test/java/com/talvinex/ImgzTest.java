/*
 * Robolectric tests for the Imgz view that check its state through its own fields (matrix, zoom,
 * touchMode) rather than by drawing. The tests can read those fields because they sit in the same
 * package. The first test sets a bitmap, measures the view to a fixed size, and checks that the
 * image is scaled to fit and centred. The second test builds multi-pointer MotionEvents with the
 * touch helper and dispatches them in the order Android would deliver them. It then checks the
 * touch mode after a second finger lands and again after it lifts.
 */
package com.talvinex;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Robolectric supplies working Bitmap, Matrix and MotionEvent classes on the JVM. The plain
 * Application keeps the app's own application class from starting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImgzTest {

    /**
     * Copies the view's 3x3 matrix into an array so that the tests can index it with
     * Matrix.MSCALE_X, MTRANS_X and MTRANS_Y.
     */
    private static float[] values(Imgz view) {
        float[] v = new float[9];
        view.matrix.getValues(v);
        return v;
    }

    @Test
    public void fitsAndCentresTheBitmapOnMeasure() {
        Imgz view = new Imgz(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Both dimensions are EXACTLY 400, so the view is 400 by 400 whatever size it would ask
        // for.
        view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));

        float[] v = values(view);
        // At scale 2 the 200 by 100 bitmap becomes 400 by 200. It fills the width, so the left
        // offset is 0. The 200 spare pixels of height split evenly, putting the top at 100.
        assertEquals(2f, v[Matrix.MSCALE_X], 0.001f);
        assertEquals(0f, v[Matrix.MTRANS_X], 0.001f);
        assertEquals(100f, v[Matrix.MTRANS_Y], 0.001f);
        // zoom stays 1 while the matrix scale is 2, so zoom is not the matrix scale itself.
        assertEquals(1f, view.zoom, 0.001f);
    }

    /** An event with one pointer per x, y pair. */
    private static MotionEvent touch(int action, float... xy) {
        // Each x, y pair makes one pointer, and a trailing odd value is dropped. Pointer ids run
        // 0, 1, … in argument order.
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times, meta and button state, device, edge flags, source and flags are all 0, and the
        // precisions are 1. Only the action and the pointers matter to the view.
        return MotionEvent.obtain(0, 0, action, pointers.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aSecondFingerZoomsAndLiftingItEndsTheZoom() {
        Imgz view = new Imgz(RuntimeEnvironment.getApplication(), null);
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN or POINTER_UP refers
        // to the second pointer.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 200, 200));
        assertEquals(2, view.touchMode);
        // As on a device, the up event still lists the lifting pointer. The view must drop it
        // itself.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 100, 100, 200, 200));
        assertEquals(0, view.touchMode); // one finger left does not pan a fitted image
    }
}
