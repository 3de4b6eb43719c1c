/*
 * Hosts a JitaoPolicyAndNewsFragment under a title bar. The title comes from the "title" intent
 * extra, and the "entityType" and "type" extras, each defaulting to 0, are passed to the
 * fragment's factory.
 */
package com.eltevan.aft.ui.activity.discovery;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.fragments.JitaoPolicyAndNewsFragment;

public class PolicyNewsListActivity extends BaseActivity {
    private LinearLayout container;
    private String title;
    private int entityType, type;
    private JitaoPolicyAndNewsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_policy_news_list);
        container = findViewById(R.id.container);
        initTitleBar();
        title = getIntent().getStringExtra("title");
        entityType = getIntent().getIntExtra("entityType",0);
        type = getIntent().getIntExtra("type",0);
        bgaTitleBar.setTitleText(title);
        // Runs last in initView because the fragment is added into container, which must already
        // have been found.
        initFragment();
    }

    private void initFragment() {
        fragment = JitaoPolicyAndNewsFragment.newInstance(entityType,type);
        // commitNow attaches the fragment synchronously, so it exists before initView returns.
        getSupportFragmentManager().beginTransaction().add(container.getId(),fragment).commitNow();
    }
}
