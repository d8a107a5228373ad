package app.filter.input;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a value field to whole numbers: the attached field gets a number keyboard without a
 * decimal point, and any other character typed or pasted is removed.
 */
public class TextInputWatcher implements TextWatcher {

    public void attachTo(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removing a character calls this again, so one character goes per pass.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                s.delete(i, i + 1);
                return;
            }
        }
    }
}
