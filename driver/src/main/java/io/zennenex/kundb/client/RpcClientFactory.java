/*
 * Creates an RPC client for a target, either plain or with TLS options.
 */
package io.zennenex.kundb.client;

import io.zennenex.kundb.client.grpc.tls.TlsOptions;

public interface RpcClientFactory {
  RpcClient create(Context ctx, String target);
  RpcClient createTls(Context ctx, String target, TlsOptions tlsOptions);
}
