package app.core;

import android.text.TextUtils;

import com.alvatix.exoplayer.impl.Topic;

import java.util.ArrayList;
import java.util.List;

public class TopicUtil {
  /**
   * Joins the topic names with commas for reporting, in list order.
   */
  public static String formatTopicNames(List<Topic> topics) {
    List<String> names = new ArrayList<>();
    for (Topic topic : topics) {
      names.add(topic.getName());
    }
    return TextUtils.join(",", names);
  }
}
