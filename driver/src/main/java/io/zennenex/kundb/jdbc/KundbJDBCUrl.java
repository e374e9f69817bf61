package io.zennenex.kundb.jdbc;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * A parsed URL of the form jdbc:kundb://host:port[,host:port...]/keyspace[?name=value&...]. The
 * properties of the URL are added to those given with it.
 */
public class KundbJDBCUrl
{
	public static final String PREFIX = "jdbc:kundb://";
	public static final int DEFAULT_PORT = 15991;

	private final String url;
	private final List<HostInfo> hostInfos = new ArrayList<HostInfo>();
	private final String keyspace;
	private final Properties properties = new Properties();

	public KundbJDBCUrl(String url, Properties info) throws SQLException
	{
		if (url == null || !url.startsWith(PREFIX))
		{
			throw new SQLException("Invalid URL, it must start with " + PREFIX + ": " + url);
		}
		this.url = url;
		if (info != null)
		{
			properties.putAll(info);
		}
		String rest = url.substring(PREFIX.length());
		int query = rest.indexOf('?');
		if (query >= 0)
		{
			for (String pair : rest.substring(query + 1).split("&"))
			{
				int eq = pair.indexOf('=');
				// eq > 0 drops pairs without '=' and pairs with an empty name such as "=v"; "k="
				// sets k to the empty string.
				if (eq > 0)
				{
					properties.setProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
				}
			}
			rest = rest.substring(0, query);
		}
		int slash = rest.indexOf('/');
		// Without a slash, or with nothing after it, the keyspace is null: "h" and "h/" both give
		// null, while "h/ks" gives "ks".
		keyspace = slash >= 0 && slash < rest.length() - 1 ? rest.substring(slash + 1) : null;
		for (String host : (slash >= 0 ? rest.substring(0, slash) : rest).split(","))
		{
			// Empty entries from doubled or trailing commas are skipped, such as the middle one in
			// "a,,b".
			if (host.trim().isEmpty())
			{
				continue;
			}
			// The last colon splits host from port: "db1:2000" gives port 2000, "db1" gets
			// DEFAULT_PORT 15991, and "db1:" throws because an empty port does not parse.
			int colon = host.lastIndexOf(':');
			try
			{
				hostInfos.add(colon < 0 ? new HostInfo(host.trim(), DEFAULT_PORT)
						: new HostInfo(host.substring(0, colon).trim(), Integer.parseInt(host.substring(colon + 1).trim())));
			}
			catch (NumberFormatException e)
			{
				throw new SQLException("Invalid port in URL: " + host, e);
			}
		}
		if (hostInfos.isEmpty())
		{
			throw new SQLException("No host in URL: " + url);
		}
	}

	private static String decode(String s) throws SQLException
	{
		try
		{
			// '+' becomes a space and %XX escapes are read as UTF-8; a malformed escape throws
			// IllegalArgumentException, which is turned into an SQLException here.
			return URLDecoder.decode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException | IllegalArgumentException e)
		{
			throw new SQLException("Invalid URL parameter: " + s, e);
		}
	}

	public List<HostInfo> getHostInfos()
	{
		return Collections.unmodifiableList(hostInfos);
	}

	/**
	 * The keyspace named by the path, or null.
	 */
	public String getKeyspace()
	{
		return keyspace;
	}

	public Properties getProperties()
	{
		return properties;
	}

	@Override
	public String toString()
	{
		return url;
	}

	public static class HostInfo
	{
		private final String hostname;
		private final int port;

		public HostInfo(String hostname, int port)
		{
			this.hostname = hostname;
			this.port = port;
		}

		public String getHostname()
		{
			return hostname;
		}

		public int getPort()
		{
			return port;
		}

		/**
		 * The gRPC target, "host:port".
		 */
		@Override
		public String toString()
		{
			return hostname + ":" + port;
		}
	}
}
