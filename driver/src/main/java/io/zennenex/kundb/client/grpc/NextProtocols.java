package io.zennenex.kundb.client.grpc;

import java.util.Collections;
import java.util.List;

/**
 * The ALPN protocol names the driver offers in the TLS handshake; the server must pick one of them.
 */
public final class NextProtocols {
  public static final List<String> NEXT_PROTOCOL_VERSIONS = Collections.singletonList("h2");

  private NextProtocols() { /* hide constructor */ }
}
