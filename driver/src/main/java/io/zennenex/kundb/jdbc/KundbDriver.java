/*
 * Registers one driver instance with DriverManager when the class is loaded, then accepts only
 * URLs that begin with KundbJDBCUrl.PREFIX. connect returns null for any other URL so
 * DriverManager can try other drivers. For a matching URL it builds a KundbConnection and, when
 * the parsed URL lists more than one host, returns the failover proxy around that connection
 * instead of the connection itself.
 */
package io.zennenex.kundb.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The JDBC driver for jdbc:kundb: URLs. A URL with several hosts gives a connection behind the
 * failover proxy.
 */
public class KundbDriver implements Driver
{
	/**
	 * Loading the class is what registers the driver; a static initializer cannot throw
	 * SQLException, so a failed registration is rethrown unchecked.
	 */
	static
	{
		try
		{
			DriverManager.registerDriver(new KundbDriver());
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Can't register the kundb driver", e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
		{
			return null;
		}
		KundbConnection conn = new KundbConnection(url, info);
		if (conn.getUrl().getHostInfos().size() > 1)
		{
			return KundbFailoverConnectionProxy.createProxyInstance(conn);
		}
		return conn;
	}

	@Override
	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(KundbJDBCUrl.PREFIX);
	}

	/**
	 * The properties the URL and info give.
	 */
	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
	{
		// The URL is parsed again here, so a malformed URL throws SQLException from this call;
		// each merged property is reported with its current value.
		Properties properties = new KundbJDBCUrl(url, info).getProperties();
		DriverPropertyInfo[] result = new DriverPropertyInfo[properties.size()];
		int i = 0;
		for (String name : properties.stringPropertyNames())
		{
			result[i++] = new DriverPropertyInfo(name, properties.getProperty(name));
		}
		return result;
	}

	@Override
	public int getMajorVersion()
	{
		return 1;
	}

	@Override
	public int getMinorVersion()
	{
		return 0;
	}

	@Override
	public boolean jdbcCompliant()
	{
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
