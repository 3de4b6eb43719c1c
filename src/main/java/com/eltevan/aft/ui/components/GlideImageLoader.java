/*
 * Loads banner images with Glide from a URL made by joining the base URL and the path. A fixed
 * drawable is shown while loading and when the load fails.
 */
package com.eltevan.aft.ui.components;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltevan.aft.R;
import com.youth.banner.loader.ImageLoader;

import lbs.com.network.Urls;

/**
 * Banner image loader: base URL + path with Glide, the default image while loading and on failure.
 */
public class GlideImageLoader extends ImageLoader {
    private int defaultImg;
    private String baseUrl;

    public GlideImageLoader() {
        // Defaults to the project_default drawable and the upload image base from Urls.
        this(R.drawable.project_default, Urls.URL_IMG_UPLOAD);
    }

    public GlideImageLoader(int defaultImg, String baseUrl) {
        this.defaultImg = defaultImg;
        this.baseUrl = baseUrl;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path is joined as text, so it must be relative to baseUrl. With base "x/" and path
        // "a.png", the request is for "x/a.png".
        Glide.with(context).load(baseUrl + path)
                .apply(new RequestOptions().placeholder(defaultImg).error(defaultImg))
                .into(imageView);
    }
}
