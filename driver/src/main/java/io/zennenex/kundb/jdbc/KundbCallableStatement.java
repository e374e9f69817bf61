/*
 * Builds a CallableStatement as a KundbPreparedStatement over a connection and SQL string, then
 * overrides every method that reads OUT parameters or binds by name so that it throws
 * SQLFeatureNotSupportedException. Index-based binding and execution are not overridden here, so
 * those calls reach KundbPreparedStatement and its ancestors unchanged. The result can be executed
 * with positional `?` values but yields nothing through its own getters. No state is added, and
 * each override throws before touching its arguments.
 */
package io.zennenex.kundb.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A callable statement runs like a prepared statement (the SQL with `?` bind variables). OUT
 * parameters and named parameters are not supported.
 */
public class KundbCallableStatement extends KundbPreparedStatement implements CallableStatement, KundbPreparedInterface
{
	/**
	 * The SQL is handed to the prepared-statement constructor as is; nothing in this class looks
	 * for call-escape syntax, so whatever the superclass does with the text is all that happens to
	 * it.
	 */
	public KundbCallableStatement(KundbConnection connection, String sql)
	{
		super(connection, sql);
	}

	/**
	 * Every overload refuses to register an OUT parameter, so a caller that registers one before
	 * executing fails at registration rather than at execution.
	 */
	public void registerOutParameter(int index, int sqlType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void registerOutParameter(int index, int sqlType, int scale) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void registerOutParameter(int index, int sqlType, String typeName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The name-keyed overloads fail the same way; name, sqlType and typeName are never examined,
	 * so a null or unknown name gives this exception rather than a lookup error.
	 */
	public void registerOutParameter(String name, int sqlType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void registerOutParameter(String name, int sqlType, int scale) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void registerOutParameter(String name, int sqlType, String typeName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Since no OUT parameter can be registered, there is no last-read value to report, and wasNull
	 * throws rather than returning false.
	 */
	public boolean wasNull() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Index getters throw before the index is checked, so an out-of-range index such as 0 or -1
	 * also gives SQLFeatureNotSupportedException, not an invalid-index error.
	 */
	public String getString(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean getBoolean(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public byte getByte(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public short getShort(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * SQLFeatureNotSupportedException extends SQLException, so code that only catches SQLException
	 * still handles every refusal in this class.
	 */
	public int getInt(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public long getLong(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public float getFloat(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public double getDouble(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * CallableStatement marks this form deprecated and the annotation carries that mark to callers
	 * of this class; the scale is never read, so it throws for any value.
	 */
	@Deprecated
	public BigDecimal getBigDecimal(int index, int scale) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The replacement form without a scale is refused as well, so neither BigDecimal getter by
	 * index returns a value.
	 */
	public BigDecimal getBigDecimal(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public byte[] getBytes(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The Calendar overloads of the date and time getters ignore the calendar, null or not, and
	 * throw just as the plain forms do.
	 */
	public Date getDate(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Date getDate(int index, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(int index, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Timestamp getTimestamp(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Timestamp getTimestamp(int index, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The getObject forms throw too, so no type-map or Class conversion is ever attempted, whether
	 * map or type is null or not.
	 */
	public Object getObject(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Object getObject(int index, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public <T> T getObject(int index, Class<T> type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Ref, Blob, Clob, NClob and Array results are refused, so no locator object is created that
	 * the caller would later have to free.
	 */
	public Ref getRef(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Blob getBlob(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob getClob(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob getNClob(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Array getArray(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public URL getURL(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public RowId getRowId(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML getSQLXML(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getNString(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The stream getters return no Reader, so when they throw there is nothing for the caller to
	 * close.
	 */
	public Reader getNCharacterStream(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getCharacterStream(int index) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Name-keyed getters fail like their index forms; with both families refused, no getter
	 * declared in this class ever returns a value.
	 */
	public String getString(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean getBoolean(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public byte getByte(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public short getShort(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getInt(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public long getLong(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public float getFloat(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public double getDouble(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * CallableStatement has no deprecated scale form keyed by name, so only this one BigDecimal
	 * getter appears in the name-keyed group.
	 */
	public BigDecimal getBigDecimal(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public byte[] getBytes(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Date getDate(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Date getDate(String name, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(String name, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Timestamp getTimestamp(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Timestamp getTimestamp(String name, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Object getObject(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Object getObject(String name, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public <T> T getObject(String name, Class<T> type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Ref getRef(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Blob getBlob(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob getClob(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob getNClob(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Array getArray(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public URL getURL(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public RowId getRowId(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML getSQLXML(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getNString(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getNCharacterStream(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getCharacterStream(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Name-keyed setters throw, while the index-keyed ones such as setInt(int, int) are not
	 * overridden here; a value given as setInt("id", 5) is never stored, but setInt(1, 5) goes to
	 * the inherited prepared-statement binding.
	 */
	public void setNull(String name, int sqlType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNull(String name, int sqlType, String typeName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBoolean(String name, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setByte(String name, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setShort(String name, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setInt(String name, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setLong(String name, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setFloat(String name, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setDouble(String name, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBigDecimal(String name, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * A null value is refused like any other: setString(name, null) throws the same exception as
	 * setString(name, "x"), because x is never read.
	 */
	public void setString(String name, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNString(String name, String value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBytes(String name, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The Calendar overloads for date, time and timestamp ignore the calendar, so no time-zone
	 * conversion is done before the throw.
	 */
	public void setDate(String name, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setDate(String name, Date x, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTime(String name, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTime(String name, Time x, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTimestamp(String name, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTimestamp(String name, Timestamp x, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The setObject overloads never inspect x, targetSqlType or scale, so an unsupported target
	 * type is reported as the same SQLFeatureNotSupportedException, not as a type error.
	 */
	public void setObject(String name, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setObject(String name, Object x, int targetSqlType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setObject(String name, Object x, int targetSqlType, int scale) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setURL(String name, URL val) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setRowId(String name, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setSQLXML(String name, SQLXML xmlObject) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The stream and reader setters neither read nor close the stream they are given; it stays the
	 * caller's to close after the exception.
	 */
	public void setAsciiStream(String name, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The int and long length overloads behave the same, so a length above Integer.MAX_VALUE, such
	 * as 3000000000L, meets the same exception as a length of 10.
	 */
	public void setAsciiStream(String name, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setAsciiStream(String name, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(String name, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(String name, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(String name, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(String name, Reader reader, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(String name, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(String name, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNCharacterStream(String name, Reader value, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNCharacterStream(String name, Reader value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The Blob, Clob and NClob setters all throw, whether given a LOB object or a stream with or
	 * without a length; no length argument, including a negative one, is checked.
	 */
	public void setBlob(String name, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBlob(String name, InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBlob(String name, InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(String name, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(String name, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(String name, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * With these NClob forms, every setter in this class that takes a String name throws, so only
	 * positional binding can put values on this statement.
	 */
	public void setNClob(String name, NClob value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNClob(String name, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNClob(String name, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
