/*
 * Fragment that shows one event item: its title, start and end dates, location, image, description
 * and link, all coloured by the app's Style. newInstance stores the item and the style,
 * onCreateView inflates the layout, and onResume fills every widget from the current item on each
 * call. setItem replaces the item and repaints through onResume, which needs the view set by
 * onCreateView.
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
import com.lannoro.creator.utils.SystemUtils;

import java.util.Date;

import org.apache.commons.validator.UrlValidator;

public class EventDetailScreen extends SherlockFragment implements AccessDetailScreen {
	private View view;
	private Item item;
	private Style appStyle;
	
	public static EventDetailScreen newInstance(Item item, Style appStyle){
		EventDetailScreen eventScr = new EventDetailScreen();
		eventScr.setInitItem(item);
		eventScr.setAppStyle(appStyle);
		return eventScr;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.event_detail_screen, null);
		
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
				EventDetailScreen.this.getActivity().onBackPressed();
			}
		});
		titleBar.setText(item.getTitle());
		
		View separator = view.findViewById(R.id.titlebar_separator);
		separator.setBackgroundColor(appStyle.getSeparator());
		
		// The fixed labels take the style's text colour, while the event values beside them take
		// its title colour, so the values stand out from their prefixes.
		TextView startDatePrefix = (TextView) view.findViewById(R.id.start_date_prefix);
		startDatePrefix.setTextColor(appStyle.getText());
		TextView startDate = (TextView) view.findViewById(R.id.start_date);
		// Date(long) reads the stored start value as milliseconds since the epoch, and the result
		// is rendered with the shared SystemUtils.DATE_FORMAT. The end date below follows the same
		// path.
		startDate.setText(SystemUtils.DATE_FORMAT.format(new Date(item.getStartDate())));
		startDate.setTextColor(appStyle.getTitle());
		
		TextView endDatePrefix = (TextView) view.findViewById(R.id.end_date_prefix);
		endDatePrefix.setTextColor(appStyle.getText());
		TextView endDate = (TextView) view.findViewById(R.id.end_date);
		endDate.setText(SystemUtils.DATE_FORMAT.format(new Date(item.getEndDate())));
		endDate.setTextColor(appStyle.getTitle());
		
		TextView locationPrefix = (TextView) view.findViewById(R.id.location_prefix);
		locationPrefix.setTextColor(appStyle.getText());
		
		TextView location = (TextView) view.findViewById(R.id.location);
		location.setText(item.getLocation());
		location.setTextColor(appStyle.getTitle());
		
		ImageView image = (ImageView) view.findViewById(R.id.image);
		Image img = DBUtils.getImage(item.getImage());
		// An empty path means no picture, so the default drawable is shown. Any other path is
		// handed to the image loader of the host, which must be an AccessActivity.
		if (!img.getPath().isEmpty()) {
			((AccessActivity) EventDetailScreen.this.getActivity()).getImageLoader().displayImage(img.getPath(), image);
		} else {
			image.setImageResource(R.drawable.default_image);
		}
		
		TextView description = (TextView) view.findViewById(R.id.description);
		description.setText(item.getDescription());
		description.setTextColor(appStyle.getText());
		
		TextView url = (TextView) view.findViewById(R.id.url);
		url.setTextColor(appStyle.getTitle());
		url.setText(item.getUrl());
		url.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link opens through an ACTION_VIEW intent only if UrlValidator accepts it
				// with an http or https scheme. For example, an ftp link or blank text does
				// nothing when tapped.
				UrlValidator urlValidator= new UrlValidator(new String[] {"http","https"});
				if(urlValidator.isValid(item.getUrl())) {
					EventDetailScreen.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
				}
			}
		});
		
		super.onResume();
	}
	
	@Override
	public void setItem(Item item) {
		this.item = item;
		onResume();
	}
	
	/**
	 * Stores the item without repainting, for use before the view exists.
	 */
	public void setInitItem(Item item) {
		this.item = item;
	}
	
	@Override
	public Item getItem() {
		return item;
	}
	
	public void setAppStyle(Style appStyle) {
		this.appStyle = appStyle;
	}
}
