/*
 * Builds list rows for items. Each row is inflated from the layout id given to the constructor.
 * Its title and description are coloured with the app style's title and text colours. Its icon
 * comes either from a bundled drawable or from the hosting activity's image loader. The icon is
 * resolved through DBUtils.getImage, so drawing a row reads the database.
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

/**
 * Rows of a styled title, the description and an icon, in the layout the caller gives. The context
 * must be an AccessActivity, because getView casts it for the image loader.
 */
public class BlogAdapter extends ArrayAdapter<Item> {

    private LayoutInflater inflater;

    private Context context;

    private int resource;

    private Style appStyle;

    public BlogAdapter(Context context, int textViewResourceId, List<Item> objects, Style appStyle) {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.resource = textViewResourceId;
        this.appStyle = appStyle;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call from the constructor's layout id, with no parent.
        View view = inflater.inflate(resource, null);

        Item item = getItem(position);

        TextView title = (TextView) view.findViewById(R.id.title);

        title.setText(item.getTitle());
        title.setTextColor(appStyle.getTitle());

        TextView description = (TextView) view.findViewById(R.id.description);

        description.setText(item.getDescription());
        description.setTextColor(appStyle.getText());

        ImageView icon = (ImageView) view.findViewById(R.id.icon);

        // The item's icon field holds an image row id, and that row decides between a bundled icon
        // and a stored picture.
        Image image = DBUtils.getImage(item.getIcon());

        // When the path is empty, the row's lannoroId, cast to int, is the index into
        // SystemUtils.MODULES_ICONS; lannoroId 3, for example, picks the fourth bundled icon.
        // Otherwise the path goes to the activity's image loader, which is why the context is
        // cast.
        if (image.getPath().isEmpty()) {
            icon.setImageResource(SystemUtils.MODULES_ICONS.get((int) image.getLannoroId()));
        } else {
            ((AccessActivity) context).getImageLoader().displayImage(image.getPath(), icon);
        }

        return view;
    }
}
