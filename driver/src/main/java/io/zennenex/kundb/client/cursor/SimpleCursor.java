/*
 * Serves the rows of a result that arrived in full. The counts and fields come straight from the
 * QueryResult, and next walks its row list once, returning null after the last row.
 */
package io.zennenex.kundb.client.cursor;

import io.obdaza.proto.Query;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * A cursor over one QueryResult held whole.
 */
public class SimpleCursor extends Cursor {
  private final Query.QueryResult queryResult;
  private final Iterator<Query.Row> rowIterator;

  public SimpleCursor(Query.QueryResult queryResult) {
    this.queryResult = queryResult;
    this.rowIterator = queryResult.getRowsList().iterator();
  }

  @Override
  public long getRowsAffected() {
    return queryResult.getRowsAffected();
  }

  @Override
  public long getInsertId() {
    return queryResult.getInsertId();
  }

  @Override
  public List<Query.Field> getFields() {
    return queryResult.getFieldsList();
  }

  @Override
  public Row next() throws SQLException {
    // All rows share the one FieldMap that the base class builds on first use.
    return rowIterator.hasNext() ? new Row(getFieldMap(), rowIterator.next()) : null;
  }
}
