/*
 * Pages items through a ViewPager, one inflated galery_item view per item. instantiateItem adds
 * the view to the container and returns that same view as the page key. Because of this,
 * isViewFromObject can compare by identity and destroyItem can remove the key directly. Each
 * page's picture is looked up with DBUtils.getImage from the item's image id.
 */
package com.lannoro.creator.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lannoro.creator.AccessActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.entity.Item;

import java.util.List;

/**
 * One page per item, showing its picture. The activity must be an AccessActivity for the image
 * loader.
 */
public class GaleryPagerAdapter extends PagerAdapter {

    private SherlockFragmentActivity activity;

    private List<Item> items;

    public GaleryPagerAdapter(SherlockFragmentActivity activity, List<Item> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key from instantiateItem is the page view itself, so identity decides.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {

        View view = LayoutInflater.from(activity).inflate(R.layout.galery_item, null);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        Image picture = DBUtils.getImage(items.get(position).getImage());

        // An image row without a path shows R.drawable.default_image; otherwise its path is handed
        // to the activity's image loader.
        if (picture.getPath().isEmpty()) {
            image.setImageResource(R.drawable.default_image);
        } else {
            ((AccessActivity) activity).getImageLoader().displayImage(picture.getPath(), image);
        }

        ((ViewPager) container).addView(view);

        return view;
    }
}
