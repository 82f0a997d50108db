package com.meldavo.imgfinder;

import android.content.Context;

import org.acra.collector.CrashReportData;
import org.acra.sender.EmailIntentSender;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class CrashReportSender implements ReportSender {		
	private Context context = null;
	
	public CrashReportSender(Context ctx) {
		context = ctx;		
	}
	
	@Override
    public void send(Context context, CrashReportData errorContent) throws ReportSenderException {   		
		sendReport(errorContent);
	}
	
	private void sendReport(CrashReportData content) throws ReportSenderException {
		// A new sender is built per report with the constructor's context. The context passed to
		// send is not used.
		EmailIntentSender sender = new EmailIntentSender(context);
		sender.send(context, content);
	}

}
