package com.meldavo.imgfinder;

import android.content.Context;

public class CrashReportSender implements org.acra.sender.b {		
	private Context context = null;
	
	public CrashReportSender(Context ctx) {
		context = ctx;		
	}
	
	@Override
    public void a(Context context, org.acra.b.d errorContent) {   		
		sendReport(errorContent);
	}
	
	private void sendReport(org.acra.b.d content) {
		// A new sender is built per report with the constructor's context. The context passed to a
		// is not used.
		org.acra.sender.a sender = new org.acra.sender.a(context);
		sender.a(context, content);
	}

}
