// Small working replacement for the launch counter library: counts the app's launches and, once
// both the days since the first launch and the number of launches reach their thresholds, asks
// once to rate the app in the store.
package com.launch.counter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class LaunchCounter {
    private LaunchCounter() {
    }

    public static void onLaunch(final Context context, final String packageName, int days, int launches) {
        SharedPreferences prefs = context.getSharedPreferences("launch_counter", 0);
        if (prefs.getBoolean("asked", false)) {
            return;
        }
        long now = System.currentTimeMillis();
        long first = prefs.getLong("first", now);
        int count = prefs.getInt("count", 0) + 1;
        prefs.edit().putLong("first", first).putInt("count", count).commit();
        if (count < launches || now - first < days * 24L * 60 * 60 * 1000 || !(context instanceof Activity)) {
            return;
        }
        prefs.edit().putBoolean("asked", true).commit();
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
