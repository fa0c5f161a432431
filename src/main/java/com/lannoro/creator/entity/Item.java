/*
 * Holds one item row in memory, filled either from the database through setters or by one of the
 * type constructors. The constructors chain: photo sets the base fields, link adds icon and url,
 * and video adds description and video. Blog, music and map start from video with NOT_SET for the
 * video, and news, product and event then start from blog. The media fields hold ids of image or
 * files rows, not paths, and equals and hashCode rest on id alone.
 */
package com.lannoro.creator.entity;

import com.lannoro.creator.db.DBUtils;

import java.io.Serializable;

/**
 * Serializable row of the "item" table. One class holds every item type; each constructor fills
 * the fields its type uses. Unset icon, image, sound and video ids are DBUtils.NOT_SET. Two items
 * are equal when their ids are.
 */
public class Item implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The row id stays 0 until setId is called, so items not yet given an id all compare equal.
	 */
	private long id;
	private long moduleId;
	private String title;
	private String description;
	private long icon = DBUtils.NOT_SET;
	private long image = DBUtils.NOT_SET;
	private long sound = DBUtils.NOT_SET;
	private long video = DBUtils.NOT_SET;
	private String url;
	private String location;
	private String price;
	private String longitude;
	private String latitude;
	/**
	 * Both dates stay 0 except where set: the news constructor sets only startDate, and the event
	 * constructor sets both.
	 */
	private long startDate;
	private long endDate;
	private int order;
	private long type;

	public Item() {

	}

	/**
	 * Photo.
	 */
	public Item(long moduleId, String title, long image, int order, int type) {
		this.moduleId = moduleId;
		this.title = title;
		this.image = image;
		this.order = order;
		this.type = type;
	}

	/**
	 * Link.
	 */
	public Item(long moduleId, String title, long icon, String url, int order, int type) {
		// Passing NOT_SET as the image leaves a link without a picture. The icon is set afterwards
		// because the photo constructor has no icon parameter.
		this(moduleId, title, DBUtils.NOT_SET, order, type);
		this.icon = icon;
		this.url = url;
	}

	/**
	 * Video; video is a files row id.
	 */
	public Item(long moduleId, String title, String description, long icon, long video, int order, int type) {
		// Chaining through the link constructor with a null url leaves video items without a url.
		this(moduleId, title, icon, null, order, type);
		this.description = description;
		this.video = video;
	}

	/**
	 * Music; sound is a files row id.
	 */
	public Item(long moduleId, String title, String description, long icon, long image, long sound, int order, int type) {
		// The video constructor receives NOT_SET for its video, and image and sound are set
		// afterwards, so a music item never has a video.
		this(moduleId, title, description, icon, DBUtils.NOT_SET, order, type);
		this.image = image;
		this.sound = sound;
	}

	/**
	 * Blog.
	 */
	public Item(long moduleId, String title, String description, long icon, long image, String url, int order, int type) {
		// As with music, the video constructor supplies title, description and icon with video
		// NOT_SET; image and url follow.
		this(moduleId, title, description, icon, DBUtils.NOT_SET, order, type);
		this.image = image;
		this.url = url;
	}

	/**
	 * News.
	 */
	public Item(long moduleId, String title, String description, long icon, long image, String url, long startDate, int order, int type) {
		// News is a blog item plus a start date, and endDate stays 0.
		this(moduleId, title, description, icon, image, url, order, type);
		this.startDate = startDate;
	}

	/**
	 * Product.
	 */
	public Item(long moduleId, String title, String description, long icon, long image, String url, String price, int order, int type) {
		// Product is a blog item plus a price string; this overload differs from news only by
		// String price against long startDate.
		this(moduleId, title, description, icon, image, url, order, type);
		this.price = price;
	}

	/**
	 * Map place.
	 */
	public Item(long moduleId, String title, String description, long icon, String url, String longitude, String latitude, int order, int type) {
		// A map place has no image and no video, and its coordinates are kept as the strings
		// given.
		this(moduleId, title, description, icon, DBUtils.NOT_SET, order, type);
		this.url = url;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/**
	 * Event.
	 */
	public Item(long moduleId, String title, String description, long icon, long image, String url, String location, long startDate, long endDate, int order, int type) {
		// Event builds on blog and adds the location and both dates.
		this(moduleId, title, description, icon, image, url, order, type);
		this.location = location;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	public boolean equals(Object o) {
		// Equality compares the id only; title and every other field are ignored.
		return o instanceof Item && ((Item) o).id == id;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits as Long.hashCode does, so equal ids hash equally. For
		// example, id 5 gives 5, and id 4294967296 (2 to the 32nd) gives 1.
		return (int) (id ^ (id >>> 32));
	}

	@Override
	public String toString() {
		// The text leaves out description, url, location, price, order and the coordinates.
		return "Item [id=" + id + ", moduleId=" + moduleId + ", type=" + type + ", title=" + title + ", icon=" + icon
				+ ", image=" + image + ", sound=" + sound + ", video=" + video + ", startDate=" + startDate + ", endDate=" + endDate + "]";
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getModuleId() {
		return moduleId;
	}
	public void setModuleId(long moduleId) {
		this.moduleId = moduleId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public long getSound() {
		return sound;
	}
	public void setSound(long sound) {
		this.sound = sound;
	}
	public long getVideo() {
		return video;
	}
	public void setVideo(long video) {
		this.video = video;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public long getStartDate() {
		return startDate;
	}
	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}
	public long getEndDate() {
		return endDate;
	}
	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public long getType() {
		return type;
	}
	public void setType(long type) {
		this.type = type;
	}
}
