/*
 * Settings screen with one checkbox for limiting cellular use. The checkbox starts from the value
 * in CellularSettings and can be toggled directly or through onCheckboxClick. The toolbar's up
 * arrow finishes the activity.
 */
package com.lorsatia.app.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsatia.app.R;
import com.lorsatia.app.util.CellularSettings;
import com.lorsatia.app.util.FontHelper;
import com.lorsatia.app.util.ToolbarStyler;

public class LimitCellularSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_cellular_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarStyler.style(this, toolbar);


        FontHelper.applyFont(this, (TextView) findViewById(R.id.settings_limit_cellular_text), FontHelper.LABEL_FONT);
        FontHelper.applyFont(this, (TextView) findViewById(R.id.settings_limit_cellular_tip), FontHelper.LABEL_FONT);
        CheckBox checkBox = (CheckBox) findViewById(R.id.settings_limit_cellular_checkbox);

        // The listener is attached before the stored value is applied, so the setChecked call
        // below reaches it whenever the stored value differs from the checkbox's current state.
        checkBox.setOnCheckedChangeListener(new CellularCheckListener(this));
        checkBox.setChecked(CellularSettings.isCellularLimited());
        
    }

    @Override
    public void onStart() {
        super.onStart();
        com.google.a.c.a.m.a((Context) this).a(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        com.google.a.c.a.m.a((Context) this).b(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Finishes on the up arrow but still falls through to super, whose return value is
            // returned for every item.
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ignores the passed view and looks the checkbox up by id before inverting it. The inversion
     * goes through setChecked, so the attached CellularCheckListener sees the change.
     */
    public void onCheckboxClick(View checkBox) {
        CheckBox checkBox1 = (CheckBox) findViewById(R.id.settings_limit_cellular_checkbox);
        checkBox1.setChecked(!checkBox1.isChecked());
    }

    private void onCheckboxClick(boolean z) {
        // Writes the flag straight to CellularSettings without touching the checkbox.
        CellularSettings.setCellularLimited(z);
    }
    
}
