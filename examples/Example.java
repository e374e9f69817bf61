/*
 * Reaches the database only through java.sql and DriverManager, so a driver that accepts
 * jdbc:kundb URLs must be on the class path; the table is set up in autocommit mode and the
 * inserts run in one explicit transaction.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

/**
 * Creates a table, inserts rows with a prepared statement inside a transaction, reads them back
 * and prints them. Arguments: [url [user password]].
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		// Port 15991 is also the default port of VTGateStandIn.main.
		String url = args.length > 0 ? args[0] : "jdbc:kundb://localhost:15991/demo";
		Properties info = new Properties();
		// Credentials are set only when both follow the URL; a lone second argument is ignored.
		if (args.length > 2)
		{
			info.setProperty("user", args[1]);
			info.setProperty("password", args[2]);
		}
		try (Connection conn = DriverManager.getConnection(url, info); Statement stmt = conn.createStatement())
		{
			stmt.executeUpdate("drop table if exists fruit");
			stmt.executeUpdate("create table fruit (id int primary key, name varchar(20), price decimal(6,2))");
			conn.setAutoCommit(false);
			try (PreparedStatement insert = conn.prepareStatement("insert into fruit values (?, ?, ?)"))
			{
				String[] names = { "apple", "pear", "plum" };
				for (int i = 0; i < names.length; i++)
				{
					insert.setInt(1, i + 1);
					insert.setString(2, names[i]);
					// Price is 1.25 times the id: 1.25, 2.50 and 3.75 for apple, pear and plum.
					insert.setBigDecimal(3, new java.math.BigDecimal("1.25").multiply(java.math.BigDecimal.valueOf(i + 1)));
					insert.executeUpdate();
				}
			}
			conn.commit();
			// Autocommit comes back on only after the three inserts have been committed together.
			conn.setAutoCommit(true);
			try (ResultSet rs = stmt.executeQuery("select id, name, price from fruit order by id"))
			{
				while (rs.next())
				{
					System.out.println(rs.getInt("id") + " " + rs.getString("name") + " " + rs.getBigDecimal("price"));
				}
			}
		}
	}
}
