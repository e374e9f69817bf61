package io.zennenex.kundb.client.cursor;

import io.obdaza.proto.Query;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Reads the rows of one result, forward only.
 */
public abstract class Cursor implements AutoCloseable {
  private FieldMap fieldMap;

  public abstract long getRowsAffected() throws SQLException;

  public abstract long getInsertId() throws SQLException;

  public abstract List<Query.Field> getFields() throws SQLException;

  /**
   * Returns the next row, or null after the last one.
   */
  @Nullable
  public abstract Row next() throws SQLException;

  @Override
  public void close() throws Exception {
  }

  public FieldMap getFieldMap() throws SQLException {
    if (fieldMap == null) {
      fieldMap = new FieldMap(getFields());
    }
    return fieldMap;
  }

  /**
   * Returns the 1-based position of a column label; throws when no column has it.
   */
  public int findColumn(String columnLabel) throws SQLException {
    Integer index = getFieldMap().getIndex(columnLabel);
    if (index == null) {
      throw new SQLException("column not found: " + columnLabel);
    }
    return index;
  }
}
