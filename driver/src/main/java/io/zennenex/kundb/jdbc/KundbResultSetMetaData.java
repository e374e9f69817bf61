/*
 * Answers JDBC column-metadata questions from a list of Query.Field descriptors, one per column in
 * result order. Every per-column method first resolves its 1-based index through field, so an
 * out-of-range index fails with SQLException even for methods whose answer is a constant.
 * getColumnType and getColumnClassName each translate the field's Query.Type with their own
 * switch, one into a java.sql.Types code and one into a Java class name, so both switches need
 * changing when a type is added.
 */
package io.zennenex.kundb.jdbc;

import io.obdaza.proto.Query;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

/**
 * Describes the columns of a result from its Query.Field list.
 */
public class KundbResultSetMetaData implements ResultSetMetaData
{
	/**
	 * Held by reference as passed in; list index 0 describes JDBC column 1.
	 */
	private final List<Query.Field> fields;

	public KundbResultSetMetaData(List<Query.Field> fields)
	{
		this.fields = fields;
	}

	private Query.Field field(int column) throws SQLException
	{
		// JDBC columns are 1-based: with three fields, 1 to 3 are valid while 0 and 4 throw.
		if (column < 1 || column > fields.size())
		{
			throw new SQLException("column index out of range: " + column);
		}
		return fields.get(column - 1);
	}

	private Query.Type type(int column) throws SQLException { return field(column).getType(); }

	public int getColumnCount() { return fields.size(); }
	public String getColumnLabel(int column) throws SQLException { return field(column).getName(); }
	public String getColumnName(int column) throws SQLException { return field(column).getName(); }
	public String getColumnTypeName(int column) throws SQLException { return type(column).name(); }
	/**
	 * The cap keeps the cast to int from wrapping a length larger than Integer.MAX_VALUE to a
	 * negative number.
	 */
	public int getPrecision(int column) throws SQLException { return (int) Math.min(field(column).getColumnLength(), Integer.MAX_VALUE); }
	public int getScale(int column) throws SQLException { return field(column).getDecimals(); }
	/**
	 * Display size reuses the clamped column length, so both methods always report the same
	 * number.
	 */
	public int getColumnDisplaySize(int column) throws SQLException { return getPrecision(column); }
	public int isNullable(int column) throws SQLException { return field(column).getNullable() ? columnNullable : columnNoNulls; }
	public String getTableName(int column) throws SQLException { return field(column).getTable(); }
	/**
	 * This and the following constant answers still call field so that a bad index throws here as
	 * it does everywhere else.
	 */
	public String getSchemaName(int column) throws SQLException { field(column); return ""; }
	public String getCatalogName(int column) throws SQLException { field(column); return ""; }
	public boolean isSearchable(int column) throws SQLException { field(column); return true; }
	public boolean isCurrency(int column) throws SQLException { field(column); return false; }
	public boolean isAutoIncrement(int column) throws SQLException { field(column); return false; }
	public boolean isReadOnly(int column) throws SQLException { field(column); return true; }
	public boolean isWritable(int column) throws SQLException { field(column); return false; }
	public boolean isDefinitelyWritable(int column) throws SQLException { field(column); return false; }

	/**
	 * DATETIME and TIMESTAMP both report TIMESTAMP, UINT64 reports BIGINT while getColumnClassName
	 * gives BigInteger for it, and any type not listed yields OTHER.
	 */
	public int getColumnType(int column) throws SQLException
	{
		switch (type(column))
		{
			case INT8: return Types.TINYINT;
			case INT16: return Types.SMALLINT;
			case INT32: return Types.INTEGER;
			case INT64: case UINT64: return Types.BIGINT;
			case FLOAT32: return Types.REAL;
			case FLOAT64: return Types.DOUBLE;
			case DECIMAL: return Types.DECIMAL;
			case DATE: return Types.DATE;
			case TIME: return Types.TIME;
			case DATETIME: case TIMESTAMP: return Types.TIMESTAMP;
			case VARCHAR: return Types.VARCHAR;
			case CHAR: return Types.CHAR;
			case TEXT: return Types.LONGVARCHAR;
			case VARBINARY: return Types.VARBINARY;
			case BLOB: return Types.LONGVARBINARY;
			case BIT: return Types.BIT;
			case NULL_TYPE: return Types.NULL;
			default: return Types.OTHER;
		}
	}

	/** The class of the values Row.getObject returns for the column. */
	public String getColumnClassName(int column) throws SQLException
	{
		switch (type(column))
		{
			// The three small integer widths all widen to Integer; UINT64 needs BigInteger because
			// its range exceeds a signed long.
			case INT8: case INT16: case INT32: return Integer.class.getName();
			case INT64: return Long.class.getName();
			case UINT64: return java.math.BigInteger.class.getName();
			case FLOAT32: return Float.class.getName();
			case FLOAT64: return Double.class.getName();
			case DECIMAL: return java.math.BigDecimal.class.getName();
			case DATE: return java.sql.Date.class.getName();
			case TIME: return java.sql.Time.class.getName();
			case DATETIME: case TIMESTAMP: return java.sql.Timestamp.class.getName();
			case VARBINARY: case BLOB: case BIT: return byte[].class.getName();
			case VARCHAR: case CHAR: case TEXT: return String.class.getName();
			default: return Object.class.getName();
		}
	}

	/**
	 * Only the signed numeric types answer true; UINT64 and every non-numeric type report false.
	 */
	public boolean isSigned(int column) throws SQLException
	{
		switch (type(column))
		{
			case INT8: case INT16: case INT32: case INT64: case FLOAT32: case FLOAT64: case DECIMAL: return true;
			default: return false;
		}
	}

	public boolean isCaseSensitive(int column) throws SQLException
	{
		switch (type(column))
		{
			case VARCHAR: case CHAR: case TEXT: return true;
			default: return false;
		}
	}

	/**
	 * There is no wrapped delegate, so only a type this object itself implements can be returned.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		if (iface.isInstance(this))
		{
			return iface.cast(this);
		}
		throw new SQLException("not a wrapper for " + iface.getName());
	}

	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}
