/*
 * Answers parameter metadata from nothing but a parameter count that the caller supplies.
 * getParameterCount returns that count, and getParameterMode reports IN for each index from 1 to
 * the count. The type, precision, scale, nullability and signedness queries throw
 * SQLFeatureNotSupportedException.
 */
package io.zennenex.kundb.jdbc;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * Parameter metadata of a prepared statement: only the count and the mode (IN) are known.
 */
public class KundbParameterMetaData implements ParameterMetaData
{
	private final int parameterCount;

	public KundbParameterMetaData(int parameterCount)
	{
		this.parameterCount = parameterCount;
	}

	public int getParameterCount() { return parameterCount; }

	public int getParameterMode(int param) throws SQLException
	{
		// Indexes are 1-based. With a count of 3, the indexes 1, 2 and 3 are accepted and 0 and 4
		// throw; a count of 0 rejects every index.
		if (param < 1 || param > parameterCount)
		{
			throw new SQLException("parameter index out of range: " + param);
		}
		return parameterModeIn;
	}

	public int isNullable(int param) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isSigned(int param) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getPrecision(int param) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getScale(int param) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getParameterType(int param) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getParameterTypeName(int param) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getParameterClassName(int param) throws SQLException { throw new SQLFeatureNotSupportedException(); }

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// Only this object, seen through one of its own types, can be unwrapped; no other object
		// sits underneath it.
		if (iface.isInstance(this))
		{
			return iface.cast(this);
		}
		throw new SQLException("not a wrapper for " + iface.getName());
	}

	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}
