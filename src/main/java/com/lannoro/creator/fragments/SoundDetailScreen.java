/*
 * Shows one sound item with title, image and description, plus a control that starts and stops its
 * sound. onResume fills the widgets and installs the control's tap handler, which shares the
 * mediaPlayer field with onStop. The sound is looked up with DBUtils.getFile on the item's sound
 * reference: an empty path plays the bundled default_sound, and any other path is parsed as a URI.
 * The tap handler and the completion listener switch the control's text and icon between play and
 * stop so they match the player.
 */
package com.lannoro.creator.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lannoro.creator.AccessActivity;
import com.lannoro.creator.AccessDetailScreen;
import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.File;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Style;

/**
 * Detail screen that plays one item's sound. The mediaPlayer field holds the player the most recent
 * start created, until it is released.
 */
public class SoundDetailScreen extends SherlockFragment implements AccessDetailScreen {

	private View view;
	private Item item;

	private Style appStyle;

	private MediaPlayer mediaPlayer = null;

	public static SoundDetailScreen newInstance(Item initItem, Style initAppStyle) {
		SoundDetailScreen fragment = new SoundDetailScreen();
		fragment.setInitItem(initItem);
		fragment.setAppStyle(initAppStyle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.sound_detail_screen, null);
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

		// A non-empty image path is loaded through the hosting AccessActivity's image loader; an
		// empty one shows default_image.
		ImageView image = (ImageView) view.findViewById(R.id.image);
		Image itemImage = DBUtils.getImage(item.getImage());
		if (!itemImage.getPath().isEmpty()) {
			((AccessActivity) getActivity()).getImageLoader().displayImage(itemImage.getPath(), image);
		} else {
			image.setImageResource(R.drawable.default_image);
		}		

		TextView description = (TextView) view.findViewById(R.id.description);
		description.setText(item.getDescription());
		description.setTextColor(appStyle.getText());

		final RelativeLayout itemSoundPlay = (RelativeLayout) view.findViewById(R.id.sound);
		// Looked up once per onResume and captured by the handler, so a tap plays the file of the
		// item shown at the last onResume.
		final File soundFile = DBUtils.getFile(item.getSound());
		itemSoundPlay.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					// stop keeps the player in the field; the next tap takes the other branch,
					// releases it and builds a fresh one, so playback restarts from the beginning.
					// Trace: the first tap creates and starts, the second stops, the third
					// releases and starts anew.
					mediaPlayer.stop();
					((TextView) itemSoundPlay.findViewById(R.id.play_text)).setText(R.string.play);
					((ImageView) itemSoundPlay.findViewById(R.id.play_icon)).setImageResource(R.drawable.play);
				} else {
					// The player of the last start is released before a new one is made.
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					if (soundFile.getPath().isEmpty()) {
						mediaPlayer = MediaPlayer.create(getActivity(), R.raw.default_sound);
					} else {
						mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(soundFile.getPath()));
					}
					// A missing or unreadable file gives no player, and the tap does nothing.
					if (mediaPlayer == null) {
						return;
					}
					// At the natural end the player is stopped but kept; isPlaying is then false,
					// so the next tap releases it and creates a new one.
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {				
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							((TextView) itemSoundPlay.findViewById(R.id.play_text)).setText(R.string.play);
							((ImageView) itemSoundPlay.findViewById(R.id.play_icon)).setImageResource(R.drawable.play);
						}
					});
					mediaPlayer.start();
					((TextView) itemSoundPlay.findViewById(R.id.play_text)).setText(R.string.stop);
					((ImageView) itemSoundPlay.findViewById(R.id.play_icon)).setImageResource(R.drawable.stop);
				}
			}
		});
		
		super.onResume();
	}

	@Override
	public Item getItem() {
		return item;
	}

	@Override
	public void setItem(Item item) {
		this.item = item;
		// Redraws through onResume, so view must already exist.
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
		// Stops playback and releases the player when the screen leaves view; the next tap makes a
		// new one. null means no player is held.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onStop();
	}

}
