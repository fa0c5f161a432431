/*
 * Serializable holder for one row of the "image" table, linking a stored path to an app id and a
 * lannoroId. The constants give the column names, which differ from the field names: appId is
 * stored in column "appid" and lannoroId in column "appshedid".
 */
package com.lannoro.creator.entity;

import java.io.Serializable;

public class Image implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private long id;

	private long appId;
	private long lannoroId;
	private String path;
	
	public static final String IMAGE_TABLE_NAME = "image";
	public static final String IMAGE_ID = "id";
	public static final String IMAGE_APP_ID = "appid";
	public static final String IMAGE_LANNORO_ID = "appshedid";
	public static final String IMAGE_PATH = "path";
	
	public Image() {
		
	}
	
	public Image(long appId, long lannoroId, String path) {
		this.appId = appId;
		this.lannoroId = lannoroId;
		this.path = path;
	}

	@Override
	public String toString() {
		return "Image [id=" + id + ", appId=" + appId + ", lannoroId=" + lannoroId + ", path=" + path + "]";
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * The detail screens treat an empty path as meaning no picture, and show a default drawable
	 * instead.
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getLannoroId() {
		return lannoroId;
	}

	public void setLannoroId(long lannoroId) {
		this.lannoroId = lannoroId;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}
}
