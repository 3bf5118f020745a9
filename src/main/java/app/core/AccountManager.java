package app.core;

/** The network state that requests and reports depend on (NetworkStateMonitor). */
public interface AccountManager {
    boolean isConnected();

    /** The type name of the active network, or "none". */
    String getNetworkType();
}
