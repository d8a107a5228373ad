package com.lorsatia.app.application.intelligence.view;

import android.content.Context;
import android.content.Intent;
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
 * Paywall of one intelligence list (type 0 top apps, 1 top publishers, 2 top usage), shown as a
 * feature intro. Message and button text come from PaywallMessageResolver for the list's metric;
 * the button opens the request form.
 */
public class IntPayWallActivity extends BaseActivity {
    private static final String TYPE_KEY = "com.lorsatia.app.PAY_WALL_TYPE";
    private static final String INTRO_KEY = "com.lorsatia.app.PAY_WALL_INTRO";

    /**
     * An intro can be put off with "Not now"; otherwise only the request button is offered.
     */
    public static Intent createIntent(Context context, boolean isIntro, int type) {
        Intent intent = new Intent(context, IntPayWallActivity.class);
        intent.putExtra(INTRO_KEY, isIntro);
        intent.putExtra(TYPE_KEY, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_int_pay_wall);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.int_pay_wall_title);
        applyTheme(0, toolbar, null);

        int type = getIntent().getIntExtra(TYPE_KEY, 0);
        // Top usage is sold by active users, the store lists by downloads.
        String metric = type == 2 ? "est_average_active_users" : "est_downloads";
        PaywallMessageResolver resolver = new PaywallMessageResolver(UserProfileModel.getInstance());
        int content = resolver.getMetricContentMessage(metric);
        int button = resolver.getMetricButtonText(metric);
        // 0: the account has the list's data, so there is nothing to sell.
        if (content == 0 || button == 0) {
            finish();
            return;
        }
        int title = type == 1 ? R.string.fragment_int_top_publishers
                : type == 2 ? R.string.fragment_int_top_usage : R.string.fragment_int_top_apps;
        ((TextView) findViewById(R.id.pay_wall_title)).setText(title);
        ((TextView) findViewById(R.id.pay_wall_content)).setText(content);
        Button requestButton = findViewById(R.id.pay_wall_button);
        requestButton.setText(button);
        requestButton.setOnClickListener(this::onRequestClick);
        View notNow = findViewById(R.id.pay_wall_not_now);
        notNow.setVisibility(getIntent().getBooleanExtra(INTRO_KEY, false) ? View.VISIBLE : View.GONE);
        notNow.setOnClickListener(v -> finish());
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
