/*
 * Declares the four VTGate calls the driver makes, each given a Context for its deadline and
 * credentials next to the request. Three return a single response, while streamExecute hands back
 * an iterator that yields results as they arrive.
 */
package io.zennenex.kundb.client;

import io.obdaza.proto.Query;
import io.obdaza.proto.Vtgate;

import java.io.Closeable;
import java.sql.SQLException;

/**
 * The VTGate calls the driver makes. A failed call throws SQLException.
 */
public interface RpcClient extends Closeable {
    Vtgate.ExecuteResponse execute(Context ctx, Vtgate.ExecuteRequest request) throws SQLException;

    Vtgate.ExecuteBatchResponse executeBatch(Context ctx, Vtgate.ExecuteBatchRequest request)
            throws SQLException;

    StreamIterator<Query.QueryResult> streamExecute(Context ctx, Vtgate.StreamExecuteRequest request)
            throws SQLException;

    Vtgate.SplitQueryResponse splitQuery(Context ctx, Vtgate.SplitQueryRequest request)
            throws SQLException;
}
