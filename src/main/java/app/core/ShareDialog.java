package app.core;

import com.alvatix.premium.views.PopupFragment;

/**
 * The popup base of the share cards (SharePopupFragment): a popup fragment that holds the data
 * source and the remote config that ShareDestSetters hands it.
 */
public abstract class ShareDialog extends PopupFragment {
  public AggregateDataSource dataSource;
  public RemoteConfigReader configReader;
}
