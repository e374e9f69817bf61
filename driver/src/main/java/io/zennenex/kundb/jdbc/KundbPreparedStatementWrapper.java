/*
 * Pairs a KundbPreparedStatement with the logical connection and the pooled connection that handed
 * it out. Every PreparedStatement method is forwarded to it through the run and call helpers
 * inherited from KundbStatementWrapper. Those helpers take a lambda or a method reference, so each
 * delegation fits on one line. reportError sends the error to the pooled connection's listeners as
 * STATEMENT_ERROR_EVENT, naming this wrapper as the statement. close adds a STATEMENT_CLOSED_EVENT
 * once the wrapped statement has closed. The setter list mirrors KundbPreparedStatement, so the
 * wrapped statement decides which setters work.
 */
package io.zennenex.kundb.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A prepared statement of a logical connection. Its SQLExceptions go to the pooled connection's
 * statement error listeners; closing it tells the statement listeners too.
 */
public class KundbPreparedStatementWrapper extends KundbStatementWrapper implements PreparedStatement
{
	/**
	 * The same object is passed to the superclass. This typed reference gives the
	 * prepared-statement methods without a cast, and pooled is the field inherited from the
	 * superclass.
	 */
	private final KundbPreparedStatement pstmt;

	public KundbPreparedStatementWrapper(KundbConnectionWrapper connWrapper, KundbPooledConnection pooled, KundbPreparedStatement pstmt)
	{
		super(connWrapper, pooled, pstmt);
		this.pstmt = pstmt;
	}

	@Override
	protected void reportError(SQLException e)
	{
		// The event names this wrapper, not the wrapped statement, so listeners see the object the
		// application holds.
		pooled.callStatementEventListeners(KundbPooledConnection.STATEMENT_ERROR_EVENT, this, e);
	}

	/** Closes the statement; the first close tells the statement listeners. */
	@Override
	public void close() throws SQLException
	{
		// Open state is read before closing. A second close, or a close after the statement was
		// closed another way, therefore sends no event. If super.close() throws, the event is
		// skipped as well.
		boolean wasOpen = !pstmt.isClosed();
		super.close();
		if (wasOpen)
		{
			// A closed event carries no exception, hence the null.
			pooled.callStatementEventListeners(KundbPooledConnection.STATEMENT_CLOSED_EVENT, this, null);
		}
	}

	public ResultSet executeQuery() throws SQLException { return call(pstmt::executeQuery); }
	public int executeUpdate() throws SQLException { return call(pstmt::executeUpdate); }
	public boolean execute() throws SQLException { return call(pstmt::execute); }
	/**
	 * Methods without a result go through run, and those that return a value go through call.
	 */
	public void addBatch() throws SQLException { run(pstmt::addBatch); }
	public void clearParameters() throws SQLException { run(pstmt::clearParameters); }
	/**
	 * The wrapped statement returns null whenever it is open, so this gives no column metadata
	 * before or after execution.
	 */
	public ResultSetMetaData getMetaData() throws SQLException { return call(pstmt::getMetaData); }
	/**
	 * The count comes from the wrapped statement scanning its own SQL text for '?' marks.
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException { return call(pstmt::getParameterMetaData); }

	/**
	 * The arguments are captured as given and checked only by the wrapped statement's bind, so
	 * setNull(0, ...) fails there rather than here.
	 */
	public void setNull(int index, int sqlType) throws SQLException { run(() -> pstmt.setNull(index, sqlType)); }
	public void setNull(int index, int sqlType, String typeName) throws SQLException { run(() -> pstmt.setNull(index, sqlType, typeName)); }
	public void setBoolean(int index, boolean x) throws SQLException { run(() -> pstmt.setBoolean(index, x)); }
	public void setByte(int index, byte x) throws SQLException { run(() -> pstmt.setByte(index, x)); }
	public void setShort(int index, short x) throws SQLException { run(() -> pstmt.setShort(index, x)); }
	public void setInt(int index, int x) throws SQLException { run(() -> pstmt.setInt(index, x)); }
	public void setLong(int index, long x) throws SQLException { run(() -> pstmt.setLong(index, x)); }
	public void setFloat(int index, float x) throws SQLException { run(() -> pstmt.setFloat(index, x)); }
	public void setDouble(int index, double x) throws SQLException { run(() -> pstmt.setDouble(index, x)); }
	public void setBigDecimal(int index, BigDecimal x) throws SQLException { run(() -> pstmt.setBigDecimal(index, x)); }
	public void setString(int index, String x) throws SQLException { run(() -> pstmt.setString(index, x)); }
	public void setNString(int index, String value) throws SQLException { run(() -> pstmt.setNString(index, value)); }
	public void setBytes(int index, byte[] x) throws SQLException { run(() -> pstmt.setBytes(index, x)); }
	public void setDate(int index, Date x) throws SQLException { run(() -> pstmt.setDate(index, x)); }
	/**
	 * The Calendar is passed on, and the wrapped setter ignores it.
	 */
	public void setDate(int index, Date x, Calendar cal) throws SQLException { run(() -> pstmt.setDate(index, x, cal)); }
	public void setTime(int index, Time x) throws SQLException { run(() -> pstmt.setTime(index, x)); }
	public void setTime(int index, Time x, Calendar cal) throws SQLException { run(() -> pstmt.setTime(index, x, cal)); }
	public void setTimestamp(int index, Timestamp x) throws SQLException { run(() -> pstmt.setTimestamp(index, x)); }
	public void setTimestamp(int index, Timestamp x, Calendar cal) throws SQLException { run(() -> pstmt.setTimestamp(index, x, cal)); }
	public void setObject(int index, Object x) throws SQLException { run(() -> pstmt.setObject(index, x)); }
	/**
	 * targetSqlType is passed on; the wrapped statement binds x without using it.
	 */
	public void setObject(int index, Object x, int targetSqlType) throws SQLException { run(() -> pstmt.setObject(index, x, targetSqlType)); }
	public void setObject(int index, Object x, int targetSqlType, int scaleOrLength) throws SQLException { run(() -> pstmt.setObject(index, x, targetSqlType, scaleOrLength)); }
	/**
	 * The stream setters are forwarded like the others. KundbPreparedStatement throws
	 * SQLFeatureNotSupportedException for each of them, as it does for the LOB, array, ref, URL,
	 * row-id and XML setters below.
	 */
	public void setAsciiStream(int index, InputStream x, int length) throws SQLException { run(() -> pstmt.setAsciiStream(index, x, length)); }
	public void setAsciiStream(int index, InputStream x, long length) throws SQLException { run(() -> pstmt.setAsciiStream(index, x, length)); }
	public void setAsciiStream(int index, InputStream x) throws SQLException { run(() -> pstmt.setAsciiStream(index, x)); }
	@Deprecated
	public void setUnicodeStream(int index, InputStream x, int length) throws SQLException { run(() -> pstmt.setUnicodeStream(index, x, length)); }
	public void setBinaryStream(int index, InputStream x, int length) throws SQLException { run(() -> pstmt.setBinaryStream(index, x, length)); }
	public void setBinaryStream(int index, InputStream x, long length) throws SQLException { run(() -> pstmt.setBinaryStream(index, x, length)); }
	public void setBinaryStream(int index, InputStream x) throws SQLException { run(() -> pstmt.setBinaryStream(index, x)); }
	public void setCharacterStream(int index, Reader reader, int length) throws SQLException { run(() -> pstmt.setCharacterStream(index, reader, length)); }
	public void setCharacterStream(int index, Reader reader, long length) throws SQLException { run(() -> pstmt.setCharacterStream(index, reader, length)); }
	public void setCharacterStream(int index, Reader reader) throws SQLException { run(() -> pstmt.setCharacterStream(index, reader)); }
	public void setNCharacterStream(int index, Reader value, long length) throws SQLException { run(() -> pstmt.setNCharacterStream(index, value, length)); }
	public void setNCharacterStream(int index, Reader value) throws SQLException { run(() -> pstmt.setNCharacterStream(index, value)); }
	public void setRef(int index, Ref x) throws SQLException { run(() -> pstmt.setRef(index, x)); }
	/**
	 * The Blob is handed over unchanged; the wrapped setBlob throws before the value is stored.
	 */
	public void setBlob(int index, Blob x) throws SQLException { run(() -> pstmt.setBlob(index, x)); }
	public void setBlob(int index, InputStream inputStream, long length) throws SQLException { run(() -> pstmt.setBlob(index, inputStream, length)); }
	public void setBlob(int index, InputStream inputStream) throws SQLException { run(() -> pstmt.setBlob(index, inputStream)); }
	public void setClob(int index, Clob x) throws SQLException { run(() -> pstmt.setClob(index, x)); }
	public void setClob(int index, Reader reader, long length) throws SQLException { run(() -> pstmt.setClob(index, reader, length)); }
	public void setClob(int index, Reader reader) throws SQLException { run(() -> pstmt.setClob(index, reader)); }
	public void setNClob(int index, NClob value) throws SQLException { run(() -> pstmt.setNClob(index, value)); }
	public void setNClob(int index, Reader reader, long length) throws SQLException { run(() -> pstmt.setNClob(index, reader, length)); }
	public void setNClob(int index, Reader reader) throws SQLException { run(() -> pstmt.setNClob(index, reader)); }
	/**
	 * The array, URL, row-id and XML forms also end in the wrapped statement's
	 * SQLFeatureNotSupportedException.
	 */
	public void setArray(int index, Array x) throws SQLException { run(() -> pstmt.setArray(index, x)); }
	public void setURL(int index, URL x) throws SQLException { run(() -> pstmt.setURL(index, x)); }
	public void setRowId(int index, RowId x) throws SQLException { run(() -> pstmt.setRowId(index, x)); }
	public void setSQLXML(int index, SQLXML xmlObject) throws SQLException { run(() -> pstmt.setSQLXML(index, xmlObject)); }
}
