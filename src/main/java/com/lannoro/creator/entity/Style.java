/*
 * Serializable holder for one row of the "style" table, holding the colours a screen uses for its
 * background, title text, other text and separator line. The fragments pass each int straight to
 * setBackgroundColor or setTextColor, so each one is a packed Android colour int, not a resource
 * id.
 */
package com.lannoro.creator.entity;

import java.io.Serializable;

public class Style implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private int background;
	private int title;
	private int text;
	private int separator;
	
	public static final String STYLE_TABLE_NAME = "style";
	public static final String STYLE_ID = "id";
	public static final String STYLE_BACKGROUND = "background";
	public static final String STYLE_TITLE = "title";
	/**
	 * The text field is stored under the column "otherText", not "text", so queries must use this
	 * constant.
	 */
	public static final String STYLE_TEXT = "otherText";
	public static final String STYLE_SEPARATOR = "separator";
	
	public Style() {
		
	}
	
	public Style(int background, int title, int text, int separator) {
		this.background = background;
		this.title = title;
		this.text = text;
		this.separator = separator;
	}
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getBackground() {
		return background;
	}
	public void setBackground(int background) {
		this.background = background;
	}
	public int getTitle() {
		return title;
	}
	public void setTitle(int title) {
		this.title = title;
	}
	public int getText() {
		return text;
	}
	public void setText(int text) {
		this.text = text;
	}
	public int getSeparator() {
		return separator;
	}
	public void setSeparator(int separator) {
		this.separator = separator;
	}
}
