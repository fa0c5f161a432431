/*
 * Lets the user pick a content type from a grid for the app passed in the intent, then starts a
 * new item of that type. Each grid position is used as the module type: it indexes titles,
 * moduleTitles, SystemUtils.WIDGET_IMAGE and SystemUtils.MODULES_IMAGE_ID, and it is matched
 * against the SystemUtils *_MODULE constants in addItemToModule. A tap looks up the app's module
 * of that type, creates it with an icon image on first use, then writes placeholder image and file
 * rows and opens the matching config dialog in add mode with a prefilled Item. onCreate must set
 * app before any tap, since every step reads app.getId().
 */
package com.lannoro.creator;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lannoro.creator.adapter.WidgetAdapter;
import com.lannoro.creator.config.BlogConfig;
import com.lannoro.creator.config.EventConfig;
import com.lannoro.creator.config.GaleryConfig;
import com.lannoro.creator.config.LinkConfig;
import com.lannoro.creator.config.MapConfigFirst;
import com.lannoro.creator.config.NewsConfig;
import com.lannoro.creator.config.ProductConfig;
import com.lannoro.creator.config.SoundConfig;
import com.lannoro.creator.config.VideoConfig;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.entity.File;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Module;
import com.lannoro.creator.entity.Widget;
import com.lannoro.creator.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ModuleSwitcher extends ParentActivity {

	/**
	 * Initial URL given to every new item type that takes a URL.
	 */
	public static final String DEFAULT_URL = "http://creator.example/";
	/**
	 * Default coordinates for a new map point, kept as strings; the map Item takes longitude
	 * before latitude.
	 */
	public static final String LANNORO_LATITUDE = "51.50817480";
	public static final String LANNORO_LONGITUDE = "-0.09776190";
	/**
	 * One Widget per entry in titles, built in onCreate and shown through WidgetAdapter.
	 */
	private List<Widget> widgets;
	private List<String> titles;
	private App app;
	/**
	 * Read from resources once and used as the location of every new event item.
	 */
	private String default_location;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		widgets = new ArrayList<Widget>();
		default_location = getString(R.string.default_location);
		
		// The order of these titles fixes each widget's position, and that position becomes the
		// module type, so reordering needs the same change in moduleTitles and in the SystemUtils
		// lists.
		titles = Arrays.asList(
				getString(R.string.blog_post),
				getString(R.string.event),
				getString(R.string.photos),
				getString(R.string.product),
				getString(R.string.place_map),
				getString(R.string.music_sound),
				getString(R.string.video),
				getString(R.string.news_article),
				getString(R.string.link));
		
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, 
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.widget_switcher);
	    // getSerializableExtra returns null when the extra is missing, and the first tap would
	    // then fail at app.getId().
	    app = (App)getIntent().getSerializableExtra(SystemUtils.EXTRA_APP);
		
	    // WIDGET_IMAGE needs at least as many entries as titles, or get(i) throws
	    // IndexOutOfBoundsException.
	    for (int i = 0; i < titles.size(); i++) {
	    	widgets.add(new Widget(i, titles.get(i), SystemUtils.WIDGET_IMAGE.get(i)));
	    }
	    
	    showWidgets();
	   
	}
	
		private void showWidgets() {
			
		// Indexed by grid position to name a module when it is first created, so it must follow
		// the same order as titles.
		final List<String> moduleTitles = Arrays.asList(
					getString(R.string.my_blogs),
					getString(R.string.my_events),
					getString(R.string.my_photos),
					getString(R.string.my_produts),
					getString(R.string.my_map),
					getString(R.string.my_music),
					getString(R.string.my_videos),
					getString(R.string.my_news),
					getString(R.string.my_links));
			
		GridView gridView = (GridView) findViewById(R.id.gridView);
		WidgetAdapter adapter = new WidgetAdapter(this, widgets);

		gridView.setAdapter(adapter);
		// Kept for the listener, where this would refer to the anonymous listener rather than the
		// activity.
		final Context context = this;
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
			// -1 means the app has no module of this type yet. For example, the first tap on
			// position 2 creates a module titled my_photos with a new icon row, and later taps
			// reuse its id; every tap still starts a new item.
			long moduleId = DBUtils.moduleExist(app.getId(), position);
			if (moduleId == -1) {
				Image icon = DBUtils.addImage(new Image(app.getId(),SystemUtils.MODULES_IMAGE_ID.get(position), ""));
				moduleId = DBUtils.addModule(new Module(app.getId(), moduleTitles.get(position), icon.getId(),1, position));	
			}
			addItemToModule(context, moduleId, position);
			}
		});
	
	}
	
	
	/**
	 * type is the grid position. A value matching no case creates nothing and opens no dialog. In
	 * each case the image and file rows are written through DBUtils before the dialog is shown,
	 * and their ids go into the Item.
	 */
	private void addItemToModule(Context context,final long moduleId, int type) {
		switch (type) {
		//case blog
		case SystemUtils.BLOG_MODULE:
			//new object with temp data
			Image itemIcon = DBUtils.addImage(new Image(app.getId(),SystemUtils.MODULES_IMAGE_ID.get(type), ""));
			// A second row, separate from the icon, so the item's icon and image have their own
			// ids even though both start from the same default image id.
			Image itemImage = DBUtils.addImage(new Image(app.getId(),SystemUtils.MODULES_IMAGE_ID.get(type), ""));
			Item item = new Item(moduleId, getString(R.string.blog_title),
					getString(R.string.blog_description), itemIcon.getId(),  itemImage.getId(), DEFAULT_URL, 0, type);		
			new BlogConfig(this,item,SystemUtils.ADD_TYPE).show();
			//go to blog config
			break;
		
			//case event
		case SystemUtils.EVENT_MODULE:
			Image evIcon = DBUtils.addImage(new Image(app.getId(),SystemUtils.MODULES_IMAGE_ID.get(type), ""));
			Image evImage = DBUtils.addImage(new Image(app.getId(),SystemUtils.MODULES_IMAGE_ID.get(type), ""));
			// One Date supplies both time arguments, so they get the same millisecond value.
			Date date = new Date();
			Item eventItem = new Item(moduleId, getString(R.string.event_title),
					getString(R.string.event_description), evIcon.getId(), evImage.getId(), DEFAULT_URL, default_location, date.getTime(), date.getTime(),0, type);	
			new EventConfig(this, eventItem, SystemUtils.ADD_TYPE).show();
			//go to event config
			break;
	
		//case photo	
		case SystemUtils.GALERY_MODULE:
			Image photoImage = DBUtils.addImage(new Image(app.getId(),SystemUtils.MODULES_IMAGE_ID.get(type), ""));
			// Gallery items get a single image row and no URL.
			new GaleryConfig(this,new Item(moduleId, getString(R.string.photo_title),photoImage.getId(), 0, type), SystemUtils.ADD_TYPE).show();
			//go to photo config
			break;
		
		//case product
		case SystemUtils.PRODUCT_MODULE:
			Image imageProd = DBUtils.addImage(new Image(app.getId(),SystemUtils.MODULES_IMAGE_ID.get(type), ""));
			Image imageProdItem = DBUtils.addImage(new Image(app.getId(),SystemUtils.MODULES_IMAGE_ID.get(type), ""));
			// The price starts as a resource string, not a number.
			new ProductConfig(this, new Item(moduleId, getString(R.string.product_name),
					getString(R.string.product_description), imageProd.getId() , imageProdItem.getId() ,DEFAULT_URL, getString(R.string.some_price), 0, type), SystemUtils.ADD_TYPE).show();
			//go to product config
			break;
		//case map
		case SystemUtils.MAP_MODULE:
			Image mapImage = DBUtils.addImage(new Image(app.getId(),SystemUtils.MODULES_IMAGE_ID.get(type), ""));
			// Longitude is passed before latitude here, the reverse of the constant declaration
			// order.
			new MapConfigFirst(this, new Item(moduleId, getString(R.string.marker_name), getString(R.string.point_description), mapImage.getId(), DEFAULT_URL,
					LANNORO_LONGITUDE, LANNORO_LATITUDE, 0, type), SystemUtils.ADD_TYPE).show();
			//go to map config
			break;
		
		//case Music	
		case SystemUtils.MUSIC_MODULE:
			Image musicIcon = DBUtils.addImage(new Image(app.getId(), SystemUtils.MODULES_IMAGE_ID.get(type), ""));
			Image imageSound = DBUtils.addImage(new Image(app.getId(),SystemUtils.MODULES_IMAGE_ID.get(type), ""));
			// The sound and video cases differ in this second File argument, 1L here and 2L for
			// video; both start with an empty path.
			File soundFile = DBUtils.addFile(new File(app.getId(), 1L, ""));
			new SoundConfig(this, new Item(moduleId, getString(R.string.music_title), getString(R.string.music_description),
					musicIcon.getId(), imageSound.getId(), soundFile.getId(), 0, type), SystemUtils.ADD_TYPE).show();
			//go to music confg
			break;
			//case Video
		case SystemUtils.VIDEO_MODULE:
			Image videoIcon = DBUtils.addImage(new Image(app.getId(), SystemUtils.MODULES_IMAGE_ID.get(type), ""));
			File videoFile = DBUtils.addFile(new File(app.getId(), 2L, ""));
			new VideoConfig(this, new Item(moduleId, getString(R.string.video_title), getString(R.string.video_description),
					videoIcon.getId(), videoFile.getId(), 0, type), SystemUtils.ADD_TYPE).show();
			//go to video config
			break;
			
		//case News	
		case SystemUtils.NEWS_MODULE:
			Image newsIcon = DBUtils.addImage(new Image(app.getId(),SystemUtils.MODULES_IMAGE_ID.get(type), ""));
			Image imageNews = DBUtils.addImage(new Image(app.getId(),SystemUtils.MODULES_IMAGE_ID.get(type), ""));
			// News items get the current time as their date.
			new NewsConfig(this, new Item(moduleId, getString(R.string.news_title), getString(R.string.news_description),
					newsIcon.getId(), imageNews.getId(), DEFAULT_URL, new Date().getTime(),0, type), SystemUtils.ADD_TYPE).show();
			break;
		//case Link
		case SystemUtils.LINK_MODULE:
			Image linkIcon = DBUtils.addImage(new Image(app.getId(),SystemUtils.MODULES_IMAGE_ID.get(type), ""));
			// Link items get only an icon row and the default URL.
			new LinkConfig(this, new Item(moduleId, getString(R.string.link_title), linkIcon.getId(), DEFAULT_URL,0, type), SystemUtils.ADD_TYPE).show();
			//go to link config
			break;
	
	}
}
	
}
