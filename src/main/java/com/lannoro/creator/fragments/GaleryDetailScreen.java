/*
 * Fragment that pages through every item of the module the given item belongs to, styled with the
 * app's Style. onResume reloads the module's items and binds them to a ViewPager through
 * GaleryPagerAdapter. It also keeps the title bar in step with the selected page. setItem replaces
 * the item and rebuilds the pager through onResume, which needs the view from onCreateView.
 */
package com.lannoro.creator.fragments;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lannoro.creator.AccessDetailScreen;
import com.lannoro.creator.R;
import com.lannoro.creator.adapter.GaleryPagerAdapter;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Style;

import java.util.List;

public class GaleryDetailScreen extends SherlockFragment implements AccessDetailScreen {
	private View view;
	private Item item;
	private Style appStyle;
	
	public static GaleryDetailScreen newInstance(Item item, Style appStyle){
		GaleryDetailScreen galDetScr = new GaleryDetailScreen();
		galDetScr.setInitItem(item);
		galDetScr.setAppStyle(appStyle);
		return galDetScr;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.galery_detail_screen, null);
		
		return view;
	}
	
	@Override
	public void onResume() {
		view.setBackgroundColor(appStyle.getBackground());
		
		// Final so that the page listener can retitle it. It starts with the given item's title
		// and changes to each selected item's title.
		final TextView titleBar = (TextView) view.findViewById(R.id.titlebar_text);
		titleBar.setTextColor(appStyle.getTitle());
		titleBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GaleryDetailScreen.this.getActivity().onBackPressed();
			}
		});
		titleBar.setText(item.getTitle());
		
		View separator = view.findViewById(R.id.titlebar_separator);
		separator.setBackgroundColor(appStyle.getSeparator());
		
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
        final List<Item> items = DBUtils.getAllItems(item.getModuleId());
        
        PagerAdapter adapter = new GaleryPagerAdapter(getSherlockActivity(), items);
        viewPager.setAdapter(adapter);
        // Keeps up to three built pages on each side of the current one, so nearby pages need not
        // be rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageSelected(int position) {
				// The position comes from the adapter built on this same list, so it indexes items
				// directly. For example, swiping to page 2 shows the third item's title.
				titleBar.setText(items.get(position).getTitle());
			}
			@Override
			public void onPageScrollStateChanged(int state) {}
        });
        // Set after the listener, so the page change reaches this list and not the one an
        // earlier onResume captured. If item is not in the list, indexOf gives -1 and ViewPager
        // clamps that to the first page.
        viewPager.setCurrentItem(items.indexOf(item));
        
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
