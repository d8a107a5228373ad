package di;

import com.lorsatia.app.AAApplication;

import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.AndroidInjector;

import module.AppModule;

/**
 * The application's injection graph. dagger-compiler generates DaggerAppComponent from it, whose
 * builder AAApplication.applicationInjector() uses.
 */
@Component(modules = {AndroidInjectionModule.class, AppModule.class})
public interface AppComponent extends AndroidInjector<AAApplication> {

    @Component.Builder
    interface Builder {
        Builder appModule(AppModule appModule);

        AppComponent build();
    }
}
