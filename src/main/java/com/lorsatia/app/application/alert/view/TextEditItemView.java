/*
 * Shows a trigger-rule row whose value is typed in. onClick opens a dialog whose EditText is
 * prefilled with inputText and, if one is set, watched by the TextInputWatcher. Confirming with OK
 * stores the text with its commas removed and passes it to the listener. The status view is not
 * updated here; callers set it through setStatusViewText. setInputText should be called before the
 * first click, because the dialog uses the text and its length.
 */
package com.lorsatia.app.application.alert.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

import app.filter.input.TextInputWatcher;

public class TextEditItemView extends TriggerRuleItemView {
    public interface OnTextChangedListener {
        void onTextChanged(View sender, String newText);
    }

    private String inputText;
    private TextInputWatcher textWatcher;
    private OnTextChangedListener textChangedListener;

    public TextEditItemView(Context context) {
        super(context);
    }

    public TextEditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextEditItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void onTextConfirmed(EditText editText, DialogInterface dialog, int which) {
        // Commas are removed before the text is stored and reported: "1,000" becomes "1000", and
        // the next dialog opens with "1000".
        inputText = editText.getText().toString().replaceAll(",", "");
        dialog.dismiss();
        if (textChangedListener != null) {
            textChangedListener.onTextChanged(this, inputText);
        }
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        // The layout is inflated with no parent, because the dialog provides the container through
        // setView.
        View dialogView =  LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit, null);
        EditText editText = ButterKnife.findById(dialogView, R.id.edit);
        // The watcher is optional. When present, it is registered on this dialog's EditText and
        // attached to it.
        if (textWatcher != null) {
            editText.addTextChangedListener(textWatcher);
            textWatcher.attachTo(editText);
        }

        editText.setText(inputText);
        // The cursor is placed after the prefilled text, so typing continues at the end.
        editText.setSelection(inputText.length());

        // Only the OK button commits. Cancelling or pressing back leaves inputText and the
        // listener untouched.
        dialogBuilder
            .setView(dialogView)
            .setTitle(title)
            .setPositiveButton(R.string.OK, (dialog, which) -> onTextConfirmed(editText, dialog, which))
            .setCancelable(true)
            .show();
    }

    public void setInputText(String text) {
        this.inputText = text;
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public void setStatusViewText(String statusViewText) {
        mStatusView.setText(statusViewText);
    }

    public void setTextWatcher(TextInputWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }
}
