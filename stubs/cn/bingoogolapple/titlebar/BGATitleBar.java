// Stand-in for BGATitleBar (cn.bingoogolapple.titlebar): left, title and right texts (dark, for the white bar of its style) from its XML attributes, taps to a Delegate.
package cn.bingoogolapple.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

public class BGATitleBar extends RelativeLayout implements View.OnClickListener {
    private final CheckedTextView leftCtv, titleCtv, rightCtv;
    private Delegate delegate;

    public BGATitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BGATitleBar);
        // This stub gives the left side only a drawable; BGATitleBar itself also reads a left text
        // from its attributes.
        leftCtv = add(null, a.getDrawable(R.styleable.BGATitleBar_bgatitlebar_leftDrawable), ALIGN_PARENT_START, 15);
        titleCtv = add(a.getText(R.styleable.BGATitleBar_bgatitlebar_titleText), null, CENTER_IN_PARENT, 17);
        rightCtv = add(a.getText(R.styleable.BGATitleBar_bgatitlebar_rightText), a.getDrawable(R.styleable.BGATitleBar_bgatitlebar_rightDrawable), ALIGN_PARENT_END, 15);
        a.recycle();
        titleCtv.setVisibility(VISIBLE);
        setMinimumHeight(dp(48));
    }

    private CheckedTextView add(CharSequence text, Drawable drawable, int rule, int textSize) {
        CheckedTextView ctv = new CheckedTextView(getContext());
        ctv.setText(text);
        ctv.setTextSize(textSize);
        ctv.setTextColor(0xFF333333);
        ctv.setGravity(Gravity.CENTER);
        ctv.setSingleLine(true);
        ctv.setPadding(dp(10), 0, dp(10), 0);
        ctv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        ctv.setCompoundDrawablePadding(dp(4));
        ctv.setVisibility(text != null || drawable != null ? VISIBLE : GONE);
        ctv.setOnClickListener(this);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        addView(ctv, lp);
        return ctv;
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setTitleText(CharSequence text) {
        titleCtv.setText(text);
    }

    public CheckedTextView getRightCtv() {
        return rightCtv;
    }

    @Override
    public void onClick(View v) {
        if (delegate == null) {
            return;
        }
        if (v == leftCtv) {
            delegate.onClickLeftCtv();
        } else if (v == titleCtv) {
            delegate.onClickTitleCtv();
        } else if (v == rightCtv) {
            delegate.onClickRightCtv();
        }
    }

    public interface Delegate {
        void onClickLeftCtv();

        void onClickTitleCtv();

        void onClickRightCtv();
    }

    public static class SimpleDelegate implements Delegate {
        @Override
        public void onClickLeftCtv() {
        }

        @Override
        public void onClickTitleCtv() {
        }

        @Override
        public void onClickRightCtv() {
        }
    }
}
