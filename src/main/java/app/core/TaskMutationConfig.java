package app.core;

/**
 * Config of the upload task changes; the activity component injects it.
 */
public class TaskMutationConfig {

  public interface Injector {
    void inject(TaskMutationConfig config);
  }
}
