/*
 * Reads rows one at a time from a client Cursor and converts column values into the Java types
 * that JDBC callers ask for. next() takes over any row that peek() already fetched, so
 * isBeforeFirst and isLast can look one row ahead without losing it. The fields row, ahead,
 * peeked, afterLast and rowNumber together track the position. Getters either read a column's raw
 * bytes or take the cursor's typed object and pass it through a small set of private conversion
 * helpers. Every getter records wasNull from the value it read. Label getters resolve the name
 * with the cursor's findColumn first. Scrolling, updating and stream or LOB access throw
 * SQLFeatureNotSupportedException.
 */
package io.zennenex.kundb.jdbc;

import io.obdaza.proto.Query;
import io.zennenex.kundb.client.cursor.Cursor;
import io.zennenex.kundb.client.cursor.Row;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Map;

/**
 * A forward-only, read-only result set over a client {@link Cursor}.
 */
public class KundbResultSet implements ResultSet
{
	/**
	 * A time-only value is placed on this day when it has to become a LocalDateTime, so a time of
	 * 10:15 becomes 10:15 on EPOCH.
	 */
	private static final LocalDate	EPOCH	= LocalDate.of(1970, 1, 1);

	private final Cursor			cursor;
	private final Statement			statement;
	/**
	 * Null before the first next() and after next() returns false; current() relies on this to
	 * detect that there is no current row.
	 */
	private Row						row;
	/**
	 * Holds the row fetched by peek() but not yet moved to. The peeked flag tells an end-of-data
	 * null apart from nothing fetched yet.
	 */
	private Row						ahead;
	private boolean					peeked;
	/**
	 * Set when next() finds no row; from then on peek() no longer calls the cursor.
	 */
	private boolean					afterLast;
	private boolean					closed;
	private boolean					wasNull;
	/**
	 * Counts successful next() calls and is never reset, which is why getRow checks row == null
	 * before reporting it.
	 */
	private int						rowNumber;
	/**
	 * Only stored and returned; nothing in this class passes it to the cursor.
	 */
	private int						fetchSize;

	public KundbResultSet(Cursor cursor, KundbStatement statement)
	{
		// getStatement later returns this object, through the wider Statement type of the field.
		this.cursor = cursor;
		this.statement = statement;
	}

	private void checkOpen() throws SQLException
	{
		if (closed)
		{
			throw new SQLException("result set is closed");
		}
	}

	/** The next row without moving to it; null at the end. */
	private Row peek() throws SQLException
	{
		if (!peeked)
		{
			// Once the end has been seen the cursor is not asked again, so repeated next() calls
			// after the end keep returning false.
			ahead = afterLast ? null : cursor.next();
			peeked = true;
		}
		return ahead;
	}

	public boolean next() throws SQLException
	{
		checkOpen();
		// The peeked row is taken over and the look-ahead reset, so the next peek() fetches a
		// fresh row. isLast() followed by next() reads one row from the cursor, not two.
		row = peek();
		ahead = null;
		peeked = false;
		if (row == null)
		{
			afterLast = true;
			return false;
		}
		rowNumber++;
		return true;
	}

	public void close() throws SQLException
	{
		if (closed)
		{
			return;
		}
		// closed is set before the cursor is closed. The set counts as closed even if closing the
		// cursor throws, and a second close returns at once.
		closed = true;
		row = ahead = null;
		try
		{
			cursor.close();
		}
		catch (SQLException e)
		{
			// SQLExceptions pass through unchanged; any other exception from the cursor is wrapped
			// with its message.
			throw e;
		}
		catch (Exception e)
		{
			throw new SQLException("cannot close the cursor: " + e.getMessage(), e);
		}
	}

	public boolean isClosed() { return closed; }
	/**
	 * wasNull is false until some getter has read a value.
	 */
	public boolean wasNull() throws SQLException { checkOpen(); return wasNull; }
	public int findColumn(String label) throws SQLException { checkOpen(); return cursor.findColumn(label); }
	/**
	 * A new metadata object is built from the cursor's fields on every call.
	 */
	public ResultSetMetaData getMetaData() throws SQLException { checkOpen(); return new KundbResultSetMetaData(cursor.getFields()); }
	public Statement getStatement() throws SQLException { checkOpen(); return statement; }
	/**
	 * Type, concurrency, holdability and fetch direction are constants, not settings kept per
	 * result set.
	 */
	public int getType() throws SQLException { checkOpen(); return TYPE_FORWARD_ONLY; }
	public int getConcurrency() throws SQLException { checkOpen(); return CONCUR_READ_ONLY; }
	public int getHoldability() throws SQLException { checkOpen(); return HOLD_CURSORS_OVER_COMMIT; }
	public int getFetchDirection() throws SQLException { checkOpen(); return FETCH_FORWARD; }
	public int getFetchSize() throws SQLException { checkOpen(); return fetchSize; }
	/**
	 * After the end row is null, so reading three rows gives 3 on the last row and 0 once next()
	 * has returned false.
	 */
	public int getRow() throws SQLException { checkOpen(); return row == null ? 0 : rowNumber; }
	/**
	 * Looks one row ahead without consuming it; an empty result gives false because there is no
	 * row to be before.
	 */
	public boolean isBeforeFirst() throws SQLException { checkOpen(); return rowNumber == 0 && peek() != null; }
	/**
	 * An empty result is never after the last row, since rowNumber stays 0 when no row was read.
	 */
	public boolean isAfterLast() throws SQLException { checkOpen(); return afterLast && rowNumber > 0; }
	public boolean isFirst() throws SQLException { checkOpen(); return row != null && rowNumber == 1; }
	/**
	 * True only when there is a current row and the look-ahead finds none after it.
	 */
	public boolean isLast() throws SQLException { checkOpen(); return row != null && peek() == null; }
	/**
	 * No warnings are collected; clearWarnings only checks that the set is open.
	 */
	public SQLWarning getWarnings() throws SQLException { checkOpen(); return null; }
	public void clearWarnings() throws SQLException { checkOpen(); }

	public void setFetchDirection(int direction) throws SQLException
	{
		checkOpen();
		if (direction != FETCH_FORWARD)
		{
			throw new SQLFeatureNotSupportedException("only FETCH_FORWARD is supported");
		}
	}

	public void setFetchSize(int rows) throws SQLException
	{
		checkOpen();
		// 0 is accepted and negative sizes throw; the value is only stored.
		if (rows < 0)
		{
			throw new SQLException("fetch size must be >= 0: " + rows);
		}
		fetchSize = rows;
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		if (iface.isInstance(this))
		{
			return iface.cast(this);
		}
		throw new SQLException("not a wrapper for " + iface.getName());
	}

	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }

	// ---- conversions ----

	private Row current() throws SQLException
	{
		// All value reads pass through here. Reading a column before the first next(), after the
		// end or after close throws SQLException.
		checkOpen();
		if (row == null)
		{
			throw new SQLException("no current row");
		}
		return row;
	}

	/** The raw bytes of a value (text for text, dates and numbers); null for NULL. */
	private byte[] raw(int column) throws SQLException
	{
		byte[] bytes = current().getBytes(column);
		// Every getter that reads a value sets wasNull, so it always describes the column read
		// last.
		wasNull = bytes == null;
		return bytes;
	}

	/** The value as the Java type of its field; null for NULL. */
	private Object value(int column) throws SQLException
	{
		Object value = current().getObject(column);
		wasNull = value == null;
		return value;
	}

	private String text(int column) throws SQLException
	{
		byte[] bytes = raw(column);
		// The bytes are decoded as UTF-8 whatever the column's declared character set.
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	/** A value as a Number: numbers as they are, BIT bytes as unsigned big-endian, text parsed. */
	private Number number(int column, Object value) throws SQLException
	{
		if (value == null || value instanceof Number)
		{
			// Null stays null, and any Number is returned with its own boxed type.
			return (Number) value;
		}
		// The field is looked up by the same column number. BIT bytes are read as an unsigned
		// big-endian integer, so bytes 0x01 0x00 give 256.
		if (value instanceof byte[] && cursor.getFieldMap().get(column).getType() == Query.Type.BIT)
		{
			return new BigInteger(1, (byte[]) value);
		}
		// Other values are parsed as trimmed text: " 12.50 " gives 12.50 and "abc" throws
		// SQLException.
		String s = value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value.toString();
		try
		{
			return new BigDecimal(s.trim());
		}
		catch (NumberFormatException e)
		{
			throw new SQLException("cannot convert column " + column + " to a number: " + s, e);
		}
	}

	private BigDecimal decimal(int column, Number n) throws SQLException
	{
		if (n == null || n instanceof BigDecimal)
		{
			return (BigDecimal) n;
		}
		if (n instanceof BigInteger)
		{
			return new BigDecimal((BigInteger) n);
		}
		try
		{
			// Double and Float go through their decimal string, so 0.1 stays 0.1 instead of its
			// exact binary expansion. Other Number types keep only longValue(), which drops any
			// fraction. NaN or infinity fails to parse and becomes an SQLException.
			return n instanceof Double || n instanceof Float ? new BigDecimal(n.toString()) : BigDecimal.valueOf(n.longValue());
		}
		catch (NumberFormatException e)
		{
			throw new SQLException("cannot convert column " + column + " to a decimal: " + n, e);
		}
	}

	/** An integral value in [min, max]; 0 for NULL. Fractions are truncated. */
	private long integral(int column, long min, long max) throws SQLException
	{
		Number n = number(column, value(column));
		if (n == null)
		{
			return 0;
		}
		// Integer and Long are used directly. Everything else goes through BigDecimal and
		// toBigInteger, which truncates toward zero: 3.9 gives 3 and -3.9 gives -3.
		BigInteger big = n instanceof Integer || n instanceof Long ? null : decimal(column, n).toBigInteger();
		long l = big == null ? n.longValue() : big.longValue();
		// A bitLength above 63 means the value does not fit a long, so 2^63 (bitLength 64) throws
		// instead of wrapping. The caller's bounds are checked next, so 300 read through getByte
		// exceeds 127 and throws.
		if ((big != null && big.bitLength() > 63) || l < min || l > max)
		{
			throw new SQLException("value out of range for column " + column + ": " + n);
		}
		return l;
	}

	private double floating(int column) throws SQLException
	{
		Number n = number(column, value(column));
		// NULL reads as 0.0; wasNull tells it apart from a real zero.
		return n == null ? 0 : n.doubleValue();
	}

	private boolean bool(int column) throws SQLException
	{
		Object value = value(column);
		// A string is true only for "1" or "true" in any case after trimming; "yes" or "2" give
		// false, not an error.
		if (value instanceof String)
		{
			String s = ((String) value).trim();
			return s.equals("1") || s.equalsIgnoreCase("true");
		}
		Number n = number(column, value);
		// Numbers are true when non-zero, and BigDecimal uses signum so 0.00 counts as zero. NULL
		// is false. Byte arrays go through number(), so text "0" is false and unparsable text
		// throws.
		return n != null && (n instanceof BigDecimal ? ((BigDecimal) n).signum() != 0 : n.doubleValue() != 0);
	}

	/** A date, time or timestamp value converted to the wanted java.sql type; strings are parsed. */
	private <T extends java.util.Date> T temporal(int column, Class<T> kind) throws SQLException
	{
		Object value = value(column);
		// A value already of the wanted class is returned as is. A Timestamp is not a
		// java.sql.Date, so getDate on one falls through to the conversion below.
		if (value == null || kind.isInstance(value))
		{
			return kind.cast(value);
		}
		// Each source is first brought to a LocalDateTime: a Timestamp unchanged, a Date at
		// midnight, a Time on EPOCH.
		LocalDateTime t;
		if (value instanceof Timestamp)
		{
			t = ((Timestamp) value).toLocalDateTime();
		}
		else if (value instanceof Date)
		{
			t = ((Date) value).toLocalDate().atStartOfDay();
		}
		else if (value instanceof Time)
		{
			t = ((Time) value).toLocalTime().atDate(EPOCH);
		}
		else
		{
			// Text is trimmed and each 'T' is turned into a space, so an ISO-style date-time with
			// a 'T' separator parses like one with a space.
			String s = (value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value.toString()).trim().replace('T', ' ');
			try
			{
				// The shape of the text picks the parser. No ':' means a date (yyyy-mm-dd, taken
				// at midnight). A ':' with no '-' means a time (hh:mm:ss, placed on EPOCH). Both
				// mean a full timestamp for Timestamp.valueOf, which needs the seconds.
				t = s.indexOf(':') < 0 ? LocalDate.parse(s).atStartOfDay() : s.indexOf('-') < 0 ? LocalTime.parse(s).atDate(EPOCH) : Timestamp.valueOf(s).toLocalDateTime();
			}
			catch (RuntimeException e)
			{
				// Parse failures from java.time and from Timestamp.valueOf are unchecked, hence
				// the RuntimeException catch; they are reported with the wanted type's name.
				throw new SQLException("cannot convert column " + column + " to " + kind.getSimpleName() + ": " + s, e);
			}
		}
		// Only the wanted part is kept: getDate on a timestamp drops the time of day, and getTime
		// keeps only the time of day.
		Object result = kind == Date.class ? Date.valueOf(t.toLocalDate()) : kind == Time.class ? Time.valueOf(t.toLocalTime()) : Timestamp.valueOf(t);
		return kind.cast(result);
	}

	// ---- typed getters ----

	public String getString(int column) throws SQLException { return text(column); }
	public String getNString(int column) throws SQLException { return text(column); }
	public boolean getBoolean(int column) throws SQLException { return bool(column); }
	/**
	 * integral checks the byte range first, so the cast cannot wrap; 128 throws instead of
	 * becoming -128.
	 */
	public byte getByte(int column) throws SQLException { return (byte) integral(column, Byte.MIN_VALUE, Byte.MAX_VALUE); }
	public short getShort(int column) throws SQLException { return (short) integral(column, Short.MIN_VALUE, Short.MAX_VALUE); }
	public int getInt(int column) throws SQLException { return (int) integral(column, Integer.MIN_VALUE, Integer.MAX_VALUE); }
	public long getLong(int column) throws SQLException { return integral(column, Long.MIN_VALUE, Long.MAX_VALUE); }
	/**
	 * The value is converted through double, so a number beyond the float range becomes infinity
	 * rather than an error.
	 */
	public float getFloat(int column) throws SQLException { return (float) floating(column); }
	public double getDouble(int column) throws SQLException { return floating(column); }
	public BigDecimal getBigDecimal(int column) throws SQLException { return decimal(column, number(column, value(column))); }
	/**
	 * Returns the cursor's bytes without the typed conversion.
	 */
	public byte[] getBytes(int column) throws SQLException { return raw(column); }
	public Date getDate(int column) throws SQLException { return temporal(column, Date.class); }
	public Time getTime(int column) throws SQLException { return temporal(column, Time.class); }
	public Timestamp getTimestamp(int column) throws SQLException { return temporal(column, Timestamp.class); }
	/**
	 * The Calendar is ignored, and the value is converted as getDate(column) would convert it.
	 */
	public Date getDate(int column, Calendar cal) throws SQLException { return getDate(column); }
	public Time getTime(int column, Calendar cal) throws SQLException { return getTime(column); }
	public Timestamp getTimestamp(int column, Calendar cal) throws SQLException { return getTimestamp(column); }
	/**
	 * Returns the cursor's typed value with no conversion.
	 */
	public Object getObject(int column) throws SQLException { return value(column); }

	@Deprecated
	public BigDecimal getBigDecimal(int column, int scale) throws SQLException
	{
		BigDecimal d = getBigDecimal(column);
		// Rounds half up to the given scale: 2.345 with scale 2 gives 2.35, and NULL stays null.
		return d == null ? null : d.setScale(scale, RoundingMode.HALF_UP);
	}

	/** getObject for the common classes; java.time and BigInteger values are converted from the java.sql ones. */
	public <T> T getObject(int column, Class<T> type) throws SQLException
	{
		if (type == null)
		{
			throw new SQLException("type is null");
		}
		Object v;
		if (type == String.class) v = getString(column);
		else if (type == Integer.class) v = getInt(column);
		else if (type == Long.class) v = getLong(column);
		else if (type == Short.class) v = getShort(column);
		else if (type == Byte.class) v = getByte(column);
		else if (type == Boolean.class) v = getBoolean(column);
		else if (type == Double.class) v = getDouble(column);
		else if (type == Float.class) v = getFloat(column);
		else if (type == byte[].class) v = getBytes(column);
		else if (type == BigDecimal.class || type == BigInteger.class) v = getBigDecimal(column);
		else if (type == Date.class || type == LocalDate.class) v = getDate(column);
		else if (type == Time.class || type == LocalTime.class) v = getTime(column);
		else if (type == Timestamp.class || type == LocalDateTime.class) v = getTimestamp(column);
		else if ((v = getObject(column)) != null && !type.isInstance(v))
		{
			// Any other class takes the cursor's typed value, which must already be an instance of
			// it; a NULL passes here and returns null below.
			throw new SQLException("cannot convert column " + column + " to " + type.getName());
		}
		// The primitive getters return 0 or false for NULL, so without this check
		// getObject(column, Integer.class) would give 0 instead of null.
		if (wasNull)
		{
			return null;
		}
		// These conversions run only on non-null values, so each cast sees the type that its
		// getter above returned.
		if (type == BigInteger.class) v = ((BigDecimal) v).toBigInteger();
		else if (type == LocalDate.class) v = ((Date) v).toLocalDate();
		else if (type == LocalTime.class) v = ((Time) v).toLocalTime();
		else if (type == LocalDateTime.class) v = ((Timestamp) v).toLocalDateTime();
		return type.cast(v);
	}

	/**
	 * Each label variant resolves the name with findColumn, then behaves like its numbered getter,
	 * including the wasNull update.
	 */
	public String getString(String label) throws SQLException { return getString(findColumn(label)); }
	public String getNString(String label) throws SQLException { return getNString(findColumn(label)); }
	public boolean getBoolean(String label) throws SQLException { return getBoolean(findColumn(label)); }
	public byte getByte(String label) throws SQLException { return getByte(findColumn(label)); }
	public short getShort(String label) throws SQLException { return getShort(findColumn(label)); }
	public int getInt(String label) throws SQLException { return getInt(findColumn(label)); }
	public long getLong(String label) throws SQLException { return getLong(findColumn(label)); }
	public float getFloat(String label) throws SQLException { return getFloat(findColumn(label)); }
	public double getDouble(String label) throws SQLException { return getDouble(findColumn(label)); }
	public BigDecimal getBigDecimal(String label) throws SQLException { return getBigDecimal(findColumn(label)); }
	@Deprecated
	public BigDecimal getBigDecimal(String label, int scale) throws SQLException { return getBigDecimal(findColumn(label), scale); }
	public byte[] getBytes(String label) throws SQLException { return getBytes(findColumn(label)); }
	public Date getDate(String label) throws SQLException { return getDate(findColumn(label)); }
	public Time getTime(String label) throws SQLException { return getTime(findColumn(label)); }
	public Timestamp getTimestamp(String label) throws SQLException { return getTimestamp(findColumn(label)); }
	public Date getDate(String label, Calendar cal) throws SQLException { return getDate(findColumn(label)); }
	public Time getTime(String label, Calendar cal) throws SQLException { return getTime(findColumn(label)); }
	public Timestamp getTimestamp(String label, Calendar cal) throws SQLException { return getTimestamp(findColumn(label)); }
	public Object getObject(String label) throws SQLException { return getObject(findColumn(label)); }
	public <T> T getObject(String label, Class<T> type) throws SQLException { return getObject(findColumn(label), type); }

	// ---- not supported ----

	public String getCursorName() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Movement is only forward through next(), so every positioning call throws.
	 */
	public boolean previous() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean first() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean last() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void beforeFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void afterLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean absolute(int row) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean relative(int rows) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean rowUpdated() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean rowInserted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean rowDeleted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void insertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void deleteRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void refreshRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void cancelRowUpdates() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void moveToInsertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void moveToCurrentRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Object getObject(int column, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Object getObject(String label, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Values are read only as whole bytes, text or typed objects; every stream, reader, LOB, ref,
	 * array, URL, row-id and XML accessor throws.
	 */
	public InputStream getAsciiStream(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public InputStream getAsciiStream(String label) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Deprecated
	public InputStream getUnicodeStream(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Deprecated
	public InputStream getUnicodeStream(String label) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public InputStream getBinaryStream(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public InputStream getBinaryStream(String label) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getCharacterStream(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getCharacterStream(String label) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getNCharacterStream(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getNCharacterStream(String label) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Ref getRef(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Ref getRef(String label) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Blob getBlob(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Blob getBlob(String label) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob getClob(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob getClob(String label) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob getNClob(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob getNClob(String label) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Array getArray(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Array getArray(String label) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public URL getURL(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public URL getURL(String label) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public RowId getRowId(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public RowId getRowId(String label) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML getSQLXML(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML getSQLXML(String label) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The set is read-only: every update method throws SQLFeatureNotSupportedException, as do the
	 * row insert, update and delete calls above.
	 */
	public void updateNull(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNull(String label) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBoolean(int column, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBoolean(String label, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateByte(int column, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateByte(String label, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateShort(int column, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateShort(String label, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateInt(int column, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateInt(String label, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateLong(int column, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateLong(String label, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateFloat(int column, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateFloat(String label, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateDouble(int column, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateDouble(String label, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBigDecimal(int column, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBigDecimal(String label, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateString(int column, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateString(String label, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNString(int column, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNString(String label, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBytes(int column, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBytes(String label, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateDate(int column, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateDate(String label, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateTime(int column, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateTime(String label, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateTimestamp(int column, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateTimestamp(String label, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateObject(int column, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateObject(String label, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateObject(int column, Object x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateObject(String label, Object x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(int column, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(String label, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(int column, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(String label, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(int column, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(String label, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(int column, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(String label, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(int column, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(String label, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(int column, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(String label, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(int column, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(String label, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(int column, Reader x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(String label, Reader x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(int column, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(String label, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNCharacterStream(int column, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNCharacterStream(String label, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNCharacterStream(int column, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNCharacterStream(String label, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateRef(int column, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateRef(String label, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(int column, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(String label, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(int column, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(String label, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(int column, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(String label, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(int column, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(String label, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(int column, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(String label, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(int column, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(String label, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(int column, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(String label, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(int column, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(String label, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(int column, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(String label, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateArray(int column, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateArray(String label, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateRowId(int column, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateRowId(String label, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateSQLXML(int column, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateSQLXML(String label, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
