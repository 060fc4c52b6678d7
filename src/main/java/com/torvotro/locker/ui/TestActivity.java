/*
 * Runs the app's home screen: a drawer menu whose buttons lead to the hidden photo, video and
 * folder screens and to rate, share and feedback actions, under a native ad and a random theme
 * color. Each protected entry passes the same gates in order (overlay permission, then storage
 * permission, then the "password" preference) and then either starts MainActivity with an intype
 * extra or shows the lock-type dialog and calls setLockedState. Lock state is carried by this
 * activity's own Intent extra "com.torvotro.locker.unlocked" and by the "Enter" preference, which
 * onPause and onBackPressed set and onResume reads. A granted storage permission seeds the .hide
 * folder lists, and the result of the overlay settings screen is passed to the pending dialog.
 */
package com.torvotro.locker.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.material.navigation.NavigationView;
import com.launch.counter.LaunchCounter;
import com.obvilix.audio.ExitSettings;
import com.torvotro.ads.AdManager;
import com.torvotro.locker.lock.LockService;
import com.torvotro.locker.util.ThemeColors;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import locksave.photosapps.R;

/**
 * Home activity and listener for its own navigation drawer items. Menu buttons, drawer items and
 * lifecycle callbacks all funnel into the private open*, share and lock helpers below.
 */
public class TestActivity extends Activity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so other
     * code sees the latest live instance or null.
     */
    public static TestActivity instance;

    /**
     * Request code that onActivityResult matches to recognise the return from the system
     * overlay-permission screen.
     */
    public static int overlayRequestCode = 1234;
    /**
     * Request code that onRequestPermissionsResult matches before creating the hide folders.
     */
    public static int storageRequestCode = 12345;
    public static int defaultColor = Color.parseColor("#3164d7");
    ImageButton hidePhotoButton, hideVideoButton, settingButton, rateButton, shareButton, feedbackButton;
    ImageButton drawerMenuButton;
    DrawerLayout drawerLayout;
    NavigationView navigationView;

    /**
     * Holds the most recent dialog built by showOverlayPermissionDialog, so the delayed check in
     * onActivityResult can tell that dialog when permission arrives.
     */
    OverlayPermissionDialog overlayDialog;
    RelativeLayout rootLayout;

    private AdManager adManager;

    private NativeAd nativeAd;
    /**
     * Log tag used by the native ad listener callbacks.
     */
    private String logTag = MenuFragment.class.getSimpleName();

    /**
     * Picks a color once per creation and stores it in ThemeColors.primaryColor, which openFolders
     * later passes to MainActivity as the "color" extra. It needs setContentView to have run
     * first, because it looks up root_layout.
     */
    private void setupWindowColor() {
        rootLayout = findViewById(R.id.root_layout);
        ThemeColors.primaryColor = pickRandomColor();
        rootLayout.setBackgroundColor(ThemeColors.primaryColor);
        try {
            // Status bar coloring needs API 21, so older devices get only the layout background.
            // Any exception here is printed and the screen keeps its default bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // let the window draw the status bar background
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ThemeColors.primaryColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the ad view from a loaded native ad. Unregistering first detaches any views from an
     * earlier registration before the new views are registered at the end.
     */
    private void showNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();

        //Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated with attachToRoot false, so it is added to the container explicitly on the next
        // line.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the ad choices view
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adOptionsView = new AdChoicesView(this, nativeAd, nativeAdLayout);
        // The choices container is cleared before adding, so it holds a single AdChoicesView.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call to action are clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Below Android M overlay drawing needs no runtime grant, so the method reports true there. On
     * newer versions it defers to Settings.canDrawOverlays.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return Settings.canDrawOverlays(context);
    }

    /**
     * The index is the current millisecond count modulo the table size of 13. For example, at 1000
     * ms it is 1000 % 13 = 12, the last entry. The first and fourth entries hold the same value,
     * so that color is picked at index 0 or 3.
     */
    private int pickRandomColor() {
        int[] mColorsDefault = new int[]{
                Color.parseColor("#3164d7"),
                Color.parseColor("#d92d29"),
                Color.parseColor("#eeaa10"),
                Color.parseColor("#3164d7"),
                Color.parseColor("#2e9641"),
                Color.parseColor("#7a1fa2"),
                Color.parseColor("#f44336"),
                Color.parseColor("#E91E63"),
                Color.parseColor("#3F51B5"),
                Color.parseColor("#2196F3"),
                Color.parseColor("#00BCD4"),
                Color.parseColor("#009688"),
                Color.parseColor("#FFEB3B")
        };
        int position = (int) (System.currentTimeMillis() % mColorsDefault.length);
        return mColorsDefault[position];
    }

    /**
     * Runs after storage permission is granted. It first keeps the launcher entry disabled if the
     * icon is marked hidden, then makes sure the dot-prefixed .hide directory exists under
     * external storage and seeds three list files.
     */
    private void createHideFolders() {
        // keep this launcher entry disabled while the icon is hidden
        if (getApplicationContext().getSharedPreferences("icon", 0).getString("status", "nothided").equals("hided")) {
            // DONT_KILL_APP lets the process keep running while this component's enabled state
            // changes.
            getPackageManager().setComponentEnabledSetting(getComponentName(),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
        String path = android.os.Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/.hide/";
        File folderDir = new File(path + "/");
        // mkdirs returns false when the directory already exists, so the exists check below
        // decides whether seeding happens.
        folderDir.mkdirs();
        File folder = new File(path);
        if (folder.exists()) {
            File videoFolderDetails = new File(path, "VideosFolders.txt");
            // Seeds the video list only when the file is absent, so names already stored are never
            // overwritten. The content is one line of default names joined by "~".
            if (!videoFolderDetails.exists()) {
                try {
                    FileWriter writerFolder = new FileWriter(videoFolderDetails);
                    try {
                        writerFolder.append("PersonalVideos" + "~" + "Business"
                                + "~" + "Security");
                        writerFolder.flush();
                    } finally {
                        // Closing in finally releases the file even if append or flush throws. The
                        // outer catch then prints the error and moves on to the next file.
                        writerFolder.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            File photoFolderDetails = new File(path, "PhotosFolders.txt");
            // Same seeding rule as the video list: written once as a "~"-joined line, then left
            // alone.
            if (!photoFolderDetails.exists()) {
                try {
                    FileWriter writerFolder = new FileWriter(photoFolderDetails);
                    try {
                        writerFolder.append("PersonalPhotos" + "~" + "Business"
                                + "~" + "Security");
                        writerFolder.flush();
                    } finally {
                        writerFolder.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            File audioFolderDetails = new File(path, "AudioFolders.txt");
            // Audio list seeded the same way. Each of the three files is handled independently, so
            // a failure on one does not stop the others.
            if (!audioFolderDetails.exists()) {
                try {
                    FileWriter writerFolder = new FileWriter(audioFolderDetails);
                    try {
                        writerFolder.append("PersonalAudio" + "~" + "Business"
                                + "~" + "Security");
                        writerFolder.flush();
                    } finally {
                        writerFolder.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Gate order matters. Without overlay permission the dialog is shown and nothing else happens.
     * Without storage permission a request is made (only possible from M upward) and the method
     * returns, so the user must tap again after granting.
     */
    private void openPhotos() {
        if (!canDrawOverlays(this)) {
            showOverlayPermissionDialog();
            return;
        }
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
            }
            return;
        }
        // When the password preference is "locked", MainActivity is started with intype "3".
        // Otherwise the lock-type dialog or ad step runs and setLockedState(false) marks the
        // intent as unlocked.
        if (getApplicationContext().getSharedPreferences("password", 0).
                getString("status", "notlocked").equals("locked")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intype", "3");
            startActivity(intent);
        } else {
            showInterstitialAd();
            setLockedState(false);
        }
    }

    /**
     * Same gate sequence as openPhotos. The only difference is the intype value "4" sent to
     * MainActivity.
     */
    private void openVideos() {
        if (!canDrawOverlays(this)) {
            showOverlayPermissionDialog();
            return;
        }
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
            }
            return;
        }
        if (getApplicationContext().getSharedPreferences("password", 0).
                getString("status", "notlocked").equals("locked")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intype", "4");
            startActivity(intent);
        } else {
            showInterstitialAd();
            setLockedState(false);
        }
    }

    /**
     * Starts SettingsFragment through an explicit Intent. Only the drawer's settings item calls
     * this.
     */
    private void openSettings() {
        Intent intent = new Intent(this, SettingsFragment.class);
        startActivity(intent);
    }

    /**
     * Reached from the settings-icon button. It runs the same gates as openPhotos and, when
     * locked, sends intype "6" together with the current theme color.
     */
    private void openFolders() {
        if (!canDrawOverlays(this)) {
            showOverlayPermissionDialog();
            return;
        }
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
            }
            return;
        }
        if (getApplicationContext().getSharedPreferences("password", 0).
                getString("status", "notlocked").equals("locked")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intype", "6");
            intent.putExtra("color", ThemeColors.primaryColor);
            startActivity(intent);
        } else {
            showInterstitialAd();
            setLockedState(false);
        }
    }

    /**
     * Tries the store app's market scheme first. If no activity handles it, the catch opens the
     * web page for the same package instead.
     */
    private void rateApp() {
        final Uri uri = Uri.parse("market://details?id=locksave.photosapps");
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack. NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in a separate task from this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=locksave.photosapps")));
        }
    }

    /**
     * Sends a plain-text recommendation through a chooser, with the app name as subject. Any
     * exception, such as no matching app, is discarded without logging.
     */
    private void shareApp() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.application_name));
            String sAux = "\nLet me recommend you this application\n\n";
            sAux = sAux
                    + "https://play.google.com/store/apps/details?id=" + "locksave.photosapps"
                    + "\n\n";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "choose one"));
        } catch (Exception e) {
        }
    }


    /**
     * Opens an email chooser with a fixed recipient, a subject built from the app name and an
     * empty body. Failures are only printed.
     */
    private void sendFeedback() {
        try {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[]{"support@contact.example"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    "Feedback About " + getString(R.string.application_name));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the privacy policy and more apps drawer items. Errors from startActivity are
     * printed, not shown to the user.
     */
    private void openWebsite() {
        try {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer-site.example"));
            startActivity(webIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds views and click handlers. It must run after setContentView, and adManager must already
     * exist, because the photo, video and folder handlers reach showInterstitialAd.
     */
    private void initViews() {
        hidePhotoButton = findViewById(R.id.img_hide_photo);
        hideVideoButton = findViewById(R.id.img_hide_video);
        settingButton = findViewById(R.id.img_setting);
        rateButton = findViewById(R.id.img_rate_us);
        shareButton = findViewById(R.id.img_share_app);
        feedbackButton = findViewById(R.id.img_feedback);
        drawerMenuButton = findViewById(R.id.drawer_menu_iv);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        hidePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotos();
            }
        });
        hideVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideos();
            }
        });
        // The settings-icon button runs the folder flow, while the drawer's settings item calls
        // openSettings.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFolders();
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
        drawerMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer on the start edge based on its current state.
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                else drawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    /**
     * Lets LockTypeDialogs decide whether to show its dialog, then always calls adManager.update.
     * It returns the negation of the helper's result, so true means no dialog was shown.
     */
    private boolean showInterstitialAd() {
        boolean showDialog = LockTypeDialogs.showLockTypeDialogIfNeeded(this, adManager);
        adManager.update();
        return !showDialog;
    }

    /**
     * A new dialog replaces any previous one in overlayDialog each time this runs. It is not
     * cancelable, so back cannot dismiss it. Cancel finishes the whole activity.
     */
    private void showOverlayPermissionDialog() {
        overlayDialog = new OverlayPermissionDialog(this);
        overlayDialog.setListener(new OverlayPermissionDialog.OverlayPermissionListener() {
            @Override
            public void onGrantClicked() {
                // Grant does nothing below M or when permission already exists. Otherwise it opens
                // this package's overlay settings page, and the return is handled in
                // onActivityResult with overlayRequestCode.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
                if (Settings.canDrawOverlays(TestActivity.this)) return;

                String packageName = getPackageName();
                Intent currentIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
                startActivityForResult(currentIntent, TestActivity.overlayRequestCode);
            }

            @Override
            public void onCancelClicked() {
                finish();
            }
        });
        overlayDialog.setCancelable(false);
        // The dialog is shown only from M upward and only while permission is missing.
        // canDrawOverlays already returns true below M, so callers reach this method only when
        // that holds.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            overlayDialog.show();
        }
    }

    /**
     * Registers test devices, creates the ad for a placement and starts loading. The listener
     * shows the ad when it loads, and its other callbacks only log.
     */
    private void loadNativeAds() {
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_1");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_2");
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(logTag, "Native ad is loaded and ready to be displayed!");
                // Ignore callbacks for an ad other than the current one
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                showNativeAd(nativeAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(logTag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(logTag, "Native ad impression logged!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(logTag, "Native ad finished downloading all assets.");
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Reads the previous unlocked flag from this activity's Intent before overwriting it. The lock
     * screen is requested only when neither that flag nor ThemeColors' lock-disabled setting says
     * unlocked. The flag is then stored as the opposite of locked. Trace: onResume calls this with
     * true, so the flag becomes false. A later open* call with false finds false, requests the
     * lock, then sets the flag to true, and the next resume skips the lock.
     */
    public void setLockedState(boolean locked) {
        boolean wasUnlocked = getIntent().getBooleanExtra("com.torvotro.locker.unlocked", false);
        boolean isUnlocked = (new ThemeColors(this)).isLockDisabled();

        // start the lock service unless already unlocked
        if (!isUnlocked && !wasUnlocked) {
            LockService.showLock(this, getPackageName());
        }

        // The extra lives in the Intent object held by the activity, so it persists between calls
        // as long as that Intent is kept.
        getIntent().putExtra("com.torvotro.locker.unlocked", !locked);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each handled item closes the drawer before starting its action. Unknown ids fall to
        // default, and every item still reports true as handled.
        switch (item.getItemId()) {
            case R.id.nav_setting:
                drawerLayout.closeDrawer(Gravity.START);
                openSettings();
                break;
            case R.id.nav_rate_us:
                drawerLayout.closeDrawer(Gravity.START);
                rateApp();
                break;
            case R.id.nav_share:
                drawerLayout.closeDrawer(Gravity.START);
                shareApp();
                break;
            case R.id.nav_feedback:
                drawerLayout.closeDrawer(Gravity.START);
                sendFeedback();
                break;
            case R.id.nav_privacy_policy:
            case R.id.nav_more_app:
                drawerLayout.closeDrawer(Gravity.START);
                openWebsite();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay settings screen returns no useful result code, so the permission is
        // rechecked directly. The check runs 800 ms later on this thread's Handler, and the dialog
        // is told only if permission is now granted and a dialog exists.
        if (requestCode == overlayRequestCode) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (canDrawOverlays(TestActivity.this) && overlayDialog != null) {
                        overlayDialog.onPermissionGranted();
                    }
                }
            }, 800);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does it go on to the
        // hide check and the exit prompt.
        if (drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else {
            // Keeps the launcher entry disabled while the icon preference says hidden, the same
            // check createHideFolders makes.
            if (getApplicationContext().getSharedPreferences("icon", 0).getString("status", "nothided").equals("hided")) {
                getPackageManager().setComponentEnabledSetting(getComponentName(),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }
            SharedPreferences.Editor editor1 = getApplicationContext().getSharedPreferences("Enter", 0).edit();
            editor1.putString("Value", "on");
            // commit writes synchronously, so the "on" value is stored before the dialog appears
            // and before any later onResume reads it.
            editor1.commit();
            AlertDialog.Builder builder1;
            // An ExitSettings object is built with the application context before its static
            // isEnabled is queried.
            new ExitSettings(getApplicationContext());
            // Both branches build the same non-cancelable dialog. Yes finishes the activity, and
            // No only closes the dialog.
            if (!ExitSettings.isEnabled()) {
                builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("Exit");
                builder1.setMessage("Are you sure want to exit?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        finish();
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                        dialog.dismiss();
                                    }
                                });
            } else {
                builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("Exit");
                builder1.setMessage("Are you sure want to exit?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        finish();
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                        dialog.dismiss();
                                    }
                                });
            }
            AlertDialog exit = builder1.create();
            exit.show();
        }
    }

    /**
     * Order matters: content view before the color setup and the view lookups, instance and
     * adManager before initViews wires the handlers, and ad loading last so the ad container
     * already exists when showNativeAd runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAG", "Oncreate");
        setContentView(R.layout.activity_fist);
        setupWindowColor();
        instance = this;
        adManager = new AdManager();
        LaunchCounter.onLaunch(TestActivity.this, getPackageName(), 0, 4);
        initViews();
        // The returned value is not used; the permission is checked again when a protected button
        // is tapped.
        canDrawOverlays(this);
        loadNativeAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("TAG", "OnDestroy");
        // Clears the static reference only if no newer instance has replaced it, so destroying an
        // old activity does not null a live one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("TAG", "OnPause");
        // Marks "Enter" as on whenever the screen pauses, so the next onResume calls
        // setLockedState(true).
        SharedPreferences.Editor editor1 = getApplicationContext().getSharedPreferences("Enter", 0).edit();
        editor1.putString("Value", "on");
        editor1.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on the storage request code with a non-empty result whose first entry is
        // granted. A denial or an empty result (an interrupted request) leaves the folders
        // untouched.
        if (requestCode == storageRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createHideFolders();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Main", "onResume");
        // The default "on" means a missing preference also leads to setLockedState(true). Only a
        // stored value other than "on" skips it.
        if (getApplicationContext().getSharedPreferences("Enter", 0).
                getString("Value", "on").equals("on")) {
            setLockedState(true);
        }
    }
}
