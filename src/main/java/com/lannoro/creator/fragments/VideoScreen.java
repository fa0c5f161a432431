/*
 * Shows one module's videos as a list in the app's colours and sends taps on them to the host
 * activity. The module and style come from newInstance or the setters, not from fragment
 * arguments. Each run of onResume rebuilds the screen from both: it colours the title bar, loads
 * the module's items from the database and binds them to the list. A tap opens the video's detail
 * screen, a long press asks the host for its config, and a tap on the title goes back.
 */
package com.lannoro.creator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lannoro.creator.AccessActivity;
import com.lannoro.creator.AccessScreen;
import com.lannoro.creator.CreaterActivity;
import com.lannoro.creator.ParentActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.adapter.VideoAdapter;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Module;
import com.lannoro.creator.entity.Style;

import java.util.List;

public class VideoScreen extends SherlockFragment implements AccessScreen {

    private View view;
    private Module module;
    private Style appStyle;

    public static VideoScreen newInstance(Module module, Style appStyle) {
        final VideoScreen pane = new VideoScreen();
        pane.setInitModule(module);
        pane.setAppStyle(appStyle);
        return pane;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the view is kept so that onResume can find its children.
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
        // Items are read again on every resume, so changes made elsewhere show on return. The same
        // list backs the adapter, so a click position indexes it directly.
        final List<Item> items = DBUtils.getAllItems(module.getId());
        VideoAdapter adapter = new VideoAdapter(getActivity(), R.layout.video_item, items, appStyle);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                /** Open the detail screen of the selected video */
                // It starts from its beginning, playing; a position and state handed back from
                // full screen belong to the video shown before.
                ((ParentActivity) getActivity()).setPosition(0);
                ((ParentActivity) getActivity()).setStatus(true);
                ((AccessActivity) getActivity()).pushFragment(VideoDetailScreen.newInstance(items.get(i), appStyle));
            }
        });
        // Returning true consumes the long press, so it does not also fire as a click.
        listView.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((CreaterActivity) getActivity()).showVideoConfig(items.get(i));
                return true;
            }
        });
        super.onResume();
    }

    @Override
    public Module getModule() {
        return module;
    }

    @Override
    public void setModule(Module module) {
        this.module = module;
        // Rebuilds the screen at once with the new module. The view must already be inflated,
        // since onResume uses it.
        onResume();
    }

    public void setInitModule(Module module) {
        // Unlike setModule, this only stores the module; the screen picks it up on its next
        // resume.
        this.module = module;
    }

    public void setAppStyle(Style appStyle) {
        this.appStyle = appStyle;
    }
}
