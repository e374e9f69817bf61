/*
 * Builds GrpcClient instances on Netty channels, all sharing the retry settings given to the
 * factory. The plaintext path only names the target. The TLS path builds an SslContext from the
 * TlsOptions, loading a key store for the client key and a trust store for the server
 * certificates. It hands that context, with the Context's username and password, to a transport
 * params factory on the channel builder. Failures while reading the stores surface as a
 * RuntimeException.
 */
package io.zennenex.kundb.client.grpc;

import io.grpc.netty.InternalNettyChannelBuilder;
import io.grpc.netty.NegotiationType;
import io.grpc.netty.NettyChannelBuilder;
import io.zennenex.kundb.client.Context;
import io.zennenex.kundb.client.RpcClient;
import io.zennenex.kundb.client.RpcClientFactory;
import io.zennenex.kundb.client.grpc.tls.TlsOptions;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

import kundb.io.netty.handler.ssl.ApplicationProtocolConfig;
import kundb.io.netty.handler.ssl.ApplicationProtocolConfig.Protocol;
import kundb.io.netty.handler.ssl.ApplicationProtocolConfig.SelectedListenerFailureBehavior;
import kundb.io.netty.handler.ssl.ApplicationProtocolConfig.SelectorFailureBehavior;
import kundb.io.netty.handler.ssl.SslContext;
import kundb.io.netty.handler.ssl.SslContextBuilder;
import kundb.io.netty.handler.ssl.SslProvider;
import kundb.io.netty.handler.ssl.util.InsecureTrustManagerFactory;

/**
 * Opens gRPC channels to a VTGate given as "host:port", in plaintext or over TLS with the
 * username/password exchange of KundbProtocolNegotiator.
 */
public class GrpcClientFactory implements RpcClientFactory {
  private final RetryingInterceptorConfig config;

  public GrpcClientFactory(RetryingInterceptorConfig config) {
    this.config = config;
  }

  @Override
  public RpcClient create(Context ctx, String target) {
    // The Context is not used for plaintext channels; credentials are only sent on the TLS path.
    return client(NettyChannelBuilder.forTarget(target).usePlaintext(true));
  }

  @Override
  public RpcClient createTls(Context ctx, String target, TlsOptions tlsOptions) {
    NettyChannelBuilder builder =
        NettyChannelBuilder.forTarget(target).negotiationType(NegotiationType.TLS);
    // Username and password are read once here, when the channel is created, not on each call.
    InternalNettyChannelBuilder.setDynamicTransportParamsFactory(builder,
        new KundbTransportCreationParamsFilterFactory(sslContext(tlsOptions), ctx.getUsername(),
            ctx.getPassword()));
    return client(builder);
  }

  private RpcClient client(NettyChannelBuilder builder) {
    return new GrpcClient(builder.build(), config);
  }

  /**
   * A client SslContext on the JDK provider (grpc's GrpcSslContexts finds no ALPN on newer JDKs,
   * while netty's JDK engine negotiates it) offering NextProtocols over ALPN.
   */
  static SslContext sslContext(TlsOptions options) {
    try {
      // A new SslContext is built for each createTls call, so each TLS client reads its stores
      // again.
      SslContextBuilder builder = SslContextBuilder.forClient()
          .sslProvider(SslProvider.JDK)
          .applicationProtocolConfig(new ApplicationProtocolConfig(Protocol.ALPN,
              SelectorFailureBehavior.NO_ADVERTISE, SelectedListenerFailureBehavior.ACCEPT,
              NextProtocols.NEXT_PROTOCOL_VERSIONS));
      // Without a key store path, no client certificate is set on the builder.
      if (options.getKeyStorePath() != null) {
        keyManager(builder, options);
      }
      if (options.isTrustAllCA()) {
        builder.trustManager(InsecureTrustManagerFactory.INSTANCE);
      } else if (options.getTrustStorePath() != null) {
        trustManager(builder, options);
      }
      return builder.build();
    } catch (GeneralSecurityException | IOException e) {
      // Key store and TLS setup errors are checked exceptions, so they are wrapped in an unchecked
      // one that keeps the cause.
      throw new RuntimeException("Cannot set up TLS: " + e.getMessage(), e);
    }
  }

  /**
   * The key under the given alias, or the only one of a single-entry store; else the JDK chooses.
   */
  private static void keyManager(SslContextBuilder builder, TlsOptions options)
      throws GeneralSecurityException, IOException {
    KeyStore keyStore = load(options.getKeyStorePath(), options.getKeyStorePassword());
    // The key password falls back to the store password when none is given separately.
    char[] keyPassword = chars(options.getKeyPassword() != null
        ? options.getKeyPassword() : options.getKeyStorePassword());
    // With one entry and no alias configured, that entry's alias is used. With, say, three entries
    // and no alias, alias stays null and the factory branch below runs.
    String alias = options.getKeyAlias() == null && keyStore.size() == 1
        ? keyStore.aliases().nextElement() : options.getKeyAlias();
    if (alias == null) {
      KeyManagerFactory factory =
          KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      factory.init(keyStore, keyPassword);
      builder.keyManager(factory);
      return;
    }
    // An alias that names only a certificate, or nothing at all, yields no PrivateKey and is
    // rejected.
    Key key = keyStore.getKey(alias, keyPassword);
    if (!(key instanceof PrivateKey)) {
      throw new KeyStoreException("No private key under alias " + alias);
    }
    Certificate[] chain = keyStore.getCertificateChain(alias);
    // Netty takes an X509Certificate array, so the chain is copied into an array of that type.
    builder.keyManager((PrivateKey) key, Arrays.copyOf(chain, chain.length, X509Certificate[].class));
  }

  /**
   * The certificate under the given alias, or all the certificates of the store.
   */
  private static void trustManager(SslContextBuilder builder, TlsOptions options)
      throws GeneralSecurityException, IOException {
    KeyStore trustStore = load(options.getTrustStorePath(), options.getTrustStorePassword());
    String alias = options.getTrustAlias();
    // With an alias, only that one certificate becomes a trust anchor, and an entry that is
    // missing or not X.509 is rejected.
    if (alias != null) {
      Certificate certificate = trustStore.getCertificate(alias);
      if (!(certificate instanceof X509Certificate)) {
        throw new KeyStoreException("No X.509 certificate under alias " + alias);
      }
      builder.trustManager((X509Certificate) certificate);
    } else {
      TrustManagerFactory factory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init(trustStore);
      builder.trustManager(factory);
    }
  }

  private static KeyStore load(String path, String password)
      throws GeneralSecurityException, IOException {
    // Key and trust stores both use the one store type in Constants. The stream is closed whether
    // or not loading succeeds.
    KeyStore keyStore = KeyStore.getInstance(Constants.KEYSTORE_TYPE);
    try (InputStream in = new FileInputStream(path)) {
      keyStore.load(in, chars(password));
    }
    return keyStore;
  }

  /**
   * A null password stays null rather than becoming an empty array.
   */
  private static char[] chars(String password) {
    return password == null ? null : password.toCharArray();
  }
}
