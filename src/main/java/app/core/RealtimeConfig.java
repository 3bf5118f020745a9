/*
 * Holds a realtime report destination made once through Builder; its fields are final, so a built
 * config never changes.
 */
package app.core;

/**
 * Where and how realtime reports are sent. The timeout is in milliseconds.
 */
public final class RealtimeConfig {
  private final String url;
  private final boolean debug;
  private final long timeout;

  private RealtimeConfig(Builder builder) {
    this.url = builder.url;
    this.debug = builder.debug;
    this.timeout = builder.timeout;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String getUrl() {
    return url;
  }

  public boolean isDebug() {
    return debug;
  }

  public long getTimeout() {
    return timeout;
  }

  public static final class Builder {
    private String url;
    private boolean debug;
    /**
     * Starts at 5000 ms and is copied by build() as it stands; url stays null and debug false
     * unless they are set.
     */
    private long timeout = 5000;

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder debug(boolean debug) {
      this.debug = debug;
      return this;
    }

    /**
     * Each call makes a new config from the builder's current values.
     */
    public RealtimeConfig build() {
      return new RealtimeConfig(this);
    }
  }
}
