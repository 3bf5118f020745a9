/*
 * Edits the card list of a CardAdapter in place to remove, insert, replace and merge video cards.
 * Every method reads adapter.getCards() and locates cards by card id, mainly 1003, 40026 and
 * 40022. Most edits are confined to the region before the first 1003 card. indexOfFirstType
 * chooses where new cards go, indexOfCardByKey finds a single card, and isCardChanged decides
 * whether a merge needs to replace a card. createRetryDialog is separate from these edits and
 * shows a two-button retry prompt.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData;
import com.vstatus.premium.R;
import com.brarofen.base.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CardListUtils {
    /**
     * Mutates the adapter's list directly and calls notifyDataSetChanged once, and only if the
     * size changed.
     */
    public static void removeMatchingCards(CardAdapter adapter, Card card) {
        if (card == null) {
            return;
        }
        List<Card> cardList = adapter.getCards();
        if (CollectionUtils.isEmpty(cardList)) {
            return;
        }
        int count = cardList.size();
        String id = CardUtils.getVideoIdForCard(card);
        // The index advances only when nothing is removed, because a removal shifts the next card
        // into slot i; for example, [A, B, A] with id A becomes [B].
        for (int i = 0; i < cardList.size(); ) {
            if (CardUtils.isSameVideoId(id, cardList.get(i))) {
                cardList.remove(i);
            } else {
                i++;
            }
        }
        if (cardList.size() != count) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty list takes the card at 0; a card whose video is already present is skipped.
     * Otherwise the card goes before the first card with id 1003, 40026 or 40022, or at the end if
     * there is none, and the view scrolls to the top.
     */
    public static void insertHeadCard(CardAdapter adapter, AddUGCVideoEvent event, RecyclerView recyclerView) {
        if (event == null) {
            return;
        }
        List<Card> cards = adapter.getCards();
        if (CollectionUtils.isEmpty(cards)) {
            adapter.insertCard(0, event.getCard());
            return;
        }
        for (int i = 0; i < cards.size(); i++) {
            if (CardUtils.isSameVideo(cards.get(i), event.getCard())) {
                return;
            }
        }
        int pos = indexOfFirstType(adapter, new int[] {1003, 40026, 40022});
        adapter.insertCard(pos, event.getCard());
        recyclerView.scrollToPosition(0);
    }

    /**
     * Matches by reference equality of card.data and removes only the first match for each removed
     * card.
     */
    public static void removeCardsOf(CardAdapter adapter, RemoveUGCVideoEvent event) {
        if (event == null) {
            return;
        }

        List<Card> cards = adapter.getCards();
        if (CollectionUtils.isEmpty(cards)) {
            return;
        }
        List<Card> removedCards = event.getCardList();
        if (CollectionUtils.isEmpty(removedCards)) {
            return;
        }
        for (Card card : removedCards) {
            int index = -1;
            boolean found = false;
            for (Card tmpCard : cards) {
                ++index;
                if (card.data == tmpCard.data) {
                    found = true;
                    break;
                }
            }
            if (found) {
                adapter.removeCard(index);
            }
        }
    }

    /**
     * A missing key passes -1 to the adapter unchanged; the same holds for removeCardByKey.
     */
    public static void replaceCardByKey(CardAdapter adapter, int type, String key, Card card) {
        adapter.replaceCard(indexOfCardByKey(adapter, type, key), card);
    }

    public static void removeCardByKey(CardAdapter adapter, int type, String key) {
        adapter.removeCard(indexOfCardByKey(adapter, type, key));
    }

    /**
     * Scans only the cards before the first 1003 card. It returns the first 40026 or 40022 card
     * whose annotation 11 equals type or whose video id equals key, or -1 if none matches.
     */
    public static int indexOfCardByKey(CardAdapter adapter, int type, String key) {
        List<Card> cards = adapter.getCards();
        if (CollectionUtils.isEmpty(cards)) {
            return -1;
        }
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            if (card.cardId == 1003) {
                break;
            }
            if (card.cardId == 40026 || card.cardId == 40022) {
                if (CardUtils.getAnnotationInt(card, 11) == type ||
                        CardUtils.isSameVideoId(key, card)) {
                    return i;
                }
            }
        }
        return -1;
    }
    /**
     * An empty list counts as true.
     */
    public static boolean containsOnlyUgc(CardAdapter adapter) {
        List<Card> cards = adapter.getCards();
        if (CollectionUtils.isEmpty(cards)) {
            return true;
        }
        for (Card card : cards) {
            if (card.cardId != 40026 && card.cardId != 40022) {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops every 40026 and 40022 card before the first 1003 card, then inserts cardList at the
     * position of the first 1003 card. For example, [40026, 40022, X, 1003] becomes [X, 1003] with
     * the new cards inserted at index 1. Later 40026 and 40022 cards are kept.
     */
    public static void replaceUgcCards(CardAdapter adapter, int type, List<Card> cardList) {
        if (CollectionUtils.isEmpty(cardList)) {
            return;
        }
        List<Card> cards = adapter.getCards();
        if (CollectionUtils.isEmpty(cards)) {
            adapter.appendCards(cardList, adapter.hasMore());
            return;
        }
        for (int i = 0; i < cards.size(); ) {
            Card card = cards.get(i);
            if (card.cardId == 1003) {
                break;
            }
            if (card.cardId == 40026 || card.cardId == 40022) {
                cards.remove(i);
            } else {
                i++;
            }
        }
        adapter.insertCards(indexOfFirstType(adapter, new int[] {1003}), cardList, adapter.hasMore());
    }

    /**
     * Returns early when updateMap is null, or when it is empty and no cards are to be added.
     */
    public static void mergeCardUpdates(CardAdapter adapter, int type, UgcCardUpdate cardUpdate) {
        HashMap<Integer, Card> updateMap = cardUpdate.getUpdateMap();
        List<Card> addCards = cardUpdate.getAddCards();
        if (updateMap == null || (updateMap.isEmpty() && CollectionUtils.isEmpty(addCards))) {
            return;
        }
        List<Card> cards = adapter.getCards();
        if (CollectionUtils.isEmpty(cards)) {
            adapter.appendCards(addCards, adapter.hasMore());
            return;
        }
        // The walk stops at the tenth 1003 card, so cards after it are neither updated nor checked
        // against addCards.
        int playListCardCount = 0;
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            if (card.cardId == 1003) {
                ++playListCardCount;
            }
            if (playListCardCount >= 10) {
                break;
            }
            // 40026 cards look up their update by annotation 11, and 40022 cards with
            // VideoCardData look it up by the data's key.
            if (card.cardId == 40026) {
                Card oldCard = cards.get(i);
                Card newCard = updateMap.get(CardUtils.getAnnotationInt(card, 11));
                if (isCardChanged(oldCard, newCard)) {
                    adapter.replaceCard(i, newCard);
                }
            }
            if (card.cardId == 40022 && card.data instanceof VideoCardData) {
                Card oldCard = cards.get(i);
                Card newCard = updateMap.get(((VideoCardData) card.data).getKey());
                if (isCardChanged(oldCard, newCard)) {
                    adapter.replaceCard(i, newCard);
                }
            }
            // Drops from addCards the first pending card whose video is already in the list, so
            // the final insert adds no duplicates.
            if (!addCards.isEmpty()) {
                Iterator<Card> iter = addCards.iterator();
                while (iter.hasNext()) {
                    if (CardUtils.isSameVideo(card, iter.next())) {
                        iter.remove();
                        break;
                    }
                }
            }
        }
        // Whatever is left in addCards goes before the first 1003, 40026 or 40022 card.
        adapter.insertCards(indexOfFirstType(adapter, new int[] {1003, 40026, 40022}), addCards, adapter.hasMore());
    }

    /**
     * A missing replacement is never a change. Otherwise any difference counts: card id, data
     * reference, video info reference, or annotation 20002 text.
     */
    private static boolean isCardChanged(Card oldCard, Card newCard) {
        if (newCard == null) {
            return false;
        }
        if (newCard.cardId.intValue() != oldCard.cardId.intValue()) {
            return true;
        }
        if (newCard.data != oldCard.data) {
            return true;
        }
        if ((newCard.data instanceof VideoCardData) &&
                ((VideoCardData) newCard.data).getVideoInfo()
                        != ((VideoCardData) oldCard.data).getVideoInfo()) {
            return true;
        }
        if (!TextUtils.equals(CardUtils.getAnnotationText(oldCard, 20002),
                CardUtils.getAnnotationText(newCard, 20002))) {
            return true;
        }
        return false;
    }

    /**
     * Returns the index of the first card whose id equals any of types, or the list size if none
     * does. For example, [A, 40022, 1003] with {1003, 40026, 40022} gives 1. It returns 0 for an
     * empty list or no types.
     */
    private static int indexOfFirstType(CardAdapter adapter, int... types) {
        if (types == null || types.length <= 0) {
            return 0;
        }
        List<Card> cards = adapter.getCards();
        if (CollectionUtils.isEmpty(cards)) {
            return 0;
        }
        int index = 0;
        for (Card card : cards) {
            for (int type : types) {
                if (card.cardId == type) {
                    return index;
                }
            }
            ++index;
        }
        return index;
    }

    /**
     * The dialog cannot be cancelled, so back or an outside tap does not dismiss it; it is already
     * showing when returned, so the caller can dismiss it later.
     */
    public static Dialog createRetryDialog(@NonNull Context context, @NonNull final RetryDialogCallback callback) {
        Dialog dialog = new PushDialog.Builder(context)
                .setTargetId(callback.getTargetId())
                .setMessage(callback.getMessage(context))
                .setPositiveButton(com.brarofen.base.R.string.Retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onRetry();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
