/*
 * Runs a credential exchange right after the TLS handshake, before gRPC traffic flows. After a
 * successful handshake it checks the negotiated ALPN protocol, sends a length-prefixed protobuf
 * username and password, and waits for a one-byte reply. The outcome goes to the next handler as
 * an AuthCompletionEvent. With no username or password it skips the exchange, reports success
 * straight away and passes server bytes through untouched.
 */
package io.zennenex.kundb.client.grpc;

import io.grpc.netty.ProtocolNegotiators;
import io.obdaza.proto.Auth;

import kundb.io.netty.buffer.ByteBuf;
import kundb.io.netty.channel.ChannelHandlerContext;
import kundb.io.netty.handler.ssl.SslHandler;
import kundb.io.netty.handler.ssl.SslHandshakeCompletionEvent;
import kundb.io.netty.util.ReferenceCountUtil;

class KundbAuthHandler extends ProtocolNegotiators.AbstractBufferingHandler {
  private boolean authDataSent = false;
  private boolean tlsOnly = false;
  private final String userName;
  private final String password;
  private final byte AUTH_PASS_BYTE = 0x53; // 'S'

  KundbAuthHandler(String userName, String password) {
    this.userName = userName;
    this.password = password;
    // if TLS auth only, no password part is expected.
    // so, don't implement full kundb auth protocol.
    if (userName == null || password == null) {
      tlsOnly = true;
    }
  }

  private void authFail(ChannelHandlerContext ctx, Throwable cause) {
    ctx.fireUserEventTriggered(new AuthCompletionEvent(cause));
    writeBufferedAndRemove(ctx);
  }

  @Override public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
    if (tlsOnly) {
      ctx.fireChannelRead(msg);
      return;
    }

    // A server that speaks first breaks the protocol, so the message is freed and the channel
    // failed.
    if (!authDataSent) {
      ReferenceCountUtil.release(msg);
      fail(ctx, new Exception("received data before authentication data is sent"));
      return;
    }

    ByteBuf in = (ByteBuf) msg;
    // An empty buffer is ignored and the handler keeps waiting for the status byte.
    if (in.readableBytes() >= 1) {
      byte b = in.readByte();
      if (b != AUTH_PASS_BYTE) {
        ReferenceCountUtil.release(msg);
        authFail(ctx, new Exception("Authentication failed, bad username/password"));
        return;
      }
      // pass the remaining bytes on
      ctx.fireChannelRead(in);
      // Success is announced only after the bytes that followed the status byte have gone on, and
      // then the buffered writes are released.
      ctx.fireUserEventTriggered(AuthCompletionEvent.SUCCESS);
      writeBufferedAndRemove(ctx);
    }
  }

  private void sendAuth(ChannelHandlerContext ctx) throws InterruptedException {
    if (!tlsOnly) {
      Auth.UsernamePassword usernamePassword = Auth.UsernamePassword
          .newBuilder()
          .setUsername(userName)
          .setPassword(password)
          .build();
      byte[] authData = usernamePassword.toByteArray();
      // auth message is prefixed with its length as a short
      ByteBuf byteBuf = ctx.alloc().buffer(authData.length + 2);
      byteBuf.writeShort(authData.length);
      byteBuf.writeBytes(authData);
      ctx.writeAndFlush(byteBuf);
      authDataSent = true;
    } else {
      ctx.fireUserEventTriggered(AuthCompletionEvent.SUCCESS);
      writeBufferedAndRemove(ctx);
    }
  }

  @Override public void userEventTriggered(ChannelHandlerContext ctx,
      Object evt) throws Exception {
    if (evt instanceof SslHandshakeCompletionEvent) {
      SslHandshakeCompletionEvent handshakeEvent = (SslHandshakeCompletionEvent) evt;
      if (handshakeEvent.isSuccess()) {
        SslHandler handler = ctx.pipeline().get(SslHandler.class);
        // Credentials are only sent once the negotiated application protocol is one the client
        // supports.
        if (NextProtocols.NEXT_PROTOCOL_VERSIONS.contains(handler.applicationProtocol())) {
          sendAuth(ctx);
        } else {
          String errMsg = "Failed ALPN negotiation: Unable to find compatible protocol";
          authFail(ctx, new Exception(errMsg));
        }
      } else {
        authFail(ctx, handshakeEvent.cause());
      }
    }
    super.userEventTriggered(ctx, evt);
  }
}
