/*
 * Builds its view in code, a NestedScrollView holding one padded TextView, and keeps the text in a
 * field. setContent stores the text and pushes it to the TextView only if the view exists.
 * onCreateView applies the stored text, so content set earlier, or before the view is rebuilt,
 * still appears.
 */
package com.eltevan.aft.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import lbs.com.network.util.StringUtils;

/**
 * Read-only plain text page; text set before the view exists is shown when it is created.
 */
public class TextViewFragment extends Fragment {

    private TextView textView;
    /**
     * Starts empty, so the page stays blank until setContent is called.
     */
    private String text = "";

    public static TextViewFragment newInstance() {
        TextViewFragment textViewFragment = new TextViewFragment();
        Bundle bundle = new Bundle();
        textViewFragment.setArguments(bundle);
        return textViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NestedScrollView scrollView = new NestedScrollView(inflater.getContext());
        textView = new TextView(inflater.getContext());
        // 15 dp of padding, converted to pixels by the screen density. Line spacing is 1.3 times
        // normal.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLineSpacing(0, 1.3f);
        textView.setText(text);
        scrollView.addView(textView);
        return scrollView;
    }

    // Shows the content, or the fallback text when the content is blank.
    public void setContent(String content, String fallback) {
        // The chosen text is kept even when the view does not exist yet, so onCreateView can apply
        // it later.
        text = !StringUtils.isBlank(content) ? content : fallback;
        if (textView != null) {
            textView.setText(text);
        }
    }
}
