/*
 * Loads one ad into a LinearLayout container from one of several ad SDKs, chosen by a numeric type
 * code, and moves down a configured order of codes when a load fails. The constructor parses two
 * comma lists: ad ids indexed by type code, and the fallback order. getADView builds the view for
 * a code and attaches it. In auto mode, in the default case and in the failure listeners it
 * advances the shared cursor enableIdx and calls itself again. fellBack limits each network's
 * fallback to one. The lifecycle methods forward to the current type's view, and ImageTask
 * downloads the native ad's image.
 */
package com.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Velbevel.ads.METAAdBanner;
import com.Velbevel.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.meldavo.imgfinder.R;
import com.taiwanmobile.pt.adp.view.TWMAd;
import com.taiwanmobile.pt.adp.view.TWMAdRequest;
import com.taiwanmobile.pt.adp.view.TWMAdSize;
import com.taiwanmobile.pt.adp.view.TWMAdView;
import com.taiwanmobile.pt.adp.view.TWMAdViewListener;
import com.taiwanmobile.pt.adp.view.TWMNativeAd;
import com.vpadn.ads.VpadnAd;
import com.vpadn.ads.VpadnAdListener;
import com.vpadn.ads.VpadnAdRequest;
import com.vpadn.ads.VpadnAdSize;
import com.vpadn.ads.VpadnBanner;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AdHelper
{
	/**
	 * Layout inflated once for the native ad, type 11; it must contain the ImageView ivCover and
	 * the TextViews tvTitle and tvDes that onReceiveAd looks up.
	 */
	public  int mTamResID = R.layout.item_native_ad;
	METAAdBanner mAdKuad;
	VpadnBanner mAdVpon;
	TWMAdView mAdTam;
	Activity activity;
	LinearLayout lnAdContainer;
	private AdView mAdMob;
	TWMNativeAd nativeAd=null;
	/**
	 * Ad ids indexed by type code minus one, so type 3 uses the third comma-separated id.
	 */
	String[] idsArr;
	/**
	 * Fallback order of type codes; enableIdx is its cursor and is only ever incremented, so each
	 * entry is used at most once per helper.
	 */
	int[] enableSortTypes;
	private int mCurAdType;		// 0 = auto, 1 = admob, 2 = tam, 3 = vpon, 4 = kuad, 11 = tam native
	/**
	 * One-shot flags, one per type code, set once a type's failure listener has fallen back; the
	 * twelve slots cover codes 0 to 11.
	 */
	int[] fellBack;
	int enableIdx;
	private boolean mIsLoop=false;
	/**
	 * Checked only on entry to getADView, so setting it stops new loads and fallbacks but leaves a
	 * shown ad in place.
	 */
	public boolean mIsStop=false;
	/**
	 * Picks the larger rectangle size instead of a banner for types 1 and 3.
	 */
	public boolean mIsFooter=false;
	private RelativeLayout rlAdContainer;
	public LinearLayout adViewTam;//原生广告自定义view
	public ImageView ivCover;
	public String imgUrlAd;
	/**
	 * Written by ImageTask on its background thread.
	 */
	public Bitmap bmAd;
	public AdHelper(String ids, String enableSort, LinearLayout lnContainer, Activity activity)
	{
		idsArr = ids.split(",");
		String[] sortArr = enableSort.split(",");
		enableSortTypes = new int[sortArr.length];

		int i=0;
		for (String s : sortArr)
		{
			// A non-numeric entry becomes 0, which re-enters auto mode and uses up the next entry;
			// for example "2,x,3" gives {2,0,3}.
			try { enableSortTypes[i] = Integer.parseInt(s); }
			catch (NumberFormatException e) { enableSortTypes[i] = 0;}
			i++;
		}
		enableIdx = 0;
		fellBack = new int[]{0,0,0,0,0,0,0,0,0,0,0,0};
		this.activity = activity;
		lnAdContainer = lnContainer;
	}

	// The id of a type code; a code with no id (0, or past the list) gets "".
	private String idOf(int adType)
	{
		return adType > 0 && adType <= idsArr.length ? idsArr[adType-1] : "";
	}

	/**
	 * Passing "-1" as adId turns looping on for good, because mIsLoop is never cleared. Without
	 * it, types 2, 3 and 4 register no failure listener and never fall back.
	 */
	public void getADView(int adType, String adId)
	{
		if (mIsStop) return;
		if ("-1".equals(adId))
			mIsLoop = true;
		mCurAdType = adType;
		// Only this clear is guarded; case 1 to 4 and the native ad's onReceiveAd add to the
		// container without a null check.
		if (lnAdContainer != null)
			lnAdContainer.removeAllViews();

		switch (adType)
		{
			case 0: // Auto
				// For example, with ids "a,b,c" and order "3,2", the first auto call loads type 3
				// with id "c" and sets enableIdx to 1. Once the order is used up, nothing loads.
				if (enableIdx < enableSortTypes.length)
				{
					int sortType = enableSortTypes[enableIdx];
					enableIdx++;
					getADView(sortType, idOf(sortType));
				}
				break;
			case 1: // Google AdMob
				mAdMob = new AdView(activity);
				mAdMob.setAdUnitId(adId);
				mAdMob.setAdSize(mIsFooter? AdSize.MEDIUM_RECTANGLE:AdSize.BANNER);
				lnAdContainer.addView(mAdMob);
				// No listener is attached here, so an AdMob failure never moves on to the next
				// entry, looping or not.
				mAdMob.loadAd(new AdRequest.Builder().build());
				break;
			case 2: // Taiwanmobile TAM
				mAdTam = new TWMAdView(activity, TWMAdSize.BANNER, adId);
				lnAdContainer.addView(mAdTam);
				if (mIsLoop)
					mAdTam.setAdListener(
						new TWMAdViewListener()
						{
							@Override
							public void onDismissScreen(TWMAd ad)
							{
							}
							@Override
							public void onFailedToReceiveAd(TWMAd ad,
															TWMAdRequest.ErrorCode errorCode)
							{
								// The flag lets this fallback fire at most once for type 2, even
								// if failure is reported again.
								if (fellBack[2] != 1)
								{
									fellBack[2] = 1;

									// The failed view is destroyed and nulled before the next
									// load, so later lifecycle calls skip it; any exception from
									// destroy is ignored.
									if (mAdTam != null)
									{
										try
										{
											mAdTam.destroy();
											mAdTam = null;
										}
										catch (Exception e) {}
									}

									if (enableIdx < enableSortTypes.length)
									{
										int sortType = enableSortTypes[enableIdx];
										enableIdx++;
										getADView(sortType, idOf(sortType));
									}
								}
							}
							@Override
							public void onLeaveApplication(TWMAd ad)
							{
							}
							@Override
							public void onPresentScreen(TWMAd ad)
							{
							}
							@Override
							public void onReceiveAd(TWMAd ad)
							{
							}
						}
					);
				mAdTam.loadAd(new TWMAdRequest());
				break;
			case 3: // Vpon
				mAdVpon = new VpadnBanner(activity, adId, mIsFooter? VpadnAdSize.IAB_MRECT:VpadnAdSize.SMART_BANNER, "TW");
				VpadnAdRequest vpRequest = new VpadnAdRequest();
				// The request asks for auto refresh; the fellBack[3] guard below keeps repeated
				// failures from falling back more than once.
				vpRequest.setEnableAutoRefresh(true);
				lnAdContainer.addView(mAdVpon);
				if (mIsLoop)
					mAdVpon.setAdListener(
						new VpadnAdListener()
						{
							@Override
							public void onVpadnDismissScreen(VpadnAd ad)
							{
							}

							@Override
							public void onVpadnFailedToReceiveAd(VpadnAd ad, VpadnAdRequest.VpadnErrorCode errorCode)
							{
								if (fellBack[3] != 1)
								{
									fellBack[3] = 1;

									if (mAdVpon != null)
									{
										try
										{
											mAdVpon.destroy();
											mAdVpon = null;
										}
										catch (Exception e) {}
									}

									if (enableIdx < enableSortTypes.length)
									{
										int sortType = enableSortTypes[enableIdx];
										enableIdx++;
										getADView(sortType, idOf(sortType));
									}
								}
							}

							@Override
							public void onVpadnLeaveApplication(VpadnAd ad)
							{
							}

							@Override
							public void onVpadnPresentScreen(VpadnAd ad)
							{
							}

							@Override
							public void onVpadnReceiveAd(VpadnAd ad)
							{
							}
						}
                    );
				mAdVpon.loadAd(vpRequest);
				break;
			case 4: // METAAdBanner
				mAdKuad = new METAAdBanner(activity);
				// The id string serves as this banner's application id.
				mAdKuad.setApplicationId(adId);
				mAdKuad.setScaleToScreen(true);
				lnAdContainer.addView(mAdKuad);
				if (mIsLoop)
				{
					mAdKuad.setMETAAdListener(
							new InterstitialAdListener()
							{

								@Override
								public void onReceived()
								{
								}

								@Override
								public void onFailedToReceive()
								{
									if (fellBack[4] != 1)
									{
										fellBack[4] = 1;
										if (mAdKuad != null)
										{
											try
											{
												mAdKuad.destroyAd();
												mAdKuad = null;
											}
											catch (Exception e) {}
										}

										if (enableIdx < enableSortTypes.length)
										{
											int sortType = enableSortTypes[enableIdx];
											enableIdx++;
											getADView(sortType, idOf(sortType));
										}
									}
								}
							}
					);
				}
				break;
			case 11: // Taiwanmobile native ad
			{
				// The native ad joins the container only after it arrives, in the mTamResID view.
				if (adViewTam == null)
					adViewTam = (LinearLayout) View.inflate(activity, mTamResID, null);
				nativeAd = new TWMNativeAd(activity, adId);
				// Unlike types 2 to 4, this listener is set whether or not looping is on.
				nativeAd.setAdListener(
					new TWMAdViewListener()
					{
						@Override
						public void onDismissScreen(TWMAd ad)
						{
						}
						@Override
						public void onFailedToReceiveAd(TWMAd ad,
														TWMAdRequest.ErrorCode errorCode)
						{

							if (fellBack[11] != 1)
							{
								fellBack[11] = 1;

								if (enableIdx < enableSortTypes.length)
								{
									int sortType = enableSortTypes[enableIdx];
									enableIdx++;
									getADView(sortType, idOf(sortType));
								}
							}
						}

						@Override
						public void onLeaveApplication(TWMAd ad)
						{
						}
						@Override
						public void onPresentScreen(TWMAd ad)
						{
						}
						@Override
						public void onReceiveAd(TWMAd ad)
						{
							if(nativeAd!=null&&adViewTam!=null){
								JSONObject jo = nativeAd.getNativeAdContent();

								String subject = null,body=null;

								try
								{
									// getString throws JSONException when a key is missing, which
									// sends control to the catch below and on to the next entry.
									imgUrlAd = jo.getString("ICONRECTANGLE");
									subject = jo.getString("LONGSUBJECT");
									body = jo.getString("BODY");


									ivCover = (ImageView)adViewTam.findViewById(R.id.ivCover);
									TextView tvTitle = (TextView)adViewTam.findViewById(R.id.tvTitle);
									TextView tvDes = (TextView)adViewTam.findViewById(R.id.tvDes);
									// A click anywhere on the inflated view is passed to the
									// native ad's handleClick.
									adViewTam.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (nativeAd!= null)
											{
												nativeAd.handleClick();
											}
										}
									});
									//顯示廣告
                                    new ImageTask(ivCover).execute(imgUrlAd);
									// The title and text appear at once; the image follows later
									// on the main thread through ImageTask.onPostExecute.
									tvTitle.setText(subject);
									tvDes.setText(body);

									lnAdContainer.setGravity(Gravity.LEFT);
									lnAdContainer.addView(adViewTam);
								}
								catch (JSONException e)
								{
									e.printStackTrace();
									if (fellBack[11] != 1)
									{
										fellBack[11] = 1;

										if (enableIdx < enableSortTypes.length)
										{
											int sortType = enableSortTypes[enableIdx];
											enableIdx++;
											getADView(sortType, idOf(sortType));
										}
									}
								}
							}
							else {
								// Unlike the other fallbacks, this path does not check or set
								// fellBack[11].
								if (enableIdx < enableSortTypes.length)
								{
									int sortType = enableSortTypes[enableIdx];
									enableIdx++;
									getADView(sortType, idOf(sortType));
								}
							}
						}
					}
				);
				nativeAd.loadAd(new TWMAdRequest());
			}
			break;
			default:
				if (enableIdx < enableSortTypes.length)
				{
					int sortType = enableSortTypes[enableIdx];
					enableIdx++;
					getADView(sortType, idOf(sortType));
				}
				break;
		}
	}
	/**
	 * mCurAdType holds the type of the latest getADView call, so after a fallback only the fallback
	 * network is paused. It stays 0 only when auto mode had no entry left. Vpon has no pause step.
	 * Exceptions are swallowed.
	 */
	public void onPause()
	{
		try
		{
			switch (mCurAdType)
			{
				case 0:
					if (mAdMob != null)
						mAdMob.pause();
					if (mAdTam != null)
						mAdTam.pause();
					if (mAdKuad != null)
						mAdKuad.onPause();
					break;
				case 1:
					if (mAdMob != null)
						mAdMob.pause();
					break;
				case 2:
					if (mAdTam != null)
						mAdTam.pause();
					break;
				case 3:
					break;
				case 4:
					if (mAdKuad != null)
						mAdKuad.onPause();
					break;
			}
		}

		catch (Exception e) {}
	}

	/**
	 * Mirrors onPause: only the current type's view is resumed, Vpon is skipped and exceptions are
	 * swallowed.
	 */
	public void onResume()
	{
		try
		{
			switch (mCurAdType)
			{
				case 0:
					if (mAdMob != null)
						mAdMob.resume();
					if (mAdTam != null)
						mAdTam.resume();
					if (mAdKuad != null)
						mAdKuad.onResume();
					break;
				case 1:
					if (mAdMob != null)
						mAdMob.resume();
					break;
				case 2:
					if (mAdTam != null)
						mAdTam.resume();
					break;
				case 3:
					break;
				case 4:
					if (mAdKuad != null)
						mAdKuad.onResume();
					break;
			}
		}
		catch (Exception e) {}
	}

	public void onDestroy()
	{
		try
		{
			// Auto mode tears down the AdMob, TAM, Vpon and METAAdBanner views but nulls only Vpon
			// and METAAdBanner. A code such as 11 matches no case, so nativeAd is left as is.
			switch (mCurAdType)
			{
				case 0:
					if (mAdMob != null)
						mAdMob.destroy();
					if (mAdTam != null)
						mAdTam.destroy();
					if (mAdVpon != null)
					{
						mAdVpon.destroy();
						mAdVpon = null;
					}
					if (mAdKuad != null)
					{
						mAdKuad.destroyAd();
						mAdKuad = null;
					}
					break;
				case 1:
					if (mAdMob != null)
					{
						mAdMob.destroy();
						mAdMob = null;
					}
					break;
				case 2:
					if (mAdTam != null)
					{
						mAdTam.destroy();
						mAdTam = null;
					}
					break;
				case 3:
					if (mAdVpon != null)
					{
						mAdVpon.destroy();
						mAdVpon = null;
					}
					break;
				case 4:
					if (mAdKuad != null)
					{
						mAdKuad.destroyAd();
						mAdKuad = null;
					}
					break;
			}
		}
		catch (Exception e) {}
	}

	/**
	 * Built during construction, so it uses the Looper of the thread that creates the AdHelper;
	 * creating one on a thread without a Looper throws.
	 */
	private Handler mainHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			// Messages that arrive while the activity is finishing are dropped; a null activity
			// lets them through.
			if (activity == null || !activity.isFinishing())
			{
				switch (msg.what)
				{
					case 202: // load the ad type and id carried in msg.obj
					{
						// msg.obj must be an Object[] holding an Integer type code and then a
						// String id, or the casts throw.
						Object[] objs = (Object[])msg.obj;
						getADView((Integer)objs[0], (String)objs[1]);
					}
					break;
				}
			}
			// Returning false also lets the Handler's own handleMessage run, which does nothing
			// here.
			return false;
		}
	});
	/**
	 * Downloads one image off the main thread and sets it on the given ImageView.
	 */
	public class ImageTask extends AsyncTask<String,Void,Bitmap> {

		private ImageView imageView = null;

		public ImageTask(ImageView imgView){
			imageView = imgView;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A failed download yields null and leaves the view's current image.
			if (result != null) {
				imageView.setImageBitmap(result);
			}
		}

		@Override
		protected Bitmap doInBackground(String... strings) {
			Bitmap bm = null;
			String url = strings[0];
			try {
				URL aURL = new URL(url);
				URLConnection conn = aURL.openConnection();
				conn.connect();
				// try-with-resources closes the stream; decodeStream returns null for data it
				// cannot decode.
				try (InputStream is = conn.getInputStream()) {
					bm = BitmapFactory.decodeStream(is);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			bmAd = bm;
			return bm;
		}
	}
}
