package app.core;

import dagger.Module;

/**
 * A module of the user component that is also bound there as an instance (UserSessionManager
 * passes a new one with each user component it builds).
 */
@Module
public class UserLogger {
}
