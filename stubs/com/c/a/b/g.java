/*
 * Stand-in for the image loader that NPEndingBannerActivity calls (obfuscated names): hands each
 * call on to Universal Image Loader's ImageLoader (the served universal-image-loader jar).
 */
package com.c.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class g {
    private static final g instance = new g();

    public static g a() {
        return instance;
    }

    /** Whether a configuration is set. */
    public boolean b() {
        return ImageLoader.getInstance().isInited();
    }

    /** Drops the configuration and stops loading. */
    public void d() {
        ImageLoader.getInstance().destroy();
    }

    public void a(h config) {
        ImageLoader.getInstance().init(config.configuration);
    }

    /** Loads the image at url into view off the UI thread. */
    public void a(String url, ImageView view, d_2 options) {
        ImageLoader.getInstance().displayImage(url, view, options.options);
    }
}
