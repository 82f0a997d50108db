/*
 * Opens ActivitySByImg with an image URL in the "IMGURL" extra and checks the search-by-image
 * screen. The first test takes a real URL from a keyword search, then checks the results, the
 * count text, the request path and saving through the item menu and batch download. It then starts
 * a new search from a result. The second test expects the no-result text for an image the server
 * does not know. Both wait in byImage until the screen settles.
 */
package com.meldavo.imgfinder;

import static com.Velbevel.ads.AdSdkTest.await;
import static com.meldavo.imgfinder.ActivitySearchTest.itemMenu;
import static com.meldavo.imgfinder.ActivitySearchTest.savedFolder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** Search by image. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySByImgTest {

    @BeforeClass
    public static void servers() {
        // Runs once for the class, before either test.
        StandIns.start();
    }

    static ActivitySByImg byImage(String imageUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySByImg.class).putExtra("IMGURL", imageUrl);
        ActivitySByImg screen = Robolectric.buildActivity(ActivitySByImg.class, intent).setup().get();
        // Waits for either outcome, so one helper serves both the result and the no-result test.
        await(() -> screen.resultList != null || screen.noResultView.isShown());
        return screen;
    }

    @Test
    public void similarImagesAreShownSavedAndSearchedOn() {
        // A URL from a keyword result is one the server can find similar images for.
        String cat = ((TypeFeed) ActivitySearchTest.search("cat", 0).resultList.get(0)).imageUrl;
        ActivitySByImg screen = byImage(cat);
        assertEquals(cat, ((TextView) screen.findViewById(R.id.tvSearchKey)).getText().toString());
        assertTrue(screen.resultList.size() > 0);
        int found = screen.resultList.size();
        // The count reads found/total, e.g. "12/12" when all twelve results are shown.
        assertEquals(found + "/" + found, ((TextView) screen.findViewById(R.id.tvSearchCount)).getText().toString());
        // The last request to the search host must have gone to the search-by-image path.
        assertTrue(StandIns.lastRequest("www.google.com").getPath().equals("/searchbyimage"));

        GridView grid = screen.findViewById(R.id.gvSearchList);
        // Result rows here carry no "more" button.
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.lnInfoWrapper).getVisibility()); // no "more" button
        ListView menu = itemMenu(screen, 0);
        // The folder may not exist before the first save, in which case the count starts at 0.
        int before = savedFolder().exists() ? savedFolder().list().length : 0;
        // Row 3 of the item menu saves the image, which a toast confirms and which adds one file.
        menu.performItemClick(null, 3, 3);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Image saved.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv)).getText().toString());
        assertEquals(before + 1, savedFolder().list().length);

        // btnDownload starts selection mode, the grid click selects result 0 and btnSelSure starts
        // the download.
        screen.findViewById(R.id.btnDownload).performClick();
        grid.performItemClick(null, 0, 0);
        screen.findViewById(R.id.btnSelSure).performClick();
        TextView state = screen.downloadDialog.findViewById(R.id.tvState);
        // The state text ends with "failed" only in its final summary, written with two spaces.
        await(() -> state.getText().toString().endsWith("failed"));
        assertEquals("1 finished  0 failed", state.getText().toString());
        // Downloading the same image again adds a second file rather than replacing the first.
        assertEquals(before + 2, savedFolder().list().length);

        // Row 5 starts a new search-by-image using that result's URL.
        itemMenu(screen, 0).performItemClick(null, 5, 5);
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(((TypeFeed) screen.resultList.get(0)).imageUrl, again.getStringExtra("IMGURL"));
    }

    @Test
    public void anUnknownImageGivesTheNoResultText() {
        // The no-result text ends with the searched URL.
        ActivitySByImg screen = byImage("http://img.example/none.jpg");
        assertEquals("No result for http://img.example/none.jpg",
                ((TextView) screen.findViewById(R.id.tvNoResult)).getText().toString());
    }
}
