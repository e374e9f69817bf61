/*
 * Holds one protobuf row together with the field map of its result and converts its values on
 * demand. Columns are numbered from 1, as in JDBC. getBytes gives the raw value, and getObject
 * parses the value's UTF-8 text by the declared type of the column's field, not by the value's own
 * type.
 */
package io.zennenex.kundb.client.cursor;

import io.obdaza.proto.Query;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * One row; its values are read by the types of their fields.
 */
public class Row {
  private final FieldMap fieldMap;
  private final Query.Row row;

  public Row(FieldMap fieldMap, Query.Row row) {
    this.fieldMap = fieldMap;
    this.row = row;
  }

  private Query.Value value(int columnIndex) throws SQLException {
    // Valid indexes run from 1 to the number of values; index 1 reads the protobuf value at
    // position 0.
    if (columnIndex < 1 || columnIndex > row.getValuesCount()) {
      throw new SQLException("columnIndex out of range: " + columnIndex);
    }
    return row.getValues(columnIndex - 1);
  }

  /**
   * The raw bytes of a value, or null for NULL.
   */
  public byte[] getBytes(int columnIndex) throws SQLException {
    Query.Value value = value(columnIndex);
    return value.getType() == Query.Type.NULL_TYPE ? null : value.getValue().toByteArray();
  }

  /**
   * The value as the Java type of its field, or null for NULL.
   */
  public Object getObject(int columnIndex) throws SQLException {
    byte[] bytes = getBytes(columnIndex);
    if (bytes == null) {
      return null;
    }
    String text = new String(bytes, StandardCharsets.UTF_8);
    try {
      switch (fieldMap.get(columnIndex).getType()) {
        case NULL_TYPE:
          return null;
        case INT8:
        case INT16:
        case INT32:
          // The smaller integer types fit an Integer. UINT64 needs BigInteger, since
          // 18446744073709551615 would overflow a Long.
          return Integer.valueOf(text);
        case INT64:
          return Long.valueOf(text);
        case UINT64:
          return new BigInteger(text);
        case FLOAT32:
          return Float.valueOf(text);
        case FLOAT64:
          return Double.valueOf(text);
        case DECIMAL:
          return new BigDecimal(text);
        case DATE:
          return Date.valueOf(text);
        case TIME:
          return Time.valueOf(text);
        case DATETIME:
        case TIMESTAMP:
          return Timestamp.valueOf(text);
        case VARBINARY:
        case BLOB:
        case BIT:
          return bytes;
        default:
          return text;
      }
    } catch (IllegalArgumentException e) {
      throw new SQLException("cannot read column " + columnIndex + ": " + text, e);
    }
  }
}
