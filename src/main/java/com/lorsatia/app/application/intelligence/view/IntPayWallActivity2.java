package com.lorsatia.app.application.intelligence.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.view.BaseActivity;

import app.intelligence.topcharts.PaywallMessageResolver;

/**
 * Paywall for a feature or a metric the account lacks (extras PAY_WALL_FEATURE or
 * PAY_WALL_METRIC, see PaywallMessageResolver.createPaywallIntent). Its message and button text
 * are those the resolver gives for the account; the button opens the request form.
 */
public class IntPayWallActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_int_pay_wall);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.int_pay_wall_title);
        applyTheme(0, toolbar, null);

        String feature = getIntent().getStringExtra("com.lorsatia.app.PAY_WALL_FEATURE");
        String metric = getIntent().getStringExtra("com.lorsatia.app.PAY_WALL_METRIC");
        PaywallMessageResolver resolver = new PaywallMessageResolver(UserProfileModel.getInstance());
        // The metric is checked when given, the feature otherwise.
        int content = metric != null ? resolver.getMetricContentMessage(metric) : resolver.getFeatureContentMessage(feature);
        int button = metric != null ? resolver.getMetricButtonText(metric) : resolver.getFeatureButtonText(feature);
        // 0: the account has it, so there is nothing to sell.
        if (content == 0 || button == 0) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.pay_wall_content)).setText(content);
        Button requestButton = findViewById(R.id.pay_wall_button);
        requestButton.setText(button);
        requestButton.setOnClickListener(this::onRequestClick);
        findViewById(R.id.pay_wall_title).setVisibility(View.GONE);
        findViewById(R.id.pay_wall_not_now).setOnClickListener(v -> finish());
    }

    /**
     * Accounts without access ask for it; the others ask about an upgrade (as in PaywallView).
     */
    private void onRequestClick(View v) {
        if (UserProfileModel.getInstance().isNotGrantedUser()) {
            AppNavigator.openIntRequestDemo(this);
        } else {
            AppNavigator.openIntRequestDemoDisabled(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
