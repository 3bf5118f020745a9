package app.core

/**
 * The application component as the storage code looks it up through ServiceLocator.
 */
interface AppComponent3 {
    fun getPreferencesProvider(): PreferencesProvider
}
