/*
 * Feeds a list or grid with one row per App from the supplied list, each row showing the app's
 * name and icon. getView looks up the app's icon reference through DBUtils.getImage and then picks
 * how to fill the image view from that image's path. The list is stored by reference rather than
 * copied, so getCount and getView read it as it stands at each call.
 */
package com.lannoro.creator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.entity.Image;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    private List<App> apps;

    public AppAdapter(Context context, List<App> apps, ImageLoader imageLoader) {
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        // The row count is the list's current size, and position indexes straight into it.
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.app_item, null);

        App app = apps.get(position);

        ImageView image = (ImageView) view.findViewById(R.id.image);

        Image icon = DBUtils.getImage(app.getIcon());

        // An empty path selects the packaged default_app_icon drawable; any other path is passed
        // as-is to the ImageLoader supplied by the caller, which loads it into the view.
        if (icon.getPath().isEmpty()) {
            image.setImageResource(R.drawable.default_app_icon);
        } else {
            imageLoader.displayImage(icon.getPath(), image);
        }

        TextView title = (TextView) view.findViewById(R.id.title);

        title.setText(app.getName());

        return view;
    }

}
