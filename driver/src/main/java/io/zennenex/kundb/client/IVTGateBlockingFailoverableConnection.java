/*
 * Pooled connection that can probe and report its liveness and expose its local session.
 */
package io.zennenex.kundb.client;

import io.obdaza.proto.Vtgate;

import java.io.IOException;

public interface IVTGateBlockingFailoverableConnection
        extends IVTGateBlockingConnection {
    boolean testAlive(Context ctx, boolean force);
    boolean isAlive();
    @Override
    void close() throws IOException;
    Vtgate.Session getLocalSession();
}
