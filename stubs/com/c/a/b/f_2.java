/*
 * Stand-in for the image loader's display options builder (obfuscated name): hands on to
 * Universal Image Loader's DisplayImageOptions.Builder.
 */
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class f_2 {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** Keeps loaded images in memory. */
    public f_2 a(boolean cacheInMemory) {
        builder.cacheInMemory(cacheInMemory);
        return this;
    }

    public d_2 a() {
        return new d_2(builder.build());
    }
}
