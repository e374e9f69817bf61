package io.zennenex.kundb.jdbc;

import java.sql.SQLException;

/** Metadata of a VTGate that presents itself as MariaDB 10.3. */
public class KundbMariaDBDatabaseMetadata extends KundbDatabaseMetaData
{
	public KundbMariaDBDatabaseMetadata(KundbConnection connection)
	{
		super(connection);
	}

	public String getDatabaseProductName() { return "MariaDB"; }
	public String getDatabaseProductVersion() { return "10.3.0"; }
	public String getSQLKeywords() throws SQLException { return super.getSQLKeywords() + ",DELETE_DOMAIN_ID,DO_DOMAIN_IDS,GENERAL,IGNORE_DOMAIN_IDS,IGNORE_SERVER_IDS,MASTER_HEARTBEAT_PERIOD,PAGE_CHECKSUM,REF_SYSTEM_ID,RETURNING,SLOW,STATS_AUTO_RECALC,STATS_PERSISTENT,STATS_SAMPLE_PAGES"; }
	/** MariaDB 10.3 has sequences. */
	public String getSystemFunctions() throws SQLException { return super.getSystemFunctions() + ",LASTVAL,NEXTVAL,SETVAL"; }
	/** MariaDB allows user names of 80 characters (MySQL 5.7: 32). */
	public int getMaxUserNameLength() { return 80; }
}
