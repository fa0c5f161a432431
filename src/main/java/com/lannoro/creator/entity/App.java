/*
 * Serializable data holder for one row of the "apps" table. The fields carry the row values, and
 * the public constants give the table and column names that queries must use. The lannoroId column
 * is named in camel case here, while File and Image store their lannoroId field under a lowercase
 * column with a different name, so each class's own constants must be used.
 */
package com.lannoro.creator.entity;

import java.io.Serializable;

public class App implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 when the object is built through either constructor, and only setId gives it a
	 * value.
	 */
	private long id;
	private long lannoroId;
	private long appStyle;
	private String name;
	private String description;
	private long icon;
	private long image;
	
	public static final String APP_TABLE_NAME = "apps";
	public static final String APP_ID = "id";
	public static final String APP_LANNORO_ID = "lannoroId";
	public static final String APP_STYLE = "appStyle";
	public static final String APP_NAME = "name";
	public static final String APP_DESCRIPTION = "description";
	public static final String APP_ICON = "icon";
	public static final String APP_IMAGE = "image";
	
	public App() {
		
	}
	
	public App(long lannoroId, long appStyle, String name, String description, long icon, long image) {
		this.lannoroId = lannoroId;
		this.appStyle = appStyle;
		this.name = name;
		this.description = description;
		this.icon = icon;
		this.image = image;
	}
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getLannoroId() {
		return lannoroId;
	}
	public void setLannoroId(long lannoroId) {
		this.lannoroId = lannoroId;
	}
	public long getAppStyle() {
		return appStyle;
	}
	public void setAppStyle(long appStyle) {
		this.appStyle = appStyle;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public long getIcon() {
		return icon;
	}
	public void setIcon(long icon) {
		this.icon = icon;
	}
	public long getImage() {
		return image;
	}
	public void setImage(long image) {
		this.image = image;
	}
}
