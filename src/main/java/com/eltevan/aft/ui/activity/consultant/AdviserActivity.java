/*
 * Shows a single AdviserFragment filling the container layout, passing it the "name" string read
 * from the launching intent.
 */
package com.eltevan.aft.ui.activity.consultant;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.fragments.AdviserFragment;

public class AdviserActivity extends BaseActivity {
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_advertiser);
        container = findViewById(R.id.container);
        String name = getIntent().getStringExtra("name");
        // commitNow adds the fragment synchronously, so it is attached before initView returns; a
        // missing "name" extra is passed on as null.
        getSupportFragmentManager().beginTransaction().add(container.getId(), AdviserFragment.newInstance(name)).commitNow();
    }
}
