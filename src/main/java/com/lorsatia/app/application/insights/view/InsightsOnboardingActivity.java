/*
 * Shows a full-screen start screen for insights where the user can turn on insights push
 * notifications or skip them. Both buttons close the activity, and only the enable button changes
 * the stored setting. onStart marks the feature intro as shown each time the screen becomes
 * visible, whichever button is later tapped.
 */
package com.lorsatia.app.application.insights.view;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.application.insights.model.InsightsPushSettingModel;
import com.lorsatia.app.application.starter.model.FeatureIntroManager;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.view.BaseActivity;

/**
 * Insight module start screen
 */
public class InsightsOnboardingActivity extends BaseActivity {

    @Bind(R.id.btn_enable)
    TextView mEnableButton;
    @Bind(R.id.btn_not_now)
    TextView mNotNowButton;

    private InsightsPushSettingModel pushSettingModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppNavigator.enableFullscreen(this);
        setContentView(R.layout.activity_insights_onboarding);
        ButterKnife.bind(this);

        // Created after binding and used only by onPushEnable.
        pushSettingModel = new InsightsPushSettingModel(this);
    }

    @OnClick(R.id.btn_enable)
    void onPushEnable() {
        // Save setting status
        pushSettingModel.setEnabled(true);
        finish();
    }

    @OnClick(R.id.btn_not_now)
    void onPushNotNow() {
        // Skipping leaves the push setting unchanged.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FeatureIntroManager.setFeatureShown("feature_insights_push");
    }
}
