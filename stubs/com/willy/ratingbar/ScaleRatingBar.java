// Stand-in for ScaleRatingBar (com.willy.ratingbar): a row of star images; a tap or a drag sets the rating in whole stars.
package com.willy.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ScaleRatingBar extends LinearLayout {
    private final int numStars, drawableEmpty, drawableFilled;
    private final boolean isIndicator;
    private float rating;
    private boolean clickable = true, scrollable = true;

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleRatingBar);
        numStars = a.getInt(R.styleable.ScaleRatingBar_srb_numStars, 5);
        isIndicator = a.getBoolean(R.styleable.ScaleRatingBar_srb_isIndicator, false);
        drawableEmpty = a.getResourceId(R.styleable.ScaleRatingBar_srb_drawableEmpty, android.R.drawable.btn_star_big_off);
        drawableFilled = a.getResourceId(R.styleable.ScaleRatingBar_srb_drawableFilled, android.R.drawable.btn_star_big_on);
        float initial = a.getFloat(R.styleable.ScaleRatingBar_srb_rating, 0);
        a.recycle();
        for (int i = 0; i < numStars; i++) {
            addView(new ImageView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        setRating(initial);
    }

    public void setRating(float rating) {
        // Fills Math.round(rating) stars, so 2.5 shows 3 and 2.4 shows 2; the library can also
        // draw part of a star when its step size allows fractions.
        this.rating = Math.max(0, Math.min(rating, numStars));
        for (int i = 0; i < numStars; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(this.rating) ? drawableFilled : drawableEmpty);
        }
    }

    public float getRating() {
        return rating;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        this.clickable = clickable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIndicator || !isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_MOVE && scrollable) || (action == MotionEvent.ACTION_UP && clickable)) {
            int stars = 0;
            for (int i = 0; i < numStars; i++) {
                if (event.getX() >= getChildAt(i).getLeft()) {
                    stars = i + 1;
                }
            }
            if (stars != Math.round(rating)) {
                setRating(stars);
                final ImageView star = (ImageView) getChildAt(Math.max(stars - 1, 0));
                star.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100)
                        .withEndAction(() -> star.animate().scaleX(1f).scaleY(1f).setDuration(100));
            }
        }
        return true;
    }
}
