/*
 * loadImage goes through ImageLoader2 so Fresco views are handled; loadBackground always uses
 * Glide.
 */
package com.torteren.secondmoveliveproject.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads images by URL into views, with the view's own context. */
public class ImageLoader {
    public static void loadImage(String url, ImageView view) {
        ImageLoader2.loadImage(view.getContext(), url, view);
    }

    /** A background picture fills and crops to its view. */
    public static void loadBackground(String url, ImageView view) {
        // This is set before loading, since Glide's into(ImageView) picks its crop from the view's
        // scale type.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(view.getContext()).load(url).into(view);
    }
}
