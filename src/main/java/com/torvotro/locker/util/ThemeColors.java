package com.torvotro.locker.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.torvotro.locker.ui.MenuFragment;

/**
 * The app's theme colour, its settings, its password store and the launcher icon's visibility.
 */
public class ThemeColors {
    /**
     * The one theme colour. The menu picks it at start, and every screen paints itself with it.
     */
    public static int primaryColor = Color.parseColor("#3164d7");

    private final Context context;

    public ThemeColors(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Reads a setting from the default preferences, which the settings screen writes. Both
     * arguments are resource ids: the key string and the default boolean.
     */
    public boolean getBoolean(int keyRes, int defaultRes) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(keyRes), context.getResources().getBoolean(defaultRes));
    }

    private SharedPreferences lockPreferences() {
        return context.getSharedPreferences("lock", 0);
    }

    /**
     * True while no password is set, so there is nothing to lock with.
     */
    public boolean isLockDisabled() {
        return getPassword().isEmpty();
    }

    public String getPassword() {
        return lockPreferences().getString("password", "");
    }

    /**
     * The lock type is "PIN" or "Password"; it decides what the lock's field accepts.
     */
    public String getLockType() {
        return lockPreferences().getString("type", "PIN");
    }

    public void setPassword(String password, String lockType) {
        lockPreferences().edit().putString("password", password).putString("type", lockType).commit();
    }

    /**
     * Hides or shows the launcher icon, which is the menu's own component.
     */
    public static void setHidden(Context context, boolean hidden) {
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, MenuFragment.class),
                hidden ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
