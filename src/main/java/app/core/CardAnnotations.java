package app.core;

import android.content.Intent;
import android.text.TextUtils;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;

/**
 * Named reads of a card's annotations, and the card's exposure mark.
 */
public final class CardAnnotations {
    /** Annotation that flags a video the user has favorited, as int 1. */
    public static final int FAVORITE_FLAG = 20084;
    /** The intent action of a share that goes to WhatsApp (MixedListIntentRouter). */
    private static final String WHATSAPP_SHARE_ACTION = "alvatix.intent.action.WAHTSAPP_SHARE";

    private CardAnnotations() {
    }

    /** The intent that the card's action holds, with its extras; null when it has none. */
    public static Intent getIntent(Card card) {
        return TextUtils.isEmpty(card.action) ? null : IntentHelper2.parseIntent(card.action);
    }

    public static CardAnnotation getAnnotation(Card card, int annotationId) {
        return CardUtils.findAnnotation(card, annotationId);
    }

    /** The pos that the card's action intent carries (query or extra); null when it has none. */
    public static String getIntentArgument(Card card) {
        Intent intent = getIntent(card);
        if (intent == null) {
            return null;
        }
        String pos = intent.getStringExtra("pos");
        if (pos == null && intent.getData() != null && intent.getData().isHierarchical()) {
            pos = intent.getData().getQueryParameter("pos");
        }
        return pos;
    }

    /** Sets whether the card counts as already exposed. */
    public static void mark(Card card, boolean exposed) {
        card.exposed = exposed;
    }

    /** The text of the card's annotation annotationId, as CardUtils reads it. */
    public static String getStringValue(Card card, int annotationId) {
        return CardUtils.getAnnotationText(card, annotationId);
    }

    /** Where the card's action says it was shown ("pos"), as CardUtils reads it. */
    public static String getPositionSource(Card card) {
        return CardUtils.getPositionSource(card);
    }

    public static String getTitle(Card card) {
        return CardUtils.getTitle(card);
    }

    public static String getSourceIcon(Card card) {
        return CardUtils.getAnnotationText(card, 20023);
    }

    public static String getSourceName(Card card) {
        return CardUtils.getAnnotationText(card, 20024);
    }

    /** 1 when the user has favorited the video, 0 otherwise. */
    public static int isFavorite(Card card) {
        return CardUtils.getAnnotationInt(card, FAVORITE_FLAG) == 1 ? 1 : 0;
    }

    public static long getFavoriteCount(Card card) {
        return Math.max(0, CardUtils.getAnnotationLong(card, 20085));
    }

    public static long getShareCount(Card card) {
        return Math.max(0, CardUtils.getAnnotationLong(card, 70008));
    }

    /** True when the card or one of its subcards acts through the WhatsApp share action. */
    public static boolean isWhatsapp(Card card) {
        if (card.action != null && card.action.contains(WHATSAPP_SHARE_ACTION)) {
            return true;
        }
        for (Card subcard : card.subcards) {
            if (subcard.action != null && subcard.action.contains(WHATSAPP_SHARE_ACTION)) {
                return true;
            }
        }
        return false;
    }
}
