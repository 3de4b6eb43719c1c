/*
 * ImageView subclass that adds only the constructor the layout inflater calls with XML attributes.
 */
package com.eltevan.aft.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Clickable image tile.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
