package io.zennenex.kundb.client;

/**
 * What one call carries: its timeout and the caller's user and password. A timeout of 0 or less
 * means the call has no deadline.
 */
public class Context {
    private final String username;
    private final String password;
    private final long timeoutMillis;

    public Context(String username, String password, long timeoutMillis) {
        this.username = username;
        this.password = password;
        this.timeoutMillis = timeoutMillis;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }
}
