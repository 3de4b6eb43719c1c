/*
 * Loads the project module categories from the server into a main list and a second list, then
 * opens the project list for a tapped sub-category. The second list uses the adapter that the
 * module adapter exposes, so both lists are driven from one object. initView must run before
 * initData, because the network callback fills moduleItems and notifies moduleAdapter, and both
 * are created there. The selected module starts from the launching intent's "module" extra. On a
 * click it is read back from the adapter and passed on.
 */
package com.eltevan.aft.ui.activity.kedao.project;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.adapter.NormalProjectCategoryModuleAdapter;
import com.eltevan.aft.ui.adapter.NormalProjectTopCategoryAdapter;
import com.eltevan.aft.ui.adapter.TextAndImgCategoryAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.RequestResultList;
import lbs.com.network.entities.project.category.Children;
import lbs.com.network.entities.project.category.ModuleCategory;

public class ProjectModuleCategoryActivity extends BaseActivity implements TextAndImgCategoryAdapter.OnItemClick {

    private RecyclerView recyclerView;
    private RecyclerView secondaryRecyclerView;
    /**
     * Backing list given to moduleAdapter. It is refilled in place on load, not reassigned, so the
     * reference passed to the adapter's constructor is the one that changes.
     */
    private List<ModuleCategory> moduleItems;
    private NormalProjectCategoryModuleAdapter moduleAdapter;
    private NormalProjectTopCategoryAdapter topCategoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_project_module_category);
        moduleItems = new ArrayList<>();
        initTitleBar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        moduleAdapter = new NormalProjectCategoryModuleAdapter(moduleItems,this);
        recyclerView.setAdapter(moduleAdapter);
        // The second list reuses the top-category adapter exposed by moduleAdapter instead of
        // building its own.
        topCategoryAdapter = moduleAdapter.getTopCategoryAdapter();
        secondaryRecyclerView = (RecyclerView) findViewById(R.id.secondaryRecyclerView);
        secondaryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        secondaryRecyclerView.setAdapter(topCategoryAdapter);
        bgaTitleBar.setTitleText("科技项目分类");
    }

    @Override
    protected void initData() {
        super.initData();
        showLoadingDialog();
        NetworkHelper.getInstance().getModuleCategoryList(this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The dialog is closed before parsing, so every outcome below leaves no dialog on
                // screen, including the exception path.
                dismissLoadingDialog(false);
                try {
                    RequestResultList<ModuleCategory> requestResultList = RequestResultList.fromJson(response.body().toString(), ModuleCategory.class);
                    if (null != requestResultList) {
                        // A non-empty error list shows only its first message and keeps the screen
                        // open. A null result, null data or a parse exception closes the activity
                        // instead.
                        if (requestResultList.getError().size() <= 0) {
                            if (requestResultList.getData() != null) {
                                moduleItems.clear();
                                moduleItems.addAll(requestResultList.getData());
                                moduleAdapter.notifyDataSetChanged();
                                // Without a "module" extra the selection defaults to 2. It is set
                                // after the new items are loaded and notified.
                                int module = getIntent().getIntExtra("module", 2);
                                moduleAdapter.setCurrentSelectedModule(module);
                            } else {
                                toast("加载列表失败");
                                finish();
                            }
                        } else {
                            toast(requestResultList.getError().get(0).getMessage());
                        }
                    } else {
                        toast("加载列表失败");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("加载列表失败");
                    finish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network failure shows a message and closes the screen, since there is no list
                // to show.
                super.onError(response);
                toast("网络异常，请稍后再试");
                dismissLoadingDialog(false);
                finish();
            }
        });
    }

    @Override
    public void onItemClick(Children item, int position) {
        // Passes the tapped child's id as secondId, the module currently selected in
        // moduleAdapter, and an empty topId.
        Intent intent = new Intent(this, ProjectListActivity.class);
        intent.putExtra("secondId", item.getId());
        intent.putExtra("module", moduleAdapter.getCurrentSelectedModule());
        intent.putExtra("topId", "");
        startActivity(intent);
    }
}
