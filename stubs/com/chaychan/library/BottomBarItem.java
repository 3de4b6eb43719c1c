// Stand-in for BottomBarItem (com.chaychan.library): an icon over a text, normal or selected, from its XML attributes.
package com.chaychan.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarItem extends LinearLayout {
    private final ImageView icon;
    private final TextView text;
    private final Drawable iconNormal, iconSelected;
    private final int colorNormal, colorSelected;

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        iconNormal = a.getDrawable(R.styleable.BottomBarItem_iconNormal);
        Drawable selected = a.getDrawable(R.styleable.BottomBarItem_iconSelected);
        iconSelected = selected != null ? selected : iconNormal;
        colorNormal = a.getColor(R.styleable.BottomBarItem_textColorNormal, 0xFF999999);
        colorSelected = a.getColor(R.styleable.BottomBarItem_textColorSelected, 0xFF333333);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        text = new TextView(context);
        text.setText(a.getText(R.styleable.BottomBarItem_itemText));
        // Only the icons, text, text colours and selected state are read in this stub, and the
        // text size is fixed at 12; the library also reads attributes for icon and text sizes and
        // margins.
        text.setTextSize(12);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        a.recycle();
        setStatus(false);
    }

    void setStatus(boolean isSelected) {
        icon.setImageDrawable(isSelected ? iconSelected : iconNormal);
        text.setTextColor(isSelected ? colorSelected : colorNormal);
        setSelected(isSelected);
    }
}
