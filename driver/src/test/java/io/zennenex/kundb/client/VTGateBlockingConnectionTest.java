/*
 * Runs the blocking VTGate client against an in-process VTGateStandIn. The class setup creates
 * table t with ids 1 to 7 and names n1 to n7 through one shared connection, and the first two
 * tests use that connection for plain, batch, streaming, session-bound and split queries. The
 * third test starts its own gRPC server that fails twice with UNAVAILABLE before it answers, and
 * reaches it through DriverManager to check the driver's retry and backoff properties.
 */
package io.zennenex.kundb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.grpc.Server;
import io.grpc.Status;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;
import io.obdaza.proto.Query;
import io.obdaza.proto.Vtgate;
import io.obdaza.proto.grpc.ObdazaGrpc;
import io.zennenex.kundb.client.cursor.Cursor;
import io.zennenex.kundb.client.cursor.CursorWithError;
import io.zennenex.kundb.client.cursor.Row;
import io.zennenex.kundb.client.grpc.GrpcClientFactory;
import io.zennenex.kundb.client.grpc.RetryingInterceptorConfig;

import java.sql.DriverManager;
import java.sql.SQLNonTransientConnectionException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vtgate.VTGateStandIn;

public class VTGateBlockingConnectionTest {
  private static Server server;
  private static VTGateBlockingConnection conn;
  /**
   * One context for every call in the class, with no user or password and a timeout of 10000.
   */
  private static final Context CTX = new Context(null, null, 10000);

  @BeforeClass
  public static void start() throws Exception {
    // Port 0 lets the server pick a free port, which is read back through getPort.
    server = VTGateStandIn.start(0);
    conn = connect(server.getPort(), RetryingInterceptorConfig.noOpConfig());
    conn.execute(CTX, "create table t (id int primary key, name varchar(20))", null);
    for (int i = 1; i <= 7; i++) {
      // Each ? becomes a bind variable named v1, v2 and so on in order, which is why vars keys the
      // values that way.
      conn.execute(CTX, "insert into t values (?, ?)", vars(i, "n" + i));
    }
  }

  @AfterClass
  public static void stop() throws Exception {
    conn.close();
    server.shutdownNow();
  }

  /**
   * Uses keyspace ks; the setup passes the no-op retry config.
   */
  private static VTGateBlockingConnection connect(int port, RetryingInterceptorConfig config) {
    return new VTGateBlockingConnection(
        new GrpcClientFactory(config).create(CTX, "localhost:" + port), "ks", null);
  }

  private static Map<String, ?> vars(Object v1, Object v2) {
    Map<String, Object> vars = new java.util.HashMap<>();
    vars.put("v1", v1);
    vars.put("v2", v2);
    return vars;
  }

  /**
   * Collects the first column of each row until next returns null, which marks the end of the
   * cursor.
   */
  private static List<Object> column(Cursor cursor) throws Exception {
    List<Object> values = new ArrayList<>();
    for (Row row = cursor.next(); row != null; row = cursor.next()) {
      values.add(row.getObject(1));
    }
    return values;
  }

  @Test
  public void executeBatchStreamAndSession() throws Exception {
    Cursor cursor = conn.execute(CTX, "select name from t where id = ?", Collections.singletonMap("v1", 3));
    assertEquals(Collections.singletonList("n3"), column(cursor));

    // The update where id > 5 hits ids 6 and 7, so it affects 2 rows. Inserting id 1 again
    // collides with the primary key, and that error comes back in its own CursorWithError instead
    // of failing the whole batch.
    List<CursorWithError> batch = conn.executeBatch(CTX,
        Arrays.asList("update t set name = 'x' where id > 5", "insert into t values (1, 'dup')"),
        null);
    assertEquals(2, batch.get(0).getCursor().getRowsAffected());
    assertTrue(batch.get(1).getError().getMessage().length() > 0);

    assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7),
        column(conn.streamExecute(CTX, "select id from t order by id", null)));

    // The session the VTGate gives back ties the next call to the same transaction.
    conn.setSession(conn.getSession().toBuilder().setAutocommit(false).build());
    conn.execute(CTX, "delete from t where id = 7", null);
    assertTrue(conn.getSession().getInTransaction());
    // The rollback undoes the delete, so the count below is still 7, returned as a Long.
    conn.execute(CTX, "rollback", null);
    conn.setSession(conn.getSession().toBuilder().setAutocommit(true).build());
    assertEquals(Collections.singletonList(7L),
        column(conn.execute(CTX, "select count(*) from t", null)));
  }

  @Test
  public void splitQueryPartsCoverTheRows() throws Exception {
    // The rows with id > 1 are ids 2 to 7. Splitting them into 3 parts on id must give each row to
    // exactly one part, and the TreeSet checks this because add returns false on a repeat.
    List<Vtgate.SplitQueryResponse.Part> parts = conn.splitQuery(CTX, "ks",
        "select id from t where id > ?", Collections.singletonMap("v1", 1),
        Collections.singletonList("id"), 3, 0, Query.SplitQueryRequest.Algorithm.EQUAL_SPLITS);
    assertEquals(3, parts.size());
    TreeSet<Object> ids = new TreeSet<>();
    for (Vtgate.SplitQueryResponse.Part part : parts) {
      Map<String, Query.Value> bound = part.getQuery().getBindVariablesMap();
      assertTrue(bound.size() > 0);
      for (Object id : column(conn.execute(CTX, part.getQuery().getSql(), decode(bound)))) {
        assertTrue("row twice: " + id, ids.add(id));
      }
    }
    assertEquals(new TreeSet<Object>(Arrays.asList(2, 3, 4, 5, 6, 7)), ids);
  }

  /**
   * Bind values come back as Query.Value bytes, so they are read as UTF-8 text and parsed as
   * BigDecimal before being bound again.
   */
  private static Map<String, ?> decode(Map<String, Query.Value> bound) {
    Map<String, Object> vars = new java.util.HashMap<>();
    bound.forEach((k, v) -> vars.put(k, new java.math.BigDecimal(v.getValue().toStringUtf8())));
    return vars;
  }

  @Test
  public void retriesUnavailableWithGrowingBackoff() throws Exception {
    List<Long> attempts = Collections.synchronizedList(new ArrayList<>());
    Server flaky = NettyServerBuilder.forPort(0).addService(new ObdazaGrpc.ObdazaImplBase() {
      @Override
      public void execute(Vtgate.ExecuteRequest request, StreamObserver<Vtgate.ExecuteResponse> out) {
        attempts.add(System.nanoTime());
        // Attempts 1 and 2 fail with UNAVAILABLE and attempt 3 succeeds. Once attempts is cleared,
        // the next call counts as attempt 1 again, so it fails.
        if (attempts.size() % 3 != 0) {
          out.onError(Status.UNAVAILABLE.asRuntimeException());
        } else {
          out.onNext(Vtgate.ExecuteResponse.getDefaultInstance());
          out.onCompleted();
        }
      }
    }).build().start();
    // KundbVTGateManager picks the retry config from the connection's properties.
    String url = "jdbc:kundb://localhost:" + flaky.getPort() + "/ks?grpcRetriesEnabled=";
    try {
      DriverManager.getConnection(url + "true&grpcRetryInitialBackoffMillis=50"
          + "&grpcRetryBackoffMultiplier=4").createStatement().execute("select 1");
      assertEquals(3, attempts.size());
      long first = attempts.get(1) - attempts.get(0);
      long second = attempts.get(2) - attempts.get(1);
      // With a 50 ms start and a multiplier of 4, the waits are at least 50 ms and then 200 ms,
      // written in nanoseconds to match System.nanoTime.
      assertTrue(first >= 50_000_000L && second >= 200_000_000L);

      attempts.clear();
      try {
        // With retries off, the single UNAVAILABLE reaches the caller as a
        // SQLNonTransientConnectionException after exactly one attempt.
        DriverManager.getConnection(url + "false").createStatement().execute("select 1");
        fail();
      } catch (SQLNonTransientConnectionException expected) {
        assertEquals(1, attempts.size());
      }
    } finally {
      flaky.shutdownNow();
    }
  }
}
