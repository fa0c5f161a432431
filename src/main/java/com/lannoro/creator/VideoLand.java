/*
 * Fullscreen video player opened with a video URI, a start position and whether to play. It ends
 * either when the device reads close to 0 degrees, setting RETURN_VIDEO with the current position
 * and playing state, or on back, setting RETURN_BACK. ParentActivity's default result case reads
 * both codes.
 */
package com.lannoro.creator;

import android.content.Intent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.WindowManager.LayoutParams;
import android.widget.MediaController;
import android.widget.VideoView;

import com.actionbarsherlock.app.SherlockActivity;
import com.lannoro.creator.utils.SystemUtils;

public class VideoLand extends SherlockActivity {
	
	private VideoView videoView;
	private OrientationEventListener myOrientationEventListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, 
				LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.video_land_screen);
		
		// Uri.parse throws on null, so the caller must set EXTRA_VIDEO.
		String extra = getIntent().getStringExtra(SystemUtils.EXTRA_VIDEO);
		boolean status = getIntent().getBooleanExtra(SystemUtils.EXTRA_STATUS, true);
		int position = getIntent().getIntExtra(SystemUtils.EXTRA_POS, 0);
		Uri video = Uri.parse(extra);
		
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setVideoURI(video);
		MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        // Seeks before starting so playback resumes where the caller stopped; when status is false
        // the video stays paused at that spot.
        videoView.seekTo(position);
        if (status) {
        	videoView.start();
        }
		myOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
	        @Override
	        public void onOrientationChanged(int orientation) {
	    		// Matches readings within 10 degrees of 0, on either side of the wrap at 360. A device
	    		// lying flat reads ORIENTATION_UNKNOWN (-1), which is no turn back.
	    		if (orientation > 350 || (orientation >= 0 && orientation < 10)) {
	    			// Disabled first so readings that arrive before finish completes do not set
	    			// the result again.
	    			myOrientationEventListener.disable(); 
	    			Intent intent = new Intent();
	    			intent.putExtra(SystemUtils.EXTRA_POS, videoView.getCurrentPosition());
	    			intent.putExtra(SystemUtils.EXTRA_STATUS, videoView.isPlaying());
	    			// A custom result code instead of RESULT_OK; ParentActivity matches it in its
	    			// default branch.
	    			setResult(SystemUtils.RETURN_VIDEO, intent);
	    			finish();
	    			
	    		}
	        }
		};
		// enable the listener
		myOrientationEventListener.enable();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Set before super.onBackPressed, which finishes the activity, because a result has to be
		// set before finishing to reach the caller.
		setResult(SystemUtils.RETURN_BACK, intent);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// However the player closes, the sensor listener goes with it.
		myOrientationEventListener.disable();
		super.onDestroy();
	}
	
}
