/*
 * Plays one video item in a VideoView with a MediaController and hands playback to the full-screen
 * VideoLand activity when the device turns sideways. onResume picks the source, falling back to
 * the bundled default_video when the file path is empty. It then seeks to the position and starts
 * or holds playback as the hosting ParentActivity reports through getPosition and isStatus. The
 * orientation listener built in onCreateView is enabled at the end of onResume and disabled in
 * onStop or once it fires.
 */
package com.lannoro.creator.fragments;

import android.content.Intent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lannoro.creator.AccessDetailScreen;
import com.lannoro.creator.ParentActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.VideoLand;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.File;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Style;
import com.lannoro.creator.utils.SystemUtils;

public class VideoDetailScreen extends SherlockFragment implements AccessDetailScreen {
	
	private View view;
	private Item item;
	private Uri videoUri;
	private VideoView videoView;
	private OrientationEventListener myOrientationEventListener;
	
	private Style appStyle;
	
	public static VideoDetailScreen newInstance(Item initItem, Style initAppStyle) {
		VideoDetailScreen fragment = new VideoDetailScreen();
		fragment.setInitItem(initItem);
		fragment.setAppStyle(initAppStyle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.video_detail_screen, null);
		
		myOrientationEventListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
			
	         @Override
	         public void onOrientationChanged(int orientation) {
	        	 // device turned to landscape: continue playback in the full-screen activity
	        	 if (orientation > 260 && orientation < 280) {
	        		 // The video URI, the current position in milliseconds and the playing flag
	        		 // travel as extras, and the request uses RETURN_VIDEO as its code.
	        		 startActivityForResult(new Intent(getActivity(), VideoLand.class).putExtra(SystemUtils.EXTRA_VIDEO, videoUri.toString()).putExtra(SystemUtils.EXTRA_POS, videoView.getCurrentPosition()).putExtra(SystemUtils.EXTRA_STATUS, videoView.isPlaying()), SystemUtils.RETURN_VIDEO);
	        		 // Disabling here keeps further readings in the same range from starting more
	        		 // activities; the next onResume enables it again.
	        		 myOrientationEventListener.disable();
	        	 }
	         }
	     };
		
		return view;
	}
	
	@Override
	public void onResume() {
		view.setBackgroundColor(appStyle.getBackground());
		
		TextView titleBar = (TextView) view.findViewById(R.id.titlebar_text);
		titleBar.setTextColor(appStyle.getTitle());
		titleBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().onBackPressed();
			}
		});
		titleBar.setText(item.getTitle());
		view.findViewById(R.id.titlebar_separator).setBackgroundColor(appStyle.getSeparator());
		
		File videoFile = DBUtils.getFile(item.getVideo());
		if (videoFile.getPath().isEmpty()) {
			videoUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.default_video);
		} else {
			videoUri = Uri.parse(videoFile.getPath());
		}
		
		videoView = (VideoView) view.findViewById(R.id.videoView);
		MediaController mediaController = new MediaController(getActivity());
		mediaController.setAnchorView(videoView);
		mediaController.setMediaPlayer(videoView);
		
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(videoUri);
				
		// seekTo is given the host's position before any start, so playback picks up there rather
		// than at zero.
		videoView.seekTo(((ParentActivity) getActivity()).getPosition());
		
		if (((ParentActivity) getActivity()).isStatus()) {
			videoView.start();
		}
		
		// Enabled only after videoUri and videoView are set, because the listener reads both when
		// it fires.
		myOrientationEventListener.enable();

		super.onResume();
	}
	
	@Override
	public Item getItem() {
		return item;
	}
	
	@Override
	public void setItem(Item item) {
		this.item = item;
		// Calls onResume directly, so view must exist; it rebuilds the controller and reloads the
		// source.
		onResume();
	}
	
	public void setInitItem(Item item) {
		this.item = item;
	}
	
	public void setAppStyle(Style appStyle) {
		this.appStyle = appStyle;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		myOrientationEventListener.disable();
	}
	
}
