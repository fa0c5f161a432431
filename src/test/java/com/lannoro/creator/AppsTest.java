/*
 * Drives the launcher, the new-app dialogs and the My Apps grid under Robolectric, checking each
 * screen's effect on the apps stored through DBUtils. Each test starts from the launcher and
 * creates its app through the UI. It then asserts on the grid, the stored rows, or the editor
 * opened after the splash.
 */
package com.lannoro.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.entity.Style;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    /**
     * Reads the title text of the My Apps grid cell at the given position.
     */
    private static String gridTitle(MyAppsActivity apps, int position) {
        GridView grid = (GridView) apps.findViewById(R.id.gridView);
        return ((TextView) Ui.row(grid, position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void newAppTakesTheAppliedThemeAndIsListedInMyApps() {
        MenuActivity menu = Ui.launch();
        Ui.tap(menu.findViewById(R.id.new_app));
        AlertDialog config = Ui.dialog();
        Ui.type(config, R.id.name, "Bakery");

        Ui.tap(config.findViewById(R.id.theme));
        AlertDialog themes = Ui.dialog();
        ViewPager pager = (ViewPager) themes.findViewById(R.id.pager);
        // The theme pager offers one page per stored style row, seven in all.
        assertEquals(7, pager.getAdapter().getCount());
        // Page index 2 is the third theme, and style rows are numbered from 1, so the saved app is
        // expected to carry style 3.
        pager.setCurrentItem(2);
        Ui.press(themes, AlertDialog.BUTTON_POSITIVE);
        Ui.press(config, AlertDialog.BUTTON_POSITIVE);

        App app = DBUtils.getAllApps().get(0);
        assertEquals("Bakery", app.getName());
        assertEquals(3, app.getAppStyle());
        MyAppsActivity apps = Ui.next(menu);
        assertEquals("Bakery", gridTitle(apps, 0));
    }

    @Test
    public void cancelOrBackOnANewAppRemovesIt() {
        MenuActivity menu = Ui.launch();
        Ui.tap(menu.findViewById(R.id.new_app));
        // Cancelling the new-app dialog must leave no stored app, and so must leaving it with
        // back.
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(DBUtils.getAllApps().isEmpty());

        Ui.tap(menu.findViewById(R.id.new_app));
        Ui.dialog().onBackPressed();
        assertTrue(DBUtils.getAllApps().isEmpty());
    }

    @Test
    public void longPressInMyAppsSavesANewNameOrDeletes() {
        MyAppsActivity apps = Ui.newApp(Ui.launch(), "Bakery");
        GridView grid = (GridView) apps.findViewById(R.id.gridView);

        Ui.longPressRow(grid, 0);
        AlertDialog edit = Ui.dialog();
        Ui.type(edit, R.id.name, "Cafe");
        Ui.press(edit, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Cafe", gridTitle(apps, 0));

        Ui.longPressRow((GridView) apps.findViewById(R.id.gridView), 0);
        // The neutral button of the long-press dialog deletes the app: the grid empties and the
        // database holds no app.
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, ((GridView) apps.findViewById(R.id.gridView)).getAdapter().getCount());
        assertTrue(DBUtils.getAllApps().isEmpty());
    }

    @Test
    public void tapInMyAppsShowsTheSplashThenHomeInTheAppsTheme() throws InterruptedException {
        MyAppsActivity apps = Ui.newApp(Ui.launch(), "Bakery");
        Ui.tapRow((GridView) apps.findViewById(R.id.gridView), 0);
        AppSplashActivity splash = Ui.next(apps);
        assertNotNull(splash.findViewById(R.id.splash));
        splash = Ui.turn(splash);

        // Sleeps 2300 ms of real time, then runs the pending main-looper tasks before expecting
        // the editor as the next started activity.
        Thread.sleep(2300);
        shadowOf(Looper.getMainLooper()).idle();
        CreaterActivity editor = Ui.next(splash);
        // No further activity start may be queued from the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The editor's title bar must use the style stored with the app. The text uses its title
        // colour, and the view two levels above the text uses its background colour.
        Style style = DBUtils.getStyle(DBUtils.getAllApps().get(0).getAppStyle());
        TextView title = (TextView) editor.findViewById(R.id.titlebar_text);
        assertEquals("Bakery", title.getText().toString());
        assertEquals(style.getTitle(), title.getCurrentTextColor());
        assertEquals(style.getBackground(),
                ((ColorDrawable) ((android.view.View) title.getParent().getParent()).getBackground()).getColor());
    }
}
