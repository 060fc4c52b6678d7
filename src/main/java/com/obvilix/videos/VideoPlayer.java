/*
 * Plays the video file named by the "path" intent extra and offers delete, share and restore
 * actions for it. onCreate installs a crash handler, adds a banner ad, writes "off" under "Value"
 * in the "Enter" preferences, starts playback, wires the three buttons, and then applies the theme
 * colours. Restore copies the file back to each location from MediaFileHelper.loadVideoPath()
 * whose file name matches, asks the media scanner to index the copy, and rebuilds the static
 * VideoFragment grid from the album folder named by the "paths" extra. A confirmed delete finishes
 * the activity, and so does a successful restore.
 */
package com.obvilix.videos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.obvilix.audio.CrashReportHandler;
import com.obvilix.photosall.MediaFileHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torvotro.locker.ui.VideoFragment;
import com.torvotro.locker.util.ThemeColors;

import java.io.File;
import java.util.ArrayList;

import locksave.photosapps.R;

public class VideoPlayer extends Activity {

	/**
	 * The action buttons are bound in onCreate: unhide to button1, del to Button02 and share to
	 * Button01.
	 */
	ImageButton del,share,unhide;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videopalyer);
		 // This handler becomes the process-wide default for every thread, replacing any earlier
		 // default.
		 Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(VideoPlayer.this,VideoPlayer.class));
		   
         AdView mAdView = new AdView(this);/**ad view added to the ad container......*/
         mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
         mAdView.setAdSize(AdSize.BANNER);
         RelativeLayout.LayoutParams adParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
         RelativeLayout rl=(RelativeLayout) findViewById(R.id.ad);
         rl.setGravity(Gravity.CENTER_HORIZONTAL);
         rl.addView(mAdView,adParams);
         rl.invalidate();
         AdRequest adRequest = new AdRequest.Builder()
         .build();
         mAdView.loadAd(adRequest);
         
         /**
    	  * sets the "Value" entry of the "Enter" preferences to "off".
    	  */
    	 SharedPreferences pref = getSharedPreferences("Enter", 0); // 0 - for private mode
    		SharedPreferences.Editor editor = pref.edit();
    		editor.putString("Value", "off");
    		editor.commit();
		
		unhide= (ImageButton) findViewById(R.id.button1);
		del= (ImageButton) findViewById(R.id.Button02);
		share= (ImageButton) findViewById(R.id.Button01);
		final Intent i=getIntent();
		// The caller must supply "path". Its trimmed value serves both as the playback URI and as
		// the file path used by delete, share and restore.
		final String currentDir=i.getStringExtra("path").trim();
		// This is the album folder name, read only by the restore action, which trims it before
		// building the folder path.
		final String folder=i.getStringExtra("paths");
		
		final VideoView myVideoView = (VideoView)findViewById(R.id.videoView1);

		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(myVideoView);
		
	
		Uri video = Uri.parse(currentDir);
		myVideoView.setMediaController(mediaController);
        myVideoView.setVideoURI(video);
        // Playback is positioned 700 ms into the video before it starts.
        myVideoView.seekTo(700);
        myVideoView.start();
            	
  
				del.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayer.this);
						builder.setTitle("Delete");
						builder.setMessage("Click yes to Delete").setCancelable(
								false).setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												File f= new File(currentDir);
												// The delete runs inside the Toast expression, so
												// its boolean result picks the message, and the
												// activity closes whether or not the delete
												// succeeded.
												Toast.makeText(getApplicationContext(), f.delete() ? "File Deleted" : "Error occured", Toast.LENGTH_LONG).show();
												finish();
											}
										})
										.setNegativeButton("No",
												new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
											}
										});
						builder.create().show();
					}
				});
				
		
		
		

	share.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				
				File f= new File(currentDir);
				Intent share = new Intent(Intent.ACTION_SEND);
				Uri fileUrlUri = Uri.fromFile(f);
				// Intent.setType clears any data URI set before it, so the file reaches the
				// receiving app only through EXTRA_STREAM.
				share.setData(fileUrlUri);
				share.setType("video/*");
				share.putExtra(Intent.EXTRA_STREAM, fileUrlUri);
				startActivity(Intent.createChooser(share, "Share Via"));
				
				
			}
		});
	
	unhide.setOnClickListener(new OnClickListener() {
		
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// The whitespace around each comma is stripped, then the list is split on commas.
			// Entries are matched to the hidden file by bare file name only, and the loop keeps
			// going after a match.
			String restorePaths=MediaFileHelper.loadVideoPath().replaceAll("\\s*,\\s*", ",");
			File f = new File(currentDir);
			String fileName = f.getName();
			Log.e("Source",f.getAbsolutePath());
			String[] arRestorePaths = restorePaths.split(",");
			for (int idx = 0; idx < arRestorePaths.length; idx++)
			{
				File file = new File(arRestorePaths[idx]);
				String desPath=file.getAbsolutePath();
				Log.e("Des",desPath);
				if(fileName.equals(file.getName())){
					Log.e("equal","true");
					// This cuts the path at the last separator to get the parent directory, for
					// example "/sdcard/Movies/a.mp4" becomes "/sdcard/Movies". That directory is
					// created if needed so the copy has somewhere to go.
					String destinationDirectory = desPath.substring(0, desPath.lastIndexOf(File.separator));
					File dir = new File(destinationDirectory);
					if(!dir.exists()){
						dir.mkdirs();
					}
					
					try {
						MediaFileHelper.copyFile(getApplicationContext(), f, file, 1);
						scanMediaFile(file.getAbsolutePath());
						Toast.makeText(getApplicationContext(), "success", Toast.LENGTH_LONG).show();
						// finish() only schedules the close. The loop still copies the file to any
						// later matching entry, and the grid reload below still runs.
						finish();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Error occured", Toast.LENGTH_LONG).show();
					}
				}
				
			}

			// Reload the hidden videos of this album into the fragment's grid
			ArrayList<String> videoPaths = new ArrayList<String>();
			try{
			// For folder "Trip" this gives "<external storage>/.hide/.Videos/.Trip". If that is
			// not a directory, the grid is rebuilt with an empty list.
			File folderDir =new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/.hide"+"/."+"Videos" +"/."+folder.trim());
			if(folderDir.isDirectory())
			{
				// listFiles can return null on an I/O error. The null then fails in the loop and
				// is caught by the handler below.
				File[] files=folderDir.listFiles();
				for(File temp:files){
					videoPaths.add(temp.getAbsolutePath());
				}

			}

			
	    	// This uses the static VideoFragment.gridView and columnWidth, so the fragment must
	    	// already have set them. Any exception here is caught and only printed.
	    	GalleryAdapter adapter = new GalleryAdapter(VideoPlayer.this, videoPaths, VideoFragment.columnWidth,folder.trim());
	    	VideoFragment.gridView.setAdapter(adapter);

			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	});
	// The theme is applied after the listeners are wired, and any failure in it is caught inside
	// applyThemeColors.
	applyThemeColors();
	}
	/**
	 * Paints the root layout with ThemeColors.primaryColor. On Lollipop and later it also colours
	 * the status bar, which needs the translucent flag cleared and system-bar drawing enabled
	 * first.
	 */
	private void applyThemeColors(){

		try {
			RelativeLayout  rl;

			rl = (RelativeLayout) findViewById(R.id.root_layout);
			rl.setBackgroundColor(ThemeColors.primaryColor);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(ThemeColors.primaryColor);
			}

		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Broadcasts a media-scan request for the given path, so the restored copy gets indexed and
	 * can be seen by other apps.
	 */
	private void scanMediaFile(String path) {
		Intent intent =
		         new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		     File file = new File(path);
		     Uri contentUri = Uri.fromFile(file);
		     intent.setData(contentUri);
		     sendBroadcast(intent);
	}
}
