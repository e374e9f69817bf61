/*
 * Adds pool control to a blocking connection: invalidating connections, picking the next alive one
 * and probing liveness.
 */
package io.zennenex.kundb.client;

import java.sql.SQLException;

public interface IVTGateBlockingConnectionFailoverProxy
    extends IVTGateBlockingConnection{
    void invalidate(boolean force);
    IVTGateBlockingFailoverableConnection getNextAliveVTGateBlockingConnInstance() throws SQLException;
    boolean testAlive(IVTGateBlockingFailoverableConnection connection, boolean force);
}
