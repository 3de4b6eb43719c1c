// Stand-in for SmartRefreshLayout 1.0.x's classic header/footer base (com.scwang.smartrefresh.layout.internal): a line of text per state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A bare TextView, unlike the library's base: a layout with title, arrow and progress views.
 */
public class InternalClassics extends TextView {
    private final String[] texts;

    protected InternalClassics(Context context, String... texts) {
        super(context);
        this.texts = texts;
        setGravity(Gravity.CENTER);
        setTextSize(14);
        setTextColor(0xFF666666);
        onStateChanged(0);
    }

    public View getView() {
        return this;
    }

    public void onStateChanged(int state) {
        setText(texts[state]);
    }

    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            setTextColor(colors[1]);
        }
    }
}
