package app.core;

import dagger.Module;

/**
 * The activity component's second module. UserSessionManager adds it to every activity component;
 * it binds nothing of its own.
 */
@Module
public class ActivityFragmentModule {
}
