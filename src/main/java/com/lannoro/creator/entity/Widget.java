package com.lannoro.creator.entity;

/**
 * One tile of the item type grid. The id is the grid position and the module type; image is a
 * drawable resource id.
 */
public class Widget {

	private int id;
	private String title;
	private Integer image;

	public Widget(int id, String title, Integer image) {
		this.id = id;
		this.title = title;
		this.image = image;
	}

	public String getTitle() {
		return title;
	}
	public Integer getImage() {
		return image;
	}
}
