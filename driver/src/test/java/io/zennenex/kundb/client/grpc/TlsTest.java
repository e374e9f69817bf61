package io.zennenex.kundb.client.grpc;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.zennenex.kundb.client.grpc.tls.TlsOptions;

import java.sql.SQLException;

import org.junit.Test;

public class TlsTest extends TlsTestBase {
  @Test
  public void userAndPasswordOverTls() throws Exception {
    selectOne(relay("alice", "secret"), "alice", "secret", trustStore());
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
    selectOne(relay(null, null), null, null, new TlsOptions().trustAllCA(true));
  }
}
