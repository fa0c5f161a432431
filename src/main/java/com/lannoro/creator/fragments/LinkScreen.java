/*
 * Lists a module's link items in a ListView through a LinkAdapter that uses the link_item row
 * layout. newInstance sets the module and style, and onResume reads both to style the title bar
 * and load the items. Tapping a row opens the item's URL in another app, but only when the URL
 * uses http or https. A long press asks the activity to open the link configuration for that item,
 * and tapping the title acts as Back.
 */
package com.lannoro.creator.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lannoro.creator.AccessScreen;
import com.lannoro.creator.CreaterActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.adapter.LinkAdapter;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Module;
import com.lannoro.creator.entity.Style;

import java.util.List;

import org.apache.commons.validator.UrlValidator;

public class LinkScreen extends SherlockFragment implements AccessScreen {

	private Module module;
	private Style appStyle;
	private View view;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the generic module layout, which has to contain titlebar_text, titlebar_separator
		// and itemList.
		view = inflater.inflate(R.layout.default_module_screen, null);
		return view;
	}

	@Override
	public void onResume() {

		view.setBackgroundColor(appStyle.getBackground());

		TextView titleBar = (TextView) view.findViewById(R.id.titlebar_text);
		titleBar.setTextColor(appStyle.getTitle());
		titleBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		titleBar.setText(module.getName());

		view.findViewById(R.id.titlebar_separator).setBackgroundColor(appStyle.getSeparator());

		ListView listView = (ListView) view.findViewById(R.id.itemList);
		// Read again on each resume. The list is final so both listeners index the same list the
		// adapter shows.
		final List<Item> items = DBUtils.getAllItems(module.getId());
		LinkAdapter adapter = new LinkAdapter(getActivity(), R.layout.link_item, items, appStyle);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Item item = items.get(position);
				// Only the http and https schemes pass. A URL with any other scheme, or with none,
				// fails the check, and the tap does nothing.
				UrlValidator validator = new UrlValidator(new String[]{"http", "https"});
				if (validator.isValid(item.getUrl())) {
					// ACTION_VIEW hands the URL to whichever installed app handles it.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				((CreaterActivity) getActivity()).showLinkConfig(items.get(position));
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
		super.onResume();
	}

	public Module getModule() {
		return this.module;
	}

	/**
	 * Replaces the module and rebuilds the list at once, so the view must already be inflated.
	 */
	public void setModule(Module module) {
		this.module = module;
		onResume();
	}

	public static LinkScreen newInstance(Module module, Style appStyle) {
		LinkScreen linkScreen = new LinkScreen();
		linkScreen.setInitModule(module);
		linkScreen.setAppStyle(appStyle);
		return linkScreen;
	}

	/**
	 * Stores the module without rebuilding, for use before the view exists.
	 */
	public void setInitModule(Module module) {
		this.module = module;
	}

	public void setAppStyle(Style appStyle) {
		this.appStyle = appStyle;
	}
}
