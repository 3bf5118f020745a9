package app.core;

/** The timeouts an HttpClient is built with; DEFAULT keeps OkHttp's own 10 seconds each. */
public final class ClientSettings {
  public static final ClientSettings DEFAULT = new ClientSettings(10, 10, 10);

  final long connectTimeoutSeconds;
  final long readTimeoutSeconds;
  final long writeTimeoutSeconds;

  public ClientSettings(long connectTimeoutSeconds, long readTimeoutSeconds,
      long writeTimeoutSeconds) {
    this.connectTimeoutSeconds = connectTimeoutSeconds;
    this.readTimeoutSeconds = readTimeoutSeconds;
    this.writeTimeoutSeconds = writeTimeoutSeconds;
  }
}
