/*
 * Renders event rows from the items held by ArrayAdapter, each with a title, a line of location
 * and start date, and an icon, colored from the Style given at construction. The icon comes from
 * DBUtils.getImage on the item's icon reference. An empty path falls back to a bundled module
 * icon; otherwise the image loader owned by the hosting activity fetches the path. The context
 * must be an AccessActivity because getView casts it to reach that loader.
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

import java.util.Date;
import java.util.List;

public class EventAdapter extends ArrayAdapter<Item> {

    private LayoutInflater inflater;

    private Context context;

    private Style appStyle;

    public EventAdapter(Context context, int textViewResourceId, List<Item> objects, Style appStyle) {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.appStyle = appStyle;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.event_item, null);

        Item item = getItem(position);

        TextView title = (TextView) view.findViewById(R.id.title);

        title.setText(item.getTitle());
        // The title uses the style's title color, and the second line uses its text color.
        title.setTextColor(appStyle.getTitle());

        TextView date = (TextView) view.findViewById(R.id.description);

        // The start date is taken as epoch milliseconds, as Date(long) expects. For example,
        // location "Hall A" gives "Hall A, " followed by that instant formatted by
        // SystemUtils.DATE_FORMAT.
        date.setText(String.format("%s, %s", item.getLocation(), SystemUtils.DATE_FORMAT.format(new Date(item.getStartDate()))));
        date.setTextColor(appStyle.getText());

        ImageView icon = (ImageView) view.findViewById(R.id.icon);

        Image image = DBUtils.getImage(item.getIcon());

        if (image.getPath().isEmpty()) {
            // Without a path, the built-in icon is picked by the image's lannoro id, narrowed from
            // long to int.
            icon.setImageResource(SystemUtils.MODULES_ICONS.get((int) image.getLannoroId()));
        } else {
            ((AccessActivity) context).getImageLoader().displayImage(image.getPath(), icon);
            // The loaded path is also set as the icon's content description.
            icon.setContentDescription(image.getPath());
        }

        return view;
    }
}
