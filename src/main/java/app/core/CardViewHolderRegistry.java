/*
 * Maps card type numbers to a layout resource and a view holder constructor, then builds holders
 * reflectively from that table. registerHolder must be called for a type before getViewType or
 * createViewHolder can serve it. createListRoute separately turns an intent whose URI path starts
 * with list into a route to NetworkMixedListFragment.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;
import com.alvatix.util.ProductionEnv;
import com.trello.rxlifecycle.components.RxFragment;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardViewHolderRegistry implements CardViewHolderFactory {

  static class ViewHolderInfo {
    @LayoutRes
    private int layoutRes;
    private Constructor<? extends BaseCardViewHolder> constructor;

    private ViewHolderInfo() {}
  }

  private Map<Integer, ViewHolderInfo> holderInfos = new HashMap<>();

  public CardViewHolderRegistry() {
  }

  public CardViewHolderRegistry registerHolder(
      int cardType,
      @LayoutRes int layoutRes,
      Class<? extends BaseCardViewHolder> holderClass)
      throws NoSuchMethodException, ClassNotFoundException {
    // The first registration for a card type wins; later ones for the same type are ignored, and
    // their constructors are never looked up.
    if (holderInfos.containsKey(cardType)) {
      return this;
    }

    ViewHolderInfo holderInfo = new ViewHolderInfo();
    holderInfo.layoutRes = layoutRes;
    // The constructor is looked up once, here, so a class without a public (RxFragment, View,
    // CardClickListener) constructor fails at registration with NoSuchMethodException.
    holderInfo.constructor = holderClass.getConstructor(RxFragment.class, View.class, CardClickListener.class);
    holderInfos.put(cardType, holderInfo);
    return this;
  }

  @Override
  public boolean handleCardIntent(
          @NonNull Context context, @Nullable Card card, @NonNull Intent intent) {
    throw new RuntimeException("Not implemented");
  }

  @Override
  public int getViewType(int cardType) {
    ViewHolderInfo holderInfo = holderInfos.get(cardType);
    // The layout resource doubles as the view type; an unregistered card type yields 0.
    if (holderInfo == null) {
      return 0;
    }

    return holderInfo.layoutRes;
  }

  @Override
  public BaseCardViewHolder createViewHolder(
      int cardType, RxFragment fragment, View view, CardClickListener cardClickListener) {
    ViewHolderInfo holderInfo = holderInfos.get(cardType);
    if (holderInfo == null) {
      return null;
    }

    // Any construction failure is logged and passed to ProductionEnv.throwExceptForDebugging; if
    // that returns, the caller gets null, just as for an unregistered type.
    try {
      return holderInfo.constructor.newInstance(fragment, view, cardClickListener);
    } catch (Throwable t) {
      ProductionEnv.debugLog("mixed_list",
          "Failed to create view holder: cardId=" + cardType + ", error=" + t);
      ProductionEnv.throwExceptForDebugging(t);
      return null;
    }
  }

  @Nullable
  @Override
  public FragmentInfo createListRoute(String url, Intent intent) {
    if (intent == null) {
      return null;
    }
    Uri uri = intent.getData();
    if (uri == null) {
      return null;
    }
    List<String> pathSegments = uri.getPathSegments();
    // Only URIs whose first path segment is exactly list match, such as the path /list/hot; any
    // other intent yields null.
    if (pathSegments == null || pathSegments.size() < 1) {
      return null;
    }
    if (!TextUtils.equals("list", pathSegments.get(0))) {
      return null;
    }

    String listUrl = UriUtils.stripSchemeAndHost(uri);

    Bundle bundle;
    // Existing intent extras are carried into the fragment arguments, with url set to the stripped
    // list URL, replacing any url extra already there.
    if (intent.getExtras() != null) {
      bundle = intent.getExtras();
    } else {
      bundle = new Bundle();
    }
    bundle.putString("url", listUrl);
    return new FragmentInfo(url, new PageReferrer(url), NetworkMixedListFragment.class, bundle);
  }
}
