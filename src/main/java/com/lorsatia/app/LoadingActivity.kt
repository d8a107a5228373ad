/*
 * Splash screen that runs startup loading in parallel and then sends the user on to the next
 * screen. onCreate starts the progress bar and always queues metadata preparation. For a logged-in
 * user it also queues the profile, shared apps and account list requests, combines them on the IO
 * scheduler and delivers results on the main thread. Both an error and completion call
 * navigateNext, and the navigated flag limits that to one routing decision before the activity
 * finishes. The subscription is kept so that onDestroy can cancel loading that is still running.
 */
package com.lorsatia.app

import android.content.Intent
import android.os.Bundle

import app.network.ServiceFactory
import app.network.SchedulerProvider

import com.lorsatia.app.application.notification.GcmRegistrationService
import com.lorsatia.app.application.starter.model.NewFeatureUtils
import com.lorsatia.app.application.starter.model.OnBoardingUtils
import com.lorsatia.app.application.starter.view.LoginActivity
import com.lorsatia.app.application.starter.view.MainActivity
import com.lorsatia.app.framework.metadata.MetaDataCountriesLoader
import com.lorsatia.app.framework.metadata.MetaDataManager
import com.lorsatia.app.framework.metadata.MetaDataTranslator
import com.lorsatia.app.framework.model.UserInfo
import com.lorsatia.app.framework.model.UserProfile
import com.lorsatia.app.framework.model.UserProfileModel
import com.lorsatia.app.framework.utils.AnalyticsTracker
import com.lorsatia.app.framework.utils.AnalyticsUserIdentifier
import com.lorsatia.app.framework.utils.AppNavigator
import com.lorsatia.app.framework.utils.Json2ObjectHelper
import com.lorsatia.app.framework.utils.LeanplumHelper
import com.lorsatia.app.framework.utils.PlayServicesChecker
import com.lorsatia.app.framework.view.BaseActivity
import com.lorsatia.app.framework.view.LoadingProgressBar

import app.binding.ActivityLoadingBinding
import rx.Observable
import rx.Subscription
import com.lorsatia.app.application.starter.api.RxLoginService
import account.WebUrls

class LoadingActivity : BaseActivity() {
    /**
     * Set on the first navigateNext call, so a later error or completion cannot start a second
     * screen.
     */
    private var navigated = false
    private lateinit var progressBar: LoadingProgressBar
    private lateinit var binding: ActivityLoadingBinding
    /**
     * Held from onCreate so onDestroy can unsubscribe and stop any loading still in flight.
     */
    private var subscription: Subscription? = null

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Stops the bar's timer, which otherwise is only cancelled in navigateNext.
        progressBar.cancelTimer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppNavigator.enterFullscreen(this)

        binding = ActivityLoadingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressBar = binding.loadingScreenProgressBar
        // Starts the bar's timer; navigateNext and onBackPressed are the places that cancel it.
        progressBar.startProgress(5000)

        // Metadata loads on every launch. The three account requests are added only when UserInfo
        // reports a logged-in user, so the list holds either one source or four.
        val list: MutableList<Observable<*>> = ArrayList()
        list.add(createMetaDataTask())
        if (UserInfo.getInstance().isLogined) {
            list.add(fetchUserProfile())
            list.add(fetchSharedApps())
            list.add(fetchAccountList())
        }

        // combineLatest waits until every source has emitted at least once. The first error from
        // any source goes to onLoadError, and onLoadComplete runs once all sources have completed.
        // Both paths navigate, so routing still happens when a request fails.
        subscription = Observable.combineLatest(list) { results: Array<Any?> -> combineResults(results) }
            .subscribeOn(SchedulerProvider.getIoScheduler())
            .observeOn(SchedulerProvider.getMainThreadScheduler()).subscribe(
                { response: Any? -> onItemReceived(response) },
                { t -> onLoadError(t) }
            ) { onLoadComplete() }
    }

    private fun combineResults(results: Array<Any?>): Unit {}

    private fun onItemReceived(item: Any?) {
    }
    private fun onLoadError(e: Throwable) {
        navigateNext()
    }

    private fun onLoadComplete() {
        navigateNext()
    }

    private fun fetchSharedApps(): Observable<Json2ObjectHelper.SharingContainer> {
        val api = ServiceFactory.createPrimaryService(RxLoginService::class.java)
        return api.sharedApps
    }

    /**
     * Passes the username to both analytics helpers and pairs it with the profile's userId for
     * AnalyticsUserIdentifier, reading UserProfileModel as it stands at navigation time.
     */
    private fun initUserSession(name: String) {
        AnalyticsTracker.setUserId(this, name)
        LeanplumHelper.setUserAttributes(
            name,
            UserProfileModel.getInstance()
        )
        AnalyticsUserIdentifier.identifyUser(name, UserProfileModel.getInstance().userId)
    }

    private fun fetchUserProfile(): Observable<UserProfile> {
        val userProfileModel = UserProfileModel.getInstance()
        return userProfileModel.getDataObservable(this)
    }

    private fun fetchAccountList(): Observable<Json2ObjectHelper.AccountsContainer> {
        val api = ServiceFactory.createPrimaryService(RxLoginService::class.java)
        return api.accountList
    }

    /**
     * Runs on the IO scheduler through createMetaDataTask. It clears WebUrls before refreshing the
     * metadata manager, translator and country loader, and returns null because it is called only
     * for these side effects.
     */
    private fun initMetaData(): Void? {
        WebUrls.clearInstance()
        MetaDataManager.getInstance(this).prepareMetaData()
        MetaDataTranslator.getInstance().reload()
        MetaDataCountriesLoader.getInstance().loadMDCountries()
        return null
    }

    private fun createMetaDataTask(): Observable<Void> {
        // fromCallable defers initMetaData until subscription, so it runs on the subscribeOn
        // scheduler rather than on the main thread.
        return Observable.fromCallable {this.initMetaData() }
    }

    /**
     * Cancels the progress timer, routes only on the first call and finishes this activity on
     * every call.
     */
    private fun navigateNext() {
        if (progressBar.isTimerRunning) {
            progressBar.cancelTimer()
        }

        if (!navigated) {
            navigated = true
            // Logged in: request FCM registration when Play Services are available, set the
            // analytics identity, then show either the new-feature screen or MainActivity. In both
            // cases the new-feature flag is then marked as shown.
            if (UserInfo.getInstance().isLogined) {
                if (PlayServicesChecker.isAvailable(this)) {
                    val intent = Intent(this, GcmRegistrationService::class.java)
                    intent.putExtra("com.lorsatia.app.REGISTER_FCM", true)
                    startService(intent)
                }

                val userName = UserInfo.getInstance().username
                initUserSession(userName)
                if (NewFeatureUtils.shouldShowNewFeature()) {
                    NewFeatureUtils.showNewFeature(this, true)
                } else {
                    startActivity(Intent(this, MainActivity::class.java))
                }

                NewFeatureUtils.setNewFeatureShown()
            } else {
                // Logged out: show onboarding when it is due and mark both onboarding and the new
                // feature as shown; otherwise open LoginActivity with a fade transition.
                if (OnBoardingUtils.shouldShowOnBoarding(this)) {
                    OnBoardingUtils.showOnBoarding(this)
                    OnBoardingUtils.setOnBoardingShown(this)
                    NewFeatureUtils.setNewFeatureShown()
                } else {
                    startActivity(Intent(this, LoginActivity::class.java))
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
        }

        // Sits outside the navigated check, so every call ends this activity.
        finish()
    }
}
