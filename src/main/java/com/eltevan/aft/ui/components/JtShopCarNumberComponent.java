/*
 * Builds three text cells in code for minus, count and plus, and keeps the count as the middle
 * cell's text, which getCurrentNumber parses back. Plus and minus rewrite that text, and a
 * TextWatcher passes each new text to the listener, so the text is the only state. setChangeAble
 * blocks both buttons.
 */
package com.eltevan.aft.ui.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity stepper "- n +" from 1 upwards; every change of the number goes to the listener.
 */
public class JtShopCarNumberComponent extends LinearLayout implements View.OnClickListener {
    private TextView minus;
    private TextView number;
    private TextView plus;
    private OnTextChangedListener onTextChangedListener;
    private boolean changeAble = true;

    public JtShopCarNumberComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minus = addCell("-");
        // The count starts at "1" before the watcher is attached, so this first value is never
        // reported.
        number = addCell("1");
        plus = addCell("+");
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after any text change, whether set in code or caused by a tap. With no
                // listener set, changes go unreported.
                if (onTextChangedListener != null) {
                    onTextChangedListener.onTextChanged(s.toString());
                }
            }
        });
    }

    private TextView addCell(String text) {
        TextView textView = new TextView(getContext());
        // 8 dp of horizontal padding, converted to pixels with the screen density: 16 px at
        // density 2.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        addView(textView);
        return textView;
    }

    @Override
    public void onClick(View v) {
        // Checked here as well as by disabling the cells, so a blocked stepper ignores clicks.
        if (!changeAble) {
            return;
        }
        int current = getCurrentNumber();
        // Plus always adds one. Any other click is minus, which stops at 1: a count of 1 stays 1,
        // and 3 becomes 2.
        if (v == plus) {
            number.setText(String.valueOf(current + 1));
        } else if (current > 1) {
            number.setText(String.valueOf(current - 1));
        }
    }

    public int getCurrentNumber() {
        return Integer.parseInt(number.getText().toString());
    }

    /**
     * false keeps the number fixed; the text does not change, so the listener is not called.
     */
    public void setChangeAble(boolean changeAble) {
        this.changeAble = changeAble;
        minus.setEnabled(changeAble);
        plus.setEnabled(changeAble);
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }
}
