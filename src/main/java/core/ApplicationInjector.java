package core;

import com.alvatix.premium.app.PhoenixApplication;

/**
 * Fills the application's injected fields. The app component serves it: AppComponent4 extends it,
 * and PhoenixApplication.injectComponents() reaches it through ServiceLocator.
 */
public interface ApplicationInjector {
  void inject(PhoenixApplication application);
}
