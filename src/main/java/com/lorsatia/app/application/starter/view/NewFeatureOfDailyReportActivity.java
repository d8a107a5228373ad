/*
 * A full-screen screen that introduces daily reports and can write the user's choices to the
 * server. A tap on the instruction page either closes the screen or fades in the settings page.
 * There, choosing a push granularity reveals either the separate/aggregated email choice or the
 * finish button, depending on whether weekly reports are supported. Finish reads the current
 * report settings from the server, edits them in place and sends them back. Every uncancelled
 * outcome of that exchange ends in close(). shouldForward decides whether closing opens
 * MainActivity and whether back presses are ignored. The calls and the dialog are kept in fields
 * so that onDestroy can cancel and dismiss them.
 */
package com.lorsatia.app.application.starter.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.ReportSettingList;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.MarketReportSupport;
import com.lorsatia.app.framework.view.BaseActivity;

import app.network.ServiceFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.lorsatia.app.application.analytics.api.SummaryReportService;

public class NewFeatureOfDailyReportActivity extends BaseActivity {
    @Bind(R.id.rootview) LinearLayout mRootView;

    @Bind(R.id.page_instruction) LinearLayout mPageInstruction;
    @Bind(R.id.page_setting) View mPageSetting;
    @Bind(R.id.setting_granularity_group) RadioGroup mGranularityGroup;
    @Bind(R.id.setting_sep_agg_section) LinearLayout mSepAggSection;
    @Bind(R.id.setting_sep_agg_group) RadioGroup mSepAggGroup;
    @Bind(R.id.text_sep_agg_ins) TextView mTextSepAggIns;
    @Bind(R.id.btn_not_setup) TextView mBtnNotSetup;
    @Bind(R.id.btn_finish) TextView mBtnFinish;

    @Bind(R.id.page_no_setting) LinearLayout mPageNoSetting;
    @Bind(R.id.btn_not_setting_ok) TextView mBtnNoSettingOK;

    /**
     * Both calls are kept so that onDestroy can cancel them. A cancelled call reaches onFailure,
     * which then returns without showing a toast or closing.
     */
    private Call<ReportSettingList.SettingContainer> settingsCall;
    private Call<Void> uploadCall;
    /**
     * This dialog is only dismissed in onDestroy, which follows the finish() that close() calls.
     */
    private ProgressDialog progressDialog;

    /**
     * Read from the "com.lorsatia.app.SHOULD_FORWARD" intent extra (default false) and kept across
     * recreation through saved state. When true, close() forwards to MainActivity and back presses
     * are ignored.
     */
    private boolean shouldForward;

    /**
     * Runs two requests one after the other: a GET of the current settings, then a PUT of the same
     * edited container. The second request is only started from inside the first one's success
     * callback.
     */
    private void uploadSettings() {
        // The arguments are no title, indeterminate and not cancelable, so the user cannot dismiss
        // the dialog while the requests run.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.dialog_report_upload_setting), true, false);

        final SummaryReportService settingsService = ServiceFactory.createPrimaryService(SummaryReportService.class);
        settingsCall = settingsService.getSettings();
        settingsCall.enqueue(new Callback<ReportSettingList.SettingContainer>() {
            @Override
            public void onResponse(Call<ReportSettingList.SettingContainer> call, Response<ReportSettingList.SettingContainer> response) {
                if (response.isSuccessful()) {
                    ReportSettingList.SettingContainer settings = response.body();
                    // If the body or any nested level is null, control falls through to the error
                    // toast and close() below.
                    if (settings != null && settings.mSettings != null && settings.mSettings.mReportSettings != null) {
                        ReportSettingList.ReportSetting pushSetting = settings.mSettings.mReportSettings.getPushSetting();
                        ReportSettingList.ReportSetting emailSetting = settings.mSettings.mReportSettings.getEmailSetting();

                        // Turn on push notifications...
                        pushSetting.setEnabled(true);

                        // Use the new sep-agg setting to override the current email setting if any:
                        int checkedId = mSepAggGroup.getCheckedRadioButtonId();
                        // When no separate/aggregate button is checked, getCheckedRadioButtonId
                        // returns -1 and the server's existing aggregated value is kept. This
                        // happens, for example, when weekly reports are unsupported and that
                        // section was never shown.
                        switch (checkedId) {
                            case R.id.setting_aggregate_button:
                                emailSetting.setAggregated(true);
                                break;
                            case R.id.setting_separate_button:
                                emailSetting.setAggregated(false);
                                break;
                            default:
                                break;
                        }

                        // Push granularity always comes from the UI selection.
                        ReportSettingList.ReportGranularity granularity = new ReportSettingList.ReportGranularity();
                        int granularityId = mGranularityGroup.getCheckedRadioButtonId();
                        // The finish button only becomes visible after a granularity change, so
                        // one of these cases normally matches. If neither matches, the new
                        // granularity has no flag set.
                        switch (granularityId) {
                            case R.id.setting_granularity_daily:
                                granularity.setDaily(true);
                                break;
                            case R.id.setting_granularity_weekly:
                                granularity.setWeekly(true);
                                break;
                            default:
                                break;
                        }
                        pushSetting.setGranularity(granularity);

                        // Fall back to daily when the email granularity is missing.
                        if (!emailSetting.isGranularitySet()) {
                            emailSetting.setGranularity(ReportSettingList.ReportGranularity.fromString("daily"));
                        }

                        AnalyticsTracker.trackPushAndEmailSettings(NewFeatureOfDailyReportActivity.this, settings.mSettings.mReportSettings, false);

                        // The container that was fetched is sent back after being changed in
                        // place, reusing the same service instance.
                        uploadCall = settingsService.setSettings(settings);
                        uploadCall.enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (!response.isSuccessful()) {
                                    showNetworkError();
                                }
                                // The screen closes whether or not the upload succeeded; a failure
                                // only adds the toast.
                                close();
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                if (call.isCanceled()) {
                                    return;
                                }
                                showNetworkError();
                                close();
                            }
                        });
                        // Returning here keeps the successful-read path from reaching the error
                        // toast below.
                        return;
                    }
                }
                showNetworkError();
                close();
            }

            @Override
            public void onFailure(Call<ReportSettingList.SettingContainer> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                showNetworkError();
                close();
            }
        });
    }

    /**
     * Attaches the handlers that move the user through the instruction page, the settings page and
     * the no-setting page. It reads the bound fields, so it must run after ButterKnife.bind.
     */
    private void bindListeners() {
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener removes itself so that a second tap cannot close the screen twice
                // or repeat the page transition.
                mRootView.setOnClickListener(null);
                // The settings page is shown only when shouldForward is true and daily reports are
                // supported. For example, when shouldForward is false, a tap closes the screen at
                // once.
                if (!shouldForward || !MarketReportSupport.isDailyReportSupported()) {
                    close();
                } else {
                    hideView(mPageInstruction);
                    showView(mPageSetting);
                }
            }
        });

        mGranularityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reveal sections progressively.
                if (mSepAggSection.getVisibility() == View.VISIBLE || mBtnFinish.getVisibility() == View.VISIBLE) {
                    return;
                }

                if (MarketReportSupport.isWeeklyReportSupported()) {
                    showView(mSepAggSection);
                } else {
                    // When weekly reports are unsupported, there is no email choice to make, so
                    // the not-now button is swapped for finish straight away.
                    mBtnNotSetup.setVisibility(View.GONE);
                    showView(mBtnFinish);
                }
            }
        });

        mSepAggGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first separate/aggregate choice swaps the not-now button for finish. Later
                // choices only update the explanation text.
                if (mBtnFinish.getVisibility() != View.VISIBLE) {
                    mBtnNotSetup.setVisibility(View.GONE);
                    showView(mBtnFinish);
                }

                switch (checkedId) {
                    case R.id.setting_separate_button:
                        mTextSepAggIns.setText(getString(R.string.new_feature_setting_ins_separate));
                        break;
                    case R.id.setting_aggregate_button:
                        mTextSepAggIns.setText(getString(R.string.new_feature_setting_ins_aggregate));
                        break;
                    default:
                        break;
                }
            }
        });

        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadSettings();
            }
        });

        // Declining leads to a page whose OK button closes the screen without any request.
        mBtnNotSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView(mPageSetting);
                showView(mPageNoSetting);
            }
        });

        mBtnNoSettingOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void showNetworkError() {
        Toast.makeText(this, R.string.check_network_promotion, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens MainActivity first when forwarding, so that finishing this screen does not leave the
     * user with nothing to return to.
     */
    private void close() {
        if (shouldForward) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * Alpha is set to 0 before the view becomes visible, so it fades in from transparent over 400
     * ms. Passing a null listener clears one left by an earlier hideView on the same view's
     * animator, which would otherwise set the view to GONE when this fade ends.
     */
    private void showView(final View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1f)
                .setDuration(400)
                .setListener(null);
    }

    /**
     * Fades the view out over 400 ms and sets it to GONE only when the fade ends, so it stops
     * taking layout space only after it has become invisible.
     */
    private void hideView(final View view) {
        view.animate()
                .alpha(0f)
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // While forwarding, back presses do nothing, so the only ways out are the buttons and the
        // root tap.
        if (!shouldForward) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppNavigator.enterFullscreen(this);
        setContentView(R.layout.activity_new_feature_of_daily_report);
        // Fields must be bound before bindListeners runs, because the listeners are set on these
        // views.
        ButterKnife.bind(this);
        bindListeners();
        // A saved value takes precedence over the intent extra, so the flag survives recreation.
        if (savedInstanceState != null) {
            shouldForward = savedInstanceState.getBoolean("com.lorsatia.app.SHOULD_FORWARD");
        } else {
            shouldForward = getIntent().getBooleanExtra("com.lorsatia.app.SHOULD_FORWARD", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so that it does not outlive its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (uploadCall != null) {
            uploadCall.cancel();
        }
        if (settingsCall != null) {
            settingsCall.cancel();
        }
        // Views are unbound last, after both calls are cancelled, so no callback can still reach
        // the nulled fields.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreenView(this, getClass().getSimpleName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("com.lorsatia.app.SHOULD_FORWARD", shouldForward);
    }
}
