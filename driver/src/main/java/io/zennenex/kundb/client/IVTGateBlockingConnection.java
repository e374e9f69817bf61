/*
 * Declares blocking operations against a VTGate endpoint: single execute, batch execute with an
 * optional transaction flag, streaming execute and split query, each of which may fail with
 * SQLException, plus close. Extending SessionProvider lets callers read and replace a session
 * alongside these calls.
 */
package io.zennenex.kundb.client;

import io.zennenex.kundb.client.cursor.Cursor;
import io.zennenex.kundb.client.cursor.CursorWithError;
import io.obdaza.proto.Query;
import io.obdaza.proto.Vtgate;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public interface IVTGateBlockingConnection extends SessionProvider {

    Cursor execute(
            Context ctx,
            String query,
            @Nullable Map<String, ?> bindVars)
            throws SQLException;

    List<CursorWithError> executeBatch(
            Context ctx,
            List<String> queryList,
            @Nullable List<Map<String, ?>> bindVarsList
    ) throws SQLException;

    /**
     * This overload adds asTransaction; the shorter one leaves that choice to the implementation.
     */
    List<CursorWithError> executeBatch(
            Context ctx,
            List<String> queryList,
            @Nullable List<Map<String, ?>> bindVarsList,
            boolean asTransaction
    ) throws SQLException;

    Cursor streamExecute(
            Context ctx,
            String query,
            @Nullable Map<String, ?> bindVars
    ) throws SQLException;

    List<Vtgate.SplitQueryResponse.Part> splitQuery(
            Context ctx,
            String keyspace,
            String query,
            @Nullable Map<String, ?> bindVars,
            Iterable<String> splitColumns,
            int splitCount,
            int numRowsPerQueryPart,
            Query.SplitQueryRequest.Algorithm algorithm
    ) throws SQLException;

    void close() throws IOException;
}
