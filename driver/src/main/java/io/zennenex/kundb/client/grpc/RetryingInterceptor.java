/*
 * Wraps unary calls in a RetryingCall that records what gRPC passes in: listener, headers, message
 * and demand. It opens the real call only when the request is half-closed. When an attempt closes
 * UNAVAILABLE, the wrapper holds back that close, waits the current backoff on a shared scheduler
 * thread, and replays the recorded request on a fresh call. Any other close goes through to the
 * caller's listener. Streaming calls pass through unchanged, and so do all calls when the config
 * is disabled.
 */
package io.zennenex.kundb.client.grpc;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.Deadline;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Status;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Applies a RetryingInterceptorConfig to unary calls: a call that closes UNAVAILABLE is started
 * again after the backoff, as long as that stays within the call's deadline.
 */
public class RetryingInterceptor implements ClientInterceptor {
  /**
   * One daemon thread serves the delayed retries of every interceptor and doesn't keep the JVM
   * running.
   */
  private static final ScheduledExecutorService SCHEDULER =
      Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "kundb-grpc-retry");
        thread.setDaemon(true);
        return thread;
      });

  private final RetryingInterceptorConfig config;

  public RetryingInterceptor(RetryingInterceptorConfig config) {
    this.config = config;
  }

  @Override
  public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method,
      CallOptions callOptions, Channel next) {
    if (!config.isEnabled() || method.getType() != MethodDescriptor.MethodType.UNARY) {
      return next.newCall(method, callOptions);
    }
    return new RetryingCall<>(method, callOptions, next);
  }

  private class RetryingCall<ReqT, RespT> extends ClientCall<ReqT, RespT> {
    private final MethodDescriptor<ReqT, RespT> method;
    private final CallOptions callOptions;
    private final Channel next;
    private Listener<RespT> listener;
    private Metadata headers;
    private ReqT message;
    /**
     * Total messages asked for so far. It is replayed on each new attempt so the caller's demand
     * carries over.
     */
    private int requested;
    private long backoffMillis = config.getInitialBackoffMillis();
    /**
     * The attempt in flight. It is set on the calling thread and again on the scheduler thread, so
     * it is volatile for request and cancel.
     */
    private volatile ClientCall<ReqT, RespT> call;
    private volatile boolean cancelled;

    RetryingCall(MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, Channel next) {
      this.method = method;
      this.callOptions = callOptions;
      this.next = next;
    }

    @Override
    public void start(Listener<RespT> listener, Metadata headers) {
      this.listener = listener;
      this.headers = headers;
    }

    @Override
    public void request(int numMessages) {
      requested += numMessages;
      if (call != null) {
        call.request(numMessages);
      }
    }

    @Override
    public void cancel(String message, Throwable cause) {
      cancelled = true;
      if (call != null) {
        call.cancel(message, cause);
      }
    }

    @Override
    public void sendMessage(ReqT message) {
      // Only the last message is kept; a unary call sends one, and each attempt resends it.
      this.message = message;
    }

    @Override
    public void halfClose() {
      attempt();
    }

    private void attempt() {
      // Each attempt starts on a new Metadata holding the caller's headers, so no two attempts
      // share one object.
      Metadata attemptHeaders = new Metadata();
      attemptHeaders.merge(headers);
      ClientCall<ReqT, RespT> attemptCall = next.newCall(method, callOptions);
      call = attemptCall;
      attemptCall.start(new Listener<RespT>() {
        @Override
        public void onHeaders(Metadata metadata) {
          listener.onHeaders(metadata);
        }

        @Override
        public void onMessage(RespT response) {
          listener.onMessage(response);
        }

        @Override
        public void onClose(Status status, Metadata trailers) {
          Deadline deadline = callOptions.getDeadline();
          // A retry needs more time left than the delay. With 300 ms remaining and a backoff of
          // 400 ms, the UNAVAILABLE status goes to the caller instead.
          if (status.getCode() == Status.Code.UNAVAILABLE && !cancelled && (deadline == null
              || deadline.timeRemaining(TimeUnit.MILLISECONDS) > backoffMillis)) {
            long delay = backoffMillis;
            // The next delay grows by the multiplier, truncated, up to the cap. Starting at 100 ms
            // with multiplier 2 and cap 1000 ms, the waits run 100, 200, 400, 800, 1000, 1000 ms.
            backoffMillis = Math.min((long) (backoffMillis * config.getBackoffMultiplier()),
                config.getMaxBackoffMillis());
            SCHEDULER.schedule(RetryingCall.this::attempt, delay, TimeUnit.MILLISECONDS);
          } else {
            listener.onClose(status, trailers);
          }
        }

        @Override
        public void onReady() {
          listener.onReady();
        }
      }, attemptHeaders);
      attemptCall.request(requested);
      attemptCall.sendMessage(message);
      attemptCall.halfClose();
    }
  }
}
