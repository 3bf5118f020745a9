package app.core;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.trello.rxlifecycle.components.RxFragment;

/**
 * Builds the view-holder factory of one card list: card types registered here get their layout
 * and holder class (made with its (RxFragment, View, CardClickListener) constructor); every other
 * type goes to the fallback factory.
 */
public final class AdapterBuilderFactory {

  private AdapterBuilderFactory() {
  }

  public static class Builder {
    private final SparseArray<Entry> entries = new SparseArray<>();
    private AdapterFactory.AdapterBuilder fallback;
    private CardClickListener listener;

    public Builder setViewHolderFactory(AdapterFactory.AdapterBuilder fallback) {
      this.fallback = fallback;
      return this;
    }

    public Builder setActionListener(CardClickListener listener) {
      this.listener = listener;
      return this;
    }

    /** The name some screens call {@link #setViewHolderFactory} by. */
    public Builder setFactory(AdapterFactory.AdapterBuilder fallback) {
      return setViewHolderFactory(fallback);
    }

    /** The name some screens call {@link #setActionListener} by. */
    public Builder setClickListener(CardClickListener listener) {
      return setActionListener(listener);
    }

    public Builder register(int cardType, @LayoutRes int layoutRes,
        Class<? extends BaseCardViewHolder> holderClass) {
      entries.put(cardType, new Entry(layoutRes, holderClass));
      return this;
    }

    public AdapterFactory.AdapterBuilder build() {
      return new RegisteredAdapterBuilder(entries.clone(), fallback, listener);
    }
  }

  private static final class Entry {
    final int layoutRes;
    final Class<? extends BaseCardViewHolder> holderClass;

    Entry(int layoutRes, Class<? extends BaseCardViewHolder> holderClass) {
      this.layoutRes = layoutRes;
      this.holderClass = holderClass;
    }
  }

  private static final class RegisteredAdapterBuilder implements AdapterFactory.AdapterBuilder {
    private final SparseArray<Entry> entries;
    private final AdapterFactory.AdapterBuilder fallback;
    private final CardClickListener listener;

    RegisteredAdapterBuilder(SparseArray<Entry> entries, AdapterFactory.AdapterBuilder fallback,
        CardClickListener listener) {
      this.entries = entries;
      this.fallback = fallback;
      this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(RxFragment fragment, ViewGroup parent, int viewType,
        CardAdapter adapter) {
      Entry entry = entries.get(viewType);
      if (entry == null) {
        if (fallback == null) {
          throw new IllegalStateException("no holder for card type " + viewType);
        }
        return fallback.onCreateViewHolder(fragment, parent, viewType, adapter);
      }
      View view = LayoutInflater.from(parent.getContext()).inflate(entry.layoutRes, parent, false);
      BaseCardViewHolder holder;
      try {
        holder = entry.holderClass.getConstructor(RxFragment.class, View.class, CardClickListener.class)
            .newInstance(fragment, view, listener);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot make " + entry.holderClass.getName(), e);
      }
      holder.bind(viewType, view);
      return holder;
    }

    @Override
    public int getCardType(int position, Card card) {
      if (card != null && card.cardId != null && entries.get(card.cardId) != null) {
        return card.cardId;
      }
      if (fallback != null) {
        return fallback.getCardType(position, card);
      }
      return card == null || card.cardId == null ? -1 : card.cardId;
    }
  }
}
