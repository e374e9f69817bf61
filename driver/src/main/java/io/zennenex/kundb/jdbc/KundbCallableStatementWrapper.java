/*
 * Wraps a KundbCallableStatement for a logical connection built over a KundbPooledConnection. It
 * passes each CallableStatement method to that statement through run for methods with no result,
 * or through call for methods that return one. The superclass receives the same statement with the
 * connection wrapper and the pooled connection; run, call and the prepared-statement methods not
 * overridden here come from the superclass chain. Arguments pass through unchanged. Every target
 * method, as defined in KundbCallableStatement, throws SQLFeatureNotSupportedException, so what
 * the caller receives depends on how run and call handle that exception.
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
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A callable statement of a logical connection; the CallableStatement calls go to the statement.
 */
public class KundbCallableStatementWrapper extends KundbPreparedStatementWrapper implements CallableStatement
{
	/**
	 * Held with its concrete type so CallableStatement-only methods can be reached without a cast;
	 * it is the same object given to the superclass constructor, so both layers act on one
	 * statement.
	 */
	private final KundbCallableStatement cstmt;

	/**
	 * cstmt is assigned only after super returns, so anything running inside the superclass
	 * constructor that reached this field would find it null.
	 */
	public KundbCallableStatementWrapper(KundbConnectionWrapper connWrapper, KundbPooledConnection pooled, KundbCallableStatement cstmt)
	{
		// The statement passes to super as its prepared-statement argument, so the superclass
		// holds a reference to the same object as this field.
		super(connWrapper, pooled, cstmt);
		this.cstmt = cstmt;
	}

	/**
	 * Void methods go through run and value-returning ones through call; the lambda captures the
	 * effectively final arguments, so index 2 and Types.INTEGER reach registerOutParameter exactly
	 * as given.
	 */
	public void registerOutParameter(int index, int sqlType) throws SQLException { run(() -> cstmt.registerOutParameter(index, sqlType)); }
	public void registerOutParameter(int index, int sqlType, int scale) throws SQLException { run(() -> cstmt.registerOutParameter(index, sqlType, scale)); }
	public void registerOutParameter(int index, int sqlType, String typeName) throws SQLException { run(() -> cstmt.registerOutParameter(index, sqlType, typeName)); }
	/**
	 * Name-keyed registration is forwarded just like the index form; the wrapper never checks the
	 * name itself, so a null name reaches the statement unchanged.
	 */
	public void registerOutParameter(String name, int sqlType) throws SQLException { run(() -> cstmt.registerOutParameter(name, sqlType)); }
	public void registerOutParameter(String name, int sqlType, int scale) throws SQLException { run(() -> cstmt.registerOutParameter(name, sqlType, scale)); }
	public void registerOutParameter(String name, int sqlType, String typeName) throws SQLException { run(() -> cstmt.registerOutParameter(name, sqlType, typeName)); }
	/**
	 * cstmt::wasNull binds the statement when the reference is created, while the lambdas below
	 * read the field when they run; since the field is final and set in the constructor, both
	 * reach the same object.
	 */
	public boolean wasNull() throws SQLException { return call(cstmt::wasNull); }
	/**
	 * The getter returns whatever call hands back; the lambda's own result would be the
	 * statement's value, but the target getter throws instead of producing one.
	 */
	public String getString(int index) throws SQLException { return call(() -> cstmt.getString(index)); }
	public boolean getBoolean(int index) throws SQLException { return call(() -> cstmt.getBoolean(index)); }
	public byte getByte(int index) throws SQLException { return call(() -> cstmt.getByte(index)); }
	public short getShort(int index) throws SQLException { return call(() -> cstmt.getShort(index)); }
	public int getInt(int index) throws SQLException { return call(() -> cstmt.getInt(index)); }
	public long getLong(int index) throws SQLException { return call(() -> cstmt.getLong(index)); }
	public float getFloat(int index) throws SQLException { return call(() -> cstmt.getFloat(index)); }
	public double getDouble(int index) throws SQLException { return call(() -> cstmt.getDouble(index)); }
	/**
	 * The deprecated annotation matches the one in CallableStatement; the scale is passed on
	 * untouched, so its handling is left to the statement.
	 */
	@Deprecated
	public BigDecimal getBigDecimal(int index, int scale) throws SQLException { return call(() -> cstmt.getBigDecimal(index, scale)); }
	public BigDecimal getBigDecimal(int index) throws SQLException { return call(() -> cstmt.getBigDecimal(index)); }
	public byte[] getBytes(int index) throws SQLException { return call(() -> cstmt.getBytes(index)); }
	public Date getDate(int index) throws SQLException { return call(() -> cstmt.getDate(index)); }
	/**
	 * The Calendar reference goes to the statement unchanged; the wrapper neither copies nor reads
	 * it.
	 */
	public Date getDate(int index, Calendar cal) throws SQLException { return call(() -> cstmt.getDate(index, cal)); }
	public Time getTime(int index) throws SQLException { return call(() -> cstmt.getTime(index)); }
	public Time getTime(int index, Calendar cal) throws SQLException { return call(() -> cstmt.getTime(index, cal)); }
	public Timestamp getTimestamp(int index) throws SQLException { return call(() -> cstmt.getTimestamp(index)); }
	public Timestamp getTimestamp(int index, Calendar cal) throws SQLException { return call(() -> cstmt.getTimestamp(index, cal)); }
	public Object getObject(int index) throws SQLException { return call(() -> cstmt.getObject(index)); }
	/**
	 * The type map and the target Class go through without checks, so for any map or Class the
	 * outcome is decided by the statement's method.
	 */
	public Object getObject(int index, Map<String, Class<?>> map) throws SQLException { return call(() -> cstmt.getObject(index, map)); }
	public <T> T getObject(int index, Class<T> type) throws SQLException { return call(() -> cstmt.getObject(index, type)); }
	public Ref getRef(int index) throws SQLException { return call(() -> cstmt.getRef(index)); }
	/**
	 * The LOB and Ref getters pass any returned object straight back, and the wrapper keeps no
	 * reference to it.
	 */
	public Blob getBlob(int index) throws SQLException { return call(() -> cstmt.getBlob(index)); }
	public Clob getClob(int index) throws SQLException { return call(() -> cstmt.getClob(index)); }
	public NClob getNClob(int index) throws SQLException { return call(() -> cstmt.getNClob(index)); }
	public Array getArray(int index) throws SQLException { return call(() -> cstmt.getArray(index)); }
	public URL getURL(int index) throws SQLException { return call(() -> cstmt.getURL(index)); }
	public RowId getRowId(int index) throws SQLException { return call(() -> cstmt.getRowId(index)); }
	public SQLXML getSQLXML(int index) throws SQLException { return call(() -> cstmt.getSQLXML(index)); }
	public String getNString(int index) throws SQLException { return call(() -> cstmt.getNString(index)); }
	/**
	 * Readers are likewise returned as the statement gives them, so closing one would be the
	 * caller's job, not the wrapper's.
	 */
	public Reader getNCharacterStream(int index) throws SQLException { return call(() -> cstmt.getNCharacterStream(index)); }
	public Reader getCharacterStream(int index) throws SQLException { return call(() -> cstmt.getCharacterStream(index)); }
	/**
	 * The name-keyed getters repeat the index ones with a String key; because forwarding is
	 * one-to-one, getInt("id") lands on cstmt.getInt("id") and never on an index form.
	 */
	public String getString(String name) throws SQLException { return call(() -> cstmt.getString(name)); }
	public boolean getBoolean(String name) throws SQLException { return call(() -> cstmt.getBoolean(name)); }
	public byte getByte(String name) throws SQLException { return call(() -> cstmt.getByte(name)); }
	public short getShort(String name) throws SQLException { return call(() -> cstmt.getShort(name)); }
	public int getInt(String name) throws SQLException { return call(() -> cstmt.getInt(name)); }
	public long getLong(String name) throws SQLException { return call(() -> cstmt.getLong(name)); }
	public float getFloat(String name) throws SQLException { return call(() -> cstmt.getFloat(name)); }
	public double getDouble(String name) throws SQLException { return call(() -> cstmt.getDouble(name)); }
	/**
	 * Only the BigDecimal getter without a scale exists by name, matching the single form
	 * KundbCallableStatement declares.
	 */
	public BigDecimal getBigDecimal(String name) throws SQLException { return call(() -> cstmt.getBigDecimal(name)); }
	public byte[] getBytes(String name) throws SQLException { return call(() -> cstmt.getBytes(name)); }
	public Date getDate(String name) throws SQLException { return call(() -> cstmt.getDate(name)); }
	public Date getDate(String name, Calendar cal) throws SQLException { return call(() -> cstmt.getDate(name, cal)); }
	public Time getTime(String name) throws SQLException { return call(() -> cstmt.getTime(name)); }
	public Time getTime(String name, Calendar cal) throws SQLException { return call(() -> cstmt.getTime(name, cal)); }
	public Timestamp getTimestamp(String name) throws SQLException { return call(() -> cstmt.getTimestamp(name)); }
	public Timestamp getTimestamp(String name, Calendar cal) throws SQLException { return call(() -> cstmt.getTimestamp(name, cal)); }
	public Object getObject(String name) throws SQLException { return call(() -> cstmt.getObject(name)); }
	public Object getObject(String name, Map<String, Class<?>> map) throws SQLException { return call(() -> cstmt.getObject(name, map)); }
	public <T> T getObject(String name, Class<T> type) throws SQLException { return call(() -> cstmt.getObject(name, type)); }
	public Ref getRef(String name) throws SQLException { return call(() -> cstmt.getRef(name)); }
	public Blob getBlob(String name) throws SQLException { return call(() -> cstmt.getBlob(name)); }
	public Clob getClob(String name) throws SQLException { return call(() -> cstmt.getClob(name)); }
	public NClob getNClob(String name) throws SQLException { return call(() -> cstmt.getNClob(name)); }
	public Array getArray(String name) throws SQLException { return call(() -> cstmt.getArray(name)); }
	public URL getURL(String name) throws SQLException { return call(() -> cstmt.getURL(name)); }
	public RowId getRowId(String name) throws SQLException { return call(() -> cstmt.getRowId(name)); }
	public SQLXML getSQLXML(String name) throws SQLException { return call(() -> cstmt.getSQLXML(name)); }
	public String getNString(String name) throws SQLException { return call(() -> cstmt.getNString(name)); }
	public Reader getNCharacterStream(String name) throws SQLException { return call(() -> cstmt.getNCharacterStream(name)); }
	public Reader getCharacterStream(String name) throws SQLException { return call(() -> cstmt.getCharacterStream(name)); }
	/**
	 * Name-keyed setters are overridden here to reach the statement's name forms, which throw.
	 * Index setters such as setInt(1, 5) are inherited from KundbPreparedStatementWrapper and
	 * never enter this class.
	 */
	public void setNull(String name, int sqlType) throws SQLException { run(() -> cstmt.setNull(name, sqlType)); }
	public void setNull(String name, int sqlType, String typeName) throws SQLException { run(() -> cstmt.setNull(name, sqlType, typeName)); }
	public void setBoolean(String name, boolean x) throws SQLException { run(() -> cstmt.setBoolean(name, x)); }
	public void setByte(String name, byte x) throws SQLException { run(() -> cstmt.setByte(name, x)); }
	public void setShort(String name, short x) throws SQLException { run(() -> cstmt.setShort(name, x)); }
	public void setInt(String name, int x) throws SQLException { run(() -> cstmt.setInt(name, x)); }
	public void setLong(String name, long x) throws SQLException { run(() -> cstmt.setLong(name, x)); }
	public void setFloat(String name, float x) throws SQLException { run(() -> cstmt.setFloat(name, x)); }
	public void setDouble(String name, double x) throws SQLException { run(() -> cstmt.setDouble(name, x)); }
	public void setBigDecimal(String name, BigDecimal x) throws SQLException { run(() -> cstmt.setBigDecimal(name, x)); }
	/**
	 * A null String is forwarded as null; the wrapper does not map it to setNull, so
	 * setString("a", null) and setNull("a", Types.VARCHAR) stay separate calls on the statement.
	 */
	public void setString(String name, String x) throws SQLException { run(() -> cstmt.setString(name, x)); }
	public void setNString(String name, String value) throws SQLException { run(() -> cstmt.setNString(name, value)); }
	public void setBytes(String name, byte[] x) throws SQLException { run(() -> cstmt.setBytes(name, x)); }
	public void setDate(String name, Date x) throws SQLException { run(() -> cstmt.setDate(name, x)); }
	public void setDate(String name, Date x, Calendar cal) throws SQLException { run(() -> cstmt.setDate(name, x, cal)); }
	public void setTime(String name, Time x) throws SQLException { run(() -> cstmt.setTime(name, x)); }
	public void setTime(String name, Time x, Calendar cal) throws SQLException { run(() -> cstmt.setTime(name, x, cal)); }
	public void setTimestamp(String name, Timestamp x) throws SQLException { run(() -> cstmt.setTimestamp(name, x)); }
	public void setTimestamp(String name, Timestamp x, Calendar cal) throws SQLException { run(() -> cstmt.setTimestamp(name, x, cal)); }
	/**
	 * The setObject overloads forward targetSqlType and scale verbatim, and the wrapper does no
	 * type conversion.
	 */
	public void setObject(String name, Object x) throws SQLException { run(() -> cstmt.setObject(name, x)); }
	public void setObject(String name, Object x, int targetSqlType) throws SQLException { run(() -> cstmt.setObject(name, x, targetSqlType)); }
	public void setObject(String name, Object x, int targetSqlType, int scale) throws SQLException { run(() -> cstmt.setObject(name, x, targetSqlType, scale)); }
	public void setURL(String name, URL val) throws SQLException { run(() -> cstmt.setURL(name, val)); }
	public void setRowId(String name, RowId x) throws SQLException { run(() -> cstmt.setRowId(name, x)); }
	public void setSQLXML(String name, SQLXML xmlObject) throws SQLException { run(() -> cstmt.setSQLXML(name, xmlObject)); }
	/**
	 * Streams and readers are handed over unread, and the wrapper never closes them, so the caller
	 * keeps ownership.
	 */
	public void setAsciiStream(String name, InputStream x, int length) throws SQLException { run(() -> cstmt.setAsciiStream(name, x, length)); }
	/**
	 * The int and long length overloads map to the statement's matching overloads, so a length
	 * such as 3000000000L is never narrowed to int on the way.
	 */
	public void setAsciiStream(String name, InputStream x, long length) throws SQLException { run(() -> cstmt.setAsciiStream(name, x, length)); }
	public void setAsciiStream(String name, InputStream x) throws SQLException { run(() -> cstmt.setAsciiStream(name, x)); }
	public void setBinaryStream(String name, InputStream x, int length) throws SQLException { run(() -> cstmt.setBinaryStream(name, x, length)); }
	public void setBinaryStream(String name, InputStream x, long length) throws SQLException { run(() -> cstmt.setBinaryStream(name, x, length)); }
	public void setBinaryStream(String name, InputStream x) throws SQLException { run(() -> cstmt.setBinaryStream(name, x)); }
	public void setCharacterStream(String name, Reader reader, int length) throws SQLException { run(() -> cstmt.setCharacterStream(name, reader, length)); }
	public void setCharacterStream(String name, Reader reader, long length) throws SQLException { run(() -> cstmt.setCharacterStream(name, reader, length)); }
	public void setCharacterStream(String name, Reader reader) throws SQLException { run(() -> cstmt.setCharacterStream(name, reader)); }
	public void setNCharacterStream(String name, Reader value, long length) throws SQLException { run(() -> cstmt.setNCharacterStream(name, value, length)); }
	public void setNCharacterStream(String name, Reader value) throws SQLException { run(() -> cstmt.setNCharacterStream(name, value)); }
	/**
	 * The LOB setters forward the Blob, Clob or NClob object, or its stream, as given; lengths,
	 * including negative ones, are not checked here.
	 */
	public void setBlob(String name, Blob x) throws SQLException { run(() -> cstmt.setBlob(name, x)); }
	public void setBlob(String name, InputStream inputStream, long length) throws SQLException { run(() -> cstmt.setBlob(name, inputStream, length)); }
	public void setBlob(String name, InputStream inputStream) throws SQLException { run(() -> cstmt.setBlob(name, inputStream)); }
	public void setClob(String name, Clob x) throws SQLException { run(() -> cstmt.setClob(name, x)); }
	public void setClob(String name, Reader reader, long length) throws SQLException { run(() -> cstmt.setClob(name, reader, length)); }
	public void setClob(String name, Reader reader) throws SQLException { run(() -> cstmt.setClob(name, reader)); }
	public void setNClob(String name, NClob value) throws SQLException { run(() -> cstmt.setNClob(name, value)); }
	public void setNClob(String name, Reader reader, long length) throws SQLException { run(() -> cstmt.setNClob(name, reader, length)); }
	/**
	 * Each CallableStatement method in this class reaches cstmt by a single run or call, with the
	 * same arguments in the same order.
	 */
	public void setNClob(String name, Reader reader) throws SQLException { run(() -> cstmt.setNClob(name, reader)); }
}
