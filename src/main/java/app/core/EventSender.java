package app.core;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes annotations into the card a holder shows, so that a later bind of the same item reads
 * them: put(annotationId, value) for each, then send(). The adapter's card is replaced in place,
 * without a rebind.
 */
public final class EventSender {
    private final BaseCardViewHolder holder;
    private final Map<Integer, Object> values = new LinkedHashMap<>();

    private EventSender(BaseCardViewHolder holder) {
        this.holder = holder;
    }

    public static EventSender from(BaseCardViewHolder holder) {
        return new EventSender(holder);
    }

    public EventSender put(int annotationId, Object value) {
        values.put(annotationId, value);
        return this;
    }

    /** Does nothing when the holder shows no card or its card is no longer in the adapter. */
    public void send() {
        Card card = holder.getCard();
        CardAdapter adapter = holder.getAdapter();
        int position = holder.getAdapterPosition();
        if (card == null || adapter == null || adapter.getCards() == null
                || position < 0 || position >= adapter.getCards().size()
                || adapter.getCards().get(position) != card) {
            return;
        }
        List<CardAnnotation> annotations = new ArrayList<>();
        for (CardAnnotation annotation : card.annotations) {
            if (!values.containsKey(annotation.annotationId)) {
                annotations.add(annotation);
            }
        }
        for (Map.Entry<Integer, Object> entry : values.entrySet()) {
            annotations.add(toAnnotation(entry.getKey(), entry.getValue()));
        }
        adapter.getCards().set(position, card.newBuilder().annotations(annotations).build());
    }

    private static CardAnnotation toAnnotation(int annotationId, Object value) {
        CardAnnotation.Builder builder = new CardAnnotation.Builder();
        builder.annotationId = annotationId;
        if (value instanceof Integer) {
            builder.intValue = (Integer) value;
        } else if (value instanceof Long) {
            builder.longValue = (Long) value;
        } else if (value instanceof Boolean) {
            builder.intValue = (Boolean) value ? 1 : 0;
        } else if (value instanceof Double) {
            builder.doubleValue = (Double) value;
        } else {
            builder.stringValue = String.valueOf(value);
        }
        return builder.build();
    }
}
