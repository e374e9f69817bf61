package io.zennenex.kundb.util;

import io.zennenex.kundb.client.Context;

import java.sql.SQLException;
import java.sql.SQLNonTransientConnectionException;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Helpers shared by the JDBC classes and the failover proxy.
 */
public class CommonUtils {
	private CommonUtils()
	{
	}

	public static Context createContext(String username, String password, long timeout)
	{
		return new Context(username, password, timeout);
	}

	/**
	 * Whether the class is, or implements, an interface of java.sql or javax.sql.
	 */
	public static boolean isJdbcInterface(Class<?> clazz)
	{
		if (clazz.isInterface() && (clazz.getName().startsWith("java.sql.") || clazz.getName().startsWith("javax.sql.")))
		{
			return true;
		}
		for (Class<?> intf : getImplementedInterfaces(clazz))
		{
			if (intf != clazz && isJdbcInterface(intf))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * All interfaces that the class and its superclasses declare, each once.
	 */
	public static Class<?>[] getImplementedInterfaces(Class<?> clazz)
	{
		Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
		for (Class<?> c = clazz; c != null; c = c.getSuperclass())
		{
			for (Class<?> intf : c.getInterfaces())
			{
				interfaces.add(intf);
			}
		}
		return interfaces.toArray(new Class<?>[0]);
	}

	/**
	 * Whether the exception, or one behind it, says that the VTGate could not be reached.
	 */
	public static boolean isCausedByConnectionException(SQLException e)
	{
		for (Throwable t = e; t != null; t = t.getCause())
		{
			if (t instanceof SQLNonTransientConnectionException
					|| (t instanceof SQLException && ((SQLException) t).getSQLState() != null && ((SQLException) t).getSQLState().startsWith("08")))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether running the statement twice does no harm: reads, but not a locking read.
	 */
	public static boolean isRetriableStatement(String sql)
	{
		String s = sql.trim().toLowerCase(Locale.ROOT);
		if (s.startsWith("select"))
		{
			return !s.contains(" for update") && !s.contains(" lock in share mode");
		}
		return s.startsWith("show") || s.startsWith("describe") || s.startsWith("desc ") || s.startsWith("explain");
	}
}
