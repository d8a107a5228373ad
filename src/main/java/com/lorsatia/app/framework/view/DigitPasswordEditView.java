/*
 * Collects a four-digit passcode and shows one masked character per entered digit in four
 * TextViews, with no EditText. The keyboard edits through a BaseInputConnection whose editable is
 * passcodeEditable, an Editable backed by the passcode string. Every edit method funnels into its
 * five-argument replace, which rejects a result longer than four or containing a non-digit, then
 * stores it, redraws the boxes and notifies the listener at four digits. Hardware keys go through
 * onKeyDown: delete trims one digit, and other keys go to a DigitsKeyListener against the same
 * editable.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorsatia.app.R;

public class DigitPasswordEditView extends FrameLayout {
    private TextView[] passcodeBoxes;

    private String passcode;
    private DigitsKeyListener digitsKeyListener;
    /**
     * Only the text, the length and the selection reflect real state. Span, filter and clear-span
     * calls do nothing, and the selection is reported at the end of the passcode.
     */
    private Editable passcodeEditable = new Editable() {
        @Override
        public Editable replace(int st, int en, CharSequence source,
                                int start, int end) {
            // The start and end arguments of source are not used. The edit is built on a copy, and
            // passcode changes only if the whole result passes both checks below.
            StringBuilder sb = new StringBuilder(passcode);
            if (source == null) {
                source = "";
            }
            // Only the first character of the new text is taken.
            sb.replace(st, en, (source.length() > 1 ? source.subSequence(0, 1) : source).toString());

            // For example, "1234" plus an inserted "5" gives length 5, so the edit is dropped and
            // the passcode stays "1234".
            if (sb.length() > 4) {
                return this;
            }

            // A single non-digit anywhere rejects the whole edit, for example inserting "a" after
            // "12" leaves "12".
            for (int i = 0; i < sb.length(); i++) {
                if (!Character.isDigit(sb.charAt(i))) {
                    return  this;
                }
            }

            passcode = sb.toString();
            refreshBoxes();

            // Results over four are rejected, so this fires at exactly four digits, and again on
            // any later edit that still leaves four.
            if (DigitPasswordEditView.this.inputListener != null && passcode.length() >= 4) {
                DigitPasswordEditView.this.inputListener.onPasswordEntered(passcode);
            }
            return this;
        }

        @Override
        public Editable replace(int st, int en, CharSequence source) {
            return replace(st, en, source, 0, source.length());
        }

        @Override
        public Editable insert(int where, CharSequence source, int start, int end) {
            return replace(where, where, source, start, end);
        }

        @Override
        public Editable insert(int where, CharSequence source) {
            return replace(where, where, source, 0, source.length());
        }

        @Override
        public Editable delete(int st, int en) {
            // Deletions go through replace with empty text, so they get the same checks and redraw
            // as inserts.
            return replace(st, en, "", 0, 0);
        }

        @Override
        public Editable append(CharSequence text) {
            return replace(length(), length(), text, 0, text.length());
        }

        @Override
        public Editable append(CharSequence text, int start, int end) {
            return replace(length(), length(), text, start, end);
        }

        @Override
        public Editable append(char text) {
            return append(String.valueOf(text));
        }

        @Override
        public void clear() {
            // clear empties the passcode through replace, which also redraws the boxes.
            replace(0, length(), "", 0, 0);
        }

        @Override
        public void clearSpans() {
        }

        @Override
        public void setFilters(InputFilter[] filters) {
        }

        @Override
        public InputFilter[] getFilters() {
            return new InputFilter[0];
        }

        @Override
        public char charAt(int index) {
            return passcode.charAt(index);
        }

        @Override
        public int length() {
            return passcode.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return null;
        }

        @Override
        public int nextSpanTransition(int start, int limit, Class type) {
            return 0;
        }


        @Override
        public int getSpanStart(Object what) {
            // Start and end both equal the passcode length, so the input connection places the
            // cursor after the last digit and inserts or deletes there.
            if (what == Selection.SELECTION_START) {
                return passcode.length();
            } else if (what == Selection.SELECTION_END) {
                return passcode.length();
            }
            return -1;
        }

        @Override
        public <T> T[] getSpans(int queryStart, int queryEnd, Class<T> kind) {
            // Only a query for the selection markers at the end position is answered. Every other
            // query returns null.
            if ((kind.isInstance(Selection.SELECTION_START)
                    || kind.isInstance(Selection.SELECTION_END))
                    && queryStart == queryEnd && queryEnd == passcode.length()) {
                return (T[]) new Object[] {
                        Selection.SELECTION_START,
                        Selection.SELECTION_END
                };
            }

            return null;
        }

        @Override
        public int getSpanEnd(Object what) {
            if (what == Selection.SELECTION_START) {
                return passcode.length();
            } else if (what == Selection.SELECTION_END) {
                return passcode.length();
            }
            return -1;
        }

        @Override
        public int getSpanFlags(Object what) {
            if (what == Selection.SELECTION_START || what == Selection.SELECTION_END) {
                return 546;
            }
            return 0;
        }

        @Override
        public void getChars(int start, int end, char[] dest, int destoff) {
            passcode.getChars(start, end, dest, destoff);
        }

        @Override
        public void setSpan(Object what, int start, int end, int flags) {
        }

        @Override
        public void removeSpan(Object what) {
        }
    };

    private OnPasswordInputListener inputListener;

    public interface OnPasswordInputListener {
        void onPasswordEntered(CharSequence password);
    }

    public DigitPasswordEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DigitPasswordEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        passcode = "";
        // Attaching to this view makes the four box views children of it, and the ids must exist
        // in digit_passcode_edit_view's layout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.digit_password_edit_view, this, true);
        passcodeBoxes = new TextView[4];
        passcodeBoxes[0] = (TextView) rootView.findViewById(R.id.set_passcode_box1);
        passcodeBoxes[1] = (TextView) rootView.findViewById(R.id.set_passcode_box2);
        passcodeBoxes[2] = (TextView) rootView.findViewById(R.id.set_passcode_box3);
        passcodeBoxes[3] = (TextView) rootView.findViewById(R.id.set_passcode_box4);
        digitsKeyListener = new DigitsKeyListener();
        // Focus in touch mode lets the requestFocus in onTouchEvent succeed, so the view can get
        // key events and an input connection.
        setFocusable(true);
        setFocusableInTouchMode(true);
        refreshBoxes();
    }

    private void refreshBoxes() {
        // The first passcode-length boxes show the mask character and the rest are blank. For
        // example, "12" masks boxes 0 and 1 and clears 2 and 3.
        int index = passcode.length();
        for (int i = 0; i < 4; i ++) {
            if (i < index) {
                passcodeBoxes[i].setText(getResources().getString(R.string.digit_passcode_char));
            } else {
                passcodeBoxes[i].setText("");
            }
        }
    }

    /**
     * Clearing resets the boxes without calling the listener.
     */
    public void clearPasscode() {
        passcode = "";
        refreshBoxes();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        // A number input class asks the soft keyboard for a numeric layout, and IME_ACTION_NONE
        // requests no action key.
        outAttrs.inputType = EditorInfo.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_NONE;
        // Passing true makes the connection a full editor. Text it commits or deletes is applied
        // to the Editable from getEditable, so it reaches passcodeEditable.replace.
        return new BaseInputConnection(this, true) {
            @Override
            public Editable getEditable()
            {
                return passcodeEditable;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delete is handled here without the editable, removing at most one digit. It is consumed
        // even when the passcode is already empty, and it never notifies the listener.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            if (passcode.length() >= 1) {
                passcode = passcode.substring(0, passcode.length() - 1);
            }
            refreshBoxes();
            return true;
        } else if (digitsKeyListener.onKeyDown(this, passcodeEditable, keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any touch takes the focus, opens the soft keyboard and consumes the event.
        requestFocus();
        imm.showSoftInput(this, 0);
        return true;
    }

    public void setOnPasswordInputListener(OnPasswordInputListener inputListener) {
        this.inputListener = inputListener;
    }
}
