/*
 * Tests the main screen's startup config, its update dialog and the in-app APK download. The
 * config comes from the blog host first, then the config server, then built-in defaults. Tests
 * move down that order by adding hosts to StandIns.DOWN, and they change what the server publishes
 * through ConfigServer.PUBLISHED. restore() undoes both after each test. started() returns only
 * once adUnitIds is set, the sign that a config has been applied.
 */
package com.meldavo.imgfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.Velbevel.ads.AdSdkTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ConfigServer;
import standin.StandIns;

/** The main screen's startup config, the update dialog and the in-app APK download. */
@RunWith(RobolectricTestRunner.class)
public class StartupConfigTest {

    /**
     * JUnit makes a new instance for each test, so this copy always holds the published values
     * from before that test's changes.
     */
    private final Map<String, String> published = new HashMap<>(ConfigServer.PUBLISHED);

    @BeforeClass
    public static void startServers() {
        StandIns.start();
    }

    @After
    public void restore() {
        // Puts changed keys back and brings both hosts up again, so the next test starts from the
        // first source in the order.
        ConfigServer.PUBLISHED.putAll(published);
        StandIns.DOWN.remove("blog.example");
        StandIns.DOWN.remove("config.example");
    }

    /** The main screen once its startup config has been applied. */
    private static ActivityFinder started() {
        ActivityFinder finder = Robolectric.buildActivity(ActivityFinder.class).setup().get();
        await(() -> finder.adUnitIds != null);
        return finder;
    }

    @Test
    public void configComesFromTheBlogThenTheServerThenTheDefaults() throws Exception {
        ConfigServer.PUBLISHED.put("pname", "com.example.published");
        ActivityFinder blog = started();
        // startCount grows by one on each start, so the second screen reads 2. prefsValues[8]
        // carries the published package name.
        assertEquals(1, blog.startCount);
        assertEquals("com.example.published", blog.prefsValues[8]);
        // With the published version equal to app_version, no update dialog is made.
        assertNull(blog.updateDialog); // the published version is this one

        StandIns.DOWN.add("blog.example");
        ActivityFinder server = started();
        assertEquals(2, server.startCount);
        assertEquals("com.example.published", server.prefsValues[8]);

        StandIns.DOWN.add("config.example");
        ActivityFinder defaults = started();
        // With both hosts down, the defaults give the app's own package, its app_version string
        // and seven ad unit ids.
        assertEquals("com.meldavo.imgfinder", defaults.prefsValues[8]);
        assertEquals(defaults.getString(R.string.app_version), defaults.prefsValues[0]);
        assertEquals(7, defaults.adUnitIds.length);
    }

    @Test
    public void newerVersionOpensTheStoreOrDownloadsTheApk() throws Exception {
        ConfigServer.PUBLISHED.put("ver", "2.0");
        // A newer published version with uFlag "1" shows the t3 text. Confirming opens the store
        // page for the package and dismisses the dialog.
        ConfigServer.PUBLISHED.put("uFlag", "1");
        ActivityFinder store = started();
        assertTrue(store.updateDialog.isShowing());
        assertEquals(store.getString(R.string.t3), ((TextView) store.updateDialog.findViewById(R.id.tv1)).getText().toString());
        store.updateDialog.findViewById(R.id.btnSure).performClick();
        assertEquals("market://details?id=com.meldavo.imgfinder", shadowOf(store).getNextStartedActivity().getDataString());
        assertFalse(store.updateDialog.isShowing());

        // A uFlag of comma-separated fields, "sup", the APK URL, the file name and an HTML
        // message, downloads the APK instead. The message is shown with its tags rendered, so only
        // the text remains.
        ConfigServer.PUBLISHED.put("uFlag", "sup,http://config.example/apk/ifinder-2.0.apk,ifinder-2.0.apk,<b>Version 2.0</b> is out");
        ActivityFinder apk = started();
        assertEquals("Version 2.0 is out", ((TextView) apk.updateDialog.findViewById(R.id.tv1)).getText().toString());
        apk.updateDialog.findViewById(R.id.btnSure).performClick();
        // The download runs in the background, so the test waits for the install intent it ends
        // with.
        await(() -> shadowOf(apk).peekNextStartedActivity() != null);
        Intent install = shadowOf(apk).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "imgf/ifinder-2.0.apk"), file);
        try (ZipFile zip = new ZipFile(file)) {
            assertNotNull(zip.getEntry("assets/version.txt"));
        }
    }
}
