/*
 * Lets the user regain access by answering a stored security question. onCreate reads the question
 * and answer from the private "Security" preferences, shows the question, and opens the dialog
 * built by LockTypeDialogs only when the typed answer matches a non-empty stored one. It also
 * places a banner ad in the ad container and installs a process-wide crash handler. It then
 * applies the theme colours through applyStyle, which in turn styles the toolbar.
 */
package com.torvotro.locker.lock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvilix.audio.CrashReportHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torvotro.locker.ui.LockTypeDialogs;
import com.torvotro.locker.util.ThemeColors;

import locksave.photosapps.R;

public class ForgetPassword extends Activity {
    /**
     * Set in onCreate to the most recently created instance and not reset anywhere in this class.
     */
    public static Activity instance;

    /**
     * Colours the root layout and, on Lollipop and later, the status bar with
     * ThemeColors.primaryColor. Clearing the translucent flag and adding the system-bar-background
     * flag are needed for setStatusBarColor to take effect. Failures are only logged, and the
     * toolbar is styled afterwards in either case.
     */
    private void applyStyle() {

        try {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.root_layout);
            layout.setBackgroundColor(ThemeColors.primaryColor);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ThemeColors.primaryColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setupToolbar("Forget Password", ThemeColors.primaryColor);
    }

    /**
     * Searches for the back button and title inside the toolbar layout rather than the whole
     * activity, and the back button simply finishes this screen. A missing view throws, which is
     * caught and logged, and the toolbar is left unstyled.
     */
    private void setupToolbar(String title, int color) {
        try {
            RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.tool_bar);
            ImageButton cmdBack = (ImageButton) toolbar.findViewById(R.id.cmd_back);
            TextView txtTitle = (TextView) toolbar.findViewById(R.id.txt_title);

            txtTitle.setText(title);
            toolbar.setBackgroundColor(color);

            cmdBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpassword);
        instance = this;

        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
        mAdView.setAdSize(AdSize.BANNER);
        // WRAP_CONTENT together with CENTER_HORIZONTAL keeps the banner at its natural size,
        // centred in the ad container.
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.ad);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(mAdView, adParams);
        layout.invalidate();
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Replaces the default uncaught-exception handler for every thread in the process, not
        // just this screen, from this point on.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(
                this, ForgetPassword.class));
        SharedPreferences pref = getApplicationContext()
                .getSharedPreferences("Security", Context.MODE_PRIVATE);
        // With no saved question a fixed notice is shown instead. A missing answer defaults to
        // empty, which the check below never accepts.
        final String question = pref.getString("question",
                "Security Questions not available");
        final String answer = pref.getString("answer", "");
        TextView quest_txtVw = (TextView) findViewById(R.id.textView2ques);
        final EditText answ_edtxt = (EditText) findViewById(R.id.editText1ans);
        Button reset_btn = (Button) findViewById(R.id.button1reset);
        quest_txtVw.setText(question);
        reset_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String ans = answ_edtxt.getText().toString();
                // The non-empty test stops a blank input from matching when no answer was ever
                // stored. The comparison is exact and case-sensitive, so typing "Blue" fails
                // against a stored "blue".
                if (ans.equals(answer) && !answer.isEmpty()) {
                    LockTypeDialogs.createLockTypeDialog(ForgetPassword.this)
                            .show();
                } else {
                    Toast.makeText(getApplicationContext(), "Wrong answer",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        // Runs last, after setContentView has inflated the views it looks up.
        applyStyle();
    }
}
