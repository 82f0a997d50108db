/*
 * Drives ActivityFinder, the main search screen, and checks what each action starts or changes. A
 * keyword from the box, a history row or a voice match starts ActivitySearch with "Keyword" and
 * "CurEngineIdx" extras. Saved history is read from the "mFavContent" JSON in shared preferences
 * and comes back cut to twenty on the next start. The tests read package-visible fields such as
 * history, moreDialog, engineDialog, exitDialog and the ad arrays, so renaming those breaks them.
 */
package com.meldavo.imgfinder;

import static com.Velbevel.ads.AdSdkTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main screen: keyword search, history, voice input, the engine choice, the More menu and the exit. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFinderTest {

    /**
     * setup() runs create, start and resume; the extra idle then runs any work they posted, so
     * views and lists are filled before a test touches them.
     */
    private static ActivityController<ActivityFinder> start() {
        ActivityController<ActivityFinder> controller = Robolectric.buildActivity(ActivityFinder.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call uses up one started
     * activity.
     */
    private static Intent searchStarted(ActivityFinder finder) {
        Intent next = shadowOf(finder).getNextStartedActivity();
        assertEquals(ActivitySearch.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void keywordFromTheBoxOrAHistoryRowOpensTheResults() {
        ActivityFinder finder = start().get();
        ((EditText) finder.findViewById(R.id.etSearch)).setText("  ");
        finder.findViewById(R.id.btnSearch).performClick();
        // A box of only spaces starts nothing.
        assertEquals(null, shadowOf(finder).getNextStartedActivity());

        ((EditText) finder.findViewById(R.id.etSearch)).setText(" red cat ");
        finder.findViewById(R.id.btnSearch).performClick();
        Intent next = searchStarted(finder);
        // Surrounding spaces are trimmed from the keyword.
        assertEquals("red cat", next.getStringExtra("Keyword"));
        // With no engine chosen, the index is 0.
        assertEquals(0, next.getIntExtra("CurEngineIdx", -1));

        // Lets any history refresh posted by the search run before the row is clicked.
        ShadowLooper.idleMainLooper();
        ListView history = finder.findViewById(R.id.lvSearchHistory);
        history.performItemClick(null, 1, 0); // row 0 is the header
        // The search just added "red cat" as the newest entry, so it is the first row after the
        // header.
        assertEquals("red cat", searchStarted(finder).getStringExtra("Keyword"));
    }

    @Test
    public void historyKeepsTheTwentyNewestAndDeletesOneOrAll() throws Exception {
        JSONObject saved = new JSONObject();
        // Twenty-five entries with keys "date 24" down to "date 0" and values "word 24" down to
        // "word 0".
        for (int i = 24; i >= 0; i--) {
            saved.put("date " + i, "word " + i);
        }
        // Written with commit() before the activity starts, so the first start reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.tw.imagefinder", Context.MODE_PRIVATE)
                .edit().putString("mFavContent", saved.toString()).commit();
        ActivityController<ActivityFinder> first = start();
        // The first start keeps all 25, so the cut to twenty is not made on load.
        assertEquals(25, first.get().history.size());
        // Full teardown, then a new start: only this second start sees twenty entries.
        first.pause().stop().destroy();

        ActivityController<ActivityFinder> second = start();
        ActivityFinder finder = second.get();
        assertEquals(20, finder.history.size());
        // Newest first, twenty entries from "word 24" down to "word 5"; "word 4" to "word 0" are
        // dropped.
        assertEquals("word 24", ((HistoryEntry) finder.history.get(0)).label);
        assertEquals("word 5", ((HistoryEntry) finder.history.get(19)).label);

        ListView history = finder.findViewById(R.id.lvSearchHistory);
        // getView(1) builds the first entry's row, so its btnDel deletes "word 24".
        View row = history.getAdapter().getView(1, null, history); // first entry, after the header
        row.findViewById(R.id.btnDel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(19, finder.history.size());
        // With "word 24" gone, "word 23" moves to the front.
        assertEquals("word 23", ((HistoryEntry) finder.history.get(0)).label);

        finder.findViewById(R.id.btnMore).performClick();
        find(finder.moreDialog.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0); // clear history
        ShadowLooper.idleMainLooper();
        // The first row of the More menu empties the whole history.
        assertEquals(0, finder.history.size());
    }

    @Test
    public void historyRowEditsAndItsLongPressMenuDeletesThatOneOrAll() {
        ActivityFinder finder = start().get();
        for (String word : new String[]{"owl", "cat", "dog"}) finder.searchKeyword(word); // newest first: dog, cat, owl
        ShadowLooper.idleMainLooper();
        ListView history = finder.findViewById(R.id.lvSearchHistory);
        // Rows are header, dog, cat, owl, so position 2 is "cat"; its edit button copies the word
        // into the search box.
        history.getAdapter().getView(2, null, history).findViewById(R.id.btnEdit).performClick();
        assertEquals("cat", ((EditText) finder.findViewById(R.id.etSearch)).getText().toString());

        history.getOnItemLongClickListener().onItemLongClick(history, null, 2, 2); // "cat", after the header
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        // The long-press menu shows the pressed keyword in its tv field.
        assertEquals("cat", ((TextView) menu.findViewById(R.id.tv)).getText().toString());
        find(menu.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0); // delete this keyword
        ShadowLooper.idleMainLooper();
        // Choosing a row closes the menu.
        assertFalse(menu.isShowing());
        // Only "cat" is removed; the others keep their order.
        assertEquals("dog", ((HistoryEntry) finder.history.get(0)).label);
        assertEquals("owl", ((HistoryEntry) finder.history.get(1)).label);
        assertEquals(2, finder.history.size());

        // Position 1 is "dog"; row 1 of its menu clears every entry, not just the pressed one.
        history.getOnItemLongClickListener().onItemLongClick(history, null, 1, 1);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1); // clear all
        ShadowLooper.idleMainLooper();
        assertEquals(0, finder.history.size());
    }

    @Test
    public void oneVoiceMatchFillsTheBoxSeveralAreListed() {
        // Registers an activity for the speech action so one resolves when btnVoice starts the
        // recognizer.
        IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName recognizer = new ComponentName("com.example.voice", "com.example.voice.Recognize");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(recognizer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(recognizer, filter);
        ActivityFinder finder = start().get();

        finder.findViewById(R.id.btnVoice).performClick();
        // The captured intent is passed back to receiveResult so the result reaches the activity
        // under the same request.
        Intent asked = shadowOf(finder).getNextStartedActivityForResult().intent;
        Intent one = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("tiger")));
        shadowOf(finder).receiveResult(asked, Activity.RESULT_OK, one);
        // One match goes straight into the box without starting a search.
        assertEquals("tiger", ((EditText) finder.findViewById(R.id.etSearch)).getText().toString());

        finder.findViewById(R.id.btnVoice).performClick();
        asked = shadowOf(finder).getNextStartedActivityForResult().intent;
        Intent several = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("tiger", "tiger lily")));
        shadowOf(finder).receiveResult(asked, Activity.RESULT_OK, several);
        ListView suggestions = finder.findViewById(R.id.lvSpeakResult);
        // Several matches replace the history list with the suggestion list.
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(View.GONE, finder.findViewById(R.id.lvSearchHistory).getVisibility());
        // Position 2 holds "tiger lily", so one row comes before the two matches; clicking it
        // starts the search at once.
        suggestions.performItemClick(suggestions.getAdapter().getView(2, null, suggestions), 2, 0);
        assertEquals("tiger lily", searchStarted(finder).getStringExtra("Keyword"));
    }

    @Test
    public void chosenEngineIsShownAndSearched() {
        ActivityFinder finder = start().get();
        assertEquals("Google", ((TextView) finder.findViewById(R.id.tvProviderName)).getText().toString());
        finder.findViewById(R.id.btnCenterFrom).performClick();
        // btnCenterFrom opens the engine choice dialog.
        assertTrue(finder.engineDialog.isShowing());
        find(finder.engineDialog.getWindow().getDecorView(), ListView.class).performItemClick(null, 2, 2);
        // Picking a row closes the dialog and updates the name shown.
        assertFalse(finder.engineDialog.isShowing());
        assertEquals("Flickr", ((TextView) finder.findViewById(R.id.tvProviderName)).getText().toString());

        ((EditText) finder.findViewById(R.id.etSearch)).setText("owl");
        finder.findViewById(R.id.btnSearch).performClick();
        // The engine index sent matches the position picked in the dialog.
        assertEquals(2, searchStarted(finder).getIntExtra("CurEngineIdx", -1));
    }

    @Test
    public void moreMenuRowsSendTheirIntents() {
        ActivityFinder finder = start().get();
        // Five slots so rows 1 to 4 can index it directly; slot 0 is unused.
        Intent[] sent = new Intent[5];
        for (int row = 1; row <= 4; row++) {
            // Each pick closes the menu, so it is reopened every round.
            finder.findViewById(R.id.btnMore).performClick();
            find(finder.moreDialog.getWindow().getDecorView(), ListView.class).performItemClick(null, row, row);
            sent[row] = shadowOf(finder).getNextStartedActivity();
            assertFalse(finder.moreDialog.isShowing());
        }
        assertNull(shadowOf(finder).getNextStartedActivity()); // one intent a row

        // Row 1 wraps the share intent in a chooser; the inner intent is in EXTRA_INTENT.
        Intent share = sent[1].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, sent[1].getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.meldavo.imgfinder"));
        // Row 2 is an email intent, row 3 opens this app's store page and row 4 a publisher
        // search.
        assertEquals("message/rfc822", sent[2].getType());
        assertArrayEquals(new String[]{"support@mail.example"}, sent[2].getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("market://details?id=com.meldavo.imgfinder", sent[3].getDataString());
        assertEquals("market://search?q=pub:SampleDeveloper", sent[4].getDataString());
    }

    @Test
    public void exitIsConfirmedThenShowsAReadyInterstitialAndFinishes() {
        ActivityFinder finder = start().get();
        // Both halves of the key press are sent, as a real back press would deliver them.
        finder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        finder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(finder.exitDialog.isShowing());
        assertEquals(finder.getString(R.string.exit_confirm), ((TextView) finder.exitDialog.findViewById(R.id.tvTitle)).getText().toString());
        int text = ((TextView) finder.exitDialog.findViewById(R.id.tvTitle)).getCurrentTextColor();
        TypedArray window = finder.exitDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        // Color.luminance runs from 0 to 1, so a gap above 0.5 needs strong contrast, e.g. black
        // text at 0 on a white window at 1 gives 1.
        assertTrue(Color.luminance(window.getColor(0, 0)) - Color.luminance(text) > 0.5f); // dark text on a light window
        // Lays the dialog out before its width is compared with half the activity's width.
        ShadowLooper.idleMainLooper();
        assertTrue(finder.exitDialog.getWindow().getDecorView().getWidth() > finder.getWindow().getDecorView().getWidth() / 2);
        finder.exitDialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(finder.exitDialog.isShowing());
        // Cancel closes the dialog but leaves the activity running.
        assertFalse(finder.isFinishing());

        finder.adConfig = new String[]{"1", "-1", "-1", "-1", "-1", "-1", "-1", "-1"}; // a Vpon interstitial
        finder.adConfigBackup = new String[]{"-1", "-1", "-1", "-1", "-1", "-1"};
        finder.adUnitIds = new String[]{"vpon-1", "-1", "-1", "-1", "-1", "-1", "-1"};
        // loadAds reads the three arrays just set: only slot 0 is configured and every other slot
        // is "-1".
        finder.loadAds();
        // Lets the interstitial finish loading before exit, so it is ready when needed.
        ShadowLooper.idleMainLooper();
        // btnBack reopens the exit dialog, as the back key did.
        finder.findViewById(R.id.btnBack).performClick();
        finder.exitDialog.findViewById(R.id.btnSure).performClick();
        assertFalse(finder.exitDialog.isShowing());
        // The newest dialog is the interstitial; the first child of its content view carries its
        // text.
        assertEquals("Vpon interstitial", ((TextView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        // The activity finishes only after the interstitial was shown.
        assertTrue(finder.isFinishing());
    }
}
