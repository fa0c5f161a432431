/*
 * Declares a fragment stack (push one, read the top) and a shared image loader.
 */
package com.lannoro.creator;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

public interface AccessActivity {
	
	SherlockFragment getLastFragment();
	void pushFragment(SherlockFragment fragment);
	ImageLoader getImageLoader();
}
