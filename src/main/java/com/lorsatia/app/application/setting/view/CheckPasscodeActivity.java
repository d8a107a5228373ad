package com.lorsatia.app.application.setting.view;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.FingerprintAuthHelper;
import com.lorsatia.app.framework.view.BaseActivity;
import com.lorsatia.app.framework.view.DigitPasswordEditView;
import com.lorsatia.app.framework.view.FontManager;

import app.session.PasscodeReset;

/**
 * Lock screen shown while a passcode is set and the app comes back to the foreground
 * (AAApplication starts it). The right passcode, or a known fingerprint where fingerprint unlock
 * is on, lets the user in and tells the application through PasscodeVerifiedListener. After the
 * remaining attempts are used up the user is signed out.
 */
public class CheckPasscodeActivity extends BaseActivity implements DigitPasswordEditView.OnPasswordInputListener {

    /**
     * Told once the passcode has been verified; the application implements it.
     */
    public interface PasscodeVerifiedListener {
        void onPasscodeVerified();
    }

    private static final int MAX_ATTEMPTS = 5;

    private TextView mInfoTextView;
    private TextView mBottomInfoTextView;
    private DigitPasswordEditView mEditView;
    private PreferencesWrapper prefs;
    private CancellationSignal fingerprintSignal;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_passcode);
        prefs = PreferencesWrapper.getPreferences();
        PasscodeSettingsActivity.hashStoredPasscode();
        if (prefs.getPasscodeRetryRemainTimes() < 0) {
            prefs.setPasscodeRetryRemainTimes(MAX_ATTEMPTS);
        }

        mInfoTextView = (TextView) findViewById(R.id.check_passcode_info_text);
        mBottomInfoTextView = (TextView) findViewById(R.id.check_passcode_info_text_bottom);
        mEditView = (DigitPasswordEditView) findViewById(R.id.check_passcode_edit);
        TextView touchIdText = (TextView) findViewById(R.id.check_passcode_touch_id_text);
        FontManager.applyRegularFont(mInfoTextView);
        FontManager.applyRegularFont(mBottomInfoTextView);
        FontManager.applyRegularFont(touchIdText);

        touchIdText.setVisibility(FingerprintAuthHelper.isTouchIdEnabled() ? View.VISIBLE : View.GONE);
        mEditView.setOnPasswordInputListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (FingerprintAuthHelper.isTouchIdEnabled()) {
            listenForFingerprint();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fingerprintSignal != null) {
            fingerprintSignal.cancel();
            fingerprintSignal = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Back leaves the app instead of skipping the lock.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    private void listenForFingerprint() {
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        fingerprintSignal = new CancellationSignal();
        fingerprintManager.authenticate(null, fingerprintSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                onVerified();
            }

            @Override
            public void onAuthenticationFailed() {
                mBottomInfoTextView.setText(R.string.check_passcode_fingerprint_failed_text);
                mBottomInfoTextView.setVisibility(View.VISIBLE);
            }
        }, null);
    }

    @Override
    public void onPasswordEntered(CharSequence s) {
        String input = s.toString();
        // The answer waits 300 ms, so the fourth digit is seen before the boxes change.
        handler.postDelayed(() -> checkPasscode(input), 300L);
    }

    private void checkPasscode(String input) {
        if (PasscodeSettingsActivity.isStoredPasscode(input)) {
            onVerified();
            return;
        }

        int remaining = prefs.getPasscodeRetryRemainTimes() - 1;
        if (remaining <= 0) {
            // Out of attempts: the session ends (which also drops the passcode) and the sign-in
            // screen opens.
            prefs.setPasscodeRetryRemainTimes(MAX_ATTEMPTS);
            PasscodeReset.logout(this);
            finish();
            return;
        }
        prefs.setPasscodeRetryRemainTimes(remaining);
        mInfoTextView.setText(R.string.settings_passcode_enter_to_proceed);
        mBottomInfoTextView.setText(getResources().getQuantityString(
                R.plurals.check_passcode_wrong_text, remaining, remaining));
        mBottomInfoTextView.setVisibility(View.VISIBLE);
        mEditView.clearPasscode();
    }

    private void onVerified() {
        prefs.setPasscodeRetryRemainTimes(MAX_ATTEMPTS);
        if (getApplication() instanceof PasscodeVerifiedListener) {
            ((PasscodeVerifiedListener) getApplication()).onPasscodeVerified();
        }
        finish();
    }
}
