package com.meldavo.imgfinder;

import android.app.Application;
import android.content.Context;

import com.b.a.b.g_2;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;

/**
 * Crash reports carry these fields, and the user confirms them in a dialog built from the two
 * string resources.
 */
@org.acra.a.a(
        f = {
                ReportField.APP_VERSION_NAME,
                ReportField.APP_VERSION_CODE,
                ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL,
                ReportField.CUSTOM_DATA,
                ReportField.STACK_TRACE},
        y = R.string.crash_dialog_text,
        z = R.string.crash_dialog_title,
        p = "crash-reports@mail.example",
        r = ReportingInteractionMode.DIALOG)
public class MyApplication extends Application{

	@Override
	public void onCreate() {
		// ACRA is set up first, so crashes later in startup are reported through
		// CrashReportSender.
		ACRA.init(this);
		ACRA.getErrorReporter().a();
		ACRA.getErrorReporter().b(new CrashReportSender(this));
	    super.onCreate();
	    initImageLoader(getApplicationContext());
	}
	
	// Configures the shared image loader once per process. It uses the application context, not an
	// activity.
	public static void initImageLoader(Context context) {
		com.b.a.b.h config = new com.b.a.b.j(
				context).b(3).a(6).a()
		.a(new com.b.a.a.a.b.c_2()).a(com.b.a.b.a.h.LIFO).b();
		g_2.a().a(config);
	}
}
