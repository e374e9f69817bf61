/*
 * Runs SQL text for JDBC callers over the VTGate connection of a KundbConnection and keeps a
 * single current result, either a KundbResultSet or an update count. Every execute path starts in
 * prepareRun, which checks that statement and connection are open, closes the previous result and
 * clears lastInsertId before a call context is built from this statement's timeout. runQuery,
 * runUpdate, runExecute and runBatch differ in how they consume the returned cursor: a cursor
 * placed in a result set stays open until that result set closes, while the update paths close it
 * themselves. maxRows is enforced on the client by wrapping the cursor in MaxRowsCursor.
 */
package io.zennenex.kundb.jdbc;

import io.obdaza.proto.Query;
import io.zennenex.kundb.client.Context;
import io.zennenex.kundb.client.IVTGateBlockingConnection;
import io.zennenex.kundb.client.cursor.Cursor;
import io.zennenex.kundb.client.cursor.CursorWithError;
import io.zennenex.kundb.client.cursor.FieldMap;
import io.zennenex.kundb.client.cursor.Row;
import io.zennenex.kundb.client.cursor.SimpleCursor;

import java.nio.charset.StandardCharsets;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kundb.com.google.protobuf.ByteString;

/**
 * A statement that runs SQL text on the VTGate connection of its KundbConnection. It keeps one
 * result at a time: a forward-only result set or an update count.
 */
public class KundbStatement implements Statement
{
	protected final KundbConnection conn;
	protected KundbResultSet resultSet;
	/**
	 * -1 means no update count is current, which JDBC uses to signal that no count is available.
	 */
	protected int updateCount = -1;
	/**
	 * Insert id of the latest run, read by getGeneratedKeys; 0 means none.
	 */
	protected long lastInsertId;
	protected int queryTimeout;
	/**
	 * 0 means no limit; a positive value wraps the cursor of every result set created afterwards.
	 */
	protected int maxRows;
	protected int fetchSize;
	protected int fetchDirection = ResultSet.FETCH_FORWARD;
	protected boolean escapeProcessing = true;
	protected boolean poolable;
	protected boolean closeOnCompletion;
	protected boolean closed;
	/**
	 * SQL text queued by addBatch, sent together by executeBatch and cleared afterwards.
	 */
	private final List<String> batchSql = new ArrayList<String>();

	public KundbStatement(KundbConnection connection)
	{
		this.conn = connection;
	}

	/** Throws when this statement is closed (also when it closed itself on completion). */
	protected void checkOpen() throws SQLException
	{
		if (isClosed())
		{
			throw new SQLException("Statement is closed");
		}
	}

	/** A call context with this statement's query timeout (0 = the connection's default). */
	protected Context createContext() throws SQLException
	{
		// Seconds times 1000L is computed in long, so even Integer.MAX_VALUE seconds turns into
		// milliseconds without int overflow.
		return conn.createContext(queryTimeout * 1000L);
	}

	/** Checks that statement and connection are open and drops the previous result. */
	protected IVTGateBlockingConnection prepareRun() throws SQLException
	{
		checkOpen();
		conn.checkOpen();
		// Closing first means a result set handed out earlier is closed as soon as this statement
		// runs again.
		closeResult();
		// Reset so getGeneratedKeys after a query, or after a run that failed, does not report an
		// older update's id.
		lastInsertId = 0;
		return conn.getVtGateConn();
	}

	/** Closes the current result set, if any, and forgets the update count. */
	protected void closeResult() throws SQLException
	{
		// The field is cleared before rs.close(), so even if close throws the statement no longer
		// points at the old result.
		KundbResultSet rs = resultSet;
		resultSet = null;
		updateCount = -1;
		if (rs != null)
		{
			rs.close();
		}
	}

	protected static void closeCursor(Cursor cursor) throws SQLException
	{
		try
		{
			cursor.close();
		}
		catch (SQLException e)
		{
			// SQLException passes through unchanged; any other exception from Cursor.close is
			// wrapped so callers see only SQLException.
			throw e;
		}
		catch (Exception e)
		{
			throw new SQLException(e.getMessage(), e);
		}
	}

	/** Wraps a cursor into the result set of this statement, honouring maxRows. */
	protected KundbResultSet newResultSet(Cursor cursor) throws SQLException
	{
		// Storing it in resultSet lets getResultSet, getUpdateCount and closeResult see it; with
		// maxRows 0 the cursor is used unwrapped.
		resultSet = new KundbResultSet(maxRows > 0 ? new MaxRowsCursor(cursor, maxRows) : cursor, this);
		return resultSet;
	}

	/** Runs a query, through streamExecute when the connection uses streaming. */
	protected ResultSet runQuery(String sql, Map<String, ?> bindVars) throws SQLException
	{
		IVTGateBlockingConnection vtgate = prepareRun();
		Context ctx = createContext();
		// Only this path can stream; runUpdate, runExecute and runBatch always call the
		// non-streaming methods.
		return newResultSet(conn.getUseStreaming() ? vtgate.streamExecute(ctx, sql, bindVars) : vtgate.execute(ctx, sql, bindVars));
	}

	/** Runs a statement and returns its rows-affected count; keeps the insert id. */
	protected int runUpdate(String sql, Map<String, ?> bindVars) throws SQLException
	{
		IVTGateBlockingConnection vtgate = prepareRun();
		Cursor cursor = vtgate.execute(createContext(), sql, bindVars);
		try
		{
			// The cursor is closed in finally, so it is released even if reading its counts
			// throws; any rows it carried are dropped.
			lastInsertId = cursor.getInsertId();
			updateCount = (int) cursor.getRowsAffected();
			return updateCount;
		}
		finally
		{
			closeCursor(cursor);
		}
	}

	/** Runs any statement; true when it returned a result set. */
	protected boolean runExecute(String sql, Map<String, ?> bindVars) throws SQLException
	{
		IVTGateBlockingConnection vtgate = prepareRun();
		Cursor cursor = vtgate.execute(createContext(), sql, bindVars);
		lastInsertId = cursor.getInsertId();
		// A non-empty field list marks a row-producing statement; its cursor then stays open
		// inside the new result set, otherwise only the count is kept and the cursor is closed at
		// once.
		if (!cursor.getFields().isEmpty())
		{
			newResultSet(cursor);
			return true;
		}
		updateCount = (int) cursor.getRowsAffected();
		closeCursor(cursor);
		return false;
	}

	/** Runs a batch in one call; one count per statement, BatchUpdateException when any failed. */
	protected int[] runBatch(List<String> sqlList, List<Map<String, ?>> bindVarsList) throws SQLException
	{
		IVTGateBlockingConnection vtgate = prepareRun();
		// The empty check comes after prepareRun, so an empty batch still drops the previous
		// result and insert id.
		if (sqlList.isEmpty())
		{
			return new int[0];
		}
		List<CursorWithError> results = vtgate.executeBatch(createContext(), sqlList, bindVarsList, false);
		int[] counts = new int[results.size()];
		String firstError = null;
		// Failures do not stop the loop: with three statements where the second fails, counts
		// becomes {n0, EXECUTE_FAILED, n2}, and the exception carries the first error message
		// together with that full array.
		for (int i = 0; i < counts.length; i++)
		{
			CursorWithError result = results.get(i);
			if (result.getError() != null)
			{
				counts[i] = EXECUTE_FAILED;
				if (firstError == null)
				{
					firstError = result.getError().getMessage();
				}
				continue;
			}
			Cursor cursor = result.getCursor();
			counts[i] = (int) cursor.getRowsAffected();
			// Only a non-zero id replaces lastInsertId, so the last statement in the batch that
			// produced an id wins.
			if (cursor.getInsertId() != 0)
			{
				lastInsertId = cursor.getInsertId();
			}
			closeCursor(cursor);
		}
		if (firstError != null)
		{
			// Thrown only after the cursors of all successful entries were closed.
			throw new BatchUpdateException(firstError, counts);
		}
		return counts;
	}

	public ResultSet executeQuery(String sql) throws SQLException { return runQuery(sql, null); }
	public int executeUpdate(String sql) throws SQLException { return runUpdate(sql, null); }
	public boolean execute(String sql) throws SQLException { return runExecute(sql, null); }

	/**
	 * Generated-key hints are ignored; the insert id is captured anyway, so getGeneratedKeys works
	 * after any of these.
	 */
	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException { return executeUpdate(sql); }
	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException { return executeUpdate(sql); }
	public int executeUpdate(String sql, String[] columnNames) throws SQLException { return executeUpdate(sql); }
	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException { return execute(sql); }
	public boolean execute(String sql, int[] columnIndexes) throws SQLException { return execute(sql); }
	public boolean execute(String sql, String[] columnNames) throws SQLException { return execute(sql); }
	public ResultSet getResultSet() throws SQLException { checkOpen(); return resultSet; }
	/**
	 * While a result set is current the count reads -1, whatever value is stored.
	 */
	public int getUpdateCount() throws SQLException { checkOpen(); return resultSet != null ? -1 : updateCount; }

	@Override
	public boolean getMoreResults() throws SQLException
	{
		checkOpen();
		// Each execution yields one result, so moving on closes it and reports no further result;
		// getUpdateCount then returns -1.
		closeResult();
		return false;
	}

	@Override
	public boolean getMoreResults(int current) throws SQLException
	{
		// Keeping the current result open is not supported; only CLOSE_CURRENT_RESULT is accepted.
		if (current != CLOSE_CURRENT_RESULT)
		{
			throw new SQLFeatureNotSupportedException();
		}
		return getMoreResults();
	}

	/** A result set with the insert id of the last update as GENERATED_KEY (no row when 0). */
	@Override
	public ResultSet getGeneratedKeys() throws SQLException
	{
		checkOpen();
		// Builds a one-column INT64 result in memory; for example lastInsertId 42 becomes one row
		// whose value is the UTF-8 text "42".
		Query.QueryResult.Builder result = Query.QueryResult.newBuilder()
				.addFields(Query.Field.newBuilder().setName("GENERATED_KEY").setType(Query.Type.INT64));
		if (lastInsertId != 0)
		{
			result.addRows(Query.Row.newBuilder().addValues(Query.Value.newBuilder().setType(Query.Type.INT64)
					.setValue(ByteString.copyFrom(Long.toString(lastInsertId), StandardCharsets.UTF_8))));
		}
		// This result set is not stored in resultSet, so running the statement again does not
		// close it.
		return new KundbResultSet(new SimpleCursor(result.build()), this);
	}

	@Override
	public void addBatch(String sql) throws SQLException
	{
		checkOpen();
		if (sql == null)
		{
			throw new SQLException("sql is null");
		}
		batchSql.add(sql);
	}

	public void clearBatch() throws SQLException { checkOpen(); batchSql.clear(); }

	@Override
	public int[] executeBatch() throws SQLException
	{
		checkOpen();
		try
		{
			// A copy is sent so the clear in finally cannot alter the list in use, and the batch
			// is emptied whether the run succeeds or throws.
			return runBatch(new ArrayList<String>(batchSql), null);
		}
		finally
		{
			batchSql.clear();
		}
	}

	@Override
	public void close() throws SQLException
	{
		// Repeat calls return early, so closing twice does nothing.
		if (closed)
		{
			return;
		}
		closed = true;
		batchSql.clear();
		closeResult();
	}

	@Override
	public boolean isClosed() throws SQLException
	{
		// Closing on completion is lazy: it happens only when isClosed, or checkOpen which calls
		// it, finds the current result set closed.
		if (!closed && closeOnCompletion && resultSet != null && resultSet.isClosed())
		{
			close();
		}
		return closed;
	}

	@Override
	public Connection getConnection() throws SQLException
	{
		checkOpen();
		Connection proxy = conn.getProxy();
		// Returns the connection's proxy when one is set, otherwise the connection itself.
		return proxy != null ? proxy : conn;
	}

	public int getQueryTimeout() throws SQLException { checkOpen(); return queryTimeout; }

	@Override
	public void setQueryTimeout(int seconds) throws SQLException
	{
		checkOpen();
		// Zero is allowed and passes a zero timeout to createContext.
		if (seconds < 0)
		{
			throw new SQLException("Query timeout must be >= 0");
		}
		queryTimeout = seconds;
	}

	public int getMaxRows() throws SQLException { checkOpen(); return maxRows; }

	@Override
	public void setMaxRows(int max) throws SQLException
	{
		checkOpen();
		// Zero lifts the limit; a new value affects only result sets created after this call,
		// since the wrapper is chosen in newResultSet.
		if (max < 0)
		{
			throw new SQLException("Max rows must be >= 0");
		}
		maxRows = max;
	}

	public int getMaxFieldSize() throws SQLException { checkOpen(); return 0; }

	public void setMaxFieldSize(int max) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getFetchSize() throws SQLException { checkOpen(); return fetchSize; }

	@Override
	public void setFetchSize(int rows) throws SQLException
	{
		checkOpen();
		if (rows < 0)
		{
			throw new SQLException("Fetch size must be >= 0");
		}
		fetchSize = rows;
	}

	public int getFetchDirection() throws SQLException { checkOpen(); return fetchDirection; }

	@Override
	public void setFetchDirection(int direction) throws SQLException
	{
		checkOpen();
		// The direction is validated and stored, while getResultSetType still reports
		// forward-only.
		if (direction != ResultSet.FETCH_FORWARD && direction != ResultSet.FETCH_REVERSE && direction != ResultSet.FETCH_UNKNOWN)
		{
			throw new SQLException("Invalid fetch direction: " + direction);
		}
		fetchDirection = direction;
	}

	public int getResultSetType() throws SQLException { checkOpen(); return ResultSet.TYPE_FORWARD_ONLY; }
	public int getResultSetConcurrency() throws SQLException { checkOpen(); return ResultSet.CONCUR_READ_ONLY; }
	public int getResultSetHoldability() throws SQLException { checkOpen(); return ResultSet.CLOSE_CURSORS_AT_COMMIT; }
	public SQLWarning getWarnings() throws SQLException { checkOpen(); return null; }
	public void clearWarnings() throws SQLException { checkOpen(); }
	public void setEscapeProcessing(boolean enable) throws SQLException { checkOpen(); escapeProcessing = enable; }
	public void setPoolable(boolean poolable) throws SQLException { checkOpen(); this.poolable = poolable; }
	public boolean isPoolable() throws SQLException { checkOpen(); return poolable; }
	public void closeOnCompletion() throws SQLException { checkOpen(); closeOnCompletion = true; }
	public boolean isCloseOnCompletion() throws SQLException { checkOpen(); return closeOnCompletion; }

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		checkOpen();
		// A null iface is rejected with SQLException, and a closed statement throws before the
		// check.
		if (iface != null && iface.isInstance(this))
		{
			return iface.cast(this);
		}
		throw new SQLException("Not a wrapper for " + (iface == null ? null : iface.getName()));
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException { checkOpen(); return iface != null && iface.isInstance(this); }

	public void cancel() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCursorName(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }

	/** Ends a cursor after maxRows rows. */
	private static final class MaxRowsCursor extends Cursor
	{
		private final Cursor cursor;
		private final int maxRows;
		/**
		 * Rows handed out so far; it never exceeds maxRows.
		 */
		private int rows;

		MaxRowsCursor(Cursor cursor, int maxRows)
		{
			this.cursor = cursor;
			this.maxRows = maxRows;
		}

		/**
		 * Everything except next delegates straight to the wrapped cursor.
		 */
		public long getRowsAffected() throws SQLException { return cursor.getRowsAffected(); }
		public long getInsertId() throws SQLException { return cursor.getInsertId(); }
		public List<Query.Field> getFields() throws SQLException { return cursor.getFields(); }
		public FieldMap getFieldMap() throws SQLException { return cursor.getFieldMap(); }
		public int findColumn(String columnLabel) throws SQLException { return cursor.findColumn(columnLabel); }
		public void close() throws Exception { cursor.close(); }

		@Override
		public Row next() throws SQLException
		{
			// Once the limit is hit the wrapped cursor is not asked again: with maxRows 2, two
			// rows come back and then null, leaving later rows unread.
			if (rows >= maxRows)
			{
				return null;
			}
			Row row = cursor.next();
			// A null from the wrapped cursor means it has ended, so it is not counted.
			if (row != null)
			{
				rows++;
			}
			return row;
		}
	}
}
