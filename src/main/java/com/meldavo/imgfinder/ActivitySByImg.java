/*
 * Shows a grid of image-search results for an image URL passed in the launching intent, lets the
 * user select results and save them, and offers search settings for engines 0 and 1. onCreate
 * reads the intent and stored preferences, binds the views, sizes the grid and starts the first
 * search on a background thread. Saving uses a shared ProgressViewHolder: prepareDownloadDialog
 * resets it, a worker thread is started with a gallery slot, and downloadBitmap updates the holder
 * and posts numbered messages to the main-thread handler. Preferences are loaded once in onCreate
 * and written on every pause, and the provider and more dialogs are built once and then reused.
 */
package com.meldavo.imgfinder;

import android.app.Activity;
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

/**
 * Engine settings, paging flags and the download holder are package-visible fields, so the
 * listener, runnable and handler classes constructed with this activity can read and change them.
 */
public class ActivitySByImg extends ActivityCommon implements View.OnClickListener {

	private ImageButton backButton, moreButton;
	private TextView keyTitleView, searchKeyView;
	TextView searchCountView, noResultView;
	LinearLayout contentLayout;
	private LinearLayout settingsFooter;
	LinearLayout bottomSpaceLayout;
	TextView providerNameView;
	GridView gridView;
	
	private ImageButton myDownloadButton;
	
	private RelativeLayout providerButton;
	ImageButton  downloadButton;
	LinearLayout loadingLayout;
	private ListView optionList;
	private LinearLayout adContainer;
	LinearLayout choiceBar;
	LinearLayout loadingMoreLayout;
	LinearLayout selBtnBar;
	Button selectSureButton, selectAllButton;
	private Button selectCancelButton;
	TextView  selTipView;
	AlertDialog providerDialog, moreDialog;
	Dialog downloadDialog;
	ProgressViewHolder downloadHolder;
	
	SelectableGridAdapter gridAdapter;
	
	ArrayList resultList;
	
	/**
	 * Engine whose settings footer is currently attached to the more-dialog list; -1 means none is
	 * attached and forces a rebuild on the next showMoreDialog.
	 */
	private int settingsEngine = -1;
	/**
	 * engineIndex picks the entry in engineNames and the settings footer; selectedPosition is
	 * returned as "POS" by finishWithResult and stays -1 unless other code sets it.
	 */
	int engineIndex 	= 0, selectedPosition = -1, columnWidth;
	/**
	 * googleSettings holds six and bingSettings seven spinner indexes, in the preference-key order
	 * used by loadPreferences; inSampleSizes has one slot, the sample-size index shared by both
	 * engines.
	 */
	int[] googleSettings, bingSettings, inSampleSizes;
	int searchPage = 0, sampleSize;
	String searchQuery;
	private String lastKeyword = "";
	/**
	 * Boxed Booleans, so compare them by value rather than with == on objects.
	 */
	Boolean loadingMore = false, allLoaded = false;
	
	String[] engineNames;
	String imageUrl;
	
	AnimSet animSet;
	/**
	 * The handler is created while the activity is constructed on the main thread, so it binds to
	 * the main looper and its callback can touch views for messages sent from worker threads.
	 */
	Handler handler = new Handler(new ByImageHandlerCallback(this));
	PhotoManager photoManager;
	ImageSearcher imageSearcher;
	
	private InterstitialAd interstitialAd;
	
	private String bannerIds,idsArray,loopIds;
	private String[] bannerArray;
	private AdHelper adHelper;


	private String adSwitch;
	private String interstitialAdId;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initData must run before bindViews, because searchQuery and engineNames are read right
		// after binding; loadPreferences must run before any pause, because savePreferences reads
		// both settings arrays.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_sbyimg);

		initData();
		loadPreferences();
		bindViews();
		searchKeyView.setText(searchQuery);
		keyTitleView.setText(searchQuery);
		providerNameView.setText(" " + engineNames[engineIndex]);

		photoManager = new PhotoManager(this);

		updateScreenWidth();
		// updateScreenWidth runs first because setGridColumns divides screenWidth.
		setGridColumns(gridView, isPortrait() ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE);

		// searchPage starts at 0, so the first search is started with page 1.
		startSearch(++searchPage);
		
		// The interstitial is created only when the stored "IAD" string is exactly "1"; the
		// default "-1" leaves interstitialAd null.
		if( "1".equals(adSwitch)){
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(interstitialAdId);
			AdRequest interstitialAdrequest = new AdRequest.Builder().build();
			interstitialAd.setAdListener(new ByImageAdListener(this));
			interstitialAd.loadAd(interstitialAdrequest);
		}
		
		// bannerArray[1] selects the banner; a missing entry or a non-number leaves index at 0,
		// and -1 turns the banner off.
		int index = 0;
		try{
			index = Integer.parseInt(bannerArray[1], 10);
		}catch(Exception e){
		}
		
		if( index!=-1){
			if( adHelper!=null ){
				adHelper.onDestroy();
			}
			
			// Takes the second field of the dash-separated loop string, so the stored value needs
			// at least one '-'.
			String loopId = loopIds.split("-")[1];
			
			adHelper = new AdHelper(idsArray, loopId, adContainer, this);
			// A positive index is 1-based into the comma list: with idsArray "a,b,c" and index 2
			// the id is "b". Index 0 passes "-1" as the id.
			String bannerAdId = index > 0?idsArray.split(",")[index-1]:"-1";
			adHelper.getADView(index, bannerAdId);
		}
		
	}
	
	public void showInterstitialAd()
	{
		// Shows nothing until the ad has finished loading, so an early call is ignored.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	
	@Override
	protected void onPause(){
		// Action -1 takes the last branch of savePreferences, which writes both engine arrays and
		// the sample size.
		savePreferences(-1);
		if( adHelper!=null ){
			adHelper.onPause();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if( adHelper!=null ){
			adHelper.onResume();
		}
	}

	@Override
	protected void onDestroy(){
		// Errors from the ad helper while it is torn down are swallowed, so super.onDestroy is
		// always reached.
		try{
			if( adHelper !=null ){
				adHelper.onDestroy();
			}
		}catch(Exception e){
		}
		super.onDestroy();	
	}

	/**
	 * Hides the no-result text, then loads the given page on a new thread so the network call
	 * stays off the main thread.
	 */
	void startSearch(int page) {
		if (noResultView.getVisibility() != View.GONE) {
			noResultView.setVisibility(View.GONE);
		}
		FeedLoadRunnable feedLoader = new FeedLoadRunnable(this, page);
		
		Thread feedLoadThread = new Thread(feedLoader);
		feedLoadThread.start();
	}

	private void bindViews() {
		keyTitleView = (TextView) findViewById(R.id.tvKeyTitle);
		searchKeyView = (TextView) findViewById(R.id.tvSearchKey);
		searchCountView = (TextView) findViewById(R.id.tvSearchCount);
		noResultView = (TextView) findViewById(R.id.tvNoResult);
		loadingLayout = (LinearLayout) findViewById(R.id.lnLoading);
		providerButton = (RelativeLayout) findViewById(R.id.btnCenterFrom);
		downloadButton = (ImageButton) findViewById(R.id.btnDownload);
		backButton = (ImageButton) findViewById(R.id.btnBack);
		moreButton = (ImageButton) findViewById(R.id.btnMore);
		providerNameView = (TextView) findViewById(R.id.tvProviderName);
		gridView = (GridView) findViewById(R.id.gvSearchList);
		myDownloadButton = (ImageButton) findViewById(R.id.btnMyDownload);
		adContainer = (LinearLayout) findViewById(R.id.lnAdContainer);
		contentLayout = (LinearLayout) findViewById(R.id.lnConrent);
		bottomSpaceLayout = (LinearLayout) findViewById(R.id.lnBottomSpace);
		loadingMoreLayout = (LinearLayout) findViewById(R.id.lnLoadingMore);
		
		choiceBar = (LinearLayout) findViewById(R.id.lnChoseBar);
		selTipView = (TextView) findViewById(R.id.tvSelTip);
		selBtnBar = (LinearLayout) findViewById(R.id.lnSelBtnBar);
		selectAllButton = (Button) findViewById(R.id.btnSelAll);
		selectSureButton = (Button) findViewById(R.id.btnSelSure);
		selectCancelButton = (Button) findViewById(R.id.btnSelCancel);

		providerButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		selectSureButton.setOnClickListener(this);
		selectCancelButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		myDownloadButton.setOnClickListener(this);

		gridView.setOnItemClickListener(new ByImageItemClickListener(this));
		gridView.setOnItemLongClickListener(new ByImageItemLongClickListener(this));
	}
	


	/**
	 * Builds a new dialog on every call. ImageOptionsListener receives the item view, the grid
	 * position and this dialog, and the click index it sees follows the order of optionNames.
	 */
	void showItemMenu(int position, View itemView) {
		final AlertDialog menuDialog = new AlertDialog.Builder(this).create();
		String title = "Image";
		View titleView = createTitleView(title, menuDialog, 0, null, -1);
		menuDialog.setCustomTitle(titleView);
		ListView options = new ListView(this);
		options.setSelector(R.drawable.list_selector_1);
		options.setCacheColorHint(Color.TRANSPARENT);

		String[] optionNames = new String[] { getString(R.string.detail),
				getString(R.string.openweb),
				getString(R.string.openimage),
				getString(R.string.saveimage),
				getString(R.string.share),
				getString(R.string.sbyimg)};
		
		int layoutId = android.R.layout.simple_list_item_1;
		ArrayAdapter adapter = new ArrayAdapter(this, layoutId, optionNames);
		options.setAdapter(adapter);
		
		options.setOnItemClickListener(new ImageOptionsListener(this, itemView, position, menuDialog));
		
		menuDialog.setView(options);
		menuDialog.show();
	}

	

	/**
	 * Both imageUrl and searchQuery come from the "IMGURL" extra; with no extras both stay null.
	 */
	private void initData() {
		
		imageSearcher = new ImageSearcher();

		animSet = new AnimSet();

		engineNames = getResources().getStringArray(R.array.engine_name);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			String feedQuery = extras.getString("IMGURL");
			imageUrl = feedQuery;
			searchQuery = feedQuery;
		}
	}

	private void loadPreferences() {
		
		// The same preference file name is used in savePreferences, so both read and write one
		// store.
		SharedPreferences prefs = getSharedPreferences("com.tw.imagefinder", Context.MODE_PRIVATE);

		// engineIndex is still 0 when onCreate calls this, so both arrays are filled there;
		// savePreferences relies on that, because every branch reads googleSettings or
		// bingSettings.
		if (engineIndex == 1 || engineIndex == 0) {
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
		}

		// Every stored setting defaults to index 0 when its key is missing.
		inSampleSizes = new int[1];
		inSampleSizes[0] = prefs.getInt("InSampleSize", 0);
		
		bannerIds = prefs.getString("BANNER", defaultBannerTypes );
		loopIds = prefs.getString("IDLOOP", defaultAdOrder );
		idsArray = prefs.getString("IDSARR", adKeys );
		// The banner string is split on commas here; onCreate reads element 1.
		bannerArray = bannerIds.split(",");
		
		adSwitch =  prefs.getString("IAD", "-1");
		interstitialAdId = prefs.getString("IADID", adUnitId );
	}

	/**
	 * Action 101 writes the googleSettings keys, 100 the bingSettings keys, and any other value
	 * writes both. Every branch also writes InSampleSize.
	 */
	private void savePreferences(int action) {
		SharedPreferences settings = getSharedPreferences("com.tw.imagefinder",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor;
		if (action == 101) {
			editor = settings
					.edit()
					.putInt("GSafeMode", googleSettings[0])
					.putInt("GSize", googleSettings[1])
					.putInt("GColor", googleSettings[2])
					.putInt("GImgType", googleSettings[3])
					.putInt("GTime", googleSettings[4])
					.putInt("GCR", googleSettings[5])
					.putInt("InSampleSize",
							inSampleSizes[0]);
		} else if (action == 100) {
			editor = settings.edit()
					.putInt("BSafeMode", bingSettings[0])
					.putInt("BSize", bingSettings[1])
					.putInt("BColor", bingSettings[2])
					.putInt("BType", bingSettings[3])
					.putInt("BSquare", bingSettings[4])
					.putInt("BFace", bingSettings[5])
					.putInt("BTime", bingSettings[6])
					.putInt("InSampleSize",
							inSampleSizes[0]);
		} else {
			editor = settings
					.edit()
					.putInt("GSafeMode", googleSettings[0])
					.putInt("GSize", googleSettings[1])
					.putInt("GColor", googleSettings[2])
					.putInt("GImgType", googleSettings[3])
					.putInt("GTime", googleSettings[4])
					.putInt("GCR", googleSettings[5])
					.putInt("BSafeMode", bingSettings[0])
					.putInt("BSize", bingSettings[1])
					.putInt("BColor", bingSettings[2])
					.putInt("BType", bingSettings[3])
					.putInt("BSquare", bingSettings[4])
					.putInt("BFace", bingSettings[5])
					.putInt("BTime", bingSettings[6])
					.putInt("InSampleSize",
							inSampleSizes[0]);
		}
		// commit writes synchronously on the calling thread and returns whether the write
		// succeeded; the result is ignored here.
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMore:
			showMoreDialog();	
			break;
		case R.id.btnBack:
			finishWithResult();
			break;
			
		case R.id.btnSelSure:
			// Saving starts only with at least one selected item, which prepareDownloadDialog
			// needs because it reads list element 0.
			if (gridAdapter.selectedCount > 0) startDownload(gridAdapter.getSelectedItems());
			break;
		case R.id.btnSelCancel:
			gridAdapter.toggleSelectionMode();
			break;
			
		case R.id.btnCenterFrom:
			showProviderDialog();
			break;
		case R.id.btnMyDownload:
			startActivity(new Intent(this, ActivityFav.class));
			break;
			
		case R.id.btnDownload:
			// Selection mode is toggled only after results exist and the adapter has been created.
			if(resultList != null && resultList.size() > 0 && gridAdapter!=null ){
				gridAdapter.toggleSelectionMode();
			}
			break;
			
		case R.id.btnSelAll:
			// After toggling, the save label shows the count, e.g. "Save(4)" when four items are
			// selected, or the bare label when none are.
			gridAdapter.toggleSelectAll();

			if(gridAdapter.selectedCount > 0) {
				selectSureButton.setText(getString(R.string.save)+"("+gridAdapter.selectedCount+")");
			}else {
				selectSureButton.setText(getString(R.string.save));
			}
			break;
		default:
			break;
		}
	};
	
	/**
	 * prepareDownloadDialog shows the dialog unless the activity is finishing; the worker thread
	 * starts only if the dialog ended up showing.
	 */
	private void startDownload(ArrayList<TypeFeed> list){
		prepareDownloadDialog(list);
		if (downloadDialog.isShowing()) {
			runDownloadThread(list);
		} 
	}
	
	private void prepareDownloadDialog(ArrayList<TypeFeed> list) {
		// The dialog, its holder and its listeners are built once and reused for every later
		// batch.
		if (downloadDialog == null) {
			downloadHolder = new ProgressViewHolder(this);
			LinearLayout ln = (LinearLayout) View.inflate(this,	R.layout.item_download_content, null);
			downloadHolder.statusView = (TextView) ln.findViewById(R.id.tvState);
			downloadHolder.nameView = (TextView) ln.findViewById(R.id.tvName);
			downloadHolder.countView = (TextView) ln.findViewById(R.id.tvCnt);
			downloadHolder.sizeView = (TextView) ln.findViewById(R.id.tvSize);
			downloadHolder.progressBar = (ProgressBar) ln.findViewById(R.id.pb);
			downloadHolder.itemProgressBar = (ProgressBar) ln.findViewById(R.id.pbItem);
			downloadHolder.closeButton = (Button) ln.findViewById(R.id.btnCancel);
			downloadHolder.footer = (LinearLayout) ln.findViewById(R.id.lvItemWrapper);

			downloadHolder.closeButton = (Button) ln.findViewById(R.id.btnClose);
			downloadHolder.stopButton = (Button) ln.findViewById(R.id.btnCancel);
			downloadHolder.gallery = (Gallery) ln.findViewById(R.id.glDownload);
			downloadHolder.stopButton.setOnClickListener(new ByImageStopClickListener(this));
			downloadHolder.closeButton.setOnClickListener(new ByImageCloseClickListener(this));

			downloadDialog = new Dialog(this, R.style.MyDialog1);
			downloadDialog .setOnCancelListener(new DialogCancelListener(this));
			downloadDialog .setOnDismissListener(new ByImageDismissListener(this));
			
			downloadDialog.setContentView(ln);
		}
		
		updateScreenWidth();
		// Width is four fifths of the screen, using integer division first: 1080 px gives (1080 /
		// 5) * 4 = 864.
		downloadDialog.getWindow().setLayout((screenWidth / 5) * 4, LinearLayout.LayoutParams.WRAP_CONTENT);

		// The holder is reset for each batch: the total count, first item name, both progress bars
		// and the status text start fresh.
		downloadHolder.total = list.size();
		downloadHolder.countView.setText("0 / "+downloadHolder.total);
		downloadHolder.nameView.setText(list.get(0).title);
		downloadHolder.feed = list.get(0);
		
		downloadHolder.batchPercent = 0;
		downloadHolder.progressBar.setProgress(0);
		downloadHolder.currentProgress = 0;
		downloadHolder.itemProgressBar.setProgress(0);
		downloadHolder.footer.setVisibility(View.VISIBLE);
		downloadHolder.sizeView.setText("");
		downloadHolder.statusView.setText(getString(R.string.processing));

		// Any previous gallery adapter stops loading before it is replaced, so an old batch's
		// loads do not continue into the new gallery.
		if ( downloadHolder.adapter != null ){
			downloadHolder.adapter.stopLoading();
		}
		
		downloadHolder.adapter = new GalleryAdapter(this, this, list, R.layout.item_download_gallery, downloadHolder.gallery);
		downloadHolder.gallery.setAdapter(downloadHolder.adapter);
		
		
		// The sample size is fixed when the batch starts; later spinner changes affect only the
		// next batch and startDownloadService.
		sampleSize = inSampleSizes[0];

		if (!downloadDialog.isShowing() && !isFinishing())
			downloadDialog.show();
	}
	
	private void runDownloadThread(ArrayList<TypeFeed> list) {
		// The slot advances before the thread starts, so each new batch gets the next slot: 9
		// becomes 10, which wraps to 0.
		downloadHolder.currentSlot += 1;

		// cycles through the ten gallery slots
		if (downloadHolder.currentSlot > 9) {
			downloadHolder.currentSlot = 0;
		}

		int slot = downloadHolder.currentSlot;
		DownloadRunnable downloader = new DownloadRunnable(this, slot, list);
		Thread downloadThread = new Thread(downloader);
		downloadThread.start();
	}

	/**
	 * Hands the list and the current sampleSize to ServiceDownload as intent extras instead of
	 * downloading inside the activity.
	 */
	final void startDownloadService(ArrayList<TypeFeed> list) {
		final Intent intent = new Intent(this, ServiceDownload.class);
		intent.putParcelableArrayListExtra("com.meldavo.imgfinder.downloadlist", list);
		intent.putExtra("SAMPSIZE", sampleSize);
		startService(intent);
	}
	
	/**
	 * Returns true only when the bitmap was fetched, written under the root folder in a subfolder
	 * named by today's date in MM-dd-yyyy form, and encoded successfully. A null bitmap, a name
	 * that resolves outside that folder, or a write failure gives false.
	 */
	public Boolean saveImage(String imageUrl, String imageName, ArrayList<TypeFeed> downloadList, int sampleSize){
		Bitmap bitmap = downloadBitmap(imageUrl, sampleSize);
		if (bitmap != null ) {
			String date = new SimpleDateFormat("MM-dd-yyyy").format(new Date());
		
			photoManager.createFolder(photoManager.rootFolderPath, date);
			
			String imagePath = photoManager.rootFolderPath + "/"+date+"/"+ imageName;
			
			// A name such as "../x.jpg" resolves outside the date folder and is refused before any
			// file is opened.
			if (!isInsideFolder(new File(photoManager.rootFolderPath + "/" + date), new File(imagePath))) {
				return false;
			}
			
			Boolean flag = false;
			// try-with-resources closes the stream even when compress or flush throws.
			try (FileOutputStream fos = new FileOutputStream(imagePath)) {
				
				// Only names ending in ".png" are written as PNG, where the quality value is
				// ignored; every other name is written as JPEG at quality 82.
				if( imageName.endsWith(".png")){
					flag = bitmap.compress(Bitmap.CompressFormat.PNG, 82, fos); 
				}else{
					flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 82, fos);	
				}
				
				fos.flush();
			
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if( flag){
				File file = new File(imagePath);
				if (file != null) {
					// Tells the media scanner about the new file so gallery apps can list it.
					Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
					sendBroadcast(it);
				}
				return true;
			}
			
		}
		return false;
	}
	
	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. Adding a trailing separator
	 * to the base keeps a sibling such as "/root/day2" from matching the folder "/root/day". Any
	 * IOException gives false.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath();
			String path = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Blocking network call, so it must run off the main thread. It writes downloadHolder fields
	 * and posts messages that point at that holder. It returns null on any timeout, I/O error,
	 * other exception or OutOfMemoryError, and the connection is always disconnected.
	 */
	public Bitmap downloadBitmap(String url, int sampleSize) {
		Bitmap bitmap = null;
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setUseCaches(false);
			urlConnection.setDoInput(true);
			urlConnection.setConnectTimeout(8 * 1000);
			urlConnection.setReadTimeout(6 * 1000);

			urlConnection.connect();
			// getContentLength is -1 when the server sends no length; message 15 is posted in that
			// case and 14 otherwise.
			downloadHolder.currentSize = urlConnection.getContentLength();
			if (downloadHolder.currentSize < 0) {
				Message message = handler.obtainMessage();
				message.what = 15;
				message.obj = downloadHolder;
				handler.sendMessage(message);
			} else {
				Message message = handler.obtainMessage();
				message.what = 14;
				message.obj = downloadHolder;
				handler.sendMessage(message);
			}
			InputStream is = urlConnection.getInputStream();
			// The whole body is buffered in memory before decoding, so a very large image can
			// exhaust memory; that error is caught below.
			ByteArrayOutputStream outstr = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			int downloadedBytes = 0;
			int unreportedBytes = 0;
			while ((len = is.read(buffer, 0, buffer.length)) != -1) {
				outstr.write(buffer, 0, len);
				unreportedBytes += len;
				downloadedBytes += len;
				// Progress is reported only when the length is known, and only after more than
				// 1024 unreported bytes. With full 1024-byte reads of a 10000-byte body, the first
				// report comes after 2048 bytes as 20 percent, because 20.48 is truncated.
				if (downloadHolder.currentSize > 0 && unreportedBytes > 1024) {
					downloadHolder.currentProgress = (int) (((float) downloadedBytes / (float) downloadHolder.currentSize) * 100);
					Message message = handler.obtainMessage();
					message.what = 12;
					message.obj = downloadHolder;
					handler.sendMessage(message);
					unreportedBytes = 0;
				}
			};

			// A final 100 percent is posted for known-length bodies, since the loop can end with
			// up to 1024 bytes unreported.
			if (downloadHolder.currentSize > 0) {
				downloadHolder.currentProgress = 100;
				Message message = handler.obtainMessage();
				message.what = 12;
				message.obj = downloadHolder;
				handler.sendMessage(message);
			}

			outstr.flush();
			byte[] imgByte = outstr.toByteArray();
			// Index 0 decodes at full size. Any other index n decodes with inSampleSize 2 to the
			// power n, e.g. n = 2 gives 4, a quarter of the width and height.
			if (sampleSize == 0) {
				bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The bounds-only pass returns no bitmap and only fills the options; the real
				// decode follows once inJustDecodeBounds is cleared.
				options.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length, options);
				options.inSampleSize = (int) Math.pow(2, sampleSize);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length, options);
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
			if (urlConnection != null) urlConnection.disconnect();
		}
		return bitmap; 
	}

	private void showMoreDialog() {
		// Built once on first use; later calls reuse it, dismissing it first if it is already
		// showing and then showing it again.
		if (moreDialog == null) {
			moreDialog = new AlertDialog.Builder(this).create();
			RelativeLayout box = new RelativeLayout(this);
			
			String title = getString(R.string.more);
			View titleView = createTitleView(title, null, 1, null, -1);
			moreDialog.setCustomTitle(titleView);
			optionList = new ListView(this);
			optionList.setSelector(R.drawable.list_selector_1);
			optionList.setCacheColorHint(Color.TRANSPARENT);
			optionList.setFastScrollEnabled(true);
			optionList.setPadding(0, 0, 0, 20);
			
			String[] moreStrings = getResources().getStringArray(R.array.funs2_name);
			
			int layoutId = android.R.layout.simple_list_item_1;
			optionList.setAdapter(new ArrayAdapter(this, layoutId, moreStrings));
			optionList.setOnItemClickListener(new ByImageMoreMenuListener(this));

			
			
			 View okButton = createButtonView(null, moreDialog, 2);
			
			box.addView(optionList);
			box.addView(okButton);
			
			
			moreDialog.setView(box);
			// The OK button is pinned to the bottom of the RelativeLayout, with the list above it.
			RelativeLayout.LayoutParams params = new	RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,	ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			okButton.setLayoutParams(params);

			// The layout params exist only after addView. The 42 dp bottom margin keeps the list
			// clear of the OK button pinned to the bottom.
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) optionList.getLayoutParams();
			mp.setMargins(0, 0, 0, dipToPx(this, 42));

		} else if (moreDialog.isShowing()) {
			moreDialog.dismiss();
		}

		// The footer is rebuilt only when the engine differs from the footer already attached.
		// settingsEngine starts at -1, which forces the first build.
		if (engineIndex != settingsEngine) {
			if (settingsFooter != null)
				optionList.removeFooterView(settingsFooter);
			if (engineIndex == 1) {
				showBingSettings();
			} else if (engineIndex == 0) {
				showGoogleSettings();
			} else {
				// Engines other than 0 and 1 get no footer and reset the marker, so the next call
				// checks again.
				settingsFooter = null;
				settingsEngine = -1;
			}
		}
		moreDialog.show();
	}
	
	/**
	 * Attaches the settings footer for engine 0. sp0 edits the shared sample-size index, and sp1
	 * to sp6 edit googleSettings[0] to googleSettings[5] in order.
	 */
	private void showGoogleSettings() {
		Spinner spinner;
		ArrayAdapter<CharSequence> adapter;

		settingsEngine = 0;
		// settingsFooter is replaced here, so showMoreDialog must remove the old footer before
		// calling this.
		settingsFooter = (LinearLayout) View.inflate(this,R.layout.item_setting_google, null);
		optionList.addFooterView(settingsFooter);

		spinner = (Spinner) settingsFooter.findViewById(R.id.sp0);
		adapter = ArrayAdapter.createFromResource(this,	R.array.allsetting1, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(inSampleSizes[0]);
		spinner.setOnItemSelectedListener(new ByImageGoogleSampleSizeSpinnerListener(this));

		spinner = (Spinner) settingsFooter.findViewById(R.id.sp1);
		adapter = ArrayAdapter.createFromResource(this,	R.array.gsetting1, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(googleSettings[0]);
		spinner.setOnItemSelectedListener(new ByImageGoogleSafeSearchSpinnerListener(this));

		spinner = (Spinner) settingsFooter.findViewById(R.id.sp2);
		adapter = ArrayAdapter.createFromResource(this, R.array.gsetting2, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(googleSettings[1]);
		spinner.setOnItemSelectedListener(new ByImageGoogleSizeSpinnerListener(this));

		spinner = (Spinner) settingsFooter.findViewById(R.id.sp3);
		adapter = ArrayAdapter.createFromResource(this, R.array.gsetting3, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(googleSettings[2]);
		spinner.setOnItemSelectedListener(new ByImageGoogleColorSpinnerListener(this));

		spinner = (Spinner) settingsFooter.findViewById(R.id.sp4);
		adapter = ArrayAdapter.createFromResource(this, R.array.gsetting4, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(googleSettings[3]);
		spinner.setOnItemSelectedListener(new ByImageGoogleTypeSpinnerListener(this));

		spinner = (Spinner) settingsFooter.findViewById(R.id.sp5);
		adapter = ArrayAdapter.createFromResource(this, R.array.gsetting5,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(googleSettings[4]);
		spinner.setOnItemSelectedListener(new ByImageGoogleTimeSpinnerListener(this));

		spinner = (Spinner) settingsFooter.findViewById(R.id.sp6);
		adapter = ArrayAdapter.createFromResource(this, R.array.gsetting6, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(googleSettings[5]);
		spinner.setOnItemSelectedListener(new ByImageGoogleRightsSpinnerListener(this));

		Button btnSearch = (Button) settingsFooter.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new ByImageGoogleSearchClickListener(this));

		Button btnReset = (Button) settingsFooter.findViewById(R.id.btnDefault);
		// The reset listener receives sp1 to sp6 only, so the sample-size spinner sp0 is not
		// passed to it.
		btnReset.setOnClickListener(new ByImageGoogleResetListener(this,
				(Spinner) settingsFooter.findViewById(R.id.sp1),
				(Spinner) settingsFooter.findViewById(R.id.sp2),
				(Spinner) settingsFooter.findViewById(R.id.sp3),
				(Spinner) settingsFooter.findViewById(R.id.sp4),
				(Spinner) settingsFooter.findViewById(R.id.sp5),
				(Spinner) settingsFooter.findViewById(R.id.sp6)));
	}

	/**
	 * Attaches the settings footer for engine 1. sp0 edits the sample size, and sp2 to sp7 edit
	 * bingSettings[1] to bingSettings[6]; this footer has no spinner for bingSettings[0].
	 */
	private void showBingSettings() {
		settingsEngine = 1;
		settingsFooter = (LinearLayout) View.inflate(this,R.layout.item_setting_bing, null);
		optionList.addFooterView(settingsFooter);
		Spinner spinner;
		ArrayAdapter<CharSequence> adapter;
		spinner = (Spinner) settingsFooter.findViewById(R.id.sp0);
		adapter = ArrayAdapter.createFromResource(this, R.array.allsetting1, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(inSampleSizes[0]);
		spinner.setOnItemSelectedListener(new ByImageBingSampleSizeSpinnerListener(this));

		spinner = (Spinner) settingsFooter.findViewById(R.id.sp2);
		adapter = ArrayAdapter.createFromResource(this, R.array.bsetting2, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(bingSettings[1]);
		spinner.setOnItemSelectedListener(new ByImageBingSizeSpinnerListener(this));

		spinner = (Spinner) settingsFooter.findViewById(R.id.sp3);
		adapter = ArrayAdapter.createFromResource(this, R.array.bsetting3, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(bingSettings[2]);
		spinner.setOnItemSelectedListener(new ByImageBingColorSpinnerListener(this));

		spinner = (Spinner) settingsFooter.findViewById(R.id.sp4);
		adapter = ArrayAdapter.createFromResource(this, R.array.bsetting4, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(bingSettings[3]);
		spinner.setOnItemSelectedListener(new ByImageBingTypeSpinnerListener(this));

		spinner = (Spinner) settingsFooter.findViewById(R.id.sp5);
		adapter = ArrayAdapter.createFromResource(this, R.array.bsetting5, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(bingSettings[4]);
		spinner.setOnItemSelectedListener(new ByImageBingAspectSpinnerListener(this));

		spinner = (Spinner) settingsFooter.findViewById(R.id.sp6);
		adapter = ArrayAdapter.createFromResource(this, R.array.bsetting6, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(bingSettings[5]);
		spinner.setOnItemSelectedListener(new ByImageBingFaceSpinnerListener(this));

		spinner = (Spinner) settingsFooter.findViewById(R.id.sp7);
		adapter = ArrayAdapter.createFromResource(this, R.array.bsetting7, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(bingSettings[6]);
		spinner.setOnItemSelectedListener(new ByImageBingTimeSpinnerListener(this));

		Button btnSearch = (Button) settingsFooter.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new ByImageBingSearchClickListener(this));

		Button btnReset = (Button) settingsFooter.findViewById(R.id.btnDefault);
		// The reset listener receives sp2 to sp7, the same spinners bound to bingSettings[1] to
		// bingSettings[6].
		btnReset.setOnClickListener(new ByImageBingResetListener(this,
				(Spinner) settingsFooter.findViewById(R.id.sp2),
				(Spinner) settingsFooter.findViewById(R.id.sp3),
				(Spinner) settingsFooter.findViewById(R.id.sp4),
				(Spinner) settingsFooter.findViewById(R.id.sp5),
				(Spinner) settingsFooter.findViewById(R.id.sp6),
				(Spinner) settingsFooter.findViewById(R.id.sp7)));
	}

	/**
	 * Single-choice engine list, built once. The checked row is set from engineIndex only when the
	 * list is built; later changes go through EngineItemClickListener.
	 */
	private void showProviderDialog() {
		if (providerDialog == null) {
			providerDialog = new AlertDialog.Builder(this).create();
			RelativeLayout box = new RelativeLayout(this);

			String title = getString(R.string.sprovider_title);
			View titleView = createTitleView(title, null, 1, null, -1);
			providerDialog.setCustomTitle(titleView);
			ListView options = new ListView(this);
			options.setSelector(R.drawable.list_selector_1);
			options.setCacheColorHint(Color.TRANSPARENT);
			options.setFastScrollEnabled(true);
			options.setAdapter(new ArrayAdapter(this,
					android.R.layout.simple_list_item_single_choice, engineNames));
			options.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			options.setPadding(0, 0, 0, 20);
			options.setItemChecked(engineIndex, true);
			options.setOnItemClickListener(new EngineItemClickListener(this));
			
			 // The same layout as the more dialog: the OK button is pinned to the bottom and the
			 // list keeps a 42 dp bottom margin above it.
			 View okButton = createButtonView(null, providerDialog, 2);
				
				box.addView(options);
				box.addView(okButton);
				providerDialog.setView(box);

				RelativeLayout.LayoutParams params = new	RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,	ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				okButton.setLayoutParams(params);
				
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) options.getLayoutParams();
				mp.setMargins(0, 0, 0, dipToPx(this, 42));

		} else if (providerDialog.isShowing()) {
			providerDialog.dismiss();
		}

		providerDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the choice bar is shown, Back only leaves selection mode and consumes the key.
			if(choiceBar.isShown()){
				gridAdapter.toggleSelectionMode();
				return true;
			}else{
				finishWithResult();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Stops the ad helper's loop and imageLoader, then sets the result. With results it returns
	 * RESULT_OK with the first result's image URL, the searcher's total as "Count" and
	 * selectedPosition as "POS"; otherwise RESULT_CANCELED.
	 */
	private void finishWithResult() {
		if(adHelper!=null){
			adHelper.mIsStop = true;
		}
		
		if(imageLoader!=null){
			imageLoader.stop();
			imageLoader.clearMemoryCache();
		}
		
		if (resultList != null && resultList.size() > 0) {
			Intent in = new Intent();
			in.putExtra("ImgUrl", ((TypeFeed) resultList.get(0))
					.imageUrl);
			in.putExtra("Count", imageSearcher.total);
			in.putExtra("POS", selectedPosition);
			setResult(Activity.RESULT_OK, in);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}

	
	
	/**
	 * Showing adds a 38 dp bottom padding to the content and gives the bottom space a negative top
	 * margin of the same size, so the loading-more row overlaps that space instead of pushing the
	 * layout down. Hiding sets both back to zero.
	 */
	void setLoadingMoreVisible( boolean show ){
		LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if( show ){
			int padding = dipToPx(this, 38);
			contentLayout.setPadding( 0, 0, 0, padding );
			loadingMoreLayout.setVisibility(View.VISIBLE);
			params.topMargin = -padding;
			bottomSpaceLayout.setLayoutParams(params);
		}else{
			contentLayout.setPadding( 0, 0, 0, 0 );
			loadingMoreLayout.setVisibility(View.GONE);
			params.topMargin = 0;
			bottomSpaceLayout.setLayoutParams(params);
		}
	}
	
	/**
	 * Portrait gives 3 columns and any other orientation gives 5. For example, 1080 px wide gives
	 * 360 px columns, and 1920 px gives 384 px.
	 */
	private void setGridColumns(GridView grid, int orientation) {
		// Integer division drops any remainder: 1000 px in portrait gives 333 px columns, with 1
		// px unused.
		columnWidth = screenWidth / ((orientation == Configuration.ORIENTATION_PORTRAIT) ? 3 : 5);

        grid.setColumnWidth(columnWidth);
        grid.setNumColumns((orientation == Configuration.ORIENTATION_PORTRAIT) ? 3 : 5);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only landscape and portrait values trigger a recompute. Each recomputes the screen
		// width, the grid columns, and the width of an open download dialog, at four fifths of the
		// screen.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			updateScreenWidth();
			if (gridView != null ){
				setGridColumns(gridView, Configuration.ORIENTATION_LANDSCAPE);
			}
			if (downloadDialog != null && downloadDialog.isShowing()) {
				downloadDialog.getWindow().setLayout((screenWidth / 5) * 4, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			updateScreenWidth();
			if (gridView != null ){
				setGridColumns(gridView, Configuration.ORIENTATION_PORTRAIT);
			}
			if (downloadDialog != null && downloadDialog.isShowing()) {
				downloadDialog.getWindow().setLayout((screenWidth / 5) * 4,	LinearLayout.LayoutParams.WRAP_CONTENT);
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Any orientation other than landscape, including an undefined one, counts as portrait, and so
	 * does a failed lookup.
	 */
	private boolean isPortrait() {
		boolean flag = true;
		try {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				flag = false;
			}
		} catch (Exception e) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Clears paging and selection state and shows the full-screen loading view before a new
	 * search. imageSearcher.page goes back to 0, but searchPage keeps counting up, so each reset
	 * starts the next number.
	 */
	final void resetSearch() {
		allLoaded = false;
		
		if( loadingMoreLayout.getVisibility() == View.VISIBLE ) {
			setLoadingMoreVisible(false);
		}
		
		// Selection mode is left first, so stale selections do not carry over to the new results.
		if(choiceBar.isShown()){
			gridAdapter.toggleSelectionMode();
		}
		
		if (!loadingLayout.isShown()) {
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);
		}
		lastKeyword = "";
		// resultList becomes null, which also disables the download button and makes
		// finishWithResult return RESULT_CANCELED until new results arrive.
		resultList = null;
		loadingMore = false;
		imageSearcher.page = 0;
		imageSearcher.total = "0";
		startSearch(++searchPage );
	}
	
	
}
