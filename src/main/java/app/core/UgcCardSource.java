package app.core;

import com.qualevik.premium.core.mixed_list.core.entity.Card;

import java.util.HashMap;
import java.util.List;

/** The cards of the user's own uploads, newest first, for the lists that show them. */
public interface UgcCardSource {
    List<Card> getCards();

    /** The same cards by upload task id. */
    HashMap<Integer, Card> getCardMap();

    /** Drops the finished uploads, whose server cards take their place. */
    void removeCompleted();
}
