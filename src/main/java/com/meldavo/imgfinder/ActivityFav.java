/*
 * Shows a list of favourite folders and the ad slots around it, driven by preferences. onCreate
 * sets the layout, reads the preferences, binds the views, then starts a background load through
 * loadAlbums before it sets up the interstitial and banner ads. Each load hides the list, shows
 * the loading view and runs LoadFavThread on a new thread. The handler is built from
 * FavHandlerCallback with this activity. The "more" dialog is built on first use and reused after
 * that.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.AdHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class ActivityFav extends ActivityCommon implements View.OnClickListener{
	private LinearLayout adContainer;
	private AdHelper adHelper;
	private ImageButton backButton;
	private ImageButton moreButton;
	LinearLayout loadingLayout;
	ListView listView;
	TextView rightInfoText;
	AlertDialog moreDialog;
	AlertDialog dialog = null;
	ArrayList favItems;
	FavAdapter favAdapter;
	LinearLayout adFooter;
	PhotoManager photoManager;
	/**
	 * idsArray is the comma-separated "IDSARR" list of ad ids. The part of idLoop after its first
	 * '-' is passed to AdHelper.
	 */
	String idsArray, idLoop;
	AdHelper footerAdHelper;
	private InterstitialAd interstitialAd;
	private String interstitialAdId,adEnabled;
	/**
	 * bannerParts holds the comma-separated "BANNER" entries, and this screen reads entry 2.
	 */
	String[] bannerParts;
	private String bannerConfig;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A result of RESULT_OK for request 999 reloads the list with deleteEmptyFolders set to true.
		// Other results leave the list as it is.
		if(requestCode == 999 && resultCode == RESULT_OK){
			loadAlbums(true);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * If the interstitial has not finished loading, nothing is shown.
	 */
	public void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout has to be set before initViews, because findViewById needs it.
		super.setContentView(R.layout.content_fav);
		loadPrefs();
		initViews();
		photoManager = new PhotoManager(this);
		// This runs after initViews and PhotoManager are set up, because loadAlbums uses listView
		// and loadingLayout.
		loadAlbums(false);
		// The interstitial is only loaded when the "IAD" preference enables it
		if ("1".equals(adEnabled)) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(interstitialAdId);
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.setAdListener(new AdLoadListener(this));
			interstitialAd.loadAd(adRequest);
		} 
		int bannerIndex = 0;
		try {
			// A short or non-numeric entry falls back to 0. For example, "BANNER" = "1,2" has no
			// entry 2, so it throws and gives 0.
			bannerIndex = Integer.parseInt(bannerParts[2], 10);
		} catch (Exception e) {
			bannerIndex = 0;
		}
		// -1 disables the banner; a positive value picks an id from the "IDSARR" list
		if (bannerIndex != -1) {
			// Any earlier helper is torn down so that its ad view is not left running.
			if (adHelper != null)
				adHelper.onDestroy();
			// idLoop needs a '-' in it. With "a-b", ids[1] is "b".
			String[] ids = idLoop.split("-");
			adHelper = new AdHelper(idsArray, ids[1], adContainer, this);
			String adId = "-1";
			// The value is a 1-based index into IDSARR. With IDSARR "a,b,c" and bannerIndex 2,
			// adId is "b"; bannerIndex 0 keeps adId "-1".
			if (bannerIndex > 0) {
				adId = idsArray.split(",")[bannerIndex - 1];
			}
			adHelper.getADView(bannerIndex, adId);
		}
		// super.onCreate is called only after all views and ads are set up.
		super.onCreate(savedInstanceState);
	}

	/**
	 * A missing key falls back to its default. "IAD" defaults to "-1", so the interstitial stays
	 * off unless it is stored as "1".
	 */
	private void loadPrefs() {
		SharedPreferences prefs = getSharedPreferences("com.tw.imagefinder",MODE_PRIVATE);
		bannerConfig = prefs.getString("BANNER", defaultBannerTypes);
		idLoop = prefs.getString("IDLOOP", defaultAdOrder);
		idsArray = prefs.getString("IDSARR", adKeys);
		bannerParts = bannerConfig.split(",");
		adEnabled = prefs.getString("IAD", "-1");
		interstitialAdId = prefs.getString("IADID",
		adUnitId);
	}
	private void initViews() {
		adContainer = findViewById(R.id.lnAdContainer);
		backButton = findViewById(R.id.btnBack);
		moreButton = findViewById(R.id.btnMore);
		loadingLayout = findViewById(R.id.lnLoading);
		listView = findViewById(R.id.lvMyDownLoadAlbum);
		rightInfoText = findViewById(R.id.tvFolderRightInfo);
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		adFooter = (LinearLayout) View.inflate(this,
				R.layout.item_footer_ad, null);
		// Passing false for isSelectable keeps the ad footer from acting as a clickable list item.
		listView.addFooterView(adFooter, null, false);
		
		listView.setOnItemClickListener(new FolderClickListener(this));
		
		listView.setOnItemLongClickListener(new FolderLongClickListener(this));

	}
	protected void onPause() {
		if (adHelper != null)
			adHelper.onPause();
		if (footerAdHelper != null)
			footerAdHelper.onPause();
		super.onPause();
	}
	protected void onResume() {
		super.onResume();
		if (adHelper != null)
			adHelper.onResume();
		if (footerAdHelper != null)
			footerAdHelper.onResume();
	}
	/**
	 * An exception from ad teardown is swallowed so that super.onDestroy still runs.
	 */
	protected void onDestroy() {
		try {
			if (adHelper != null)
				adHelper.onDestroy();
			if (footerAdHelper != null)
				footerAdHelper.onDestroy();
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	/**
	 * Handler(Callback) binds to the looper of the thread that creates the activity.
	 */
	Handler handler = new Handler(new FavHandlerCallback(this));

	/**
	 * Hides the list and shows the loading view, then loads off the UI thread. deleteEmptyFolders is
	 * passed through to LoadFavThread.
	 */
	void loadAlbums(final boolean deleteEmptyFolders) {
		// The list stays hidden and the loading view stays shown until the load result is handled.
		if (listView.isShown()) {
			listView.setVisibility(View.INVISIBLE);
		}
		if (!loadingLayout.isShown()) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		new Thread(new LoadFavThread(this, deleteEmptyFolders)).start();
	}
	/**
	 * The first call builds the dialog. Later calls dismiss it if it is already showing and then
	 * show it again.
	 */
	private void showMoreMenu() {
		if (moreDialog == null) {
			moreDialog = new AlertDialog.Builder(this).create();
			RelativeLayout layout = new RelativeLayout(this);
			View titleView = createTitleView(
					getString(R.string.more), null, 1, null, -1);
			moreDialog.setCustomTitle(titleView);
			ListView menuList = new ListView(this);
			menuList.setSelector(R.drawable.list_selector_1);
			menuList.setCacheColorHint(Color.TRANSPARENT);
			menuList.setFastScrollEnabled(true);
			menuList.setPadding(0, 0, 0, 20);
			String[] stringArray = getResources().getStringArray(
					R.array.funs3_name);
			ArrayAdapter arrayAdapter = new ArrayAdapter(this,
					android.R.layout.simple_list_item_1, stringArray);
			menuList.setAdapter(arrayAdapter);
			menuList.setOnItemClickListener(new FavMoreMenuListener(this));
			View buttonLayout = createButtonView(null, moreDialog, 2);
			layout.addView(menuList);
			layout.addView(buttonLayout);
			moreDialog.setView(layout);
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// ALIGN_PARENT_BOTTOM pins the button bar to the bottom of the dialog.
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			buttonLayout.setLayoutParams(buttonParams);
			ViewGroup.MarginLayoutParams listParams = (ViewGroup.MarginLayoutParams) menuList
					.getLayoutParams();
			// The 42dp bottom margin, converted to pixels, keeps the last menu item clear of the
			// button bar pinned at the bottom.
			listParams.setMargins(0, 0, 0, dipToPx(this, 42.0F));
		} else {
			if (moreDialog.isShowing()) {
				moreDialog.dismiss();
			}
		}
		moreDialog.show();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			goBack();
			break;
		case R.id.btnMore:
			showMoreMenu();
			break;
		default:
			break;
		}
	}
	/**
	 * Before finishing, the ad helpers are flagged to stop and the shared image loader is halted
	 * and its memory cache cleared.
	 */
	private void goBack() {
		if (adHelper != null) {
			adHelper.mIsStop = true;
		}
		if (footerAdHelper != null) {
			footerAdHelper.mIsStop = true;
		}
		if (imageLoader != null) {
			imageLoader.stop();
			imageLoader.clearMemoryCache();
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}
}
