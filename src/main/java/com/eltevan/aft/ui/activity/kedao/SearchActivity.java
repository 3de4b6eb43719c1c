/*
 * Lets the user pick one of five categories from a drop-down, then opens the matching list screen
 * with the typed text. initPopupWindow builds the category list and popup before the views are
 * looked up. Tapping changeLayout toggles the popup, and picking an entry stores its position in
 * currentSelected, shows its name and closes the popup. The search button, the searchTv view and
 * the keyboard search action all call search, which passes the text as the "name" extra.
 */
package com.eltevan.aft.ui.activity.kedao;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.consultant.AdviserActivity;
import com.eltevan.aft.ui.activity.kedao.expert.ExpertList;
import com.eltevan.aft.ui.activity.kedao.project.ProjectListActivity;
import com.eltevan.aft.ui.activity.mine.demand.DemandAchievementListActivity;
import com.eltevan.aft.ui.adapter.SearchItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private ImageView back;

    private LinearLayout changeLayout;

    private TextView searchTv;

    private Button search;
    private TextView selected;
    private ImageView indicator;
    private List<SearchItemAdapter.SearchItem> searchItems;
    private SearchItemAdapter searchItemAdapter;
    private RecyclerView recyclerView;
    private EditText input;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_search);
        // The popup is built first. Its item handler uses selected, which is looked up further
        // down, but the handler cannot run before the popup is shown.
        initPopupWindow();

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        indicator = findViewById(R.id.indicator);

        search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        input = findViewById(R.id.input);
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

        selected = findViewById(R.id.selected);

        searchTv = findViewById(R.id.searchTv);
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        changeLayout = findViewById(R.id.changeLayout);
        // Shows or hides the popup below changeLayout and mirrors its state in the indicator's
        // selected flag.
        changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("//clicked", "");
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    indicator.setSelected(false);
                } else {
                    popupWindow.showAsDropDown(changeLayout);
                    indicator.setSelected(true);
                }
            }
        });

    }

    /**
     * Created once in initPopupWindow and reused for every open and close.
     */
    PopupWindow popupWindow;

    private View view;

    /**
     * Position of the chosen category in searchItems. It is 0 until the user picks one, so a
     * search without a pick opens the project list.
     */
    private int currentSelected;

    private void initPopupWindow() {

        // Positions 0 to 4 match the cases in search, so adding, removing or reordering entries
        // needs the switch changed to match.
        searchItems = new ArrayList<>();
        searchItems.add(new SearchItemAdapter.SearchItem("项目", 0));
        searchItems.add(new SearchItemAdapter.SearchItem("成果", 1));
        searchItems.add(new SearchItemAdapter.SearchItem("需求", 2));
        searchItems.add(new SearchItemAdapter.SearchItem("专家", 3));
        searchItems.add(new SearchItemAdapter.SearchItem("顾问", 4));

        searchItemAdapter = new SearchItemAdapter(searchItems, this, new SearchItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                currentSelected = position;
                selected.setText(searchItems.get(position).getName());
                popupWindow.dismiss();
            }
        });

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        view = layoutInflater.inflate(R.layout.search_types_layout, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(searchItemAdapter);
        // The popup sizes itself to its content. The transparent background plus the focusable and
        // outside-touchable settings let a touch outside or the back key close it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Every dismissal, whether by picking an entry, touching outside or tapping the toggle,
        // clears the indicator.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                indicator.setSelected(false);
            }
        });
    }

    private void search() {
        // Each case passes the input text, possibly empty, as "name". A currentSelected outside 0
        // to 4 opens nothing.
        switch (currentSelected) {
            case 0: {
                Intent intent = new Intent(this, ProjectListActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("name", input.getText().toString());
                startActivity(intent);
                break;
            }
            // Achievements and demands share one screen, told apart by type 0 and type 1.
            case 1: {
                Intent intent = new Intent(this, DemandAchievementListActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("name", input.getText().toString());
                startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(this, DemandAchievementListActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("name", input.getText().toString());
                startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent(this, ExpertList.class);
                intent.putExtra("name", input.getText().toString());
                startActivity(intent);
                break;
            }
            case 4: {
                Intent intent = new Intent(this, AdviserActivity.class);
                intent.putExtra("name", input.getText().toString());
                startActivity(intent);
                break;
            }
        }
    }
}
