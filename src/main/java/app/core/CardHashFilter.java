/*
 * Hides cards whose content hash appears in a stored set, acting as a CardDataCallback. Hashes
 * live as keys in a SharedPreferences file, and the first decorateCard call copies those keys into
 * memory once. onLoadError writes a hash to the file only, while onLoadSuccess adds it to the
 * in-memory set only, so an error-recorded hash is picked up only by a load that happens after it.
 * decorateCard returns null to drop a card, or a trimmed copy for cards with children.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qualevik.premium.core.mixed_list.core.entity.Card;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 屏蔽hash已被记录的卡片。
 */
public class CardHashFilter implements CardDataCallback {
    /**
     * Hashes are int strings, and "-1" or an empty string means the card has no hash, so such
     * cards are never filtered.
     */
    private static final String EMPTY_HASH = String.valueOf(-1);

    private Set<String> filteredHashes = new HashSet<>();
    private SharedPreferences prefs;

    private boolean hashesLoaded;

    public CardHashFilter(Context context) {
        context = context.getApplicationContext();
        AppComponent3 component = ServiceLocator.getService(context);
        prefs = component.getPreferencesProvider().getPreferences("filtered_card_hash_code");
    }

    private void loadFilteredHashes() {
        for (Map.Entry<String, ?> item : prefs.getAll().entrySet()) {
            filteredHashes.add(item.getKey());
        }
    }

    @Override
    public void onLoadError(String hash) {
        if (isEmptyHash(hash)) {
            // do nothing.
            return;
        }
        // Only the key matters; loadFilteredHashes ignores the stored value.
        prefs.edit().putString(hash, "0").apply();
    }

    @Override
    public void onLoadSuccess(String hash) {
        if (isEmptyHash(hash)) {
            // do nothing.
            return;
        }
        filteredHashes.add(hash);
    }

    @Override
    public Card decorateCard(Card card) {
        if (!hashesLoaded) {
            loadFilteredHashes();

            hashesLoaded = true;
        }
        // With nothing recorded, every card, including child lists, passes through untouched.
        if (filteredHashes.isEmpty()) {
            // 无已屏蔽的hash。
            return card;
        }

        String hash = Integer.toString(CardUtils.descriptionHash(card));
        // Cards with id 1163 or 40010 are matched by their extra-text hash instead of the
        // description hash.
        if ((card.cardId == 1163 || card.cardId == 40010)) {
            hash = Integer.toString(CardUtils.extraTextHash(card));
        }

        if (isEmptyHash(hash)) {
            return card;
        }

        if (filteredHashes.contains(hash)) {
            return null;
        }

        // Card 2012 passes its own check but has its children filtered one by one by description
        // hash.
        if (card.cardId == 2012) {
            return filterChildCards(card);
        }
        return card;
    }

    private static boolean isEmptyHash(String hash) {
        return TextUtils.isEmpty(hash) || TextUtils.equals(hash, EMPTY_HASH);
    }

    private Card filterChildCards(Card card) {
        if (card == null || card.subcards == null || card.subcards.isEmpty()) {
            // mark removed.
            return null;
        }

        int oldSize = card.subcards.size();
        List<Card> children = new ArrayList<>(oldSize);
        for (Card child : card.subcards) {
            String hash = Integer.toString(CardUtils.descriptionHash(child));
            if (isEmptyHash(hash)) {
                children.add(child);
                continue;
            }
            if (filteredHashes.contains(hash)) {
                continue;
            }
            children.add(child);
        }

        // Example: three children with one filtered yield a new card with two; all three filtered
        // returns null and drops the parent too.
        if (children.isEmpty()) {
            // mark removed.
            return null;
        }

        if (children.size() == oldSize) {
            // not changed.
            return card;
        }

        // The rebuilt card copies id, data, action and annotations and swaps in the kept children.
        return new Card.Builder()
                .cardId(card.cardId)
                .data(card.data)
                .action(card.action)
                .annotations(card.annotations)
                .subcards(children)
                .build();
    }
}
