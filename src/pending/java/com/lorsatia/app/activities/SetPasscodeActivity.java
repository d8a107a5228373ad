package com.lorsatia.app.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.UserSettings;
import com.lorsatia.app.view.DigitPasswordEditView;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * New Passcode activity
 */
public class SetPasscodeActivity extends BaseActivity implements DigitPasswordEditView.OnPasswordInputListener {
    @Bind(R.id.set_passcode_info_text)
    TextView mInfoTextView;
    @Bind(R.id.set_passcode_info_text_bottom)
    TextView mBottomInfoTextView;
    @Bind(R.id.set_passcode_edit)
    DigitPasswordEditView mEditView;
    String passcodeToConfirm = null;
    private UserSettings prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_passcode);
        ButterKnife.bind(this);
        prefs = UserSettings.getInstance();
        prefs.setInForeground(false);

        if(!prefs.isPasscodeHashed() && prefs.hasPasscode()) {
            savePasscode(prefs.getPasscode());
        }

        mInfoTextView.setText(getResources().getString(R.string.passcode_set_screen_default_text));
        if (prefs.getPasscodeAttempts() < 0) {
            prefs.setPasscodeAttempts(5);
        }

        FontUtils.applyRegularFont(mInfoTextView);
        FontUtils.applyRegularFont(mBottomInfoTextView);
        FontUtils.applyRegularFont((TextView)findViewById(R.id.setting_touch_id_or));
        FontUtils.applyRegularFont((TextView)findViewById(R.id.set_passcode_title));
        mEditView.setOnPasswordInputListener(this);
    }

    // Reset the prompt when a passcode is set.
    @Override
    public void onStop() {
        super.onStop();
        if(UserSettings.getInstance().hasPasscode()) {
            mInfoTextView.setTextColor(ContextCompat.getColor(this, R.color.main_fg_text_color));
            mInfoTextView.setText(getResources().getString(R.string.settings_passcode_enter_to_proceed));
            mBottomInfoTextView.setVisibility(View.GONE);
            setResult(RESULT_CANCELED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    final void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    private void savePasscode(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            String hashedData = new String(md.digest(input.getBytes(Charset.defaultCharset())), Charset.defaultCharset());
            prefs.setPasscode(hashedData);
            prefs.markPasscodeHashed();
        } catch (NoSuchAlgorithmException e) {
            Log.v("LorsaTia","No such algorithm, save right away.");
            prefs.setPasscode(input);
        }
    }

    @Override
    public void onPasswordInput(CharSequence s) {
        String input = s.toString();
        if (passcodeToConfirm != null) {
            if (passcodeToConfirm.equals(input)) {
                new PasscodeConfirmedTimer(this, 300L, 300L).start();
            } else {
                new PasscodeMismatchTimer(this, 300L, 300L).start();
            }
        } else {
            new PasscodeFirstInputTimer(this, 300L, 300L, input).start();
        }
    }
}
