/*
 * Abstract base that shows a right-side valid or invalid icon on one EditText, based on the
 * subclass's checkValid result, and reports each result to an optional listener. Subclasses call
 * updateDrawable whenever their inputs change, and isValid returns the value from the last check.
 */
package com.lorsatia.app.application.intelligence.view;

import android.widget.EditText;

public abstract class EditTextValidator {

    protected boolean valid;

    protected EditText editText;

    protected int validIcon;
    protected int invalidIcon;

    protected ValidityListener listener;

    public EditTextValidator(EditText editText, int validIcon, int invalidIcon, ValidityListener listener) {
        this.editText = editText;
        this.validIcon = validIcon;
        this.invalidIcon = invalidIcon;
        this.listener = listener;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onValidityChanged(valid);
        }
    }

    protected void updateDrawable() {
        // This line assigns valid and branches on it in one step, so notifyListener and isValid
        // see the fresh result.
        if (valid = checkValid()) {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, validIcon, 0);
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, invalidIcon, 0);
        }
        notifyListener();
    }

    protected abstract boolean checkValid();

    public boolean isValid() {
        return valid;
    }

    public interface ValidityListener {

        void onValidityChanged(boolean validity);
    }

}
