/*
 * Checks the rules DBUtils keeps when it stores and reads rows on a Robolectric device. Media ids
 * left unset are written as SQL NULL and read back as DBUtils.NOT_SET, and module lookup must
 * match both of its arguments. The upload lists keep only one app's images and files whose lannoro
 * id is still -1, and changing an image path either requeues the image for upload or blanks the
 * path. Each test runs after Ui.launch in the @Before method.
 */
package com.lannoro.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.File;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Module;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

    @Before
    public void openTheDatabase() {
        Ui.launch();
    }

    @Test
    public void unsetMediaIdsAreStoredAsNullAndReadBackAsNotSet() {
        // Of the media ids, only the image is given, as 12. The assertions below show that icon,
        // sound and video end up NULL, and that 7 is the app the item is listed under.
        DBUtils.addItem(new Item(7, "Photo", 12, 0, 2));
        SQLiteDatabase db = DBUtils.dbHandler.getReadableDatabase();
        // The cursor indexes follow this SELECT list: icon 0, image 1, sound 2, video 3.
        Cursor row = db.rawQuery("SELECT icon, image, sound, video FROM item", null);
        row.moveToFirst();
        assertTrue(row.isNull(0) && row.isNull(2) && row.isNull(3));
        assertEquals(12, row.getLong(1));
        row.close();
        db.close();

        // Reading the item back through DBUtils rather than raw SQL turns the NULL columns into
        // DBUtils.NOT_SET, while the image keeps 12.
        Item item = DBUtils.getAllItems(7).get(0);
        assertEquals(DBUtils.NOT_SET, item.getIcon());
        assertEquals(12, item.getImage());
        assertEquals(DBUtils.NOT_SET, item.getSound());
    }

    @Test
    public void moduleExistFindsTheModuleOfThatTypeInThatAppOnly() {
        // addModule returns the new row id, and moduleExist(1, 7) must return that same id.
        // Changing either argument alone, to app 6 or to 2 in the first place, gives -1.
        long id = DBUtils.addModule(new Module(1, "My news", 3, 1, 7));
        assertEquals(id, DBUtils.moduleExist(1, 7));
        assertEquals(-1, DBUtils.moduleExist(1, 6));
        assertEquals(-1, DBUtils.moduleExist(2, 7));
    }

    @Test
    public void onlyTheAppsPendingImagesAndFilesAreListedForUpload() {
        // The second argument is the lannoro id, and -1 marks an image not yet uploaded. The other
        // two rows differ from this one in just one respect each: a server id of 400479, or app 2.
        Image pending = DBUtils.addImage(new Image(1, -1, "content://media/1"));
        DBUtils.addImage(new Image(1, 400479, ""));
        DBUtils.addImage(new Image(2, -1, "content://media/2"));
        File file = DBUtils.addFile(new File(1, -1, "/sdcard/a.mp3"));
        DBUtils.addFile(new File(1, 1, ""));
        DBUtils.addFile(new File(2, -1, "/sdcard/b.mp3"));

        // Of the three images, only the app-1 row with lannoro id -1 is listed. Files follow the
        // same rule.
        assertEquals(1, DBUtils.getAllImage(1).size());
        assertEquals(pending.getId(), DBUtils.getAllImage(1).get(0).getId());
        assertEquals(1, DBUtils.getAllFiles(1).size());
        assertEquals(file.getId(), DBUtils.getAllFiles(1).get(0).getId());
    }

    @Test
    public void aNewImagePathQueuesTheImageForUploadAndNullBlanksIt() {
        Image image = DBUtils.addImage(new Image(1, 400479, ""));
        // Giving a new path to an image that already has lannoro id 400479 resets that id to -1,
        // so the image is pending again.
        DBUtils.updateImagePath(image.getId(), "content://media/3");
        assertEquals(-1, DBUtils.getImage(image.getId()).getLannoroId());
        assertEquals("content://media/3", DBUtils.getImage(image.getId()).getPath());

        Image uploaded = DBUtils.addImage(new Image(1, 55, "content://media/4"));
        // A null path is stored as "", and the lannoro id 55 is kept.
        DBUtils.updateImagePath(uploaded.getId(), null);
        assertEquals("", DBUtils.getImage(uploaded.getId()).getPath());
        assertEquals(55, DBUtils.getImage(uploaded.getId()).getLannoroId());
    }
}
