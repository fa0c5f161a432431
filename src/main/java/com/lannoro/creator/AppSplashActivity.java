/*
 * Shows an app's splash image full screen for a fixed delay, then opens the editor for that app
 * and closes itself. The App arrives as an intent extra and is passed on unchanged. A Timer fires
 * after the delay on its own thread, so it posts the switch to a Handler made on the UI thread.
 * Back does nothing, so only the timer leaves the splash.
 */
package com.lannoro.creator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Timer;
import java.util.TimerTask;

public class AppSplashActivity extends ParentActivity{
	
	/**
	 * Milliseconds the splash stays up before the editor opens.
	 */
	private static final int SPLASH_DELAY = 2000;
	
	private final Timer splashTimer = new Timer();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.app_splash);
		final App app = (App) getIntent().getSerializableExtra(SystemUtils.EXTRA_APP);
		final ImageView splash = (ImageView) findViewById(R.id.splash);
		final Image appSplash = DBUtils.getImage(app.getImage());
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading()
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		// An empty path loads nothing into the view; the editor still opens after the delay.
		if (!appSplash.getPath().isEmpty())
		getImageLoader().displayImage(appSplash.getPath(), splash, options);
	    // Created here on the UI thread, so runnables posted from the timer thread run on the UI
	    // thread.
	    final Handler uiHandler = new Handler();	
	    final Context activity = this;
		// Open the editor after the splash delay, on the UI thread
		splashTimer.schedule(new TimerTask() {

	          @Override
	          public void run() {
	            uiHandler.post(new Runnable(){
					@Override
					public void run() {
						Intent intent = new Intent(activity, CreaterActivity.class);
						intent.putExtra(SystemUtils.EXTRA_APP, app);
						startActivity(intent);
						// Finishing removes the splash, so Back from the editor does not return to
						// it.
						finish();						
					}		            	
	            });
	          }
	        }, SPLASH_DELAY ); 
	}
	
	@Override
	public void onBackPressed() {
	};

	/**
	 * Destroyed before the delay ends, for one by a rotation, the splash opens no editor; its new
	 * instance opens it.
	 */
	@Override
	protected void onDestroy() {
		splashTimer.cancel();
		super.onDestroy();
	}
}
