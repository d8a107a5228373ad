/*
 * Sets or clears the app passcode and toggles fingerprint unlock, keeping both in
 * PreferencesWrapper. Each full entry from DigitPasswordEditView reaches onPasswordEntered, which
 * picks a step by state: with a passcode enabled the entry is checked to turn it off, otherwise
 * the first entry is held in passcodeToConfirm and the second must match it. Each step runs 300 ms
 * later on handler, which onDestroy empties. The passcode helpers are static, so isStoredPasscode
 * and hashStoredPasscode need no instance of this screen.
 */
package com.lorsatia.app.application.setting.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.FingerprintAuthHelper;
import com.lorsatia.app.framework.view.BaseActivity;
import com.lorsatia.app.framework.view.DigitPasswordEditView;
import com.lorsatia.app.framework.view.FontManager;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Passcode setting screen. Without a passcode the new one is typed twice; with one, typing it
 * turns it off. The fingerprint switch below decides whether CheckPasscodeActivity also offers
 * fingerprint unlock.
 */
public class PasscodeSettingsActivity extends BaseActivity implements DigitPasswordEditView.OnPasswordInputListener {
    @Bind(R.id.set_passcode_info_text)
    TextView mInfoTextView;
    @Bind(R.id.set_passcode_info_text_bottom)
    TextView mBottomInfoTextView;
    @Bind(R.id.set_passcode_edit)
    DigitPasswordEditView mEditView;
    @Bind(R.id.setting_touch_id_switch)
    SwitchCompat mTouchIdSwitch;
    /**
     * Non-null only between a first entry and its confirmation; a mismatch sets it back to null.
     */
    String passcodeToConfirm = null;
    private PreferencesWrapper prefs;
    /**
     * Each answer waits 300 ms, so the fourth digit is seen before the boxes change.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_passcode);
        ButterKnife.bind(this);
        prefs = PreferencesWrapper.getPreferences();

        // Converts a plain stored passcode first, so later comparisons in isStoredPasscode take
        // the hashed branch when hashing works.
        hashStoredPasscode();

        mInfoTextView.setText(getResources().getString(prefs.isPasscodeEnabled()
                ? R.string.passcode_turn_off_text : R.string.passcode_set_screen_default_text));
        // A negative retry count is reset to 5; a count of 0 or more is kept as it is.
        if (prefs.getPasscodeRetryRemainTimes() < 0) {
            prefs.setPasscodeRetryRemainTimes(5);
        }

        FontManager.applyRegularFont(mInfoTextView);
        FontManager.applyRegularFont(mBottomInfoTextView);
        FontManager.applyRegularFont((TextView)findViewById(R.id.setting_touch_id_title));
        FontManager.applyRegularFont((TextView)findViewById(R.id.set_passcode_title));
        mEditView.setOnPasswordInputListener(this);

        // The switch starts on only when a passcode is enabled and fingerprint unlock is also
        // turned on.
        mTouchIdSwitch.setChecked(prefs.isPasscodeEnabled() && FingerprintAuthHelper.isTouchIdEnabled());
        // The click goes to the whole row, not the switch alone, and toggleTouchId sets the switch
        // state itself.
        findViewById(R.id.setting_touch_id_item).setOnClickListener(v -> toggleTouchId(v));
    }

    // Reset the prompt when a passcode is set.
    @Override
    public void onStop() {
        super.onStop();
        // Only the enabled case is reset; without a passcode, passcodeToConfirm and the current
        // prompt are left as they were.
        if(prefs.isPasscodeEnabled()) {
            mInfoTextView.setTextColor(ContextCompat.getColor(this, R.color.black));
            mInfoTextView.setText(getResources().getString(R.string.passcode_turn_off_text));
            mBottomInfoTextView.setVisibility(View.GONE);
            setResult(RESULT_CANCELED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending delayed step, so none calls finish or touches views
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    final void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    /**
     * A passcode stored before hashing was introduced is hashed once.
     */
    static void hashStoredPasscode() {
        PreferencesWrapper prefs = PreferencesWrapper.getPreferences();
        // Only an enabled passcode not yet marked as hashed is converted; savePasscode sets the
        // mark, so after a successful hash this branch is skipped.
        if(!prefs.isEncryptedPasscode() && prefs.isPasscodeEnabled()) {
            savePasscode(prefs.getPasscode());
        }
    }

    static String hashPasscode(String input) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        return new String(md.digest(input.getBytes(Charset.defaultCharset())), Charset.defaultCharset());
    }

    /**
     * True when the input is the stored passcode, whether that is kept hashed or, where hashing
     * was unavailable, plain.
     */
    static boolean isStoredPasscode(String input) {
        PreferencesWrapper prefs = PreferencesWrapper.getPreferences();
        String stored = prefs.getPasscode();
        // With no stored passcode no entry matches, so turning the passcode off cannot succeed.
        if (stored == null) {
            return false;
        }
        try {
            // The input is hashed only when the stored value is marked hashed, matching how
            // savePasscode wrote it.
            return stored.equals(prefs.isEncryptedPasscode() ? hashPasscode(input) : input);
        } catch (NoSuchAlgorithmException e) {
            // Without the digest algorithm the entry is compared as typed, matching the plain
            // value savePasscode stores in that case.
            return stored.equals(input);
        }
    }

    private static void savePasscode(String input) {
        PreferencesWrapper prefs = PreferencesWrapper.getPreferences();
        try {
            prefs.setPasscode(hashPasscode(input));
            prefs.setEncryptedPasscode();
        } catch (NoSuchAlgorithmException e) {
            Log.v("LorsaTia","No such algorithm, save right away.");
            prefs.setPasscode(input);
        }
    }

    /**
     * Turning fingerprint unlock on needs a passcode and a ready sensor; FingerprintAuthHelper
     * tells the user what is missing.
     */
    private void toggleTouchId(View anchor) {
        // A checked switch is always turned off; turning it on happens only when
        // checkFingerprintReady returns true, otherwise the switch stays off.
        if (mTouchIdSwitch.isChecked()) {
            prefs.setTouchIDEnable(false);
            mTouchIdSwitch.setChecked(false);
        } else if (FingerprintAuthHelper.checkFingerprintReady(anchor)) {
            prefs.setTouchIDEnable(true);
            mTouchIdSwitch.setChecked(true);
        }
    }

    @Override
    public void onPasswordEntered(CharSequence s) {
        // The digits are fixed as a String now, so the delayed step uses what was typed even if
        // the view's text changes meanwhile.
        String input = s.toString();
        if (prefs.isPasscodeEnabled()) {
            handler.postDelayed(() -> onTurnOffInput(input), 300L);
        } else if (passcodeToConfirm != null) {
            if (passcodeToConfirm.equals(input)) {
                handler.postDelayed(this::onPasscodeConfirmed, 300L);
            } else {
                handler.postDelayed(this::onPasscodeMismatch, 300L);
            }
        } else {
            handler.postDelayed(() -> onFirstInput(input), 300L);
        }
    }

    private void onFirstInput(String input) {
        passcodeToConfirm = input;
        mInfoTextView.setText(R.string.passcode_set_screen_confirm_text);
        mBottomInfoTextView.setVisibility(View.GONE);
        mEditView.clearPasscode();
    }

    private void onPasscodeMismatch() {
        // Both entries are dropped; the user starts again from the first one.
        passcodeToConfirm = null;
        mInfoTextView.setText(R.string.passcode_set_screen_default_text);
        mBottomInfoTextView.setText(R.string.passcode_set_screen_mismatch_text);
        mBottomInfoTextView.setVisibility(View.VISIBLE);
        mEditView.clearPasscode();
    }

    private void onPasscodeConfirmed() {
        savePasscode(passcodeToConfirm);
        // A newly set passcode starts with the full 5 retries.
        prefs.setPasscodeRetryRemainTimes(5);
        hideKeyboard(mEditView);
        setResult(RESULT_OK);
        finish();
    }

    private void onTurnOffInput(String input) {
        if (isStoredPasscode(input)) {
            // Only the passcode and the fingerprint flag are cleared; the retry count is left as
            // it is.
            prefs.setPasscode(null);
            prefs.setTouchIDEnable(false);
            hideKeyboard(mEditView);
            setResult(RESULT_OK);
            finish();
        } else {
            mBottomInfoTextView.setText(R.string.passcode_wrong_text);
            mBottomInfoTextView.setVisibility(View.VISIBLE);
            mEditView.clearPasscode();
        }
    }
}
