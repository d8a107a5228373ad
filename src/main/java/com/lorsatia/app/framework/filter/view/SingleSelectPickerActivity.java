/*
 * Lets the user pick one option for a stored preference. onCreate reads the preferences file name,
 * key, finish flag, title and the label and code arrays from the launching intent, pairs each code
 * with its label, and hands them to a SingleSelectAdapter together with the currently stored code.
 * A choice comes back through onOptionSelected, which writes the code and sets RESULT_OK, closing
 * the screen only when the intent asked for that. The up button closes the screen without writing
 * anything.
 */
package com.lorsatia.app.framework.filter.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.filter.ui.SingleSelectAdapter;

/**
 * Full-screen list of options for one preference. The labels and codes come as parallel string
 * arrays; the chosen code is written under the selected key of the named preferences file.
 */
public class SingleSelectPickerActivity extends BaseActivity {

    private SharedPreferences preferences;
    private String selectedKey;
    private boolean finishOnChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_select_picker);

        // The file name and key both come from the intent, so the caller must supply them; the
        // value already stored under the key is what the adapter shows as chosen.
        preferences = getSharedPreferences(
                getIntent().getStringExtra("com.lorsatia.app.PREFERENCE_FILE_NAME"), Context.MODE_PRIVATE);
        selectedKey = getIntent().getStringExtra("com.lorsatia.app.SINGLE_SELECT_SELECTED_KEY");
        finishOnChange = getIntent().getBooleanExtra("com.lorsatia.app.PREFERENCE_FINISH_ON_CHANGE", false);

        setupToolbar();

        String[] items = getIntent().getStringArrayExtra("com.lorsatia.app.SINGLE_SELECT_PICKER_ITEMS_KEY");
        String[] codes = getIntent().getStringArrayExtra("com.lorsatia.app.SINGLE_SELECT_PICKER_CODES_KEY");
        // Without codes the labels themselves are stored.
        if (codes == null) {
            codes = items;
        }
        List<Pair<String, String>> options = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            // Each pair holds the code first and the label second, matched by index, so codes[i]
            // is the value stored for the label items[i].
            options.add(new Pair<>(codes[i], items[i]));
        }

        RecyclerView recyclerView = ButterKnife.findById(this, R.id.single_select_picker_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The current value is read once here and is null when nothing has been stored yet; later
        // picks are written by onOptionSelected, not read back into the adapter.
        recyclerView.setAdapter(new SingleSelectAdapter(this, preferences.getString(selectedKey, null), options));
    }

    private void setupToolbar() {
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            String title = getIntent().getStringExtra("com.lorsatia.app.TITLE_KEY");
            // A missing or empty title keeps the action bar's default title.
            if (!TextUtils.isEmpty(title)) {
                getSupportActionBar().setTitle(title);
            }
        }
        applyTheme(1, toolbar, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button writes nothing; the result stays whatever an earlier onOptionSelected
            // call set, if one ran.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the chosen code and, when the caller asked for it, closes with RESULT_OK.
     */
    public void onOptionSelected(String value) {
        // apply() writes to disk in the background, but the in-memory preferences hold the new
        // value as soon as it returns.
        preferences.edit().putString(selectedKey, value).apply();
        setResult(RESULT_OK);
        // Without the flag the screen stays open and each further pick overwrites the previous
        // one.
        if (finishOnChange) {
            finish();
        }
    }
}
