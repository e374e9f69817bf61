/*
 * Adds no members; marks a failover proxy variant by type alone.
 */
package io.zennenex.kundb.client;

public interface IVTGateBlockingConnectionFailoverLoadBalanceProxy
        extends IVTGateBlockingConnectionFailoverProxy {

}
