package com.qualevik.premium.feature.ugc.view.topic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One row of the topic picker of the publish page: it shows a topic's name with a leading '#'.
 */
public class SelectTopicItemView extends AppCompatTextView {
  private String topicName;

  public SelectTopicItemView(Context context) {
    super(context);
  }

  public SelectTopicItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public String getTopicName() {
    return topicName;
  }

  public void setTopicName(String topicName) {
    this.topicName = topicName;
    setText(topicName == null ? "" : "#" + topicName);
  }
}
