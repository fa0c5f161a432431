/*
 * Builds the upload form of one app in its constructor. The app's fields are copied, its style row
 * is embedded whole, and each local image or file row id is replaced by that row's backend id.
 * Modules and their items are read from the database in the same constructor, through ModuleDAO
 * and ItemDAO. The whole tree is therefore queried when an AppDAO is created.
 */
package com.lannoro.creator.dao;

import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Module;
import com.lannoro.creator.entity.Style;

import java.util.ArrayList;
import java.util.List;

/**
 * The app as the backend receives it, written to JSON by Jackson through its public fields. Every
 * picture, sound and video is given by its backend id, the lannoroId of its Image or File row.
 */
public class AppDAO {

	public final String deviceId;
	public final String email;
	public final String password;
	/**
	 * The app's backend id, -1 until a first upload stored one.
	 */
	public final long id;
	public final String name;
	public final String description;
	public final Style style;
	public final long icon;
	public final long splash;
	public final List<ModuleDAO> modules = new ArrayList<ModuleDAO>();

	public AppDAO(String deviceId, App app, String email, String password) {
		this.deviceId = deviceId;
		this.email = email;
		this.password = password;
		id = app.getLannoroId();
		name = app.getName();
		description = app.getDescription();
		// The style is embedded as the full Style row, not as its id.
		style = DBUtils.getStyle(app.getAppStyle());
		icon = DBUtils.getImage(app.getIcon()).getLannoroId();
		splash = DBUtils.getImage(app.getImage()).getLannoroId();
		// Modules are looked up by the app's local row id, while the id field above carries the
		// backend id.
		for (Module module : DBUtils.getAllModules(app.getId())) {
			modules.add(new ModuleDAO(module));
		}
	}

	public static class ModuleDAO {
		public final String name;
		public final long type;
		public final long icon;
		public final List<ItemDAO> items = new ArrayList<ItemDAO>();

		ModuleDAO(Module module) {
			name = module.getName();
			type = module.getType();
			icon = DBUtils.getImage(module.getIcon()).getLannoroId();
			// Items are listed in the order DBUtils.getAllItems returns them.
			for (Item item : DBUtils.getAllItems(module.getId())) {
				items.add(new ItemDAO(item));
			}
		}
	}

	public static class ItemDAO {
		public final String title;
		public final String description;
		public final long icon;
		public final long image;
		public final long sound;
		public final long video;
		public final String url;
		public final String location;
		public final String price;
		public final String longitude;
		public final String latitude;
		public final long startDate;
		public final long endDate;

		ItemDAO(Item item) {
			title = item.getTitle();
			description = item.getDescription();
			icon = DBUtils.getImage(item.getIcon()).getLannoroId();
			image = DBUtils.getImage(item.getImage()).getLannoroId();
			// Sound and video ids point into the files table, so they are resolved with getFile
			// rather than getImage.
			sound = DBUtils.getFile(item.getSound()).getLannoroId();
			video = DBUtils.getFile(item.getVideo()).getLannoroId();
			url = item.getUrl();
			location = item.getLocation();
			price = item.getPrice();
			longitude = item.getLongitude();
			latitude = item.getLatitude();
			startDate = item.getStartDate();
			endDate = item.getEndDate();
		}
	}
}
