/*
 * Shows a four-box digit passcode entry whose boxes fill in as digits are typed. Touching the view
 * focuses it and opens the soft keyboard, and onCreateInputConnection gives the keyboard a numeric
 * PasswordInputConnection bound to this view. Delete keys trim the passcode here; other keys go to
 * a DigitsKeyListener that edits the PasswordEditable. After any change, updateBoxes redraws the
 * boxes from the passcode length. passcode and inputListener are package-private, so other classes
 * in this package can read and change them directly.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorsatia.app.R;

public class DigitPasswordEditView extends FrameLayout {
    /**
     * Holds the four boxes in display order; updateBoxes fills box i only while i is less than the
     * passcode length.
     */
    private TextView[] passcodeBoxes;
    String passcode;
    OnPasswordInputListener inputListener;

    /**
     * The Editable that keyListener edits in onKeyDown; it is built around this view, so typed
     * digits go through PasswordEditable rather than a text field.
     */
    Editable editable = new PasswordEditable(this);
    private DigitsKeyListener keyListener;

    public DigitPasswordEditView(Context context) {
        super(context);
        initView(context);
    }

    public DigitPasswordEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DigitPasswordEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setOnPasswordInputListener(OnPasswordInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public interface OnPasswordInputListener {
        void onPasswordInput(CharSequence password);
    }

    /*
    * Reset the passcode edit text box.
    */
    public void clearPasscode() {
        passcode = "";
        updateBoxes();
    }

    private void initView(Context context) {
        passcode = "";

        View root = LayoutInflater.from(context).inflate(R.layout.digit_password_edit_view, this, true);

        // The box count of four is fixed both here and in the updateBoxes loop, so changing one
        // means changing the other.
        passcodeBoxes = new TextView[4];
        passcodeBoxes[0] = (TextView)root.findViewById(R.id.set_passcode_box1);
        passcodeBoxes[1] = (TextView)root.findViewById(R.id.set_passcode_box2);
        passcodeBoxes[2] = (TextView)root.findViewById(R.id.set_passcode_box3);
        passcodeBoxes[3] = (TextView)root.findViewById(R.id.set_passcode_box4);

        keyListener = new DigitsKeyListener();

        // Focus in touch mode lets requestFocus in onTouchEvent succeed, so the view can take key
        // events and an input connection.
        setFocusable(true);
        setFocusableInTouchMode(true);

        updateBoxes();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager mgr = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Any touch takes the focus, opens the soft keyboard, and the event is always consumed.
        requestFocus();
        mgr.showSoftInput(this, 0);
        return true;
    }

    final void updateBoxes() {
        int passcodeLength = passcode.length();

        // For example, with passcode "12", boxes 0 and 1 show the digit_passcode_char string and
        // boxes 2 and 3 are cleared; a passcode longer than four still fills only four boxes.
        for (int i = 0; i < 4; ++i) {
            if (i < passcodeLength) {
                passcodeBoxes[i].setText(getResources().getString(R.string.digit_passcode_char));
            } else {
                passcodeBoxes[i].setText("");
            }
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks the input method for a number keyboard with no action button.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_NONE;
        return new PasswordInputConnection(this, this, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Delete on an empty passcode changes nothing but still redraws and counts as handled, so
        // it never reaches super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            if (passcode.length() >= 1) {
                passcode = passcode.substring(0, passcode.length() - 1);
            }

            updateBoxes();
            handled = true;
        } else if (keyListener.onKeyDown(this, editable, keyCode, event)) {
            handled = true;
        } else {
            // Let super.onKeyDown handle it.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
