package io.zennenex.kundb.jdbc;

/** Metadata of a VTGate that presents itself as MySQL 5.7. */
public class KundbMySQLDatabaseMetadata extends KundbDatabaseMetaData
{
	public KundbMySQLDatabaseMetadata(KundbConnection connection)
	{
		super(connection);
	}

	public String getDatabaseProductName() { return "MySQL"; }
	public String getDatabaseProductVersion() { return "5.7.0"; }
}
