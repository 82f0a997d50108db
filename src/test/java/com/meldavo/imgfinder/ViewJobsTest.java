/*
 * Tests the image viewer ActivityShow, the saved albums ActivityFav, an album's photos
 * ActivityFavPhoto, ServiceDownload, the settings screens and the ACRA crash mail. album() writes
 * real PNG files under IFinder/<folder> with rising modification times, which lets the tests check
 * newest-first order. viewer(), tap() and tapRow() idle the main looper after acting, so posted
 * work has run before any assertion. Deletes are confirmed through the dialog's btnSure, and
 * leaving with back() must return RESULT_OK so the calling screen reloads.
 */
package com.meldavo.imgfinder;

import static com.Velbevel.ads.AdSdkTest.await;
import static com.Velbevel.ads.AdSdkTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.acra.ACRA;
import org.acra.CrashReportDialog;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import standin.StandIns;

/** The viewer, the saved albums and photos, the download service, settings, crash mail. */
@RunWith(RobolectricTestRunner.class)
public class ViewJobsTest {
	/**
	 * A valid image, made once, written into every album file so that decoding it succeeds.
	 */
	private static byte[] png;

	@BeforeClass
	public static void servers() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An 8x8 RGB image, all black, encoded as PNG by the JVM's ImageIO.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
		png = out.toByteArray();
		StandIns.start();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static File dayFolder(String name) {
		// Albums use fixed folder names, so they never mix with today's folder that saves write
		// into.
		return new File(Environment.getExternalStorageDirectory(), "IFinder/" + name);
	}

	/** An album folder of n photos, p0 oldest. */
	private static File album(String name, int n) throws Exception {
		File dir = dayFolder(name);
		dir.mkdirs();
		for (int i = 0; i < n; i++) {
			File f = new File(dir, "p" + i + ".jpg");
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write(png);
			}
			// Times are 1,000,000 ms times (i + 1), so p0 is oldest and p(n-1) newest. With 2
			// photos, p1 is listed first.
			f.setLastModified(1000000L * (i + 1));
		}
		return dir;
	}

	private static ArrayList<TypeFeed> feeds(int n) {
		ArrayList<TypeFeed> list = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			TypeFeed f = new TypeFeed();
			f.imageUrl = "http://img.example/" + (1001 + i) + ".png"; // the stand-in catalogue's images
			f.title = "photo " + i;
			list.add(f);
		}
		return list;
	}

	private static ActivityController<ActivityShow> viewer(ArrayList<TypeFeed> list) {
		// Remote mode: the results reach the viewer through the "com.tw.imagefinder.feedlist"
		// extra, and the first page is set up in posted work that the idle runs.
		Intent i = new Intent(app(), ActivityShow.class).putExtra("CurEngineIdx", 0)
				.putParcelableArrayListExtra("com.tw.imagefinder.feedlist", list);
		ActivityController<ActivityShow> c = Robolectric.buildActivity(ActivityShow.class, i).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	/** A finger press on the middle of the view, through the activity as the screen sends it. */
	private static void tap(Activity a, View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The centre of the view in window coordinates, where the activity's touch dispatch looks
		// for its target.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make a tap, not a drag. Sending them
		// through the activity also runs its own touch handling, which matters for the bar check
		// below.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void back(Activity a) {
		// Calls onKeyDown directly, so the screen's own back handling runs and sets the result
		// code.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void viewerPagesAndPlayStartsAndStopsTheSlideshow() {
		ActivityController<ActivityShow> c = viewer(feeds(3));
		ActivityShow a = c.get();
		// Position over total, counted from 1.
		assertEquals("1/3", a.feedInfoText.getText().toString());
		tap(a, a.findViewById(R.id.btnGoRight));
		assertEquals("2/3", a.feedInfoText.getText().toString());

		View play = a.findViewById(R.id.btnPlay);
		tap(a, play);
		assertNotNull(a.slideshowTimer);
		assertEquals(View.VISIBLE, a.bottomBar.getVisibility()); // the press is the button's only
		// The slideshow holds a wake lock. The second tap stops the timer and releases it, the
		// third starts them again, and pausing the screen must release the lock too.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		tap(a, play);
		assertNull(a.slideshowTimer);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		tap(a, play);
		c.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	/** Opens the viewer's More menu with its button and taps a row; returns the intent it started, if any. */
	private static Intent moreRow(ActivityShow a, int row) {
		tap(a, a.findViewById(R.id.btnMore));
		// After the tap the dialog must be closed, and the row may start at most one activity: a
		// second started intent fails the null check.
		find(a.moreDialog.getWindow().getDecorView(), ListView.class).performItemClick(null, row, row);
		assertFalse(a.moreDialog.isShowing());
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertNull(shadowOf(a).getNextStartedActivity());
		return sent;
	}

	@Test
	public void viewerMoreMenuRowsEachDoTheirJobOnce() throws Exception {
		ArrayList<TypeFeed> list = feeds(2);
		TypeFeed feed = list.get(0);
		feed.pageUrl = "http://img.example/p/1001.html";
		ActivityShow a = viewer(list).get();
		View page = (View) a.pagerAdapter.views.get(0);
		ImageView iv = page.findViewById(R.id.iv);
		// Waits for the first page's image. The bitmap is then cleared, so row 0 can show that it
		// puts back the same loaded bitmap.
		await(() -> page.findViewById(R.id.lnLoading).getVisibility() == View.GONE);
		Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		iv.setImageDrawable(null);
		assertNull(moreRow(a, 0));
		assertSame(shown, ((BitmapDrawable) iv.getDrawable()).getBitmap());
		// Row 1 shares through a chooser. Rows 2, 3 and 6 open dialogs, while rows 4 and 5 open
		// the page and image URLs.
		assertEquals(feed.imageUrl, moreRow(a, 1).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
		assertNull(moreRow(a, 2));
		assertTrue(a.downloadDialog.isShowing());
		assertEquals(feed.title, a.downloadHolder.nameView.getText().toString());
		assertNull(moreRow(a, 3));
		assertEquals(feed.imageUrl, ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvFromImgUrl)).getText().toString());
		assertEquals(feed.pageUrl, moreRow(a, 4).getDataString());
		assertEquals(feed.imageUrl, moreRow(a, 5).getDataString());
		assertNull(moreRow(a, 6));
		// Row 6 opens the duration dialog. Choosing its row 2 sets durationIndex to 2.
		find(a.durationDialog.getWindow().getDecorView(), ListView.class).performItemClick(null, 2, 2);
		assertEquals(2, a.durationIndex);
	}

	@Test
	public void viewerSavesTheCurrentImageInTodaysFolder() throws Exception {
		ActivityShow a = viewer(feeds(1)).get();
		tap(a, a.findViewById(R.id.btnMore));
		// Calls the menu listener directly with row 2, the save row, after the menu is open.
		new ShowMoreMenuListener(a).onItemClick(null, null, 2, 2);
		File day = dayFolder(new SimpleDateFormat("MM-dd-yyyy").format(new Date()));
		// The single saved file takes its .png extension from the URL. A media scanner broadcast
		// then tells the gallery about it.
		await(() -> day.list() != null && day.list().length == 1);
		assertTrue(day.list()[0].endsWith(".png"));
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(b -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(b.getAction())));
	}

	@Test
	public void viewerAlbumModeNewestFirstSharesAndDeletesWithResultOk() throws Exception {
		File dir = album("01-02-2020", 2);
		// Album mode: IsRemote false, plus the folder and start index. photoList is read from disk
		// newest first, so p1.jpg is at index 0.
		Intent i = new Intent(app(), ActivityShow.class).putExtra("IsRemote", false)
				.putExtra("FolderName", "01-02-2020").putExtra("FeedIdx", 0);
		ActivityShow a = Robolectric.buildActivity(ActivityShow.class, i).setup().get();
		await(() -> a.pagerAdapter != null);
		assertEquals("p1.jpg", a.photoList.get(0).name);

		tap(a, a.findViewById(R.id.btnMore));
		// Row 0 shares the current photo as a file stream.
		new ShowMoreMenuListener(a).onItemClick(null, null, 0, 0);
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("p1.jpg"));

		tap(a, a.findViewById(R.id.btnMore));
		// Row 1 deletes it after confirmation. Both the list and the pager must drop to one page.
		new ShowMoreMenuListener(a).onItemClick(null, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		await(() -> a.photoList.size() == 1 && a.pagerAdapter.getCount() == 1);
		assertFalse(new File(dir, "p1.jpg").exists());
		back(a);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void albumsNewestFirstFooterIgnoredAlbumSharedAndDeleted() throws Exception {
		File older = album("01-01-2020", 1), newer = album("01-03-2020", 2);
		// Folder times are set after album() writes the files, because adding files updates a
		// folder's time. The empty folder is not listed, so the count is 2.
		older.setLastModified(1000000L);
		newer.setLastModified(2000000L);
		dayFolder("01-04-2020").mkdirs();
		ActivityFav a = Robolectric.buildActivity(ActivityFav.class).setup().get();
		await(() -> a.favAdapter != null);
		assertEquals(2, a.favAdapter.getCount());
		assertEquals("01-03-2020", ((AlbumInfo) a.favAdapter.items.get(0)).name);

		// Index 2 is the ad footer after the two albums. It must not react to taps.
		assertFalse(a.listView.getAdapter().isEnabled(2)); // the ad footer row takes no taps

		new FolderLongClickListener(a).onItemLongClick(a.listView, null, 0, 0);
		((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		assertEquals(Set.of(Uri.fromFile(new File(newer, "p0.jpg")), Uri.fromFile(new File(newer, "p1.jpg"))),
				new HashSet<>(share.getParcelableArrayListExtra(Intent.EXTRA_STREAM)));

		new FolderLongClickListener(a).onItemLongClick(a.listView, null, 0, 0);
		ListView menu = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// Row 1 deletes the album after confirmation. The folder goes and the header count drops
		// to 1.
		menu.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		await(() -> a.favAdapter.getCount() == 1);
		assertFalse(newer.exists());
		assertEquals("Albums:1", a.rightInfoText.getText().toString());
	}

	@Test
	public void albumPhotosOpenInTheViewerAndSelectedOnesAreSharedAndDeleted() throws Exception {
		File dir = album("01-05-2020", 3);
		Intent i = new Intent(app(), ActivityFavPhoto.class).putExtra("FolderName", "01-05-2020");
		ActivityFavPhoto a = Robolectric.buildActivity(ActivityFavPhoto.class, i).setup().get();
		await(() -> a.photoAdapter != null);
		// Newest first, so with three photos p2.jpg is at index 0.
		assertEquals("p2.jpg", ((PhotoInfo) a.photoAdapter.items.get(0)).name);

		a.photoGrid.performItemClick(null, 1, 1);
		Intent viewer = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ActivityShow.class.getName(), viewer.getComponent().getClassName());
		assertFalse(viewer.getBooleanExtra("IsRemote", true));
		// Tapping a photo opens the viewer for a result, in local mode, at the tapped index.
		assertEquals(1, viewer.getIntExtra("FeedIdx", -1));

		a.shareButton.performClick();
		// In share mode the tapped photos are sent in tap order, so positions 0 and 2 give p2 then
		// p0.
		a.photoGrid.performItemClick(null, 0, 0);
		a.photoGrid.performItemClick(null, 2, 2);
		a.sureButton.performClick();
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		assertEquals(List.of(Uri.fromFile(new File(dir, "p2.jpg")), Uri.fromFile(new File(dir, "p0.jpg"))),
				share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		a.findViewById(R.id.btnSelCancel).performClick();

		a.findViewById(R.id.btnMore).performClick();
		// More row 1 switches to delete selection. Deleting positions 0 and 2 leaves only p1.jpg.
		new PhotoMoreMenuListener(a).onItemClick(null, null, 1, 1);
		a.photoGrid.performItemClick(null, 0, 0);
		a.photoGrid.performItemClick(null, 2, 2);
		assertEquals(2, a.photoAdapter.selectedCount);
		a.sureButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnSure).performClick();
		await(() -> a.photoAdapter.getCount() == 1);
		assertEquals("p1.jpg", ((PhotoInfo) a.photoAdapter.items.get(0)).name);
		back(a);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void photoMenuDeleteAlsoTellsTheAlbumListToRefresh() throws Exception {
		File dir = album("01-06-2020", 2);
		Intent i = new Intent(app(), ActivityFavPhoto.class).putExtra("FolderName", "01-06-2020");
		ActivityFavPhoto a = Robolectric.buildActivity(ActivityFavPhoto.class, i).setup().get();
		await(() -> a.photoAdapter != null);
		// Menu row 1 on position 0 deletes the newest photo, p1.jpg. The RESULT_OK that follows is
		// what makes the album list refresh.
		a.photoGrid.getOnItemLongClickListener().onItemLongClick(a.photoGrid, null, 0, 0);
		ListView menu = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		menu.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		await(() -> a.photoAdapter.getCount() == 1);
		assertFalse(new File(dir, "p1.jpg").exists());
		back(a);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void serviceSavesTheListWithANotificationThatOpensTheAlbums() {
		Intent i = new Intent(app(), ServiceDownload.class)
				.putParcelableArrayListExtra("com.meldavo.imgfinder.downloadlist", feeds(2));
		ServiceDownload s = Robolectric.buildService(ServiceDownload.class, i).create().get();
		// onHandleIntent runs on the test thread, so both files are saved by the time it returns.
		// The wake lock is held until onDestroy.
		s.onHandleIntent(i);
		File day = dayFolder(new SimpleDateFormat("MM-dd-yyyy").format(new Date()));
		assertEquals(2, day.list().length);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The notification's content intent opens the album list.
		assertEquals(ActivityFav.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		s.onDestroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	/** A row of a settings screen tapped, as its list hands it to the preference. */
	private static void tapRow(PreferenceActivity screen, int row) {
		// Idles first so the settings list has its rows before one is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		screen.getListView().performItemClick(null, row, row);
	}

	/** The screen that the last tap started, which must be of the given type, built from its intent. */
	private static <T extends Activity> T opened(Activity from, Class<T> type) {
		// Takes the next started intent, fails if it targets another screen, and builds that
		// screen from the intent.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void settingsFromTheMoreMenuClearTheCacheAndSetTheDurationAndTheNextSearchesFilters() throws Exception {
		ActivityFinder finder = Robolectric.buildActivity(ActivityFinder.class).setup().get();
		finder.findViewById(R.id.btnMore).performClick();
		// Row 5 of the main screen's More menu opens the settings.
		find(finder.moreDialog.getWindow().getDecorView(), ListView.class).performItemClick(null, 5, 5);
		ActivitySetting s = opened(finder, ActivitySetting.class);
		File junk = new File(s.getCacheDir(), "junk");
		junk.createNewFile();
		// Clearing the cache removes its files and then shows "Cleared". The duration value set
		// next is read by a later viewer.
		tapRow(s, 1); // Clear cache
		await(() -> !junk.exists() && "Cleared".equals(ShadowToast.getTextOfLatestToast()));
		((ListPreference) s.findPreference("DurationIdx")).setValue("2");

		tapRow(s, 3); // Google search filters
		ActivityGoogleSetting g = opened(s, ActivityGoogleSetting.class);
		((ListPreference) g.findPreference("GSize")).setValue("2");
		tapRow(s, 4); // Bing search filters
		ActivityBingSetting b = opened(s, ActivityBingSetting.class);
		((ListPreference) b.findPreference("BSize")).setValue("3");

		ActivitySearchTest.search("cat", 0);
		assertTrue(StandIns.lastRequest("www.google.com").getQuery().contains("tbs=isz:m"));
		ActivitySearchTest.search("cat", 1);
		assertTrue(StandIns.lastRequest("www.bing.com").getQuery().contains("filterui:imagesize-large"));
		assertEquals(2, viewer(feeds(1)).get().durationIndex);
	}

	@Test
	public void crashShowsTheDialogAndConfirmMailsTheReport() throws Exception {
		// ACRA is set up once a process: set it up again on this test's application
		ReflectionHelpers.setStaticField(ACRA.class, "mApplication", null);
		((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
		ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
		// Reporting an exception starts CrashReportDialog from the application. Confirming it
		// starts a mail to the configured address, and the mail text contains the exception's
		// message.
		ACRA.getErrorReporter().handleException(new RuntimeException("boom"));
		await(() -> shadowApp.peekNextStartedActivity() != null);
		Intent dialog = shadowApp.getNextStartedActivity();
		assertEquals(CrashReportDialog.class.getName(), dialog.getComponent().getClassName());

		Robolectric.buildActivity(CrashReportDialog.class, dialog).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> shadowApp.peekNextStartedActivity() != null);
		Intent mail = shadowApp.getNextStartedActivity();
		assertEquals("crash-reports@mail.example", mail.getData().getSchemeSpecificPart());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
	}
}
