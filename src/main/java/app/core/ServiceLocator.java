/*
 * Fetches objects published as named system services of a Context and casts them, unchecked, to
 * the caller's expected type. Because of type erasure, a wrong type surfaces as ClassCastException
 * at the caller's assignment, not inside these methods.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;

public class ServiceLocator {

  public static <T> T getService(Context context) {
    return (T) context.getSystemService(SERVICE_KEY);
  }

  @SuppressLint("WrongConstant")
  public static <T> T getUserScopeInjector(Context context) {
    // Looked up on the application context, so a context from any component reaches the same
    // app-wide object; getService uses the given context directly.
    return (T) context.getApplicationContext()
        .getSystemService("user_scope_injector_service");
  }

  @SuppressLint("WrongConstant")
  public static <T> T getDaggerComponentProvider(Context context) {
    return (T) context.getApplicationContext()
        .getSystemService("dagger_component_provider");
  }

  public static final String SERVICE_KEY = "o.fys";
}
