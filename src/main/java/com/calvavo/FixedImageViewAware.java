/*
 * Wraps an ImageView for Universal Image Loader but reports the width and height given at
 * construction instead of the view's measured size, so images are sized to those fixed values.
 */
package com.calvavo;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public final class FixedImageViewAware extends ImageViewAware {
    private int w;
    private int h;

    public FixedImageViewAware(ImageView imageView, int width, int height) {
        super(imageView);
        this.w = width;
        this.h = height;
    }

    @Override
    public final int getHeight() {
        return this.h;
    }

    @Override
    public final int getWidth() {
        return this.w;
    }
}
