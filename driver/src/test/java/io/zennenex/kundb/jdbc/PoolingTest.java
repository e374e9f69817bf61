/*
 * Exercises the driver's data sources and pooled connection against one gRPC server, which
 * VTGateStandIn starts once for the class on a port the system picks and which is stopped after
 * all tests. The pooled test follows a single physical connection as it hands out three logical
 * connections in turn, and records every connection and statement event in order.
 */
package io.zennenex.kundb.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.grpc.Server;
import io.zennenex.kundb.util.Unimplemented;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.StatementEvent;
import javax.sql.StatementEventListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vtgate.VTGateStandIn;

public class PoolingTest
{
	private static Server server;
	private static String url;

	@BeforeClass
	public static void start() throws Exception
	{
		// Port 0 lets the system pick any free port, so the URL can only be built from getPort()
		// after start.
		server = VTGateStandIn.start(0);
		url = "jdbc:kundb://localhost:" + server.getPort() + "/pool";
	}

	@AfterClass
	public static void stop()
	{
		server.shutdownNow();
	}

	/**
	 * Fails the test if select 1 yields no row; otherwise it returns that row's first column.
	 */
	private static int selectOne(Connection conn) throws SQLException
	{
		try (ResultSet rs = conn.createStatement().executeQuery("select 1"))
		{
			assertTrue(rs.next());
			return rs.getInt(1);
		}
	}

	@Test
	public void dataSourceConnectionRunsAQuery() throws Exception
	{
		KundbDataSource ds = new KundbDataSource();
		ds.setUrl(url);
		try (Connection conn = ds.getConnection())
		{
			assertEquals(1, selectOne(conn));
		}
	}

	@Test
	public void pooledConnectionEvents() throws Exception
	{
		KundbConnectionPoolDataSource ds = new KundbConnectionPoolDataSource();
		ds.setUrl(url);
		// The cast to the driver's own class gives the test access to physicalConn, checked below.
		KundbPooledConnection pooled = (KundbPooledConnection) ds.getPooledConnection();
		// Each listener appends a tag, so the list records both which events fired and their
		// order.
		final List<String> events = new ArrayList<String>();
		pooled.addConnectionEventListener(new ConnectionEventListener()
		{
			public void connectionClosed(ConnectionEvent e) { events.add("closed"); }
			public void connectionErrorOccurred(ConnectionEvent e) { events.add("connectionError"); }
		});
		pooled.addStatementEventListener(new StatementEventListener()
		{
			public void statementClosed(StatementEvent e) { events.add("statementClosed"); }
			public void statementErrorOccurred(StatementEvent e) { events.add("statementError: " + e.getSQLException().getMessage()); }
		});

		Connection logical = pooled.getConnection();
		assertEquals(1, selectOne(logical));
		// With autocommit on, table p is created at once and outlives the rollback tested further
		// down.
		logical.createStatement().executeUpdate("create table p (id int)");
		logical.close();
		// Closing the logical handle fires exactly one connectionClosed and must leave the
		// physical connection open for reuse.
		assertTrue(logical.isClosed());
		assertFalse(pooled.physicalConn.isClosed());
		assertEquals(Arrays.asList("closed"), events);
		try
		{
			logical.createStatement();
			fail("closed logical connection");
		}
		catch (SQLException e)
		{
			assertEquals("Logical connection is closed", e.getMessage());
		}

		events.clear();
		Connection second = pooled.getConnection();
		try
		{
			second.createStatement().executeQuery("select * from no_such_table");
			fail("missing table");
		}
		catch (SQLException e)
		{
			// An SQL error leaves the connection sound: the pool hears no connectionErrorOccurred.
			assertEquals(Arrays.asList(), events);
		}
		// Unlike the plain statement above, a failing prepared statement is reported to the
		// statement listener, and closing it adds statementClosed as the second event.
		PreparedStatement ps = second.prepareStatement("select * from missing_table");
		try
		{
			ps.executeQuery();
			fail("missing table");
		}
		catch (SQLException e)
		{
			assertEquals(1, events.size());
			assertTrue(events.get(0), events.get(0).startsWith("statementError: "));
		}
		ps.close();
		assertEquals("statementClosed", events.get(1));

		// Reusing the physical connection rolls back what the last logical one left open.
		second.setAutoCommit(false);
		second.createStatement().executeUpdate("insert into p values (1)");
		// Asking for a new logical connection while second is still open closes second and resets
		// the physical one: autocommit is back on and the uncommitted insert is undone, so p
		// counts 0 rows.
		Connection third = pooled.getConnection();
		assertTrue(second.isClosed());
		assertTrue(third.getAutoCommit());
		try (ResultSet rs = third.createStatement().executeQuery("select count(*) from p"))
		{
			assertTrue(rs.next());
			assertEquals(0, rs.getInt(1));
		}
		// Still only the two statement events: the implicit close of second during the hand-over
		// fires no connectionClosed.
		assertEquals(2, events.size());
		pooled.close();
	}

	@Test
	public void unimplementedReport()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// System.out is swapped for an autoflushing buffer and restored in finally, even if main
		// throws.
		System.setOut(new PrintStream(buffer, true));
		try
		{
			Unimplemented.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		// Each expected entry must appear as a whole line, in the form class#method().
		List<String> lines = Arrays.asList(buffer.toString().split("\n"));
		assertTrue(lines.contains("io.zennenex.kundb.jdbc.KundbConnection#setSavepoint()"));
		assertTrue(lines.contains("io.zennenex.kundb.jdbc.KundbConnectionWrapper#setSavepoint()"));
		assertFalse(lines.contains("io.zennenex.kundb.jdbc.KundbConnection#createStatement()"));
	}
}
