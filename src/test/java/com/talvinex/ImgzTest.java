package com.talvinex;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View.MeasureSpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImgzTest {

    private static float[] values(Imgz view) {
        float[] v = new float[9];
        view.matrix.getValues(v);
        return v;
    }

    @Test
    public void fitsAndCentresTheBitmapOnMeasure() {
        Imgz view = new Imgz(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));

        float[] v = values(view);
        assertEquals(2f, v[Matrix.MSCALE_X], 0.001f);
        assertEquals(0f, v[Matrix.MTRANS_X], 0.001f);
        assertEquals(100f, v[Matrix.MTRANS_Y], 0.001f);
        assertEquals(1f, view.zoom, 0.001f);
    }
}
