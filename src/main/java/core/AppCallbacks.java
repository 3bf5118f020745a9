package core;

import java.util.Locale;

/** What the application offers the rest of the app: the locale it runs in. */
public interface AppCallbacks {
  Locale getLocale();
}
