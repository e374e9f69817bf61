/*
 * Exercises the failover and load-balancing connection the driver builds when a URL lists two
 * hosts. Before each test, two VTGateStandIns start on free ports, each gets a table who holding
 * vt0 or vt1, and hosts becomes the comma-separated list of both. Tests read who to learn which
 * server answered, then stop that server to force a switch.
 */
package io.zennenex.kundb.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.grpc.Server;
import io.zennenex.kundb.client.IVTGateBlockingConnectionFailoverProxy;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vtgate.VTGateStandIn;

/**
 * Two stand-in VTGates, each with its own database holding its own name.
 */
public class FailoverTest
{
	private final Server[] servers = new Server[2];
	private String hosts;

	@Before
	public void start() throws Exception
	{
		hosts = "";
		for (int i = 0; i < 2; i++)
		{
			servers[i] = VTGateStandIn.start(0);
			hosts += (i == 0 ? "" : ",") + "localhost:" + servers[i].getPort();
			// Each server is filled through its own single-host URL, so each one holds only its
			// own name.
			try (Connection conn = DriverManager.getConnection("jdbc:kundb://localhost:" + servers[i].getPort() + "/fo"))
			{
				conn.createStatement().executeUpdate("create table who (name varchar(10))");
				conn.createStatement().executeUpdate("insert into who values ('vt" + i + "')");
			}
		}
	}

	@After
	public void stop()
	{
		for (Server server : servers)
		{
			server.shutdownNow();
		}
	}

	private Connection connect(String query) throws SQLException
	{
		return DriverManager.getConnection("jdbc:kundb://" + hosts + "/fo?" + query, new Properties());
	}

	private static String who(Statement stmt) throws SQLException
	{
		ResultSet rs = stmt.executeQuery("select name from who");
		rs.next();
		return rs.getString(1);
	}

	private void stopServer(String name) throws InterruptedException
	{
		// Maps a name to its server by the third character, so vt1 maps to servers[1]. It waits
		// for termination so that no later query can reach that server.
		servers[name.charAt(2) - '0'].shutdownNow().awaitTermination();
	}

	@Test
	public void retriableQueryMovesToTheLiveVTGate() throws Exception
	{
		Connection conn = connect("retryExecuteAfterFailover=true");
		// A multi-host URL yields a dynamic proxy rather than the plain connection class.
		assertTrue(Proxy.isProxyClass(conn.getClass()));
		Statement stmt = conn.createStatement();
		String first = who(stmt);
		stopServer(first);
		assertNotEquals(first, who(stmt));
	}

	@Test
	public void otherStatementsEndInFailoverTriggered() throws Exception
	{
		Connection conn = connect("retryExecuteAfterFailover=true");
		Statement stmt = conn.createStatement();
		String first = who(stmt);
		stopServer(first);
		try
		{
			// An update is not retried after the switch, so the call fails with the failover
			// notice. The connection has still moved, and the next read comes from the other
			// server.
			stmt.execute("update who set name = name");
			fail();
		}
		catch (SQLException e)
		{
			assertTrue(e.getMessage(), e.getMessage().endsWith(". Failover triggered."));
		}
		assertNotEquals(first, who(stmt));
	}

	@Test
	public void loadBalancingUsesEveryVTGate() throws Exception
	{
		Statement stmt = connect("loadBalance=true").createStatement();
		Set<String> answered = new HashSet<String>();
		// With load balancing on, four reads must reach both servers at least once.
		for (int i = 0; i < 4; i++)
		{
			answered.add(who(stmt));
		}
		assertEquals(2, answered.size());
	}

	@Test
	public void grpcRetriesFollowTheProperties() throws Exception
	{
		String retries = "grpcRetriesEnabled=true&grpcRetriesOverwrite=true";
		// With two hosts and retryExecuteAfterFailover, the gRPC retry flag reads false despite
		// grpcRetriesEnabled and grpcRetriesOverwrite. Without the failover retry, or with a
		// single host, it reads true.
		assertFalse(new KundbConnection("jdbc:kundb://" + hosts + "/fo?retryExecuteAfterFailover=true&" + retries, null).getGrpcRetriesEnabled());
		assertTrue(new KundbConnection("jdbc:kundb://" + hosts + "/fo?" + retries, null).getGrpcRetriesEnabled());
		assertTrue(new KundbConnection("jdbc:kundb://localhost:1/fo?retryExecuteAfterFailover=true&" + retries, null).getGrpcRetriesEnabled());
	}

	@Test
	public void recheckAfterCloseFindsNothingToProbe() throws Exception
	{
		IVTGateBlockingConnectionFailoverProxy proxy = (IVTGateBlockingConnectionFailoverProxy) new KundbConnection("jdbc:kundb://" + hosts + "/fo", null).getVtGateConn();
		proxy.close();
		// The test passes as long as invalidate(true) on a closed proxy returns without throwing.
		proxy.invalidate(true);
	}
}
