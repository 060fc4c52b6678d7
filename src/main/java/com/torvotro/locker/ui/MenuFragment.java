/*
 * Runs the app's main menu screen. It picks a theme color, wires the buttons and the navigation
 * drawer, and sends the photo, video and settings entries through an overlay-permission check,
 * then a storage-permission check, then the "password" preference, which either opens MainActivity
 * with an "intype" code or shows the lock-type dialog and the lock screen. The "Enter"/"Value"
 * preference is shared state: onPause and onBackPressed write "on", and onCreate and onResume read
 * it to decide whether updateLockService runs. The screen also seeds default folder-list files on
 * external storage, loads a native ad into its container, and asks for confirmation before
 * exiting.
 */
package com.torvotro.locker.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.obvilix.audio.CrashReportHandler;
import com.obvilix.audio.ExitSettings;
import com.google.android.material.navigation.NavigationView;
import com.launch.counter.LaunchCounter;
import com.torvotro.ads.AdManager;
import com.torvotro.locker.lock.LockService;
import com.torvotro.locker.util.ThemeColors;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import locksave.photosapps.R;

/**
 * Main menu Activity, and also the listener for the navigation drawer's items.
 */
public class MenuFragment extends Activity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request code passed with the overlay-settings intent and matched again in onActivityResult.
     */
    public static int overlayRequestCode = 1234;
    /**
     * Request code for the storage permission request, matched in onRequestPermissionsResult;
     * every storage request on this screen uses it.
     */
    public static int storageRequestCode = 12345;
    public static int primaryColor = Color.parseColor("#3164d7");
    ImageButton hidePhotoButton;
    ImageButton hideVideoButton;
    ImageButton settingButton, rateUsButton, shareButton, feedbackButton, drawerButton;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    /**
     * Kept so onActivityResult can tell the dialog that permission arrived; it stays null until
     * showOverlayPermissionDialog runs, and each call replaces it.
     */
    OverlayPermissionDialog overlayDialog;
    RelativeLayout rootLayout;
    public static MenuFragment instance;
    private AdManager adManager;
    /**
     * Held so onAdLoaded can compare it with the ad it reports and ignore callbacks for any other
     * ad object.
     */
    private NativeAd nativeAd;
    private String tag = MenuFragment.class.getSimpleName();

    /**
     * Reads the stream line by line and appends "\n" after every line, the last one included, so
     * "a\nb" becomes "a\nb\n" and an empty stream becomes "". Every '#' is then turned into ',',
     * so "x#y" yields "x,y\n". Bytes are decoded with the platform default charset, and closing
     * the reader also closes the given stream.
     */
    public static String readStream(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString().replaceAll("#", ",");
    }

    /**
     * Throws FileNotFoundException before any reading if the path does not exist or cannot be
     * opened.
     */
    public static String readFile(String path) throws IOException {
        File fl = new File(path);
        FileInputStream fin = new FileInputStream(fl);
        String ret;
        try {
            ret = readStream(fin);
        } finally {
            // Closed here too when reading throws. After readStream has closed it, a second
            // close has no effect.
            fin.close();
        }
        return ret;
    }

    /**
     * Looks up root_layout, so it must run after setContentView. It paints both the background
     * and, on API 21 and above, the status bar with the same randomly chosen color.
     */
    private void applyThemeColor() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        // primaryColor is static, so it must be set here before any screen reads it.
        // onSettingClicked forwards it to MainActivity as the "color" extra.
        ThemeColors.primaryColor = pickRandomColor();
        rootLayout.setBackgroundColor(ThemeColors.primaryColor);
        try {
            // The translucent flag is cleared and the bar-background flag added because
            // setStatusBarColor only takes effect with that combination; any failure here is
            // printed and the screen keeps its default status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ThemeColors.primaryColor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Below API 23 an app holds the overlay permission from install, so only newer versions ask
     * Settings.canDrawOverlays.
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

    /**
     * Picks one of 13 entries by the current time in milliseconds modulo the array length. For
     * example, a time of 1000 gives 1000 % 13 = 12, the last entry (#FFEB3B). The time is
     * positive, so the index always falls in 0 to 12.
     */
    private int pickRandomColor() {
        int[] colors = {Color.parseColor("#3164d7"),
                Color.parseColor("#d92d29"),
                Color.parseColor("#eeaa10"),
                Color.parseColor("#3164d7"),
                Color.parseColor("#2e9641"),
                Color.parseColor("#7a1fa2"),
                Color.parseColor("#f44336"), // Red
                Color.parseColor("#E91E63"), // Pink
                Color.parseColor("#3F51B5"), // Indigo
                Color.parseColor("#2196F3"), // Blue
                Color.parseColor("#00BCD4"), // Cyan
                Color.parseColor("#009688"), // Teal
                Color.parseColor("#FFEB3B")// Yellow
        };

        int index = (int) (System.currentTimeMillis() % colors.length);
        return colors[index];
    }

    /**
     * When the "icon" preference's "status" is "hided", disables this activity's component without
     * killing the app. It then makes the ".hide" folder under external storage and writes a
     * default list file for videos, photos and audio, each with three names separated by '~'.
     */
    private void createFolderFiles() {
        int visibility = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        android.content.SharedPreferences settings = getApplicationContext().getSharedPreferences("icon", 0);
        String value = settings.getString("status", "nothided");
        if (value.equals("hided")) {
            visibility = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            getPackageManager().setComponentEnabledSetting(getComponentName(),
                    visibility,
                    PackageManager.DONT_KILL_APP);
        }
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hide/");
        // mkdirs returns false when the folder already exists, so the exists() check below covers
        // both a fresh folder and one that was already there.
        folder.mkdirs();
        if (folder.exists()) {
            File filevideo = new File(folder, "VideosFolders.txt");
            // Each file is written only when it is absent, so lists a user has already changed are
            // never overwritten; a failed write is printed and the next file is still tried.
            if (!filevideo.exists()) {
                try {
                    FileWriter fw = new FileWriter(filevideo);
                    try {
                        fw.append("PersonalVideos~Business~Security");
                        fw.flush();
                    } finally {
                        fw.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            File file = new File(folder, "PhotosFolders.txt");
            if (!file.exists()) {
                try {
                    FileWriter fw = new FileWriter(file);
                    try {
                        fw.append("PersonalPhotos~Business~Security");
                        fw.flush();
                    } finally {
                        fw.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            File audiofile = new File(folder, "AudioFolders.txt");
            if (!audiofile.exists()) {
                try {
                    FileWriter fw = new FileWriter(audiofile);
                    try {
                        fw.append("PersonalAudio~Business~Security");
                        fw.flush();
                    } finally {
                        fw.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * A missing "Value" counts as "on", so a first launch with overlay permission goes straight to
     * the lock-type dialog and lock screen.
     */
    private void lockIfEnabled() {
        final SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("Enter", 0);
        String enterValue = prefs2.getString("Value", "on");
        if (enterValue.equals("on")) {
            tryUnlock();
            updateLockService(false);
        }
    }

    /**
     * The checks run in a fixed order: overlay permission, then storage permission, then the
     * "password" status. A click that ends in a permission request does nothing else, so the user
     * must click again once the permission is granted. Below API 23 the request branch does
     * nothing.
     */
    private void onHidePhotoClicked() {
        if (hasOverlayPermission(MenuFragment.this)) {
            int hasWriteExternal = ContextCompat.checkSelfPermission(MenuFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteExternal != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            storageRequestCode);
                }
            } else {
                SharedPreferences passwordPreferences = getApplicationContext().getSharedPreferences("password", 0);
                String passwordStatus = passwordPreferences.getString("status", "notlocked");
                // Only the exact value "locked" opens MainActivity; a missing status defaults to
                // "notlocked" and takes the lock-type path.
                if (passwordStatus.equals("locked")) {
                    Intent intent = new Intent(MenuFragment.this, MainActivity.class);
                    // The three entry points differ only in this code: the photo button sends "3",
                    // the video button "4" and the settings button "6".
                    intent.putExtra("intype", "3");
                    startActivity(intent);
                } else {
                    tryUnlock();
                    updateLockService(false);
                }
            }
        } else {
            showOverlayPermissionDialog();
        }
    }

    /**
     * Follows the same permission and password sequence as onHidePhotoClicked, differing only in
     * the "intype" value it sends.
     */
    private void onHideVideoClicked() {
        if (hasOverlayPermission(MenuFragment.this)) {
            int hasWriteExternal = ContextCompat.checkSelfPermission(MenuFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteExternal != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            storageRequestCode);
                }
            } else {
                SharedPreferences passwordPreferences = getApplicationContext().getSharedPreferences("password", 0);
                String passwordStatus = passwordPreferences.getString("status", "notlocked");
                if (passwordStatus.equals("locked")) {

                    Intent intent = new Intent(MenuFragment.this, MainActivity.class);
                    intent.putExtra("intype", "4");
                    startActivity(intent);
                } else {
                    tryUnlock();
                    updateLockService(false);
                }
            }
        } else {
            showOverlayPermissionDialog();
        }
    }

    private void openSettings() {
        Intent startMain = new Intent(MenuFragment.this, SettingsFragment.class);

        startActivity(startMain);
    }

    /**
     * Follows the same sequence as the photo and video buttons, and also passes the current theme
     * color to MainActivity.
     */
    private void onSettingClicked() {
        if (hasOverlayPermission(MenuFragment.this)) {
            int hasWriteExternal = ContextCompat.checkSelfPermission(MenuFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteExternal != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            storageRequestCode);
                }
            } else {

                SharedPreferences passwordPreferences = getApplicationContext().getSharedPreferences("password", 0);
                String passwordStatus = passwordPreferences.getString("status", "notlocked");
                if (passwordStatus.equals("locked")) {
                    Intent intent = new Intent(MenuFragment.this, MainActivity.class);
                    intent.putExtra("intype", "6");
                    intent.putExtra("color", ThemeColors.primaryColor);
                    startActivity(intent);
                } else {
                    tryUnlock();

                    updateLockService(false);
                }
            }
        } else {
            showOverlayPermissionDialog();
        }
    }

    /**
     * Opens the store page through the market scheme. If no app handles that scheme, startActivity
     * throws ActivityNotFoundException and the same page opens as a web URL instead. The flags
     * keep the store out of this app's back stack and let it open as its own task.
     */
    private void rateApp() {
        Uri uri = Uri.parse("market://details?id=locksave.photosapps");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=locksave.photosapps")));
        }
    }

    /**
     * Shares a plain-text recommendation with the app name as subject through a chooser; any
     * exception is swallowed, so a failed share gives the user no feedback.
     */
    private void shareApp() {

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.application_name));
            String appLink = "\nLet me recommend you this application\n\n"
                    + "https://play.google.com/store/apps/details?id=" + "locksave.photosapps" + "\n\n";
            intent.putExtra(Intent.EXTRA_TEXT, appLink);
            startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception e) {

        }
    }

    /**
     * Builds a plain-text send intent with one preset recipient, a subject made from the app name
     * and an empty body, and shows a chooser with an empty title; failures are only printed.
     */
    private void sendFeedback() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                    "support@contact.example"});
            emailIntent.putExtra(
                    Intent.EXTRA_SUBJECT, "Feedback About " + getString(R.string.application_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both the "more apps" and "privacy policy" drawer items end here and open the same page.
     */
    private void openWebsite(){
        try {
            Intent openWebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://publisher.example"));
            startActivity(openWebIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds the menu buttons and drawer views, so it must run after setContentView. It routes each
     * click to its handler and makes this activity the drawer's item listener.
     */
    private void initViews()
    {
        hidePhotoButton = (ImageButton) findViewById(R.id.img_hide_photo);
        hideVideoButton = (ImageButton) findViewById(R.id.img_hide_video);
        settingButton=(ImageButton)findViewById(R.id.img_setting);
        rateUsButton=(ImageButton)findViewById(R.id.img_rate_us);
        shareButton=(ImageButton)findViewById(R.id.img_share_app);
        feedbackButton=(ImageButton)findViewById(R.id.img_feedback);
        drawerButton=(ImageButton)findViewById(R.id.drawer_menu_iv);

        drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        navigationView=(NavigationView)findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        hidePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHidePhotoClicked();
            }
        });
        hideVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHideVideoClicked();
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingClicked();
            }
        });
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeedback();
            }
        });
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button toggles the drawer: it closes the drawer when open and opens it
                // when closed.
                if(drawerLayout.isDrawerOpen(Gravity.START))
                {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }

    /**
     * Returns true when LockTypeDialogs shows no dialog. adManager.update() runs either way,
     * so adManager must already exist. onCreate creates it before lockIfEnabled runs.
     */
    private boolean tryUnlock() {

        // The dialog decision and the ad manager update both happen here; the callers in this
        // class ignore the returned value.
        boolean showDialog = LockTypeDialogs.showLockTypeDialogIfNeeded(this, adManager);
        adManager.update();
        return !showDialog;
    }


    /**
     * Builds a fresh dialog on each call. Grant opens the system overlay screen for this package
     * and expects the result in onActivityResult. Cancel finishes the whole activity, and
     * setCancelable(false) leaves those two buttons as the only ways out.
     */
    private void showOverlayPermissionDialog() {
        overlayDialog = new OverlayPermissionDialog(this);
        overlayDialog.setListener(new OverlayPermissionDialog.OverlayPermissionListener() {
            @Override
            public void onGrantClicked() {
                // Rechecked on click because the permission may have been granted after the dialog
                // appeared; if it has, the click does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(MenuFragment.this)) {
                    String packageName = getPackageName();
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName)), overlayRequestCode);
                }
            }

            @Override
            public void onCancelClicked() {
                finish();
            }
        });
        overlayDialog.setCancelable(false);

        // The dialog is only shown on API 23 and above while the permission is still missing;
        // otherwise it is built and the listener set, but nothing appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            overlayDialog.show();
        }
    }



    /**
     * Loading is asynchronous: loadAd returns at once and the ad is placed on screen only from
     * onAdLoaded. Errors are logged and leave the container empty.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(tag, "Native ad is loaded and ready to be displayed!");
                // Drops a load callback for anything other than the current ad, including the case
                // where the field was cleared.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                populateNativeAd(nativeAd);

            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e(tag, "Native ad failed to load: " + error.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(tag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(tag, "Native ad impression logged!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(tag, "Native ad finished downloading all assets.");
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Drops any earlier view registration, then inflates the ad layout without attaching it and
     * adds it to the container by hand. The AdChoices container is emptied first so only one
     * AdChoices view is ever in it.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Add the Ad view into the ad container.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE, not GONE, keeps the button's space in the layout when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to clicks; the media and icon views
        // are passed so the ad library can fill them.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Uses the activity intent's "unlocked" extra, false by default, as a one-step memory.
     * Example: onCreate's lockIfEnabled passes false, sees unlocked=false, shows the lock and
     * stores true. The first onResume then passes true, sees unlocked=true, skips the lock and
     * stores false. Because of that, the next onResume after a pause shows the lock again. The
     * lock is never shown while ThemeColors reports the lock as disabled.
     */
    public void updateLockService(boolean val) {
        /* If there's an ongoing unlocked activity, just update it in the intent */
        boolean unlocked = getIntent().getBooleanExtra("com.torvotro.locker.unlocked", false);
        if (!new ThemeColors(this).isLockDisabled() && !unlocked) {
            LockService.showLock(this, getPackageName());
        }
        getIntent().putExtra("com.torvotro.locker.unlocked", !val);
    }

    /**
     * Every handled item closes the drawer before its action starts. The method returns true for
     * every id, unmatched ones included, which marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_setting:
                drawerLayout.closeDrawer(Gravity.START);
                openSettings();
                break;
            case R.id.nav_feedback:
                drawerLayout.closeDrawer(Gravity.START);
                sendFeedback();
                break;
            case R.id.nav_share:
                drawerLayout.closeDrawer(Gravity.START);
                shareApp();
                break;
            case R.id.nav_rate_us:
                drawerLayout.closeDrawer(Gravity.START);
                rateApp();
                break;
            case R.id.nav_more_app:
            case R.id.nav_privacy_policy:
                drawerLayout.closeDrawer(Gravity.START);
                openWebsite();
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == overlayRequestCode) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasOverlayPermission(MenuFragment.this) && overlayDialog != null) {
                        overlayDialog.onPermissionGranted();
                    }

                }
            }, 800);
        }
    }

    @Override
    public void onBackPressed() {
        if(drawerLayout.isDrawerOpen(Gravity.START))
        {
            drawerLayout.closeDrawer(Gravity.START);
        }
        else {
            int visibility = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            android.content.SharedPreferences settings = getApplicationContext().getSharedPreferences("icon", 0);
            String value = settings.getString("status", "nothided");
            if (value.equals("hided")) {
                visibility = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                PackageManager p = getPackageManager();
                    ComponentName componentName = getComponentName();
                    p.setComponentEnabledSetting(componentName,
                            visibility,
                            PackageManager.DONT_KILL_APP);
            }

            final SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("Enter", 0);
            SharedPreferences.Editor editor = prefs2.edit();

            editor.putString("Value", "on");
            editor.commit();
            new ExitSettings(getApplicationContext());
            if (!ExitSettings.isEnabled()) {
                // The confirmation dialog cannot be dismissed by back or outside taps; only "Yes"
                // finishes the activity, and "No" just closes the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                // set title
                alertDialogBuilder.setTitle("Exit");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Are you sure want to exit?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                // set title
                alertDialogBuilder.setTitle("Exit");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Are you sure want to exit?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAG", "Oncreate");
        setContentView(R.layout.activity_fist);
        applyThemeColor();
        // This static field keeps the most recently created instance until it is destroyed.
        instance = this;
        // Replaces the process-wide default handler, so uncaught exceptions on any thread go to
        // CrashReportHandler from now on.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this, MenuFragment.class));
        // adManager must be set before lockIfEnabled, which reaches tryUnlock.
        adManager = new AdManager();
        LaunchCounter.onLaunch(this, getPackageName(), 0, 4);
        initViews();
        if (hasOverlayPermission(MenuFragment.this)) {
            lockIfEnabled();
        }
        int hasWriteExternalPermission = ContextCompat.checkSelfPermission(MenuFragment.this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteExternalPermission == PackageManager.PERMISSION_GRANTED) {
            createFolderFiles();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        storageRequestCode);
            }
        }
        loadNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("TAG", "OnDestroy");
        // Cleared only when it still points to this object, so a newer instance created before
        // this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("TAG", "OnPause");
        // Writing "on" on every pause means the next onResume always calls updateLockService;
        // commit writes synchronously before the activity goes further.
        final SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("Enter", 0);
        SharedPreferences.Editor editor = prefs2.edit();

        editor.putString("Value", "on");
        editor.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty results
        if (requestCode == storageRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first result is checked because each request here asks for the single
            // storage permission; a denial leaves the folder files unwritten until a later launch
            // with permission.
            createFolderFiles();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Main","onResume");
        final SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("Enter", 0);
        // A missing value counts as "on", so the lock check also runs when nothing has been stored
        // yet.
        String enterValue = prefs2.getString("Value", "on");
        if (enterValue.equals("on")) {
            updateLockService(true);
        }
    }
}
