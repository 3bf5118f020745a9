// Stand-in for com.scwang.smartrefresh.layout.constant.RefreshState (SmartRefreshLayout), which no
// registry serves here: the states a pull-to-refresh layout passes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
  None,
  PullDownToRefresh,
  PullDownCanceled,
  ReleaseToRefresh,
  Refreshing,
  RefreshFinish,
  PullUpToLoad,
  PullUpCanceled,
  ReleaseToLoad,
  Loading,
  LoadFinish
}
