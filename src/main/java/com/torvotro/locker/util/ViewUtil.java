/*
 * Static helpers that accept null arguments: one looks up installed application info, and the
 * other sets a view background across API levels.
 */
package com.torvotro.locker.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public abstract class ViewUtil {

	/**
	 * Returns null for a null argument or when the package is not installed, so callers must
	 * null-check the result.
	 */
	public static final ApplicationInfo findApplicationInfo(String packageName,
			Context context) {
		if (packageName == null || context == null) {
			return null;
		}
		ApplicationInfo info = null;
		try {
			info = context.getPackageManager().getApplicationInfo(packageName,
					0);
		} catch (final PackageManager.NameNotFoundException e) {
			info = null;
		}
		return info;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static final void setBackground(View v, Drawable drawable) {
		if (v == null)
			return;
		// Before Jelly Bean only the deprecated setBackgroundDrawable exists. In both branches a
		// null drawable is passed through unchanged, which clears the background.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackgroundDrawable(drawable);
		} else {
			v.setBackground(drawable);
		}
	}
}
