package io.zennenex.kundb.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * A DataSource for a jdbc:kundb: URL; the connections come from KundbDriver.
 */
public class KundbDataSource implements DataSource
{
	private String url;
	private String user;
	private String password;
	private PrintWriter logWriter;
	private int loginTimeout;

	public KundbDataSource()
	{
	}

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getUser() { return user; }
	public void setUser(String user) { this.user = user; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }

	/** The connection properties: "user" and "password" when set. */
	protected Properties connectionProperties(String user, String password)
	{
		Properties props = new Properties();
		if (user != null)
		{
			props.setProperty("user", user);
		}
		if (password != null)
		{
			props.setProperty("password", password);
		}
		return props;
	}

	@Override
	public Connection getConnection() throws SQLException
	{
		return getConnection(user, password);
	}

	@Override
	public Connection getConnection(String user, String password) throws SQLException
	{
		Connection conn = new KundbDriver().connect(url, connectionProperties(user, password));
		if (conn == null)
		{
			throw new SQLException("Not a kundb URL: " + url);
		}
		return conn;
	}

	@Override
	public PrintWriter getLogWriter() throws SQLException { return logWriter; }
	@Override
	public void setLogWriter(PrintWriter out) throws SQLException { logWriter = out; }
	@Override
	public void setLoginTimeout(int seconds) throws SQLException { loginTimeout = seconds; }
	@Override
	public int getLoginTimeout() throws SQLException { return loginTimeout; }
	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		if (iface == null || !iface.isInstance(this))
		{
			throw new SQLException("Not a wrapper for " + iface);
		}
		return iface.cast(this);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return iface != null && iface.isInstance(this);
	}
}
