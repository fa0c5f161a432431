package com.lannoro.creator.entity;

import java.io.Serializable;

/**
 * Serializable row of the "files" table. Its column names are lowercase ("appid", "appshedid"),
 * unlike App's camel-case "lannoroId", so queries must use these constants and not the field
 * names.
 */
public class File implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private long appId;
	private long lannoroId;
	private String path;
	
	public static final String FILE_TABLE_NAME = "files";
	public static final String FILE_ID = "id";
	public static final String FILE_APP_ID = "appid";
	public static final String FILE_LANNORO_ID = "appshedid";
	public static final String FILE_PATH= "path";
	
	public File() {
		
	}
	
	/**
	 * id stays 0 until setId is called.
	 */
	public File(long appId, long lannoroId, String path) {
		this.appId = appId;
		this.lannoroId = lannoroId;
		this.path = path;
	}
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getAppId() {
		return appId;
	}
	public void setAppId(long appId) {
		this.appId = appId;
	}
	public long getLannoroId() {
		return lannoroId;
	}
	public void setLannoroId(long lannoroId) {
		this.lannoroId = lannoroId;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
