/*
 * Finds which public methods of the driver's JDBC classes throw SQLFeatureNotSupportedException by
 * calling each one reflectively on a prebuilt instance. The static initializer builds one instance
 * per class, all chained from a single connection, and registers them with zero values for
 * primitives in a shared DefaultValues table. addUnimplementedClassMethods takes the registered
 * instance, invokes every public method with zero or null arguments and keeps those whose thrown
 * cause is that exception. main runs it over JDBC_CLASSES and prints each class's list, so every
 * lookup depends on the static block having completed.
 */
package io.zennenex.kundb.util;

import io.zennenex.kundb.client.cursor.SimpleCursor;
import io.zennenex.kundb.jdbc.KundbCallableStatement;
import io.zennenex.kundb.jdbc.KundbCallableStatementWrapper;
import io.zennenex.kundb.jdbc.KundbConnection;
import io.zennenex.kundb.jdbc.KundbConnectionPoolDataSource;
import io.zennenex.kundb.jdbc.KundbConnectionWrapper;
import io.zennenex.kundb.jdbc.KundbDataSource;
import io.zennenex.kundb.jdbc.KundbDriver;
import io.zennenex.kundb.jdbc.KundbMariaDBDatabaseMetadata;
import io.zennenex.kundb.jdbc.KundbMySQLDatabaseMetadata;
import io.zennenex.kundb.jdbc.KundbParameterMetaData;
import io.zennenex.kundb.jdbc.KundbPooledConnection;
import io.zennenex.kundb.jdbc.KundbPreparedStatement;
import io.zennenex.kundb.jdbc.KundbPreparedStatementWrapper;
import io.zennenex.kundb.jdbc.KundbResultSet;
import io.zennenex.kundb.jdbc.KundbResultSetMetaData;
import io.zennenex.kundb.jdbc.KundbStatement;
import io.zennenex.kundb.jdbc.KundbStatementWrapper;
import io.obdaza.proto.Query;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Lists the public methods of the JDBC classes that throw SQLFeatureNotSupportedException.
 */
public class Unimplemented {
	/**
	 * Pairs a class with its collected methods; toString emits one "CanonicalName#signature" line
	 * per method and an empty string when the list is empty.
	 */
	static class UnimplementedClassMethods {
		Class<?> klass;
		List<Method> methods;

		UnimplementedClassMethods(Class<?> klass, List<Method> methods) {
			this.klass = klass;
			this.methods = methods;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			for (Method mm : methods) {
				sb.append(klass.getCanonicalName() + "#" + getSignature(mm));
				sb.append("\n");
			}
			return sb.toString();
		}
	}

	public static class DefaultValues {
		private Map<Class<?>, Object> defaultValues = new HashMap<>();

		/**
		 * When notReplace is true the value must be an instance of klass or a RuntimeException is
		 * thrown; primitives are registered with false because a boxed Integer is not assignable
		 * to int.class and would fail that check. A later put for the same class replaces the
		 * earlier value.
		 */
		public void put(Class<?> klass, Object obj, boolean notReplace) {
			if (notReplace && !klass.isAssignableFrom(obj.getClass()))
				throw new RuntimeException(String.format("klass not compatible '%s' vs '%s'", klass.getCanonicalName(), obj.getClass().getCanonicalName()));
			defaultValues.put(klass, obj);
		}

		public Object get(Class<?> klass) {
			return defaultValues.get(klass);
		}
	}

	/**
	 * Shared table filled by the static block; getDefaultValue reads it both for the receiver of
	 * each call and for primitive arguments.
	 */
	private static DefaultValues defaultValues = new DefaultValues();

	/**
	 * main scans and prints classes in this order.
	 */
	static final Class<?>[] JDBC_CLASSES = {
			KundbCallableStatement.class,
			KundbCallableStatementWrapper.class,
			KundbConnection.class,
			KundbConnectionPoolDataSource.class,
			KundbConnectionWrapper.class,
			KundbDataSource.class,
			KundbDriver.class,
			KundbMariaDBDatabaseMetadata.class,
			KundbMySQLDatabaseMetadata.class,
			KundbParameterMetaData.class,
			KundbPooledConnection.class,
			KundbPreparedStatement.class,
			KundbPreparedStatementWrapper.class,
			KundbResultSet.class,
			KundbResultSetMetaData.class,
			KundbStatement.class,
			KundbStatementWrapper.class,
	};

	public final static KundbConnection DEFAULT_CONN;
	public final static KundbStatement DEFAULT_STMT;
	public final static KundbStatementWrapper DEFAULT_STMT_WRAPPER;
	public final static KundbPreparedStatement DEFAULT_PSTMT;
	public final static KundbPreparedStatementWrapper DEFAULT_PSTMT_WRAPPER;
	public final static KundbCallableStatement DEFAULT_CSTMT;
	public final static KundbCallableStatementWrapper DEFAULT_CSTMT_WRAPPER;
	public final static KundbPooledConnection DEFAULT_POOLED_CONN;
	public final static KundbConnectionWrapper DEFAULT_CONN_WRAPPER;
	public final static KundbDataSource DEFAULT_DATASOURCE = new KundbDataSource();
	public final static KundbConnectionPoolDataSource DEFAULT_CONN_POOL_DATASOURCE = new KundbConnectionPoolDataSource();
	public final static KundbMySQLDatabaseMetadata DEFAULT_MYSQL_DATABASE_METADATA;
	public final static KundbMariaDBDatabaseMetadata DEFAULT_MARIADB_DATABASE_METADATA;
	public final static KundbDriver DEFAULT_DRIVER = new KundbDriver();
	public final static KundbParameterMetaData DEFAULT_PARAMETER_META_DATA = new KundbParameterMetaData(3);
	public final static KundbResultSet DEFAULT_RESULT_SET;
	public final static KundbResultSetMetaData DEFAULT_RESULT_SET_METADATA;

	static {
		// Every instance below derives from DEFAULT_CONN, so the order matters: the pooled
		// connection must exist before the connection wrapper, and both before the three statement
		// wrappers. A SQLException aborts class initialization through the RuntimeException, which
		// also lets the compiler accept the final fields as definitely assigned.
		try {
			DEFAULT_CONN = new KundbConnection("jdbc:kundb://localhost:15991/jzpt", new Properties());
			DEFAULT_STMT = (KundbStatement) DEFAULT_CONN.createStatement();
			DEFAULT_PSTMT = (KundbPreparedStatement) DEFAULT_CONN.prepareStatement("select 1");
			DEFAULT_CSTMT = (KundbCallableStatement) DEFAULT_CONN.prepareCall("select 1");
			DEFAULT_POOLED_CONN = KundbPooledConnection.getInstance(DEFAULT_CONN);
			DEFAULT_CONN_WRAPPER = KundbConnectionWrapper.getInstance(DEFAULT_CONN, DEFAULT_POOLED_CONN);
			DEFAULT_STMT_WRAPPER = new KundbStatementWrapper(DEFAULT_CONN_WRAPPER, DEFAULT_POOLED_CONN, DEFAULT_STMT);
			DEFAULT_PSTMT_WRAPPER = new KundbPreparedStatementWrapper(DEFAULT_CONN_WRAPPER, DEFAULT_POOLED_CONN, DEFAULT_PSTMT);
			DEFAULT_CSTMT_WRAPPER = new KundbCallableStatementWrapper(DEFAULT_CONN_WRAPPER, DEFAULT_POOLED_CONN, DEFAULT_CSTMT);
			DEFAULT_MYSQL_DATABASE_METADATA = new KundbMySQLDatabaseMetadata(DEFAULT_CONN);
			DEFAULT_MARIADB_DATABASE_METADATA = new KundbMariaDBDatabaseMetadata(DEFAULT_CONN);
			// The result set wraps an empty QueryResult, and its metadata instance is taken from
			// it rather than constructed directly.
			DEFAULT_RESULT_SET = new KundbResultSet(new SimpleCursor(Query.QueryResult.newBuilder().build()), DEFAULT_STMT);
			DEFAULT_RESULT_SET_METADATA = (KundbResultSetMetaData) DEFAULT_RESULT_SET.getMetaData();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

		// Method.invoke cannot pass null to a primitive parameter, so each primitive type a
		// scanned method takes needs a zero entry here; char has none, so a method with a char
		// parameter would make getDefaultValue throw.
		defaultValues.put(int.class, 0, false);
		defaultValues.put(long.class, 0L, false);
		defaultValues.put(byte.class, (byte) 0, false);
		defaultValues.put(short.class, (short) 0, false);
		defaultValues.put(float.class, 0.0f, false);
		defaultValues.put(double.class, 0.0, false);
		defaultValues.put(boolean.class, false, false);
		defaultValues.put(KundbConnection.class, DEFAULT_CONN, true);
		defaultValues.put(KundbStatement.class, DEFAULT_STMT, true);
		defaultValues.put(KundbStatementWrapper.class, DEFAULT_STMT_WRAPPER, true);
		defaultValues.put(KundbPreparedStatement.class, DEFAULT_PSTMT, true);
		defaultValues.put(KundbPreparedStatementWrapper.class, DEFAULT_PSTMT_WRAPPER, true);
		defaultValues.put(KundbCallableStatement.class, DEFAULT_CSTMT, true);
		defaultValues.put(KundbCallableStatementWrapper.class, DEFAULT_CSTMT_WRAPPER, true);
		defaultValues.put(KundbConnectionWrapper.class, DEFAULT_CONN_WRAPPER, true);
		defaultValues.put(KundbPooledConnection.class, DEFAULT_POOLED_CONN, true);
		defaultValues.put(KundbDataSource.class, DEFAULT_DATASOURCE, true);
		defaultValues.put(KundbConnectionPoolDataSource.class, DEFAULT_CONN_POOL_DATASOURCE, true);
		defaultValues.put(KundbMariaDBDatabaseMetadata.class, DEFAULT_MARIADB_DATABASE_METADATA, true);
		defaultValues.put(KundbMySQLDatabaseMetadata.class, DEFAULT_MYSQL_DATABASE_METADATA, true);
		defaultValues.put(KundbDriver.class, DEFAULT_DRIVER, true);
		defaultValues.put(KundbParameterMetaData.class, DEFAULT_PARAMETER_META_DATA, true);
		defaultValues.put(KundbResultSet.class, DEFAULT_RESULT_SET, true);
		defaultValues.put(KundbResultSetMetaData.class, DEFAULT_RESULT_SET_METADATA, true);
	}

	/**
	 * Primitives always require a table entry; reference types are looked up only when notNull is
	 * asked, as for the receiver, and otherwise yield null. For example int.class gives 0,
	 * String.class with false gives null, and KundbStatement.class with true gives DEFAULT_STMT.
	 */
	private static Object getDefaultValue(Class<?> klass, boolean notNull) {
		if (klass.isPrimitive()) {
			Object res = defaultValues.get(klass);
			if (res == null)
				throw new RuntimeException(String.format("class \"%s\" doesn't have notnull default value", klass.getName()));
			return res;
		} else if (notNull) {
			Object res = defaultValues.get(klass);
			if (res == null)
				throw new RuntimeException(String.format("class \"%s\" doesn't have notnull default value", klass.getName()));
			return res;
		}
		return null;
	}

	/**
	 * One argument per parameter type with notNull false, so object arguments are null; a (String,
	 * int) method receives {null, 0}.
	 */
	private static Object[] getParameterDefaultValues(Class<?>[] klasses) {
		Object[] parameterValues = new Object[klasses.length];
		for (int i = 0; i < klasses.length; ++i) {
			parameterValues[i] = getDefaultValue(klasses[i], false);
		}
		return parameterValues;
	}

	/**
	 * Appends each simple type name followed by ", " and then deletes the last two characters only
	 * when there is at least one parameter, so setInt(int, int) and close() both come out without
	 * a trailing separator.
	 */
	public static String getSignature(Method mm) {
		StringBuilder sb = new StringBuilder();
		sb.append(mm.getName());
		sb.append("(");
		for (Class<?> param : mm.getParameterTypes()) {
			sb.append(param.getSimpleName());
			sb.append(", ");
		}
		if (mm.getGenericParameterTypes().length > 0)
			sb.delete(sb.length() - 2, sb.length());
		sb.append(")");
		return sb.toString();
	}

	private List<UnimplementedClassMethods> klasses = new ArrayList<>();

	/**
	 * getMethods includes inherited public methods, so those are invoked too. Only an
	 * InvocationTargetException whose cause is SQLFeatureNotSupportedException marks a method; any
	 * other exception thrown by the method itself is ignored, while a failure of the reflective
	 * call itself, such as an argument mismatch, prints the signature and arguments and aborts the
	 * scan.
	 */
	public void addUnimplementedClassMethods(Class<?> klass) throws IllegalAccessException, InstantiationException {
		Object obj = getDefaultValue(klass, true);
		List<Method> unimplemented_methods = new ArrayList<Method>();
		for (Method mm : klass.getMethods()) {
			Object[] parameterValues = getParameterDefaultValues(mm.getParameterTypes());
			try {
				mm.invoke(obj, parameterValues);
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof SQLFeatureNotSupportedException) {
					unimplemented_methods.add(mm);
				}
			} catch (Throwable t) {
				System.out.println(getSignature(mm));
				for (Object parameterValue : parameterValues) {
					System.out.print(parameterValue);
					System.out.print(", ");
				}
				System.out.println();
				throw new RuntimeException(t);
			}
		}
		// A class with no unsupported methods is still recorded, with an empty list.
		klasses.add(new UnimplementedClassMethods(klass, unimplemented_methods));
	}

	/**
	 * The first class whose scan throws stops the run before any list is printed, since printing
	 * starts only after all classes are scanned.
	 */
	public static void main(String[] args) {
		Unimplemented unimpl = new Unimplemented();
		try {
			for (Class<?> klass : JDBC_CLASSES) {
				unimpl.addUnimplementedClassMethods(klass);
			}
			for (UnimplementedClassMethods klass : unimpl.klasses) {
				System.out.println(String.format("Unsupported methods in class '%s':", klass.klass.getCanonicalName()));
				System.out.print(klass.toString());
				System.out.print("\n\n");
			}
		} catch (IllegalAccessException | InstantiationException e) {
			throw new RuntimeException(e);
		}
	}
}
