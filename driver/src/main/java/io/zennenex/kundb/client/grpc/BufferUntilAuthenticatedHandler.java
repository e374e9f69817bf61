/*
 * Holds outbound gRPC traffic until KundbAuthHandler reports its credential exchange through an
 * AuthCompletionEvent. On success it hands the TLS session and remote address to the gRPC
 * connection handler as negotiation results and releases the buffered writes. On failure it fails
 * the channel with an UNAUTHENTICATED status, which it keeps for reuse when the channel closes.
 */
package io.zennenex.kundb.client.grpc;

import io.grpc.Attributes;
import io.grpc.Grpc;
import io.grpc.Status;
import io.grpc.netty.GrpcHttp2ConnectionHandler;
import io.grpc.netty.ProtocolNegotiator;
import io.grpc.netty.ProtocolNegotiators;

import kundb.io.netty.channel.ChannelHandler;
import kundb.io.netty.channel.ChannelHandlerContext;
import kundb.io.netty.channel.ChannelPromise;
import kundb.io.netty.handler.ssl.SslHandler;
import kundb.io.netty.util.AsciiString;

class BufferUntilAuthenticatedHandler extends ProtocolNegotiators.AbstractBufferingHandler
    implements ProtocolNegotiator.Handler {
  private final GrpcHttp2ConnectionHandler grpcHandler;
  /**
   * Set only when authentication fails; close() fails with it again so pending work sees the
   * authentication error.
   */
  private Throwable failCause;

  BufferUntilAuthenticatedHandler(ChannelHandler bootstrapHandler,
      KundbAuthHandler authHandler, GrpcHttp2ConnectionHandler grpcHandler) {
    super(bootstrapHandler, authHandler, grpcHandler);
    this.grpcHandler = grpcHandler;
  }

  @Override public AsciiString scheme() {
    return AsciiString.of("https");
  }

  @Override public void close(ChannelHandlerContext ctx, ChannelPromise future) throws Exception {
    if (failCause != null) {
      fail(ctx, failCause);
    }
    super.close(ctx, future);
  }

  @Override public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
    if (evt instanceof AuthCompletionEvent) {
      AuthCompletionEvent authEvent = (AuthCompletionEvent) evt;
      if (authEvent.isSuccess()) {
        SslHandler handler = ctx.pipeline().get(SslHandler.class);
        grpcHandler.handleProtocolNegotiationCompleted(
            Attributes.newBuilder()
                .set(Grpc.TRANSPORT_ATTR_SSL_SESSION, handler.engine().getSession())
                .set(Grpc.TRANSPORT_ATTR_REMOTE_ADDR, ctx.channel().remoteAddress())
                .build());
        writeBufferedAndRemove(ctx);
      } else {
        failCause = Status.UNAUTHENTICATED
            .withCause(authEvent.cause)
            .asRuntimeException();
        fail(ctx, failCause);
      }
    }
    // Every event, including the one handled above, is still passed on to the base handler.
    super.userEventTriggered(ctx, evt);
  }
}
