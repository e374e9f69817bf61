package io.zennenex.kundb.client.grpc;

import io.grpc.netty.NettyChannelBuilder;
import io.zennenex.kundb.client.Context;
import io.zennenex.kundb.client.RpcClient;
import io.zennenex.kundb.client.RpcClientFactory;
import io.zennenex.kundb.client.grpc.tls.TlsOptions;

/**
 * Opens gRPC channels to a VTGate given as "host:port".
 */
public class GrpcClientFactory implements RpcClientFactory {
  private final RetryingInterceptorConfig config;

  public GrpcClientFactory(RetryingInterceptorConfig config) {
    this.config = config;
  }

  @Override
  public RpcClient create(Context ctx, String target) {
    return new GrpcClient(NettyChannelBuilder.forTarget(target).usePlaintext(true).build(), config);
  }

  @Override
  public RpcClient createTls(Context ctx, String target, TlsOptions tlsOptions) {
    throw new UnsupportedOperationException("TLS is not supported yet");
  }
}
