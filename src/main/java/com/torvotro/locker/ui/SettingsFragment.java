package com.torvotro.locker.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import locksave.photosapps.R;

/**
 * The settings, kept in the default preferences: start at boot.
 */
public class SettingsFragment extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
