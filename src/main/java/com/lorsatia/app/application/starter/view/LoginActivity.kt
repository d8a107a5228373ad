/*
 * Signs a user in with email and password by requesting an OAuth password-grant token, then saves
 * the tokens, loads profile, account and sharing data, and opens the main or new-feature screen.
 * When the token response carries a redirect URL, login continues in a web view, and its result
 * URL supplies the tokens through onActivityResult into the same onAuthenticated path. setLoading
 * locks the form while a request runs, and the text watchers and setLoading keep the sign-in
 * button enabled only while both fields hold text. Failures at any stage go through
 * handleLoginError, which maps HTTP statuses to app error codes shown in a snackbar.
 */
package com.lorsatia.app.application.starter.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import app.binding.LoginScreenBinding
import app.network.ApiClient
import app.network.SchedulerProvider
import app.network.ServiceFactory
import app.storage.CredentialStore
import account.WebUrls

import com.lorsatia.app.R
import com.lorsatia.app.application.notification.GcmRegistrationService
import com.lorsatia.app.application.starter.api.RxLoginService
import com.lorsatia.app.application.starter.model.NewFeatureUtils
import com.lorsatia.app.application.starter.model.OAuthModel
import com.lorsatia.app.framework.model.ServerDataCache
import com.lorsatia.app.framework.model.UserInfo
import com.lorsatia.app.framework.model.UserProfile
import com.lorsatia.app.framework.model.UserProfileModel
import com.lorsatia.app.framework.utils.ActivityStubs
import com.lorsatia.app.framework.utils.AnalyticsTracker
import com.lorsatia.app.framework.utils.AnalyticsUserIdentifier
import com.lorsatia.app.framework.utils.AppNavigator
import com.lorsatia.app.framework.utils.Json2ObjectHelper
import com.lorsatia.app.framework.utils.LanguageUtils
import com.lorsatia.app.framework.utils.LeanplumHelper
import com.lorsatia.app.framework.utils.LogHelper
import com.lorsatia.app.framework.utils.PlayServicesChecker
import com.lorsatia.app.framework.utils.SnackbarHelper
import com.lorsatia.app.framework.view.BaseActivity
import com.lorsatia.app.framework.view.BaseWebViewActivity
import com.lorsatia.app.framework.view.FontManager

import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URLEncoder

class LoginActivity : BaseActivity() {
    /**
     * Set only by attemptLogin and read later by saveTokens and navigateToMain, so the web-view
     * path reuses the email from the last attemptLogin call.
     */
    private var email: String? = null
    private lateinit var binding: LoginScreenBinding

    /**
     * Wires one input to its delete button; isEmail picks the email pair, otherwise the password
     * pair. A focused field has its hint cleared, which animateLoginButton relies on.
     */
    private fun setupField(isEmail: Boolean) {
        val field = if (isEmail) binding.email else binding.password
        val delete = if (isEmail) binding.emailDelete else binding.passwordDelete
        field.addTextChangedListener(ClearFieldWatcher(field, delete, this))
        // Clearing the text fires ClearFieldWatcher, which hides this button and re-checks the
        // sign-in button.
        delete.setOnClickListener { view -> field.setText("") }
        field.setOnFocusChangeListener { view, gotFocus ->
            if (gotFocus) {
                if (field.getText().length > 0) {
                    delete.setVisibility(View.VISIBLE)
                }
                // The hint is parked in the tag while the field has focus
                view.tag = field.getHint().toString()
                field.hint = ""
            } else {
                delete.setVisibility(View.INVISIBLE)
                // Puts back the hint that was saved in the tag when focus was gained.
                field.hint = field.tag as String
            }
            // Runs on both focus gain and focus loss.
            animateLoginButton()
        }
    }

    private fun animateLoginButton() {
        // Both hints non-empty means neither field has focus (setupField empties the focused one),
        // so no animation yet.
        if (!TextUtils.isEmpty(binding.email.hint) && !TextUtils.isEmpty(binding.password.hint)) {
            return
        }
        // For example, alpha 0.4 differs by 0.6, so the button fades in and alpha becomes 1; later
        // calls find 1.0 and skip, so the fade plays once.
        if (Math.abs(binding.signInButton.alpha - 1.0) > 0.01) {
            binding.signInButton.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in))
            binding.signInButton.alpha = 1f
        }
    }

    /**
     * The token call runs on the IO scheduler and results arrive on the main thread. An empty
     * redirectUrl means the token can be used now; otherwise login moves to the web view.
     */
    private fun requestLogin(username: String, password: String) {
        requestOAuthToken(username, password)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe({ responseModel ->
                    if (TextUtils.isEmpty(responseModel.redirectUrl)) {
                        onAuthenticated(responseModel)
                    } else {
                        openWebView(responseModel.redirectUrl)
                    }
                }, { throwable -> handleLoginError(throwable) })
    }

    /**
     * combineLatest subscribes to all three sources and the combiner ignores their values and
     * emits null. onAuthenticated only acts on completion, which comes once every source
     * completes; an error from any source ends the chain.
     */
    private fun getInitialDataObservable(): rx.Observable<Void> {
        return rx.Observable.combineLatest(getUserProfileObservable(),
                getAccountList(),
                getSharedApps(),
                { np, plist, slist -> null })
    }

    /**
     * Maps a failure to an app error code, unlocks the form and shows the message.
     */
    private fun handleLoginError(error: Throwable) {
        // Errors that are not retrofit2.HttpException (no HTTP status) keep this default code.
        var errorCode = -4
        if (error is retrofit2.HttpException) {
            var serverError = error.code()
            // For example, a 400 response is handled as 401 before ApiClient.toErrorCode maps it.
            if (serverError == HttpURLConnection.HTTP_BAD_REQUEST) {
                serverError = HttpURLConnection.HTTP_UNAUTHORIZED
            }
            if (serverError == HttpURLConnection.HTTP_FORBIDDEN) {
                // Reads the error body text of a 403 to look for a marker string.
                val response = error.response()!!
                val errorBody = response.errorBody()
                val msg = errorBody?.string()
                // A 403 whose body contains this marker becomes 450 before mapping.
                if (msg != null && msg.contains("mobile-domain-blacklisted")) {
                    serverError = 450
                }
            }
            errorCode = ApiClient.toErrorCode(serverError)
        }
        setLoading(false)
        showErrorMessage(errorCode)
        // Only code -5 also empties the password field.
        if (errorCode == -5) {
            binding.password.setText("")
        }
    }

    private fun hideKeyboard() {
        // Does nothing when no view has focus or the focused view has no window token.
        if (currentFocus != null && currentFocus!!.windowToken != null) {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Opens the login URL with JavaScript forced on, and uses WEB_VIEW_LOGIN_REQUEST so the result
     * returns to onActivityResult.
     */
    private fun openWebView(url: String) {
        val intent = Intent(this, BaseWebViewActivity::class.java)
        intent.putExtra("com.lorsatia.app.URL_KEY", url)
        intent.putExtra("com.lorsatia.app.FORCE_ENABLE_JS_KEY", true)

        startActivityForResult(intent, WEB_VIEW_LOGIN_REQUEST)

        binding.loginProgressBar.visibility = View.INVISIBLE
        setLoading(false)
    }

    private fun getAccountList(): rx.Observable<Json2ObjectHelper.AccountsContainer> {
        // Each call builds its own service instance through ServiceFactory.
        val accountApi = ServiceFactory.createPrimaryService(RxLoginService::class.java)
        return accountApi.accountList
    }

    private fun getSharedApps(): rx.Observable<Json2ObjectHelper.SharingContainer> {
        return ServiceFactory.createPrimaryService(RxLoginService::class.java).sharedApps
    }

    private fun getUserProfileObservable(): rx.Observable<UserProfile> {
        return UserProfileModel.getInstance().getDataObservable(this)
    }

    private fun requestOAuthToken(username: String, password: String): rx.Observable<OAuthModel.ResponseModel> {
        // The cache is cleared when the observable is built in requestLogin, before any
        // subscription, so it is emptied even when the token request later fails.
        ServerDataCache.getInstance().clearCache()
        return ServiceFactory.createQueryService().rxGetTokenResult(
                OAuthModel.clientId(),
                "password",
                OAuthModel.clientSecret(),
                username,
                password
        )
    }

    /**
     * Reports the user to analytics, starts push registration when Play services are available,
     * then opens the next screen.
     */
    private fun navigateToMain() {
        AnalyticsTracker.setUserId(this, email)
        LeanplumHelper.setUserAttributes(UserInfo.getInstance().username,
                UserProfileModel.getInstance())
        AnalyticsUserIdentifier.identifyUser(UserInfo.getInstance().username,
                UserProfileModel.getInstance().userId)
        if (PlayServicesChecker.isAvailable(this)) {
            val registrationService = Intent(this, GcmRegistrationService::class.java)
            registrationService.putExtra("com.lorsatia.app.REGISTER_FCM", true)
            startService(registrationService)
        }

        if (NewFeatureUtils.shouldShowNewFeature()) {
            NewFeatureUtils.showNewFeature(this, true)
        } else {
            val intent = Intent(this@LoginActivity, MainActivity::class.java)
            startActivity(intent)
        }
        // Marked as shown on both branches, so the new-feature screen appears at most once per
        // shouldShowNewFeature decision.
        NewFeatureUtils.setNewFeatureShown()
        // Finishes so Back does not return to the login screen.
        finish()
    }

    /**
     * saveTokens runs right away on the calling thread; its single null then switches to loading
     * initial data. onNext values are ignored, errors go to handleLoginError, and navigateToMain
     * runs only on completion.
     */
    private fun onAuthenticated(response: OAuthModel.ResponseModel) {
        saveTokens(response)
                .flatMap { dummy -> getInitialDataObservable() }
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe({ o -> },
                        { error -> handleLoginError(error) },
                        { navigateToMain() })
    }

    /**
     * One watcher per field; it keeps a reference to the activity to reach its binding and
     * hasCredentials.
     */
    private class ClearFieldWatcher(private val textView: EditText,
                                    private val clearButton: ImageView,
                                    private val activity: LoginActivity) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            if (textView.text.length > 0) {
                clearButton.visibility = View.VISIBLE
            } else {
                clearButton.visibility = View.INVISIBLE
            }
            // Re-checks both fields, so typing in either one can enable or disable sign-in.
            activity.binding.signInButton.isEnabled = activity.hasCredentials()
        }

    }

    /**
     * True when both fields hold at least one character; whitespace counts.
     */
    private fun hasCredentials(): Boolean {
        return binding.email.text.toString().isNotEmpty() && binding.password.text.toString().isNotEmpty()
    }

    private fun showErrorMessage(code: Int) {
        SnackbarHelper.showSnackbar(binding.loginContainer,
                ApiClient.getErrorMessage(this, code))
    }

    private fun showToast(message: String) {
        Toast.makeText(this@LoginActivity, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Loading shows the spinner and hides the delete buttons; unloading hides the spinner but
     * leaves the delete buttons hidden until the next text change or focus gain shows them.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            binding.loginProgressBar.visibility = View.VISIBLE
            binding.emailDelete.visibility = View.INVISIBLE
            binding.passwordDelete.visibility = View.INVISIBLE
        } else {
            binding.loginProgressBar.visibility = View.GONE
        }
        binding.password.isEnabled = !loading
        binding.email.isEnabled = !loading
        binding.forgotPasswordText.isEnabled = !loading
        binding.createAccountText.isEnabled = !loading
        binding.emailDelete.isEnabled = !loading
        binding.passwordDelete.isEnabled = !loading
        // Even when not loading, sign-in stays disabled unless both fields have text.
        binding.signInButton.isEnabled = !loading && hasCredentials()
    }

    /**
     * With auto false, the plain reset URL is used. With auto true, the stored username, or else
     * the email field, is put into the email reset URL with the locale's language tag.
     */
    private fun openResetPasswordPage(auto: Boolean) {
        val webUrls = WebUrls.getInstance()
        var url = webUrls.passwordResetUrl
        if (auto) {
            var username = UserInfo.getInstance().username
            if (TextUtils.isEmpty(username)) {
                username = binding.email.text.toString()
            }
            val languageTag = LanguageUtils.getLanguageTag(resources.configuration.locale)
            if (!TextUtils.isEmpty(username)) {
                try {
                    url = String.format(webUrls.passwordResetEmailUrl, URLEncoder.encode(username, "UTF-8"), languageTag)
                } catch (e: UnsupportedEncodingException) {
                    LogHelper.logError(e)
                }

            }
        }
        val intent = Intent(this@LoginActivity, BaseWebViewActivity::class.java)
        intent.putExtra("com.lorsatia.app.URL_KEY", url)
        // Every reset page opens with this fixed referer extra.
        intent.putExtra("com.lorsatia.app.REFERER_KEY", "https://www.marketdata.example/a")
        startActivity(intent)
    }

    /**
     * Stores the email with both tokens, drops the in-memory password and reloads UserInfo from
     * storage. All of this happens when called, not on subscription; the returned single null only
     * lets onAuthenticated chain.
     */
    private fun saveTokens(response: OAuthModel.ResponseModel): rx.Observable<Void> {
        CredentialStore.getInstance().saveCredentials(this.email, response.access_token,
                response.refresh_token)
        UserInfo.getInstance().password = null
        UserInfo.getInstance().load()
        return rx.Observable.just(null)
    }

    /**
     * Validates the email first, then the password; the first failure shows a toast, focuses that
     * field and stops.
     */
    fun attemptLogin() {
        AnalyticsTracker.trackTap(this, "Login", "Login")

        email = binding.email.text.toString()
        val password = binding.password.text.toString()

        // Rejects an empty email or one that fails Patterns.EMAIL_ADDRESS.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email!!).matches()) {
            showToast(getString(R.string.error_invalid_email))
            binding.email.requestFocus()
            return
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.error_invalid_password))
            binding.password.requestFocus()
            return
        }

        // Keeps the new username and password with blank tokens for the duration of the request.
        val userInfo = UserInfo.getInstance()
        userInfo.username = email
        userInfo.password = password
        userInfo.token = ""
        userInfo.refreshToken = ""

        // Stored credentials are removed before the request, so a failed login leaves none saved.
        CredentialStore.getInstance().removeCredentials()
        setLoading(true)
        hideKeyboard()

        // Offline, no request is made: error code -2 is shown and the form is unlocked.
        if (ApiClient.isNetworkAvailable(this)) {
            requestLogin(email!!, password)
        } else {
            showErrorMessage(-2)
            setLoading(false)
        }

    }

    fun openRegister() {
        AnalyticsTracker.trackTap(this, "Login", "Register")
        val intent = Intent(this, RegisterActivity::class.java)
        startActivity(intent)
    }

    fun forgotPassword() {
        openResetPasswordPage(false)
    }

    fun requestAccountPermission() {
        // The result for this request code arrives in onActivityResult, which then clears the
        // WebUrls instance.
        ActivityStubs.onActivityResult(this, PERMISSION_REQUEST_ACCOUNT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PERMISSION_REQUEST_ACCOUNT) {
            WebUrls.clearInstance()
        } else if (requestCode == WEB_VIEW_LOGIN_REQUEST) {
            // Only a RESULT_OK with data is acted on; cancellation leaves the form as it is.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val url = data.getStringExtra("com.lorsatia.app.URL_KEY")
                val uri = Uri.parse(url)
                // For example, a returned URL ending "?access_token=A&refresh_token=R" gives token
                // A and refresh token R.
                val token = uri.getQueryParameter("access_token")
                val refreshToken = uri.getQueryParameter("refresh_token")

                val responseModel = OAuthModel.ResponseModel()
                responseModel.access_token = token
                responseModel.refresh_token = refreshToken
                onAuthenticated(responseModel)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppNavigator.enableFullscreen(this)

        // The binding must exist before setupField and the listeners below use it.
        binding = LoginScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The staging text is hidden, but its click listener is still attached below.
        ActivityStubs.hideView(binding.stagingServerText)

        UserInfo.getInstance().load()
        // Prefills the email with the username kept from an earlier session.
        if (!TextUtils.isEmpty(UserInfo.getInstance().username)) {
            binding.email.setText(UserInfo.getInstance().username)
        }

        // Treats the login action id, IME GO, a view whose imeActionId is login, or the Enter key
        // as a sign-in request.
        binding.password.setOnEditorActionListener { view, actionId, event ->
            val isLoginAction = actionId == R.id.login ||
                    actionId == EditorInfo.IME_ACTION_GO ||
                    (view != null && view.imeActionId == R.id.login) ||
                    event.keyCode == KeyEvent.KEYCODE_ENTER
            if (isLoginAction) {
                attemptLogin()
                return@setOnEditorActionListener true
            } else {
                return@setOnEditorActionListener false
            }
        }

        setupField(true)
        setupField(false)

        // Starts disabled; the watchers enable it once both fields have text.
        binding.signInButton.isEnabled = false
        FontManager.applyBoldFont(binding.signInButton)

        intent?.let {
            // Logout reason 1 shows error -5, 2 opens the reset page with the username filled in,
            // and 0 or any other value does nothing.
            when (it.getIntExtra("com.lorsatia.app.LOGOUT_REASON", 0)) {
                1 -> showErrorMessage(-5)
                2 -> openResetPasswordPage(true)
            }
        }

        binding.forgotPasswordText.setOnClickListener { forgotPassword() }
        binding.createAccountText.setOnClickListener { openRegister() }
        binding.signInButton.setOnClickListener { attemptLogin() }
        binding.stagingServerText.setOnClickListener { requestAccountPermission() }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Clearing the password fires its watcher, which disables sign-in until it is typed again.
        binding.password.setText(null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches that reach the activity itself, outside any view that consumes them, hide the
        // keyboard on press.
        if (event.action == MotionEvent.ACTION_DOWN) {
            hideKeyboard()
        }
        return super.onTouchEvent(event)
    }

    companion object {
        /**
         * Request codes that let onActivityResult tell the account-permission result from the
         * web-view login result.
         */
        private const val PERMISSION_REQUEST_ACCOUNT = 1000
        private const val WEB_VIEW_LOGIN_REQUEST = 2000
    }
}
