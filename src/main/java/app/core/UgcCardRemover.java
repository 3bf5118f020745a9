package app.core;

import com.qualevik.premium.core.mixed_list.core.entity.Card;

/** Deletes the user's own uploaded video that a card shows, and takes the card off the lists. */
public interface UgcCardRemover {
    void deleteVideo(Card card);
}
