/*
 * Runs once per process before any activity starts, so the shared image loader has its default
 * settings before the first screen asks it for a photo.
 */
package com.melverix;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CollageApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // CollageContainer.setImage loads the photos with ImageLoader on every screen.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
