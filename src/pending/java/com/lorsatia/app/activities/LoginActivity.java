/*
 * Runs the email-and-password sign-in screen. attemptLogin validates both fields, puts the
 * credentials into the UserInfo singleton and clears stored credentials. It then locks the form
 * and, when a network is available, starts a LoginTask on the shared executor, with loginStage
 * preventing a second concurrent task. handleLoginError resets that guard and unlocks the form.
 * navigateAfterLogin requests GCM registration, opens MainActivity when the session was not yet
 * marked logged in, and finishes.
 */
package com.lorsatia.app.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.AAApplication;
import com.lorsatia.app.R;
import com.lorsatia.app.config.ApiEndpoints;
import com.lorsatia.app.data.ApiClient;
import com.lorsatia.app.data.CreateDbHelper;
import com.lorsatia.app.data.Json2ObjectHelper;
import com.lorsatia.app.data.ServerDataCache;
import com.lorsatia.app.data.UserInfo;
import com.lorsatia.app.data.model.Currency;
import com.lorsatia.app.data.model.OAuthModel;
import com.lorsatia.app.services.GcmRegistrationService;
import com.lorsatia.app.util.AnalyticsTracker;
import com.lorsatia.app.util.AssetFileHelper;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.LoadingIndicator;
import com.lorsatia.app.util.PlayServicesHelper;
import com.lorsatia.app.util.SessionHelper;
import com.lorsatia.app.util.UserSettings;
import com.newrelic.agent.android.NewRelic;

import java.io.File;
import java.util.List;

public class LoginActivity extends BaseActivity {

    /**
     * Stages of the sign-in sequence; attemptLogin only ever sets P_LOGIN, and a null stage lets a
     * new task start.
     */
    enum LoginStage {
        P_LOGIN,
        P_LOADING_ACCOUNT_LIST,
        P_LOADING_USER_PREFERENCE,
        P_LOADING_SHARED_APP_LIST
    }

    @Bind(R.id.email)
    EditText mEmailView;

    @Bind(R.id.password)
    EditText mPasswordView;

    @Bind(R.id.login_progress_bar)
    View mLoginProgressBar;

    @Bind(R.id.sign_in_button)
    TextView mLoginButton;

    @Bind(R.id.email_del)
    View mEmailClearBtn;

    @Bind(R.id.password_del)
    View mPasswordClearBtn;

    @Bind(R.id.login_screen_forgot_password)
    TextView mForgetPasswordView;

    @Bind(R.id.login_screen_create_account)
    TextView mRegisterView;

    @Bind(R.id.login_form)
    LinearLayout mRootView;

    /**
     * Set from the email field at the start of each attempt, before validation, so it can hold a
     * rejected value.
     */
    String email;

    LoginStage loginStage;

    /**
     * One callbacks object per activity instance; onDestroy removes it from the ServerDataCache
     * singleton.
     */
    ServerDataCache.LoadDataCallbacks dataCallbacks = new LoginDataCallbacks(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName("Display LoginActivity");
        com.lorsatia.app.util.ViewUtils.init(this);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        mPasswordView.setOnEditorActionListener(new PasswordEditorListener(this));

        // Wires the clear button, text watcher and focus listener for the email field (true) and
        // then for the password field (false).
        setupFieldClearing(true);
        setupFieldClearing(false);
        // Starts disabled; setLoginInProgress re-enables it only when both fields hold text.
        mLoginButton.setEnabled(false);

        FontUtils.applyFont(mEmailView);
        FontUtils.applyFont(mPasswordView);
        FontUtils.applyBoldFont(mLoginButton);
        FontUtils.applyFont(mForgetPasswordView);
        FontUtils.applyFont(mRegisterView);

        // When launched with the IS_FROM_UNAUTHORIZED flag, error -5 is shown at once;
        // handleLoginError also clears the password for that code.
        if (getIntent() != null
                && getIntent().getBooleanExtra("com.lorsatia.app.IS_FROM_UNAUTHORIZED", false)) {
            showError(-5);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The password is wiped every time the activity stops, so it is not kept in the field on
        // return.
        mPasswordView.setText(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServerDataCache.getInstance().removeCallBack(dataCallbacks);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only touches that no view consumes reach this method; a press hides the keyboard.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard();
        }
        return super.onTouchEvent(motionEvent);
    }

    private void showNetworkError() {
        showError(-2);
    }

    public void showError(int errorID) {
        // ServerDataCache turns the numeric code into text, shown as a message anchored to the
        // root layout; -2 is used for network errors.
        LoadingIndicator.showMessage(mRootView,
                ServerDataCache.getInstance().getDescriptiveErrorMessage(this, errorID));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.login_screen_forgot_password)
    void onForgotPasswordButtonClick(final View button) {
        AnalyticsTracker.trackEvent(this, "Login", "Forgot Pass");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiEndpoints.getInstance()
                .forgetPasswordUrl));
        startActivity(intent);

    }

    @OnClick(R.id.login_screen_create_account)
    void onCreateAccountButtonClick(final View button) {
        AnalyticsTracker.trackEvent(this, "Login", "Register");
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.sign_in_button)
    void attemptLogin() {
        AnalyticsTracker.trackEvent(this, "Login", "Login");
        email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();
        // A blank or malformed email ends the attempt with a toast and moves focus to that field;
        // no state changes.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showToast(getString(R.string.error_invalid_email));
            mEmailView.requestFocus();
            return;
        }

        // Passwords under four characters, such as "abc", are rejected in the same way.
        if (TextUtils.isEmpty(password) || password.length() < 4) {
            showToast(getString(R.string.error_invalid_password));
            mPasswordView.requestFocus();
            return;
        }

        // Old tokens are blanked and stored credentials removed before the network check, so even
        // an offline attempt discards them.
        UserInfo userInfo = UserInfo.getInstance();
        userInfo.username = email;
        userInfo.password = password;
        userInfo.token = "";
        userInfo.refreshToken = "";
        CreateDbHelper.getInstance().removeCredentials();

        // The form is locked first; the offline branch unlocks it again straight after showing the
        // error.
        setLoginInProgress(true);

        hideKeyboard();

        if (ApiClient.isNetworkAvailable(this)) {
            startLoginTask();
        } else {
            showNetworkError();
            setLoginInProgress(false);
        }
    }


    /**
     * GCM registration is requested only when Play Services is available. MainActivity starts only
     * if the session was not already marked logged in, and commit runs in both cases before
     * finish.
     */
    final void navigateAfterLogin() {
        if (PlayServicesHelper.isAvailable(this)) {
            Intent registerGcmIntent = new Intent(this, GcmRegistrationService.class);
            registerGcmIntent.putExtra("com.lorsatia.app.REGISTER_GCM", true);
            startService(registerGcmIntent);
        }

        if (!SessionHelper.isLoggedIn(this)) {
            SessionHelper.setLoggedIn(this, true);
            Intent intent = new Intent(this, MainActivity.class);
            this.startActivity(intent);
        }

        SessionHelper.commit(this);
        finish();
    }

    private void startLoginTask() {
        // A non-null stage blocks repeat taps until handleLoginError sets it back to null.
        if (loginStage == null) {
            loginStage = LoginStage.P_LOGIN;
            new LoginTask(this).executeOnExecutor(AAApplication.executor);
        }
    }

    private void setupFieldClearing(boolean isEmail) {

        EditText editText = isEmail ? mEmailView : mPasswordView;
        final View indicator = isEmail ? mEmailClearBtn : mPasswordClearBtn;

        editText.addTextChangedListener(new FieldTextWatcher(this, editText, indicator));
        indicator.setOnClickListener(new ClearButtonClickListener(this, editText));
        editText.setOnFocusChangeListener(new FieldFocusListener(this, editText, indicator));

    }


    final void animateLoginButton() {

        // Nothing happens while both fields still show a non-empty hint.
        if (!TextUtils.isEmpty(mEmailView.getHint()) && !TextUtils.isEmpty(mPasswordView.getHint())) {
            return;
        }

        // Alpha is compared with a tolerance: 0.5 triggers the fade-in, 0.995 does not;
        // setAlpha(1) then stops later calls from repeating it.
        if (Math.abs(mLoginButton.getAlpha() - 1.0) > 0.01) {
            Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            mLoginButton.startAnimation(fadeIn);
            mLoginButton.setAlpha(1);
        }

    }

    private void hideKeyboard() {

        // Without a focused view or its window token the method does nothing.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager inputManager = (InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Checks only for non-empty text, not validity; setLoginInProgress uses it to decide whether
     * the sign-in button is enabled.
     */
    final boolean areFieldsFilled() {
        return mEmailView.getText().toString().length() > 0 &&
                mPasswordView.getText().toString().length() > 0;
    }


    /**
     * Parses the preferences JSON into UserSettings, then takes the symbol of the currency whose
     * code equals preferredCurrency; if no code matches, "$" is kept.
     */
    private void applyUserPreferences(String json) {
        OAuthModel.UserPreferences preferences =
                Json2ObjectHelper.getGson().fromJson(json, OAuthModel.UserPreferences.class);
        UserSettings userSettings = UserSettings.getInstance();
        userSettings.setPreferences(preferences);
        List<Currency> currencies = loadCurrencies();
        String defaultCurrencySymbol = "$";
        for (Currency currency : currencies) {
            if (currency.getCode().equals(preferences.preferredCurrency)) {
                defaultCurrencySymbol = currency.getSymbol();
                break;
            }
        }
        userSettings.setCurrencySymbol(defaultCurrencySymbol);
    }

    /**
     * Copies the currency asset into app storage through AssetFileHelper and parses the JSON text
     * it returns.
     */
    private List<Currency> loadCurrencies() {
        String fileName = "metadata_currencies.json";
        String path = getFilesDir().getAbsolutePath() + File.separator + fileName;
        String currencyJson = AssetFileHelper.copyAsset(this, path, fileName);
        return Json2ObjectHelper.getCurrencyList(currencyJson);
    }

    private void handleLoginError(int errorCode) {
        // Clearing the stage lets the next attempt start a new task.
        loginStage = null;
        setLoginInProgress(false);
        showError(errorCode);
        if (errorCode == -5) {
            mPasswordView.setText("");
        }
    }

    /**
     * Entering progress shows the bar and hides both clear buttons; leaving it hides the bar but
     * does not show the clear buttons again.
     */
    private void setLoginInProgress(boolean inProgress) {
        if (inProgress) {
            mLoginProgressBar.setVisibility(View.VISIBLE);
            mEmailClearBtn.setVisibility(View.INVISIBLE);
            mPasswordClearBtn.setVisibility(View.INVISIBLE);
        } else {
            mLoginProgressBar.setVisibility(View.GONE);
        }
        mPasswordView.setEnabled(!inProgress);
        mEmailView.setEnabled(!inProgress);
        mForgetPasswordView.setEnabled(!inProgress);
        mRegisterView.setEnabled(!inProgress);
        mEmailClearBtn.setEnabled(!inProgress);
        mPasswordClearBtn.setEnabled(!inProgress);

        // Enabled only when not in progress and both fields have text.
        mLoginButton.setEnabled(!inProgress && areFieldsFilled());

    }
}
