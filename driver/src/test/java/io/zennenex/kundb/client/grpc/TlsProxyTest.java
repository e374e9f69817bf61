/*
 * Sends one query through a TLS relay with gRPC's HTTP CONNECT proxy turned on and checks that the
 * proxy opened at least one tunnel. The test is skipped when the proxy variable is missing.
 */
package io.zennenex.kundb.client.grpc;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;

import vtgate.ConnectProxy;

/**
 * Runs in its own Surefire execution, whose JVM has GRPC_PROXY_EXP=localhost:18081.
 */
public class TlsProxyTest extends TlsTestBase {
  @Test
  public void throughHttpConnectProxy() throws Exception {
    assumeTrue("GRPC_PROXY_EXP not set", System.getenv("GRPC_PROXY_EXP") != null);
    try (ConnectProxy proxy = ConnectProxy.start(18081)) {
      selectOne(relay("alice", "secret"), "alice", "secret", trustStore());
      assertTrue(proxy.tunnels() > 0);
    }
  }
}
