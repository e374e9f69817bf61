/*
 * Reads a streamed result lazily. The field list is pulled from the first message on demand, and
 * next then moves through the rows of each later message in turn. Counts of affected rows and
 * insert ids are not available and throw.
 */
package io.zennenex.kundb.client.cursor;

import io.zennenex.kundb.client.StreamIterator;
import io.obdaza.proto.Query;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * A cursor over the results of a stream: the first one brings the fields, the later ones rows.
 */
public class StreamCursor extends Cursor {
  private final StreamIterator<Query.QueryResult> streamIterator;
  private List<Query.Field> fields;
  private Iterator<Query.Row> rowIterator;

  public StreamCursor(StreamIterator<Query.QueryResult> streamIterator) {
    this.streamIterator = streamIterator;
  }

  @Override
  public long getRowsAffected() throws SQLException {
    throw new SQLException("getRowsAffected() is not supported on a stream");
  }

  @Override
  public long getInsertId() throws SQLException {
    throw new SQLException("getInsertId() is not supported on a stream");
  }

  @Override
  public List<Query.Field> getFields() throws SQLException {
    if (fields == null) {
      if (!streamIterator.hasNext()) {
        throw new SQLException("stream ended before its fields arrived");
      }
      Query.QueryResult first = streamIterator.next();
      fields = first.getFieldsList();
      // Rows that arrive in the first message are kept, so a first message holding both fields and
      // rows loses none of them.
      rowIterator = first.getRowsList().iterator();
    }
    return fields;
  }

  @Override
  public Row next() throws SQLException {
    getFields();
    // The loop skips messages that carry no rows and returns null only once the stream itself
    // ends.
    while (!rowIterator.hasNext()) {
      if (!streamIterator.hasNext()) {
        return null;
      }
      rowIterator = streamIterator.next().getRowsList().iterator();
    }
    return new Row(getFieldMap(), rowIterator.next());
  }

  @Override
  public void close() throws Exception {
    // Closing ends the underlying stream even when not all rows were read.
    streamIterator.close();
  }
}
