package io.zennenex.kundb.client.grpc;

import io.grpc.netty.GrpcHttp2ConnectionHandler;
import io.grpc.netty.ProtocolNegotiator;

import kundb.io.netty.channel.ChannelHandler;
import kundb.io.netty.channel.ChannelHandlerAdapter;
import kundb.io.netty.channel.ChannelHandlerContext;
import kundb.io.netty.handler.ssl.SslContext;

/**
 * TLS to host:port, then the username/password exchange of KundbAuthHandler; gRPC's writes wait in
 * a BufferUntilAuthenticatedHandler until the exchange succeeds.
 */
public class KundbProtocolNegotiator implements ProtocolNegotiator {
  private final SslContext sslContext;
  private final String host;
  private final int port;
  private final String userName;
  private final String password;

  public KundbProtocolNegotiator(SslContext sslContext, String host, int port, String userName,
      String password) {
    this.sslContext = sslContext;
    this.host = host;
    this.port = port;
    this.userName = userName;
    this.password = password;
  }

  @Override
  public Handler newHandler(GrpcHttp2ConnectionHandler grpcHandler) {
    // The buffering handler puts these before itself when the channel registers, in this order:
    // TLS first, then the auth exchange, then gRPC. The bootstrap handler replaces itself with the
    // SslHandler as soon as it is added, since the allocator is only known then.
    ChannelHandler bootstrap = new ChannelHandlerAdapter() {
      @Override
      public void handlerAdded(ChannelHandlerContext ctx) {
        ctx.pipeline().replace(this, null, sslContext.newHandler(ctx.alloc(), host, port));
      }
    };
    return new BufferUntilAuthenticatedHandler(bootstrap, new KundbAuthHandler(userName, password),
        grpcHandler);
  }
}
