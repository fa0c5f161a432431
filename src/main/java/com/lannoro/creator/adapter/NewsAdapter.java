/*
 * Renders news rows from the items held by ArrayAdapter: a title, a line of start date followed by
 * description, and an icon. Colors come from the Style passed in. The icon is found through
 * DBUtils.getImage on the item's icon reference. An empty path picks a bundled module icon;
 * otherwise the hosting activity's image loader, reached by casting the context to AccessActivity,
 * loads the path. The only layout difference from the event rows is that the date leads the line
 * and the description replaces the location.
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

public class NewsAdapter extends ArrayAdapter<Item> {

    private LayoutInflater inflater;

    private Context context;

    private Style appStyle;

    public NewsAdapter(Context context, int textViewResourceId, List<Item> objects, Style appStyle) {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.appStyle = appStyle;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.news_item, null);

        Item item = getItem(position);

        TextView title = (TextView) view.findViewById(R.id.title);

        title.setText(item.getTitle());
        // Titles use the style's title color and the secondary line its text color, as in the
        // event rows.
        title.setTextColor(appStyle.getTitle());

        TextView date = (TextView) view.findViewById(R.id.description);

        // The start date is read as epoch milliseconds. For example, description "Opening" gives
        // the formatted date, then ", Opening".
        date.setText(String.format("%s, %s", SystemUtils.DATE_FORMAT.format(new Date(item.getStartDate())), item.getDescription()));
        date.setTextColor(appStyle.getText());

        ImageView icon = (ImageView) view.findViewById(R.id.icon);

        Image image = DBUtils.getImage(item.getIcon());

        if (image.getPath().isEmpty()) {
            // Without a path, the built-in icon is chosen by the image's lannoro id cast to int.
            icon.setImageResource(SystemUtils.MODULES_ICONS.get((int) image.getLannoroId()));
        } else {
            ((AccessActivity) context).getImageLoader().displayImage(image.getPath(), icon);
            // The path is repeated as the icon's content description.
            icon.setContentDescription(image.getPath());
        }

        return view;
    }

}
