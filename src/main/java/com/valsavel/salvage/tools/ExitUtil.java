/*
 * Handles double back to exit through one shared instance. The first press shows a toast, sets
 * exiting, and schedules a timer task that clears the flag after 2000 ms. A second press inside
 * that window finishes the activity passed in.
 */
package com.valsavel.salvage.tools;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class ExitUtil{  
	private static ExitUtil instance = new ExitUtil();  
	private Timer timer = new Timer();  
	private ExitTask exitTask;
	private Context context;
	private boolean exiting;
	public static ExitUtil getInstance(){
	     return instance;
	}
	
	public void onBackPressed(Context context) {
		this.context = context;
		if(!exiting) {
			exiting = true;
			Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// Any earlier pending reset is cancelled, so the 2000 ms window always counts from the
			// latest first press.
			if(exitTask != null){
				exitTask.cancel();
			}
			exitTask = new ExitTask();
			timer.schedule(exitTask, 2000);
		} else {
			execute();
		}
	}
	private void execute(){
		// The context must be an Activity, or the cast throws ClassCastException.
		Activity activity = (Activity) context;
		activity.finish();	
	}
	
	class ExitTask extends TimerTask{
		@Override
		public void run() {
			exiting = false;
		}
	}
}
