package com.qualevik.premium.feature.ugc.view;

import android.content.Context;

import com.vstatus.premium.R;

/** Page 2 of the guide before the first publish. */
public class UGCGuideView1 extends BaseUGCGuideView {

  public UGCGuideView1(Context context) {
    super(context, R.string.ugc_guide_page_1, R.string.ugc_guide_next, false);
  }

  @Override
  public String getScreenName() {
    return "ugc.guide.page1";
  }
}
