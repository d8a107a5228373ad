/*
 * Edits a single alert trigger rule and returns it to the caller. onCreate reads the rule (or
 * none, when the caller is adding one) and the market flag from the intent, then builds a
 * TriggerRuleEditorHolder whose editor feeds the list adapter. Leaving by back or by the toolbar
 * home button turns the editor's state into a rule and sets it as an OK result, so both exits
 * count as a save.
 */
package com.lorsatia.app.application.alert.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule;
import com.lorsatia.app.framework.utils.ToolbarHelper;
import com.lorsatia.app.framework.view.BaseActivity;

import org.parceler.Parcels;

import triggerrule.TriggerRuleEditorHolder;

public class AlertTriggerRuleEditActivity extends BaseActivity {


    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private AlertTriggerRuleEditAdapter mEditAdapter;
    /**
     * Created in onCreate before setupRecyclerView, which needs its editor.
     */
    private TriggerRuleEditorHolder mPresenter;

    private void setupToolbar() {
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        ToolbarHelper.setupActionBar(this, R.string.title_activity_alert_add_event);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mEditAdapter = new AlertTriggerRuleEditAdapter();
        mEditAdapter.setDataSource(mPresenter.getEditor());
        mRecyclerView.setAdapter(mEditAdapter);
    }

    private void saveRuleResult() {
        AlertTriggerRule rule = mPresenter.getEditor().toRule();
        Intent intent = new Intent();
        intent.putExtra("com.lorsatia.app.ALERT_TRIGGER_RULE", Parcels.wrap(rule));
        // The result is set before the activity finishes, so both exits hand back RESULT_OK with
        // the edited rule, even if nothing changed.
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        saveRuleResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alert_edit);
        ButterKnife.bind(this);

        AlertTriggerRule rule = Parcels.unwrap(getIntent().getParcelableExtra("com.lorsatia.app.ALERT_TRIGGER_RULE"));
        // Defaults to false when the caller passes no market flag.
        boolean forMarket = getIntent().getBooleanExtra("com.lorsatia.app.ALERT_TRIGGER_RULE_FOR_MARKET", false);
        mPresenter = new TriggerRuleEditorHolder(rule, forMarket);

        setupToolbar();
        setupRecyclerView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Saved before finish, so the result reaches the caller the same way as on back.
            saveRuleResult();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
