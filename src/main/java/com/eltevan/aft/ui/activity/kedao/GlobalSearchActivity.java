/*
 * Hosts a search list fragment under a text field and runs its searches. initView fills the field
 * from the "name" extra, hands the field to the fragment and attaches the fragment. The keyboard
 * search action and both search views then ask the fragment for page 1.
 */
package com.eltevan.aft.ui.activity.kedao;

import android.content.Intent;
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
import com.eltevan.aft.ui.fragments.GlobalSearchListFragment;

import lbs.com.network.util.StringUtils;

public class GlobalSearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;

    private LinearLayout container;

    private TextView searchTv;

    private TextView search;

    private EditText input;

    private GlobalSearchListFragment globalSearchListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_global_search);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        searchTv = findViewById(R.id.searchTv);
        searchTv.setOnClickListener(this);

        search = findViewById(R.id.search);
        search.setOnClickListener(this);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        input = findViewById(R.id.input);
        // A null, empty or blank name leaves the field empty. A name filled in here is not
        // searched until the user starts a search.
        if (!StringUtils.isBlank(name)) {
            input.setText(name);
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
        globalSearchListFragment = GlobalSearchListFragment.newInstance();
        // The fragment is given the EditText view itself rather than its current text.
        globalSearchListFragment.setEditText(input);
        container = findViewById(R.id.container);
        // commitNow attaches the fragment synchronously, so it is in place before any search click
        // can call request.
        getSupportFragmentManager().beginTransaction().add(container.getId(), globalSearchListFragment).commitNow();

    }


    @Override
    public void onClick(View v) {
        // back goes through onBackPressed rather than finish, so the normal back handling applies.
        if (v.getId() == back.getId()) {
            onBackPressed();
        } else if (v.getId() == searchTv.getId()) {
            search();
        } else if (v.getId() == search.getId()) {
            search();
        }
    }

    private void search() {
        // Every search asks for page 1, which starts a new result set.
        globalSearchListFragment.request(1);
    }
}
