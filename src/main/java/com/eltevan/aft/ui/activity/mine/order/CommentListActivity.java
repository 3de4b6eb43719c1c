/*
 * Shows CommentListFragment for the id and type passed in the intent. If the id is blank, the
 * screen closes instead.
 */
package com.eltevan.aft.ui.activity.mine.order;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.fragments.CommentListFragment;

import lbs.com.network.util.StringUtils;

public class CommentListActivity extends BaseActivity {

    private LinearLayout fragmentContainer;
    CommentListFragment fragment;
    private String id;
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_comment_list);
        initTitleBar();
        fragmentContainer = (LinearLayout) findViewById(R.id.fragmentContainer);
        id = getIntent().getStringExtra("id");
        // A missing type defaults to 0, which is passed to the fragment unchanged.
        type = getIntent().getIntExtra("type",0);
        if (StringUtils.isBlank(id)) {
            toast("获取评论列表失败");
            finish();
            // Returning here matters because finish() does not end the method, and the fragment
            // must not be created with a blank id.
            return;
        }
        fragment = CommentListFragment.newInstance(id,type);
        // commitNow runs the add at once, so the fragment is attached before the show transaction
        // below refers to it.
        getSupportFragmentManager()
                .beginTransaction()
                .add(fragmentContainer.getId(), fragment)
                .commitNow();
        getSupportFragmentManager()
                .beginTransaction()
                .show(fragment)
                .commitNow();
    }
}
