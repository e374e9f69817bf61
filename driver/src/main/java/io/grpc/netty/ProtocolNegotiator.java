/*
 * Builds a Netty channel handler for each gRPC HTTP/2 connection handler; the handler reports its
 * URI scheme.
 */
package io.grpc.netty;

import kundb.io.netty.channel.ChannelHandler;
import kundb.io.netty.util.AsciiString;

public interface ProtocolNegotiator {
    ProtocolNegotiator.Handler newHandler(GrpcHttp2ConnectionHandler grpcHandler);

    public interface Handler extends ChannelHandler {
        AsciiString scheme();
    }
}
