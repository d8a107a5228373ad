package com.lorsatia.app.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lorsatia.app.R;
import com.lorsatia.app.adapter.CategoryListAdapter;
import com.lorsatia.app.adapter.CategoryTreeAdapter;
import com.lorsatia.app.data.MetaDataTranslator;
import com.lorsatia.app.data.model.Category;
import com.lorsatia.app.util.ErrorLogger;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.AutoResizetListView;
import com.lorsatia.app.view.treeview.InvalidAdapterException;
import com.lorsatia.app.view.treeview.TreeModel;
import com.lorsatia.app.view.treeview.TreeNavigator;
import com.lorsatia.app.view.treeview.TreeNodeAdder;
import com.lorsatia.app.view.treeview.TreeViewList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lets the user pick one category from a tree, with up to five recent picks listed above it. The
 * choice is stored in the preference file and keys named by the intent.
 */
public class CategoryPickerActivity
        extends AppCompatActivity {
    private TreeViewList treeView;

    private List<Category> categories;

    CategoryTreeAdapter<Category> treeAdapter;
    CategoryListAdapter<Category> recentAdapter;

    TreeModel<Category> treeModel;

    private SharedPreferences preferences;

    private String categoryPrefKey;
    private String recentPrefKey;

    private Comparator<Category> categoryComparator = new CategoryComparator(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category_picker);
        setupToolbar();

        treeView = (TreeViewList) findViewById(R.id.category_picker_tree_view);

        // The category list is required; a null array fails in the loop below.
        String[] categoryKeys = getIntent().getStringArrayExtra("com.lorsatia.app.CATEGORY_LIST");
        String market = getIntent().getStringExtra("com.lorsatia.app.MARKET_KEY");

        categories = new ArrayList<>();
        MetaDataTranslator translator = MetaDataTranslator.getInstance();
        for (String key : categoryKeys) {
            String name = translator.getString(market, 1, key);
            Category category = new Category(name, key);
            categories.add(category);
        }

        String prefName =
                getIntent().getStringExtra("com.lorsatia.app.PREFERENCE_FILE_NAME");

        categoryPrefKey = getIntent().getStringExtra("com.lorsatia.app.CATEGORY_PREFERENCE_KEY");
        recentPrefKey = getIntent().getStringExtra("com.lorsatia.app.RECENT_CATEGORY_PREFERENCE_KEY");

        preferences = getSharedPreferences(prefName, MODE_PRIVATE);

        String selectedKey = preferences.getString(categoryPrefKey, null);
        setupTree(categories, selectedKey);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.filter_category_title));
        }

        ViewUtils.styleToolbar(toolbar);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupTree(List<Category> categories, String selectedKey) {
        this.categories = categories;

        // Headers are added before setAdapter, which ListView on older platforms requires.
        addHeaders(this.categories, selectedKey);

        treeModel = new TreeModel<>();
        treeModel.setDefaultExpanded(false);

        TreeNodeAdder<Category> nodeAdder = new TreeNodeAdder<>(treeModel);

        // Nodes are added in comparator order.
        Collections.sort(this.categories, this.categoryComparator);

        int maxDepth = 0;

        List<Category> catList = new ArrayList<>();
        List selectedCatKeys = null;
        for (Category category : this.categories) {
            // Depth is path length minus one: a three-segment path gives depth 2, and top-level
            // categories are depth 0.
            int depth = category.getCategoryPath().length - 1;

            try {
                nodeAdder.addNode(category, depth);

                if (depth == 0) {
                    catList.add(category);
                }

                maxDepth = Math.max(maxDepth, depth);

                // Runs after addNode so the parent links exist. Holds the ancestor keys of the
                // selected category, or null if selectedKey matches none.
                selectedCatKeys =
                        category.getKey().equals(selectedKey) ? getPathKeys(treeModel, category) : selectedCatKeys;
            }
            catch (InvalidAdapterException e) {
                ErrorLogger.log(e);
            }

        }

        // The tree defaults to collapsed, so only the top level starts open.
        for (Category c : catList) {
            treeModel.expandNode(c);
        }

        // maxDepth + 1 is the number of levels, e.g. depths 0 to 2 give 3.
        treeAdapter = new CategoryTreeAdapter<>(this, treeModel, maxDepth + 1);
        treeAdapter.setSelectionListener(new CategorySelectionListener(this));


        treeAdapter.setSelectedKey(selectedKey);
        treeAdapter.setSelectedPath(selectedCatKeys);

        treeView.setAdapter(treeAdapter);
        treeView.setDivider(null);
    }

    private void addHeaders(List<Category> categories, String selectedKey) {
        String savedKeys = preferences.getString(recentPrefKey, null);

        if ((savedKeys != null) && (savedKeys.length() > 0)) {
            List<String> recentKeys = splitKeys(savedKeys);

            // Most recent pick first
            List<Category> recentCategories = new ArrayList<>();
            // Saved oldest first, so iterating backwards lists the newest first. Keys with no
            // matching category are skipped.
            for (int i = recentKeys.size() - 1; i >= 0; i--) {
                String key = (String) recentKeys.get(i);
                for (Category category : categories) {
                    if (key.equals(category.getKey())) {
                        recentCategories.add(category);
                        break;
                    }
                }
            }

            if (recentCategories.size() > 0) {
                AutoResizetListView listView = new AutoResizetListView(this);
                listView.setOnItemClickListener(new RecentCategoryClickListener(this, listView));

                recentAdapter = new CategoryListAdapter<>(recentCategories);
                recentAdapter.setSelectedKey(selectedKey);

                View headerView = LayoutInflater.from(this)
                        .inflate(R.layout.filter_single_choice_header, this.treeView, false);
                TextView text = (TextView) headerView.findViewById(android.R.id.title);
                text.setText(getString(R.string.recent_picks));
                FontUtils.applyFont(text);
                // The title header is not selectable.
                treeView.addHeaderView(headerView, null, false);
                listView.setAdapter(recentAdapter);
                listView.setFooterDividersEnabled(false);
                listView.setDivider(null);
                treeView.addHeaderView(listView);
            }
        }

        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.filter_single_choice_header, treeView, false);
        TextView text = (TextView) headerView.findViewById(android.R.id.title);
        text.setText(getString(R.string.all_categories));
        FontUtils.applyFont(text);

        treeView.addHeaderView(headerView, null, false);
        treeView.setHeaderDividersEnabled(false);
        treeView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Does nothing when no category is selected. Otherwise the pick moves to the end of the list,
     * and the oldest entry is dropped past five.
     */
    final void saveRecentCategory() {
        String recentSaved = preferences.getString(recentPrefKey, null);
        List<String> recentList = splitKeys(recentSaved);
        String selKey = treeAdapter.getSelectedKey();

        if (selKey == null) {
            return;
        }

        recentList.remove(selKey);
        // Re-picking moves the key to the end: a|b|c|d|e plus c gives a|b|d|e|c.
        recentList.add(selKey);

        // Keep at most five recent picks
        if (recentList.size() > 5) {
            // The list grows by at most one per call, so one removal keeps the cap: a|b|c|d|e plus
            // f gives b|c|d|e|f.
            recentList.remove(0);
        }
        recentSaved = joinKeys(recentList);
        preferences.edit().putString(recentPrefKey, recentSaved).apply();

        // The recent list takes any key, but the selection is stored only if it names a loaded
        // category.
        for (Category category : categories) {
            if (category.getKey().equals(selKey)) {
                preferences.edit().putString(categoryPrefKey, selKey).apply();
                break;
            }
        }

        finish();
    }

    /**
     * Returns ancestor keys from the nearest parent up to the root, excluding the node itself; a
     * top-level node gives an empty list.
     */
    private List<String> getPathKeys(TreeNavigator<Category> navigator, Category node) {
        List<String> result = new ArrayList<>();
        while (true) {
            Category parent = navigator.getParent(node);
            if (parent == null) {
                break;
            }
            result.add(parent.getKey());

            node = parent;
        }

        return result;
    }

    /**
     * Keys are joined with '|', so a key containing '|' would read back as two keys.
     */
    private String joinKeys(List<String> keys) {
        StringBuilder keyString = new StringBuilder();

        for (String key : keys) {
            if (keyString.length() > 0) {
                keyString.append('|');
            }
            keyString.append(key);
        }

        return keyString.toString();
    }

    /**
     * Null or empty input yields an empty, mutable list.
     */
    private List<String> splitKeys(String recentSaved) {
        ArrayList<String> arrayList = new ArrayList<>();
        if ((recentSaved != null) && (recentSaved.length() > 0)) {
            Collections.addAll(arrayList, recentSaved.split("\\|"));
        }

        return arrayList;
    }
}
