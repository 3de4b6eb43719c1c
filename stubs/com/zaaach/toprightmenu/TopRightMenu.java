// Stand-in for TopRightMenu (com.zaaach.toprightmenu): a popup list of icon + text items dropped down from an anchor.
package com.zaaach.toprightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a new PopupWindow on each showAsDropDown call: a white, rounded vertical list of text
 * rows shown below the anchor at the given offsets. Each row gets a 20 dp icon on its start side
 * unless icons are turned off or the icon id is 0. Tapping a row dismisses the popup and then
 * reports the row's index. With dimming on, the activity window drops to 0.7 alpha until the popup
 * is dismissed.
 */
public class TopRightMenu {
    private final Activity activity;
    private final List<MenuItem> items = new ArrayList<>();
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean showIcon = true, dimBackground = true, needAnimationStyle = true;
    private int animationStyle = -1;
    private OnMenuItemClickListener listener;

    public TopRightMenu(Activity activity) {
        this.activity = activity;
    }

    public TopRightMenu setHeight(int height) {
        this.height = height;
        return this;
    }

    public TopRightMenu setWidth(int width) {
        this.width = width;
        return this;
    }

    public TopRightMenu showIcon(boolean show) {
        showIcon = show;
        return this;
    }

    public TopRightMenu dimBackground(boolean dim) {
        dimBackground = dim;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean need) {
        needAnimationStyle = need;
        return this;
    }

    public TopRightMenu setAnimationStyle(int style) {
        animationStyle = style;
        return this;
    }

    public TopRightMenu addMenuList(List<MenuItem> list) {
        items.addAll(list);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public TopRightMenu showAsDropDown(View anchor, int xoff, int yoff) {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(4 * density);
        list.setBackground(bg);
        final PopupWindow popup = new PopupWindow(list, width, height, true);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView row = new TextView(activity);
            row.setText(items.get(i).getText());
            row.setTextSize(15);
            row.setTextColor(0xFF333333);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
            if (showIcon && items.get(i).getIcon() != 0) {
                Drawable icon = activity.getDrawable(items.get(i).getIcon());
                icon.setBounds(0, 0, (int) (20 * density), (int) (20 * density));
                row.setCompoundDrawablesRelative(icon, null, null, null);
                row.setCompoundDrawablePadding((int) (10 * density));
            }
            row.setOnClickListener(v -> {
                popup.dismiss();
                if (listener != null) {
                    listener.onMenuItemClick(position);
                }
            });
            list.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setElevation(4 * density);
        popup.setAnimationStyle(needAnimationStyle ? animationStyle : 0);
        if (dimBackground) {
            setAlpha(0.7f);
            popup.setOnDismissListener(() -> setAlpha(1f));
        }
        popup.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    private void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
