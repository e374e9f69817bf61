/*
 * Wraps one query result protobuf as either a cursor over its result or its RPC error; exactly one
 * of the two getters returns non-null.
 */
package io.zennenex.kundb.client.cursor;

import io.obdaza.proto.Query;
import io.obdaza.proto.Vtrpc;

public class CursorWithError {
  private final Cursor cursor;
  private final Vtrpc.RPCError error;

  /**
   * Constructs from a protobuf.
   */
  public CursorWithError(Query.ResultWithError resultWithError) {
    // An error whose code is OK counts as success, so the result is used.
    if (resultWithError.hasError() && Vtrpc.Code.OK != resultWithError.getError().getCode()) {
      cursor = null;
      error = resultWithError.getError();
    } else {
      cursor = new SimpleCursor(resultWithError.getResult());
      error = null;
    }
  }

  /**
   * Get the cursor.
   */
  public Cursor getCursor() {
    return cursor;
  }

  /**
   * Get the error.
   */
  public Vtrpc.RPCError getError() {
    return error;
  }
}
