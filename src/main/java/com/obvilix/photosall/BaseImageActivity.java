package com.obvilix.photosall;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A screen that shows images through the image loader, which InitProvider configures.
 */
public abstract class BaseImageActivity extends Activity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
}
