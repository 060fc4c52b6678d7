/*
 * Handles each broadcast it receives by checking two conditions that can clear the hidden flag. On
 * boot it also runs init and starts the service if the boot preference is on. On any broadcast it
 * checks the stored "Count" timer, and if that timer has run out it sets ThemeColors hidden to
 * false and stores "nothided" under "status".
 */
package com.torvotro.locker.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.torvotro.InitProvider;
import com.torvotro.locker.lock.ServiceStarter;
import com.torvotro.locker.util.ThemeColors;

import locksave.photosapps.R;

public class OutgoingCallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) { 
		try{
			SharedPreferences iconPreferences=context.getApplicationContext().getSharedPreferences("icon",0);
			SharedPreferences.Editor editor = iconPreferences .edit();
			String action = intent.getAction();
			Log.e("OutgoingCallReceiver", "OnReceive action = " + action);
			// Only the boot action runs init and the optional service start.
			if(action!=null && !TextUtils.isEmpty(action) && action.equals(Intent.ACTION_BOOT_COMPLETED)){
				Log.e("OutgoingCallReceiver", "android.intent.action.BOOT_COMPLETED");
				InitProvider.init(context);
				ThemeColors.setHidden(context.getApplicationContext(),false);
				editor.putString("status", "nothided");
				editor.commit();
				if (new ThemeColors(context).getBoolean(
						R.string.pref_key_start_boot, R.bool.pref_def_start_boot)) {
					Log.d("BootCompleteReceiver", "Starting service");
					ServiceStarter.start(context);
				}
			}
			
			// "Count" holds "minutes~startMillis"; unhide once that many minutes have passed
			SharedPreferences preference=context.getApplicationContext().getSharedPreferences("Date",0);
			String count=preference.getString("Count", "");
			// An empty or separator-free value splits into one element, so the timer block is
			// skipped.
			String[] parts=count.split("~");
			if(parts!=null && parts.length>1){
			long oldtime=Long.valueOf(parts[1]);
			long currenttimemillis = System.currentTimeMillis();
			long diff=currenttimemillis-oldtime;
			long minutes=Long.valueOf(parts[0]);
			// Example: "30~1000" expires once the current time passes 1000 + 1800000 ms.
			if(diff>minutes*60L*1000L){
				ThemeColors.setHidden(context.getApplicationContext(),false);
				editor.putString("status", "nothided");
				editor.commit();
				}
			}
			
		}catch(Exception e){
			Log.e("OutgoingCallReceiver", "OnReceive error = " + e.getMessage());
		}
	
	}
}
