/*
 * Shows the supported languages as a single-choice list and, when a different one is picked, saves
 * and applies it, then restarts MainActivity in a fresh task. The code of the language selected on
 * entry is read once in onCreate and handed to the click handler for the comparison.
 */
package com.lorsatia.app.application.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.lorsatia.app.R;
import com.lorsatia.app.application.starter.view.MainActivity;
import com.lorsatia.app.framework.utils.LanguageUtils;
import com.lorsatia.app.framework.utils.ToolbarHelper;
import com.lorsatia.app.framework.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the supported languages with the selected one checked. Picking another saves it and
 * opens the main screen again on the settings item, so every screen is rebuilt in that language
 * (BaseActivity applies it and reloads the metadata names).
 */
public class LanguagePickerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_picker);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ToolbarHelper.setupActionBar(this, R.string.language);

        List<String> names = new ArrayList<>();
        String selectedCode = LanguageUtils.findSelectedLanguage(this).code;
        // Stays 0, the first entry, if the selected code matches no supported language.
        int selectedPosition = 0;
        for (int i = 0; i < LanguageUtils.SUPPORTED_LANGUAGES.size(); i++) {
            LanguageUtils.LanguageOption option = LanguageUtils.SUPPORTED_LANGUAGES.get(i);
            names.add(option.displayName);
            if (option.code.equals(selectedCode)) {
                selectedPosition = i;
            }
        }

        ListView listView = (ListView) findViewById(R.id.language_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        listView.setItemChecked(selectedPosition, true);
        // selectedCode is the value from when the screen opened, so picking the language that was
        // already active only closes the screen.
        listView.setOnItemClickListener((parent, view, position, id) -> onLanguagePicked(position, selectedCode));
    }

    private void onLanguagePicked(int position, String selectedCode) {
        LanguageUtils.LanguageOption option = LanguageUtils.SUPPORTED_LANGUAGES.get(position);
        // For a new language the choice is saved and applied, then MainActivity is started with
        // NEW_TASK and CLEAR_TASK, dropping every activity built in the old language; the new one
        // opens on the drawer item given in the extra.
        if (!option.code.equals(selectedCode)) {
            LanguageUtils.saveLanguage(this, option.code);
            LanguageUtils.applyLanguage(this, option.code);
            // 8 is the settings item of MainActivity's drawer.
            startActivity(new Intent(this, MainActivity.class)
                    .putExtra("com.lorsatia.app.CURRENT_SELECTION", 8)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button only closes the picker and leaves the language unchanged.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
