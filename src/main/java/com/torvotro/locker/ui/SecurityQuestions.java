/*
 * Lets the user pick a recovery question from a fixed list and type an answer, which are stored in
 * the "Security" preferences. Saving and skipping both set "Enter" Value to "off" and "password"
 * status to "locked", then finish. Back leaves the screen only when the one-shot "BackPress" flag
 * is "enable". onCreate also adds a banner ad, creates a folder on external storage, and finishes
 * the ForgetPassword screen if it is open.
 */
package com.torvotro.locker.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obvilix.audio.CrashReportHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torvotro.locker.lock.ForgetPassword;
import com.torvotro.locker.util.ThemeColors;

import java.io.File;

import locksave.photosapps.R;

public class SecurityQuestions extends Activity {

	Spinner spinner1;
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static Activity ins;
	/**
	 * These paths are computed once, when the class loads, from the external storage root at that
	 * time.
	 */
	public static String hiddenFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".hiden";
	public static String videoFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/.HideItPro/Video/NewFolder";
	public static String audioFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/.HideItPro/Audio/NewFolder";

	Button skipButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_question);

		skipButton = (Button) findViewById(R.id.button2);
		ins=this;
		// The banner is created in code and added centred to the R.id.ad container before its
		// request is loaded.
		AdView admobView = new AdView(getApplicationContext());
		admobView.setAdUnitId("YOUR_AD_UNIT_ID");

		admobView.setAdSize(AdSize.BANNER);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.ad);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.addView(admobView, adParams);
		layout.invalidate();

		admobView.loadAd(new AdRequest.Builder().build());

		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this, SecurityQuestions.class));
		
		// Creates the folder only when it does not already exist; its contents are not touched.
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Moblickr/");
		if (!folder.exists()) {
			folder.mkdirs();
		}

		try {
			// Closes the ForgetPassword screen if its static instance is set; when it is null, the
			// exception is caught and printed.
			ForgetPassword.instance.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

		final EditText editText1 = (EditText) findViewById(R.id.editText1);

		spinner1 = (Spinner) findViewById(R.id.spinner1);

		String[] questions = { "What was the name of your elementary / primary school?",
				"What is the name of the company of your first job?",
				"What was your favorite place to visit as a child?", "What is your spouse's mother's maiden name?",
				"What is the country of your ultimate dream vacation?",
				"What is the name of your favorite childhood teacher?", "To what city did you go on your honeymoon?",
				"What time of the day were you born?", "What was your dream job as a child?",
				"What is the street number of the house you grew up in?",
				"What is the license plate (registration) of your dad's first car?", "Who was your childhood hero?",
				"What was the first concert you attended?", "What are the last 5 digits of your credit card?",
				"What are the last 5 of your Social Security number?", "What is your current car registration number?",
				"What are the last 5 digits of your driver's license number?",
				"What is your grandmother's first name?", "What is the last name of your favorite high school teacher?",
				"What was the make and model of your first car?", "Where did you vacation last year?",
				"What is the name of your grandmother's dog?", "What is the name, breed, and color of current pet?",
				"What is your preferred musical genre?", "In what city and country do you want to retire? ",
				"What is the name of the first undergraduate college you attended?",
				"What was your high school mascot?", "What year did you graduate from High School?",
				"What is the name of the first school you attended?" };

		ArrayAdapter<String> questionAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, questions);
		spinner1.setAdapter(questionAdapter);

		skipButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Skipping writes the same "Enter" and "password" values as saving, but stores no
				// question or answer.
				SharedPreferences perfs = getApplicationContext().getSharedPreferences("Enter", 0);
				SharedPreferences.Editor editor = perfs.edit();
				editor.putString("Value", "off");
				editor.commit();

				SharedPreferences pref = getApplicationContext().getSharedPreferences("password", 0);
				SharedPreferences.Editor ed = pref.edit();
				ed.putString("status", "locked");
				ed.commit();

				finish();

			}
		});

		Button saveButton = (Button) findViewById(R.id.button1);
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only an exactly empty answer is rejected; an answer of spaces passes.
				if (editText1.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "Please enter your answer..!", Toast.LENGTH_LONG).show();

				} else {
					SharedPreferences pref = getApplicationContext().getSharedPreferences("Security", 0);

					SharedPreferences.Editor editor = pref.edit();
					// Stores the question's displayed text rather than its position in the array.
					String question = spinner1.getSelectedItem().toString();
					editor.putString("question", question);
					editor.putString("answer", editText1.getText().toString());
					editor.commit();

					SharedPreferences perfs = getApplicationContext().getSharedPreferences("Enter", 0);
					SharedPreferences.Editor editor1 = perfs.edit();
					editor1.putString("Value", "off");
					editor1.commit();

					SharedPreferences pref1 = getApplicationContext().getSharedPreferences("password", 0);
					SharedPreferences.Editor ed1 = pref1.edit();
					ed1.putString("status", "locked");
					ed1.commit();
					Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_LONG).show();

					SharedPreferences pref2 = getApplicationContext().getSharedPreferences("export", 0);
					String status = pref2.getString("done", "false");
					if (status.equals("true")) {

						finish();
					} else {
						finish();
					}

				}

			}
		});

		applyTheme();

	}

	private void setupToolBar(String title, int color) {
		try {
			RelativeLayout parent = (RelativeLayout) findViewById(R.id.tool_bar);
			ImageButton cmdBack = (ImageButton) parent.findViewById(R.id.cmd_back);
			TextView txtTitle = (TextView) parent.findViewById(R.id.txt_title);
			txtTitle.setText(title);
			parent.setBackgroundColor(color);
			cmdBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void applyTheme() {
		try {
			LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root_layout);
			rootLayout.setBackgroundColor(ThemeColors.primaryColor);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(ThemeColors.primaryColor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setupToolBar("Security Question", ThemeColors.primaryColor);
	}

	@Override
	public void onBackPressed() 
	{
		SharedPreferences pref = getApplicationContext().getSharedPreferences("BackPress", 0);
		// A missing key defaults to a value other than "enable", so back is blocked unless another
		// screen set the flag; once used, the flag is reset so it applies to one press only.
		String status = pref.getString("back", "diable");
		if(status.equals("enable"))
		{
			super.onBackPressed();
			SharedPreferences.Editor ed=pref.edit();
			ed.putString("back", "diable");
			ed.commit();
		}

		// This check runs even after super.onBackPressed(). A non-empty answer here only sets
		// "Enter" to "off"; it does not save the question or answer.
		if (((EditText) findViewById(R.id.editText1)).getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "Please enter your answer..!", Toast.LENGTH_LONG).show();

		} else {

			SharedPreferences perfs = getApplicationContext().getSharedPreferences("Enter", 0);
			SharedPreferences.Editor editor = perfs.edit();
			editor.putString("Value", "off");
			editor.commit();

		}

	}

}
