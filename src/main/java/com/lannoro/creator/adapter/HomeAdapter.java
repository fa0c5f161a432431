/*
 * Builds home-screen entries, one per Module, each with an icon and a name drawn in the Style's
 * text color. getView looks up the module's icon through DBUtils.getImage. With an empty path it
 * picks a built-in picture from SystemUtils.MODULES_IMAGE keyed by the module type; otherwise it
 * loads the path through the image loader of the hosting activity. The context passed in must
 * therefore be an AccessActivity.
 */
package com.lannoro.creator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoro.creator.AccessActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.entity.Module;
import com.lannoro.creator.entity.Style;
import com.lannoro.creator.utils.SystemUtils;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<Module> modules;

    private Context context;

    private Style appStyle;

    public HomeAdapter(Context context, List<Module> modules, Style appStyle) {
        inflater = LayoutInflater.from(context);
        this.modules = modules;
        this.context = context;
        this.appStyle = appStyle;
    }

    @Override
    public int getCount() {
        // There is one entry per module, in list order, and position indexes the list directly.
        return modules.size();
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

        View view = inflater.inflate(R.layout.module_home_item, null);

        Module module = modules.get(position);

        ImageView image = (ImageView) view.findViewById(R.id.image);

        Image icon = DBUtils.getImage(module.getIcon());

        if (icon.getPath().isEmpty()) {
            // The module type, narrowed from long to int, is the key into MODULES_IMAGE. This is
            // unlike the item adapters, which key MODULES_ICONS by the image's lannoro id. Every
            // type that can reach this branch needs an entry there.
            image.setImageResource(SystemUtils.MODULES_IMAGE.get((int) module.getType()));
        } else {
            ((AccessActivity) context).getImageLoader().displayImage(icon.getPath(), image);
        }

        TextView title = (TextView) view.findViewById(R.id.title);

        title.setText(module.getName());
        // Module names take the style's text color, not its title color.
        title.setTextColor(appStyle.getText());

        return view;
    }

}
