/*
 * Shows the photos of one folder, named by the "FolderName" extra, in a grid of 3 columns in
 * portrait or 5 in landscape. reloadPhotos hides the grid and loads on a new LoadPhotosThread. The
 * handler is built from PhotoHandlerCallback with this activity. A selection bar drives an adapter
 * action mode: mode 1 confirms deletion of the selected photos, mode 2 shares them, and -1 leaves
 * selection. The "IsShowInfo" toggle is read in onCreate and written back in onPause. When a child
 * screen reports RESULT_OK, the photos reload and this screen later returns RESULT_OK to its own
 * caller. Ad setup follows the same preference rules as the folder list, but it reads banner entry
 * 3.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.AdHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class ActivityFavPhoto extends ActivityCommon implements View.OnClickListener {
	AlertDialog dialog = null;
	String folderName = "";
	ArrayList photoList = null;
	PhotoGridAdapter photoAdapter;
	PhotoManager photoManager;

	ImageButton shareButton;
	private ImageButton backButton;
	private ImageButton moreButton;
	private ImageButton detailButton;
	private LinearLayout adContainer;
	// for ads
	private AdHelper adHelper;
	private TextView folderNameText;
	GridView photoGrid;
	LinearLayout loadingLayout;
	TextView rightInfoText;
	/**
	 * columnWidth is the screen width divided by the current column count.
	 */
	int columnWidth;
	AlertDialog moreDialog;

	LinearLayout contentLayout;
	LinearLayout bottomSpace;
	LinearLayout selectBar;
	TextView selTipText;
	LinearLayout selButtonBar;
	Button sureButton;
	private Button cancelButton;
	/**
	 * shouldRefresh is set once a child screen has changed something, so that goBack reports
	 * RESULT_OK.
	 */
	Boolean shouldRefresh = false;
	Handler handler = new Handler(new PhotoHandlerCallback(this));

	/**
	 * barAnimations is created lazily on the first share tap.
	 */
	AnimSet barAnimations;
	private String idsArray, idLoop;
	private InterstitialAd interstitialAd;
	private String[] bannerParts;
	private String adEnabled, interstitialAdId;
	private String bannerConfig;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 999 && resultCode == RESULT_OK) {
			shouldRefresh = true;
			reloadPhotos();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.content_fav_photo);
		loadPrefs();
		// The extras are read before the title is set. The views are bound first so that
		// folderNameText exists.
		readIntentExtras();
		initViews();
		folderNameText.setText(" " + folderName);
		setGridColumns(photoGrid, this.isPortrait() ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE);
		photoManager = new PhotoManager(this);
		reloadPhotos();
		// The interstitial is only loaded when the "IAD" preference enables it
		if ("1".equals(adEnabled)) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(interstitialAdId);
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.setAdListener(new PhotoAdListener(this));
			interstitialAd.loadAd(adRequest);
		} 
		int bannerIndex = 0;
		try {
			// This screen uses "BANNER" entry 3. A missing or non-numeric entry gives 0.
			bannerIndex = Integer.parseInt(bannerParts[3], 10);
		} catch (Exception e) {
			bannerIndex = 0;
		}
		// -1 disables the banner; a positive value picks an id from the "IDSARR" list
		if (bannerIndex != -1) {
			if (adHelper != null)
				adHelper.onDestroy();
			String[] ids = idLoop.split("-");
			adHelper = new AdHelper(idsArray, ids[1], adContainer, this);
			String adId = "-1";
			// bannerIndex is 1-based, so 1 picks the first id in "IDSARR".
			if (bannerIndex > 0) {
				adId = idsArray.split(",")[bannerIndex - 1];
			}
			adHelper.getADView(bannerIndex, adId);
		}
		super.onCreate(savedInstanceState);
	}
	public void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	private void loadPrefs() {
		SharedPreferences prefs = getSharedPreferences("com.tw.imagefinder",MODE_PRIVATE);
		bannerConfig = prefs.getString("BANNER", defaultBannerTypes);
		idLoop = prefs.getString("IDLOOP", defaultAdOrder);
		idsArray = prefs.getString("IDSARR", adKeys);
		bannerParts = bannerConfig.split(",");
		adEnabled = prefs.getString("IAD", "-1");
		interstitialAdId = prefs.getString("IADID",
				adUnitId);
		// A missing key gives false. This overrides the field's initial value of true.
		showInfo = prefs.getBoolean("IsShowInfo",false);
	}
	/**
	 * commit writes the flag synchronously. It is called from onPause, so the details toggle
	 * survives leaving the screen.
	 */
	private void savePrefs() {
		SharedPreferences prefs = getSharedPreferences("com.tw.imagefinder",MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean("IsShowInfo", showInfo).commit(); 
	}
	final void reloadPhotos() {
		if (photoGrid.isShown()) {
			photoGrid.setVisibility(View.INVISIBLE);
		}
		if (!loadingLayout.isShown()) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		new Thread(new LoadPhotosThread(this)).start();
	}

	private void initViews() {
		adContainer = findViewById(R.id.lnAdContainer);
		backButton = findViewById(R.id.btnBack);
		moreButton = findViewById(R.id.btnMore);
		detailButton = findViewById(R.id.btnDetail);
		shareButton = findViewById(R.id.btnShare);
		loadingLayout = findViewById(R.id.lnLoading);
		folderNameText = findViewById(R.id.tvFolderName);
		photoGrid = findViewById(R.id.gvPhotoList);
		rightInfoText = findViewById(R.id.tvPhotoRightInfo);
		contentLayout = findViewById(R.id.lnConrent);
		bottomSpace = findViewById(R.id.lnBottomSpace);
		selectBar = findViewById(R.id.lnChoseBar);
		selTipText = findViewById(R.id.tvSelTip);
		selButtonBar = findViewById(R.id.lnSelBtnBar);
		sureButton = findViewById(R.id.btnSelSure);
		cancelButton = findViewById(R.id.btnSelCancel);
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
		photoGrid.setOnItemLongClickListener(new PhotoItemLongClickListener(this));
	}

	/**
	 * index selects from the adapter's items and titles the dialog with that photo's name.
	 * PhotoItemMenuListener gets the index and the dialog to act on "share" (position 0) or
	 * "delete" (position 1).
	 */
	void showItemMenu(final int index) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		View titleView = createTitleView(
				((PhotoInfo) photoAdapter.items.get(index)).name,
				alertDialog, 0, null, -1);
		alertDialog.setCustomTitle(titleView);
		ListView menuList = new ListView(this);
		menuList.setSelector(R.drawable.list_selector_1);
		menuList.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, new String[] {
						getString(R.string.share),
						getString(R.string.str_delete) }));
		menuList
				.setOnItemClickListener(new PhotoItemMenuListener(this, index, alertDialog));
		alertDialog.setView(menuList);
		alertDialog.show();
	}

	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			folderName = extras.getString("FolderName");
		}
	}

	@Override
	protected void onPause() {
		if (adHelper != null)
			adHelper.onPause();
		// Saving here persists the showInfo toggle each time the screen loses focus.
		savePrefs();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adHelper != null)
			adHelper.onResume();
	}

	@Override
	protected void onDestroy() {
		try {
			if (adHelper != null)
				adHelper.onDestroy();
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	boolean showInfo = true;

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btnBack:
			goBack();
			break;
		case R.id.btnMore:
			showMoreMenu();
			break;
		case R.id.btnDetail:
			// Flipping showInfo only takes effect when the adapter redraws its cells. The adapter
			// may be null before the first load.
			showInfo = !showInfo;
			if (photoAdapter != null)
				photoAdapter.notifyDataSetChanged();
			break;
		case R.id.btnShare:
			// Sharing starts only when there are photos. If a selection is already active, for
			// example delete mode 1, it is cleared to -1 before mode 2 is set.
			if (photoList != null && photoList.size() > 0 && photoAdapter != null) {
				if (barAnimations == null) {
					barAnimations = new AnimSet();
				}
				if (selectBar.isShown()) {
					photoAdapter.setActionMode(-1);
				}
				photoAdapter.setActionMode(2);
			}
			break;
		case R.id.btnSelSure:
			// The confirm button acts on the current mode: 1 asks to delete, 2 shares, and any
			// other mode does nothing.
			if (photoAdapter.actionMode == 1) {
				deleteImages(photoAdapter.getSelectedItems());
			} else if (photoAdapter.actionMode == 2) {
				shareImages(photoAdapter.getSelectedItems());
			}
			break;
		case R.id.btnSelCancel:
			photoAdapter.setActionMode(-1);
			break;
		default:
			break;
		}

	}
	/**
	 * Only paths that still exist as regular files are shared. For example, with 3 selected and
	 * one removed from disk, 2 URIs are sent. If none remain, or no chooser can start, a toast is
	 * shown.
	 */
	private void shareImages(ArrayList photos) {
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		ArrayList imageUris = new ArrayList();
		int size = photos != null ? photos.size() : 0;
		for (int i = 0; i < size; i++) {
			File file = new File(((PhotoInfo) photos.get(i)).path);
			if (file.exists() && file.isFile()) {
				imageUris.add(Uri.fromFile(file));
			}
		}
		if (imageUris.size() > 0) {
			intent.putExtra(Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.share));
			intent.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.shareby));
			intent.setType("image/*");
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
					imageUris);
			try {
				startActivity(Intent.createChooser(intent, getResources()
						.getString(R.string.share)));
			} catch (Exception exception) {
				showToast(getString(R.string.swrong));
				exception.printStackTrace();
			}
		} else {
			showToast(getString(R.string.swrong));
		}
	}

	/**
	 * A null or empty selection does nothing. For 4 photos, the title reads the confirm text, then
	 * "4", then the "of image" text. DeleteConfirmListener receives the list and the dialog.
	 */
	private void deleteImages(ArrayList photos) {
		if (photos != null && photos.size() != 0) {
			int size = photos.size();
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			TextView titleView = (TextView) createTitleView(getString(R.string.str_deleteconfirm1) + size
					+ getString(R.string.ofimage), null, 1, null, -1);
			titleView.setTextSize(20.0f);
			alertDialog.setCustomTitle(titleView);
			alertDialog.setView(createButtonView(new DeleteConfirmListener(this, photos, alertDialog), alertDialog, 3));
			alertDialog.show();
		}
	}

	private void goBack() {
		if (adHelper != null) {
			adHelper.mIsStop = true;
		}
		if (imageLoader != null) {
			imageLoader.stop();
			imageLoader.clearMemoryCache();
		}
		// RESULT_OK tells the caller that the folder contents changed.
		if (shouldRefresh) {
			ActivityFavPhoto.this.setResult(RESULT_OK);
		}
		ActivityFavPhoto.this.finish();
	}

	/**
	 * The width is split by integer division. For example, 1080 pixels in portrait gives 1080/3 =
	 * 360 per column, and 1920 in landscape gives 1920/5 = 384.
	 */
	private void setGridColumns(GridView gridView, int orientation) {
		int cellWidth = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
			cellWidth /= 3;
		else
			cellWidth /= 5;
		this.columnWidth = cellWidth;
		gridView.setColumnWidth(this.columnWidth);
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
			gridView.setNumColumns(3);
		else
			gridView.setNumColumns(5);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Any other orientation keeps the current grid.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			setGridColumns(photoGrid, Configuration.ORIENTATION_LANDSCAPE);
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			setGridColumns(photoGrid, Configuration.ORIENTATION_PORTRAIT);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Any orientation other than landscape, or a failure to read it, counts as portrait.
	 */
	private boolean isPortrait() {
		try {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				return false;
		} catch (Exception exception) {
			return true;
		}
		return true;
	}

	/**
	 * The dialog is built once and reused. A showing dialog is dismissed before it is shown again.
	 */
	private void showMoreMenu() {
		if (this.moreDialog == null) {
			this.moreDialog = new AlertDialog.Builder(this).create();
			RelativeLayout layout = new RelativeLayout(this);
			View titleView = createTitleView(
					this.getString(R.string.more), null, 1, null, -1);
			this.moreDialog.setCustomTitle(titleView);
			ListView menuList = new ListView(this);
			menuList.setSelector(R.drawable.list_selector_1);
			menuList.setCacheColorHint(Color.TRANSPARENT);
			menuList.setFastScrollEnabled(true);
			menuList.setPadding(0, 0, 0, 20);
			String[] items = this.getResources().getStringArray(
					R.array.funs4_name);
			ArrayAdapter adapter = new ArrayAdapter(this,
					android.R.layout.simple_list_item_1, items);
			menuList.setAdapter(adapter);
			menuList.setOnItemClickListener(new PhotoMoreMenuListener(this));
			View buttonView = createButtonView(null, this.moreDialog, 2);
			layout.addView(menuList);
			layout.addView(buttonView);
			this.moreDialog.setView(layout);
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			buttonView.setLayoutParams(buttonParams);
			ViewGroup.MarginLayoutParams listParams = (ViewGroup.MarginLayoutParams) menuList
					.getLayoutParams();
			listParams.setMargins(0, 0, 0,
					dipToPx(this, 42.0F));
		} else if (this.moreDialog.isShowing()) {
			this.moreDialog.dismiss();
		}
		this.moreDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first leaves selection mode before closing the screen
			if (this.selectBar.isShown()) {
				this.photoAdapter.setActionMode(-1);
				// Returning true consumes the key, so the screen stays open after leaving
				// selection.
				return true;
			}
			this.goBack();
		}
		return super.onKeyDown(keyCode, event);
	}
}
