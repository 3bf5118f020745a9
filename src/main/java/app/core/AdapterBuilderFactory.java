/*
 * Maps card types to layouts and holder makers for one card list. Builder collects entries keyed
 * by card type, and build copies them into a RegisteredAdapterBuilder, so later register calls do
 * not change a factory already built. For a registered type it inflates the layout, makes the
 * holder through a HolderCreator or its constructor, binds it and reports it; an unregistered type
 * goes to the fallback.
 */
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

  /** Told of every holder the built factory makes, with the card type it was made for. */
  public interface ViewHolderCreatedCallback {
    void onViewHolderCreated(int viewType, RecyclerView.ViewHolder holder);
  }

  /** Makes the holder of a registered card type, given the list's fragment, the card's view and the list's adapter. */
  public interface HolderCreator {
    BaseCardViewHolder create(RxFragment fragment, View view, CardAdapter adapter);
  }

  public static class Builder {
    /**
     * Registering a card type again replaces its earlier entry.
     */
    private final SparseArray<Entry> entries = new SparseArray<>();
    private AdapterFactory.AdapterBuilder fallback;
    private CardClickListener listener;
    private ViewHolderCreatedCallback createdCallback;

    public Builder setViewHolderFactory(AdapterFactory.AdapterBuilder fallback) {
      this.fallback = fallback;
      return this;
    }

    /**
     * The listener reaches only holders made through their constructor; a HolderCreator gets the
     * adapter instead.
     */
    public Builder setActionListener(CardClickListener listener) {
      this.listener = listener;
      return this;
    }

    /** The name some screens call {@link #setViewHolderFactory} by. */
    public Builder setFactory(AdapterFactory.AdapterBuilder fallback) {
      return setViewHolderFactory(fallback);
    }

    /** The name some holders call {@link #setViewHolderFactory} by. */
    public Builder setDefaultFactory(AdapterFactory.AdapterBuilder fallback) {
      return setViewHolderFactory(fallback);
    }

    /** The name some screens call {@link #setActionListener} by. */
    public Builder setClickListener(CardClickListener listener) {
      return setActionListener(listener);
    }

    public Builder setViewHolderCreatedCallback(ViewHolderCreatedCallback callback) {
      this.createdCallback = callback;
      return this;
    }

    /**
     * The holder class needs a public (RxFragment, View, CardClickListener) constructor; a missing
     * one shows up only when the first holder of this type is made.
     */
    public Builder register(int cardType, @LayoutRes int layoutRes,
        Class<? extends BaseCardViewHolder> holderClass) {
      entries.put(cardType, new Entry(layoutRes, holderClass, null));
      return this;
    }

    public Builder register(int cardType, @LayoutRes int layoutRes, HolderCreator creator) {
      entries.put(cardType, new Entry(layoutRes, null, creator));
      return this;
    }

    public AdapterFactory.AdapterBuilder build() {
      // The entries are copied here; the entries themselves are never changed, so sharing them is
      // fine.
      return new RegisteredAdapterBuilder(entries.clone(), fallback, listener, createdCallback);
    }
  }

  private static final class Entry {
    final int layoutRes;
    final Class<? extends BaseCardViewHolder> holderClass;
    /**
     * The two register methods fill exactly one of holderClass and creator.
     */
    final HolderCreator creator;

    Entry(int layoutRes, Class<? extends BaseCardViewHolder> holderClass, HolderCreator creator) {
      this.layoutRes = layoutRes;
      this.holderClass = holderClass;
      this.creator = creator;
    }
  }

  private static final class RegisteredAdapterBuilder implements AdapterFactory.AdapterBuilder {
    private final SparseArray<Entry> entries;
    private final AdapterFactory.AdapterBuilder fallback;
    private final CardClickListener listener;
    private final ViewHolderCreatedCallback createdCallback;

    RegisteredAdapterBuilder(SparseArray<Entry> entries, AdapterFactory.AdapterBuilder fallback,
        CardClickListener listener, ViewHolderCreatedCallback createdCallback) {
      this.entries = entries;
      this.fallback = fallback;
      this.listener = listener;
      this.createdCallback = createdCallback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(RxFragment fragment, ViewGroup parent, int viewType,
        CardAdapter adapter) {
      Entry entry = entries.get(viewType);
      if (entry == null) {
        // Without a fallback, an unregistered card type cannot be shown and creation fails.
        if (fallback == null) {
          throw new IllegalStateException("no holder for card type " + viewType);
        }
        return created(viewType, fallback.onCreateViewHolder(fragment, parent, viewType, adapter));
      }
      // The parent only supplies layout params; attachToRoot is false because RecyclerView adds
      // the holder's view itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(entry.layoutRes, parent, false);
      BaseCardViewHolder holder;
      if (entry.creator != null) {
        holder = entry.creator.create(fragment, view, adapter);
      } else {
        try {
          // listener is null here if setActionListener was never called.
          holder = entry.holderClass.getConstructor(RxFragment.class, View.class, CardClickListener.class)
              .newInstance(fragment, view, listener);
        } catch (ReflectiveOperationException e) {
          // Covers a missing constructor, an abstract class and a constructor that threw; the
          // cause is kept.
          throw new IllegalStateException("cannot make " + entry.holderClass.getName(), e);
        }
      }
      // Holders from the fallback are returned as the fallback made them, without this bind.
      holder.bind(viewType, view);
      return created(viewType, holder);
    }

    private RecyclerView.ViewHolder created(int viewType, RecyclerView.ViewHolder holder) {
      // The callback is optional and hears about holders from both paths, after binding.
      if (createdCallback != null) {
        createdCallback.onViewHolderCreated(viewType, holder);
      }
      return holder;
    }

    @Override
    public int getCardType(int position, Card card) {
      // A card whose cardId 7 is registered gets type 7; an unregistered id is left to the
      // fallback to decide.
      if (card != null && card.cardId != null && entries.get(card.cardId) != null) {
        return card.cardId;
      }
      if (fallback != null) {
        return fallback.getCardType(position, card);
      }
      // With no fallback, a null card or null cardId gives -1 and any other card keeps its cardId.
      return card == null || card.cardId == null ? -1 : card.cardId;
    }
  }
}
