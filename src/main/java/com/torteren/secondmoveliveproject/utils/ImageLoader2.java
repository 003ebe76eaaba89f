/*
 * loadImage picks the loader by view type, and loadFrame and loadIcon adjust the view or check the
 * url before delegating to it.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

/** Loads images by URL: Fresco for its own views, Glide for the rest. */
public class ImageLoader2 {
    public static void loadImage(Context context, String url, ImageView view) {
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(url);
        } else {
            Glide.with(context).load(url).into(view);
        }
    }

    /** A decoration frame drawn over an avatar; an empty url clears it. */
    public static void loadFrame(Context context, String url, ImageView view) {
        // The literal text "null" counts as no url too. Clearing the drawable keeps a frame shown
        // earlier from staying.
        if (url == null || url.isEmpty() || url.equals("null")) {
            view.setImageDrawable(null);
            return;
        }
        loadImage(context, url, view);
    }

    /** A small icon, kept whole inside its view. */
    public static void loadIcon(Context context, String url, ImageView view) {
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        loadImage(context, url, view);
    }
}
