package io.zennenex.kundb.jdbc;

import io.zennenex.kundb.client.AbstractVTGateBlockingConnectionFailoverProxy;
import io.zennenex.kundb.client.Context;
import io.zennenex.kundb.client.IVTGateBlockingConnectionFailoverLoadBalanceProxy;
import io.zennenex.kundb.client.IVTGateBlockingFailoverableConnection;
import io.zennenex.kundb.client.RpcClient;
import io.zennenex.kundb.client.VTGateBlockingConnection;
import io.zennenex.kundb.client.grpc.GrpcClientFactory;
import io.zennenex.kundb.client.grpc.RetryingInterceptorConfig;
import io.zennenex.kundb.client.grpc.tls.TlsOptions;
import io.zennenex.kundb.util.CommonUtils;
import io.obdaza.proto.Query;
import io.obdaza.proto.Vtgate;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages VTGate connections internally and caches their rpc clients. Also provides 2 proxy
 * connections to manage multiple vtgates.
 *
 */
public class KundbVTGateManager {
	/**
	 * Static caches shared by every connection, keyed by getIdentifier. Clients with and without
	 * gRPC retries are kept apart so a connection with retries disabled never reuses a client
	 * built with the retrying interceptor.
	 */
	private static ConcurrentHashMap<String, RpcClient> rpcClients = new ConcurrentHashMap<String, RpcClient>();
	private static ConcurrentHashMap<String, RpcClient> rpcClientsWithoutRetry = new ConcurrentHashMap<String, RpcClient>();
	/**
	 * Daemon timer, so pending re-check tasks never keep the JVM alive.
	 */
	private static Timer timer = new Timer(true);

	/**
	 * Connects to multiple VTGateBlockingConns and is able to switch to another VTGateBlockingConn when the current conn died.
	 * <p>
	 * Has a KundbConnection reference in constructor.
	 * <p>
	 * If the url has more than 1 host and execution is retried after failover, gRPC retries are disabled on the connection
	 * when they may be overwritten.
	 *
	 */
	public static class VTGateBlockingConnectionFailoverProxy extends AbstractVTGateBlockingConnectionFailoverProxy {
		// the kundb connection this proxy was created for.
		private KundbConnection kundbConn;

		public VTGateBlockingConnectionFailoverProxy(KundbConnection conn) {
			this.kundbConn = conn;
			// Must run before the host loop: getRpcClient reads getGrpcRetriesEnabled to choose a
			// cache, so turning retries off here sends every host to rpcClientsWithoutRetry. With
			// several hosts and re-execution after failover, this keeps a request from being
			// retried both by gRPC and by failover.
			if (kundbConn.getGrpcRetriesOverwrite() && kundbConn.getUrl().getHostInfos().size() > 1
					&& kundbConn.retryExecuteAfterFailover()) {
				kundbConn.setGrpcRetriesEnabled(false);
			}

			for (KundbJDBCUrl.HostInfo hi : conn.getUrl().getHostInfos()) {
				// Plain concatenation, e.g. host "vt1", port 15991, user "u", target "ks" gives
				// "vt115991uks"; a null part appears as "null".
				String identifier = getIdentifier(hi.getHostname(), hi.getPort(), conn.getUsername(), conn.getTarget());
				// A host listed twice maps to the same identifier, so it gets one connection and
				// one slot in vtGateIdentifiers.
				if (!vtGateConnHashMap.containsKey(identifier)) {
					vtGateConnHashMap.put(identifier, createVTGateBlockingConnection(identifier, hi));
					vtGateIdentifiers.add(identifier);
				}
			}
			// Random starting index spreads connections over the vtgates. Random.nextInt throws
			// IllegalArgumentException if the url has no hosts.
			counter = new Random().nextInt(vtGateIdentifiers.size());

			String targetString = conn.getTarget();
			// A null target is sent as "", since protobuf setters reject null.
			setSession(Vtgate.Session.newBuilder()
						   .setAutocommit(true)
						   .setTargetString(null == targetString ? "" : targetString)
						   .setOptions(Query.ExecuteOptions.newBuilder()
										   .setIncludedFields(conn.getIncludedFields())
										   .setClientFoundRows(!conn.isUseAffectedRowsCache())
										   .build()
						   )
						   .build());
		}

		protected IVTGateBlockingFailoverableConnection createVTGateBlockingConnection(String identifier, KundbJDBCUrl.HostInfo hi) {
			// The rpc client comes from the shared cache, so many proxies to one vtgate share one
			// client.
			return createVTGateBlockingConnection(getRpcClient(identifier, hi, kundbConn), kundbConn.getTarget());
		}

		/**
		 * Test all the conns and set their alive status. If isTimerTask is set and any connection is dead, it will schedule
		 * the next invalidate job after 60s.
		 */
		@Override
		public synchronized void invalidate(boolean isTimerTask) {
			// Every connection is probed, and its alive flag is updated. Only a timer run with at
			// least one dead connection schedules another run, so re-checks stop once all are
			// alive.
			boolean needScheduleNextTask = false;
			for (String vtGateIdentifier : vtGateIdentifiers) {
				IVTGateBlockingFailoverableConnection vtGateConn = vtGateConnHashMap.get(vtGateIdentifier);
				boolean isAlive = testAlive(vtGateConn, true);
				// a dead connection triggers another check later.
				if (!isAlive) {
					needScheduleNextTask = true;
				}
			}
			if (isTimerTask && needScheduleNextTask) {
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						invalidate(true);
					}
				}, 60000);
			}
		}

		@Override
		public boolean testAlive(IVTGateBlockingFailoverableConnection vtGateConn, boolean force) {
			// Each probe gets a fresh context from createContext(5000), independent of the
			// connection's own timeout.
			return vtGateConn.testAlive(kundbConn.createContext(5000), force);
		}

		@Override
		public synchronized void close() throws IOException {
			// Every connection gets a close attempt even if an earlier one fails; only the last
			// IOException is rethrown after the map and the identifiers are cleared, so a pending
			// re-check finds nothing to probe.
			IOException ioException = null;
			for (IVTGateBlockingFailoverableConnection conn : vtGateConnHashMap.values()) {
				try {
					conn.close();
				} catch (IOException e) {
					ioException = e;
				}
			}
			vtGateConnHashMap.clear();
			vtGateIdentifiers.clear();
			if (null != ioException) {
				throw ioException;
			}
		}
	}

	/**
	 * Extends VTGateBlockingConnectionFailoverProxy and also implements IVTGateBlockingConnectionFailoverLoadBalanceProxy:
	 * every request picks the next alive connection.
	 *
	 */
	public static class VTGateBlockingConnectionLoadBalanceFailoverProxy extends VTGateBlockingConnectionFailoverProxy implements IVTGateBlockingConnectionFailoverLoadBalanceProxy {

		public VTGateBlockingConnectionLoadBalanceFailoverProxy(KundbConnection conn) {
			super(conn);
		}

		@Override
		public synchronized IVTGateBlockingFailoverableConnection getVTGateBlockingConnInstance() throws SQLException {
			// Synchronized so concurrent callers do not race on advancing to the next alive
			// connection and setting currentVTGateBlockingConn.
			currentVTGateBlockingConn = getNextAliveVTGateBlockingConnInstance();
			return currentVTGateBlockingConn;
		}
	}

	/**
	 * Unlike VTGateBlockingConnectionFailoverProxy, Simple VTGate Blocking Connection can only connect to one host, and has not alive concepts
	 *
	 */
	public static class SimpleVTGateBlockingConnection extends VTGateBlockingConnection {
		public SimpleVTGateBlockingConnection(KundbConnection kundbConn) {
			// Only the first host of the url is used; any further hosts are ignored.
			super(KundbVTGateManager.getRpcClient(KundbVTGateManager.getIdentifier(kundbConn.getUrl().getHostInfos().get(0).getHostname(), kundbConn.getUrl().getHostInfos().get(0).getPort(), kundbConn.getUsername(), kundbConn.getTarget()), kundbConn.getUrl().getHostInfos().get(0), kundbConn), kundbConn.getTarget(), Query.ExecuteOptions.newBuilder()
						  .setIncludedFields(kundbConn.getIncludedFields())
						  .setClientFoundRows(!kundbConn.isUseAffectedRowsCache())
						  .build());
		}
	}

	private static String getIdentifier(String host, int port, String username, String keyspace) {
		return host + port + username + keyspace;
	}

	/**
	 * Synchronized so the check-then-put cannot build two clients for one identifier.
	 */
	public static synchronized RpcClient getRpcClient(String identifier, KundbJDBCUrl.HostInfo hi, KundbConnection conn) {
		if (conn.getGrpcRetriesEnabled()) {
			if (rpcClients.containsKey(identifier)) {
				return rpcClients.get(identifier);
			} else {
				RpcClient rpcClient = createRpcClient(hi, conn);
				rpcClients.put(identifier, rpcClient);
				return rpcClient;
			}
		} else {
			if (rpcClientsWithoutRetry.containsKey(identifier)) {
				return rpcClientsWithoutRetry.get(identifier);
			} else {
				RpcClient rpcClient = createRpcClient(hi, conn);
				rpcClientsWithoutRetry.put(identifier, rpcClient);
				return rpcClient;
			}
		}
	}

	public static RpcClient createRpcClient(KundbJDBCUrl.HostInfo hi, KundbConnection conn) {
		String username = conn.getUsername();
		String password = conn.getPassword();
		Context context = CommonUtils.createContext(username, password, conn.connectionTimeout);
		RetryingInterceptorConfig config = getRetryingInterceptorConfig(conn);
		if (conn.getUseSSL()) {
			// A value set on the connection wins over the matching javax.net.ssl system property;
			// if both are absent the option is null.
			String keyStore = conn.getKeyStore() != null ? conn.getKeyStore() : System.getProperty("javax.net.ssl.keyStore");
			String keyStorePassword = conn.getKeyStorePassword() != null ? conn.getKeyStorePassword() : System.getProperty("javax.net.ssl.keyStorePassword");
			String keyAlias = conn.getKeyAlias() != null ? conn.getKeyAlias() : System.getProperty("javax.net.ssl.keyAlias");
			String keyPassword = conn.getKeyPassword() != null ? conn.getKeyPassword() : System.getProperty("javax.net.ssl.keyPassword");
			String trustStore = conn.getTrustStore() != null ? conn.getTrustStore() : System.getProperty("javax.net.ssl.trustStore");
			String trustStorePassword = conn.getTrustStorePassword() != null ? conn.getTrustStorePassword() : System.getProperty("javax.net.ssl.trustStorePassword");
			String trustAlias = conn.getTrustAlias() != null ? conn.getTrustAlias() : System.getProperty("javax.net.ssl.trustAlias");

			TlsOptions tlsOptions = new TlsOptions()
					.keyStorePath(keyStore)
					.keyStorePassword(keyStorePassword)
					.keyAlias(keyAlias)
					.keyPassword(keyPassword)
					.trustStorePath(trustStore)
					.trustStorePassword(trustStorePassword)
					.trustAlias(trustAlias)
					.trustAllCA(conn.trustAllCA());

			return new GrpcClientFactory(config).createTls(context, hi.toString(), tlsOptions);
		} else {
			return new GrpcClientFactory(config).create(context, hi.toString());
		}
	}

	private static RetryingInterceptorConfig getRetryingInterceptorConfig(KundbConnection conn) {
		// With retries off, the client gets a no-op interceptor instead of exponential backoff.
		if (!conn.getGrpcRetriesEnabled()) {
			return RetryingInterceptorConfig.noOpConfig();
		} else {
			return RetryingInterceptorConfig.exponentialConfig(
					conn.getGrpcRetryInitialBackoffMillis(),
					conn.getGrpcRetryMaxBackoffMillis(),
					conn.getGrpcRetryBackoffMultiplier()
			);
		}
	}
}
