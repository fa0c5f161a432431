/*
 * Stores the entities App, Style, User, File, Image, Module and Item as rows of an SQLite database
 * through static methods that share one DBHandler. setDBContext must run first, because every
 * method that touches the database dereferences dbHandler, which is null until then. Most methods
 * open the database, run one insert, update, delete or query, close the cursor and database, and
 * return. Inserts write the new row id back into the passed object, getters copy columns into new
 * objects through setters, and updateFilePath and updateImagePath chain a get with an update. The
 * value -1 marks unset media ids on items, and files or images whose lannoro id is unset.
 */
package com.lannoro.creator.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lannoro.creator.entity.App;
import com.lannoro.creator.entity.File;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Module;
import com.lannoro.creator.entity.Style;
import com.lannoro.creator.entity.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBUtils {
	
	/**
	 * The class is used only through its static members; the private constructor stops other
	 * classes from creating instances.
	 */
	private DBUtils() {
	} 
	
	/**
	 * Sentinel for an unset id. addItem and updateItem write SQL NULL for any media field equal to
	 * it, getAllItems turns a media value read as 0 back into it, and getAllFiles and getAllImage
	 * select only rows whose appshedid equals it.
	 */
	public static final int NOT_SET = -1;
	
	/**
	 * Every database method in this class uses this handler. It is public and static, so any
	 * caller can replace it, and it is null until setDBContext runs.
	 */
	public static DBHandler dbHandler; 
	public static final String DB_NAME = "appCreator"; 
	public static final int DB_VERSION = 1;

	public static void setDBContext(Context context) {
		// Each call builds a new handler from the given context and replaces the previous one, so
		// later calls use only the newest handler.
		dbHandler = new DBHandler(context);

	}
	
	/**
	 * Returns the row id of a module with the given type in the given app, or -1 when there is
	 * none. Both ids are formatted into the SQL with %d; for example, appID 3 and moduletype 2
	 * give SELECT * FROM module WHERE appid=3 AND moduletype=2.
	 */
	public static long moduleExist(long appID, long moduletype){
		String selectQuery = String.format(
				"SELECT * FROM %s WHERE %s=%d AND %s=%d", "module",
				"appid", appID, "moduletype", moduletype);
		SQLiteDatabase db = dbHandler.getReadableDatabase();
		long moduleID = -1;
		Cursor cursor = db.rawQuery(selectQuery, null);
		// When several rows match, only the first row the cursor returns is used. Column 0 is read
		// as the id, so this depends on id being the first column of the module table.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			moduleID = cursor.getLong(0);// Module ID
		}
		cursor.close();
		db.close();
		return moduleID;
	}
	
	public static void updateFilePath(long fileId, CharSequence path){
		// The stored row is loaded first so that updateFile rewrites appid and appshedid with
		// their current values rather than with defaults.
		File file = DBUtils.getFile(fileId);
		if ( path == null ){
			file.setPath("");
		}
		else{
			file.setPath(path.toString());
			// Setting the lannoro id to -1 puts the file back into the getAllFiles(appId) result,
			// which selects only rows with appshedid=-1. A null path only blanks the path and
			// leaves the lannoro id as it was.
			file.setLannoroId(DBUtils.NOT_SET);
		}
		DBUtils.updateFile(file);
	}

	public static Style addStyle(Style style) {
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert failed; that value
		// becomes the style's id, and the same object is returned.
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("background", style.getBackground());
		values.put("title", style.getTitle());
		// The style's text value is kept in column otherText, and getStyle reads it back from the
		// same name.
		values.put("otherText", style.getText());
		values.put("separator", style.getSeparator());

		// insert row
		style.setId(db.insert("style", null, values));

		// close db connection
		db.close();

		// return style
		return style;
	}

	/**
	 * Email and password go into columns email and pass, which getUser reads back. The returned
	 * object carries the new row id, or -1 on failure.
	 */
	public static User addUser(User user) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("email", user.getEmail());
		values.put("pass", user.getPassword());

		// insert row
		user.setId(db.insert("user", null, values));

		// close db connection
		db.close();

		// return user
		return user;
	}

	/**
	 * The lannoro id is stored in column appshedid, so a file added with lannoro id -1 is listed
	 * by getAllFiles for its app.
	 */
	public static File addFile(File file) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("appid", file.getAppId());
		values.put("appshedid", file.getLannoroId());
		values.put("path", file.getPath());

		// insert row
		file.setId(db.insert("files", null, values));

		// close db connection
		db.close();

		// return file object
		return file;
	}

	/**
	 * Works like updateFilePath, but on the image table: it loads the row by id, changes the path
	 * and writes the full row back with updateImage.
	 */
	public static void updateImagePath(long imageID, CharSequence path){
		Image imageObject = DBUtils.getImage(imageID);
		if ( path == null ){
			imageObject.setPath("");
		}
		else{
			imageObject.setPath(path.toString());
			// Setting the lannoro id to -1 puts the image back into the getAllImage(appId) result,
			// which selects only rows with appshedid=-1. A null path only blanks the path and
			// leaves the lannoro id as it was.
			imageObject.setLannoroId(DBUtils.NOT_SET);
		}
		DBUtils.updateImage(imageObject);
	}
	
	/**
	 * Uses the same column layout as files; an image added with lannoro id -1 is returned by
	 * getAllImage.
	 */
	public static Image addImage(Image image) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("appid", image.getAppId());
		values.put("appshedid", image.getLannoroId());
		values.put("path", image.getPath());

		// insert row
		image.setId(db.insert("image", null, values));

		// close db connection
		db.close();

		// return image object
		return image;
	}
	
	/**
	 * The app's style, icon and image are stored as plain numbers in columns appStyle, icon and
	 * image, and the object comes back with its new row id.
	 */
	public static App addApp(App app) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("lannoroId", app.getLannoroId());
		values.put("appStyle", app.getAppStyle());
		values.put("name", app.getName());
		values.put("description", app.getDescription());
		values.put("icon", app.getIcon());
		values.put("image", app.getImage());

		// insert row
		app.setId(db.insert("apps", null, values));

		// close db connection
		db.close();

		// return app object
		return app;
	}

	/**
	 * Unlike the other add methods, this returns only the new module id, which is -1 if the insert
	 * failed; the passed module also receives that id.
	 */
	public static long addModule(Module module) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("appid", module.getAppId());
		values.put("name", module.getName());
		values.put("icon", module.getIcon());
		values.put("ordering", module.getOrdering());
		values.put("moduletype", module.getType());

		// insert row
		module.setId(db.insert("module", null, values));

		// close db connection
		db.close();

		// return module ID
		return module.getId();
	}

	/**
	 * The item is not returned, so the caller reads the new id from the item afterwards. Media ids
	 * equal to NOT_SET are stored as SQL NULL, which getAllItems reads as 0 and maps back; for
	 * example, icon -1 is stored as NULL and comes back as -1 when listed.
	 */
	public static void addItem(Item item) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("moduleid", item.getModuleId());
		values.put("title", item.getTitle());
		values.put("description", item.getDescription());

		// Icon
		if (item.getIcon() != DBUtils.NOT_SET) {
			values.put("icon", item.getIcon());
		} else {
			values.putNull("icon");
		}

		// Image
		if (item.getImage() != DBUtils.NOT_SET) {
			values.put("image", item.getImage());
		} else {
			values.putNull("image");
		}

		// Sound
		if (item.getSound() != DBUtils.NOT_SET) {
			values.put("sound", item.getSound());
		} else {
			values.putNull("sound");
		}

		// Video
		if (item.getVideo() != DBUtils.NOT_SET) {
			values.put("video", item.getVideo());
		} else {
			values.putNull("video");
		}

		values.put("url", item.getUrl());
		values.put("location", item.getLocation());
		values.put("price", item.getPrice());
		values.put("longitude", item.getLongitude());
		values.put("latitude", item.getLatitude());
		values.put("startdate", item.getStartDate());
		values.put("enddate", item.getEndDate());
		// Order is stored as ordering and type as itemtype, the same column names getAllItems
		// reads.
		values.put("ordering", item.getOrder());
		values.put("itemtype", item.getType());

		// insert row
		item.setId(db.insert("item", null, values));

		// close db connection
		db.close();
	}

	/**
	 * Overwrites appid, appshedid and path in the row whose id equals the file's id, which is
	 * passed as a bound string argument. If no row has that id, nothing changes and no error is
	 * raised.
	 */
	public static void updateFile(File file) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("appid", file.getAppId());
		values.put("appshedid", file.getLannoroId());
		values.put("path", file.getPath());

		// updating row
		db.update("files", values, String.format("%s = ?", "id"),
				new String[] { String.valueOf(file.getId()) });
		db.close();
	}

	/**
	 * Works like updateFile on the image table. All three columns are written, so any field the
	 * caller left unset overwrites the stored value.
	 */
	public static void updateImage(Image image) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("appid", image.getAppId());
		values.put("appshedid", image.getLannoroId());
		values.put("path", image.getPath());

		// updating row
		db.update("image", values, String.format("%s = ?", "id"),
				new String[] { String.valueOf(image.getId()) });
		db.close();
	}
	/**
	 * Rewrites every stored column of the app row matching app.getId(), so the object should hold
	 * all current values, for example one loaded through getApp.
	 */
	public static void updateApp(App app) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("lannoroId", app.getLannoroId());
		values.put("appStyle", app.getAppStyle());
		values.put("name", app.getName());
		values.put("description", app.getDescription());
		values.put("icon", app.getIcon());
		values.put("image", app.getImage());

		// updating row
		db.update("apps", values, String.format("%s = ?", "id"),
				new String[] { String.valueOf(app.getId()) });
		db.close();
	}

	/**
	 * Rewrites all module columns, including moduletype and ordering, in the row matching the
	 * module's id.
	 */
	public static void updateModule(Module module) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("appid", module.getAppId());
		values.put("name", module.getName());
		values.put("icon", module.getIcon());
		values.put("ordering", module.getOrdering());
		values.put("moduletype", module.getType());

		// updating row
		db.update("module", values, String.format("%s = ?", "id"),
				new String[] { String.valueOf(module.getId()) });
		db.close();
	}

	/**
	 * Applies the same NULL handling as addItem to icon, image, sound and video. The column lists
	 * here, in addItem and in getAllItems must change together, or a field stops round-tripping.
	 */
	public static void updateItem(Item item) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("moduleid", item.getModuleId());
		values.put("title", item.getTitle());
		values.put("description", item.getDescription());

		// Icon
		if (item.getIcon() != DBUtils.NOT_SET) {
			values.put("icon", item.getIcon());
		} else {
			values.putNull("icon");
		}

		// Image
		if (item.getImage() != DBUtils.NOT_SET) {
			values.put("image", item.getImage());
		} else {
			values.putNull("image");
		}

		// Sound
		if (item.getSound() != DBUtils.NOT_SET) {
			values.put("sound", item.getSound());
		} else {
			values.putNull("sound");
		}

		// Video
		if (item.getVideo() != DBUtils.NOT_SET) {
			values.put("video", item.getVideo());
		} else {
			values.putNull("video");
		}

		values.put("url", item.getUrl());
		values.put("location", item.getLocation());
		values.put("price", item.getPrice());
		values.put("longitude", item.getLongitude());
		values.put("latitude", item.getLatitude());
		values.put("startdate", item.getStartDate());
		values.put("enddate", item.getEndDate());
		values.put("ordering", item.getOrder());
		values.put("itemtype", item.getType());

		// updating row
		db.update("item", values, String.format("%s = ?", "id"),
				new String[] { String.valueOf(item.getId()) });
		db.close();
	}

	/**
	 * After this delete, getUser returns whichever user row comes first, or null when none is
	 * left.
	 */
	public static void deleteUser(User user) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		db.delete("user", String.format("%s = ?", "id"),
				new String[] { String.valueOf(user.getId()) });
		db.close();
	}

	public static void deleteFile(File file) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		db.delete("files", String.format("%s = ?", "id"),
				new String[] { String.valueOf(file.getId()) });
		db.close();
	}

	public static void deleteImage(Image image) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		db.delete("image", String.format("%s = ?", "id"),
				new String[] { String.valueOf(image.getId()) });
		db.close();
	}

	public static void deleteApp(App app) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		db.delete("apps", String.format("%s = ?", "id"),
				new String[] { String.valueOf(app.getId()) });
		db.close();
	}

	public static void deleteModule(Module module) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		db.delete("module", String.format("%s = ?", "id"),
				new String[] { String.valueOf(module.getId()) });
		db.close();
	}
	
	/**
	 * This overload takes the row id directly, for callers that do not hold a Module object.
	 */
	public static void deleteModule(long moduleId) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		db.delete("module", String.format("%s = ?", "id"),
				new String[] { String.valueOf(moduleId) });
		db.close();
	}

	public static void deleteItem(Item item) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		db.delete("item", String.format("%s = ?", "id"),
				new String[] { String.valueOf(item.getId()) });
		db.close();
	}

	/**
	 * Returns a new Style even when no row has this id; in that case the object keeps the defaults
	 * Style gives it.
	 */
	public static Style getStyle(long style_ID) {
		Style style = new Style();
		String selectQuery = String.format("SELECT * FROM %s WHERE %s=%d", "style",
				"id", style_ID);

		SQLiteDatabase db = dbHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			style.setId(cursor.getLong(cursor.getColumnIndex("id")));
			style.setBackground(cursor.getInt(cursor.getColumnIndex("background")));
			style.setTitle(cursor.getInt(cursor.getColumnIndex("title")));
			style.setText(cursor.getInt(cursor.getColumnIndex("otherText")));
			style.setSeparator(cursor.getInt(cursor.getColumnIndex("separator")));
		}

		// close and return
		cursor.close();
		db.close();
		return style;
	}

	/**
	 * Takes no id and returns the first row of the user table, or null when the table is empty,
	 * unlike the other single-row getters, which return an object either way.
	 */
	public static User getUser() {
		User user = null;
		String selectQuery = String.format("SELECT * FROM %s", "user");

		SQLiteDatabase db = dbHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			user = new User();
			user.setId(cursor.getLong(cursor.getColumnIndex("id")));
			user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			user.setPassword(cursor.getString(cursor.getColumnIndex("pass")));
		}

		// close and return
		cursor.close();
		db.close();
		return user;
	}

	/**
	 * Returns a new File even when no row matches. updateFilePath calls this and then updates the
	 * row using whatever id the returned object holds.
	 */
	public static File getFile(long file_Id) {
		File file = new File();
		String selectQuery = String.format("SELECT * FROM %s WHERE %s=%d", "files",
				"id", file_Id);

		SQLiteDatabase db = dbHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			file.setId(cursor.getLong(cursor.getColumnIndex("id")));
			file.setAppId(cursor.getLong(cursor.getColumnIndex("appid")));
			file.setLannoroId(cursor.getLong(cursor.getColumnIndex("appshedid")));
			file.setPath(cursor.getString(cursor.getColumnIndex("path")));
		}

		// close and return
		cursor.close();
		db.close();
		return file;
	}
	
	// Returns the app's files whose lannoro id is not set (-1)
	public static List<File> getAllFiles(long appId) {

		// The query below formats appId with %s, which prints a long as the same decimal text %d
		// would; for example, appId 7 gives SELECT * FROM files WHERE appid=7 AND appshedid=-1.
		List<File> fileList = new ArrayList<File>();

		// select query
		String selectQuery = String.format("SELECT * FROM %s WHERE %s=%s AND %s=-1", "files", "appid", appId, "appshedid");

		SQLiteDatabase db = dbHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// An empty result skips the loop, so the method returns an empty list rather than null.
		if (cursor.moveToFirst()) {
			do {
				File file = new File();
				file.setId(cursor.getLong(cursor.getColumnIndex("id")));
				file.setAppId(cursor.getLong(cursor.getColumnIndex("appid")));
				file.setLannoroId(cursor.getLong(cursor.getColumnIndex("appshedid")));
				file.setPath(cursor.getString(cursor.getColumnIndex("path")));
				fileList.add(file);
			} while (cursor.moveToNext());
		}

		// close and return
		cursor.close();
		db.close();
		return fileList;
	}

	/**
	 * Returns a new Module even when no row has this id. ordering is read as an int and moduletype
	 * as a long.
	 */
	public static Module getModule(long Module_ID) {
		Module module = new Module();
		String selectQuery = String.format("SELECT * FROM %s WHERE %s=%d", "module",
				"id", Module_ID);

		SQLiteDatabase db = dbHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			module.setId(cursor.getLong(cursor.getColumnIndex("id")));
			module.setAppId(cursor.getLong(cursor.getColumnIndex("appid")));
			module.setName(cursor.getString(cursor.getColumnIndex("name")));
			module.setIcon(cursor.getLong(cursor.getColumnIndex("icon")));
			module.setOrdering(cursor.getInt(cursor.getColumnIndex("ordering")));
			module.setType(cursor.getLong(cursor.getColumnIndex("moduletype")));
		}

		// close and return
		cursor.close();
		db.close();
		return module;
	}

	/**
	 * Runs the same lookup as getFile against the image table, and also returns an Image with
	 * default values when the id is absent.
	 */
	public static Image getImage(long image_Id) {
		Image image = new Image();
		String selectQuery = String.format("SELECT * FROM %s WHERE %s=%d", "image",
				"id", image_Id);

		SQLiteDatabase db = dbHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			image.setId(cursor.getLong(cursor.getColumnIndex("id")));
			image.setAppId(cursor.getLong(cursor.getColumnIndex("appid")));
			image.setLannoroId(cursor.getLong(cursor.getColumnIndex("appshedid")));
			image.setPath(cursor.getString(cursor.getColumnIndex("path")));
		}

		// close and return
		cursor.close();
		db.close();
		return image;
	}
	
	// Returns the app's images whose lannoro id is not set (-1)
	public static List<Image> getAllImage(long appId) {

		// Like getAllFiles, this formats appId with %s and keeps only rows whose appshedid is -1.
		List<Image> imageList = new ArrayList<Image>();

		// select query
		String selectQuery = String.format("SELECT * FROM %s WHERE %s=%s AND %s=-1", "image", "appid", appId, "appshedid");

		SQLiteDatabase db = dbHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Image image = new Image();
				image.setId(cursor.getLong(cursor.getColumnIndex("id")));
				image.setAppId(cursor.getLong(cursor.getColumnIndex("appid")));
				image.setLannoroId(cursor.getLong(cursor.getColumnIndex("appshedid")));
				image.setPath(cursor.getString(cursor.getColumnIndex("path")));
				imageList.add(image);
			} while (cursor.moveToNext());
		}

		// close and return
		cursor.close();
		db.close();
		return imageList;
	}

	/**
	 * Returns a new App filled from the row with this id, or left at App's defaults when no row
	 * matches.
	 */
	public static App getApp(long app_Id) {
		App app = new App();
		String selectQuery = String.format("SELECT * FROM %s WHERE %s=%d", "apps",
				"id", app_Id);

		SQLiteDatabase db = dbHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			app.setId(cursor.getLong(cursor.getColumnIndex("id")));
			app.setLannoroId(cursor.getLong(cursor.getColumnIndex("lannoroId")));
			app.setAppStyle(cursor.getLong(cursor.getColumnIndex("appStyle")));
			app.setName(cursor.getString(cursor.getColumnIndex("name")));
			app.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			app.setIcon(cursor.getLong(cursor.getColumnIndex("icon")));
			app.setImage(cursor.getLong(cursor.getColumnIndex("image")));
		}

		// close and return
		cursor.close();
		db.close();
		return app;
	}

	public static List<App> getAllApps() {

		List<App> appList = new ArrayList<App>();

		// select query
		String selectQuery = String.format("SELECT * FROM %s", "apps");

		SQLiteDatabase db = dbHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				App app = new App();
				app.setId(cursor.getLong(cursor.getColumnIndex("id")));
				app.setLannoroId(cursor.getLong(cursor.getColumnIndex("lannoroId")));
				app.setAppStyle(cursor.getLong(cursor.getColumnIndex("appStyle")));
				app.setName(cursor.getString(cursor.getColumnIndex("name")));
				app.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				app.setIcon(cursor.getLong(cursor.getColumnIndex("icon")));
				app.setImage(cursor.getLong(cursor.getColumnIndex("image")));
				appList.add(app);
			} while (cursor.moveToNext());
		}

		// close and return
		cursor.close();
		db.close();
		// Reverses the list after reading, so apps come out in the opposite order to the cursor's.
		// The query has no ORDER BY, so the base order is whatever SQLite returns.
		Collections.reverse(appList);
		return appList;
	}

	public static List<Module> getAllModules(long app_ID) {

		// Modules come back in cursor order: they are not sorted by the ordering column or
		// reversed as apps and items are. An app with no modules gives an empty list.
		List<Module> moduleList = new ArrayList<Module>();

		// select query
		String selectQuery = String.format("SELECT * FROM %s WHERE %s=%d", "module",
				"appid", app_ID);

		SQLiteDatabase db = dbHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Module module = new Module();
				module.setId(cursor.getLong(cursor.getColumnIndex("id")));
				module.setAppId(cursor.getLong(cursor.getColumnIndex("appid")));
				module.setName(cursor.getString(cursor.getColumnIndex("name")));
				module.setIcon(cursor.getLong(cursor.getColumnIndex("icon")));
				module.setOrdering(cursor.getInt(cursor.getColumnIndex("ordering")));
				module.setType(cursor.getLong(cursor.getColumnIndex("moduletype")));
				moduleList.add(module);
			} while (cursor.moveToNext());
		}

		// close and return
		cursor.close();
		db.close();
		return moduleList;
	}

	public static List<Item> getAllItems(long module_ID) {
		List<Item> itemList = new ArrayList<Item>();
		// select query
		String selectQuery = String.format("SELECT * FROM %s WHERE %s=%d",
				"item", "moduleid", module_ID);

		SQLiteDatabase db = dbHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				Item item = new Item();
				item.setId(cursor.getLong(cursor.getColumnIndex("id")));
				item.setModuleId(cursor.getLong(cursor.getColumnIndex("moduleid")));
				item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				// Icon (a stored 0/NULL means not set)
				int cursorIndex = cursor.getColumnIndex("icon");				
				
				long mediaId = cursor.getLong(cursorIndex);
				if ( mediaId == 0 ){ mediaId = DBUtils.NOT_SET; }
				item.setIcon(mediaId);
				
				// Image
				cursorIndex = cursor.getColumnIndex("image");
				mediaId = cursor.getLong(cursorIndex);
				if ( mediaId == 0 ){ mediaId = DBUtils.NOT_SET; }
				item.setImage(mediaId);
				
				// Sound
				cursorIndex = cursor.getColumnIndex("sound");
				mediaId = cursor.getLong(cursorIndex);
				if ( mediaId == 0 ){ mediaId = DBUtils.NOT_SET; }
				item.setSound(mediaId);
				
				// Video
				cursorIndex = cursor.getColumnIndex("video");
				mediaId = cursor.getLong(cursorIndex);
				// A value of 0 becomes NOT_SET; for example, a NULL video column is read as 0, so
				// the item gets -1, the marker that addItem turns back into NULL.
				if ( mediaId == 0 ){ mediaId = DBUtils.NOT_SET; }
				item.setVideo(mediaId);
				item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				item.setLocation(cursor.getString(cursor.getColumnIndex("location")));
				item.setPrice(cursor.getString(cursor.getColumnIndex("price")));
				item.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
				item.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
				// Start and end dates are read as longs, holding whatever numbers addItem or
				// updateItem stored.
				item.setStartDate(cursor.getLong(cursor.getColumnIndex("startdate")));
				item.setEndDate(cursor.getLong(cursor.getColumnIndex("enddate")));
				item.setOrder(cursor.getInt(cursor.getColumnIndex("ordering")));
				item.setType(cursor.getLong(cursor.getColumnIndex("itemtype")));
				
				// Adding item to list
				itemList.add(item);
			} while (cursor.moveToNext());
		}

		// close and return
		cursor.close();
		db.close();
		// The list is reversed after the cursor is closed, so items come out in the reverse of
		// cursor order, as in getAllApps.
		Collections.reverse(itemList);
		return itemList;
	}

	/**
	 * Counts rows by loading every row with SELECT * and taking the cursor's row count; an empty
	 * table gives 0.
	 */
	public static int getStyleCount() {
		String countQuery = String
				.format("SELECT * FROM %s", "style");
		SQLiteDatabase db = dbHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		// close and return
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * Counts the apps table the same way getStyleCount counts styles.
	 */
	public static int getAppCount() {
		String countQuery = String.format("SELECT * FROM %s", "apps");
		SQLiteDatabase db = dbHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		// close and return
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * Counts every module row across all apps, using the same cursor row count.
	 */
	public static int getModulesCount() {
		String countQuery = String
				.format("SELECT * FROM %s", "module");
		SQLiteDatabase db = dbHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		// close and return
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * Counts every item row across all modules, using the same cursor row count.
	 */
	public static int getItemCount() {
		String countQuery = String
				.format("SELECT * FROM %s", "item");
		SQLiteDatabase db = dbHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		// close and return
		cursor.close();
		db.close();
		return count;
	}
	

}
