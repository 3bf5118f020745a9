package com.qualevik.premium.feature.ugc.view;

import android.content.Context;

import com.vstatus.premium.R;

/** Page 1 of the guide before the first publish. */
public class UGCGuideView0 extends BaseUGCGuideView {

  public UGCGuideView0(Context context) {
    super(context, R.string.ugc_guide_page_0, R.string.ugc_guide_next, false);
  }

  @Override
  public String getScreenName() {
    return "ugc.guide.page0";
  }
}
