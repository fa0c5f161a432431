/*
 * Shows one product item in full: title, price, description, image and a link, each coloured from
 * appStyle. onResume fills every widget from the current item, and setItem stores a new item and
 * calls onResume to redraw. The image path comes from DBUtils.getImage on the item's image
 * reference; a non-empty path is loaded through the hosting AccessActivity's image loader, and an
 * empty one shows the default drawable. Tapping the link opens the URL in a viewing activity only
 * when it passes validation.
 */
package com.lannoro.creator.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

public class ProductDetailScreen extends SherlockFragment implements AccessDetailScreen {
	
	private View view;
	private Item item;
	
	private Style appStyle;
	
	public static ProductDetailScreen newInstance(Item initItem, Style initAppStyle) {
		ProductDetailScreen fragment = new ProductDetailScreen();
		fragment.setInitItem(initItem);
		fragment.setAppStyle(initAppStyle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.product_detail_screen, null);
		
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
		
		((TextView) view.findViewById(R.id.price_prefix)).setTextColor(appStyle.getText());
		TextView price = (TextView) view.findViewById(R.id.price);
		price.setText(item.getPrice());
		price.setTextColor(appStyle.getTitle());
		TextView description = (TextView) view.findViewById(R.id.description);
		description.setText(item.getDescription());
		description.setTextColor(appStyle.getText());
		
		ImageView image = (ImageView) view.findViewById(R.id.image);
		// Expects getImage to return an Image whose path is not null; only an empty path selects
		// the fallback drawable.
		Image itemImage = DBUtils.getImage(item.getImage());
		if (!itemImage.getPath().isEmpty()) {
			((AccessActivity) getActivity()).getImageLoader().displayImage(itemImage.getPath(), image);
		} else {
			image.setImageResource(R.drawable.default_image);
		}

		TextView link = (TextView) view.findViewById(R.id.url);
		link.setTextColor(appStyle.getTitle());
		link.setText(item.getUrl());
		// The handler reads the item field at tap time, so after setItem it uses the new item's
		// URL.
		link.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				// Only http and https are accepted, so an ftp address or an empty string fails the
				// check and the tap does nothing.
				UrlValidator validator = new UrlValidator(new String[]{"http","https"});
				if (validator.isValid(item.getUrl())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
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
		// Needs view to exist already, since onResume reads it.
		onResume();
	}
	
	public void setInitItem(Item item) {
		this.item = item;
	}
	
	public void setAppStyle(Style appStyle) {
		this.appStyle = appStyle;
	}

}
