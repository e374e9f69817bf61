/*
 * Gets and replaces the current Vtgate session held by an implementer.
 */
package io.zennenex.kundb.client;

import io.obdaza.proto.Vtgate;

public interface SessionProvider {
    Vtgate.Session getSession();
    void setSession(Vtgate.Session session);

}
