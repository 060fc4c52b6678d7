/*
 * Installs the crash-report handler for all threads, then finishes immediately, so it never shows
 * a screen.
 */
package com.obvilix.photosall;

import android.app.Activity;
import android.os.Bundle;

import com.obvilix.audio.CrashReportHandler;

public class ManageMySpace extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(
				this, ManageMySpace.class));
		finish();
	}
}
