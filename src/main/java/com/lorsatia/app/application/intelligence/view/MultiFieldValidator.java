/*
 * Marks one EditText as valid only while every monitored EditText has text. Each monitored field
 * gets a TextWatcher that records whether the field is empty and reruns updateDrawable after each
 * edit. checkValid reports false as soon as any watcher's flag is set.
 */
package com.lorsatia.app.application.intelligence.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiFieldValidator extends EditTextValidator {

    private List<EmptyFieldWatcher> watchers;

    public MultiFieldValidator(List<EditText> monitor, EditText changeIcon, int validIcon, int invalidIcon, ValidityListener listener) {
        super(changeIcon, validIcon, invalidIcon, listener);

        watchers = new ArrayList<>();
        for (EditText monitoredEditText : monitor) {
            watchers.add(new EmptyFieldWatcher(monitoredEditText));
        }
        // Every watcher is registered before this first check, so the initial icon and listener
        // call reflect the fields' current text.
        updateDrawable();
    }

    public MultiFieldValidator(EditText editText, int validIcon, int invalidIcon, ValidityListener listener) {
        // Single-field form: the field monitors itself and shows its own icon.
        this(Collections.singletonList(editText), editText, validIcon, invalidIcon, listener);
    }

    @Override
    protected boolean checkValid() {
        // With an empty monitor list the loop never runs and the result stays true.
        boolean valid = true;
        for (EmptyFieldWatcher watcher : watchers) {
            if (watcher.empty) {
                valid = false;
                break;
            }
        }
        return valid;
    }

    private class EmptyFieldWatcher implements TextWatcher {

        public boolean empty;

        public EmptyFieldWatcher(EditText editText) {
            // The state is captured here because afterTextChanged fires only on later edits.
            empty = editText.getText().length() == 0;
            editText.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit, including one that leaves the emptiness unchanged, reruns the full check
            // and notifies the listener.
            empty = s.length() == 0;
            updateDrawable();
        }
    }
}
