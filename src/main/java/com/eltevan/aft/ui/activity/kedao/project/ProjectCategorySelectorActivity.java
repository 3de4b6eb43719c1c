/*
 * Lets the user pick a project category from a two-level list and hands the choice back to the
 * caller. initView builds a horizontal row of top-level categories and a three-column grid whose
 * adapter is taken from the top-level adapter. initData fills the shared topItems list from the
 * network and selects the first entry. A click on a grid item ends the activity with result code
 * 123. The "all" entry and the top-level row clear each other's selection, and any load failure
 * closes the page.
 */
package com.eltevan.aft.ui.activity.kedao.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.adapter.TextAndImgCategoryAdapter;
import com.eltevan.aft.ui.adapter.TopLevelProjectCategoryAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.RequestResultList;
import lbs.com.network.entities.project.category.Children;
import lbs.com.network.entities.project.category.ProjectCategoryItem;

/*选择项目类别的页面*/
public class ProjectCategorySelectorActivity extends BaseActivity implements TextAndImgCategoryAdapter.OnItemClick {

    private RecyclerView recyclerView;
    private TopLevelProjectCategoryAdapter topLevelProjectCategoryAdapter;
    /**
     * Backing list handed to the top-level adapter; initData refills it in place, so the adapter
     * sees the new entries after notifyDataSetChanged.
     */
    private List<ProjectCategoryItem> topItems;

    private RecyclerView secondaryRecyclerView;
    /**
     * Not constructed here: it is obtained from the top-level adapter, so the grid shows whatever
     * that adapter puts into it.
     */
    private TextAndImgCategoryAdapter secondProjectCategoryAdapter;

    private LinearLayout allCategory;
    private TextView allCategoryText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_project_category_selector);
        topItems = new ArrayList<>();
        initTitleBar();
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        allCategoryText = findViewById(R.id.allCategoryText);

        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The activity is passed in here and also implements
        // TextAndImgCategoryAdapter.OnItemClick, the callback whose onItemClick returns the chosen
        // item to the caller.
        topLevelProjectCategoryAdapter = new TopLevelProjectCategoryAdapter(topItems, this);
        topLevelProjectCategoryAdapter.setOnClickListener(new TopLevelProjectCategoryAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                // Picking a concrete top-level category clears the highlight on the "all" label,
                // the reverse of the allCategory handler below.
                allCategoryText.setSelected(false);
            }
        });
        recyclerView.setAdapter(topLevelProjectCategoryAdapter);

        secondProjectCategoryAdapter = topLevelProjectCategoryAdapter.getSecondAdapter();
        secondaryRecyclerView = findViewById(R.id.secondaryRecyclerView);

        secondaryRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        secondaryRecyclerView.setAdapter(secondProjectCategoryAdapter);

        allCategory = findViewById(R.id.allCategory);
        allCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index -1 selects no top-level entry, leaving only the "all" label marked as
                // selected.
                topLevelProjectCategoryAdapter.setTopSelected(-1);
                allCategoryText.setSelected(true);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();


        showLoadingDialog();
        NetworkHelper.getInstance().getPropertyCategory(this, 1, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissLoadingDialog(false);

                try {
                    RequestResultList<ProjectCategoryItem> resultList = RequestResultList.fromJson(response.body().toString(), ProjectCategoryItem.class);
                    if (resultList != null) {
                        // A non-empty error list takes priority: the first message is shown and
                        // the page stays open with an empty list.
                        if (resultList.getError().size() > 0) {
                            toast(resultList.getError().get(0).getMessage());
                        } else {
                            if (resultList.getData() != null) {
                                topItems.clear();
                                topItems.addAll(resultList.getData());
                                topLevelProjectCategoryAdapter.notifyDataSetChanged();

                                // Selection is set only after the list is filled, so index 0
                                // refers to the first loaded category.
                                topLevelProjectCategoryAdapter.setTopSelected(0);

                            } else {
                                // A null data list is handled like an unreadable response: toast
                                // and close.
                                toast("加载列表失败");
                                finish();
                            }
                        }
                    } else {
                        toast("加载列表失败");
                        finish();
                    }

                } catch (Exception ex) {
                    // Any parse failure, including a null response body, ends here and closes the
                    // page.
                    ex.printStackTrace();
                    toast("加载列表失败");
                    finish();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                toast("网络异常，请稍后再试");
                dismissLoadingDialog(false);
                finish();

            }
        });



    }

    @Override
    public void onItemClick(Children item, int position) {
        // The launching intent itself is reused as the result, so any extras the caller passed
        // travel back together with these.
        Intent result = getIntent();

        result.putExtra("secondId", item.getId());
        // module and an empty topId are attached as well, though ProjectListActivity's
        // onActivityResult reads only secondId.
        result.putExtra("module", 1);
        result.putExtra("topId", "");



        // 123 is the result code ProjectListActivity checks before it applies the returned
        // secondId.
        setResult(123, result);
        finish();


    }
}
