package io.zennenex.kundb.jdbc;

import io.zennenex.kundb.util.CommonUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class implements a dynamic proxy for java.sql.Connection interface. It is responsible
 * for invoking all methods of java.sql.Connection interface on a KundbConnection instance. Any
 * method failure due to connection errors invalidates the underlying connection. Retriable
 * statements may be executed again after such a failure if the connection allows it.
 * JDBC interface objects returned by the connection are proxied as well.
 */

public class KundbFailoverConnectionProxy implements
        InvocationHandler {

    private static final String METHOD_EQUALS = "equals";

    private static final String METHOD_HASH_CODE = "hashCode";

    // Always keep the last exception dealt with, it is used to decide whether it was already handled.
    private Throwable lastExceptionDealtWith = null;

    private KundbConnection conn;

    /**
     * Only Connection is implemented, so the cast in createProxyInstance holds.
     * KundbConnection-specific methods cannot be reached through the proxy.
     */
    private static Class<?>[] INTERFACES_TO_PROXY = {Connection.class};

    private boolean connInvalidated = false;

    public static Connection createProxyInstance(KundbConnection conn)
            throws SQLException {
        KundbFailoverConnectionProxy connProxy = new KundbFailoverConnectionProxy(conn);

        Connection proxyConn = (Connection) Proxy.newProxyInstance(
                Connection.class.getClassLoader(), INTERFACES_TO_PROXY, connProxy);

        // conn keeps its proxy. invoke saves it and restores it around every call.
        conn.setProxy(proxyConn);

        return proxyConn;
    }

    private KundbFailoverConnectionProxy(KundbConnection conn) throws SQLException {
        this.conn = conn;
    }

    /**
     * If toProxy is not null and the returnType is JdbcInterface, return a new proxy
     * of that JdbcInterface instance, otherwise, return toProxy.
     *
     * @param returnType the possible java interface that toProxy should be proxied with
     * @param toProxy    the actual object to proxy
     * @return A proxied object if toProxy is not null and returnType is JdbcInterface,
     * otherwise return toProxy.
     */
    private Object proxyIfReturnTypeIsJdbcInterface(Class<?> returnType, Object toProxy) {
        if (toProxy != null &&
                CommonUtils.isJdbcInterface(returnType)) {

            boolean isPreparedInterface = false;

            // getInterfaces() lists only interfaces declared directly by the concrete class. A
            // KundbPreparedInterface inherited from a superclass is not detected, and the plain
            // handler is used instead.
            for (Class<?> intf : toProxy.getClass().getInterfaces()) {
                if (intf.getName().equals("io.zennenex.kundb.jdbc.KundbPreparedInterface")) {
                    isPreparedInterface = true;
                }
            }
            Class<?> toProxyClass = toProxy.getClass();

            if (isPreparedInterface) {
                return Proxy.newProxyInstance(toProxyClass.getClassLoader(),
                                              CommonUtils.getImplementedInterfaces(toProxyClass),
                                              getNewJDBCPreparedInterfaceProxy(toProxy));

            } else {
                return Proxy.newProxyInstance(toProxyClass.getClassLoader(),
                                              CommonUtils.getImplementedInterfaces(toProxyClass),
                                              getNewJdbcInterfaceProxy(toProxy));
            }

        } else {
            return toProxy;
        }
    }

    /**
     * Dealing with InvocationTargetException:
     * 1. Unwrap to the target exception. Check if it is the same as the one we have dealt with,
     * which can happen
     * when retry kicks in, we don't want to deal with the same exception again.
     * 2. Check if that exception should trigger a connection switch.
     * 3. If so and allowed, invalidate the current connection. After that, re-throw the
     * exception to up layer.
     *
     * @param e                          the exception caught
     * @param invalidateConnectionIfNeeded whether we can invalidate the connection if needed
     * @throws Throwable
     */
    private void dealWithInvocationException(
            InvocationTargetException e, boolean invalidateConnectionIfNeeded)
            throws Throwable {

        Throwable t = e.getTargetException();

        // Cleared on every call so that the flag reflects only this exception. Retry callers read
        // it right after this method throws to learn whether this failure invalidated the
        // connection.
        connInvalidated = false;

        if (t != null) {
            // Check if we already dealt with this exception. If so, don't do it again and really
            // throw the caught exception.
            if (lastExceptionDealtWith != t && shouldExceptionTriggerConnectionSwitch(t)) {
                // Skipped when t is the exception already handled, so the same failure seen again
                // after a retry does not invalidate the connection a second time.
                // Non-SQLExceptions and non-connection errors never invalidate it.
                if (invalidateConnectionIfNeeded) {
                    invalidateCurrentConnection();
                }
                // Recorded only for exceptions that qualify for a switch, whether or not
                // invalidation was allowed.
                lastExceptionDealtWith = t;
            }
            // This method never returns normally. It always throws the target or, failing that,
            // the wrapper, so callers' catch blocks always run.
            throw t;
        } else {
            // No target exception, rethrow the wrapper itself.
            throw e;
        }
    }

    /**
     * Check if an exception should trigger a connection switch.
     *
     * @param t the caught exception
     * @return true if the exception is a SQLException caused by a connection exception,
     * false otherwise
     */
    private boolean shouldExceptionTriggerConnectionSwitch(Throwable t) {
        if (!(t instanceof SQLException)) {
            return false;
        }

        return CommonUtils.isCausedByConnectionException((SQLException) t);
    }

    /**
     * Invalidates the underlying KundbConnection and records that it was invalidated.
     */
    private void invalidateCurrentConnection() throws SQLException {
        conn.invalidate();
        connInvalidated = true;
    }

    @Override
    /**
     * Main body of this InvocationHandler
     *
     * In this method, we call the real methods on "conn", which will possibly invalidate the
     * connection if anything goes wrong. If so, we just re-throw the exception unchanged (except
     * that InvocationTargetException is stripped to its cause).
     *
     */
    public synchronized Object invoke(Object proxy, Method method,
                                      Object[] args) throws Throwable {
        String methodName = method.getName();

        // equals and hashCode are answered by this handler and never forwarded to conn.
        if (METHOD_EQUALS.equals(methodName)) {
            return args[0].equals(this);
        }

        if (METHOD_HASH_CODE.equals(methodName)) {
            return hashCode();
        }

        Object result = null;

        // Lock order is handler first, then conn. Statement handlers lock this outer handler, so
        // all calls through one connection and its statements are serialized.
        synchronized (conn) {
            Connection proxyConn = conn.getProxy();
            // Clear the proxy on the underlying KundbConnection while a plain createStatement()
            // call runs; it is restored afterwards.
            if (methodName.equals("createStatement") &&
                    (args == null || args.length == 0)) {
                // Only the no-argument createStatement() runs with the proxy cleared on conn. The
                // finally block restores it, even when the call throws.
                conn.setProxy(null);
            }

            try {
                result = method.invoke(conn, args);

                // Statements and other JDBC objects are wrapped so their own failures also pass
                // through the failover handling.
                result = proxyIfReturnTypeIsJdbcInterface(method.getReturnType(), result);

            } catch (InvocationTargetException e) {
                dealWithInvocationException(e, true);

            } finally {
                conn.setProxy(proxyConn);
            }
        }

        return result;
    }

    /**
     * Creates an invocation handler for a JDBC interface object.
     *
     * @param toProxy the actual object to be proxied by the dynamic proxy.
     * @return the invocation handler for that object.
     */
    private FailoverJDBCInterfaceProxy getNewJdbcInterfaceProxy(Object toProxy) {
        return new FailoverJDBCInterfaceProxy(toProxy);
    }

    /**
     * A new Invocation handler for proxying any intermediate JdbcInterface returned by KundbConnection
     * methods.
     */
    class FailoverJDBCInterfaceProxy implements InvocationHandler {
        private Object invokeOn = null;

        FailoverJDBCInterfaceProxy(Object toInvokeOn) {
            this.invokeOn = toInvokeOn;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String methodName = method.getName();

            boolean isRetriable = false;

            // If the statement is retriable, we are allowed to retry transparently.
            if ((methodName.equals("executeQuery") || methodName.equals("execute")) &&
                    args != null && args.length > 0 && args[0] instanceof String) {

                String sqlExecuted = (String) args[0];
                isRetriable = CommonUtils.isRetriableStatement(sqlExecuted);
            }

            if (args != null && args.length > 0 && METHOD_EQUALS.equals(method.getName())) {
                return args[0].equals(this);
            }

            if (METHOD_HASH_CODE.equals(methodName)) {
                return hashCode();
            }

            Object result = null;

            synchronized (KundbFailoverConnectionProxy.this) {
                try {
                    result = method.invoke(invokeOn, args);
                    result = proxyIfReturnTypeIsJdbcInterface(method.getReturnType(), result);

                } catch (InvocationTargetException e) {
                    try {
                        dealWithInvocationException(e, true);
                    } catch (Throwable t) {
                        // Distinguish a retriable statement
                        if (isRetriable && conn.retryExecuteAfterFailover() &&
                                connInvalidated) {
                            try {
                                // Runs again on the same underlying object. A second failure is
                                // rethrown without another invalidation.
                                result = method.invoke(invokeOn, args);
                                result = proxyIfReturnTypeIsJdbcInterface(method.getReturnType(), result);
                            } catch (InvocationTargetException e2) {
                                dealWithInvocationException(e2, false);
                            }
                        } else {
                            // Abandon this failover attempt no matter what.
                            if (connInvalidated) {
                                // Adds a suffix to the message, e.g. "timeout" becomes "timeout.
                                // Failover triggered.". A null message gives ". Failover
                                // triggered.".
                                throw new SQLException((t.getMessage() == null ? "" : t.getMessage()) + ". Failover triggered.", t);
                            } else {
                                // rethrow the exception unchanged since the Connection is still
                                // valid.
                                throw t;
                            }
                        }
                    } finally {
                        // Reset so the flag cannot carry over into the next call's retry decision.
                        connInvalidated = false;
                    }
                }
            }
            return result;
        }
    }

    /**
     * Creates an invocation handler for a prepared statement object.
     *
     * @param toProxy the actual KundbPreparedInterface instance to be proxied by the
     *                dynamic proxy.
     * @return the invocation handler for that object.
     */
    private FailoverJDBCPreparedInterfaceProxy getNewJDBCPreparedInterfaceProxy(Object toProxy) {
        return new FailoverJDBCPreparedInterfaceProxy(toProxy);
    }

    /**
     * A new Invocation handler for proxying Prepared Statement returned by KundbConnection
     * methods.
     */
    class FailoverJDBCPreparedInterfaceProxy implements InvocationHandler {
        private KundbPreparedInterface invokeOn = null;

        FailoverJDBCPreparedInterfaceProxy(Object toInvokeOn) {
            this.invokeOn = (KundbPreparedInterface) toInvokeOn;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String methodName = method.getName();

            boolean isRetriable = false;

            // If the statement is retriable, we can retry a failed execution.
            if (methodName.equals("executeQuery") || methodName.equals("execute")) {

                // A prepared statement's retriability comes from its stored SQL, not from the
                // call's arguments.
                String sql = invokeOn.getSql();
                if (sql != null) {
                    isRetriable = CommonUtils.isRetriableStatement(sql);
                }
            }

            if (METHOD_EQUALS.equals(method.getName())) {
                return args[0].equals(this);
            }

            if (METHOD_HASH_CODE.equals(methodName)) {
                return hashCode();
            }


            // Create a copy of original bind vars and batch bind vars for reuse if exception
            // occurs.
            Map<String, Object> bindVars = new HashMap<String, Object>();
            // Shallow snapshot taken before the first attempt. Values and the batch maps
            // themselves are shared, not copied.
            List<Map<String, ?>> batchVars = new ArrayList<Map<String, ?>>();

            for (Map.Entry<String, Object> e : invokeOn.getBindVars().entrySet()) {
                bindVars.put(e.getKey(), e.getValue());
            }

            for (Map<String, ?> m : invokeOn.getBatchBindVars()) {
                batchVars.add(m);
            }


            Object result = null;

            synchronized (KundbFailoverConnectionProxy.this) {
                try {
                    result = method.invoke(invokeOn, args);
                    result = proxyIfReturnTypeIsJdbcInterface(method.getReturnType(), result);

                } catch (InvocationTargetException e) {
                    try {
                        dealWithInvocationException(e, true);
                    } catch (Throwable t) {
                        // Distinguish a retriable statement
                        if (isRetriable && conn.retryExecuteAfterFailover() &&
                                connInvalidated) {
                            try {
                                // Reset all bindVars and batchVars
                                if (bindVars.size() > 0) {
                                    // Merged into whatever bindings remain. Keys absent from the
                                    // snapshot are kept, and an empty snapshot changes nothing.
                                    invokeOn.getBindVars().putAll(bindVars);
                                }

                                if (batchVars.size() > 0) {
                                    // Appended to the current batch list rather than replacing it.
                                    invokeOn.getBatchBindVars().addAll(batchVars);
                                }
                                result = method.invoke(invokeOn, args);
                                result = proxyIfReturnTypeIsJdbcInterface(method.getReturnType(), result);

                            } catch (InvocationTargetException e2) {
                                dealWithInvocationException(e2, false);
                            }
                        } else {
                            // Abandon this failover attempt no matter what.
                            if (connInvalidated) {
                                throw new SQLException((t.getMessage() == null ? "" : t.getMessage()) + ". Failover triggered.", t);
                            } else {
                                // rethrow the exception unchanged since the Connection is still
                                // valid.
                                throw t;
                            }
                        }
                    } finally {
                        connInvalidated = false;
                    }
                }
            }

            return result;

        }

    }

}
