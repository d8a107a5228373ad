/*
 * Sets up the process-wide application. On creation it starts a fixed sequence of app services,
 * and it exposes a shared thread pool, an image loader and an analytics tracker that is built on
 * first use. It follows the activity lifecycle to tell when the app moves between foreground and
 * background. Entering the foreground shows the passcode screen if the passcode is enabled,
 * otherwise tells the review promotion engine, and registers a screen-on receiver that shows the
 * passcode screen again. Leaving the foreground unregisters that receiver. The inForeground flag
 * is the shared state that stops these transitions from repeating.
 */
package com.lorsatia.app;

import dagger.android.AndroidInjector;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lorsatia.app.application.favorites.model.FavoritesManager;
import com.lorsatia.app.application.notification.GcmProcessService;
import com.lorsatia.app.application.promotion.model.ReviewPromotionEngine;
import com.lorsatia.app.application.setting.view.CheckPasscodeActivity;
import com.lorsatia.app.application.starter.model.NewFeatureUtils;
import com.lorsatia.app.application.starter.model.OnBoardingUtils;
import com.lorsatia.app.application.starter.view.MainActivity;
import com.lorsatia.app.framework.metadata.CategoryManager;
import com.lorsatia.app.framework.metadata.MetaDataCountriesLoader;
import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.LanguageUtils;
import com.lorsatia.app.framework.utils.LeanplumHelper;
import com.lorsatia.app.framework.utils.ProcessChecker;
import com.lorsatia.app.framework.utils.ProfilingHelper;
import com.lorsatia.app.framework.utils.FingerprintAuthHelper;
import com.lorsatia.app.framework.view.FontManager;
import app.network.ApiClient;
import app.storage.CredentialStore;
import app.analytics.FilterPreferences;
import analytics.HeapBridge;
import app.session.PasscodeReset;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.android.DaggerApplication;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import startup.StartupInitializer;

import com.squareup.picasso.Picasso;

import di.DaggerAppComponent;
import module.AppModule;
import datasource.DataSourceRegistry;
import provider.DefaultDataSourceProvider;

public class AAApplication extends DaggerApplication implements CheckPasscodeActivity.PasscodeVerifiedListener {
  // Shared thread pool sized from the CPU count
  private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
  /**
   * The base pool size never drops below four. With 2 CPUs the base is 4, so core is 5 and max is
   * 9. With 8 CPUs the base is 8, core is 9 and max is 17.
   */
  private static final int BASE_POOL_SIZE = CPU_COUNT < 4 ? 4 : CPU_COUNT;
  private static final int CORE_POOL_SIZE = BASE_POOL_SIZE + 1;
  private static final int MAX_POOL_SIZE = BASE_POOL_SIZE * 2 + 1;
  /**
   * Names threads "AsyncTask #1", "#2" and so on from one counter shared by every thread the pool
   * creates, and runs them at maximum priority.
   */
  private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
    private final AtomicInteger mCount = new AtomicInteger(1);

    public Thread newThread(Runnable r) {
      Thread thread = new Thread(r, "AsyncTask #" + this.mCount.getAndIncrement());
      thread.setPriority(Thread.MAX_PRIORITY);
      return thread;
    }
  };
  /**
   * ThreadPoolExecutor adds threads beyond the core count only once the 128-slot queue is full.
   * Those extra threads end after one idle second. When both the queue and the thread count are at
   * their limits, the default policy rejects a new task with RejectedExecutionException.
   */
  public static final AsyncTaskExecutor EXECUTOR = new AsyncTaskExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), THREAD_FACTORY);
  private Tracker tracker;
  private static AAApplication instance;
  @SuppressLint("StaticFieldLeak")
  private static Picasso appComponent;

  /**
   * Only onAppForeground and onAppBackground change this flag. The lifecycle listener checks it so
   * the foreground work and the receiver registration happen once per transition.
   */
  private boolean inForeground = false;

  /**
   * Registered only while the app is in the foreground, so every screen-on during that time shows
   * the passcode screen again if it is enabled.
   */
  private BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      launchPasscodeIfEnabled(context);
    }
  };

  private void onAppBackground() {
    inForeground = false;
    unregisterScreenOnReceiver();
  }

  private void onAppForeground() {
    inForeground = true;
    // When the passcode screen is launched, the promotion engine is told about the foreground
    // later, in onPasscodeVerified.
    if (!launchPasscodeIfEnabled(AAApplication.this)) {
      ReviewPromotionEngine.getInstance().enterForground();
    }
    registerScreenOnReceiver();
  }

  public static class AsyncTaskExecutor extends ThreadPoolExecutor {

    public AsyncTaskExecutor(int poolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit,
                             BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
      super(poolSize, maxPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }
  }

  /**
   * Returns null until initComponents has built the Picasso instance.
   */
  public static Picasso getAppComponent() {
    return appComponent;
  }

  private void initComponents() {
    UserProfileModel.init(this);
    StartupInitializer.init(this);
    initDataSource();
    PreferencesWrapper.init(this);
    NewFeatureUtils.init(this);
    initOnBoardingState();
    ApiClient.init(this);
    FavoritesManager.init(this);
    FontManager.loadFonts(this);
    CredentialStore.init(this);
    initAnalyticsSdk();
    MetaDataTranslator.init(this);
    MetaDataCountriesLoader.init(this);
    ReviewPromotionEngine.getInstance().init(this);
    initAppComponent();
    FingerprintAuthHelper.init(this);

    // Registered after PreferencesWrapper.init, so the lifecycle callbacks that read the passcode
    // preference can only fire once preferences exist.
    registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
    PasscodeReset.init(this);

    ProfilingHelper.startProfiling(this);
    FilterPreferences.init(this);
    FilterPreferences.setInsightsTopic(null);

    CategoryManager.getInstance().loadAsset(this);
    initUtils();
    HeapBridge.configure(this, "YOUR_HEAP_APP_ID", BuildConfig.heapDebugEnabled);
  }

  /**
   * Resolves the UI language from the user's saved choice, the system language and country, and
   * whether onboarding is still due. It then saves the result and applies it to this context.
   */
  private void initOnBoardingState() {
    String selectedLanguage = LanguageUtils.getSelectedLanguageCode(AAApplication.this);
    String phoneLanguage = LanguageUtils.getSystemLanguage();
    String phoneCountry = LanguageUtils.getSystemCountry();
    boolean shouldShowOnBoarding = OnBoardingUtils.shouldShowOnBoarding(AAApplication.this);

    String language = LanguageUtils.resolveLanguage(selectedLanguage, phoneLanguage,
        phoneCountry, shouldShowOnBoarding);

    LanguageUtils.saveLanguage(AAApplication.this, language);
    LanguageUtils.applyLanguage(AAApplication.this, language);
  }

  private void initUtils() {
    LeanplumHelper.start(this);
  }

  private void initAppComponent() {
    appComponent = new Picasso.Builder(this).build();
  }

  /**
   * Returns true only when the passcode screen was started. When the passcode is off, it cancels
   * the notification through GcmProcessService and returns false.
   */
  private boolean launchPasscodeIfEnabled(Context context) {
    if (!PreferencesWrapper.getPreferences().isPasscodeEnabled()) {
      GcmProcessService.cancelNotification(context);
      return false;
    }

    Intent intent = new Intent(context, CheckPasscodeActivity.class);
    // The context here is the application or a receiver context, not an Activity. Android will not
    // start an activity from such a context without FLAG_ACTIVITY_NEW_TASK.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
    return true;
  }

  private void registerScreenOnReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_SCREEN_ON);
    registerReceiver(screenOnReceiver, filter);
  }

  private void unregisterScreenOnReceiver() {
    // Android throws IllegalArgumentException when the receiver is not registered, for example
    // when an activity stops before any foreground transition has registered it. That case is
    // ignored.
    try {
      unregisterReceiver(screenOnReceiver);
    } catch (IllegalArgumentException e) {
      // ignored
    }
  }

  /**
   * Finishes the foreground work that a shown passcode screen put off. It cancels the notification
   * and tells the promotion engine, as the no-passcode path in onAppForeground does.
   */
  @Override
  public void onPasscodeVerified() {
    GcmProcessService.cancelNotification(this);
    ReviewPromotionEngine.getInstance().enterForground();
  }

  private class ActivityLifecycleListener implements ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      // A LoadingActivity never triggers the foreground transition; the next other activity to be
      // created or started does.
      if (!inForeground && !(activity instanceof LoadingActivity)) {
        onAppForeground();
      }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      // Profiling, started in initComponents, stops when a MainActivity is destroyed.
      if(activity instanceof MainActivity) {
        ProfilingHelper.stopProfiling();
      }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
      if (!inForeground && !(activity instanceof LoadingActivity)) {
        onAppForeground();
      }
    }

    @Override
    public void onActivityStopped(Activity activity) {
      // Whether the app has gone to the background depends only on ProcessChecker's answer for
      // this package, not on which activity stopped.
      if (!ProcessChecker.isProcessForeground(AAApplication.this, getPackageName())) {
        onAppBackground();
      }
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // super.onCreate runs first because DaggerApplication builds and injects the component from
    // applicationInjector there, before the app services start.
    instance = this;

    initComponents();
  }

  @Override
  protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
    return DaggerAppComponent.builder()
        .appModule(new AppModule(this)).build();
  }

  /**
   * Synchronized so that concurrent callers build only one Tracker from R.xml.ga_config; later
   * calls return that same instance.
   */
  public synchronized Tracker getTracker() {
    if (tracker == null) {
      GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(this);
      tracker = googleAnalytics.newTracker(R.xml.ga_config);
    }

    return tracker;
  }

  /**
   * Protected so a subclass can register a different data source provider. It runs early in
   * initComponents, right after StartupInitializer.
   */
  protected void initDataSource() {
    DataSourceRegistry.register(this, new DefaultDataSourceProvider());
  }

  /**
   * Protected hook run from initComponents after CredentialStore.init; a subclass can override it.
   */
  protected void initAnalyticsSdk() {
    CredentialStore.init(this);
  }
}
