package io.zennenex.kundb.client.grpc;

/**
 * How RetryingInterceptor retries a call that finds the VTGate unavailable: not at all, or after
 * a backoff that starts at initialBackoffMillis and grows by backoffMultiplier up to
 * maxBackoffMillis.
 */
public class RetryingInterceptorConfig {
  private final boolean enabled;
  private final long initialBackoffMillis;
  private final long maxBackoffMillis;
  private final double backoffMultiplier;

  private RetryingInterceptorConfig(boolean enabled, long initialBackoffMillis,
      long maxBackoffMillis, double backoffMultiplier) {
    this.enabled = enabled;
    this.initialBackoffMillis = initialBackoffMillis;
    this.maxBackoffMillis = maxBackoffMillis;
    this.backoffMultiplier = backoffMultiplier;
  }

  public static RetryingInterceptorConfig noOpConfig() {
    return new RetryingInterceptorConfig(false, 0, 0, 0);
  }

  public static RetryingInterceptorConfig exponentialConfig(long initialBackoffMillis,
      long maxBackoffMillis, double backoffMultiplier) {
    return new RetryingInterceptorConfig(true, initialBackoffMillis, maxBackoffMillis,
        backoffMultiplier);
  }

  public boolean isEnabled() {
    return enabled;
  }

  public long getInitialBackoffMillis() {
    return initialBackoffMillis;
  }

  public long getMaxBackoffMillis() {
    return maxBackoffMillis;
  }

  public double getBackoffMultiplier() {
    return backoffMultiplier;
  }
}
