/*
 * Boots the app as Android does, in native graphics mode on a fixed 360x640dp xhdpi screen so
 * drawing yields real pixels at a known size. It first checks that MyApplication has set up
 * ImageLoader and ACRA. It then builds the launcher activity named by the manifest's launch intent
 * and waits for its startup config before the first screenshot. It types the keyword, presses
 * search and replays the started intent to build ActivitySearch. Once the grid is filled and every
 * visible cover has finished loading, it takes the second screenshot.
 */
package com.meldavo.imgfinder;

import static com.Velbevel.ads.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.stream.IntStream;
import org.acra.ACRA;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.LoadingWebView;
import standin.StandIns;

/**
 * The start, run as Android runs the app: the Application from the manifest, then the
 * launcher activity. It is also the README's start command: it writes what the screen shows to
 * target/screenshots/start.png, types the keyword (-Dkeyword=..., default "cat"), searches and
 * writes the results screen to target/screenshots/search.png; no result fails it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = LoadingWebView.class)
public class AppStartTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    /**
     * Draws the laid-out decor view into a bitmap of the same size. The view must already be laid
     * out: a zero width or height makes createBitmap throw.
     */
    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name);
        // Creates target/screenshots on first use. The PNG write must report success, or the test
        // fails.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void startsTheLauncherActivityAndSearches() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(ACRA.getErrorReporter());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the manifest, not named in code, and the result is then
        // cast to ActivityFinder, so the manifest must keep pointing at it.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityFinder finder = (ActivityFinder) Robolectric.buildActivity(launcher, launch).setup().get();
        await(() -> finder.adUnitIds != null); // the startup config is applied
        screenshot(finder, "start.png");
        assertEquals("Google", ((TextView) finder.findViewById(R.id.tvProviderName)).getText().toString());

        ((EditText) finder.findViewById(R.id.etSearch)).setText(System.getProperty("keyword", "cat"));
        finder.findViewById(R.id.btnSearch).performClick();
        // The results screen is built from the very intent the main screen started, so the keyword
        // and engine extras are the ones the app itself sent.
        Intent search = shadowOf(finder).getNextStartedActivity();
        ActivitySearch results = Robolectric.buildActivity(ActivitySearch.class, search).setup().get();
        GridView grid = results.findViewById(R.id.gvSearchList);
        await(() -> grid.getCount() > 0); // no result for the keyword fails here
        // The grid must have laid out cells, and ImageLoader must have no pending URI for any
        // visible ivCover. Only then does the screenshot show loaded images rather than
        // placeholders.
        await(() -> grid.getChildCount() > 0 && IntStream.range(0, grid.getChildCount()).allMatch(i ->
                ImageLoader.getInstance().getLoadingUriForView((ImageView) grid.getChildAt(i).findViewById(R.id.ivCover)) == null));
        screenshot(results, "search.png");
    }
}
