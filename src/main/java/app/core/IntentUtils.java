package app.core;

import android.content.Intent;

/** Intents as the strings that cards carry in their action. */
public final class IntentUtils {
    private IntentUtils() {
    }

    /** The intent: URI form that IntentHelper2.parseIntent reads back; null for no intent. */
    public static String toIntentUri(Intent intent) {
        return intent == null ? null : intent.toUri(Intent.URI_INTENT_SCHEME);
    }

    /** The intent as a card's extra data. */
    public static CardData toExtra(Intent intent) {
        return new IntentCardData(intent);
    }
}
