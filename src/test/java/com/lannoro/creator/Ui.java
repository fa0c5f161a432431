package com.lannoro.creator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Taps through the app as a person would: the launcher, the next started activity, dialog
 * buttons, list rows and menu actions.
 */
final class Ui {

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

    private Ui() {
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MenuActivity launch() {
        controllers.clear();
        return open(MenuActivity.class, null);
    }

    /**
     * The device turns while the activity shows: it is made anew from its saved state, which is
     * returned.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T turn(T activity) {
        ActivityController<?> controller = controllers.remove(activity);
        controller.recreate();
        controllers.put(controller.get(), controller);
        return (T) controller.get();
    }

    /**
     * Opens the activity that the given one started last.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return open(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Hands what the finished activity set as its result back to the one that started it, which
     * pauses meanwhile as on a device.
     */
    static void finishTo(Activity caller, Activity finished) {
        ActivityController<?> controller = controllers.get(caller);
        controller.pause();
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        controller.resume();
        idle();
    }

    /**
     * From My apps: taps the app and opens the editor the splash leads to, without its two
     * seconds.
     */
    static CreaterActivity editor(MyAppsActivity apps, int position) {
        tapRow((GridView) apps.findViewById(R.id.gridView), position);
        Intent splash = shadowOf(apps).getNextStartedActivity();
        return open(CreaterActivity.class, new Intent(apps, CreaterActivity.class).putExtras(splash));
    }

    static ModuleSwitcher switcher;

    /**
     * From the launcher: a new app named as given, then its editor.
     */
    static CreaterActivity editor(String appName) {
        return editor(newApp(launch(), appName), 0);
    }

    /**
     * + in the editor, then the tile of the type: returns the placeholder item's dialog.
     */
    static AlertDialog tile(CreaterActivity editor, int type) {
        menu(editor, R.id.action_add);
        switcher = next(editor);
        tapRow((GridView) switcher.findViewById(R.id.gridView), type);
        return dialog();
    }

    /**
     * Add in the item dialog the last tile opened; the editor gets the result.
     */
    static void add(CreaterActivity editor) {
        add(editor, dialog());
    }

    static void add(CreaterActivity editor, AlertDialog item) {
        press(item, AlertDialog.BUTTON_POSITIVE);
        finishTo(editor, switcher);
    }

    static View top(CreaterActivity editor) {
        return editor.getLastFragment().getView();
    }

    /**
     * The list or grid of the section screen on top of the editor.
     */
    static AdapterView<?> items(CreaterActivity editor) {
        View list = top(editor).findViewById(R.id.itemList);
        return (AdapterView<?>) (list != null ? list : top(editor).findViewById(R.id.gridView));
    }

    /**
     * The one item of the first app's section of this type.
     */
    static Item onlyItem(int type) {
        long appId = DBUtils.getAllApps().get(0).getId();
        List<Item> items = DBUtils.getAllItems(DBUtils.moduleExist(appId, type));
        assertEquals(1, items.size());
        return items.get(0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Answers the last activity the given one started for a result: OK, with this data.
     */
    static Intent answer(Activity activity, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        idle();
        return request;
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void type(AlertDialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    static View row(AdapterView<?> list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    static void longPressRow(AdapterView<?> list, int position) {
        row(list, position).performLongClick();
        idle();
    }

    /**
     * From the launcher: New app, a name, Add. Returns My apps, which Add opens.
     */
    static MyAppsActivity newApp(MenuActivity menu, String name) {
        tap(menu.findViewById(R.id.new_app));
        AlertDialog config = dialog();
        type(config, R.id.name, name);
        press(config, AlertDialog.BUTTON_POSITIVE);
        return next(menu);
    }
}
