package app.core

/**
 * Refreshes the stored configs; the app component injects it.
 */
class ConfigUpdater
