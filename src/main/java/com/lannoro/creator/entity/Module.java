package com.lannoro.creator.entity;

/**
 * Row of the "module" table: one section of an app, holding items of one type (0..8).
 */
public class Module {

	private long id;
	private long appId;
	private String name;
	private long icon;
	private int ordering;
	private long type;

	public Module() {

	}

	/**
	 * id stays 0 until setId is called. icon is an image row id.
	 */
	public Module(long appId, String name, long icon, int ordering, int type) {
		this.appId = appId;
		this.name = name;
		this.icon = icon;
		this.ordering = ordering;
		this.type = type;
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getIcon() {
		return icon;
	}
	public void setIcon(long icon) {
		this.icon = icon;
	}
	public int getOrdering() {
		return ordering;
	}
	public void setOrdering(int ordering) {
		this.ordering = ordering;
	}
	public long getType() {
		return type;
	}
	public void setType(long type) {
		this.type = type;
	}
}
