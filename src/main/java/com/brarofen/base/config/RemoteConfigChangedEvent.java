package com.brarofen.base.config;

/**
 * Posted on the event bus after remote config values change (defaults applied or a fetch
 * activated).
 */
public class RemoteConfigChangedEvent {
}
