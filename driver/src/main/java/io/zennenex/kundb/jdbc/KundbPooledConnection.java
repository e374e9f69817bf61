package io.zennenex.kundb.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEvent;
import javax.sql.StatementEventListener;

public class KundbPooledConnection implements PooledConnection
{
	/** Eventlisteners */
	Hashtable<ConnectionEventListener, ConnectionEventListener>	connectionEventListeners;
	Hashtable<StatementEventListener, StatementEventListener>		statementEventListeners;

	/** The latest logical connection assigned to this PooledConnection */
	KundbConnectionWrapper													logicalConn;
	KundbConnection														physicalConn;

	/** Event types */
	public static final int													CONNECTION_ERROR_EVENT			= 1;
	public static final int													CONNECTION_CLOSED_EVENT			= 2;
	public static final int													STATEMENT_ERROR_EVENT			= 3;
	public static final int													STATEMENT_CLOSED_EVENT			= 4;

	/**
	 * Package-private; callers outside the package obtain instances through getInstance.
	 */
	KundbPooledConnection(KundbConnection conn)
	{
		logicalConn = null;
		connectionEventListeners = new Hashtable<ConnectionEventListener, ConnectionEventListener>(10);
		statementEventListeners = new Hashtable<StatementEventListener, StatementEventListener>(10);
		physicalConn = conn;
	}

	public static KundbPooledConnection getInstance(KundbConnection connection)
	{
		return new KundbPooledConnection(connection);
	}

	/**
	 * Returns a new logical connection for the physical connection, resetting the
	 * server state first.
	 * <P>
	 * 
	 * @see javax.sql.PooledConnection#getConnection
	 * 
	 * @exception SQLException
	 *                Thrown by the driver.
	 */
	@Override
	public synchronized Connection getConnection() throws SQLException
	{
		return getConnection(true);
	}

	public synchronized Connection getConnection(boolean resetServerState) throws SQLException
	{
		if (physicalConn == null)
		{
			SQLException sqlException = new SQLException("Physical Connection doesn't exist");
			// Listeners hear about the failure before the caller sees it.
			callConnectionEventListeners(CONNECTION_ERROR_EVENT, sqlException);
			throw sqlException;
		}

		try
		{
			// close the last logical connection
			if (logicalConn != null)
			{
				// Only one logical connection is live at a time. Handing out a new one closes the
				// previous one first.
				logicalConn.close(false);
			}

			// reset server state before a pooled connection is reused again.
			if (resetServerState)
			{
				// On by default through getConnection(), so a reused physical connection starts
				// from reset server state.
				physicalConn.resetServerState();
			}

			logicalConn = KundbConnectionWrapper.getInstance(physicalConn, this);

		}
		catch (SQLException sqlException)
		{
			// fire the connection error
			callConnectionEventListeners(CONNECTION_ERROR_EVENT, sqlException);
			// Any SQLException from closing, resetting or wrapping is reported to error listeners
			// and then rethrown.
			throw sqlException;
		}

		return logicalConn;
	}

	/**
	 * Closes the physical connection to the database and drops all
	 * registered event listeners.
	 * <P>
	 * 

	 * @see javax.sql.PooledConnection#close
	 * 
	 * @exception SQLException
	 *                Thrown by the driver.
	 */
	@Override
	public synchronized void close() throws SQLException
	{
		// If the physical connect is null
		// just ignore the call

		if (physicalConn != null)
		{
			physicalConn.close();
			// A null physical connection marks this pooled connection as closed. Repeated close()
			// calls do nothing, and later getConnection() calls throw.
			physicalConn = null;
		}

		// The listeners are dropped once the
		// pooled connection was closed
		if (connectionEventListeners != null)
		{
			connectionEventListeners.clear();
			// After close, registering or removing a listener is a no-op and no event is
			// delivered.
			connectionEventListeners = null;
		}

		if (statementEventListeners != null)
		{
			statementEventListeners.clear();
			statementEventListeners = null;
		}

	}

	/**
	 * Notifies all of the event listeners that the connection has been closed
	 * or an error occurred, by calling its connectionClosed() or
	 * connectionErrorOccurred() method with the passed argument.
	 * <P>
	 * 
	 * 
	 * @param [in]
	 *            event Indicates a close or an error
	 */
	protected synchronized void callConnectionEventListeners(int event, SQLException exception)
	{
		if (connectionEventListeners != null)
		{
			Iterator<Map.Entry<ConnectionEventListener, ConnectionEventListener>> iter = connectionEventListeners.entrySet().iterator();

			// One event object is shared by all listeners of this notification.
			ConnectionEvent e = new ConnectionEvent(this, exception);

			while (iter.hasNext())
			{ // Enum all listeners
				ConnectionEventListener i = iter.next().getValue();

				// Event codes other than closed or error are ignored here, including the statement
				// codes.
				if (event == CONNECTION_CLOSED_EVENT)
				{
					i.connectionClosed(e); // Notify Close Event
				}
				else if (event == CONNECTION_ERROR_EVENT)
				{
					i.connectionErrorOccurred(e); // Notify Error Event
				}
			}
		}
	}

	/**
	 * Registers an event listener for connection close and error events. <BR>
	 * 
	 * @param [in]
	 *            listener A connection event listener
	 * 
	 * 
	 * @see javax.sql.PooledConnection#addConnectionEventListener
	 */
	@Override
	public void addConnectionEventListener(ConnectionEventListener listener)
	{
		if (listener != null && connectionEventListeners != null)
		{
			connectionEventListeners.put(listener, listener);
		}
	}

	/**
	 * Removes an event listener for connection close and error events. <BR>
	 * 
	 * @param [in]
	 *            listener A connection event listener
	 * 
	 * 
	 * @see javax.sql.PooledConnection#removeConnectionEventListener
	 */
	@Override
	public void removeConnectionEventListener(ConnectionEventListener listener)
	{
		if (listener != null && connectionEventListeners != null)
		{
			connectionEventListeners.remove(listener);
		}
	}

	/**
	 * Notifies all of the event listeners that the PreparedStatement has been
	 * closed or a SQL Exception occurred, by calling its statementClosed() or
	 * statementErrorOccurred() method with the passed argument.
	 * <P>
	 * 
	 * 
	 * @param [in]
	 *            event Indicates a close or an error
	 * @param [in]
	 *            stmt Reference to the statement that causes the event
	 */
	protected synchronized void callStatementEventListeners(int event, KundbPreparedStatementWrapper stmt, SQLException exception)
	{
		if (statementEventListeners != null)
		{
			Iterator<Map.Entry<StatementEventListener, StatementEventListener>> iter = statementEventListeners.entrySet().iterator();

			StatementEvent e = new StatementEvent(this, stmt, exception);

			while (iter.hasNext())
			{ // Enum all listeners

				StatementEventListener i = iter.next().getValue();
				// Only the statement close and error codes notify. Other codes are ignored.
				if (event == STATEMENT_CLOSED_EVENT)
				{
					i.statementClosed(e); // Notify Close Event
				}
				else if (event == STATEMENT_ERROR_EVENT)
				{
					i.statementErrorOccurred(e); // Notify Error Event
				}
			}
		}
	}

	/**
	 * Registers an event listener for PreparedStatement close and error events.
	 * <BR>
	 * 
	 * @param [in]
	 *            listener A PreparedStatement event listener
	 * 
	 * 
	 * @see javax.sql.PooledConnection#addStatementEventListener
	 */
	@Override
	public void addStatementEventListener(StatementEventListener listener)
	{

		if (listener != null && statementEventListeners != null)
		{
			statementEventListeners.put(listener, listener);
		}
	}

	/**
	 * Removes an event listener for PreparedStatement close and error events.
	 * <BR>
	 * 
	 * @param [in]
	 *            listener A PreparedStatement event listener
	 * 
	 * 
	 * @see javax.sql.PooledConnection#removeStatementEventListener
	 */
	@Override
	public void removeStatementEventListener(StatementEventListener listener)
	{
		if (listener != null && statementEventListeners != null)
		{
			statementEventListeners.remove(listener);
		}
	}
}
