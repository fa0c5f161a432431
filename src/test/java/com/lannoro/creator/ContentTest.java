/*
 * Exercises the editor opened for a new app. Each test adds sections from the type grid and edits
 * items through their config dialogs and detail screens. It then checks both the screens shown and
 * the rows DBUtils returns. Items are created with the dialogs' default text, so placeholders such
 * as "Blog title" or the price "10.00" appear as expected values. Sections are addressed by the
 * type constants below.
 */
package com.lannoro.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.lannoro.creator.config.AppConfig;
import com.lannoro.creator.config.BlogConfig;
import com.lannoro.creator.config.LinkConfig;
import com.lannoro.creator.config.ProductConfig;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.fragments.BlogDetailScreen;
import com.lannoro.creator.fragments.BlogScreen;
import com.lannoro.creator.fragments.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The editor's content: sections of every type but map places, their items, and the app's
 * own settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * Grid positions of the item types, which are also the module types passed to
     * DBUtils.moduleExist; 4 is not used here.
     */
    private static final int BLOG = 0, EVENT = 1, PHOTO = 2, PRODUCT = 3, MUSIC = 5, VIDEO = 6, NEWS = 7, LINK = 8;

    @Test
    public void addTileOpensThePlaceholderAndAddShowsItsSectionOnce() {
        CreaterActivity editor = Ui.editor("Bakery");
        // The first tap on a type opens its config dialog already filled with placeholder text.
        AlertDialog blog = Ui.tile(editor, BLOG);
        assertTrue(blog instanceof BlogConfig);
        assertEquals("Blog title", Ui.text(blog, R.id.title));
        // Adding the first item creates the section and opens its list screen, titled with the
        // section's default name.
        Ui.add(editor);
        assertTrue(editor.getLastFragment() instanceof BlogScreen);
        assertEquals("My blogs", Ui.text(Ui.top(editor), R.id.titlebar_text));

        Ui.tile(editor, BLOG);
        Ui.type(Ui.dialog(), R.id.title, "Second post");
        Ui.add(editor);
        // The second post is listed at row 0, above the first, and keeps the placeholder
        // description.
        assertEquals("Second post", Ui.text(Ui.row(Ui.items(editor), 0), R.id.title));
        assertEquals("Blog description", Ui.text(Ui.row(Ui.items(editor), 0), R.id.description));
        editor.onBackPressed();
        Ui.idle();
        // Back leads home, where the blog section is listed once although it now holds two items.
        assertEquals(1, Ui.items(editor).getAdapter().getCount());
    }

    @Test
    public void blogPostShowsItsDetailSavesAndDeletesWithItsSection() {
        CreaterActivity editor = Ui.editor("Bakery");
        Ui.tile(editor, BLOG);
        Ui.type(Ui.dialog(), R.id.description, "Fresh bread daily");
        Ui.add(editor);

        // Tapping a post opens its detail, which shows the description typed in the dialog.
        Ui.tapRow(Ui.items(editor), 0);
        assertTrue(editor.getLastFragment() instanceof BlogDetailScreen);
        assertEquals("Fresh bread daily", Ui.text(Ui.top(editor), R.id.description));
        // On a detail screen the settings action edits that item, and the new title appears in the
        // title bar right after saving.
        Ui.menu(editor, R.id.action_config);
        Ui.type(Ui.dialog(), R.id.title, "Opening day");
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Opening day", Ui.text(Ui.top(editor), R.id.titlebar_text));

        editor.onBackPressed();
        Ui.idle();
        assertEquals("Opening day", Ui.text(Ui.row(Ui.items(editor), 0), R.id.title));
        Ui.longPressRow(Ui.items(editor), 0);
        // Deleting the only item also removes its section, so the editor falls back to the home
        // screen, which lists no section.
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(editor.getLastFragment() instanceof HomeScreen);
        assertEquals(0, Ui.items(editor).getAdapter().getCount());
    }

    @Test
    public void eventDatesKeepStartNotAfterEnd() {
        CreaterActivity editor = Ui.editor("Bakery");
        AlertDialog event = Ui.tile(editor, EVENT);
        DatePicker start = (DatePicker) event.findViewById(R.id.startDate);
        DatePicker end = (DatePicker) event.findViewById(R.id.endDate);
        // DatePicker months are zero-based, so 5 is June. Moving the start past the end pulls the
        // end to the same day, 20 June 2030.
        start.updateDate(2030, 5, 20);
        assertEquals(20, end.getDayOfMonth());
        assertEquals(2030, end.getYear());
        end.updateDate(2030, 5, 25);
        // Moving the end before the start, to 3 January 2029, pulls the start back to that day as
        // well.
        end.updateDate(2029, 0, 3);
        assertEquals(2029, start.getYear());
        assertEquals(3, start.getDayOfMonth());
        // Start 1 January and end 3 January 2029 must be stored with the start earlier than the
        // end.
        start.updateDate(2029, 0, 1);
        Ui.add(editor);

        Item item = Ui.onlyItem(EVENT);
        assertTrue(item.getStartDate() < item.getEndDate());
        Ui.tapRow(Ui.items(editor), 0);
        // Detail dates read day-month-year with one-based months, so 1 January 2029 shows as
        // 01-01-2029.
        assertEquals("01-01-2029", Ui.text(Ui.top(editor), R.id.start_date));
        assertEquals("03-01-2029", Ui.text(Ui.top(editor), R.id.end_date));
        // The location keeps the dialog's placeholder text.
        assertEquals("Event location", Ui.text(Ui.top(editor), R.id.location));
    }

    @Test
    public void photoPagerOpensAtTheTappedPhotoAndItsTitleFollowsThePage() {
        CreaterActivity editor = Ui.editor("Bakery");
        for (String title : new String[] {"Oven", "Counter", "Shelf"}) {
            Ui.tile(editor, PHOTO);
            Ui.type(Ui.dialog(), R.id.title, title);
            Ui.add(editor);
        }
        // Row 1 is "Counter" because rows list the newest photo first: Shelf, Counter, Oven. The
        // pager opens at that same index.
        Ui.tapRow(Ui.items(editor), 1);
        ViewPager pager = (ViewPager) Ui.top(editor).findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Counter", Ui.text(Ui.top(editor), R.id.titlebar_text));
        Ui.menu(editor, R.id.action_config);
        Ui.type(Ui.dialog(), R.id.title, "Front counter");
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_POSITIVE);
        // Renaming through the settings action updates the title bar for the current page.
        assertEquals("Front counter", Ui.text(Ui.top(editor), R.id.titlebar_text));
        pager.setCurrentItem(0);
        // Turning to page 0 shows that page's title, "Shelf", the last photo added.
        assertEquals("Shelf", Ui.text(Ui.top(editor), R.id.titlebar_text));
    }

    @Test
    public void productSettingsActionOnItsDetailSavesThePrice() {
        CreaterActivity editor = Ui.editor("Bakery");
        Ui.tile(editor, PRODUCT);
        Ui.add(editor);
        // The list row shows the placeholder price "10.00" and the description, joined by a comma.
        assertEquals("10.00, Product description", Ui.text(Ui.row(Ui.items(editor), 0), R.id.description));
        Ui.tapRow(Ui.items(editor), 0);
        Ui.menu(editor, R.id.action_config);
        // On a product detail the settings action opens ProductConfig, and the saved price reaches
        // both the detail and the stored item.
        assertTrue(Ui.dialog() instanceof ProductConfig);
        Ui.type(Ui.dialog(), R.id.price, "4.50");
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("4.50", Ui.text(Ui.top(editor), R.id.price));
        assertEquals("4.50", Ui.onlyItem(PRODUCT).getPrice());
    }

    @Test
    public void musicAndVideoSectionsListTheirItems() {
        CreaterActivity editor = Ui.editor("Bakery");
        Ui.tile(editor, MUSIC);
        Ui.add(editor);
        assertEquals("Music title", Ui.text(Ui.row(Ui.items(editor), 0), R.id.title));
        Ui.tapRow(Ui.items(editor), 0);
        assertEquals("Music description", Ui.text(Ui.top(editor), R.id.description));
        // A music item keeps NOT_SET as its video id.
        assertEquals(DBUtils.NOT_SET, Ui.onlyItem(MUSIC).getVideo());

        Ui.tile(editor, VIDEO);
        Ui.type(Ui.dialog(), R.id.title, "Kneading");
        Ui.add(editor);
        // After the video is added, the list shown is the video section's, with "Kneading" in row
        // 0, and its detail carries that title.
        assertEquals("Kneading", Ui.text(Ui.row(Ui.items(editor), 0), R.id.title));
        Ui.tapRow(Ui.items(editor), 0);
        assertEquals("Kneading", Ui.text(Ui.top(editor), R.id.titlebar_text));
    }

    @Test
    public void newsArticleKeepsThePickedDate() {
        CreaterActivity editor = Ui.editor("Bakery");
        AlertDialog news = Ui.tile(editor, NEWS);
        ((DatePicker) news.findViewById(R.id.date)).updateDate(2031, 4, 9);
        // Month index 4 is May, so the row begins "09-05-2031" before the placeholder description.
        Ui.add(editor);
        assertEquals("09-05-2031, News description", Ui.text(Ui.row(Ui.items(editor), 0), R.id.description));
        Ui.tapRow(Ui.items(editor), 0);
        assertEquals("09-05-2031", Ui.text(Ui.top(editor), R.id.date));
    }

    @Test
    public void linkTapOpensOnlyHttpUrlsAndTheSettingsActionListsTheLinks() {
        CreaterActivity editor = Ui.editor("Bakery");
        Ui.tile(editor, LINK);
        Ui.type(Ui.dialog(), R.id.url, "https://www.example.com/menu");
        Ui.add(editor);
        // Tapping an https link starts an ACTION_VIEW intent carrying the url unchanged.
        Ui.tapRow(Ui.items(editor), 0);
        Intent view = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/menu", view.getDataString());

        Ui.menu(editor, R.id.action_config);
        // In the settings action's choice list, the second row and then the first row of the list
        // that follows lead to the link's LinkConfig.
        Ui.tapRow(Ui.dialog().getListView(), 1);
        Ui.tapRow(Ui.dialog().getListView(), 0);
        assertTrue(Ui.dialog() instanceof LinkConfig);
        Ui.type(Ui.dialog(), R.id.url, "ftp://www.example.com/menu");
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_POSITIVE);
        Ui.tapRow(Ui.items(editor), 0);
        // Once the url is changed to ftp, tapping the link starts no activity.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void sectionIsRenamedAndDeletedFromHomeOrItsScreen() {
        CreaterActivity editor = Ui.editor("Bakery");
        Ui.tile(editor, BLOG);
        Ui.add(editor);
        // Back from the blog list returns home before the news tile is added.
        editor.onBackPressed();
        Ui.tile(editor, NEWS);
        Ui.add(editor);
        // On a section's own screen the settings action renames the section; its neutral button
        // then deletes it and returns home.
        Ui.menu(editor, R.id.action_config);
        Ui.type(Ui.dialog(), R.id.name, "Headlines");
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Headlines", Ui.text(Ui.top(editor), R.id.titlebar_text));
        Ui.menu(editor, R.id.action_config);
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(editor.getLastFragment() instanceof HomeScreen);

        AdapterView<?> home = Ui.items(editor);
        // Only the blog section remains.
        assertEquals(1, home.getAdapter().getCount());
        // A long press on a home row offers the same rename and delete for that section.
        Ui.longPressRow(home, 0);
        Ui.type(Ui.dialog(), R.id.name, "Diary");
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Diary", Ui.text(Ui.row(Ui.items(editor), 0), R.id.title));
        Ui.longPressRow(Ui.items(editor), 0);
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, Ui.items(editor).getAdapter().getCount());
    }

    @Test
    public void appSettingsFromHomeRetitleItOrDeleteTheAppAndCloseTheEditor() {
        CreaterActivity editor = Ui.editor("Bakery");
        Ui.menu(editor, R.id.action_config);
        // From home the settings action opens AppConfig for the app itself, and the new name shows
        // in the title bar and is stored.
        assertTrue(Ui.dialog() instanceof AppConfig);
        Ui.type(Ui.dialog(), R.id.name, "Cafe");
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Cafe", Ui.text(Ui.top(editor), R.id.titlebar_text));
        assertEquals("Cafe", DBUtils.getAllApps().get(0).getName());

        Ui.menu(editor, R.id.action_config);
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_NEUTRAL);
        // Deleting the app finishes the editor and leaves no stored app.
        assertTrue(editor.isFinishing());
        assertTrue(DBUtils.getAllApps().isEmpty());
    }

    @Test
    public void cancelOrBackOnAnAddDialogRemovesOnlyASectionLeftEmpty() {
        CreaterActivity editor = Ui.editor("Bakery");
        // The app's local row id, used to look sections up by type.
        long appId = DBUtils.getAllApps().get(0).getId();
        Ui.tile(editor, BLOG);
        Ui.add(editor);
        Ui.tile(editor, BLOG);
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_NEGATIVE);
        // Cancelling a second blog add keeps the section and its one item; moduleExist returns
        // that section's id here.
        assertEquals(1, DBUtils.getAllItems(DBUtils.moduleExist(appId, BLOG)).size());

        Ui.tile(editor, EVENT);
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_NEGATIVE);
        // Cancelling the first item of a type removes the section left empty, so moduleExist
        // returns -1.
        assertEquals(-1, DBUtils.moduleExist(appId, EVENT));
        // Back on the add dialog has the same effect as cancel.
        Ui.tile(editor, NEWS).onBackPressed();
        assertEquals(-1, DBUtils.moduleExist(appId, NEWS));
    }
}
