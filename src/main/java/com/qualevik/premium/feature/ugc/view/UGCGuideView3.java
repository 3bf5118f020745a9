package com.qualevik.premium.feature.ugc.view;

import android.content.Context;

import com.vstatus.premium.R;

/** Page 4 of the guide before the first publish. */
public class UGCGuideView3 extends BaseUGCGuideView {

  public UGCGuideView3(Context context) {
    super(context, R.string.ugc_guide_page_3, R.string.ugc_guide_start, true);
  }

  @Override
  public String getScreenName() {
    return "ugc.guide.page3";
  }
}
