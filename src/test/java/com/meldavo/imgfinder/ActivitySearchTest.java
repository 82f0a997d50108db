/*
 * Drives the results screen, ActivitySearch, against the local servers that StandIns.start() runs.
 * It covers results for each engine, paging on scroll, the More filters, switching engines, the
 * long-press item menu and saving images. Every test builds the screen through started or search.
 * Both wait until loadingFlag clears, so resultList and the count text are final before any
 * assertion. The tests share StandIns.DOWN, StandIns.lastRequest per host, the
 * "com.tw.imagefinder" preferences and today's save folder. Because files pile up in that folder
 * across tests, saves are checked as a before-and-after file count. ViewJobsTest reuses search.
 */
package com.meldavo.imgfinder;

import static com.Velbevel.ads.AdSdkTest.await;
import static com.Velbevel.ads.AdSdkTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** The results screen against the stand-in engines. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchTest {

    @BeforeClass
    public static void servers() {
        // Runs once for the class, before any screen is built, so every engine's host answers from
        // the first search.
        StandIns.start();
    }

    /**
     * Builds the screen as an intent would open it: the "Keyword" and "CurEngineIdx" extras select
     * the search, and setup() runs create, start and resume. The controller is returned, not the
     * activity, so a caller can drive the lifecycle later, as the filter test does with pause().
     */
    static ActivityController<ActivitySearch> started(String keyword, int engine) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearch.class)
                .putExtra("Keyword", keyword).putExtra("CurEngineIdx", engine);
        ActivityController<ActivitySearch> controller = Robolectric.buildActivity(ActivitySearch.class, intent).setup();
        // Polls until the first page has arrived. Asserting before this would race the load and
        // could see a null or half-filled resultList.
        await(() -> !controller.get().loadingFlag);
        return controller;
    }

    static ActivitySearch search(String keyword, int engine) {
        return started(keyword, engine).get();
    }

    /**
     * The count shown in tvSearchCount. The engine loop checks only its prefix, while the empty
     * search expects exactly "0".
     */
    static String count(ActivitySearch search) {
        return ((TextView) search.findViewById(R.id.tvSearchCount)).getText().toString();
    }

    @Test
    public void everyEngineShowsResultsAndAnUnknownWordShowsNone() {
        // The engine list comes from the engine_name array, so each index the results screen
        // accepts is searched and failures are labelled with the engine's name.
        String[] engines = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.engine_name);
        for (int engine = 0; engine < engines.length; engine++) {
            ActivitySearch search = search("cat", engine);
            assertTrue(engines[engine], search.resultList != null && search.resultList.size() > 0);
            // With 8 results, for example, the text must begin with "8".
            assertTrue(engines[engine] + " " + count(search), count(search).startsWith(search.resultList.size() + ""));
            TypeFeed first = (TypeFeed) search.resultList.get(0);
            assertTrue(engines[engine] + " " + first.imageUrl, first.imageUrl.startsWith("http"));
        }
        // A keyword with no match: tvNoResult repeats the keyword and the count reads "0".
        ActivitySearch none = search("zebra unicorn", 0);
        assertEquals("No result for zebra unicorn",
                ((TextView) none.findViewById(R.id.tvNoResult)).getText().toString());
        assertEquals("0", count(none));
    }

    @Test
    public void anEngineThatIsDownGivesNoResult() {
        // Marks the host of engine 5 as failing. The finally block takes it off again, so later
        // searches on that engine still get answers.
        StandIns.DOWN.add("www.smugmug.com");
        try {
            ActivitySearch search = search("cat", 5);
            // A failed engine leaves resultList null rather than empty.
            assertEquals(null, search.resultList);
            assertEquals("No result for cat", ((TextView) search.findViewById(R.id.tvNoResult)).getText().toString());
        } finally {
            StandIns.DOWN.remove("www.smugmug.com");
        }
    }

    @Test
    public void scrollingLoadsPagesUntilAnEmptyOneThenStops() {
        ActivitySearch search = search("animal", 0);
        GridView grid = search.findViewById(R.id.gvSearchList);
        // Each pass reports a scroll whose visible and total counts both equal the rows shown,
        // which is the end of the grid. That triggers the next page, and the loop waits for
        // loadingMore to clear. The cap of 20 passes ends the loop if allLoaded is never set.
        for (int i = 0; i < 20 && !search.searchAdapter.allLoaded; i++) {
            int shown = search.resultList.size();
            search.searchAdapter.scrollListener.onScroll(grid, 0, shown, shown);
            await(() -> !search.searchAdapter.loadingMore);
        }
        assertTrue(search.searchAdapter.allLoaded);
        // Page one holds 8 results and page two 1. The next request, ijn=2, comes back empty and
        // sets allLoaded, which is why the last query must end with it.
        assertEquals(9, search.resultList.size()); // the catalogue's animals, on two pages of 8
        assertEquals("9", count(search));
        java.net.URI last = StandIns.lastRequest("www.google.com");
        assertTrue(last.getQuery(), last.getQuery().endsWith("ijn=2"));
        // Once allLoaded is set, a further end-of-grid scroll must send nothing. The identity
        // check proves that no newer request was recorded for the host.
        search.searchAdapter.scrollListener.onScroll(grid, 0, 9, 9);
        assertTrue(last == StandIns.lastRequest("www.google.com"));
    }

    static int occurrences(String text, String part) {
        // The limit -1 keeps trailing empty pieces, and the quote makes the part literal. For
        // example, "qft=a&qft=" splits on "qft=" into ["", "a&", ""], giving 3 - 1 = 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void filtersAreSentOnceKeptAndReset() {
        ActivitySearch google = search("cat", 0);
        google.findViewById(R.id.btnMore).performClick();
        Spinner size = google.moreDialog.findViewById(R.id.sp2);
        // Picks size position 1 by calling the spinner's listener directly. The next assertion
        // expects that position to send tbs=isz:l.
        size.getOnItemSelectedListener().onItemSelected(size, null, 1, 1);
        google.moreDialog.findViewById(R.id.btnSearch).performClick();
        await(() -> !google.loadingFlag);
        assertTrue(StandIns.lastRequest("www.google.com").getQuery().contains("tbs=isz:l"));
        // Defaults resets googleSettings, so the size slot, index 1, goes back to 0.
        google.moreDialog.findViewById(R.id.btnDefault).performClick();
        assertEquals(0, google.googleSettings[1]);

        // The controller is kept so the screen can be paused at the end, which is when the Bing
        // filter is stored.
        ActivityController<ActivitySearch> bingScreen = started("cat", 1);
        ActivitySearch bing = bingScreen.get();
        bing.findViewById(R.id.btnMore).performClick();
        Spinner bingSize = bing.moreDialog.findViewById(R.id.sp2);
        bingSize.getOnItemSelectedListener().onItemSelected(bingSize, null, 3, 3);
        bing.moreDialog.findViewById(R.id.btnSearch).performClick();
        await(() -> !bing.loadingFlag);
        GridView grid = bing.findViewById(R.id.gvSearchList);
        int shown = bing.resultList.size();
        // Loads the next page so the filter can be checked on a paged request as well as on the
        // first one.
        bing.searchAdapter.scrollListener.onScroll(grid, 0, shown, shown);
        await(() -> !bing.searchAdapter.loadingMore);
        String query = StandIns.lastRequest("www.bing.com").getQuery();
        // The paged request must carry the filter exactly once. A filter appended again on each
        // page would give a count of 2 in the two checks below.
        assertTrue(query, query.contains("first=31"));
        assertEquals(query, 1, occurrences(query, "qft="));
        assertEquals(query, 1, occurrences(query, "filterui:imagesize-large"));

        // Pausing stores the Bing size under BSize as the chosen spinner position, 3.
        bingScreen.pause();
        assertEquals(3, RuntimeEnvironment.getApplication().getSharedPreferences("com.tw.imagefinder", 0).getInt("BSize", -1));
    }

    @Test
    public void anotherEngineReplacesTheResults() {
        ActivitySearch search = search("dog", 0);
        // btnCenterFrom opens providerDialog. Row 2 is Flickr: the provider label shows " Flickr"
        // with a leading space, and the search reruns on that engine.
        search.findViewById(R.id.btnCenterFrom).performClick();
        find(search.providerDialog.getWindow().getDecorView(), ListView.class).performItemClick(null, 2, 2);
        assertEquals(" Flickr", ((TextView) search.findViewById(R.id.tvProviderName)).getText().toString());
        await(() -> !search.loadingFlag);
        assertTrue(StandIns.lastRequest("api.flickr.com").getQuery().contains("text=dog"));
        // Every result must come from the new engine, so no Google result may be left in the list.
        for (Object feed : search.resultList) {
            assertTrue(((TypeFeed) feed).imageUrl, ((TypeFeed) feed).imageUrl.contains("static.flickr.com"));
        }
    }

    /** The item menu of a result, long-pressed on the results grid of either results screen. */
    static ListView itemMenu(Activity screen, int position) {
        // Calls the long-click listener with a real cell from the adapter, so a listener that
        // reads its view gets one. The menu is the ListView inside the newest alert dialog, which
        // works for either results screen.
        GridView grid = screen.findViewById(R.id.gvSearchList);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(position, null, grid), position, position);
        return find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class);
    }

    static File savedFolder() {
        // Today's folder, IFinder/ plus the date as MM-dd-yyyy under external storage, which is
        // where single and batch saves are written.
        return new File(Environment.getExternalStorageDirectory(), "IFinder/" + new SimpleDateFormat("MM-dd-yyyy").format(new Date()));
    }

    @Test
    public void itemMenuRowsOpenShareSaveAndSearchByImage() {
        ActivitySearch search = search("cat", 0);
        TypeFeed feed = (TypeFeed) search.resultList.get(0);
        ListView menu = itemMenu(search, 0);
        // Six rows. Each row is tapped on a freshly long-pressed menu: 0 shows the image in a
        // dialog, 1 opens the page URL, 2 opens the image URL, 3 saves, 4 shares and 5 searches by
        // image.
        assertEquals(6, menu.getAdapter().getCount());
        menu.performItemClick(null, 0, 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        itemMenu(search, 0).performItemClick(null, 1, 1);
        assertEquals(feed.pageUrl, shadowOf(search).getNextStartedActivity().getDataString());
        itemMenu(search, 0).performItemClick(null, 2, 2);
        assertEquals(feed.imageUrl, shadowOf(search).getNextStartedActivity().getDataString());
        itemMenu(search, 0).performItemClick(null, 4, 4);
        // Share starts a chooser. The real send intent is inside it as EXTRA_INTENT and carries
        // the image URL as text.
        Intent share = shadowOf(search).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(feed.imageUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        itemMenu(search, 0).performItemClick(null, 5, 5);
        Intent byImage = shadowOf(search).getNextStartedActivity();
        assertEquals(ActivitySByImg.class.getName(), byImage.getComponent().getClassName());
        assertEquals(feed.imageUrl, byImage.getStringExtra("IMGURL"));

        // Before the first save the folder may not exist, so it counts as 0 files.
        int before = savedFolder().exists() ? savedFolder().list().length : 0;
        itemMenu(search, 0).performItemClick(null, 3, 3);
        assertTrue(search.downloadDialog.isShowing());
        // Waits for the one save to end either way, then checks that it succeeded and added
        // exactly one file.
        await(() -> search.downloadHolder.finished + search.downloadHolder.failed == 1);
        assertEquals(1, search.downloadHolder.finished);
        assertEquals(before + 1, savedFolder().list().length);
    }

    /** The animal results, all selected and being saved, once the first image is saved. */
    static ActivitySearch savingAllAnimals() {
        // Enters selection mode, selects every result and confirms. The method returns once the
        // first image is saved, so the batch is still running for the caller.
        ActivitySearch search = search("animal", 0);
        search.findViewById(R.id.btnDownload).performClick();
        search.findViewById(R.id.btnSelAll).performClick();
        search.findViewById(R.id.btnSelSure).performClick();
        await(() -> search.downloadHolder.finished > 0);
        return search;
    }

    @Test
    public void selectedImagesAreSavedAndTheRestGoesToTheService() {
        ActivitySearch search = search("cat", 0);
        GridView grid = search.findViewById(R.id.gvSearchList);
        search.findViewById(R.id.btnDownload).performClick();
        // With nothing selected, confirming opens no download dialog, so the field stays null.
        search.findViewById(R.id.btnSelSure).performClick(); // nothing selected yet: nothing to save
        assertEquals(null, search.downloadDialog);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        // The confirm button shows how many results are selected.
        assertEquals("Save(2)", ((TextView) search.findViewById(R.id.btnSelSure)).getText().toString());
        int before = savedFolder().exists() ? savedFolder().list().length : 0;
        search.findViewById(R.id.btnSelSure).performClick();
        TextView state = search.downloadDialog.findViewById(R.id.tvState);
        // The state text reaches its final "N finished  M failed" form only when the batch ends.
        // Here that is "2 finished  0 failed".
        await(() -> state.getText().toString().endsWith("failed"));
        assertEquals("2 finished  0 failed", state.getText().toString());
        assertEquals(before + 2, savedFolder().list().length);

        ActivitySearch many = savingAllAnimals();
        // Closing the dialog mid-batch hands the unsaved rest to ServiceDownload. The handed list
        // must end with the last result, and the intent must carry SAMPSIZE.
        many.downloadDialog.findViewById(R.id.btnClose).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent rest = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServiceDownload.class.getName(), rest.getComponent().getClassName());
        ArrayList<TypeFeed> handed = rest.getParcelableArrayListExtra("com.meldavo.imgfinder.downloadlist");
        assertTrue(handed.size() > 0);
        assertEquals(((TypeFeed) many.resultList.get(many.resultList.size() - 1)).imageUrl, handed.get(handed.size() - 1).imageUrl);
        assertTrue(rest.hasExtra("SAMPSIZE"));
    }

    @Test
    public void stopEndsTheBatchAfterTheCurrentImage() {
        ActivitySearch search = savingAllAnimals();
        search.downloadDialog.findViewById(R.id.btnCancel).performClick();
        // After Stop, the image in the current slot is allowed to finish. Fewer than 9 images end
        // up processed, and a toast with stop_hint1 in its custom tv view explains why.
        await(() -> !search.downloadHolder.downloading[search.downloadHolder.currentSlot]);
        assertTrue(search.downloadHolder.finished + search.downloadHolder.failed < 9);
        assertEquals(search.getString(R.string.stop_hint1),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void flickrSavesTheOriginalSize() {
        // On engine 2, saving first asks the Flickr API for the photo's sizes. The photo id is the
        // file name up to its first underscore: "123_abc.jpg" gives "123".
        ActivitySearch search = search("cat", 2);
        TypeFeed feed = (TypeFeed) search.resultList.get(0);
        itemMenu(search, 0).performItemClick(null, 3, 3);
        await(() -> search.downloadHolder.finished + search.downloadHolder.failed == 1);
        assertEquals(1, search.downloadHolder.finished);
        String sizes = StandIns.lastRequest("api.flickr.com").getQuery();
        String id = android.net.Uri.parse(feed.imageUrl).getLastPathSegment().split("_")[0];
        assertTrue(sizes, sizes.contains("method=flickr.photos.getSizes") && sizes.contains("photo_id=" + id));
    }
}
