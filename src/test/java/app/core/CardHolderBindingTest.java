/*
 * Tests card-binding helpers: AnnotationValueType reads the value field matching its type from a
 * CardAnnotation, BaseCardViewHolder.handleCardUrl turns a URL into an intent and hands it with
 * the card to a CardClickListener, and CardAnnotations.isWhatsapp checks a card's own action and
 * its subcards' actions. The listener in the URL test records each card and intent and returns
 * true, so the test sees exactly what the holder passed on.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alvatix.premium.activity.LandingActivity;
import com.qualevik.premium.core.mixed_list.business.entity.AnnotationEntry.AnnotationValueType;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** What a card holder binds from an annotation, and where its clicks on URLs go. */
@RunWith(RobolectricTestRunner.class)
public class CardHolderBindingTest {

    @Test
    public void annotationValueIsReadByTheEntryType() {
        // One annotation carries all three value fields, so each type must pick its own: STRING
        // and HYPERTEXT the string, INT 3, LONG 1200.
        CardAnnotation annotation = new CardAnnotation.Builder().annotationId(20001)
                .stringValue("title").intValue(3).longValue(1200L).build();
        assertEquals("title", AnnotationValueType.STRING.getAnnotationValue(annotation));
        assertEquals("title", AnnotationValueType.HYPERTEXT.getAnnotationValue(annotation));
        assertEquals(3, AnnotationValueType.INT.getAnnotationValue(annotation));
        assertEquals(1200L, AnnotationValueType.LONG.getAnnotationValue(annotation));
    }

    @Test
    public void cardUrlOpensThroughTheClickListenerOnlyWhenItParses() {
        List<Intent> opened = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        CardClickListener listener = (context, card, intent) -> {
            cards.add(card);
            opened.add(intent);
            return true;
        };
        // A holder is made in a screen, whose activity component fills its shared members.
        View view = new View(Robolectric.buildActivity(LandingActivity.class).create().get());
        // Built with a null adapter, which getAdapter must return unchanged.
        BaseCardViewHolder holder = new BaseCardViewHolder(null, view, listener);
        Card card = new Card.Builder().cardId(1005).build();

        // An empty URL yields false and the listener is never called.
        assertFalse(holder.handleCardUrl(view.getContext(), holder, card, ""));
        assertTrue(opened.isEmpty());

        // The intent: URL is parsed into an intent whose data keeps the query, so the listener
        // sees videoId 42.
        assertTrue(holder.handleCardUrl(view.getContext(), holder, card,
                "intent://detail?videoId=42#Intent;scheme=premium;end"));
        assertSame(card, cards.get(0));
        assertEquals("42", opened.get(0).getData().getQueryParameter("videoId"));
        assertNull(holder.getAdapter());
    }

    @Test
    public void whatsappShareCardIsToldApartByItsOwnOrASubcardsAction() {
        String whatsapp = "intent://share?url=x#Intent;action=alvatix.intent.action.WAHTSAPP_SHARE;end";
        String share = "intent://share?url=x#Intent;action=alvatix.intent.action.SHARE;end";
        // plain has only the share action; withButton has no action of its own but a subcard with
        // the other action.
        Card plain = new Card.Builder().cardId(1005).action(share).build();
        Card withButton = new Card.Builder().cardId(1005)
                .subcards(Collections.singletonList(new Card.Builder().action(whatsapp).build())).build();

        // The share action alone does not count.
        assertFalse(CardAnnotations.isWhatsapp(plain));
        assertTrue(CardAnnotations.isWhatsapp(new Card.Builder().action(whatsapp).build()));
        // A subcard's action counts as the card's own.
        assertTrue(CardAnnotations.isWhatsapp(withButton));
    }
}
