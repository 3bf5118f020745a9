package com.bundle.services;

import android.app.Application;

/**
 * Stands in for the maker's application base class of the same name, whose library is not
 * served. The app calls nothing of it beyond the Application it is: PhoenixApplication extends it
 * and chains attachBaseContext() and onCreate() to it.
 */
public class BundleCompatApplication extends Application {
}
