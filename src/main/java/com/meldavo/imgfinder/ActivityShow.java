/*
 * Drives a full-screen photo browser. onCreate reads the intent, preferences and views, sets up
 * banner and interstitial ads, and then either shows the remote list at once or starts a loader
 * thread for the local one. The arrow buttons move feedPosition one step within the active list. A
 * Timer-driven slideshow holds a bright-screen wake lock until it is toggled off or the activity
 * pauses. Button touches set touchHandled so that dispatchTouchEvent keeps them away from the
 * gesture detector. Downloads reuse one dialog and one ShowProgressViewHolder, and fetchBitmap
 * writes progress into that holder and posts messages to handler so the UI thread can redraw it.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.AdHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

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
import java.util.Timer;

/**
 * Shows one photo list in a ViewPager. In remote mode the list is feedList from the intent; in
 * local mode it is photoList, loaded on a worker thread. The buttons page through it, run a
 * slideshow, open a menu, and drive downloads.
 */
public class ActivityShow extends ActivityCommon implements View.OnTouchListener{
	
	/**
	 * Receives every touch that no button has flagged through touchHandled; dispatchTouchEvent
	 * returns its result.
	 */
	private GestureDetector gestureDetector;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ImageButton playButton;
	private ImageButton moreButton;
	
	PhotoManager photoManager;
	/**
	 * Zero-based index of the current page in whichever list is active. It starts from the
	 * "FeedIdx" extra, and the arrow buttons only change it within 0 to size - 1.
	 */
	int feedPosition = 0;
	/**
	 * Set by showFeed from the active list's size and shown as the denominator of the "n/count"
	 * label.
	 */
	int feedCount = 0;
	/**
	 * Remote-mode list from the intent's parcelable extra; it stays null when the intent carries
	 * no extras.
	 */
	ArrayList<TypeFeed> feedList = null;
	PhotoPagerAdapter pagerAdapter = null;

	/**
	 * Local-mode list, read by showFeed, the arrow buttons and confirmDelete whenever isRemote is
	 * false.
	 */
	ArrayList<PhotoInfo> photoList = null;
	/**
	 * Defaults to remote. It chooses which list drives counting and navigation, and which string
	 * array the more-menu shows.
	 */
	Boolean isRemote = true;
	String folderName = "";
	String keyword = "";
	
	TextView feedInfoText;
	ViewPager viewPager;
	RelativeLayout bottomBar;
	AlertDialog pendingDialog = null;
	AlertDialog moreDialog;
	int engineIndex;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Only read on the back key: in local mode a true value makes the activity return RESULT_OK.
	 */
	Boolean hasChanged = false;
	/**
	 * Index into both the slideshow_duration labels and durationValues. It is stored under
	 * "DurationIdx" on every pause.
	 */
	int durationIndex;
	AlertDialog durationDialog;
	/**
	 * Slideshow periods in milliseconds, read from a resource array in readIntentExtras and
	 * indexed by durationIndex.
	 */
	private int[] durationValues;
	
	ImageSearcher imageSearcher;
	Dialog downloadDialog;
	ShowProgressViewHolder downloadHolder;
	AnimSet barAnimations;
	
	/**
	 * Non-null exactly while a slideshow runs. toggleSlideshow creates it and toggleSlideshow or
	 * onPause cancel it, with the play button image and the wake lock changing at the same time.
	 */
	Timer slideshowTimer;
	/**
	 * Built when the activity is constructed, so it is bound to the main thread; worker threads
	 * post progress messages 12, 14 and 15 through it.
	 */
	Handler handler = new Handler(new ShowHandlerCallback(this));
	Runnable hideBarRunnable = new HideBarRunnable(this);
	
	// ad
	private AdHelper adHelper;
	private LinearLayout adContainer;
	/**
	 * Comma-separated parts of bannerConfig; element 4 selects which banner ad id onCreate uses.
	 */
	private String[] bannerParts;
	private String bannerConfig;
	private String adLoopConfig;
	private String adIdList;
	private InterstitialAd interstitialAd;
	private String interstitialAdId;
	private String interstitialEnabled;
	int inSampleSize;
	
	/** for common image loader : start********************************************************************************/
	protected DisplayImageOptions imageOptions;
	/** for common image loader : end********************************************************************************/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_show);
		
		gestureDetector = new GestureDetector(this, new ToggleBarGestureListener(this));
		// Extras come first because isRemote, feedList and feedPosition decide what to show;
		// preferences must be loaded before the ad setup below reads them, and views must be bound
		// before showFeed writes to viewPager and feedInfoText.
		readIntentExtras();
		loadPreferences();
		bindViews();
		// ad
		if("1".equals(interstitialEnabled)){
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(interstitialAdId);
			AdRequest adRequest = new AdRequest.Builder().build();
			// Set the adListener
			interstitialAd.setAdListener(new ShowAdListener(this));
			interstitialAd.loadAd(adRequest);
		}
		int adIndex;
		// A missing fifth element or a non-numeric value throws, and the catch turns either case
		// into 0.
		try{
			adIndex = Integer.parseInt(bannerParts[4],10);
		}catch(Exception ex){
			adIndex = 0;
		}
		// -1 disables the banner. 0 passes "-1" as the id, and a positive n picks the n-th
		// comma-separated entry of adIdList, one-based: with "a,b,c" and n = 2 the id is "b".
		if(adIndex != -1){
			// A helper that already exists is destroyed before it is replaced.
			if(adHelper != null){
				adHelper.onDestroy();
			}
			// The backup id is the part after the first dash in adLoopConfig: "x-y" gives "y".
			String backupId = adLoopConfig.split("-")[1];
			adHelper = new AdHelper(adIdList, backupId, adContainer, this);
			String adId = "-1";
			if(adIndex > 0){
				adId = adIdList.split(",")[adIndex - 1] ;
			}
			adHelper.getADView(adIndex, adId); 
		}
		photoManager = new PhotoManager(this);
		
		/** for common image loader : start********************************************************************************/
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.noimg2)
		.showImageForEmptyUri(R.drawable.noimg2)
		.showImageOnFail(R.drawable.noimg2)
		.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		/** for common image loader : end********************************************************************************/
		
		if(!isRemote){
			startLoadingThread();
		}else if(feedList != null && feedList.size() > 0){
			showFeed();
		}
		
		barAnimations = new AnimSet();
		// run the hideBarRunnable after 2000ms
        handler.postDelayed(hideBarRunnable, 2000);
	}
	
	/**
	 * interstitialAd exists only when "IAD" was "1", so this must be called only in that case. It
	 * does nothing until the ad has finished loading.
	 */
	public void showInterstitialAd(){
		if(interstitialAd.isLoaded()){
		    interstitialAd.show();
		}
	}
	
	/**
	 * Starts a new thread with a fresh LoadListTask on every call.
	 */
	final void startLoadingThread(){
		new Thread(new LoadListTask(this)).start();
	}
	
	@Override
	protected void onDestroy() {
		// Covers a slideshow still running at destruction, so the screen lock is not left held.
		releaseWakeLock();
		// ad
		if(adHelper != null)
			adHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Stops a running slideshow so no timer ticks and no wake lock outlive the visible
		// activity; the user restarts it with the play button.
		if(slideshowTimer != null){
			setPlayButtonState(false);
			slideshowTimer.cancel();
			slideshowTimer = null;
			releaseWakeLock();
		}
		// ad
		if(adHelper != null)
			adHelper.onPause();
		// Only the slideshow duration index is written back here.
		savePreferences();
		super.onPause();
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
		// ad
		if(adHelper != null){
			adHelper.onResume();
		}
	}
	
	/**
	 * Each call builds a new adapter over both lists and jumps to feedPosition. The label is
	 * one-based: position 0 of 12 shows "1/12". In local mode photoList must be non-null here.
	 */
	final void showFeed(){
		pagerAdapter = new PhotoPagerAdapter(this, this, feedList, photoList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(feedPosition);
		feedCount = isRemote ? feedList.size() : photoList.size();
		feedInfoText.setText((feedPosition + 1) + "/" + feedCount);
	}
	
	// bind views
	private void bindViews(){
		adContainer = (LinearLayout) findViewById(R.id.lnAdContainer);
		
		leftButton = (ImageButton) findViewById(R.id.btnGoLeft);
	    rightButton = (ImageButton) findViewById(R.id.btnGoRight);
	    playButton = (ImageButton) findViewById(R.id.btnPlay);
	    feedInfoText = (TextView) findViewById(R.id.tvFeedInfo);
	    moreButton = (ImageButton) findViewById(R.id.btnMore);
	    bottomBar = (RelativeLayout) findViewById(R.id.rlBottomBar);
	    viewPager = (ViewPager) findViewById(R.id.vp);
	    
	    leftButton.setOnTouchListener(this);
	    rightButton.setOnTouchListener(this);
	    playButton.setOnTouchListener(this);
	    moreButton.setOnTouchListener(this);
	    
	    viewPager.setOnPageChangeListener(new ShowPageChangeListener(this));
	}
	
	private void loadPreferences(){
		// Defaults come from defaultBannerTypes, defaultAdOrder, adKeys and adUnitId. The ad keys
		// are only read here and never written back.
		SharedPreferences prefs = getSharedPreferences("com.tw.imagefinder", Context.MODE_PRIVATE);
		durationIndex = prefs.getInt("DurationIdx", 0);
		bannerConfig = prefs.getString("BANNER", defaultBannerTypes);
		adLoopConfig = prefs.getString("IDLOOP", defaultAdOrder);
		adIdList = prefs.getString("IDSARR", adKeys);
		bannerParts = bannerConfig.split(",");
		interstitialEnabled = prefs.getString("IAD", "-1");
		interstitialAdId = prefs.getString("IADID", adUnitId);
		inSampleSize = prefs.getInt("InSampleSize",0);
	}
	
	private void savePreferences(){
		SharedPreferences prefs = getSharedPreferences("com.tw.imagefinder", Context.MODE_PRIVATE);			
		// commit() writes synchronously, so the value is on disk before onPause continues.
		prefs.edit()
			 .putInt("DurationIdx",durationIndex)
			 .commit();	
	}
	
	private void readIntentExtras(){
		// Every field here, durationValues included, is set only when the intent carries extras;
		// otherwise the initializers stand: remote mode, position 0 and no list.
		Bundle extras = getIntent().getExtras(); 
		if(extras != null){
			engineIndex = extras.getInt("CurEngineIdx");
			feedPosition = extras.getInt("FeedIdx", 0);
			feedList = extras.getParcelableArrayList("com.tw.imagefinder.feedlist");
			keyword = extras.getString("Keyword");
			isRemote = extras.getBoolean("IsRemote", true);
			folderName = extras.getString("FolderName");
			durationValues = this.getResources().getIntArray(R.array.slideshow_duration_value);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (v.getId()) {
			case R.id.btnMore:
				if(action == MotionEvent.ACTION_UP){
					// Raised during super.dispatchTouchEvent, so the check that follows it in
					// dispatchTouchEvent skips the gesture detector for this event.
					touchHandled = true;
					showMoreMenu();
				}
				break;
			case R.id.btnGoLeft:
				if(action == MotionEvent.ACTION_UP){
					touchHandled = true;
					if(isRemote){
						if(feedList != null && feedList.size() > 0){
							// At position 0 the new index is -1, so nothing moves. The local
							// branch below repeats this against photoList.
							int newIdx = feedPosition - 1;
							if (newIdx >= 0) {
								feedPosition--;
								viewPager.setCurrentItem(feedPosition);
							}
						}
					}else{
						if(photoList != null && photoList.size() > 0){
							int newIdx = feedPosition - 1;
							if (newIdx >= 0) {
								feedPosition--;
								viewPager.setCurrentItem(feedPosition	);
							}
						}
					}
				}
				break;
			case R.id.btnGoRight:
				if(action == MotionEvent.ACTION_UP){
					touchHandled = true;
					if(isRemote){
						if(feedList != null && feedList.size() > 0){
							// At the last index the new index equals the size, so nothing moves;
							// with 5 items, position 4 stays at 4.
							int newIdx = feedPosition + 1;
							if(newIdx < feedList.size()){
								feedPosition++;
								viewPager.setCurrentItem(feedPosition);
							}
						}
					}else{
						if(photoList != null && photoList.size() > 0){
							int newIdx = feedPosition + 1;
							if(newIdx < photoList.size()){
								feedPosition++;
								viewPager.setCurrentItem(feedPosition);
							}
						}
					}
				}
				break;
			case R.id.btnPlay:
				// the whole press stays away from the gesture detector, whose onDown would stop the
				// slideshow before this toggle
				touchHandled = true;
				if(action == MotionEvent.ACTION_UP){
					toggleSlideshow(true);
				}
				break;
			default:
				break;
		}
		return false;
	}
	
	/**
	 * The dialog is built once and reused, so its list reflects isRemote and engineIndex as they
	 * were on the first call. Later calls dismiss it if it is showing and then show it again.
	 */
	private void showMoreMenu(){
		if(moreDialog == null){
			moreDialog = new AlertDialog.Builder(this).create();
			RelativeLayout layout = new RelativeLayout(this);
			 
		    
			// title
			View title = createTitleView(getString(R.string.more),null ,1 ,null, -1);  
			moreDialog.setCustomTitle(title);
		    
		    // listview
		    ListView lv = new ListView(this);
		    lv.setSelector(R.drawable.list_selector_1);
		    lv.setCacheColorHint(Color.TRANSPARENT);
		    lv.setFastScrollEnabled(true);
		    lv.setPadding(0, 0, 0, 20);
		    
		    String[] list = null;
		    if(isRemote){
		    	list = this.getResources().getStringArray(R.array.funs6_name);
		    	if(engineIndex == 2){
		    		// When engineIndex is 2, the third remote action is relabelled with the
		    		// saveimageo string.
		    		list[2] = getString(R.string.saveimageo);
		    	}
		    }else{
		    	list = this.getResources().getStringArray(R.array.funs5_name);
		    }
		    
		    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,list);
		    lv.setAdapter(adapter);
		    lv.setOnItemClickListener(new ShowMoreMenuListener(this));
		    View buttonView = createButtonView(null, moreDialog, 2);
		    layout.addView(lv);
		    layout.addView(buttonView);
		    moreDialog.setView(layout);
		    
		    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		    // The button bar is pinned to the dialog's bottom edge.
		    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    buttonView.setLayoutParams(params);
		    
		    // These params are non-null only because addView above gave lv RelativeLayout params,
		    // so this step must stay after addView.
		    RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) lv.getLayoutParams();
		    // A 42 dp bottom margin keeps the last rows of the list from sitting under the pinned
		    // button bar.
		    int navSpace = dipToPx(this, 42);
		    listParams.setMargins(0, 0, 0, navSpace);

		}else{
			if(moreDialog.isShowing())
				moreDialog.dismiss();
		}
		moreDialog.show();
	}
	
	/**
	 * Built once like the more-menu. durationIndex sets the checked row only at that first build;
	 * afterwards the ListView keeps its own checked state.
	 */
	final void showDurationDialog(){
		if(durationDialog == null){
			durationDialog = new AlertDialog.Builder(this).create();
			RelativeLayout layout = new RelativeLayout(this);
			 
		    
			// title
			View title = createTitleView(getString(R.string.slideshow_duration),null ,1 ,null, -1);  
			durationDialog.setCustomTitle(title);
		    
		    // listview
		    ListView lv = new ListView(this);
		    lv.setSelector(R.drawable.list_selector_1);
		    lv.setCacheColorHint(Color.TRANSPARENT);
		    lv.setFastScrollEnabled(true);
		    lv.setPadding(0, 0, 0, 20);
		    
		    String[] list = this.getResources().getStringArray(R.array.slideshow_duration);
		    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_single_choice,list);
		    lv.setAdapter(adapter);
		    lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		    lv.setItemChecked(durationIndex, true);
		    lv.setOnItemClickListener(new PickerItemClickListener(this));
		    View buttonView = createButtonView(null, durationDialog, 2);
		    layout.addView(lv);
		    layout.addView(buttonView);
		    durationDialog.setView(layout);
		    
		    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    buttonView.setLayoutParams(params);
		    
		    RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) lv.getLayoutParams();
		    int navSpace = dipToPx(this, 42);
		    listParams.setMargins(0, 0, 0, navSpace);
		}else{
			if(durationDialog.isShowing())
				durationDialog.dismiss();
		}
		durationDialog.show();
	}
	
	/**
	 * Runs only when the pager has more than one attached child view. Starting uses delay 0, so
	 * the first SlideshowTask runs at once and then repeats every durationValues[durationIndex]
	 * ms; a value of 3000 gives one tick every 3 s. A running show is stopped only when
	 * reSetWakelock is true; otherwise the call leaves it running.
	 */
	void toggleSlideshow(Boolean reSetWakelock){
		if(viewPager != null && viewPager.getChildCount() > 1){
			if(slideshowTimer == null){
				setPlayButtonState(true);
				slideshowTimer = new Timer();
				slideshowTimer.schedule(new SlideshowTask(this), 0, durationValues[durationIndex]);
				acquireWakeLock();
			}else{
				if(reSetWakelock){
					setPlayButtonState(false);
					slideshowTimer.cancel();
					slideshowTimer = null;
					releaseWakeLock();
				}
			}
		}
	}
	
	/**
	 * The pressed drawable marks a running slideshow.
	 */
	void setPlayButtonState(boolean isPlaying){
		if(isPlaying)
			playButton.setImageResource(R.drawable.bk_btn1_press);
		else
			playButton.setImageResource(R.drawable.bk_btn1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result under request code 999 that carries a Bitmap in its "data" extra becomes the
		// system wallpaper; a write failure is only logged.
		if(requestCode == 999 && data != null){
			Bitmap bmp = data.getParcelableExtra("data");
			if(bmp != null){
				WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.getApplicationContext());
				try {
					wallpaperManager.setBitmap(bmp);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The searcher is created lazily. The download thread starts only if the dialog is actually
	 * showing, and showDownloadDialog skips showing it while the activity is finishing.
	 */
	void prepareDownload(ArrayList<TypeFeed> feeds, boolean original){
		if(imageSearcher == null){
			imageSearcher = new ImageSearcher();
		}
		
		showDownloadDialog(feeds);
		if(downloadDialog.isShowing()){
			startDownloadThread(feeds, original);
		}
	}
	
	/**
	 * The dialog and holder are built once. Every call resets counts and progress to zero for the
	 * new batch and names the first feed, so feedList must hold at least one entry.
	 */
	private void showDownloadDialog(ArrayList<TypeFeed> feedList){
		
		if(downloadDialog == null){
			
			downloadHolder = new ShowProgressViewHolder(this);
			
		    LinearLayout contentView = (LinearLayout)View.inflate(this, R.layout.item_download_content, null);
		    downloadHolder.statusView = (TextView)contentView.findViewById(R.id.tvState);
			downloadHolder.nameView = (TextView)contentView.findViewById(R.id.tvName);
			downloadHolder.countView = (TextView)contentView.findViewById(R.id.tvCnt);
			downloadHolder.sizeView = (TextView)contentView.findViewById(R.id.tvSize);
			downloadHolder.progressBar = (ProgressBar)contentView.findViewById(R.id.pb);
			downloadHolder.itemProgressBar = (ProgressBar)contentView.findViewById(R.id.pbItem);
			downloadHolder.stopButton = (Button)contentView.findViewById(R.id.btnCancel);
			downloadHolder.itemWrapper = (LinearLayout)contentView.findViewById(R.id.lvItemWrapper);
			downloadHolder.stopButton = (Button)contentView.findViewById(R.id.btnCancel);
			downloadHolder.closeButton = (Button)contentView.findViewById(R.id.btnClose);
			downloadHolder.gallery = (Gallery)contentView.findViewById(R.id.glDownload);
		    
		    downloadHolder.closeButton.setOnClickListener(new ShowCloseClickListener(this));
		    downloadHolder.stopButton.setOnClickListener(new StopClickListener(this));
			
			downloadDialog = new Dialog(this,R.style.MyDialog1); 
			downloadDialog.setOnCancelListener(new ShowCancelListener(this));
			downloadDialog.setOnDismissListener(new ShowDismissListener(this));
		    downloadDialog.setContentView(contentView);
			
		}
		updateScreenWidth();
		// Integer division gives four fifths of the screen width: a width of 1080 gives 216 * 4 =
		// 864 px.
		downloadDialog.getWindow().setLayout(screenWidth/5 * 4,WindowManager.LayoutParams.WRAP_CONTENT);
		downloadHolder.successCount = 0;
		downloadHolder.failCount = 0;
		downloadHolder.total = feedList.size();
		downloadHolder.countView.setText(0 + " / " + downloadHolder.total);
		
		
		downloadHolder.nameView.setText(feedList.get(0).title);
		downloadHolder.currentFeed = feedList.get(0);
		downloadHolder.progress = 0;
		downloadHolder.progressBar.setProgress(0);
		downloadHolder.itemProgress = 0;
		downloadHolder.itemProgressBar.setProgress(0);
		downloadHolder.itemWrapper.setVisibility(View.VISIBLE);
		downloadHolder.sizeView.setText("");
		downloadHolder.statusView.setText(getString(R.string.processing));// info for processing
		
		if(downloadHolder.adapter != null ){
			// The previous batch's thumbnail adapter is shut down before a new one replaces it in
			// the gallery.
			downloadHolder.adapter.shutdown();
		}
		downloadHolder.adapter = new ThumbnailGalleryAdapter(this,
				this, feedList, R.layout.item_download_gallery, downloadHolder.gallery);
		downloadHolder.gallery.setAdapter(downloadHolder.adapter);
		
		if(!downloadDialog.isShowing() && !this.isFinishing())
			downloadDialog.show();
	}
	
	private void startDownloadThread(ArrayList<TypeFeed> feedList, boolean original){
		// Each new thread gets the next slot number, cycling 1 to 9 and then 0: after slot 9 the
		// next thread gets 0.
		downloadHolder.slot++;
		if(downloadHolder.slot > 9)
			downloadHolder.slot = 0;
		new Thread(new ShowDownloadTask(this,downloadHolder.slot,feedList, original)).start();
	}
	
	/**
	 * Saves into a folder named after the current month, day and year under rootFolderPath. It
	 * first decodes the image through fetchBitmap, optionally down-sampled, and re-encodes it at
	 * quality 82: PNG when the name ends in ".png", JPEG otherwise. Android ignores the quality
	 * value for PNG. If decoding fails, it fetches the URL a second time through openUrlStream and
	 * copies the raw bytes. It returns true only when one of the two paths wrote the file.
	 */
	public Boolean saveImageToFile(String url,String fileName, ArrayList<TypeFeed> feedList, int sampleSize){
		Boolean res = false;
		
		String subFolder = new SimpleDateFormat("MM-dd-yyyy").format(new Date());
		photoManager.createFolder(photoManager.rootFolderPath, subFolder);
		
		String realFileName =photoManager.rootFolderPath +"/" + subFolder +"/"+fileName;
		
		Bitmap bm = fetchBitmap(url, sampleSize);
		if(bm != null){
			try (FileOutputStream fos = new FileOutputStream(realFileName)) {
				if (fileName.endsWith(".png")) {									
					res = bm.compress(Bitmap.CompressFormat.PNG, 82, fos);
				} else {									
					res = bm.compress(Bitmap.CompressFormat.JPEG, 82, fos);
				}								
				fos.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			InputStream inputStream = photoManager.openUrlStream(url);
			if(inputStream != null){
				// Try-with-resources closes both the existing input stream and the output file,
				// even when a write throws.
				try (inputStream; FileOutputStream fos = new FileOutputStream(realFileName)) {
					int next = -1;
					byte[] buffer = new byte[1024];
			        while((next = inputStream.read(buffer)) != -1){
			        	fos.write(buffer, 0, next);
			        }							
					fos.flush();
					res = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(res){
			File file = new File(realFileName);
			if(file != null ){
				// Asks the media scanner to index the new file so gallery apps can list it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));
			}
		}
		
		return res;
	}
	
	/**
	 * Loads the whole body into memory, then decodes it. Timeouts are 8000 ms to connect and 6000
	 * ms to read. Every failure, including OutOfMemoryError, returns null. Progress goes through
	 * downloadHolder, which the UI thread reads via the handler.
	 */
	public Bitmap fetchBitmap(String url,int sampleSize){
		
		Bitmap bm = null;
		HttpURLConnection urlConnection = null;
		try {	
			urlConnection = (HttpURLConnection) new URL(url).openConnection();	
			urlConnection.setUseCaches(false);	
			urlConnection.setDoInput(true);	
			urlConnection.setConnectTimeout(8000);
			urlConnection.setReadTimeout(6000);
			urlConnection.connect();

			// getContentLength returns -1 when the server sends no length. Message 15 reports that
			// case and message 14 a known length, so the UI can choose a determinate or
			// indeterminate bar.
			downloadHolder.contentLength = urlConnection.getContentLength();
			
			if(downloadHolder.contentLength < 0){
				Message msg = handler.obtainMessage();
				msg.what = 15;
				msg.obj = downloadHolder;
				handler.sendMessage(msg);
			}else{
				Message msg = handler.obtainMessage();
				msg.what = 14;
				msg.obj = downloadHolder;
				handler.sendMessage(msg);
			}
			
			InputStream in = urlConnection.getInputStream();	
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
			
			int next = 0;
			int totalRead = 0;
			int unreportedBytes = 0;
	        byte[] buffer = new byte[1024];
	        // report progress roughly every 1 KB read
	        while((next = in.read(buffer,0,buffer.length)) != -1){	
	        	arrayOutputStream.write(buffer, 0, next);
	        	totalRead += next;
	        	unreportedBytes += next;
	        	// Progress is reported only when the length is known. The check is strictly
	        	// greater than 1024, so with full 1024-byte reads a message goes out every second
	        	// read. With contentLength 50000 and 2048 bytes read, itemProgress is (int)(4.096)
	        	// = 4.
	        	if(downloadHolder.contentLength > 0){
	        		if(unreportedBytes > 1024){
	        			downloadHolder.itemProgress = (int) ((totalRead / (float) downloadHolder.contentLength) * 100);
	        			Message msg = handler.obtainMessage();
	        			msg.what = 12;
	        			msg.obj = downloadHolder;
	        			handler.sendMessage(msg);
	        			unreportedBytes = 0;
	        		}
	        	}
	        }
	        
	        // The loop can end with bytes still unreported, so a final 100 is sent for known
	        // lengths.
	        if(downloadHolder.contentLength > 0){        	
	            Message msg = handler.obtainMessage();
	            downloadHolder.itemProgress = 100;
				msg.what = 12;
				msg.obj =downloadHolder;
				handler.sendMessage(msg);
	        }
			
			arrayOutputStream.flush();
			byte[] data = arrayOutputStream.toByteArray();
			// 0 means decode at full size.
			if(sampleSize == 0){
				bm = BitmapFactory.decodeByteArray(data, 0, data.length);
			}else{
				// resample 
				/* Find the correct scale value. It should be the power of 2. */
				int scale = 0;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				bm = BitmapFactory.decodeByteArray(data, 0, data.length,options);
				// sampleSize is a power-of-two exponent: 2 gives scale 4, a quarter of the width
				// and height.
				scale = (int) Math.pow(2, sampleSize);
				// BitmapFactory treats inSampleSize as a divisor of width and height, so it
				// receives 2 raised to sampleSize rather than sampleSize itself.
				options.inSampleSize = scale;
				options.inJustDecodeBounds = false;
				bm = BitmapFactory.decodeByteArray(data, 0, data.length,options);
				// end resample

			}
			
		}catch (SocketTimeoutException e) { 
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
			// The connection is released on both success and failure.
			if (urlConnection != null) urlConnection.disconnect();
		}       
        return bm;
    }
	
	/**
	 * index must be valid in photoList, so this applies to local mode only.
	 */
	protected void confirmDelete(int index){
		
		Dialog dialog = new Dialog(this,R.style.MyDialog);
		// The listener gets the index and the dialog so that the confirm button can act on that
		// entry and close the dialog.
		ShowDeleteConfirmListener confirmListener = new ShowDeleteConfirmListener(this,index,dialog);
		View contentView = LayoutInflater.from(this).inflate(R.layout.item_dialog_confirm, null);
		TextView titleView = (TextView) contentView.findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_deleteconfirm1) + photoList.get(index).name + "?");
		Button sureButton = (Button)contentView.findViewById(R.id.btnSure);
    	Button cancelButton = (Button)contentView.findViewById(R.id.btnCancel);
    	sureButton.setOnClickListener(confirmListener);
        cancelButton.setOnClickListener(new ShowDismissClickListener(this, dialog));
    	
    	dialog.setContentView(contentView);
    	dialog.show();
	}
	
	/**
	 * A one-shot flag: onTouch sets it during super.dispatchTouchEvent, and the check below clears
	 * it, so only that one event bypasses the gesture detector.
	 */
	private Boolean touchHandled = false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// pass it to the gestureDetector, but only when its not handled yet
		super.dispatchTouchEvent(ev);
		if(!touchHandled){
		    // The detector's answer becomes this method's return value. A flagged event instead
		    // clears the flag and reports true.
		    return this.gestureDetector.onTouchEvent(ev);
		}else{
			touchHandled = false;
		}
		return true;
	}
	
	private void acquireWakeLock(){
		// A lock is created and acquired only when none is stored, so repeated starts do not stack
		// locks. SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness during the
		// slideshow.
		if (wakeLock == null) {
            PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getCanonicalName());
            wakeLock.acquire();
		}
	}
	
	final void releaseWakeLock() {
		// The field is cleared after release so that the next acquireWakeLock creates a fresh
		// lock.
		if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in local mode returns RESULT_OK when hasChanged is set. It also stops the image
		// loader and empties its memory cache, flags the ad helper to stop and finishes the
		// activity. The key still goes on to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!isRemote){
				if(hasChanged)
					setResult(RESULT_OK);
			}
			if(imageLoader != null){
				imageLoader.stop();
				imageLoader.clearMemoryCache();
			}
			if(adHelper != null)
				adHelper.mIsStop = true;
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
