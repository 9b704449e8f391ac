package com.calvavo;

import android.content.Context;
import android.util.Log;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

/**
 * ACRA report sender. The logging service the reports were sent to is not part of this build,
 * so each crash report goes to the device log instead, one line per report field.
 */
public class LogentriesSender implements ReportSender {
	private static final String Tag = LogentriesSender.class.getName();

	private final Context context;

	public LogentriesSender(Context context) {
		this.context = context;
	}

	@Override
	public void send(CrashReportData report) throws ReportSenderException {
		for (ReportField field : report.keySet()) {
			Log.e(Tag, field + "=" + report.get(field));
		}
	}
}
