/*
 * Hosts a RichEditor used only to display HTML content. onCreateView inflates it, turns off input
 * and sets up its WebView settings; setContent relies on richEditor, which is assigned only there,
 * so it must be called after the view exists.
 */
package com.eltevan.aft.ui.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.fragment.app.Fragment;

import com.eltevan.aft.R;

import jp.wasabeef.richeditor.RichEditor;

import lbs.com.network.util.StringUtils;
import lbs.com.network.util.TextUtil;

public class RichEditorFragment extends Fragment {

    private View view;
    private RichEditor richEditor;


    public static RichEditorFragment newInstance() {
        RichEditorFragment richEditorFragment = new RichEditorFragment();
        Bundle bundle = new Bundle();
        richEditorFragment.setArguments(bundle);
        return richEditorFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rich_editor, container, false);
        richEditor = view.findViewById(R.id.sm);
        // Input is turned off so that displayed content cannot be edited.
        richEditor.setInputEnabled(false);
        richEditor.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screens above 240 dpi (the high-density bucket) get a default font size of 40; at 240 or
        // below the WebView default is kept.
        if (metrics.densityDpi > 240) {
            richEditor.getSettings().setDefaultFontSize(40);
        }
        richEditor.getSettings().setSupportZoom(true);
        // With overview mode on, the page is laid out at its viewport width and then scaled to fit
        // the screen.
        richEditor.getSettings().setUseWideViewPort(true);
        richEditor.getSettings().setAllowFileAccess(true);
        richEditor.getSettings().setLoadWithOverviewMode(true);
        return view;
    }

    // Shows the wrapped content, or the fallback HTML when the content is blank.
    public void setContent(String content, String fallbackHtml) {
        richEditor.setHtml(!StringUtils.isBlank(content) ? TextUtil.wrapContent(content) : fallbackHtml);
    }

}
