/*
 * Sends each query call to one VTGate connection chosen from a pool and carries one session from
 * call to call, whichever connection runs it. Connections are looked up in vtGateConnHashMap by
 * the names in vtGateIdentifiers, and invalidate and testAlive are left to subclasses. A
 * connection is pinned by getVTGateBlockingConnInstance and replaced only when it stops reporting
 * alive. Each query method hands the proxy's session to the pinned connection, runs the call, and
 * stores the connection's local session back in a finally block. Methods that touch the session,
 * counter or pinned connection are synchronized on the proxy, so such calls run one at a time.
 */
package io.zennenex.kundb.client;

import io.zennenex.kundb.client.cursor.Cursor;
import io.zennenex.kundb.client.cursor.CursorWithError;
import io.obdaza.proto.Query;
import io.obdaza.proto.Vtgate;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

public abstract class AbstractVTGateBlockingConnectionFailoverProxy
        implements IVTGateBlockingConnectionFailoverProxy {
    /**
     * Every name in vtGateIdentifiers must have an entry here, because the looked-up connection is
     * used without a null check.
     */
    protected ConcurrentHashMap<String, IVTGateBlockingFailoverableConnection> vtGateConnHashMap;
    /**
     * Rotation order for the alive search; counter indexes into this list.
     */
    protected List<String> vtGateIdentifiers;
    /**
     * Read and written through the synchronized getSession and setSession below.
     */
    protected Vtgate.Session session;
    /**
     * Index of the last connection tried; each probe increments it before use, so with three
     * identifiers and counter 2 the next probe is (2+1)%3 = 0. It starts at 0, so the first search
     * begins at index 1.
     */
    protected int counter;
    /**
     * Pinned connection reused by every query method while isAlive returns true.
     */
    protected IVTGateBlockingFailoverableConnection currentVTGateBlockingConn;

    /**
     * With no identifiers both search loops skip their bodies, so the modulo never divides by zero
     * and the search ends in SQLException.
     */
    public AbstractVTGateBlockingConnectionFailoverProxy() {
        this.vtGateConnHashMap = new ConcurrentHashMap<>();
        this.vtGateIdentifiers = new ArrayList<>();
    }

    @Override
    public synchronized Vtgate.Session getSession() {
        return this.session;
    }

    @Override
    public synchronized void setSession(Vtgate.Session session) {
        this.session = session;
    }

    /**
     * Builds a connection with null as the third argument and this proxy as the fourth; it is not
     * added to vtGateConnHashMap or vtGateIdentifiers.
     */
    public IVTGateBlockingFailoverableConnection createVTGateBlockingConnection(RpcClient rpcClient, String target) {
        return new VTGateBlockingConnection(rpcClient, target, null, this);
    }

    /**
     * Tries each identifier once in rotation, then calls invalidate(false) and tries a full round
     * again before throwing. Because counter persists, repeated searches start after the last
     * pick: with two identifiers and counter 0, the order is index 1, then index 0.
     */
    @Override
    public synchronized IVTGateBlockingFailoverableConnection getNextAliveVTGateBlockingConnInstance() throws SQLException {

        IVTGateBlockingFailoverableConnection vtgateConn;

        for (int i=0; i < this.vtGateIdentifiers.size(); ++i) {
            this.counter ++;
            this.counter %= this.vtGateIdentifiers.size();
            vtgateConn = this.vtGateConnHashMap.get(this.vtGateIdentifiers.get(this.counter));
            if (vtgateConn.isAlive()) {
                return vtgateConn;
            }
        }

        this.invalidate(false);

        // The list size is read again here, so this round covers whatever list exists after
        // invalidate.
        for (int i=0; i < this.vtGateIdentifiers.size(); ++i) {
            this.counter ++;
            this.counter %= this.vtGateIdentifiers.size();
            vtgateConn = this.vtGateConnHashMap.get(this.vtGateIdentifiers.get(this.counter));
            if (vtgateConn.isAlive()) {
                return vtgateConn;
            }
        }

        throw new SQLException("no alive VTGateConn exists");
    }

    public synchronized IVTGateBlockingFailoverableConnection getVTGateBlockingConnInstance() throws SQLException {

        // The pinned connection changes only when it is null or not alive, so consecutive queries
        // stay on one connection.
        if (currentVTGateBlockingConn == null || !currentVTGateBlockingConn.isAlive()) {
            currentVTGateBlockingConn = getNextAliveVTGateBlockingConnInstance();
        }

        return currentVTGateBlockingConn;
    }

    @Override
    public synchronized Cursor execute(
            Context ctx,
            String query,
            @Nullable Map<String, ?> bindVars)
            throws SQLException {
        IVTGateBlockingFailoverableConnection vtGateBlockingConnection = getVTGateBlockingConnInstance();
        Vtgate.Session oldSession = getSession();
        // The connection must get the proxy's session before the call, so a query after failover
        // runs from the state left by earlier calls on another connection.
        vtGateBlockingConnection.setSession(oldSession);

        try {
            return vtGateBlockingConnection.execute(
                    ctx, query, bindVars
            );
        } finally {
            // In finally so the session is stored even when execute throws; the next call starts
            // from it on any connection.
            setSession(vtGateBlockingConnection.getLocalSession());
        }
    }

    @Override
    public synchronized List<CursorWithError> executeBatch(
            Context ctx,
            List<String> queryList,
            @Nullable List<Map<String, ?>> bindVarsList) throws SQLException {
        IVTGateBlockingFailoverableConnection vtGateBlockingConnection = getVTGateBlockingConnInstance();
        Vtgate.Session oldSession = getSession();
        vtGateBlockingConnection.setSession(oldSession);

        try {
            return vtGateBlockingConnection.executeBatch(
                    ctx, queryList, bindVarsList
            );
        } finally {
            setSession(vtGateBlockingConnection.getLocalSession());
        }
    }

    @Override
    public synchronized List<CursorWithError> executeBatch(
            Context ctx,
            List<String> queryList,
            @Nullable List<Map<String, ?>> bindVarsList,
            boolean asTransaction) throws SQLException {
        IVTGateBlockingFailoverableConnection vtGateBlockingConnection = getVTGateBlockingConnInstance();
        Vtgate.Session oldSession = getSession();
        vtGateBlockingConnection.setSession(oldSession);

        try {
            // asTransaction is passed through unchanged; session handling matches the shorter
            // overload.
            return vtGateBlockingConnection.executeBatch(
                    ctx, queryList, bindVarsList, asTransaction
            );
        } finally {
            setSession(vtGateBlockingConnection.getLocalSession());
        }
    }

    @Override
    public synchronized Cursor streamExecute(
            Context ctx,
            String query,
            @Nullable Map<String, ?> bindVars)
            throws SQLException {
        IVTGateBlockingFailoverableConnection vtGateBlockingConnection = getVTGateBlockingConnInstance();
        Vtgate.Session oldSession = getSession();
        vtGateBlockingConnection.setSession(oldSession);

        try {
            return vtGateBlockingConnection.streamExecute(
                    ctx, query, bindVars
            );
        } finally {
            // Runs as soon as streamExecute returns, before any rows are read from the returned
            // cursor.
            setSession(vtGateBlockingConnection.getLocalSession());
        }
    }

    @Override
    public synchronized List<Vtgate.SplitQueryResponse.Part> splitQuery(
            Context ctx,
            String keyspace,
            String query,
            @Nullable Map<String, ?> bindVars,
            Iterable<String> splitColumns,
            int splitCount,
            int numRowsPerQueryPart,
            Query.SplitQueryRequest.Algorithm algorithm) throws SQLException {
        IVTGateBlockingFailoverableConnection vtGateBlockingConnection = getVTGateBlockingConnInstance();
        Vtgate.Session oldSession = getSession();
        vtGateBlockingConnection.setSession(oldSession);

        try {
            // All arguments are passed through unchanged to the pinned connection.
            return vtGateBlockingConnection.splitQuery(
                    ctx, keyspace, query, bindVars, splitColumns,
                    splitCount, numRowsPerQueryPart, algorithm
            );
        } finally {
            setSession(vtGateBlockingConnection.getLocalSession());
        }
    }
}
