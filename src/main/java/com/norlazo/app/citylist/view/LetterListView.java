/*
 * Draws the 29 index entries in equal cells down the view and maps a touch back to one cell. While
 * a finger is down, the strip shows a faint background and the touched entry is highlighted. The
 * listener gets the entry's label each time the finger enters a different cell. Lifting or
 * cancelling clears the highlight.
 */
package com.norlazo.app.citylist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index of the city list (three header rows, then A to Z); reports the entry under the finger.
 */
public class LetterListView extends View {
    /**
     * Index i is both the i-th cell from the top and the string sent to the listener.
     */
    public static final String[] LETTERS = {"定位", "热门", "全部", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the highlighted cell, or -1 when no finger is down.
     */
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a height of 580 gives 20 px cells and a text size of 14, unless the view is
        // narrower than 30.8 px; a width of 22 gives a size of 10.
        float cell = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.7f, getWidth() / 2.2f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#D7627C") : Color.parseColor("#666666"));
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            // The baseline sits three quarters of the way down cell i, so with 20 px cells "A"
            // (index 3) is drawn at y 75.
            canvas.drawText(LETTERS[i], x, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 580 and y 100 give (int) 5.0 = 5, which is "C". The cast truncates
        // toward zero, so a touch just above the top still gives 0. A y at or below the bottom
        // gives 29 or more and is ignored.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#22000000"));
                // The callback fires only when the cell changes, so sliding within one cell does
                // not repeat it.
                if (c != choose && c >= 0 && c < LETTERS.length) {
                    choose = c;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    invalidate();
                }
                break;
            default:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
