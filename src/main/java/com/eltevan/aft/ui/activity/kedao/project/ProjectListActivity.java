/*
 * Lists projects through an embedded ProjectListItemFragment. The list is filtered by search text,
 * module, top and second category ids and an optional tag, all taken from the launching intent.
 * The fragment is added synchronously in initView, and the text field keeps its name in sync,
 * while the search button and the keyboard search action ask it to request with the current
 * filters. For module 1, a category icon opens ProjectCategorySelectorActivity; a returned second
 * category id replaces the current one and triggers a new request.
 */
package com.eltevan.aft.ui.activity.kedao.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.fragments.ProjectListItemFragment;

import lbs.com.network.entities.project.Tag;

public class ProjectListActivity extends BaseActivity {

    private ImageView back;
    private EditText input;
    private Button search;
    private ImageView categoryImg;
    private LinearLayout fragmentContainer;

    ProjectListItemFragment fragment;

    /**
     * These defaults hold only until initView reads the intent; topId and secondId then take the
     * extras, which are null when absent.
     */
    private int module = -1;
    private String topId = "";
    private String secondId = "";
    private String tagStr = "";
    private String name;
    private Tag tag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initCategorySelector() {
        categoryImg = findViewById(R.id.categoryImg);
        categoryImg.setImageResource(R.drawable.category);
        categoryImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProjectListActivity.this, ProjectCategorySelectorActivity.class);
                // Request code 123 is matched in onActivityResult together with the selector's
                // result code 123.
                startActivityForResult(intent, 123);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_project_list);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        input = findViewById(R.id.input);
        search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.request(input.getText().toString(),module,topId,secondId,tagStr);
            }
        });

        fragmentContainer = findViewById(R.id.fragmentContainer);

        module = getIntent().getIntExtra("module", -1);

        // Only module 1 gets the category icon; for other modules categoryImg is never looked up
        // or wired.
        if(module == 1){
            initCategorySelector();
        }

        topId = getIntent().getStringExtra("topId");
        secondId = getIntent().getStringExtra("secondId");
        tag = (Tag) getIntent().getSerializableExtra("tag");
        name = getIntent().getStringExtra("name");

        // A name extra prefills the search box before the fragment is created, so setName below
        // receives it.
        if(name != null){
            input.setText(name);
        }

        fragment = ProjectListItemFragment.newInstance(module, topId, secondId);
        fragment.setName(input.getText().toString());
        // A tag is applied only if it carries an id; tagStr also goes into every later request
        // call.
        if(tag != null && tag.getId() != null){
            tagStr = tag.getId();
            fragment.setTagId(tagStr);
        }





        // commitNow attaches the fragment immediately rather than on a later pass, so it is in
        // place before any listener can call request on it.
        getSupportFragmentManager().beginTransaction().add(fragmentContainer.getId(), fragment).commitNow();

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_SEARCH){
                    fragment.request(input.getText().toString(), module, topId, secondId, tagStr);
                    return true;
                }
                return false;
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit only updates the fragment's name; no request is sent until a search is
                // triggered.
                fragment.setName(input.getText().toString());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 123){
            // Both codes must be 123; a cancelled selector returns a different result code, so a
            // null data intent is never read and the filters stay unchanged.
            if(resultCode == 123){
                String rsSecondId = data.getStringExtra("secondId");
                // Only secondId is taken from the result; topId keeps its intent value.
                secondId = rsSecondId;
                fragment.request(input.getText().toString(), module, topId, secondId, tagStr);
            }
        }
    }
}
