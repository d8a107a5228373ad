/*
 * Lets the user pick one category from a list passed in the launching intent, listing recent picks
 * first and storing the choice in shared preferences. onCreate builds Category objects from the
 * intent's keys, naming each through MetaDataTranslator. It opens the preference file the intent
 * names and hands the list and the stored selection to setupTree. setupTree turns headers and
 * categories into rows for CategoryTreeAdapter. A tap on a row goes through
 * CategorySelectionListener to saveRecentCategory, which updates the recent list and the selection
 * and then closes the screen.
 */
package com.lorsatia.app.framework.filter.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.metadata.Category;
import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import com.lorsatia.app.framework.view.BaseActivity;
import com.lorsatia.app.framework.view.FontManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoryPickerActivity
        extends BaseActivity {
    private ListView treeView;

    /**
     * The picker's categories; setupTree replaces and sorts this list in place, and
     * saveRecentCategory checks the selected key against it.
     */
    private List<Category> categories;

    /**
     * Created by setupTree, so saveRecentCategory, which reads the selection from it, only works
     * after setupTree has run.
     */
    CategoryTreeAdapter treeAdapter;

    /**
     * Opened in private mode under the file name given by the intent.
     */
    private SharedPreferences preferences;

    /**
     * Preference key under which the selected category key is stored.
     */
    private String categoryPrefKey;
    /**
     * May be null; then no recent section is shown and no recent list is saved.
     */
    private String recentPrefKey;

    private Comparator<Category> categoryComparator = new CategoryComparator();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category_picker);
        setupToolbar();

        treeView = (ListView) findViewById(R.id.category_picker_tree_view);

        // The category list is required; a null list fails in the loop below.
        List<String> categoryKeys = getIntent().getStringArrayListExtra("com.lorsatia.app.CATEGORY_LIST");
        // Market passed to the translator so display names match the market's categories.
        String market = getIntent().getStringExtra("com.lorsatia.app.MARKET_KEY");

        categories = new ArrayList<>();
        MetaDataTranslator translator = MetaDataTranslator.getInstance();
        for (String key : categoryKeys) {
            // Only the display name comes from the translator; the raw key is what gets stored and
            // compared.
            String name = translator.getString(market, 1, key);
            Category category = new Category(name, key);
            categories.add(category);
        }

        String prefName =
                getIntent().getStringExtra("com.lorsatia.app.PREFERENCE_FILE_NAME");

        categoryPrefKey = getIntent().getStringExtra("com.lorsatia.app.CATEGORY_PREFERENCE_KEY");
        recentPrefKey = getIntent().getStringExtra("com.lorsatia.app.RECENT_CATEGORY_PREFERENCE_KEY");

        preferences = getSharedPreferences(prefName, MODE_PRIVATE);

        // Null when nothing was stored yet; it only decides which row starts checked.
        String selectedKey = preferences.getString(categoryPrefKey, null);
        setupTree(categories, selectedKey);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.top_charts_filter_category_title));
        }

        applyTheme(1, toolbar, null);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Headers are added before sorting; the recent rows follow the saved order because addHeaders
     * walks the saved keys, not this list.
     */
    public void setupTree(List<Category> categories, String selectedKey) {
        this.categories = categories;

        // Rows: the recent picks under their header, then every category under its own.
        List<Object> rows = new ArrayList<>();
        addHeaders(rows, this.categories);

        // Rows follow the comparator order, which puts each category right after its parent.
        Collections.sort(this.categories, this.categoryComparator);
        rows.addAll(this.categories);

        treeAdapter = new CategoryTreeAdapter(rows);
        treeAdapter.setSelectedKey(selectedKey);

        // The adapter keeps the rows list, so rows must not be changed after this without
        // notifying it.
        treeView.setAdapter(treeAdapter);
        // A null divider removes the lines between rows.
        treeView.setDivider(null);
    }

    private void addHeaders(List<Object> rows, List<Category> categories) {
        // No recent key means nothing to read, so only the all-categories header is added.
        String savedKeys = recentPrefKey == null ? null : preferences.getString(recentPrefKey, null);

        if ((savedKeys != null) && (savedKeys.length() > 0)) {
            List<String> recentKeys = splitKeys(savedKeys);

            // Most recent pick first
            List<Category> recentCategories = new ArrayList<>();
            // saveRecentCategory appends each new pick at the end, hence the backwards walk. Saved
            // keys with no matching category are skipped: saved "a|b|zz" with categories a and b
            // gives b, a.
            for (int i = recentKeys.size() - 1; i >= 0; i--) {
                String key = (String) recentKeys.get(i);
                for (Category category : categories) {
                    if (key.equals(category.getKey())) {
                        recentCategories.add(category);
                        break;
                    }
                }
            }

            // The header appears only when at least one saved key still matches a category.
            if (recentCategories.size() > 0) {
                rows.add(getString(R.string.recent_picks));
                rows.addAll(recentCategories);
            }
        }

        // This header always comes last, right before the sorted full list that setupTree appends.
        rows.add(getString(R.string.all_categories));
    }

    /**
     * With no selection it returns without finishing; otherwise the screen is always closed,
     * whether or not the key was stored.
     */
    final void saveRecentCategory() {
        String selKey = treeAdapter.getSelectedKey();

        if (selKey == null) {
            return;
        }

        // Without a recent key (the preference names none) only the selection is stored.
        if (recentPrefKey != null) {
            String recentSaved = preferences.getString(recentPrefKey, null);
            List<String> recentList = splitKeys(recentSaved);

            // Remove then add moves a repeated pick to the end instead of duplicating it: saved
            // "a|c|b", picking c gives "a|b|c".
            recentList.remove(selKey);
            recentList.add(selKey);

            // Keep at most five recent picks
            if (recentList.size() > 5) {
                // Each call adds at most one key, so dropping the oldest one at index 0 keeps
                // five: "a|b|c|d|e" plus f gives "b|c|d|e|f".
                recentList.remove(0);
            }
            recentSaved = joinKeys(recentList);
            preferences.edit().putString(recentPrefKey, recentSaved).apply();
        }

        // The selection is stored only if its key is one of the current categories; the recent
        // list above is updated either way.
        for (Category category : categories) {
            if (category.getKey().equals(selKey)) {
                preferences.edit().putString(categoryPrefKey, selKey).apply();
                break;
            }
        }

        finish();
    }

    /**
     * Joins keys with '|' and no leading or trailing separator, so [a, b] gives "a|b" and an empty
     * list gives "". splitKeys reverses this as long as no key contains '|'.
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
     * Null or empty input gives an empty list. The pipe is escaped because split takes a regex, so
     * "a|b" gives [a, b]. An ArrayList is returned because saveRecentCategory removes from it and
     * adds to it.
     */
    private List<String> splitKeys(String recentSaved) {
        ArrayList<String> arrayList = new ArrayList<>();
        if ((recentSaved != null) && (recentSaved.length() > 0)) {
            Collections.addAll(arrayList, recentSaved.split("\\|"));
        }

        return arrayList;
    }

    /**
     * Orders categories as a tree: by their path, segment by segment, so a parent comes right
     * before its children.
     */
    static class CategoryComparator implements Comparator<Category> {
        /**
         * Compares paths segment by segment, ignoring case. For ["Games","Action"] and
         * ["games","Puzzle"], the first segments match and "Action" sorts before "Puzzle", so the
         * result is negative.
         */
        @Override
        public int compare(Category a, Category b) {
            String[] pathA = a.getCategoryPath();
            String[] pathB = b.getCategoryPath();
            for (int i = 0; i < Math.min(pathA.length, pathB.length); i++) {
                int result = pathA[i].compareToIgnoreCase(pathB[i]);
                if (result != 0) {
                    // Top-level categories (the store's overall one) come before all others.
                    return pathA.length == 1 || pathB.length == 1 ? pathA.length - pathB.length : result;
                }
            }
            // When one path is a prefix of the other, the shorter one sorts first: ["Games"] comes
            // before ["Games","Action"], putting each parent above its children.
            return pathA.length - pathB.length;
        }
    }

    /**
     * A tap on a category row (tagged with its category) selects it, stores it and closes the
     * picker.
     */
    class CategorySelectionListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Only category rows get this listener and a Category tag in getView.
            if (view.getTag() instanceof Category) {
                treeAdapter.setSelectedKey(((Category) view.getTag()).getKey());
                saveRecentCategory();
            }
        }
    }

    /**
     * The rows of the picker: section headers (strings) and categories, each indented by its
     * depth in the tree and checked when it is the selected one.
     */
    class CategoryTreeAdapter extends BaseAdapter {
        /**
         * The same list object that setupTree built.
         */
        private final List<Object> rows;
        /**
         * One listener shared by all category rows.
         */
        private final View.OnClickListener selectionListener = new CategorySelectionListener();
        private String selectedKey;

        CategoryTreeAdapter(List<Object> rows) {
            this.rows = rows;
        }

        String getSelectedKey() {
            return selectedKey;
        }

        /**
         * Notifying rebinds the visible rows so the check mark moves to the new selection.
         */
        void setSelectedKey(String selectedKey) {
            this.selectedKey = selectedKey;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Headers are type 0 and categories type 1, so a recycled convertView is always the
            // same kind as its row.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof Category ? 1 : 0;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are disabled, so they cannot be clicked or selected.
            return rows.get(position) instanceof Category;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (!(row instanceof Category)) {
                // A header reuses a header view, or inflates one with the title text at
                // android.R.id.title.
                View view = convertView != null ? convertView : inflater.inflate(R.layout.filter_single_choice_header, parent, false);
                TextView text = (TextView) view.findViewById(android.R.id.title);
                text.setText((String) row);
                FontManager.applyRegularFont(text);
                return view;
            }
            Category category = (Category) row;
            // The item layout's root view must be Checkable, because it is cast to Checkable
            // below.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.filter_single_choice_item, parent, false);
            ((TextView) view.findViewById(R.id.title)).setText(category.displayName);
            // A top-level path such as ["Games"] has depth 0 and gets one indent. A child such as
            // ["Games","Action"] has depth 1 and gets two indents.
            int depth = category.getCategoryPath().length - 1;
            int indent = getResources().getDimensionPixelSize(R.dimen.category_picker_indent);
            // Only the left padding is replaced; the other three sides keep the layout's values.
            view.setPadding(indent * (depth + 1), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            ((Checkable) view).setChecked(category.getKey().equals(selectedKey));
            // Rows are recycled, so the tag and listener are set on every bind.
            view.setTag(category);
            view.setOnClickListener(selectionListener);
            return view;
        }
    }
}
