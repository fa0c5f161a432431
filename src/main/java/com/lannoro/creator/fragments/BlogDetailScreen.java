/*
 * Fragment that shows one blog item full screen, coloured by the app's Style. newInstance stores
 * the item and the style in fields, onCreateView inflates the layout, and onResume fills every
 * widget from the current item each time it runs. setItem swaps the item and repaints by calling
 * onResume directly, so it can be used only once onCreateView has set view.
 */
package com.lannoro.creator.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lannoro.creator.AccessActivity;
import com.lannoro.creator.AccessDetailScreen;
import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Style;

import org.apache.commons.validator.UrlValidator;

public class BlogDetailScreen extends SherlockFragment implements AccessDetailScreen {
	private View view;
	private Item item;
	private Style appStyle;

	/**
	 * The item and style are set in fields rather than through arguments, so both must be supplied
	 * here before the fragment is shown.
	 */
	public static BlogDetailScreen newInstance(Item item, Style appStyle){
		BlogDetailScreen blogScr = new BlogDetailScreen();
		blogScr.setInitItem(item);
		blogScr.setAppStyle(appStyle);
		return blogScr;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.blog_detail_screen, null);
		
		return view;
	}
	
	@Override
	public void onResume() {
		view.setBackgroundColor(appStyle.getBackground());
		
		TextView titleBar = (TextView) view.findViewById(R.id.titlebar_text);
		titleBar.setTextColor(appStyle.getTitle());
		titleBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BlogDetailScreen.this.getActivity().onBackPressed();
			}
		});
		titleBar.setText(item.getTitle());
		
		View separator = view.findViewById(R.id.titlebar_separator);
		separator.setBackgroundColor(appStyle.getSeparator());
		
		ImageView image = (ImageView) view.findViewById(R.id.image);
		Image img = DBUtils.getImage(item.getImage());
		// An empty path falls back to the bundled default image. Any other path goes to the host's
		// image loader, so the host activity must be an AccessActivity.
		if (!img.getPath().isEmpty()) {
			((AccessActivity) BlogDetailScreen.this.getActivity()).getImageLoader().displayImage(img.getPath(), image);
		} else {
			image.setImageResource(R.drawable.default_image);
		}
		
		TextView description = (TextView) view.findViewById(R.id.description);
		description.setText(item.getDescription());
		description.setTextColor(appStyle.getText());
		
		TextView url = (TextView) view.findViewById(R.id.url);
		url.setText(item.getUrl());
		url.setTextColor(appStyle.getTitle());
		url.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only http and https links that UrlValidator accepts are opened, through an
				// ACTION_VIEW intent. Anything else, including an empty URL, is ignored without
				// any feedback.
				UrlValidator urlValidator= new UrlValidator(new String[] {"http","https"});
				if(urlValidator.isValid(item.getUrl())) {
					BlogDetailScreen.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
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
		onResume();
	}
	
	public void setInitItem(Item item) {
		this.item = item;
	}
	
	public void setAppStyle(Style appStyle) {
		this.appStyle = appStyle;
	}
}
