/*
 * Keeps one SQL string and collects bound values in a map. Each execute call hands a copy of that
 * map, with the unchanged SQL, to the run methods inherited from KundbStatement. addBatch stores a
 * snapshot of the map. executeBatch sends the same SQL once per snapshot through runBatch and
 * empties the batch whether or not that succeeds. Scalar, text, byte and date-time setters all
 * store their value through bind. Stream, LOB, array, ref, URL, row-id and XML setters throw
 * SQLFeatureNotSupportedException.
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
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A statement with `?` marks. The SQL goes to the VTGate unchanged; the parameters travel as bind
 * variables "v1", "v2", ... for the 1st, 2nd, ... mark.
 */
public class KundbPreparedStatement extends KundbStatement implements PreparedStatement, KundbPreparedInterface
{
	/**
	 * An entry stays until clearParameters runs or the same index is bound again, so values carry
	 * over from one execution to the next.
	 */
	protected final String sql;
	protected final Map<String, Object> bindVars = new HashMap<String, Object>();
	/**
	 * Holds one map per addBatch call, in call order; each map is its own copy, so later binds do
	 * not change entries already added.
	 */
	protected final List<Map<String, ?>> batchBindVars = new ArrayList<Map<String, ?>>();

	public KundbPreparedStatement(KundbConnection connection, String sql)
	{
		super(connection);
		this.sql = sql;
	}

	public String getSql() { return sql; }

	/** The live map of bound parameters. */
	public Map<String, Object> getBindVars() { return bindVars; }

	/** The live list of parameter maps added to the batch. */
	public List<Map<String, ?>> getBatchBindVars() { return batchBindVars; }

	protected void bind(int index, Object value) throws SQLException
	{
		// Only indexes below 1 are rejected; any index from 1 up is stored, e.g. index 3 under the
		// key "v3".
		checkOpen();
		if (index < 1)
		{
			throw new SQLException("Invalid parameter index: " + index);
		}
		bindVars.put("v" + index, value);
	}

	/** Counts the `?` marks outside quotes and comments. */
	protected static int countParameters(String sql)
	{
		int count = 0;
		// Holds the opening quote character while the scan is inside a quoted string or
		// identifier, and 0 outside; a '?' inside quotes is not counted.
		char quote = 0;
		for (int i = 0, n = sql == null ? 0 : sql.length(); i < n; i++)
		{
			char c = sql.charAt(i);
			if (quote != 0)
			{
				// Inside ' and " strings a backslash skips the next character, so 'it\'s' stays
				// one string; backtick identifiers have no backslash escape.
				if (c == '\\' && quote != '`')
				{
					i++;
				}
				else if (c == quote)
				{
					quote = 0;
				}
			}
			else if (c == '\'' || c == '"' || c == '`')
			{
				quote = c;
			}
			else if (c == '?')
			{
				count++;
			}
			else if (c == '#' || (c == '-' && sql.startsWith("--", i) && (i + 2 == n || Character.isWhitespace(sql.charAt(i + 2)))))
			{
				// A '#', or a "--" followed by whitespace or the end of the SQL, starts a line
				// comment. i jumps to the newline, which the loop then steps past, or to n when
				// there is none; "--x" is not a comment.
				int end = sql.indexOf('\n', i);
				i = end < 0 ? n : end;
			}
			else if (c == '/' && sql.startsWith("/*", i))
			{
				int end = sql.indexOf("*/", i + 2);
				i = end < 0 ? n : end + 1;
			}
		}
		return count;
	}


	/**
	 * Each execute passes a copy of the map, so binds made after the call do not alter the map
	 * that was passed.
	 */
	public ResultSet executeQuery() throws SQLException { return runQuery(sql, new HashMap<String, Object>(bindVars)); }
	public int executeUpdate() throws SQLException { return runUpdate(sql, new HashMap<String, Object>(bindVars)); }
	public boolean execute() throws SQLException { return runExecute(sql, new HashMap<String, Object>(bindVars)); }
	/**
	 * addBatch does not clear bindVars, so values can be changed and added again for the next
	 * batch entry.
	 */
	public void addBatch() throws SQLException { checkOpen(); batchBindVars.add(new HashMap<String, Object>(bindVars)); }
	public void clearBatch() throws SQLException { checkOpen(); batchBindVars.clear(); }

	@Override
	public int[] executeBatch() throws SQLException
	{
		checkOpen();
		try
		{
			// Three addBatch calls give three maps paired with three identical copies of sql. The
			// finally block empties the batch even when runBatch throws.
			List<Map<String, ?>> batch = new ArrayList<Map<String, ?>>(batchBindVars);
			return runBatch(new ArrayList<String>(Collections.nCopies(batch.size(), sql)), batch);
		}
		finally
		{
			batchBindVars.clear();
		}
	}

	public void clearParameters() throws SQLException { checkOpen(); bindVars.clear(); }
	/**
	 * Only the batch is cleared here; bound values stay in bindVars.
	 */
	public void close() throws SQLException { batchBindVars.clear(); super.close(); }
	public ResultSetMetaData getMetaData() throws SQLException { checkOpen(); return null; }
	/**
	 * The count comes from scanning the SQL text, and the scan runs again on every call.
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException { checkOpen(); return new KundbParameterMetaData(countParameters(sql)); }

	/**
	 * The String forms are refused because this statement is tied to the SQL it was created with.
	 */
	public ResultSet executeQuery(String sql) throws SQLException { throw new SQLException("executeQuery(String) cannot be called on a PreparedStatement"); }
	public int executeUpdate(String sql) throws SQLException { throw new SQLException("executeUpdate(String) cannot be called on a PreparedStatement"); }
	public boolean execute(String sql) throws SQLException { throw new SQLException("execute(String) cannot be called on a PreparedStatement"); }
	public void addBatch(String sql) throws SQLException { throw new SQLException("addBatch(String) cannot be called on a PreparedStatement"); }

	/**
	 * The SQL type is dropped; a null value is bound under the index.
	 */
	public void setNull(int index, int sqlType) throws SQLException { bind(index, null); }
	public void setNull(int index, int sqlType, String typeName) throws SQLException { bind(index, null); }
	public void setBoolean(int index, boolean x) throws SQLException { bind(index, x); }
	public void setByte(int index, byte x) throws SQLException { bind(index, x); }
	public void setShort(int index, short x) throws SQLException { bind(index, x); }
	public void setInt(int index, int x) throws SQLException { bind(index, x); }
	public void setLong(int index, long x) throws SQLException { bind(index, x); }
	public void setFloat(int index, float x) throws SQLException { bind(index, x); }
	public void setDouble(int index, double x) throws SQLException { bind(index, x); }
	public void setBigDecimal(int index, BigDecimal x) throws SQLException { bind(index, x); }
	public void setString(int index, String x) throws SQLException { bind(index, x); }
	public void setNString(int index, String value) throws SQLException { bind(index, value); }
	public void setBytes(int index, byte[] x) throws SQLException { bind(index, x); }
	public void setDate(int index, Date x) throws SQLException { bind(index, x); }
	/**
	 * The Calendar is ignored, and the value is bound unchanged.
	 */
	public void setDate(int index, Date x, Calendar cal) throws SQLException { bind(index, x); }
	public void setTime(int index, Time x) throws SQLException { bind(index, x); }
	public void setTime(int index, Time x, Calendar cal) throws SQLException { bind(index, x); }
	public void setTimestamp(int index, Timestamp x) throws SQLException { bind(index, x); }
	public void setTimestamp(int index, Timestamp x, Calendar cal) throws SQLException { bind(index, x); }
	public void setObject(int index, Object x) throws SQLException { bind(index, x); }
	/**
	 * targetSqlType and scaleOrLength are ignored; x is bound as it is.
	 */
	public void setObject(int index, Object x, int targetSqlType) throws SQLException { bind(index, x); }
	public void setObject(int index, Object x, int targetSqlType, int scaleOrLength) throws SQLException { bind(index, x); }

	public void setAsciiStream(int index, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setAsciiStream(int index, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setAsciiStream(int index, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Deprecated
	public void setUnicodeStream(int index, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(int index, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(int index, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(int index, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(int index, Reader reader, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(int index, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(int index, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNCharacterStream(int index, Reader value, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNCharacterStream(int index, Reader value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setRef(int index, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBlob(int index, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBlob(int index, InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBlob(int index, InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(int index, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(int index, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(int index, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNClob(int index, NClob value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNClob(int index, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNClob(int index, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setArray(int index, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setURL(int index, URL x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setRowId(int index, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setSQLXML(int index, SQLXML xmlObject) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
