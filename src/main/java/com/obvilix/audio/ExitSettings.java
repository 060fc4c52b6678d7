package com.obvilix.audio;

import android.content.Context;

/**
 * Whether the exit prompt is in its alternative form, kept in the "ExitSettings" preferences.
 * Constructing it reads the setting for isEnabled().
 */
public class ExitSettings {

	private static boolean enabled;

	public ExitSettings(Context context) {
		enabled = context.getSharedPreferences("ExitSettings", 0).getBoolean("enabled", false);
	}

	public static boolean isEnabled() {
		return enabled;
	}
}
