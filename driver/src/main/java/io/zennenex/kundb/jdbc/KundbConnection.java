package io.zennenex.kundb.jdbc;

import io.zennenex.kundb.client.Context;
import io.zennenex.kundb.client.IVTGateBlockingConnection;
import io.zennenex.kundb.client.IVTGateBlockingConnectionFailoverProxy;
import io.zennenex.kundb.util.CommonUtils;
import io.obdaza.proto.Query;
import io.obdaza.proto.Vtgate;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A connection to one or several VTGates. Each setting is a connection property of the same name,
 * from the URL or the Properties. Transactions are carried by the Vtgate.Session: autocommit off
 * makes the VTGate open one, and commit and rollback end it.
 */
public class KundbConnection implements Connection
{
	private final KundbJDBCUrl url;
	private final Properties props;
	private final IVTGateBlockingConnection vtGateConn;
	private Connection proxy;
	private boolean closed = false;
	private boolean readOnly = false;
	private int transactionIsolation = Connection.TRANSACTION_REPEATABLE_READ;
	private int holdability = ResultSet.CLOSE_CURSORS_AT_COMMIT;
	private final Properties clientInfo = new Properties();
	/** Milliseconds a call may take when no other timeout is set. */
	public long connectionTimeout;

	public KundbConnection(String url, Properties info) throws SQLException
	{
		this.url = new KundbJDBCUrl(url, info);
		this.props = this.url.getProperties();
		this.connectionTimeout = Long.parseLong(prop("connectionTimeout", "30000"));
		if (this.url.getHostInfos().size() == 1)
		{
			vtGateConn = new KundbVTGateManager.SimpleVTGateBlockingConnection(this);
		}
		else if (Boolean.parseBoolean(prop("loadBalance", "false")))
		{
			vtGateConn = new KundbVTGateManager.VTGateBlockingConnectionLoadBalanceFailoverProxy(this);
		}
		else
		{
			vtGateConn = new KundbVTGateManager.VTGateBlockingConnectionFailoverProxy(this);
		}
	}

	private String prop(String name, String defaultValue)
	{
		return props.getProperty(name, defaultValue);
	}

	private boolean flag(String name)
	{
		return Boolean.parseBoolean(prop(name, "false"));
	}

	public KundbJDBCUrl getUrl() { return url; }
	public String getUsername() { return prop("user", null); }
	public String getPassword() { return prop("password", null); }
	public String getTarget() { return url.getKeyspace(); }
	public Query.ExecuteOptions.IncludedFields getIncludedFields() { return Query.ExecuteOptions.IncludedFields.valueOf(prop("includedFields", "ALL")); }
	public boolean isUseAffectedRowsCache() { return flag("useAffectedRows"); }
	public boolean retryExecuteAfterFailover() { return flag("retryExecuteAfterFailover"); }
	public boolean getUseStreaming() { return flag("useStreaming"); }
	public boolean getUseSSL() { return flag("useSSL"); }
	public String getKeyStore() { return prop("keyStore", null); }
	public String getKeyStorePassword() { return prop("keyStorePassword", null); }
	public String getKeyAlias() { return prop("keyAlias", null); }
	public String getKeyPassword() { return prop("keyPassword", null); }
	public String getTrustStore() { return prop("trustStore", null); }
	public String getTrustStorePassword() { return prop("trustStorePassword", null); }
	public String getTrustAlias() { return prop("trustAlias", null); }
	public boolean trustAllCA() { return flag("trustAllCA"); }
	public boolean getGrpcRetriesEnabled() { return flag("grpcRetriesEnabled"); }
	public void setGrpcRetriesEnabled(boolean enabled) { props.setProperty("grpcRetriesEnabled", String.valueOf(enabled)); }
	public boolean getGrpcRetriesOverwrite() { return flag("grpcRetriesOverwrite"); }
	public long getGrpcRetryInitialBackoffMillis() { return Long.parseLong(prop("grpcRetryInitialBackoffMillis", "100")); }
	public long getGrpcRetryMaxBackoffMillis() { return Long.parseLong(prop("grpcRetryMaxBackoffMillis", "2000")); }
	public double getGrpcRetryBackoffMultiplier() { return Double.parseDouble(prop("grpcRetryBackoffMultiplier", "2.0")); }

	public IVTGateBlockingConnection getVtGateConn() { return vtGateConn; }
	public Connection getProxy() { return proxy; }
	public void setProxy(Connection proxy) { this.proxy = proxy; }

	/**
	 * A call context with the connection's user and password; a timeout of 0 or less takes the
	 * connection timeout.
	 */
	public Context createContext(long timeout)
	{
		return CommonUtils.createContext(getUsername(), getPassword(), timeout > 0 ? timeout : connectionTimeout);
	}

	public void checkOpen() throws SQLException
	{
		if (closed)
		{
			throw new SQLException("Connection is closed");
		}
	}

	/**
	 * Has the failover proxy test every VTGate, so the next call goes to a live one; the proxy
	 * re-checks the dead ones on its timer.
	 */
	public void invalidate()
	{
		if (vtGateConn instanceof IVTGateBlockingConnectionFailoverProxy)
		{
			((IVTGateBlockingConnectionFailoverProxy) vtGateConn).invalidate(true);
		}
	}

	/**
	 * Rolls back an open transaction and turns autocommit back on, as before the first use.
	 */
	public void resetServerState() throws SQLException
	{
		checkOpen();
		if (vtGateConn.getSession().getInTransaction())
		{
			vtGateConn.execute(createContext(0), "rollback", null);
		}
		vtGateConn.setSession(vtGateConn.getSession().toBuilder().setAutocommit(true).setInTransaction(false).setTransactionId(0).build());
	}

	@Override
	public Statement createStatement() throws SQLException
	{
		checkOpen();
		return new KundbStatement(this);
	}

	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		checkOpen();
		return new KundbPreparedStatement(this, sql);
	}

	@Override
	public CallableStatement prepareCall(String sql) throws SQLException
	{
		checkOpen();
		return new KundbCallableStatement(this, sql);
	}

	private static void checkResultSetKind(int resultSetType, int resultSetConcurrency) throws SQLException
	{
		if (resultSetType != ResultSet.TYPE_FORWARD_ONLY || resultSetConcurrency != ResultSet.CONCUR_READ_ONLY)
		{
			throw new SQLFeatureNotSupportedException("Only forward-only, read-only result sets are supported");
		}
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
	{
		checkResultSetKind(resultSetType, resultSetConcurrency);
		return createStatement();
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		return createStatement(resultSetType, resultSetConcurrency);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		checkResultSetKind(resultSetType, resultSetConcurrency);
		return prepareStatement(sql);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		return prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
	{
		return prepareStatement(sql);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
	{
		return prepareStatement(sql);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
	{
		return prepareStatement(sql);
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		checkResultSetKind(resultSetType, resultSetConcurrency);
		return prepareCall(sql);
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		return prepareCall(sql, resultSetType, resultSetConcurrency);
	}

	@Override
	public String nativeSQL(String sql) throws SQLException
	{
		checkOpen();
		return sql;
	}

	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException
	{
		checkOpen();
		Vtgate.Session session = vtGateConn.getSession();
		if (session.getAutocommit() == autoCommit)
		{
			return;
		}
		// JDBC commits the open transaction when autocommit is turned back on.
		if (autoCommit && session.getInTransaction())
		{
			commit();
		}
		vtGateConn.setSession(vtGateConn.getSession().toBuilder().setAutocommit(autoCommit).build());
	}

	@Override
	public boolean getAutoCommit() throws SQLException
	{
		checkOpen();
		return vtGateConn.getSession().getAutocommit();
	}

	@Override
	public void commit() throws SQLException
	{
		endTransaction("commit");
	}

	@Override
	public void rollback() throws SQLException
	{
		endTransaction("rollback");
	}

	private void endTransaction(String sql) throws SQLException
	{
		checkOpen();
		if (getAutoCommit())
		{
			throw new SQLException("Can't " + sql + " in autocommit mode");
		}
		vtGateConn.execute(createContext(0), sql, null);
	}

	@Override
	public void close() throws SQLException
	{
		closed = true;
	}

	@Override
	public boolean isClosed() throws SQLException
	{
		return closed;
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException
	{
		checkOpen();
		if ("mariadb".equalsIgnoreCase(prop("dbFlavor", "mysql")))
		{
			return new KundbMariaDBDatabaseMetadata(this);
		}
		return new KundbMySQLDatabaseMetadata(this);
	}

	@Override
	public void setReadOnly(boolean readOnly) throws SQLException
	{
		checkOpen();
		this.readOnly = readOnly;
	}

	@Override
	public boolean isReadOnly() throws SQLException
	{
		checkOpen();
		return readOnly;
	}

	@Override
	public String getCatalog() throws SQLException
	{
		checkOpen();
		return getTarget();
	}

	@Override
	public void setTransactionIsolation(int level) throws SQLException
	{
		checkOpen();
		transactionIsolation = level;
	}

	@Override
	public int getTransactionIsolation() throws SQLException
	{
		checkOpen();
		return transactionIsolation;
	}

	@Override
	public SQLWarning getWarnings() throws SQLException
	{
		checkOpen();
		return null;
	}

	@Override
	public void clearWarnings() throws SQLException
	{
		checkOpen();
	}

	@Override
	public void setHoldability(int holdability) throws SQLException
	{
		checkOpen();
		this.holdability = holdability;
	}

	@Override
	public int getHoldability() throws SQLException
	{
		checkOpen();
		return holdability;
	}

	@Override
	public boolean isValid(int timeout) throws SQLException
	{
		if (timeout < 0)
		{
			throw new SQLException("timeout must not be negative");
		}
		try
		{
			vtGateConn.execute(createContext(timeout * 1000L), "select 1", null);
			return !closed;
		}
		catch (SQLException e)
		{
			return false;
		}
	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException
	{
		clientInfo.setProperty(name, value);
	}

	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException
	{
		clientInfo.clear();
		clientInfo.putAll(properties);
	}

	@Override
	public String getClientInfo(String name) throws SQLException
	{
		return clientInfo.getProperty(name);
	}

	@Override
	public Properties getClientInfo() throws SQLException
	{
		return (Properties) clientInfo.clone();
	}

	@Override
	public String getSchema() throws SQLException
	{
		checkOpen();
		return null;
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		if (!iface.isInstance(this))
		{
			throw new SQLException("Not a wrapper for " + iface);
		}
		return iface.cast(this);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return iface.isInstance(this);
	}

	@Override
	public void setCatalog(String catalog) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public Savepoint setSavepoint() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public Savepoint setSavepoint(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void rollback(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public Clob createClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public Blob createBlob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public NClob createNClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public SQLXML createSQLXML() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void setSchema(String schema) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void abort(Executor executor) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	@Override
	public int getNetworkTimeout() throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
