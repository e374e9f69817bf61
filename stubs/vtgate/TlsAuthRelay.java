// A stand-in for the VTGate's TLS listener: it ends TLS (ALPN h2), checks the 2-byte length-prefixed
// Auth.UsernamePassword the driver sends after the handshake (answers 'S', or 'F' and closes), then
// relays the connection both ways to the plaintext stand-in VTGate.
package vtgate;

import io.obdaza.proto.Auth;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.KeyManagerFactory;
import kundb.com.google.protobuf.InvalidProtocolBufferException;
import kundb.io.netty.bootstrap.Bootstrap;
import kundb.io.netty.bootstrap.ServerBootstrap;
import kundb.io.netty.buffer.ByteBuf;
import kundb.io.netty.buffer.Unpooled;
import kundb.io.netty.channel.*;
import kundb.io.netty.channel.nio.NioEventLoopGroup;
import kundb.io.netty.channel.socket.SocketChannel;
import kundb.io.netty.channel.socket.nio.NioServerSocketChannel;
import kundb.io.netty.channel.socket.nio.NioSocketChannel;
import kundb.io.netty.handler.ssl.*;

public class TlsAuthRelay implements AutoCloseable {
  private final EventLoopGroup group = new NioEventLoopGroup(2);
  private final String user, password, backendHost;
  private final int backendPort;
  private Channel server;

  private TlsAuthRelay(String user, String password, String backendHost, int backendPort) {
    this.user = user;
    this.password = password;
    this.backendHost = backendHost;
    this.backendPort = backendPort;
  }

  // Without user and password the connection is relayed right after the TLS handshake.
  public static TlsAuthRelay start(int port, String keyStorePath, String keyStorePassword, String user,
      String password, String backendHost, int backendPort) throws Exception {
    KeyStore keyStore = KeyStore.getInstance("JKS");
    try (InputStream in = new FileInputStream(keyStorePath)) { keyStore.load(in, keyStorePassword.toCharArray()); }
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keys.init(keyStore, keyStorePassword.toCharArray());
    SslContext ssl = SslContextBuilder.forServer(keys).sslProvider(SslProvider.JDK)
        .applicationProtocolConfig(new ApplicationProtocolConfig(ApplicationProtocolConfig.Protocol.ALPN,
            ApplicationProtocolConfig.SelectorFailureBehavior.NO_ADVERTISE,
            ApplicationProtocolConfig.SelectedListenerFailureBehavior.ACCEPT, "h2")).build();
    TlsAuthRelay relay = new TlsAuthRelay(user, password, backendHost, backendPort);
    try {
      relay.server = new ServerBootstrap().group(relay.group).channel(NioServerSocketChannel.class)
          .childHandler(new ChannelInitializer<SocketChannel>() {
            @Override protected void initChannel(SocketChannel ch) {
              ch.pipeline().addLast(ssl.newHandler(ch.alloc()), relay.new Frontend());
            }
          }).bind(port).sync().channel();
    } catch (Exception e) {
      relay.close();
      throw e;
    }
    return relay;
  }

  public int getPort() { return ((InetSocketAddress) server.localAddress()).getPort(); }

  @Override public void close() {
    if (server != null) server.close().syncUninterruptibly();
    group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
  }

  // args: listenPort keyStore keyStorePassword backendPort [user password]
  public static void main(String[] args) throws Exception {
    // Authentication is on only when both user and password follow the four required arguments.
    boolean auth = args.length > 5;
    TlsAuthRelay relay = start(Integer.parseInt(args[0]), args[1], args[2], auth ? args[4] : null,
        auth ? args[5] : null, "localhost", Integer.parseInt(args[3]));
    System.out.println("TlsAuthRelay listening on port " + relay.getPort() + ", relaying to localhost:" + args[3]);
    relay.server.closeFuture().sync();
  }

  // Writes what it reads to its peer, and closes the peer when its own channel closes.
  private static class Pipe extends ChannelInboundHandlerAdapter {
    Channel peer;

    Pipe(Channel peer) { this.peer = peer; }

    @Override public void channelRead(ChannelHandlerContext ctx, Object msg) { peer.writeAndFlush(msg); }

    @Override public void channelInactive(ChannelHandlerContext ctx) {
      if (peer != null) peer.writeAndFlush(Unpooled.EMPTY_BUFFER).addListener(ChannelFutureListener.CLOSE);
    }

    @Override public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) { ctx.close(); }
  }

  // The client's side. The backend channel shares its event loop, so nothing here needs locking.
  private final class Frontend extends Pipe {
    private ByteBuf pending; // what was read before the backend connected: the auth message, and after it
    private boolean authenticated;

    Frontend() { super(null); }

    @Override public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
      if (evt instanceof SslHandshakeCompletionEvent) {
        if (!((SslHandshakeCompletionEvent) evt).isSuccess()) {
          ctx.close();
          return;
        }
        pending = ctx.alloc().buffer();
        if (user == null) {
          authenticated = true;
          connect(ctx.channel());
        }
      }
      ctx.fireUserEventTriggered(evt);
    }

    @Override public void channelRead(ChannelHandlerContext ctx, Object msg) {
      if (peer != null) {
        super.channelRead(ctx, msg);
        return;
      }
      ByteBuf in = (ByteBuf) msg;
      // After a rejection pending is null, so anything still arriving before the close is dropped.
      if (pending != null) pending.writeBytes(in); // else rejected: dropped
      in.release();
      if (pending != null && !authenticated) checkAuth(ctx);
    }

    private void checkAuth(ChannelHandlerContext ctx) {
      int n = pending.readableBytes();
      // For example, a length prefix of 5 means 7 bytes must be buffered before checking; with
      // fewer, the method waits for the next read.
      if (n < 2 || n < 2 + pending.getUnsignedShort(pending.readerIndex())) return; // not all here yet
      byte[] message = new byte[pending.readUnsignedShort()];
      pending.readBytes(message);
      Auth.UsernamePassword given = null;
      try { given = Auth.UsernamePassword.parseFrom(message); } catch (InvalidProtocolBufferException ignored) { }
      // Only the single user and password given to start are accepted; a message that does not
      // parse counts as wrong credentials and gets 'F'.
      if (given != null && user.equals(given.getUsername()) && password.equals(given.getPassword())) {
        authenticated = true;
        connect(ctx.channel());
      } else {
        pending.release();
        pending = null;
        ctx.writeAndFlush(Unpooled.wrappedBuffer(new byte[] {'F'})).addListener(ChannelFutureListener.CLOSE);
      }
    }

    // Once the backend is connected: 'S' if credentials were checked, then the bytes that came meanwhile.
    private void connect(Channel client) {
      new Bootstrap().group(client.eventLoop()).channel(NioSocketChannel.class).handler(new Pipe(client))
          .connect(backendHost, backendPort).addListener((ChannelFuture f) -> {
            if (!f.isSuccess() || !client.isActive()) {
              f.channel().close();
              client.close();
              return;
            }
            peer = f.channel();
            // Without credentials to check, the client gets no status byte, and the first bytes it
            // sent go straight to the backend.
            if (user != null) client.writeAndFlush(Unpooled.wrappedBuffer(new byte[] {'S'}));
            peer.writeAndFlush(pending);
            pending = null;
          });
    }

    @Override public void channelInactive(ChannelHandlerContext ctx) {
      if (pending != null) pending.release();
      pending = null;
      super.channelInactive(ctx);
    }
  }
}
