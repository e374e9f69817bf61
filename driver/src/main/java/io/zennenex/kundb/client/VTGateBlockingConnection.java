/*
 * Sends SQL to a VTGate through an RpcClient and wraps the replies in cursors. Execute,
 * executeBatch and streamExecute pass the current session in their request. Execute and
 * executeBatch also store the session of the response before checking it for an error, so the next
 * call continues the same transaction. These calls are synchronized on the connection, which makes
 * reading and replacing the session one step. toValue turns bind variables into typed protobuf
 * values, and testAlive probes the server with a separate, throwaway session.
 */
package io.zennenex.kundb.client;

import io.zennenex.kundb.client.cursor.Cursor;
import io.zennenex.kundb.client.cursor.CursorWithError;
import io.zennenex.kundb.client.cursor.SimpleCursor;
import io.zennenex.kundb.client.cursor.StreamCursor;
import io.obdaza.proto.Query;
import io.obdaza.proto.Vtgate;
import io.obdaza.proto.Vtrpc;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import kundb.com.google.protobuf.ByteString;

/**
 * A blocking connection to one VTGate. It keeps its local session and takes the session each
 * response brings back, so a transaction carries from one call to the next.
 */
public class VTGateBlockingConnection implements IVTGateBlockingFailoverableConnection {
    private final RpcClient client;
    private final IVTGateBlockingConnectionFailoverProxy proxy;
    /**
     * Replaced by each execute and executeBatch response that carries a session; guarded by the
     * connection's monitor.
     */
    private Vtgate.Session session;
    /**
     * Changed only by testAlive with force. It is volatile so isAlive sees it from other threads
     * without locking.
     */
    private volatile boolean alive = true;

    public VTGateBlockingConnection(RpcClient client, String target, Query.ExecuteOptions options) {
        this(client, target, options, null);
    }

    public VTGateBlockingConnection(RpcClient client, String target, Query.ExecuteOptions options,
            IVTGateBlockingConnectionFailoverProxy proxy) {
        this.client = client;
        this.proxy = proxy;
        // A new connection starts in autocommit mode. A null target becomes the empty string,
        // since protobuf setters reject null.
        Vtgate.Session.Builder builder = Vtgate.Session.newBuilder()
                .setAutocommit(true)
                .setTargetString(target == null ? "" : target);
        if (options != null) {
            builder.setOptions(options);
        }
        this.session = builder.build();
    }

    @Override
    public synchronized Vtgate.Session getSession() {
        return session;
    }

    @Override
    public synchronized void setSession(Vtgate.Session session) {
        this.session = session;
    }

    @Override
    public Vtgate.Session getLocalSession() {
        return getSession();
    }

    @Override
    public synchronized Cursor execute(Context ctx, String query, @Nullable Map<String, ?> bindVars)
            throws SQLException {
        Vtgate.ExecuteResponse response = client.execute(ctx, Vtgate.ExecuteRequest.newBuilder()
                .setSession(session).setQuery(boundQuery(query, bindVars)).build());
        // The session is taken before the error check, so a call that fails on the server still
        // leaves the local session in the state the server reports.
        takeSession(response.hasSession(), response.getSession());
        checkError(response.hasError(), response.getError());
        return new SimpleCursor(response.getResult());
    }

    @Override
    public List<CursorWithError> executeBatch(Context ctx, List<String> queryList,
            @Nullable List<Map<String, ?>> bindVarsList) throws SQLException {
        return executeBatch(ctx, queryList, bindVarsList, false);
    }

    @Override
    public synchronized List<CursorWithError> executeBatch(Context ctx, List<String> queryList,
            @Nullable List<Map<String, ?>> bindVarsList, boolean asTransaction) throws SQLException {
        Vtgate.ExecuteBatchRequest.Builder request = Vtgate.ExecuteBatchRequest.newBuilder()
                .setSession(session).setAsTransaction(asTransaction);
        // When bindVarsList is given, it is indexed in step with queryList and so needs at least
        // as many entries. A null list sends every query with no bind variables.
        for (int i = 0; i < queryList.size(); i++) {
            request.addQueries(boundQuery(queryList.get(i),
                    bindVarsList == null ? null : bindVarsList.get(i)));
        }
        Vtgate.ExecuteBatchResponse response = client.executeBatch(ctx, request.build());
        takeSession(response.hasSession(), response.getSession());
        checkError(response.hasError(), response.getError());
        List<CursorWithError> result = new ArrayList<>();
        for (Query.ResultWithError resultWithError : response.getResultsList()) {
            result.add(new CursorWithError(resultWithError));
        }
        return result;
    }

    @Override
    public synchronized Cursor streamExecute(Context ctx, String query,
            @Nullable Map<String, ?> bindVars) throws SQLException {
        // No session comes back from a stream: the StreamCursor reads only results, so the local
        // session stays as it was before the call.
        return new StreamCursor(client.streamExecute(ctx, Vtgate.StreamExecuteRequest.newBuilder()
                .setSession(session).setQuery(boundQuery(query, bindVars)).build()));
    }

    @Override
    public List<Vtgate.SplitQueryResponse.Part> splitQuery(Context ctx, String keyspace,
            String query, @Nullable Map<String, ?> bindVars, Iterable<String> splitColumns,
            int splitCount, int numRowsPerQueryPart, Query.SplitQueryRequest.Algorithm algorithm)
            throws SQLException {
        // Neither the session nor the connection's lock is used here; the request names its
        // keyspace directly.
        Vtgate.SplitQueryResponse response = client.splitQuery(ctx,
                Vtgate.SplitQueryRequest.newBuilder()
                        .setKeyspace(keyspace)
                        .setQuery(boundQuery(query, bindVars))
                        .addAllSplitColumn(splitColumns)
                        .setSplitCount(splitCount)
                        .setNumRowsPerQueryPart(numRowsPerQueryPart)
                        .setAlgorithm(algorithm)
                        .build());
        return response.getSplitsList();
    }

    /**
     * Asks the VTGate with a query of its own session; with force, isAlive() then gives the answer.
     */
    @Override
    public boolean testAlive(Context ctx, boolean force) {
        boolean answered;
        try {
            // The probe sends a fresh autocommit session holding only the target and ignores the
            // response. An open transaction in the connection's own session is therefore neither
            // used nor replaced.
            client.execute(ctx, Vtgate.ExecuteRequest.newBuilder()
                    .setSession(Vtgate.Session.newBuilder().setAutocommit(true)
                            .setTargetString(getSession().getTargetString()))
                    .setQuery(boundQuery("select 1", null)).build());
            answered = true;
        } catch (SQLException e) {
            answered = false;
        }
        // Without force, the answer is returned but the stored state stays as it was.
        if (force) {
            alive = answered;
        }
        return answered;
    }

    @Override
    public boolean isAlive() {
        return alive;
    }

    @Override
    public void close() throws IOException {
        client.close();
    }

    private void takeSession(boolean hasSession, Vtgate.Session newSession) {
        if (hasSession) {
            session = newSession;
        }
    }

    /**
     * An error counts only when it is present and its code is not OK. Its numeric code becomes the
     * SQLException vendor code, with no SQL state.
     */
    private static void checkError(boolean hasError, Vtrpc.RPCError error) throws SQLException {
        if (hasError && error.getCode() != Vtrpc.Code.OK) {
            throw new SQLException(error.getMessage(), null, error.getCodeValue());
        }
    }

    private static Query.BoundQuery boundQuery(String sql, @Nullable Map<String, ?> bindVars) {
        Query.BoundQuery.Builder builder = Query.BoundQuery.newBuilder().setSql(sql);
        if (bindVars != null) {
            for (Map.Entry<String, ?> entry : bindVars.entrySet()) {
                builder.putBindVariables(entry.getKey(), toValue(entry.getValue()));
            }
        }
        return builder.build();
    }

    /**
     * Encodes a Java value as a bind variable: numbers and dates in their text form, bytes raw.
     */
    public static Query.Value toValue(Object value) {
        Query.Type type;
        // NULL gets the NULL type with no value bytes, and byte arrays are copied as they are.
        // Every other branch falls through to the UTF-8 text encoding at the end.
        if (value == null) {
            return Query.Value.newBuilder().setType(Query.Type.NULL_TYPE).build();
        } else if (value instanceof byte[]) {
            return Query.Value.newBuilder().setType(Query.Type.VARBINARY)
                    .setValue(ByteString.copyFrom((byte[]) value)).build();
        } else if (value instanceof Boolean) {
            // true becomes 1 and false becomes 0, so the text sent is "1" or "0".
            value = (Boolean) value ? 1 : 0;
            type = Query.Type.INT8;
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short
                || value instanceof Byte) {
            type = Query.Type.INT64;
        } else if (value instanceof Float || value instanceof Double) {
            type = Query.Type.FLOAT64;
        } else if (value instanceof BigDecimal) {
            // toPlainString writes the digits without an exponent: a BigDecimal of 1E+3 is sent as
            // "1000", not "1E+3".
            value = ((BigDecimal) value).toPlainString();
            type = Query.Type.DECIMAL;
        } else if (value instanceof java.math.BigInteger) {
            type = Query.Type.DECIMAL;
        } else if (value instanceof java.sql.Date) {
            type = Query.Type.DATE;
        } else if (value instanceof java.sql.Time) {
            type = Query.Type.TIME;
        } else if (value instanceof java.util.Date) {
            // A plain java.util.Date becomes a Timestamp so that its text takes the yyyy-mm-dd
            // hh:mm:ss.f form of Timestamp.toString.
            if (!(value instanceof Timestamp)) {
                value = new Timestamp(((java.util.Date) value).getTime());
            }
            type = Query.Type.TIMESTAMP;
        } else {
            // Anything else, Strings included, is sent as VARCHAR in its toString form.
            type = Query.Type.VARCHAR;
        }
        return Query.Value.newBuilder().setType(type)
                .setValue(ByteString.copyFrom(value.toString(), StandardCharsets.UTF_8)).build();
    }
}
