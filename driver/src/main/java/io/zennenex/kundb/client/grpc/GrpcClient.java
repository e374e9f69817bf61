package io.zennenex.kundb.client.grpc;

import io.grpc.ClientInterceptors;
import io.grpc.ManagedChannel;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.obdaza.proto.Query;
import io.obdaza.proto.Vtgate;
import io.obdaza.proto.grpc.ObdazaGrpc;
import io.zennenex.kundb.client.Context;
import io.zennenex.kundb.client.RpcClient;
import io.zennenex.kundb.client.StreamIterator;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.SQLNonTransientConnectionException;
import java.sql.SQLTimeoutException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * The RpcClient over the Obdaza stubs; each call gets the deadline of its Context.
 */
public class GrpcClient implements RpcClient {
  private final ManagedChannel channel;
  private final ObdazaGrpc.ObdazaBlockingStub blockingStub;

  public GrpcClient(ManagedChannel channel, RetryingInterceptorConfig config) {
    this.channel = channel;
    this.blockingStub = ObdazaGrpc.newBlockingStub(
        ClientInterceptors.intercept(channel, new RetryingInterceptor(config)));
  }

  private ObdazaGrpc.ObdazaBlockingStub stub(Context ctx) {
    return ctx.getTimeoutMillis() > 0
        ? blockingStub.withDeadlineAfter(ctx.getTimeoutMillis(), TimeUnit.MILLISECONDS)
        : blockingStub;
  }

  /**
   * Runs one unary call on the stub with the Context's deadline; a gRPC failure becomes an
   * SQLException.
   */
  private <T> T call(Context ctx, Function<ObdazaGrpc.ObdazaBlockingStub, T> call)
      throws SQLException {
    try {
      return call.apply(stub(ctx));
    } catch (StatusRuntimeException e) {
      throw convert(e);
    }
  }

  @Override
  public Vtgate.ExecuteResponse execute(Context ctx, Vtgate.ExecuteRequest request)
      throws SQLException {
    return call(ctx, stub -> stub.execute(request));
  }

  @Override
  public Vtgate.ExecuteBatchResponse executeBatch(Context ctx, Vtgate.ExecuteBatchRequest request)
      throws SQLException {
    return call(ctx, stub -> stub.executeBatch(request));
  }

  @Override
  public StreamIterator<Query.QueryResult> streamExecute(Context ctx,
      Vtgate.StreamExecuteRequest request) throws SQLException {
    // The call runs in a context of its own, so closing the iterator early cancels it.
    final io.grpc.Context.CancellableContext callContext =
        io.grpc.Context.current().withCancellation();
    final Iterator<Vtgate.StreamExecuteResponse> responses;
    io.grpc.Context previous = callContext.attach();
    try {
      responses = call(ctx, stub -> stub.streamExecute(request));
    } finally {
      callContext.detach(previous);
    }
    return new StreamIterator<Query.QueryResult>() {
      @Override
      public boolean hasNext() throws SQLException {
        try {
          return responses.hasNext();
        } catch (StatusRuntimeException e) {
          throw convert(e);
        }
      }

      @Override
      public Query.QueryResult next() throws SQLException {
        try {
          return responses.next().getResult();
        } catch (StatusRuntimeException e) {
          throw convert(e);
        }
      }

      @Override
      public void close() {
        callContext.cancel(null);
      }
    };
  }

  @Override
  public Vtgate.SplitQueryResponse splitQuery(Context ctx, Vtgate.SplitQueryRequest request)
      throws SQLException {
    return call(ctx, stub -> stub.splitQuery(request));
  }

  @Override
  public void close() {
    channel.shutdownNow();
  }

  /**
   * A VTGate that can't be reached, or whose connection was lost (a cause that is an IOException),
   * gives an SQLNonTransientConnectionException (SQL state 08S01), which the failover code tells
   * apart from other errors.
   */
  static SQLException convert(StatusRuntimeException e) {
    Status.Code code = e.getStatus().getCode();
    if (code == Status.Code.UNAVAILABLE || e.getCause() instanceof IOException) {
      return new SQLNonTransientConnectionException(e.getMessage(), "08S01", e);
    } else if (code == Status.Code.DEADLINE_EXCEEDED) {
      return new SQLTimeoutException(e.getMessage(), e);
    }
    return new SQLException(e.getMessage(), e);
  }
}
