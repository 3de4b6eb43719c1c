/*
 * Hosts a TradeSearchFragment below a search box. The box is filled from the name extra when that
 * text is not blank, and the same EditText is handed to the fragment. The keyboard's search key,
 * searchTv and search all go through search(), which calls request(1) on the fragment.
 */
package com.eltevan.aft.ui.activity.kedao.trade;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.fragments.TradeSearchFragment;

import lbs.com.network.util.StringUtils;

public class TradeSearchListActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private ImageView back;
    private TextView searchTv;
    private TextView search;
    private EditText input;

    private LinearLayout container;
    private TradeSearchFragment globalSearchListFragment;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_trade_search_list);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        searchTv = findViewById(R.id.searchTv);
        searchTv.setOnClickListener(this);
        search = findViewById(R.id.search);
        search.setOnClickListener(this);

        // A blank or absent name leaves the box as inflated; this happens, for example, when
        // TradeActivity searched with nothing typed.
        String stringExtra = getIntent().getStringExtra("name");
        input = findViewById(R.id.input);
        if (!StringUtils.isBlank(stringExtra)) {
            input.setText(stringExtra);
        }
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    search();
                    return true;
                }
                return false;
            }
        });

        globalSearchListFragment = TradeSearchFragment.newInstance();
        // The fragment receives the input before it is added, and commitNow attaches it
        // synchronously, so search() can reach it as soon as initView returns.
        globalSearchListFragment.setEditText(input);
        container = findViewById(R.id.container);
        getSupportFragmentManager().beginTransaction().add(container.getId(), globalSearchListFragment).commitNow();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == back.getId()) {
            onBackPressed();
        } else if (view.getId() == searchTv.getId()) {
            search();
        } else if (view.getId() == search.getId()) {
            search();
        }
    }

    private void search() {
        // Every search trigger makes this same call with the same argument; no text is passed
        // here, only the EditText handed over in initView.
        globalSearchListFragment.request(1);
    }
}
