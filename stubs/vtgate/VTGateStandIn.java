// Stand-in for VTGate, the query router the driver talks to. The real VTGate routes each query to
// other machines (tablets holding the shards) and is not rebuilt here; this stand-in runs the SQL
// on an embedded H2 database instead, one in-memory database per target and per instance.
package vtgate;

import io.grpc.Server;
import io.grpc.Status;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;
import io.obdaza.proto.Query;
import io.obdaza.proto.Vtgate;
import io.obdaza.proto.Vtrpc;
import io.obdaza.proto.grpc.ObdazaGrpc;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.sql.*;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import kundb.com.google.protobuf.ByteString;

// Serves Execute, ExecuteBatch, StreamExecute and SplitQuery; every other RPC is UNIMPLEMENTED.
public class VTGateStandIn extends ObdazaGrpc.ObdazaImplBase {
  private static final AtomicInteger INSTANCES = new AtomicInteger();
  private static final int STREAM_ROWS = 2; // rows per streamed response, small so tests see several

  private final String instanceId = "vtg" + INSTANCES.incrementAndGet();
  private final AtomicLong txIds = new AtomicLong();
  private final Map<Long, Connection> txs = new ConcurrentHashMap<>();

  public static Server start(int port) throws java.io.IOException {
    return NettyServerBuilder.forPort(port).addService(new VTGateStandIn()).build().start();
  }

  public static void main(String[] args) throws Exception {
    Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 15991);
    System.out.println("VTGateStandIn listening on port " + s.getPort());
    s.awaitTermination();
  }

  // ---- RPCs ----

  @Override
  public void execute(Vtgate.ExecuteRequest req, StreamObserver<Vtgate.ExecuteResponse> out) {
    Vtgate.ExecuteResponse.Builder r = Vtgate.ExecuteResponse.newBuilder();
    Vtgate.Session.Builder s = req.getSession().toBuilder();
    // The session goes back even on error, so changes that run made, such as a new transaction id,
    // reach the client.
    try { r.setResult(run(s, req.getQuery())); } catch (SQLException e) { r.setError(error(e)); }
    out.onNext(r.setSession(s).build());
    out.onCompleted();
  }

  @Override
  public void executeBatch(Vtgate.ExecuteBatchRequest req, StreamObserver<Vtgate.ExecuteBatchResponse> out) {
    Vtgate.ExecuteBatchResponse.Builder r = Vtgate.ExecuteBatchResponse.newBuilder();
    Vtgate.Session.Builder s = req.getSession().toBuilder();
    // As a transaction, the first error fails the whole batch with one error and no results;
    // otherwise each query gets its own result or error.
    if (req.getAsTransaction()) {
      try { r.addAllResults(runAsTransaction(s, req.getQueriesList())); }
      catch (SQLException e) { r.setError(error(e)); }
    } else {
      for (Query.BoundQuery q : req.getQueriesList()) {
        Query.ResultWithError.Builder rw = Query.ResultWithError.newBuilder();
        try { rw.setResult(run(s, q)); } catch (SQLException e) { rw.setError(error(e)); }
        r.addResults(rw);
      }
    }
    out.onNext(r.setSession(s).build());
    out.onCompleted();
  }

  @Override
  public void streamExecute(Vtgate.StreamExecuteRequest req, StreamObserver<Vtgate.StreamExecuteResponse> out) {
    Query.QueryResult res;
    try {
      // No session comes back on a stream: use the session's open transaction if any, else autocommit.
      Connection tx = txs.get(req.getSession().getTransactionId());
      if (tx != null) {
        synchronized (tx) { res = exec(tx, req.getQuery()); }
      } else {
        try (Connection c = open(req.getSession().getTargetString())) { res = exec(c, req.getQuery()); }
      }
    } catch (SQLException e) {
      out.onError(Status.INVALID_ARGUMENT.withDescription(msg(e)).asRuntimeException());
      return;
    }
    out.onNext(stream(Query.QueryResult.newBuilder().addAllFields(res.getFieldsList())
        .setRowsAffected(res.getRowsAffected()).setInsertId(res.getInsertId())));
    for (int i = 0; i < res.getRowsCount(); i += STREAM_ROWS) {
      out.onNext(stream(Query.QueryResult.newBuilder()
          .addAllRows(res.getRowsList().subList(i, Math.min(i + STREAM_ROWS, res.getRowsCount())))));
    }
    out.onCompleted();
  }

  @Override
  public void splitQuery(Vtgate.SplitQueryRequest req, StreamObserver<Vtgate.SplitQueryResponse> out) {
    try (Connection c = open(req.getKeyspace())) {
      out.onNext(split(c, req));
      out.onCompleted();
    } catch (SQLException e) {
      out.onError(Status.INVALID_ARGUMENT.withDescription(msg(e)).asRuntimeException());
    }
  }

  // ---- sessions and transactions ----

  private Query.QueryResult run(Vtgate.Session.Builder s, Query.BoundQuery q) throws SQLException {
    // Normalized only to spot control words: for example, " COMMIT ;; " becomes "commit".
    String w = q.getSql().trim().replaceAll(";+$", "").trim().replaceAll("\\s+", " ").toLowerCase();
    Connection tx = s.getTransactionId() != 0 ? txs.get(s.getTransactionId()) : null;
    // An id this instance does not hold, such as one already ended, is cleared, and the query runs
    // outside any transaction.
    if (tx == null) s.setInTransaction(false).setTransactionId(0); // unknown or stale id
    if (w.equals("commit") || w.equals("rollback")) {
      if (tx != null) endTx(s.getTransactionId(), w.equals("commit"));
      s.setInTransaction(false).setTransactionId(0);
      return Query.QueryResult.getDefaultInstance();
    }
    boolean begin = w.equals("begin") || w.equals("start transaction");
    // With autocommit off, the first statement opens a transaction implicitly, as begin does.
    if (tx == null && (begin || !s.getAutocommit())) {
      tx = open(s.getTargetString());
      tx.setAutoCommit(false);
      long id = txIds.incrementAndGet();
      txs.put(id, tx);
      s.setInTransaction(true).setTransactionId(id);
    }
    if (begin) return Query.QueryResult.getDefaultInstance();
    if (tx != null) synchronized (tx) { return exec(tx, q); }
    try (Connection c = open(s.getTargetString())) { return exec(c, q); }
  }

  private void endTx(long id, boolean commit) throws SQLException {
    Connection tx = txs.remove(id);
    if (tx == null) return;
    synchronized (tx) {
      try { if (commit) tx.commit(); else tx.rollback(); } finally { tx.close(); }
    }
  }

  // Runs all queries in one transaction (the session's if open); the first error rolls it all back.
  private List<Query.ResultWithError> runAsTransaction(Vtgate.Session.Builder s, List<Query.BoundQuery> qs)
      throws SQLException {
    List<Query.ResultWithError> res = new ArrayList<>();
    long id = s.getTransactionId();
    Connection tx = id != 0 ? txs.get(id) : null;
    boolean own = tx == null;
    if (own) {
      s.setInTransaction(false).setTransactionId(0);
      tx = open(s.getTargetString());
      tx.setAutoCommit(false);
    }
    try {
      synchronized (tx) {
        for (Query.BoundQuery q : qs) res.add(Query.ResultWithError.newBuilder().setResult(exec(tx, q)).build());
        if (own) tx.commit();
      }
      return res;
    } catch (SQLException e) {
      if (own) tx.rollback();
      else {
        s.setInTransaction(false).setTransactionId(0);
        try { endTx(id, false); } catch (SQLException ignored) { }
      }
      throw e;
    } finally {
      if (own) tx.close();
    }
  }

  private Connection open(String target) throws SQLException {
    // For example, target pool in the first instance gives database vtg1_pool; DB_CLOSE_DELAY=-1
    // keeps it in memory after its last connection closes, so data lasts between calls.
    String db = instanceId + "_" + (target == null ? "" : target).replaceAll("[^A-Za-z0-9_]", "_");
    // H2's driver directly: DriverManager finds no driver from the gRPC threads under Surefire.
    return new org.h2.Driver().connect(
        "jdbc:h2:mem:" + db + ";MODE=MySQL;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE", new java.util.Properties());
  }

  // ---- running a query ----

  private static Query.QueryResult exec(Connection c, Query.BoundQuery q) throws SQLException {
    try (PreparedStatement ps = c.prepareStatement(q.getSql(), Statement.RETURN_GENERATED_KEYS)) {
      Map<String, Query.Value> bv = q.getBindVariablesMap();
      // Bind variables are taken as v1, v2, ... up to the first missing name and bound in that
      // order to the ? markers; other names are ignored.
      for (int i = 1; bv.containsKey("v" + i); i++) bind(ps, i, bv.get("v" + i));
      Query.QueryResult.Builder b = Query.QueryResult.newBuilder();
      if (ps.execute()) {
        try (ResultSet rs = ps.getResultSet()) { read(rs, b); }
      } else {
        // getUpdateCount gives -1 when there is no count; that is reported as 0.
        b.setRowsAffected(Math.max(0, ps.getUpdateCount()));
        try (ResultSet k = ps.getGeneratedKeys()) {
          if (k != null && k.next() && k.getObject(1) instanceof Number) b.setInsertId(k.getLong(1));
        } catch (SQLException ignored) { }
      }
      return b.build();
    }
  }

  private static void bind(PreparedStatement ps, int i, Query.Value v) throws SQLException {
    String t = v.getValue().toStringUtf8();
    try {
      switch (v.getType()) {
        case NULL_TYPE: ps.setNull(i, Types.NULL); break;
        case INT8: case INT16: case INT32: case INT64: ps.setLong(i, Long.parseLong(t.trim())); break;
        case UINT64: case DECIMAL: ps.setBigDecimal(i, new BigDecimal(t.trim())); break;
        case FLOAT32: case FLOAT64: ps.setDouble(i, Double.parseDouble(t)); break;
        case DATE: ps.setDate(i, Date.valueOf(t)); break;
        case TIME: ps.setTime(i, Time.valueOf(t)); break;
        case DATETIME: case TIMESTAMP: ps.setTimestamp(i, Timestamp.valueOf(t)); break;
        case VARBINARY: case BLOB: case BIT: ps.setBytes(i, v.getValue().toByteArray()); break;
        default: ps.setString(i, t);
      }
    } catch (IllegalArgumentException e) {
      throw new SQLException("bad value for bind variable v" + i + " (" + v.getType() + "): " + t, e);
    }
  }

  private static void read(ResultSet rs, Query.QueryResult.Builder b) throws SQLException {
    ResultSetMetaData md = rs.getMetaData();
    int n = md.getColumnCount();
    int[] jt = new int[n + 1];
    Query.Type[] qt = new Query.Type[n + 1];
    for (int i = 1; i <= n; i++) {
      jt[i] = md.getColumnType(i);
      qt[i] = type(jt[i]);
      String table = md.getTableName(i);
      b.addFields(Query.Field.newBuilder().setName(md.getColumnLabel(i)).setType(qt[i])
          .setTable(table == null ? "" : table).setColumnLength(md.getPrecision(i)).setDecimals(md.getScale(i))
          .setNullable(md.isNullable(i) != ResultSetMetaData.columnNoNulls));
    }
    while (rs.next()) {
      Query.Row.Builder row = Query.Row.newBuilder();
      for (int i = 1; i <= n; i++) row.addValues(cell(rs, i, jt[i], qt[i]));
      b.addRows(row);
    }
  }

  private static Query.Type type(int jdbcType) {
    switch (jdbcType) {
      case Types.TINYINT: case Types.BOOLEAN: case Types.BIT: return Query.Type.INT8;
      case Types.SMALLINT: return Query.Type.INT16;
      case Types.INTEGER: return Query.Type.INT32;
      case Types.BIGINT: return Query.Type.INT64;
      case Types.REAL: return Query.Type.FLOAT32;
      case Types.FLOAT: case Types.DOUBLE: return Query.Type.FLOAT64;
      case Types.DECIMAL: case Types.NUMERIC: return Query.Type.DECIMAL;
      case Types.DATE: return Query.Type.DATE;
      case Types.TIME: return Query.Type.TIME;
      case Types.TIMESTAMP: return Query.Type.DATETIME;
      case Types.TIMESTAMP_WITH_TIMEZONE: return Query.Type.TIMESTAMP;
      case Types.CHAR: return Query.Type.CHAR;
      case Types.CLOB: return Query.Type.TEXT;
      case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: return Query.Type.VARBINARY;
      case Types.BLOB: return Query.Type.BLOB;
      case Types.NULL: return Query.Type.NULL_TYPE;
      default: return Query.Type.VARCHAR;
    }
  }

  private static Query.Value cell(ResultSet rs, int i, int jt, Query.Type t) throws SQLException {
    byte[] bytes;
    switch (t) {
      case VARBINARY: case BLOB: bytes = rs.getBytes(i); break;
      case DECIMAL: { BigDecimal d = rs.getBigDecimal(i); bytes = d == null ? null : utf8(d.toPlainString()); break; }
      case DATE: bytes = utf8(String.valueOf(rs.getDate(i))); break;
      case TIME: bytes = utf8(String.valueOf(rs.getTime(i))); break;
      case DATETIME: case TIMESTAMP: bytes = utf8(String.valueOf(rs.getTimestamp(i))); break;
      default:
        if (jt == Types.BOOLEAN || jt == Types.BIT) bytes = utf8(rs.getBoolean(i) ? "1" : "0");
        else bytes = utf8(String.valueOf(rs.getString(i)));
    }
    // A NULL in any column becomes a NULL_TYPE value with no bytes, whatever the column's type.
    if (rs.wasNull() || bytes == null || t == Query.Type.NULL_TYPE) {
      return Query.Value.newBuilder().setType(Query.Type.NULL_TYPE).build();
    }
    return Query.Value.newBuilder().setType(t).setValue(ByteString.copyFrom(bytes)).build();
  }

  // ---- SplitQuery ----

  private static Vtgate.SplitQueryResponse split(Connection c, Vtgate.SplitQueryRequest req) throws SQLException {
    Query.BoundQuery q = req.getQuery();
    String sql = q.getSql().trim().replaceAll(";+$", "");
    int k = 0;
    while (q.getBindVariablesMap().containsKey("v" + (k + 1))) k++;
    Vtgate.SplitQueryResponse.Builder r = Vtgate.SplitQueryResponse.newBuilder();
    String col = req.getSplitColumnCount() > 0 ? req.getSplitColumn(0) : null;
    if (col == null || col.isEmpty()) {
      try (PreparedStatement ps = c.prepareStatement(sql)) { col = ps.getMetaData().getColumnLabel(1); }
    }
    List<Query.Value> v = exec(c, q.toBuilder().setSql("select min(" + col + "), max(" + col + "), count(*), count("
        + col + ") from (" + sql + ") t").build()).getRows(0).getValuesList();
    long total = Long.parseLong(v.get(2).getValue().toStringUtf8());
    long nonNull = Long.parseLong(v.get(3).getValue().toStringUtf8());
    if (nonNull == 0) { // empty (or all split values NULL): the query unchanged
      return r.addSplits(Vtgate.SplitQueryResponse.Part.newBuilder().setQuery(q)).build();
    }
    BigDecimal min, max;
    try {
      min = new BigDecimal(v.get(0).getValue().toStringUtf8());
      max = new BigDecimal(v.get(1).getValue().toStringUtf8());
    } catch (NumberFormatException e) {
      throw new SQLException("split column " + col + " is not numeric");
    }
    long n = req.getSplitCount();
    if (n <= 0) {
      long per = req.getNumRowsPerQueryPart();
      // Example: 25 rows at 10 per part gives (25 + 9) / 10 = 3 parts; the count is then held
      // within 1 to 10000.
      n = per > 0 ? (total + per - 1) / per : 1;
    }
    n = Math.max(1, Math.min(n, 10000));
    boolean integral = isIntegral(min) && isIntegral(max);
    List<BigDecimal> bounds = new ArrayList<>();
    bounds.add(min);
    BigDecimal range = max.subtract(min);
    for (long i = 1; i < n; i++) {
      BigDecimal b = min.add(range.multiply(BigDecimal.valueOf(i))
          .divide(BigDecimal.valueOf(n), MathContext.DECIMAL64));
      if (integral) b = b.setScale(0, RoundingMode.FLOOR);
      // Example: min 0, max 10 and n 3 give 3.33 and 6.67, floored to 3 and 6, so the bounds are
      // 0, 3, 6, 10; a bound that is not above the previous one, or not below max, is skipped,
      // which can leave fewer parts than asked.
      if (b.compareTo(bounds.get(bounds.size() - 1)) > 0 && b.compareTo(max) < 0) bounds.add(b);
    }
    bounds.add(max);
    int parts = Math.max(1, bounds.size() - 1);
    for (int p = 0; p < parts; p++) {
      boolean last = p == parts - 1;
      String cond = col + " >= ? and " + col + (last ? " <= ?" : " < ?");
      // Rows whose split value is NULL join the first part, so each row falls in exactly one part.
      if (p == 0 && nonNull < total) cond = "(" + cond + " or " + col + " is null)";
      Query.BoundQuery.Builder part = Query.BoundQuery.newBuilder()
          .setSql("select * from (" + sql + ") t where " + cond);
      for (int i = 1; i <= k; i++) part.putBindVariables("v" + i, q.getBindVariablesMap().get("v" + i));
      part.putBindVariables("v" + (k + 1), number(bounds.get(p)));
      part.putBindVariables("v" + (k + 2), number(bounds.get(Math.min(p + 1, bounds.size() - 1))));
      r.addSplits(Vtgate.SplitQueryResponse.Part.newBuilder().setQuery(part));
    }
    return r.build();
  }

  private static boolean isIntegral(BigDecimal d) { return d.signum() == 0 || d.stripTrailingZeros().scale() <= 0; }

  private static Query.Value number(BigDecimal d) {
    boolean asLong = isIntegral(d) && d.abs().compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) <= 0;
    return Query.Value.newBuilder().setType(asLong ? Query.Type.INT64 : Query.Type.DECIMAL)
        .setValue(ByteString.copyFromUtf8(asLong ? d.toBigInteger().toString() : d.toPlainString())).build();
  }

  // ---- helpers ----

  private static Vtgate.StreamExecuteResponse stream(Query.QueryResult.Builder b) {
    return Vtgate.StreamExecuteResponse.newBuilder().setResult(b).build();
  }

  private static Vtrpc.RPCError error(SQLException e) {
    return Vtrpc.RPCError.newBuilder().setCode(Vtrpc.Code.UNKNOWN).setMessage(msg(e)).build();
  }

  private static String msg(SQLException e) { return e.getMessage() != null ? e.getMessage() : e.toString(); }

  private static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }
}
