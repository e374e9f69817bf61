/*
 * Shared setup for the TLS tests. It starts one VTGateStandIn per test class, and for each test
 * any number of TlsAuthRelays that forward to it over TLS using the server keystore. Relays are
 * recorded as they start and closed after each test. selectOne builds a TLS client through
 * GrpcClientFactory.createTls and expects a single row holding 1.
 */
package io.zennenex.kundb.client.grpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.grpc.Server;
import io.zennenex.kundb.client.Context;
import io.zennenex.kundb.client.VTGateBlockingConnection;
import io.zennenex.kundb.client.cursor.Cursor;
import io.zennenex.kundb.client.grpc.tls.TlsOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import vtgate.TlsAuthRelay;
import vtgate.VTGateStandIn;

/**
 * The stand-in VTGate behind TlsAuthRelays, and "select 1" through GrpcClientFactory.createTls.
 */
public abstract class TlsTestBase {
  /**
   * Password for both the server keystore and the trust store in the test resources.
   */
  static final String STORE_PASSWORD = "changeit";
  private static Server vtgate;
  private final List<TlsAuthRelay> relays = new ArrayList<>();

  @BeforeClass
  public static void startVtgate() throws Exception {
    vtgate = VTGateStandIn.start(0);
  }

  @AfterClass
  public static void stopVtgate() {
    vtgate.shutdownNow();
  }

  @After
  public void closeRelays() {
    relays.forEach(TlsAuthRelay::close);
  }

  static String store(String name) throws Exception {
    // Resolves a classpath resource under /tls to a file path, so the resources must be plain
    // files and not entries in a jar.
    return new File(TlsTestBase.class.getResource("/tls/" + name).toURI()).getPath();
  }

  static TlsOptions trustStore() throws Exception {
    return new TlsOptions().trustStorePath(store("truststore.jks")).trustStorePassword(STORE_PASSWORD);
  }

  /** A relay in front of the stand-in VTGate; it checks user and password when they are not null. */
  int relay(String user, String password) throws Exception {
    TlsAuthRelay relay = TlsAuthRelay.start(0, store("server.jks"), STORE_PASSWORD, user, password,
        "localhost", vtgate.getPort());
    relays.add(relay);
    // Port 0 lets the relay pick a free port, and callers read that port from here.
    return relay.getPort();
  }

  static void selectOne(int port, String user, String password, TlsOptions options)
      throws Exception {
    Context ctx = new Context(user, password, 10000);
    VTGateBlockingConnection conn = new VTGateBlockingConnection(
        new GrpcClientFactory(RetryingInterceptorConfig.noOpConfig())
            .createTls(ctx, "localhost:" + port, options), "ks", null);
    try {
      Cursor cursor = conn.execute(ctx, "select 1", null);
      assertEquals(1, cursor.next().getObject(1));
      // A second next that returns null shows the result had exactly one row.
      assertNull(cursor.next());
    } finally {
      conn.close();
    }
  }
}
