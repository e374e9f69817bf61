/*
 * Gives gRPC's Netty channel builder, for each transport, parameters that echo back the target
 * address, authority and user agent. The negotiator they return is built on each call from the
 * authority's host and port, the shared SslContext and the optional credentials. It is wrapped in
 * an HTTP proxy negotiator when the GRPC_PROXY_EXP environment variable is set.
 */
package io.zennenex.kundb.client.grpc;

import io.grpc.internal.GrpcUtil;
import io.grpc.netty.InternalNettyChannelBuilder;
import io.grpc.netty.ProtocolNegotiator;
import io.grpc.netty.ProtocolNegotiators;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URI;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;

import kundb.com.google.common.base.Preconditions;
import kundb.io.netty.handler.ssl.SslContext;

public class KundbTransportCreationParamsFilterFactory
    implements InternalNettyChannelBuilder.TransportCreationParamsFilterFactory {

  private final SslContext sslContext;
  private final String userName;
  private final String password;

  /**
   * Construct a new TransportCreationParamsFilterFactory.
   *
   * @param sslContext A SslContext instance to secure the rpc call.
   */
  public KundbTransportCreationParamsFilterFactory(SslContext sslContext) {
    if (sslContext == null) {
      throw new RuntimeException("SslContext mut not be null");
    }
    this.sslContext = sslContext;
    userName = null;
    password = null;
  }

  /**
   * Either credential may be null; only the SslContext is checked.
   */
  public KundbTransportCreationParamsFilterFactory(SslContext sslContext,
                                                   String userName, String password) {
    if (sslContext == null) {
      throw new RuntimeException("SslContext must not be null");
    }
    this.sslContext = sslContext;
    this.userName = userName;
    this.password = password;
  }

  @Override
  public InternalNettyChannelBuilder.TransportCreationParamsFilter create(
      SocketAddress targetServerAddress,
      String authority,
      String userAgent) {
    return new DynamicNettyTransportParams(targetServerAddress, authority, userAgent,
        userName, password);
  }

  /**
   * Holds one transport's parameters; the credentials are copied from the enclosing factory at
   * creation.
   */
  @CheckReturnValue
  private final class DynamicNettyTransportParams
      implements InternalNettyChannelBuilder.TransportCreationParamsFilter {
    private final SocketAddress targetServerAddress;
    private final String authority;
    @Nullable
    private final String userAgent;
    private final String userName;
    private final String password;

    private DynamicNettyTransportParams(
        SocketAddress targetServerAddress,
        String authority,
        String userAgent,
        String userName,
        String password) {
      this.targetServerAddress = targetServerAddress;
      this.authority = authority;
      this.userAgent = userAgent;
      this.userName = userName;
      this.password = password;
    }

    @Override
    public SocketAddress getTargetServerAddress() {
      return targetServerAddress;
    }

    @Override
    public String getAuthority() {
      return authority;
    }

    @Override
    public String getUserAgent() {
      return userAgent;
    }

    @Override
    public ProtocolNegotiator getProtocolNegotiator() {
      Preconditions.checkNotNull(sslContext, "sslContext");
      // Parse hostname and port from the provided authority
      URI uri = GrpcUtil.authorityToUri(Preconditions.checkNotNull(authority, "authority"));
      String host;
      int port;
      // When the authority parses to a URI host, that host and its port are used, the port being
      // -1 if none is written; otherwise the raw authority becomes the host with port -1.
      if (uri.getHost() != null) {
        host = uri.getHost();
        port = uri.getPort();
      } else {
        host = authority;
        port = -1;
      }
      ProtocolNegotiator negotiator = new KundbProtocolNegotiator(sslContext, host, port,
          userName, password);
      String proxy = System.getenv("GRPC_PROXY_EXP");
      if (proxy != null) {
        // The variable holds host or host:port, split only at the first colon; for example
        // proxy:3128 gives port 3128 and proxy alone gives 80.
        String[] parts = proxy.split(":", 2);
        int proxy_port = 80;
        if (parts.length > 1) {
          proxy_port = Integer.parseInt(parts[1]);
        }
        InetSocketAddress proxyAddress = new InetSocketAddress(parts[0], proxy_port);
        // The proxy negotiator tunnels through the proxy first and then runs the Kundb negotiator;
        // both proxy credential arguments are null, so no proxy authentication is sent.
        negotiator = ProtocolNegotiators.httpProxy(proxyAddress, null, null, negotiator);
      }
      return negotiator;
    }
  }
}
