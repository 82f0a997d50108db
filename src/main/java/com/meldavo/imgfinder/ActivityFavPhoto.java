package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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

/**
 * Grid of the photos in one favourites folder. Action mode 1 selects photos for deletion and mode
 * 2 for sharing.
 */
public class ActivityFavPhoto extends ActivityCommon implements View.OnClickListener {
	AlertDialog dialog = null;
	String folderName = "";
	ArrayList photoList = null;
	PhotoGridAdapter photoAdapter;
	PhotoManager loader;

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
	int columnWidth;
	AlertDialog moreDialog;

	LinearLayout contentLayout;
	LinearLayout bottomSpace;
	LinearLayout selectBar;
	TextView selTipText;
	LinearLayout selButtonBar;
	Button sureButton;
	private Button cancelButton;
	Boolean shouldRefresh = false;
	Handler handler = new Handler(new PhotoHandlerCallback(this));

	AnimSet barAnimations;
	private String idsArray, idLoop2;
	private InterstitialAd interstitialAd;
	private String[] bannerParts;
	private String adEnabled, adUnitId3;
	private String bannerIds;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 999 && resultCode == RESULT_OK) {
			// Marks a change, so goBack reports RESULT_OK to the caller.
			shouldRefresh = true;
			reloadPhotos();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.content_fav_photo);
		loadPrefs();
		// Reads the folder name before initViews; it is shown right after.
		readIntentExtras();
		initViews();
		folderNameText.setText(" " + folderName);
		// Portrait uses 3 columns and landscape uses 5; see setGridColumns.
		setGridColumns(photoGrid, this.isPortrait() ? 1 : 2);
		loader = new PhotoManager(this);
		reloadPhotos();
		// The interstitial is only loaded when the "IAD" preference enables it
		if ("1".equals(adEnabled)) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(adUnitId3);
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.setAdListener(new PhotoAdListener(this));
			interstitialAd.loadAd(adRequest);
		} 
		int show = 0;
		try {
			// The fourth field of "BANNER" controls this screen's banner, using the same rules as
			// the list screen's third field.
			show = Integer.parseInt(bannerParts[3], 10);
		} catch (Exception e) {
			show = 0;
		}
		// -1 disables the banner; a positive value picks an id from the "IDSARR" list
		if (show != -1) {
			if (adHelper != null)
				adHelper.onDestroy();
			String[] ids = idLoop2.split("-");
			adHelper = new AdHelper(idsArray, ids[1], adContainer, this);
			String id = "-1";
			if (show > 0) {
				id = idsArray.split(",")[show - 1];
			}
			adHelper.getADView(show, id);
		}
		super.onCreate(savedInstanceState);
	}
	public void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	private void loadPrefs() {
		SharedPreferences prefs = getSharedPreferences("com.tw.imagefinder",0);
		bannerIds = prefs.getString("BANNER", sizeConfig);
		idLoop2 = prefs.getString("IDLOOP", columnOrder);
		idsArray = prefs.getString("IDSARR", adKeys);
		bannerParts = bannerIds.split(",");
		adEnabled = prefs.getString("IAD", "-1");
		adUnitId3 = prefs.getString("IADID",
				adUnitId);
		// Restores the detail toggle. This overwrites the field initialiser, because onCreate runs
		// after it.
		showInfo = prefs.getBoolean("IsShowInfo",false);
	}
	/**
	 * commit writes synchronously. Because this runs from onPause, the toggle survives the
	 * activity being stopped.
	 */
	private void savePrefs() {
		SharedPreferences prefs = getSharedPreferences("com.tw.imagefinder",0);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean("IsShowInfo", showInfo).commit(); 
	}
	/**
	 * Hides the grid and shows the loading view, then loads on a worker thread.
	 */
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
	 * index must be valid in photoAdapter.items. The menu rows are share at position 0 and delete
	 * at position 1.
	 */
	void showItemMenu(final int index) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		View titleView = createTitleView(
				((PhotoInfo) photoAdapter.items.get(index)).name,
				alertDialog, 0, null, -1);
		alertDialog.setCustomTitle(titleView);
		ListView preFunList = new ListView(this);
		preFunList.setSelector(R.drawable.list_selector_1);
		preFunList.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, new String[] {
						getString(R.string.share),
						getString(R.string.str_delete) }));
		preFunList
				.setOnItemClickListener(new PhotoMenuClickListener(this, index, alertDialog));
		alertDialog.setView(preFunList);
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
			// Flips the info overlay and redraws the grid. The new value is saved in onPause.
			showInfo = !showInfo;
			if (photoAdapter != null)
				photoAdapter.notifyDataSetChanged();
			break;
		case R.id.btnShare:
			// Share mode starts only when photos are loaded. An active selection mode is cancelled
			// first, so mode 2 starts from a clean state.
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
			// Sure acts on the current mode. In any other mode it does nothing.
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
	 * Only paths that still exist as regular files are sent. If none remain, or the chooser cannot
	 * start, a toast is shown instead.
	 */
	private void shareImages(ArrayList arrayList) {
		Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
		ArrayList arrayList2 = new ArrayList();
		int size = arrayList != null ? arrayList.size() : 0;
		for (int i = 0; i < size; i++) {
			File file = new File(((PhotoInfo) arrayList.get(i)).path);
			if (file.exists() && file.isFile()) {
				arrayList2.add(Uri.fromFile(file));
			}
		}
		if (arrayList2.size() > 0) {
			intent.putExtra("android.intent.extra.SUBJECT",
					getResources().getString(R.string.share));
			intent.putExtra("android.intent.extra.TEXT",
					getString(R.string.shareby));
			intent.setType("image/*");
			intent.putParcelableArrayListExtra("android.intent.extra.STREAM",
					arrayList2);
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

	private void deleteImages(ArrayList arrayList) {
		// A null or empty selection opens no dialog.
		if (arrayList != null && arrayList.size() != 0) {
			int size = arrayList.size();
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			// The title embeds the count; for example, 3 selected photos puts "3" between the two
			// strings.
			TextView titleView = (TextView) createTitleView(getString(R.string.str_deleteconfirm1) + size
					+ getString(R.string.ofimage), null, 1, null, -1);
			titleView.setTextSize(20.0f);
			alertDialog.setCustomTitle(titleView);
			alertDialog.setView(createButtonView(new DeleteConfirmListener(this, arrayList, alertDialog), alertDialog, 3));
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
		// RESULT_OK is returned only after a change, so the caller reloads only when needed.
		if (shouldRefresh) {
			ActivityFavPhoto.this.setResult(RESULT_OK);
		}
		ActivityFavPhoto.this.finish();
	}

	/**
	 * Cell width is screen width divided by the column count, using integer division. A 1000 px
	 * portrait width gives 3 columns of 333 px; a 1920 px landscape width gives 5 columns of 384
	 * px.
	 */
	private void setGridColumns(GridView gridView, int columns) {
		int cellWidth = ((WindowManager) getSystemService("window"))
				.getDefaultDisplay().getWidth();
		if (columns == 1)
			cellWidth /= 3;
		else
			cellWidth /= 5;
		this.columnWidth = cellWidth;
		gridView.setColumnWidth(this.columnWidth);
		if (columns == 1)
			gridView.setNumColumns(3);
		else
			gridView.setNumColumns(5);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 2 is ORIENTATION_LANDSCAPE and 1 is ORIENTATION_PORTRAIT. Any other value keeps the
		// current grid.
		if (newConfig.orientation == 2)
			setGridColumns(photoGrid, 2);
		else if (newConfig.orientation == 1)
			setGridColumns(photoGrid, 1);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Anything other than landscape, including a failed lookup, counts as portrait.
	 */
	private boolean isPortrait() {
		try {
			if (getResources().getConfiguration().orientation == 2)
				return false;
		} catch (Exception exception) {
			return true;
		}
		return true;
	}

	private void showMoreMenu() {
		if (this.moreDialog == null) {
			this.moreDialog = new AlertDialog.Builder(this).create();
			RelativeLayout layout = new RelativeLayout(this);
			View textview = createTitleView(
					this.getString(R.string.more), null, 1, null, -1);
			this.moreDialog.setCustomTitle(textview);
			ListView preFunList = new ListView(this);
			preFunList.setSelector(R.drawable.list_selector_1);
			preFunList.setCacheColorHint(0);
			preFunList.setFastScrollEnabled(true);
			preFunList.setPadding(0, 0, 0, 20);
			String[] string = this.getResources().getStringArray(
					R.array.funs4_name);
			ArrayAdapter arrayadapter = new ArrayAdapter(this,
					android.R.layout.simple_list_item_1, string);
			preFunList.setAdapter(arrayadapter);
			preFunList.setOnItemClickListener(new PhotoMoreMenuListener(this));
			View view = createButtonView(null, this.moreDialog, 2);
			layout.addView(preFunList);
			layout.addView(view);
			this.moreDialog.setView(layout);
			RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
					-1, -2);
			layoutparams.addRule(12);
			view.setLayoutParams(layoutparams);
			ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams) preFunList
					.getLayoutParams();
			marginlayoutparams.setMargins(0, 0, 0,
					dipToPx(this, 42.0F));
		} else if (this.moreDialog.isShowing()) {
			this.moreDialog.dismiss();
		}
		this.moreDialog.show();
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// Key code 4 is KEYCODE_BACK.
		if (i == 4) {
			// Back first leaves selection mode before closing the screen
			if (this.selectBar.isShown()) {
				this.photoAdapter.setActionMode(-1);
				return true;
			}
			this.goBack();
		}
		return super.onKeyDown(i, keyevent);
	}
}
