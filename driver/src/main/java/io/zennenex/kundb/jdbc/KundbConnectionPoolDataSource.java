package io.zennenex.kundb.jdbc;

import java.sql.SQLException;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * Gives pooled connections, each over a new physical KundbConnection (never the failover proxy:
 * the pooled connection needs the KundbConnection itself).
 */
public class KundbConnectionPoolDataSource extends KundbDataSource implements ConnectionPoolDataSource
{
	public KundbConnectionPoolDataSource()
	{
	}

	@Override
	public PooledConnection getPooledConnection() throws SQLException
	{
		return getPooledConnection(getUser(), getPassword());
	}

	@Override
	public PooledConnection getPooledConnection(String user, String password) throws SQLException
	{
		return KundbPooledConnection.getInstance(new KundbConnection(getUrl(), connectionProperties(user, password)));
	}
}
