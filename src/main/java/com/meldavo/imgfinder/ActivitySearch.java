/*
 * Shows image search results for a keyword and engine index taken from the launching intent, and
 * lets the user change engine, tune per-engine filters and save selected images. onCreate reads
 * the extras, loads the filter arrays from shared preferences, binds the views and starts the
 * first search on a background thread; results and download progress come back as messages through
 * uiHandler. The settings footers feed spinner choices into googleSettings, bingSettings,
 * flickrSettings and inSampleSizes, and onPause writes those arrays back. A save runs from the
 * selection bar through showDownloadProgress, which resets the shared downloadHolder and then
 * starts a download thread; fetchBitmap and saveImage do the network and file work.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ad.AdHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivitySearch extends ActivityCommon implements View.OnClickListener{
	
	AnimSet animSet;
	/**
	 * Search text from the "Keyword" extra; it stays null when the intent carries no extras.
	 */
	String keyword;
	ImageSearcher imageSearcher;
	/**
	 * Filter query fragment built up by appendFilter and cleared by resetSearch.
	 */
	String filterParams = "";
	String [] engineNames;
	/**
	 * Set true by startSearch and false by resetSearch.
	 */
	Boolean loadingFlag = false;
	/**
	 * Pre-incremented in this class before each startSearch call, so the first search in onCreate
	 * passes 1.
	 */
	int pageNumber = 0;
	/*Preferences*/
	int[] googleSettings;
	/**
	 * Index arrays read in loadPreferences: Google keeps 6 values and Bing 7, in the order of
	 * their preference keys, and Flickr keeps 2. Each value is the selected spinner position in
	 * that engine's settings footer.
	 */
	int[] bingSettings;
	int[] flickrSettings;
	/**
	 * One element shared by every engine footer's sp0 spinner. fetchBitmap treats it as a
	 * power-of-two exponent, not as a direct sample size.
	 */
	int[] inSampleSizes;
	/**
	 * Engine whose footer is attached to moreListView, or -1 when none is attached, so
	 * showMoreMenu rebuilds the footer only after the engine changes.
	 */
	private int settingsEngine = -1;
	private LinearLayout settingsFooter;
	private String bannerIds;
	private String adIdList;
	private String adIdLoop;
	/**
	 * bannerIds split on commas; onCreate parses entry 1 as the banner id.
	 */
	private String[] bannerSettings;
	private AdHelper adHelper;
	/**
	 * Selected engine: 0, 1 and 2 match GOOGLE, BING and FLICKR in engineIndexOf, and the value
	 * also indexes engineNames.
	 */
	int engineIndex = 0;
	/**
	 * Read from the "IAD" preference with default "-1"; only "1" makes onCreate build the
	 * interstitial.
	 */
	private String interstitialFlag;
	private String interstitialAdId;
	int lastEngine = -1;
	private InterstitialAd interstitialAd;
	
	/**
	 * Callers should use this only after onCreate has built interstitialAd, which happens only
	 * when interstitialFlag is "1". Before the ad has loaded the call does nothing.
	 */
	public void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	/*UI*/
	private TextView keyTitleView;
	private TextView searchKeyView;
	TextView searchCountView;
	TextView noResultView;
	LinearLayout loadingLayout;
	TextView providerNameView;
	private RelativeLayout centerFromLayout;
	ImageButton downloadButton;
	private ImageButton backButton;
	private ImageButton moreButton;
	private ImageButton detailButton;
	GridView searchGrid;
	FeedGridAdapter searchAdapter;
	private ImageButton myDownloadButton;
	PhotoManager photoManager;
	private LinearLayout adContainer;
	LinearLayout contentLayout;
	LinearLayout bottomSpaceLayout;
	LinearLayout loadingMoreLayout;
	LinearLayout choseBarLayout;
	TextView selectionTipView;
	LinearLayout selectionButtonBar;
	Button selectAllButton;
	Button selectSureButton;
	private Button cancelSelectionButton;
	/**
	 * Current search results. It is null before the first result and again after resetSearch, and
	 * btnDownload uses it to allow selection mode only when it is non-empty.
	 */
	ArrayList resultList;
	/**
	 * The field starts true, but loadPreferences overwrites it with the stored "IsShowInfo" value,
	 * which defaults to false.
	 */
	boolean showInfo = true;
	/**
	 * Built once by initDownloadDialog and reused for every later batch.
	 */
	Dialog downloadDialog;
	SearchProgressViewHolder downloadHolder;
	/**
	 * Copy of inSampleSizes[0] taken when a batch starts, so a spinner change during the batch
	 * does not affect the sample size sent to ServiceDownload.
	 */
	int downloadSampleSize;
	
	/*Popup window*/
	private ListView moreListView;
	/**
	 * Both dialogs are built lazily on first use and kept for reuse.
	 */
	AlertDialog  moreDialog;
	AlertDialog  providerDialog;
	/*Widget Size*/
	int  columnWidth;
	
	/**
	 * Unknown names fall back to 0, the same as "GOOGLE"; for example "OTHER" returns 0.
	 */
	final int engineIndexOf(String s) {
		int index;
		if ("GOOGLE".equals(s)) index = 0;
		else if ("BING".equals(s)) index = 1;
		else if ("FLICKR".equals(s)) index = 2;
		else {
			index = 0;
		}
		return index;
	}
	
	/**
	 * Created while the activity is constructed, so the Handler binds to that thread's Looper.
	 * Messages that worker threads send through it are handled by SearchHandlerCallback on that
	 * thread.
	 */
	Handler uiHandler = new Handler(new SearchHandlerCallback(this));

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_search);
		// The order matters here: readIntentExtras fills keyword, engineIndex and engineNames, and
		// bindViews must run before the setText calls and before startSearch touches noResultView.
		readIntentExtras();
		loadPreferences();
		bindViews();
		photoManager = new PhotoManager(this);
		searchKeyView.setText(keyword);
		keyTitleView.setText(keyword);
		providerNameView.setText(" "+engineNames[engineIndex]);
		// screenWidth must be current before setGridColumns divides it into columns.
		updateScreenWidth();
		setGridColumns(searchGrid, isPortrait() ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE);
		// The pre-increment makes the first requested page 1.
		startSearch(engineIndex, ++pageNumber);
		// Only "1" creates the interstitial; otherwise interstitialAd stays null.
		if ("1".equals(interstitialFlag)) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(interstitialAdId);
			AdRequest request = new AdRequest.Builder().build();
			interstitialAd.setAdListener(new SearchAdListener(this));
			interstitialAd.loadAd(request);
		}
		int bannerId = 0;
		// A missing entry, such as a bannerIds with no comma, or a non-numeric entry both fall to
		// the catch and give 0.
		try {
			bannerId = Integer.parseInt(bannerSettings[1], 10);
		} catch (Exception e) {
			bannerId = 0;
		}
		// -1 turns the banner off completely; 0 still builds the helper but passes "-1" as the ad
		// id.
		if (bannerId != -1) {
			// Any earlier helper is torn down before a new one replaces it.
			if (adHelper != null) {
				adHelper.onDestroy();
			}
			// adIdLoop must contain at least one '-', and the text after the first '-' becomes the
			// helper's id.
			String adId = adIdLoop.split("-")[1];
			adHelper = new AdHelper(adIdList, adId, adContainer, this);
			String bannerAdId = "-1";
			// A positive id picks a 1-based entry from the comma list in adIdList, e.g. bannerId 2
			// selects the second entry. A value of 0 keeps bannerAdId at "-1".
			if (bannerId > 0){
				bannerAdId = adIdList.split(",")[(bannerId-1)];
			}
			adHelper.getADView(bannerId, bannerAdId);
		}
	}

	@Override
	protected void onPause() {
		// Stores the filter arrays and showInfo on every pause, so choices made in the spinners
		// survive the activity being killed.
		savePreferences(-1);
		if (adHelper != null) {
			adHelper.onPause();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (adHelper != null) {
			adHelper.onResume();
		}
	}
	@Override
	protected void onDestroy() {
		// Exceptions thrown while tearing down the ad helper are swallowed so that super.onDestroy
		// still runs.
		try{
	    	if (adHelper != null) {
				adHelper.onDestroy();
			}
		}catch(Exception e){}
		super.onDestroy();
	}
	/**
	 * Each call starts a new thread running SearchTask, with the engine index and page number
	 * fixed at call time.
	 */
	void startSearch(int keyIdx, int setIdx) {
		loadingFlag = true;
		if (noResultView.getVisibility() != View.GONE) {
			noResultView.setVisibility(View.GONE);
		}
		new Thread(new SearchTask(this, keyIdx, setIdx)).start();
	}
	/**
	 * Must run after setContentView. Every button registered here is dispatched by id in onClick.
	 */
	private void bindViews() {
		keyTitleView = (TextView)findViewById(R.id.tvKeyTitle);
		searchKeyView = (TextView)findViewById(R.id.tvSearchKey);
		searchCountView= (TextView)findViewById(R.id.tvSearchCount);
		noResultView = (TextView) findViewById(R.id.tvNoResult);
		loadingLayout = (LinearLayout) findViewById(R.id.lnLoading);
		centerFromLayout = (RelativeLayout)findViewById(R.id.btnCenterFrom);
		downloadButton =  (ImageButton)findViewById(R.id.btnDownload);
		backButton = (ImageButton)findViewById(R.id.btnBack);
		moreButton =  (ImageButton)findViewById(R.id.btnMore);	
		detailButton = (ImageButton) findViewById(R.id.btnDetail);
		providerNameView = (TextView)findViewById(R.id.tvProviderName);
		searchGrid = (GridView)findViewById(R.id.gvSearchList);
		myDownloadButton = (ImageButton) findViewById(R.id.btnMyDownload);
		adContainer = (LinearLayout) findViewById(R.id.lnAdContainer);
		contentLayout = (LinearLayout) findViewById(R.id.lnConrent);
		bottomSpaceLayout = (LinearLayout) findViewById(R.id.lnBottomSpace);
		loadingMoreLayout = (LinearLayout) findViewById(R.id.lnLoadingMore);
		choseBarLayout = (LinearLayout) findViewById(R.id.lnChoseBar);
		selectionTipView = (TextView) findViewById(R.id.tvSelTip);
		selectionButtonBar = (LinearLayout) findViewById(R.id.lnSelBtnBar);
		selectAllButton = (Button) findViewById(R.id.btnSelAll);
		selectSureButton = (Button) findViewById(R.id.btnSelSure);
		cancelSelectionButton = (Button)findViewById(R.id.btnSelCancel);

		centerFromLayout.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		selectSureButton.setOnClickListener(this);
		cancelSelectionButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		myDownloadButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
	
		searchGrid.setOnItemClickListener(new SearchItemClickListener(this));
		searchGrid.setOnItemLongClickListener(new SearchItemLongClickListener(this));
	}
	void showItemMenu(int pos, View v) {
		AlertDialog  menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setCustomTitle(createTitleView("Image", menuDialog, 0, null, -1));
		ListView optionListView = new ListView(this);
		optionListView.setSelector(R.drawable.list_selector_1);
		optionListView.setCacheColorHint(Color.TRANSPARENT);
		// The option order is the position FeedActionMenuListener receives, so reordering the
		// array changes which action a row runs. The save label switches to saveimageo only for
		// the Flickr engine.
		String [] options = new String[]{
				getString(R.string.detail),
				getString(R.string.openweb),
				getString(R.string.openimage),
				engineIndex!=engineIndexOf("FLICKR")?getString(R.string.saveimage):getString(R.string.saveimageo),
				getString(R.string.share),
				getString(R.string.sbyimg)
		};
		optionListView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, options));
		optionListView.setOnItemClickListener(new FeedActionMenuListener(this, v, pos, menuDialog));
		menuDialog.setView(optionListView);
		menuDialog.show();
	}
	/**
	 * Besides reading the extras, this constructs the searcher and animation helpers and loads the
	 * engine names. With no extras, engineIndex stays 0.
	 */
	private void readIntentExtras() {

		imageSearcher = new ImageSearcher();
		animSet = new AnimSet();
		engineNames = getResources().getStringArray(R.array.engine_name);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			keyword = extras.getString("Keyword");
			engineIndex = extras.getInt("CurEngineIdx", 0);
		}
	}
	/**
	 * Every filter index defaults to 0 when its key is absent. The ad strings fall back to
	 * defaults defined outside this method.
	 */
	private void loadPreferences() {
		SharedPreferences prefs = getSharedPreferences("com.tw.imagefinder",Context.MODE_PRIVATE);
		googleSettings = new int[6];
		googleSettings[0] = prefs.getInt("GSafeMode", 0);
		googleSettings[1] = prefs.getInt("GSize", 0);
		googleSettings[2] = prefs.getInt("GColor", 0);
		googleSettings[3] = prefs.getInt("GImgType", 0);
		googleSettings[4] = prefs.getInt("GTime", 0);
		googleSettings[5] = prefs.getInt("GCR", 0);
		bingSettings = new int[7];
		bingSettings[0] = prefs.getInt("BSafeMode", 0);
		bingSettings[1] = prefs.getInt("BSize", 0);
		bingSettings[2] = prefs.getInt("BColor", 0);
		bingSettings[3] = prefs.getInt("BType", 0);
		bingSettings[4] = prefs.getInt("BSquare", 0);
		bingSettings[5] = prefs.getInt("BFace", 0);
		bingSettings[6] = prefs.getInt("BTime", 0);
		flickrSettings = new int[2];
		flickrSettings[0] = prefs.getInt("FCTYPE", 0);
		flickrSettings[1] = prefs.getInt("FMTYPE", 0);
		inSampleSizes = new int[1];
		inSampleSizes[0] = prefs.getInt("InSampleSize", 0);
		bannerIds = prefs.getString("BANNER", defaultBannerTypes);
		adIdLoop = prefs.getString("IDLOOP", defaultAdOrder);
		adIdList = prefs.getString("IDSARR", adKeys);
		// Split once here; onCreate reads index 1 of the result.
		bannerSettings = bannerIds.split(",");
		interstitialFlag = prefs.getString("IAD", "-1");
		interstitialAdId= prefs.getString("IADID", adUnitId);
		showInfo = prefs.getBoolean("IsShowInfo", false);
	}
	/**
	 * Writes only the filter arrays, the sample size and showInfo; the ad preferences loaded in
	 * loadPreferences are left as they are. The engineIdx argument does not affect what is
	 * written.
	 */
	private void savePreferences(int engineIdx) {
		SharedPreferences prefs = getSharedPreferences("com.tw.imagefinder",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("GSafeMode", googleSettings[0]);
			editor.putInt("GSize", googleSettings[1]);
			editor.putInt("GColor", googleSettings[2]);
			editor.putInt("GImgType", googleSettings[3]);
			editor.putInt("GTime", googleSettings[4]);
			editor.putInt("GCR", googleSettings[5]);
			editor.putInt("BSafeMode", bingSettings[0]);
			editor.putInt("BSize", bingSettings[1]);
			editor.putInt("BColor", bingSettings[2]);
			editor.putInt("BType", bingSettings[3]);
			editor.putInt("BSquare", bingSettings[4]);
			editor.putInt("BFace", bingSettings[5]);
			editor.putInt("BTime", bingSettings[6]);
			editor.putInt("FCTYPE", flickrSettings[0]);
			editor.putInt("FMTYPE", flickrSettings[1]);
			editor.putInt("InSampleSize", inSampleSizes[0]);
			editor.putBoolean("IsShowInfo", showInfo);
		// commit writes synchronously on the calling thread, and its boolean result is not
		// checked.
		editor.commit();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			leaveSearch();
			break;
		case R.id.btnMore:
			showMoreMenu();
			break;
		case R.id.btnDetail:
			// The adapter is refreshed so that every visible cell redraws with the new info
			// setting.
			showInfo = !showInfo;
			if(searchAdapter!=null){
				searchAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.btnSelSure:
			ArrayList selectedItems = searchAdapter.getSelectedItems();
			// An empty selection does nothing, which also keeps initDownloadDialog from reading
			// item 0 of an empty list.
			if (selectedItems.size() > 0) showDownloadProgress(selectedItems, false);
			break;
		case R.id.btnSelCancel:
			searchAdapter.toggleSelectionMode();
			break;
		case R.id.btnCenterFrom:
			showProviderDialog();
			break;
		case R.id.btnMyDownload:
			startActivity(new Intent(this, ActivityFav.class));
			break;
		case R.id.btnDownload:
			// Selection mode is toggled only when results and an adapter both exist.
			if (resultList != null && resultList.size() > 0 && searchAdapter != null) {
				searchAdapter.toggleSelectionMode();
			}
			break;
		case R.id.btnSelAll:
			searchAdapter.toggleSelectAll();
			// The save label gains the count in parentheses while anything is selected, and
			// returns to the bare label at zero.
			if (searchAdapter.selectedCount > 0) {
				selectSureButton.setText(getString(R.string.save) + "(" + searchAdapter.selectedCount + ")");
			} else {
				selectSureButton.setText(getString(R.string.save));
			}
			break;
		default:
			break;
		}
	}
	/**
	 * initDownloadDialog shows the dialog unless the activity is finishing. The download thread
	 * starts only if the dialog is actually showing, so nothing is fetched while the activity is
	 * finishing.
	 */
	void showDownloadProgress(ArrayList selectedItems, boolean original) {
		initDownloadDialog(selectedItems);
		if (downloadDialog.isShowing()) {
			runDownloadThread(selectedItems, original);
		}
	}
	/**
	 * selectedItems must contain at least one item, because the name label and currentFeed are
	 * taken from item 0. The view lookups run once, but the counters and progress bars are reset
	 * on every call so a new batch never shows the previous batch's numbers.
	 */
	private void initDownloadDialog(ArrayList selectedItems) {
		if (downloadDialog == null) {
			downloadHolder = new SearchProgressViewHolder(this);
			LinearLayout dialogContent = (LinearLayout) View.inflate(this, R.layout.item_download_content, null);
			downloadHolder.statusText = (TextView) dialogContent.findViewById(R.id.tvState);
			downloadHolder.nameText = (TextView) dialogContent.findViewById(R.id.tvName);
			downloadHolder.countText = (TextView) dialogContent.findViewById(R.id.tvCnt);
			downloadHolder.sizeText = (TextView) dialogContent.findViewById(R.id.tvSize);
			downloadHolder.progressBar = (ProgressBar) dialogContent.findViewById(R.id.pb);
			downloadHolder.itemProgressBar = (ProgressBar) dialogContent.findViewById(R.id.pbItem);
			downloadHolder.stopButton = (Button) dialogContent.findViewById(R.id.btnCancel);
			downloadHolder.progressWrapper = (LinearLayout) dialogContent.findViewById(R.id.lvItemWrapper);
			downloadHolder.stopButton = (Button) dialogContent.findViewById(R.id.btnCancel);
			downloadHolder.closeButton = (Button) dialogContent.findViewById(R.id.btnClose);
			downloadHolder.thumbGallery = (Gallery) dialogContent.findViewById(R.id.glDownload);

			downloadHolder.closeButton.setOnClickListener(new SearchCloseClickListener(this));
			downloadHolder.stopButton.setOnClickListener(new SearchStopClickListener(this));

			downloadDialog = new Dialog(this, R.style.MyDialog1);
			downloadDialog.setOnCancelListener(new SearchCancelListener(this));
			downloadDialog.setOnDismissListener(new SearchDismissListener(this));
			downloadDialog.setContentView(dialogContent);
		}
		updateScreenWidth();
		// The dialog takes four fifths of the screen width, and the division runs first: 1082 px
		// gives 1082 / 5 = 216, then 864.
		downloadDialog.getWindow().setLayout(screenWidth / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
		downloadHolder.finished = 0;
		downloadHolder.failed = 0;
		downloadHolder.total = selectedItems.size();
		downloadHolder.countText.setText("0 / " + downloadHolder.total);
		downloadHolder.nameText.setText(((TypeFeed) selectedItems.get(0)).title);
		downloadHolder.currentFeed = (TypeFeed) selectedItems.get(0);
		downloadHolder.batchPercent = 0;
		downloadHolder.progressBar.setProgress(0);
		downloadHolder.currentProgress = 0;
		downloadHolder.itemProgressBar.setProgress(0);
		downloadHolder.progressWrapper.setVisibility(View.VISIBLE);
		downloadHolder.sizeText.setText("");
		downloadHolder.statusText.setText(getString(R.string.processing));
		// The previous thumbnail adapter's loader is shut down before it is replaced.
		if (downloadHolder.thumbAdapter != null) {
			downloadHolder.thumbAdapter.shutdownLoader();
		}
		downloadHolder.thumbAdapter = new ThumbnailAdapter(this, this, selectedItems,
				R.layout.item_download_gallery, downloadHolder.thumbGallery);
		downloadHolder.thumbGallery.setAdapter(downloadHolder.thumbAdapter);
		downloadSampleSize = inSampleSizes[0];
		if (!downloadDialog.isShowing() && !isFinishing()) {
			downloadDialog.show();
		}
	}
	/**
	 * Each batch gets a slot index handed to SearchDownloadTask along with the item list and the
	 * original flag.
	 */
	private void runDownloadThread(ArrayList selectedItems, boolean original) {
		// cycle the state index within 0..9
		downloadHolder.currentSlot++;
		// Wraps from 9 back to 0: 9 becomes 10, which is reset to 0.
		if (downloadHolder.currentSlot > 9) {
			downloadHolder.currentSlot = 0;
		}
		// The index is read into a local before the thread starts, so the task keeps this value
		// even if a later batch advances currentSlot.
		int slot = downloadHolder.currentSlot;
		new Thread(new SearchDownloadTask(this, slot, selectedItems, original)).start();
	}

	/**
	 * Hands the list to ServiceDownload as a parcelable extra along with the batch's sample size.
	 * The items must be Parcelable for the intent to carry them.
	 */
	void savePendingItems(ArrayList selectedItems) {
		Intent taskIntent = new Intent(this, ServiceDownload.class);
		taskIntent.putParcelableArrayListExtra("com.meldavo.imgfinder.downloadlist", selectedItems);
		taskIntent.putExtra("SAMPSIZE", downloadSampleSize);
		startService(taskIntent);
	}
	/**
	 * Writes into a per-day folder under rootFolderPath named with the MM-dd-yyyy pattern, so the
	 * file ends up at root/<day>/<name>. It returns true only when a file was fully written, and
	 * then asks the media scanner to index it.
	 */
	public Boolean saveImage(String url, String name, ArrayList downloadList, int sampleSize) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		Date curDate = new Date();
		String dirName = dateFormat.format(curDate);
		photoManager.createFolder(photoManager.rootFolderPath , dirName);
		String fileName = photoManager.rootFolderPath + "/" + dirName + "/" + name;

		Boolean saveSuccess = false;
		// A decoded bitmap is re-encoded. When decoding yields null, which is how fetchBitmap
		// reports any failure, the URL is opened again and its bytes are copied to the file
		// unchanged.
		Bitmap bitmap = fetchBitmap(url, sampleSize);
		if (bitmap != null) {
			try (FileOutputStream writer = new FileOutputStream(fileName)) {
				// The format follows the file name: only a ".png" suffix gives PNG, and any other
				// name is written as JPEG. Android ignores the quality value of 82 for PNG because
				// PNG is lossless.
				if (name.endsWith(".png")) {
					saveSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 82, writer);
				} else {
					saveSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 82, writer);
				}
				writer.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			InputStream imgStream = photoManager.openUrlStream(url);
			if (imgStream != null) {
				try (imgStream; FileOutputStream fileWriter = new FileOutputStream(fileName)) {
					int dataLength;
					byte[] buffer = new byte[1024];
					while ((dataLength = imgStream.read(buffer)) != -1) {
						fileWriter.write(buffer, 0, dataLength);
					}
					fileWriter.flush();
					// Set only after the whole stream has been copied without an IOException.
					saveSuccess = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (saveSuccess) {
			File broadCastFile = new File(fileName);
			if (broadCastFile != null) {
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(broadCastFile));
				sendBroadcast(intent);
			}
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Downloads the whole body into memory, posts progress through uiHandler using the shared
	 * downloadHolder, then decodes it. It returns null on any exception or out-of-memory error.
	 * Connect and read time out after 8 and 6 seconds.
	 */
	public Bitmap fetchBitmap(String url, int sampleSize) {
		Bitmap bitmap = null;
		int downloadedBytes = 0;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(6000);
			conn.connect();

			// getContentLength returns -1 when the server sends no length. The sign picks message
			// 15 or 14 for SearchHandlerCallback, and currentSize is stored before the message so
			// the handler can read it.
			downloadHolder.currentSize = conn.getContentLength();
			if (downloadHolder.currentSize < 0) {
				Message msg = uiHandler.obtainMessage();
				msg.what = 15;
				msg.obj = downloadHolder;
				uiHandler.sendMessage(msg);
			} else {
				Message msg = uiHandler.obtainMessage();
				msg.what = 14;
				msg.obj = downloadHolder;
				uiHandler.sendMessage(msg);
			}
			InputStream inStream = conn.getInputStream();
			ByteArrayOutputStream cache = new ByteArrayOutputStream();
			int BUFFER_SIZE = 1024;
			int len = 0;
			int unreportedBytes = 0;
			byte[] buffer = new byte[BUFFER_SIZE];
			while ((len = inStream.read(buffer, 0, buffer.length)) != -1) {
				cache.write(buffer, 0, len);
				downloadedBytes += len;
				unreportedBytes += len;
				// Reports only after more than 1024 bytes have arrived since the last report, and
				// only when the total length is known. For example, with currentSize 10240 and
				// downloadedBytes 2048, currentProgress becomes 20.
				if (downloadHolder.currentSize > 0 && unreportedBytes > 1024) {
					downloadHolder.currentProgress = (int) (((float) downloadedBytes / downloadHolder.currentSize) * 100);
					Message msg = uiHandler.obtainMessage();
					msg.what = 12;
					msg.obj = downloadHolder;
					uiHandler.sendMessage(msg);
					unreportedBytes = 0;
				}
			}
			// A final 100 is posted only when the total length is known; unknown-length downloads
			// get no percentage at all.
			if (downloadHolder.currentSize > 0) {
				downloadHolder.currentProgress = 100;
				Message msg = uiHandler.obtainMessage();
				msg.what = 12;
				msg.obj = downloadHolder;
				uiHandler.sendMessage(msg);
			}
			cache.flush();

			byte[] bytes = cache.toByteArray();
			// 0 decodes at full size. Otherwise inSampleSize is 2 raised to sampleSize, so a
			// setting of 2 gives 4, and the image decodes at a quarter of its width and height.
			if (sampleSize == 0) {
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} else {
				BitmapFactory.Options bitmapOpts = new BitmapFactory.Options();
				bitmapOpts.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, this pass fills in only the size fields and returns
				// null, so the second pass does the real decode.
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bitmapOpts);
				// 根据inSampleSize动态改变图片的大小
				bitmapOpts.inSampleSize = (int) Math.pow(2, sampleSize);
				bitmapOpts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bitmapOpts);
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			// The connection is released on success and on every caught failure.
			if (conn != null) conn.disconnect();
		}
		return bitmap;
	}
	private void showMoreMenu() {
		// The dialog is built once. On later calls an open instance is dismissed so that it
		// reopens showing the current footer.
		if(moreDialog == null) {
			moreDialog = new AlertDialog.Builder(this).create();
			RelativeLayout root = new RelativeLayout(this);
			View viewTitle = createTitleView(getString(R.string.more), null, 1, null, -1);
			moreDialog.setCustomTitle(viewTitle);
			moreListView = new ListView(this);
			moreListView.setSelector(R.drawable.list_selector_1);
			moreListView.setCacheColorHint(Color.TRANSPARENT);
			moreListView.setFastScrollEnabled(true);
			moreListView.setPadding(0, 0, 0, 20);
			String []moreStrings = getResources().getStringArray(R.array.funs2_name);
			moreListView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, moreStrings));
			moreListView.setOnItemClickListener(new SearchMenuClickListener(this));
			View buttonView =  createButtonView(null, moreDialog, 2);
			root.addView(moreListView);
			root.addView(buttonView);
			moreDialog.setView(root);
			RelativeLayout.LayoutParams	lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			buttonView.setLayoutParams(lp);
			// addView has already given the list RelativeLayout parameters, which extend
			// MarginLayoutParams. The 42 dp bottom margin keeps the list clear of the
			// bottom-aligned button bar.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) moreListView.getLayoutParams();
			params.setMargins(0, 0, 0, dipToPx(this, 42));
		}else {
			if (moreDialog.isShowing()) moreDialog.dismiss();
		}
		// The footer is rebuilt only when the engine has changed: with settingsEngine 0 and
		// engineIndex 1, the Google footer is removed and the Bing one is added.
		if (engineIndex!=settingsEngine) {
			if (settingsFooter!=null) {
				moreListView.removeFooterView(settingsFooter);
			}
			if (engineIndex == engineIndexOf("BING")) {
				showBingSettings();
			}else if(engineIndex == engineIndexOf("GOOGLE")){
				showGoogleSettings();
			}else if(engineIndex == engineIndexOf("FLICKR")){
				showFlickrSettings();
			}else{
				// An engine index outside 0 to 2 leaves the list with no settings footer.
				settingsFooter = null;
				settingsEngine = -1;
			}
		}
		moreDialog.show();
	}
	/**
	 * Each spinner is filled from a string-array resource and starts at the stored index in
	 * googleSettings, so every stored value must be a valid position in its array. The listeners
	 * and the reset handler receive this activity.
	 */
	private void showGoogleSettings() {
		// 0 matches engineIndexOf("GOOGLE"), which is the value showMoreMenu compares against.
		settingsEngine = 0;
		settingsFooter = (LinearLayout)View.inflate(this, R.layout.item_setting_google, null);
		moreListView.addFooterView(settingsFooter);
		Spinner  sampleSizeSpinner = (Spinner)settingsFooter.findViewById(R.id.sp0);
		ArrayAdapter<CharSequence> sampleSizeAdapter = ArrayAdapter.createFromResource(this,
				R.array.allsetting1, android.R.layout.simple_spinner_item);
		sampleSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sampleSizeSpinner.setAdapter(sampleSizeAdapter);
		// sp0 edits the sample-size setting shared by every engine's footer.
		sampleSizeSpinner.setSelection(inSampleSizes[0]);
		sampleSizeSpinner.setOnItemSelectedListener(new GoogleSampleSizeSpinnerListener(this));

		Spinner  safeSpinner = (Spinner)settingsFooter.findViewById(R.id.sp1);
		ArrayAdapter<CharSequence> safeAdapter = ArrayAdapter.createFromResource(this,
				R.array.gsetting1, android.R.layout.simple_spinner_item);
		safeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		safeSpinner.setAdapter(safeAdapter);
		safeSpinner.setSelection(googleSettings[0]);
		safeSpinner.setOnItemSelectedListener(new SafeSearchSpinnerListener(this));

		Spinner sizeSpinner = (Spinner)settingsFooter.findViewById(R.id.sp2);
		ArrayAdapter<CharSequence> sizeAdapter = ArrayAdapter.createFromResource(this,
				R.array.gsetting2, android.R.layout.simple_spinner_item);
		sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sizeSpinner.setAdapter(sizeAdapter);
		sizeSpinner.setSelection(googleSettings[1]);
		sizeSpinner.setOnItemSelectedListener(new ImageSizeSpinnerListener(this));

		Spinner colorSpinner = (Spinner)settingsFooter.findViewById(R.id.sp3);
		ArrayAdapter<CharSequence> colorAdapter = ArrayAdapter.createFromResource(this,
				R.array.gsetting3, android.R.layout.simple_spinner_item);
		colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		colorSpinner.setAdapter(colorAdapter);
		colorSpinner.setSelection(googleSettings[2]);
		colorSpinner.setOnItemSelectedListener(new ColorFilterSpinnerListener(this));

		Spinner typeSpinner = (Spinner)settingsFooter.findViewById(R.id.sp4);
		ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(this,
				R.array.gsetting4, android.R.layout.simple_spinner_item);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setSelection(googleSettings[3]);
		typeSpinner.setOnItemSelectedListener(new PhotoTypeSpinnerListener(this));

		Spinner timeSpinner = (Spinner)settingsFooter.findViewById(R.id.sp5);
		ArrayAdapter<CharSequence> timeAdapter = ArrayAdapter.createFromResource(this,
				R.array.gsetting5, android.R.layout.simple_spinner_item);
		timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(timeAdapter);
		timeSpinner.setSelection(googleSettings[4]);
		timeSpinner.setOnItemSelectedListener(new DateRangeSpinnerListener(this));

		Spinner rightsSpinner = (Spinner)settingsFooter.findViewById(R.id.sp6);
		ArrayAdapter<CharSequence> rightsAdapter = ArrayAdapter.createFromResource(this,
				R.array.gsetting6, android.R.layout.simple_spinner_item);
		// Only the rights spinner uses the multiline dropdown row layout.
		rightsAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
		rightsSpinner.setAdapter(rightsAdapter);
		rightsSpinner.setSelection(googleSettings[5]);
		rightsSpinner.setOnItemSelectedListener(new RightsSpinnerListener(this));

		Button btnSearch = (Button)settingsFooter.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new GoogleSearchClickListener(this));

		Button btnDoDefault = (Button)settingsFooter.findViewById(R.id.btnDefault);
		
		// Reset gets the filter spinners sp1 to sp6 only, so the sample-size choice survives a reset.
		btnDoDefault.setOnClickListener(new GoogleResetListener(this, safeSpinner, sizeSpinner, colorSpinner, typeSpinner, timeSpinner, rightsSpinner));
	}
	/**
	 * The Bing footer binds sp0 and sp2 to sp7, which map to bingSettings[1] through [6].
	 * bingSettings[0] has no spinner in this footer and keeps its stored value.
	 */
	private void showBingSettings() {
		settingsEngine = 1;
		settingsFooter = (LinearLayout)View.inflate(this, R.layout.item_setting_bing, null);
		moreListView.addFooterView(settingsFooter);
		Spinner  sampleSizeSpinner = (Spinner)settingsFooter.findViewById(R.id.sp0);
		ArrayAdapter<CharSequence> sampleSizeAdapter = ArrayAdapter.createFromResource(this,
				R.array.allsetting1, android.R.layout.simple_spinner_item);
		sampleSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sampleSizeSpinner.setAdapter(sampleSizeAdapter);
		sampleSizeSpinner.setSelection(inSampleSizes[0]);
		sampleSizeSpinner.setOnItemSelectedListener(new BingSampleSizeSpinnerListener(this));

		Spinner sizeSpinner = (Spinner)settingsFooter.findViewById(R.id.sp2);
		ArrayAdapter<CharSequence> sizeAdapter = ArrayAdapter.createFromResource(this,
				R.array.bsetting2, android.R.layout.simple_spinner_item);
		sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sizeSpinner.setAdapter(sizeAdapter);
		sizeSpinner.setSelection(bingSettings[1]);
		sizeSpinner.setOnItemSelectedListener(new SizeFilterSpinnerListener(this));

		Spinner colorSpinner = (Spinner)settingsFooter.findViewById(R.id.sp3);
		ArrayAdapter<CharSequence> colorAdapter = ArrayAdapter.createFromResource(this,
				R.array.bsetting3, android.R.layout.simple_spinner_item);
		colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		colorSpinner.setAdapter(colorAdapter);
		colorSpinner.setSelection(bingSettings[2]);
		colorSpinner.setOnItemSelectedListener(new BingColorSpinnerListener(this));

		Spinner typeSpinner = (Spinner)settingsFooter.findViewById(R.id.sp4);
		ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(this,
				R.array.bsetting4, android.R.layout.simple_spinner_item);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setSelection(bingSettings[3]);
		typeSpinner.setOnItemSelectedListener(new PhotoFilterSpinnerListener(this));

		Spinner aspectSpinner = (Spinner)settingsFooter.findViewById(R.id.sp5);
		ArrayAdapter<CharSequence> aspectAdapter = ArrayAdapter.createFromResource(this,
				R.array.bsetting5, android.R.layout.simple_spinner_item);
		aspectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aspectSpinner.setAdapter(aspectAdapter);
		aspectSpinner.setSelection(bingSettings[4]);
		aspectSpinner.setOnItemSelectedListener(new AspectSpinnerListener(this));

		Spinner faceSpinner = (Spinner)settingsFooter.findViewById(R.id.sp6);
		ArrayAdapter<CharSequence> faceAdapter = ArrayAdapter.createFromResource(this,
				R.array.bsetting6, android.R.layout.simple_spinner_item);
		faceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		faceSpinner.setAdapter(faceAdapter);
		faceSpinner.setSelection(bingSettings[5]);
		faceSpinner.setOnItemSelectedListener(new FaceSpinnerListener(this));

		Spinner timeSpinner = (Spinner)settingsFooter.findViewById(R.id.sp7);
		ArrayAdapter<CharSequence> timeAdapter = ArrayAdapter.createFromResource(this,
				R.array.bsetting7, android.R.layout.simple_spinner_item);
		timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(timeAdapter);
		timeSpinner.setSelection(bingSettings[6]);
		timeSpinner.setOnItemSelectedListener(new AgeSpinnerListener(this));

		Button btnSearch = (Button)settingsFooter.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new BingSearchClickListener(this));

		Button btnDoDefault = (Button)settingsFooter.findViewById(R.id.btnDefault);
		// Reset receives spinners sp2 to sp7, leaving the sample-size spinner untouched.
		btnDoDefault.setOnClickListener(new BingResetListener(
				this, sizeSpinner,colorSpinner,typeSpinner,aspectSpinner,faceSpinner,timeSpinner));
	}
	/**
	 * The Flickr footer has the shared sample-size spinner plus two filters backed by
	 * flickrSettings[0] and [1].
	 */
	private void showFlickrSettings() {
		settingsEngine = engineIndexOf("FLICKR");
		settingsFooter = (LinearLayout)View.inflate(this, R.layout.item_setting_flickr, null);
		moreListView.addFooterView(settingsFooter);
		Spinner  sampleSizeSpinner = (Spinner)settingsFooter.findViewById(R.id.sp0);
		ArrayAdapter<CharSequence> sampleSizeAdapter = ArrayAdapter.createFromResource(this,
				R.array.allsetting1, android.R.layout.simple_spinner_item);
		sampleSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sampleSizeSpinner.setAdapter(sampleSizeAdapter);
		sampleSizeSpinner.setSelection(inSampleSizes[0]);
		sampleSizeSpinner.setOnItemSelectedListener(new FlickrSampleSizeSpinnerListener(this));

		Spinner  contentTypeSpinner = (Spinner)settingsFooter.findViewById(R.id.sp1);
		ArrayAdapter<CharSequence> contentTypeAdapter = ArrayAdapter.createFromResource(this,
				R.array.fsetting1, android.R.layout.simple_spinner_item);
		contentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		contentTypeSpinner.setAdapter(contentTypeAdapter);
		contentTypeSpinner.setSelection(flickrSettings[0]);
		contentTypeSpinner.setOnItemSelectedListener(new SourceTypeSpinnerListener(this));

		Spinner  mediaSpinner = (Spinner)settingsFooter.findViewById(R.id.sp2);
		ArrayAdapter<CharSequence> mediaAdapter = ArrayAdapter.createFromResource(this,
				R.array.fsetting2, android.R.layout.simple_spinner_item);
		mediaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mediaSpinner.setAdapter(mediaAdapter);
		mediaSpinner.setSelection(flickrSettings[1]);
		mediaSpinner.setOnItemSelectedListener(new MediaSpinnerListener(this));

		Button btnSearch = (Button)settingsFooter.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new FlickrSearchClickListener(this));

		Button btnDoDefault = (Button)settingsFooter.findViewById(R.id.btnDefault);
		// Reset gets only the two Flickr filters, leaving the sample-size spinner untouched.
		btnDoDefault.setOnClickListener(new FlickrResetListener(
				this, contentTypeSpinner,mediaSpinner));
	}
	/**
	 * Lists the engine names as single-choice rows, in engineNames order, so a row position lines
	 * up with engineIndex. The checked row is set when the dialog is first built.
	 */
	private void showProviderDialog() {
		if (providerDialog == null) {
			providerDialog = new AlertDialog.Builder(this).create(); 
			RelativeLayout root = new RelativeLayout(this);
			View viewTitle = createTitleView(getString(R.string.sprovider_title), null, 1, null, -1);
			providerDialog.setCustomTitle(viewTitle);
			ListView menuListView = new ListView(this);
			menuListView.setSelector(R.drawable.list_selector_1);
			menuListView.setCacheColorHint(Color.TRANSPARENT);
			menuListView.setFastScrollEnabled(true);
			menuListView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, engineNames));
			menuListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			menuListView.setPadding(0, 0, 0, 20);
			menuListView.setItemChecked(engineIndex, true);
			menuListView.setOnItemClickListener(new EngineSelectListener(this));
			View buttonView =  createButtonView(null, providerDialog, 2);
			root.addView(menuListView);
			root.addView(buttonView);
			providerDialog.setView(root);
			RelativeLayout.LayoutParams	lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			buttonView.setLayoutParams(lp);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) menuListView.getLayoutParams();
			// Same 42 dp clearance above the bottom button bar as in the more-menu dialog.
			params.setMargins(0, 0, 0, dipToPx(this, 42));
		}else {
			if(providerDialog.isShowing())providerDialog.dismiss();
		}
		providerDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean didEvent = false;

		// In selection mode, Back only leaves selection and is consumed. Otherwise leaveSearch
		// finishes the activity and the key is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(choseBarLayout.isShown()){
				searchAdapter.toggleSelectionMode();
				didEvent = true;
			}else{
				leaveSearch();
			}
		}
		if(!didEvent){
			didEvent = super.onKeyDown(keyCode, event);
		}
		return didEvent;
	}
	/**
	 * Flags the ad helper to stop, then halts the shared image loader and empties its memory cache
	 * before finishing.
	 */
	private void leaveSearch() {
		if (adHelper != null) {
			adHelper.mIsStop = true;
		}
		if(imageLoader!=null){
			imageLoader.stop();
			imageLoader.clearMemoryCache();
		}
		finish();
	}
	/**
	 * While loading more, the content gets 38 dp of bottom padding, and the bottom space is pulled
	 * up by the same amount so the loading bar overlaps it. At density 2 that is 76 px of padding
	 * and a -76 px top margin.
	 */
	void setLoadingMoreVisible(boolean loading) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if(loading){
			int bottomPadding = dipToPx(this, 38);
			contentLayout.setPadding(0, 0, 0, bottomPadding);
			loadingMoreLayout.setVisibility(View.VISIBLE);
			lp.topMargin = -bottomPadding;
			bottomSpaceLayout.setLayoutParams(lp);
		}else{
			contentLayout.setPadding(0, 0, 0, 0);		
			loadingMoreLayout.setVisibility(View.GONE);
			lp.topMargin = 0;
			bottomSpaceLayout.setLayoutParams(lp);
		}
	}
	private void setGridColumns(GridView gridview, int orientation) {
		// Portrait gives 3 columns, any other orientation 5. For example, 1080 px in
		// portrait gives 360 px columns.
		int spaceCount = orientation==Configuration.ORIENTATION_PORTRAIT?3:5;
		// Integer division drops the remainder: 1000 px in portrait gives 333 px columns, leaving
		// 1 px unused.
		columnWidth = (screenWidth) / spaceCount;
		gridview.setColumnWidth(columnWidth);
		gridview.setNumColumns(orientation==Configuration.ORIENTATION_PORTRAIT?3:5);
	}
	@Override
	public void onConfigurationChanged(Configuration conf) {
		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			updateScreenWidth();
			if(searchGrid!=null) {
				setGridColumns(searchGrid, Configuration.ORIENTATION_LANDSCAPE);
			}
			if(downloadDialog!=null&&downloadDialog.isShowing()){
				downloadDialog.getWindow().setLayout(screenWidth/5*4, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		} else if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
			updateScreenWidth();
			if(searchGrid!=null) {
				setGridColumns(searchGrid, Configuration.ORIENTATION_PORTRAIT);
			}
			if(downloadDialog!=null&&downloadDialog.isShowing()){
				downloadDialog.getWindow().setLayout(screenWidth/5*4, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
		super.onConfigurationChanged(conf);
	}
	/**
	 * Any orientation other than landscape counts as portrait, including undefined. A failure
	 * while reading the configuration also gives true.
	 */
	private boolean isPortrait() {
		boolean check = true;
		try {
			int type = getResources().getConfiguration().orientation;
			check = type != Configuration.ORIENTATION_LANDSCAPE;
		} catch (Exception e) {
		}
		return check;
	}
	/**
	 * Drops the results and adapter, exits selection mode, shows the full-screen loader and
	 * searches again with the current engine. The searcher's page goes back to 0, but pageNumber
	 * keeps increasing.
	 */
	final void resetSearch() {
		loadingFlag = false;
		if (loadingMoreLayout.getVisibility()==View.VISIBLE) {
			setLoadingMoreVisible(false);
		}
		if (choseBarLayout.isShown()) {
			searchAdapter.toggleSelectionMode();
		}
		if (!loadingLayout.isShown()) {
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);
		}
		filterParams = "";	
		resultList = null;
		searchAdapter = null;
		searchGrid.setAdapter(null);
		imageSearcher.page  = 0;
		imageSearcher.total = "0";
		startSearch(engineIndex, ++pageNumber);
	}

	/** Adds one filter parameter to the filter string of the current request. */
	static void appendFilter(ActivitySearch search, String part) {
		search.filterParams += part;
	}

}
