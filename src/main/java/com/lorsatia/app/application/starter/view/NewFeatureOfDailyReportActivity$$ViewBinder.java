/*
 * Connects each view that NewFeatureOfDailyReportActivity uses to its field, and disconnects them
 * again. bind resolves eleven ids inside the source in a fixed order, and Butter Knife's
 * findRequiredView throws if any id is absent. castView then converts the view to the declared
 * field type, and the quoted field name is only used in the error message. unbind nulls every
 * bound field. The activity calls it through ButterKnife.unbind in onDestroy, after it has
 * cancelled its network calls, so the activity stops holding views once it is torn down.
 */
package com.lorsatia.app.application.starter.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class NewFeatureOfDailyReportActivity$$ViewBinder<T extends NewFeatureOfDailyReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootview, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.rootview, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.page_instruction, "field 'mPageInstruction'");
    target.mPageInstruction = finder.castView(view, R.id.page_instruction, "field 'mPageInstruction'");
    view = finder.findRequiredView(source, R.id.page_setting, "field 'mPageSetting'");
    // mPageSetting is declared as a plain View, so the found view is assigned directly without
    // castView.
    target.mPageSetting = view;
    view = finder.findRequiredView(source, R.id.setting_granularity_group, "field 'mGranularityGroup'");
    target.mGranularityGroup = finder.castView(view, R.id.setting_granularity_group, "field 'mGranularityGroup'");
    view = finder.findRequiredView(source, R.id.setting_sep_agg_section, "field 'mSepAggSection'");
    target.mSepAggSection = finder.castView(view, R.id.setting_sep_agg_section, "field 'mSepAggSection'");
    view = finder.findRequiredView(source, R.id.setting_sep_agg_group, "field 'mSepAggGroup'");
    target.mSepAggGroup = finder.castView(view, R.id.setting_sep_agg_group, "field 'mSepAggGroup'");
    view = finder.findRequiredView(source, R.id.text_sep_agg_ins, "field 'mTextSepAggIns'");
    target.mTextSepAggIns = finder.castView(view, R.id.text_sep_agg_ins, "field 'mTextSepAggIns'");
    view = finder.findRequiredView(source, R.id.btn_not_setup, "field 'mBtnNotSetup'");
    target.mBtnNotSetup = finder.castView(view, R.id.btn_not_setup, "field 'mBtnNotSetup'");
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'mBtnFinish'");
    target.mBtnFinish = finder.castView(view, R.id.btn_finish, "field 'mBtnFinish'");
    view = finder.findRequiredView(source, R.id.page_no_setting, "field 'mPageNoSetting'");
    target.mPageNoSetting = finder.castView(view, R.id.page_no_setting, "field 'mPageNoSetting'");
    view = finder.findRequiredView(source, R.id.btn_not_setting_ok, "field 'mBtnNoSettingOK'");
    target.mBtnNoSettingOK = finder.castView(view, R.id.btn_not_setting_ok, "field 'mBtnNoSettingOK'");
  }

  /**
   * Clears the same eleven fields that bind sets. Any field added to bind must also be nulled
   * here.
   */
  @Override public void unbind(T target) {
    target.mRootView = null;
    target.mPageInstruction = null;
    target.mPageSetting = null;
    target.mGranularityGroup = null;
    target.mSepAggSection = null;
    target.mSepAggGroup = null;
    target.mTextSepAggIns = null;
    target.mBtnNotSetup = null;
    target.mBtnFinish = null;
    target.mPageNoSetting = null;
    target.mBtnNoSettingOK = null;
  }
}
