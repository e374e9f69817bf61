/*
 * Checks TLS connections to a relay in front of the VTGateStandIn in three ways: through
 * DriverManager with a trust store named in the URL, with a password the relay refuses, and with
 * no authentication while trusting any certificate authority.
 */
package io.zennenex.kundb.client.grpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.zennenex.kundb.client.grpc.tls.TlsOptions;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.Test;

public class TlsTest extends TlsTestBase {
  @Test
  public void userAndPasswordOverTlsThroughTheDriver() throws Exception {
    Properties info = new Properties();
    info.setProperty("user", "alice");
    info.setProperty("password", "secret");
    // The trust store path and its password travel as URL parameters, while the user and password
    // come from the Properties.
    try (Connection conn = DriverManager.getConnection("jdbc:kundb://localhost:"
        + relay("alice", "secret") + "/ks?useSSL=true&trustStorePassword=" + STORE_PASSWORD
        + "&trustStore=" + store("truststore.jks"), info)) {
      ResultSet rs = conn.createStatement().executeQuery("select 1");
      assertTrue(rs.next());
      assertEquals(1, rs.getInt(1));
    }
  }

  @Test
  public void wrongPasswordIsUnauthenticated() throws Exception {
    try {
      selectOne(relay("alice", "secret"), "alice", "wrong", trustStore());
      fail("expected an SQLException");
    } catch (SQLException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("UNAUTHENTICATED"));
    }
  }

  @Test
  public void tlsOnlyTrustingAll() throws Exception {
    // A null user and password make the relay skip its check, and trustAllCA lets the client
    // accept the server certificate without a trust store.
    selectOne(relay(null, null), null, null, new TlsOptions().trustAllCA(true));
  }
}
