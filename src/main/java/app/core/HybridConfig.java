/*
 * Holds process-wide static settings with public setters: language and country default to the
 * device locale, channelId to a device id read through the app context when the class first loads,
 * eventReporter to null and extraInfo to an empty string.
 */
package app.core;

import com.tordevio.hybrid.InitProvider;

import java.util.Locale;

public class HybridConfig {

    public static String language = Locale.getDefault().getLanguage();
    public static String country = Locale.getDefault().getCountry();
    public static String channelId = DeviceIdProvider2.getDeviceId(InitProvider.getAppContext());
    public static EventReporter eventReporter = null;
    public static String extraInfo = "";

    public static void setLanguage(final String lang) {
        language = lang;
    }

    public static void setCountry(final String ctry) {
        country = ctry;
    }

    public static void setChannelId(final String channel) {
        channelId = channel;
    }

    public static void setEventReporter(final EventReporter reporter) {
        eventReporter = reporter;
    }

    public static void setExtraInfo(String info) {
        extraInfo = info;
    }
}
