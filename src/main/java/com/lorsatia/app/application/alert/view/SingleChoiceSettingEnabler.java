/*
 * Pairs an on/off switch with a radio group of options from a SingleChoiceViewModel. setViewModel
 * stores the model and rebuilds the group with inflateOptions. A toggle click writes the enabled
 * state back, and a radio check writes the selected index back. The radio group is visible only
 * while the switch is on. Views are bound in onFinishInflate, so setViewModel has to come after
 * inflation.
 */
package com.lorsatia.app.application.alert.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.CommonRadioGroup;
import com.lorsatia.app.framework.view.RadioLayout;

import alert.settings.SingleChoiceViewModel;

public class SingleChoiceSettingEnabler extends LinearLayout {
    @Bind(R.id.setting_radio_group)
    CommonRadioGroup mRadioGroup;
    @Bind(R.id.setting_toggle)
    View mSettingToggleArea;
    @Bind(R.id.setting_title)
    TextView mTitleView;
    @Bind(R.id.setting_switch)
    SwitchCompat mToggle;

    SingleChoiceViewModel viewModel;

    public SingleChoiceSettingEnabler(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * The check id equals the option's position in getChoices, because inflateOptions gives each
     * RadioLayout setCheckId(i).
     */
    private void onRadioChecked(CommonRadioGroup group, int index) {
        viewModel.setSelectedIndex(index);
    }

    public void inflateOptions(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        String[] choices = viewModel.getChoices();
        // Drop the previous listener and options before rebuilding the group.
        mRadioGroup.setOnCheckedChangeListener(null);
        mRadioGroup.removeAllViews();
        for (int i = 0; i < choices.length; i++) {
            // With 3 choices, the group's children are option, divider, option, divider, option.
            // Child positions therefore differ from choice positions, which is why each option
            // carries its own check id.
            RadioLayout radioLayout = (RadioLayout)inflater.inflate(R.layout.layout_single_choice_setting_enabler_item, mRadioGroup, false);
            radioLayout.setCheckId(i);
            radioLayout.setText(choices[i]);
            mRadioGroup.addView(radioLayout);

            if (i < choices.length - 1) {
                // not the last one -- append a divider
                View divider = inflater.inflate(R.layout.horizontal_divider, mRadioGroup, false);
                mRadioGroup.addView(divider);
            }
        }

        mTitleView.setText(viewModel.getTitle());
        // The stored index is checked while no listener is attached, so restoring the selection
        // does not write back into the model.
        mRadioGroup.check(viewModel.getSelectedIndex());
        mToggle.setChecked(viewModel.isEnabled());
        mRadioGroup.setVisibility(mToggle.isChecked() ? VISIBLE : GONE);
        // The listener is attached last, after the group is rebuilt and its state restored.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onRadioChecked(group, checkedId));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @OnClick(R.id.setting_toggle)
    public void onToggleClick(View v) {
        // Turning the switch off hides the group but leaves the model's selected index untouched,
        // because the index is written only while the switch is on.
        mToggle.toggle();
        mRadioGroup.setVisibility(mToggle.isChecked() ? VISIBLE : GONE);
        // nothing checked yet: select the first option
        if (mToggle.isChecked() && mRadioGroup.getCheckedId() == -1
            && mRadioGroup.getItemCount() > 0) {
            mRadioGroup.check(0);
        }
        viewModel.setEnabled(mToggle.isChecked());
        if (mToggle.isChecked()) {
            viewModel.setSelectedIndex(mRadioGroup.getCheckedId());
        }
    }

    public void setViewModel(SingleChoiceViewModel viewModel) {
        // A null model is ignored, so the view keeps its previous model and options.
        if (viewModel == null) {
            return;
        }

        this.viewModel = viewModel;
        inflateOptions(getContext());
    }

}
