/*
 * Base activity that sets up the shared image loader and applies the saved language on creation,
 * and receives activity results on behalf of the config dialogs. A dialog registers its target
 * views through the setters, then launches a picker, camera or crop activity; onActivityResult
 * writes the chosen path into that view's content description or tag and displays images through
 * the loader. Picked images are cropped into fixed temp files on external storage, decoded,
 * inserted into MediaStore, and the returned URI string is what gets stored. Results from the
 * fullscreen video screen update position and status. addNewApp creates an app with default data
 * and opens its dialog.
 */
package com.lannoro.creator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lannoro.creator.config.AppConfig;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.utils.SystemUtils;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public abstract class ParentActivity extends SherlockFragmentActivity implements AccessActivity {

	private ImageLoader imageLoader;
	private ImageView itemIcon;
	private ImageView itemImage;
	private ImageView themeImage;
	private View itemSound;
	private View itemVideo;
	//for Video screen handler
	private int position;
	/**
	 * Starts true; after the video screen returns, it holds whether playback was running there.
	 */
	private boolean status = true;
	
	
	@Override
	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before subclasses continue their onCreate, so getImageLoader is ready for their
		// adapters.
		initImageLoader();
		
		// null means no language was saved, and the locale is left as is.
		if (SystemUtils.getSelectLanguage(this) != null) {
			SystemUtils.setLocal(SystemUtils.getSelectLanguage(this), this);
		}
		
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Each display clears the target view first and caches the result in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading()
				.cacheInMemory()
				.cacheOnDisc()
				.build();
		// Memory cache is an LRU of 2 MB keeping one size per image; the disk cache holds up to 50
		// MB or 100 files, saved as JPEG at quality 75 and at most 480x800.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(100)
				.enableLogging()
				.defaultDisplayImageOptions(options)
				.build();
		imageLoader.init(config);
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	Intent returnedIntent) {
		Log.i("Creator", "Parent OnActivityResult " + requestCode + " " + resultCode);
		super.onActivityResult(requestCode, resultCode, returnedIntent);
		File photo;
		File photoCrop;
		switch(requestCode) {
		
		//icon pick request
		case SystemUtils.SELECT_ICON:
			if (resultCode == RESULT_OK) {
				Uri imageUri = returnedIntent.getData();
		        
				try {		        	
		        	// Asks the system crop activity for a 1:1 crop written to temp_crop.jpg; its
		        	// result returns here as ICON_CROP.
		        	photoCrop = new File(Environment.getExternalStorageDirectory(), "temp_crop.jpg");
		        	Intent cropIntent = new Intent("com.android.camera.action.CROP");
		    		cropIntent.setDataAndType(imageUri, "image/*");
		    		cropIntent.putExtra("crop", true);
		    		cropIntent.putExtra("aspectX", 1);
		    		cropIntent.putExtra("aspectY", 1);
		    		cropIntent.putExtra("output", Uri.fromFile(photoCrop));
		    		startActivityForResult(cropIntent, SystemUtils.ICON_CROP);
		        } 
				catch (ActivityNotFoundException ex)
		        {
		        	// Without a crop activity, the picked URI is stored and shown uncropped.
		        	String selectedImagePath = returnedIntent.getDataString();
					itemIcon.setContentDescription(selectedImagePath);
					getImageLoader().displayImage(selectedImagePath, itemIcon);
		        }
			}
			break;
		//image pick request
		case SystemUtils.SELECT_IMAGE:
			if (resultCode == RESULT_OK) {
				Uri imageUri = returnedIntent.getData();
		        
				try {		        	
		        	// No aspect ratio is set, so the crop is free-form; the output goes to
		        	// temp_image.jpg, which the IMAGE_CAMERA case also reads.
		        	photo = new File(Environment.getExternalStorageDirectory(), "temp_image.jpg");
		        	Intent cropIntent = new Intent("com.android.camera.action.CROP");
		    		cropIntent.setDataAndType(imageUri, "image/*");
		    		cropIntent.putExtra("crop", true);
		    		cropIntent.putExtra("output", Uri.fromFile(photo));
		    		startActivityForResult(cropIntent, SystemUtils.IMAGE_CROP);
		        } 
				catch (ActivityNotFoundException ex)
		        {
		        	String selectedImagePath = returnedIntent.getDataString();
					itemImage.setContentDescription(selectedImagePath);
					getImageLoader().displayImage(selectedImagePath, itemImage);
		        }
			}
			break;
		//sound pick request
			case SystemUtils.SELECT_AUDIO:
				if (resultCode == RESULT_OK) {
					// Audio and video picks only store the file path in the view's tag; nothing is
					// displayed.
					itemSound.setTag(SystemUtils.getRealPathFromURI(returnedIntent.getData(), this));
				}
			break;
		//video pick request
			case SystemUtils.SELECT_VIDEO:
				if (resultCode == RESULT_OK) {
					itemVideo.setTag(SystemUtils.getRealPathFromURI(returnedIntent.getData(), this));
				}
			break;
		//image crop result
			case SystemUtils.IMAGE_CROP:
				if(resultCode == RESULT_OK){
					// Decoded with a 480x800 bound, while icons use 480x480. insertImage returns
					// null on failure, and then the view is left as it was.
					Bitmap bitmap = SystemUtils.decodeFile(new File(Environment.getExternalStorageDirectory() + "/temp_image.jpg"), 480, 800);
					String pathSelected = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
					if (pathSelected != null) {
						itemImage.setContentDescription(pathSelected);
						getImageLoader().displayImage(pathSelected, itemImage);
					}
				}
			break;
		//icon crop result
			case SystemUtils.ICON_CROP:
				if(resultCode == RESULT_OK){
					Bitmap bitmap = SystemUtils.decodeFile(new File(Environment.getExternalStorageDirectory() + "/temp_crop.jpg"), 480, 480);
					String pathSelected = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
					if (pathSelected != null) {
						itemIcon.setContentDescription(pathSelected);
						getImageLoader().displayImage(pathSelected, itemIcon);
					}
				}
			break;
		//image camera result
			case SystemUtils.IMAGE_CAMERA:
				if(resultCode == RESULT_OK){
					// Expects the captured photo at the same temp_image.jpg path the image crop
					// writes.
					Bitmap bitmap = SystemUtils.decodeFile(new File(Environment.getExternalStorageDirectory() + "/temp_image.jpg"), 480, 800);
					String pathSelected = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
					if (pathSelected != null) {
						itemImage.setContentDescription(pathSelected);
						getImageLoader().displayImage(pathSelected, itemImage);
					}
				}
			break;
		//for handling fullscreen video results
			default:
				// Any other request code is told apart by result code. RETURN_VIDEO carries the
				// playback position and playing state, kept for getPosition and isStatus;
				// RETURN_BACK means the user left the video screen with back, so this activity
				// goes back too.
				if (resultCode == SystemUtils.RETURN_VIDEO) {
					position = returnedIntent.getIntExtra(SystemUtils.EXTRA_POS, 0);
					status = returnedIntent.getBooleanExtra(SystemUtils.EXTRA_STATUS, true);
					Log.i("Creator", "OnActivityResult " + position); 
				} else if (resultCode == SystemUtils.RETURN_BACK) {
					this.onBackPressed();
				}
			break;
		
	}
	}

	/**
	 * Stores a new app with the default name, description, icon, splash and a random theme, and
	 * opens its dialog in add mode.
	 */
	public void addNewApp() {
		// Both images are stored before the app exists, so they take DBUtils.NOT_SET as app id.
		Image icon = DBUtils.addImage(new Image(DBUtils.NOT_SET, SystemUtils.DEFAULT_APP_ICON_ID, ""));
		Image image = DBUtils.addImage(new Image(DBUtils.NOT_SET, SystemUtils.DEFAULT_APP_SPLASH_ID, ""));

		App app =  DBUtils.addApp(new App(DBUtils.NOT_SET, SystemUtils.getRandomTheme(), 
				this.getResources().getString(R.string.default_app_name), 
				this.getResources().getString(R.string.default_app_description), icon.getId(), image.getId()));

		// The app row needs the image ids and the images need the app id, so the images are
		// patched with the id only after addApp returns.
		icon.setAppId(app.getId());
		DBUtils.updateImage(icon);
		image.setAppId(app.getId());
		DBUtils.updateImage(image);	

		new AppConfig(this,app,SystemUtils.ADD_TYPE).show();
	}

	public ImageView getItemIcon() {
		return itemIcon;
	}

	/**
	 * The result handlers write into whichever views were set last, so a dialog sets these before
	 * starting a picker.
	 */
	public void setItemIcon(ImageView itemIcon) {
		this.itemIcon = itemIcon;
	}

	public ImageView getItemImage() {
		return itemImage;
	}

	public void setItemImage(ImageView itemImage) {
		this.itemImage = itemImage;
	}

	public View getItemSound() {
		return itemSound;
	}

	public void setItemSound(View itemSound) {
		this.itemSound = itemSound;
	}

	public View getItemVideo() {
		return itemVideo;
	}

	public void setItemVideo(View itemVideo) {
		this.itemVideo = itemVideo;
	}

	/**
	 * Millisecond offset taken from VideoView.getCurrentPosition when the video screen returns.
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Keeps no fragment stack, so this returns null and pushFragment does nothing.
	 */
	@Override
	public SherlockFragment getLastFragment() {
		return null;
	}

	@Override
	public void pushFragment(SherlockFragment f) {		
	}

	public ImageView getThemeImage() {
		return themeImage;
	}

	public void setThemeImage(ImageView themeImage) {
		this.themeImage = themeImage;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
	
	
	
}
