package app.core;

import android.view.View;

import com.trello.rxlifecycle.components.RxFragment;

import javax.inject.Inject;

/**
 * Card of the explore tab's video sub-tabs (card type 40051 of ExploreVideoTab).
 */
public class SearchPresenter extends BaseCardViewHolder {

  public interface Injector {
    void inject(SearchPresenter holder);
  }

  @Inject
  public AggregateDataSource media;

  public SearchPresenter(RxFragment fragment, View itemView, CardClickListener actionListener) {
    super(fragment, itemView, actionListener);
  }
}
