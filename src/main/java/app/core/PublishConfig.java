package app.core;

import javax.inject.Inject;

/** What the publish flow is configured with: the feature switches and the music source. */
public class PublishConfig {
  @Inject
  FlagStore flagStore;
  @Inject
  MusicDataSource musicPicker;
}
