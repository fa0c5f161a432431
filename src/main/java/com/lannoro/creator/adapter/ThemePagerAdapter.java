/*
 * Pages through theme previews in a ViewPager shown inside a dialog, one page per entry of the
 * themes list. instantiateItem inflates a page, tags it with its position and draws that theme's
 * preview. A tap on a page reaches onClick, which shows theme number position + 1 in the parent
 * activity's theme image, records that number and dismisses the dialog. The context must be a
 * ParentActivity for that cast.
 */
package com.lannoro.creator.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lannoro.creator.ParentActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.utils.SystemUtils;

import java.util.List;

public class ThemePagerAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;

    private AlertDialog dialog;

    private List<Integer> themes;

    public ThemePagerAdapter(Context context, AlertDialog dialog, List<Integer> themes) {
        this.context = context;
        this.themes = themes;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the inflated view itself, so identity comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.theme_item, null);

        view.setTag(position);
        // The adapter is the click listener for every page, and the page's tag tells onClick which
        // one was tapped.
        view.setOnClickListener(this);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        SystemUtils.showPreviewTheme(image, themes.get(position));

        ((ViewPager) container).addView(view);

        return view;
    }

    @Override
    public void onClick(View v) {

        ParentActivity activity = (ParentActivity) context;

        // The tag holds the zero-based position and one is added. For example, tapping the first
        // page (tag 0) shows theme 1.
        SystemUtils.showPreviewTheme(activity.getThemeImage(), (int) v.getTag() + 1);
        // The chosen theme number is stored as text in the content description, for example "1"
        // for the first page.
        activity.getThemeImage().setContentDescription(String.valueOf((int) v.getTag() + 1));

        dialog.dismiss();
    }
}
