/*
 * Sets up process-wide services when the app starts: crash reporting through ACRA, whose reports
 * go to a custom sender, and the shared Universal Image Loader configuration used by image views.
 */
package com.meldavo.imgfinder;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Reports carry the version, OS, device model, custom data and stack trace, and DIALOG mode asks
 * the user before a report is sent.
 */
@ReportsCrashes(
        customReportContent = {
                ReportField.APP_VERSION_NAME,
                ReportField.APP_VERSION_CODE,
                ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL,
                ReportField.CUSTOM_DATA,
                ReportField.STACK_TRACE},
        resDialogText = R.string.crash_dialog_text,
        resDialogTitle = R.string.crash_dialog_title,
        mailTo = "crash-reports@mail.example",
        mode = ReportingInteractionMode.DIALOG)
public class MyApplication extends Application{

	@Override
	public void onCreate() {
		ACRA.init(this);
		// Default senders are removed so that CrashReportSender is the only one left.
		ACRA.getErrorReporter().removeAllReportSenders();
		ACRA.getErrorReporter().setReportSender(new CrashReportSender(this));
	    super.onCreate();
	    initImageLoader(getApplicationContext());
	}
	
	// Six loader threads at priority 3. LIFO ordering serves the most recently requested images
	// first, memory keeps one size per image, and disk cache files are named by MD5 hash. It must
	// run before any ImageLoader.getInstance() display call.
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(3).threadPoolSize(6).denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
}
