/*
 * Covers the JDBC layer end to end against one VTGateStandIn: URL parsing and rejection, typed
 * column reads and nulls, bind variables, batches with partial failure, streaming, transactions,
 * callable statements and database metadata. The class setup creates table t with rows 1, 2 and 3,
 * where row 2 holds nulls. Tests that add rows delete or roll them back, so the counts other tests
 * expect stay the same.
 */
package io.zennenex.kundb.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.grpc.Server;

import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vtgate.VTGateStandIn;

public class JdbcTest
{
	private static Server server;
	private static String url;

	@BeforeClass
	public static void start() throws Exception
	{
		server = VTGateStandIn.start(0);
		url = "jdbc:kundb://localhost:" + server.getPort() + "/jdbc";
		try (Connection conn = connect(""); Statement stmt = conn.createStatement())
		{
			stmt.executeUpdate("create table t (id int primary key, name varchar(20), price decimal(6,2))");
			stmt.executeUpdate("insert into t values (1, 'one', 1.50), (2, null, null), (3, 'three', 3.00)");
		}
	}

	@AfterClass
	public static void stop()
	{
		server.shutdownNow();
	}

	/**
	 * The query string is appended to the base URL as it is, so callers pass the leading ?
	 * themselves, or an empty string for none.
	 */
	private static Connection connect(String query) throws SQLException
	{
		return DriverManager.getConnection(url + query, new Properties());
	}

	private static int count(Connection conn, String where) throws SQLException
	{
		try (ResultSet rs = conn.createStatement().executeQuery("select count(*) from t where " + where))
		{
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void connectsAndRefusesBadUrls() throws Exception
	{
		try (Connection conn = connect(""))
		{
			assertTrue(conn instanceof KundbConnection);
		}
		KundbJDBCUrl parsed = new KundbJDBCUrl("jdbc:kundb://a:1,b/ks?useSSL=true", new Properties());
		// Host b has no port and gets 15991.
		assertEquals("[a:1, b:15991]", parsed.getHostInfos().toString());
		assertEquals("ks", parsed.getKeyspace());
		assertEquals("true", parsed.getProperties().getProperty("useSSL"));
		// An empty host list, a non-numeric port and a foreign scheme must each be refused with an
		// SQLException.
		for (String bad : new String[] { "jdbc:kundb:///ks", "jdbc:kundb://a:x/ks", "jdbc:other://a/ks" })
		{
			try
			{
				DriverManager.getConnection(bad);
				fail(bad);
			}
			catch (SQLException expected)
			{
			}
		}
	}

	@Test
	public void runsSqlAndReadsTypedColumns() throws Exception
	{
		try (Connection conn = connect(""); Statement stmt = conn.createStatement())
		{
			// execute returns false for an update, and getUpdateCount gives 1 here, for the row
			// with id 1.
			assertFalse(stmt.execute("update t set price = price where id = 1"));
			assertEquals(1, stmt.getUpdateCount());
			ResultSet rs = stmt.executeQuery("select id, name, price from t where id <= 2 order by id");
			assertEquals("NAME", rs.getMetaData().getColumnLabel(2).toUpperCase());
			assertEquals(Types.DECIMAL, rs.getMetaData().getColumnType(3));
			assertTrue(rs.next());
			assertEquals(1, rs.getInt("ID"));
			assertEquals("one", rs.getString("name"));
			assertEquals(new BigDecimal("1.50"), rs.getBigDecimal(3));
			assertTrue(rs.next());
			assertNull(rs.getString(2));
			assertTrue(rs.wasNull());
			// Row 2 has a null price, so getInt gives 0 and only wasNull tells it apart from a
			// real zero.
			assertEquals(0, rs.getInt(3));
			assertTrue(rs.wasNull());
			assertFalse(rs.next());
		}
	}

	@Test
	public void preparedStatementsBindVariables() throws Exception
	{
		try (Connection conn = connect(""); PreparedStatement ps = conn.prepareStatement("select name from t where id = ? or name = ?"))
		{
			ps.setInt(1, 3);
			ps.setString(2, "one");
			// Parameters are stored under the names v1, v2 and so on in order, so index 1 maps to
			// v1.
			assertEquals(3, ((KundbPreparedInterface) ps).getBindVars().get("v1"));
			ResultSet rs = ps.executeQuery();
			int rows = 0;
			while (rs.next())
			{
				rows++;
				assertTrue(rs.getString(1).equals("one") || rs.getString(1).equals("three"));
			}
			// Id 3 matches the first condition and name one matches the second, so exactly two
			// rows come back.
			assertEquals(2, rows);
		}
	}

	@Test
	public void batchesCountEachStatementAndReportFailures() throws Exception
	{
		try (Connection conn = connect(""); Statement stmt = conn.createStatement(); PreparedStatement ps = conn.prepareStatement("insert into t (id, name) values (?, ?)"))
		{
			for (int id = 10; id < 12; id++)
			{
				ps.setInt(1, id);
				ps.setString(2, "b" + id);
				ps.addBatch();
			}
			// Each prepared insert adds one row.
			assertArrayEquals(new int[] { 1, 1 }, ps.executeBatch());
			stmt.addBatch("update t set name = 'bb' where id >= 10");
			stmt.addBatch("insert into t (id) values (10)");
			try
			{
				stmt.executeBatch();
				fail();
			}
			catch (BatchUpdateException e)
			{
				// The update touches ids 10 and 11, so it counts 2. The insert reuses id 10 and
				// fails, which shows as EXECUTE_FAILED in the exception's counts.
				assertArrayEquals(new int[] { 2, Statement.EXECUTE_FAILED }, e.getUpdateCounts());
			}
			// Removes the batch rows so the streaming test still sees only ids 1 to 3.
			stmt.executeUpdate("delete from t where id >= 10");
		}
	}

	@Test
	public void streamsQueriesWhenAsked() throws Exception
	{
		try (Connection conn = connect("?useStreaming=true"); Statement stmt = conn.createStatement())
		{
			ResultSet rs = stmt.executeQuery("select id from t order by id");
			for (int id : new int[] { 1, 2, 3 })
			{
				assertTrue(rs.next());
				assertEquals(id, rs.getInt(1));
			}
			assertFalse(rs.next());
			try
			{
				stmt.executeQuery("select * from missing").next();
				fail();
			}
			catch (SQLException e)
			{
				// Only the stream reports its errors with a gRPC status.
				assertTrue(e.getMessage(), e.getMessage().startsWith("INVALID_ARGUMENT"));
			}
		}
	}

	@Test
	public void transactionsCommitAndRollBack() throws Exception
	{
		try (Connection conn = connect(""); Connection other = connect(""); Statement stmt = conn.createStatement())
		{
			conn.setAutoCommit(false);
			stmt.executeUpdate("insert into t (id) values (20)");
			// Until commit, the other connection does not see the insert.
			assertEquals(0, count(other, "id = 20"));
			conn.rollback();
			assertEquals(0, count(conn, "id = 20"));
			stmt.executeUpdate("insert into t (id) values (21)");
			conn.commit();
			// After commit the row is visible to the other connection. Once autocommit is back on,
			// the delete takes effect at once.
			assertEquals(1, count(other, "id = 21"));
			conn.setAutoCommit(true);
			stmt.executeUpdate("delete from t where id = 21");
			assertEquals(0, count(other, "id = 21"));
		}
	}

	@Test
	public void callableStatementsRunLikePreparedOnes() throws Exception
	{
		try (Connection conn = connect(""); CallableStatement cs = conn.prepareCall("select name from t where id = ?"))
		{
			// The number of ? placeholders is reported, but asking for a parameter type is not
			// supported, as the last check shows.
			assertEquals(1, cs.getParameterMetaData().getParameterCount());
			cs.setInt(1, 1);
			ResultSet rs = cs.executeQuery();
			assertTrue(rs.next());
			assertEquals("one", rs.getString(1));
			try
			{
				cs.registerOutParameter(1, Types.INTEGER);
				fail();
			}
			catch (SQLFeatureNotSupportedException expected)
			{
			}
			try
			{
				cs.getParameterMetaData().getParameterType(1);
				fail();
			}
			catch (SQLFeatureNotSupportedException expected)
			{
			}
		}
	}

	@Test
	public void databaseMetadataFollowsTheFlavour() throws Exception
	{
		// dbFlavor decides the product name the metadata reports, while the driver name stays the
		// same.
		try (Connection mysql = connect(""); Connection mariadb = connect("?dbFlavor=mariadb"))
		{
			assertEquals("MySQL", mysql.getMetaData().getDatabaseProductName());
			assertEquals("MariaDB", mariadb.getMetaData().getDatabaseProductName());
			assertEquals("kundb", mariadb.getMetaData().getDriverName());
		}
	}
}
