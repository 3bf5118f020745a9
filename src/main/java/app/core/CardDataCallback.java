/*
 * Callback that lets a caller decorate each Card and hear whether loading succeeded or failed.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.core.entity.Card;

public interface CardDataCallback {

  Card decorateCard(Card card);

  void onLoadSuccess(String message);

  void onLoadError(String errorMessage);

}
