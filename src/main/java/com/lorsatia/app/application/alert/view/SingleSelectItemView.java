/*
 * Shows a trigger-rule row whose value is picked from a list. onClick opens a cancelable
 * single-choice dialog over choices with the current index checked. Picking an item closes the
 * dialog, shows the choice in the status view and tells the listener. Choices come from setChoices
 * or setChoicesRes, and they must be set before setSelected can show any text.
 */
package com.lorsatia.app.application.alert.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lorsatia.app.R;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectItemView extends TriggerRuleItemView {
    public interface OnSelectedChangedListener {
        void onSelected(View sender, int selectedIndex);
    }

    private List<String> choices;
    /**
     * An index of -1 means nothing is selected, and the dialog then opens with no item checked.
     */
    private int selectedIndex = -1;
    private OnSelectedChangedListener selectedChangedListener;

    public SingleSelectItemView(Context context) {
        super(context);
    }

    public SingleSelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleSelectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * which is the tapped position in choices. The listener receives it after the status text has
     * been updated.
     */
    private void onChoiceClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        setSelected(which);
        if (selectedChangedListener != null) {
            selectedChangedListener.onSelected(this, selectedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.AAAlertDialog_Gray);
        dialogBuilder
            .setSingleChoiceItems(choices.toArray(new String[choices.size()]),
                selectedIndex,
                (dialog, which) -> onChoiceClicked(dialog, which))
            .setTitle(title)
            .setCancelable(true)
            .show();
    }

    public void setChoices(List<String> choices) {
        this.choices = choices;
    }

    public void setChoicesRes(List<Integer> choicesRes) {
        // The list is replaced before the input is checked, so null or empty input leaves an empty
        // list rather than the old choices.
        choices = new ArrayList<>();
        if (choicesRes == null || choicesRes.isEmpty()) {
            return;
        }
        for (Integer res : choicesRes) {
            choices.add(getContext().getString(res));
        }
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        selectedChangedListener = listener;
    }

    public void setSelected(int index) {
        // The index is stored even when it is out of range or no choices exist, and only the
        // status text is skipped. For example, with 3 choices setSelected(3) stores 3 and leaves
        // the text unchanged.
        this.selectedIndex = index;
        if (choices == null || index < 0 || index >= choices.size()) {
            return;
        }
        mStatusView.setText(choices.get(this.selectedIndex));
    }

}
