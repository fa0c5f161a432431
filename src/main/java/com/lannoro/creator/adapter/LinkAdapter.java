/*
 * Renders link rows from the items held by ArrayAdapter, each showing only a title in the Style's
 * title color and an icon. The icon is resolved through DBUtils.getImage from the item's icon
 * reference. A path-less image falls back to a bundled module icon. Otherwise the hosting
 * activity's image loader fetches the path, which is why the context must be an AccessActivity. No
 * date or description line is shown, unlike the event, news and product rows.
 */
package com.lannoro.creator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoro.creator.AccessActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Style;
import com.lannoro.creator.utils.SystemUtils;

import java.util.List;

public class LinkAdapter extends ArrayAdapter<Item> {

    private LayoutInflater inflater;

    private Context context;

    private Style appStyle;

    public LinkAdapter(Context context, int textViewResourceId, List<Item> objects, Style appStyle) {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.appStyle = appStyle;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.link_item, null);

        Item item = getItem(position);

        TextView title = (TextView) view.findViewById(R.id.title);

        title.setText(item.getTitle());
        // Only the title color from the style is used here, because the row has no secondary text.
        title.setTextColor(appStyle.getTitle());

        ImageView icon = (ImageView) view.findViewById(R.id.icon);

        Image image = DBUtils.getImage(item.getIcon());

        if (image.getPath().isEmpty()) {
            // The built-in fallback icon is chosen by the image's lannoro id cast to int, as in
            // the other item adapters.
            icon.setImageResource(SystemUtils.MODULES_ICONS.get((int) image.getLannoroId()));
        } else {
            ((AccessActivity) context).getImageLoader().displayImage(image.getPath(), icon);
            // The loaded path is also stored as the icon's content description, matching the other
            // item adapters.
            icon.setContentDescription(image.getPath());
        }

        return view;
    }

}
