/*
 * Read-only view of an auth token with its expiry time and expired state.
 */
package app.core;

import java.util.Date;

public interface AuthSession {
    String getToken();

    Date getExpireTime();

    boolean isExpired();
}
