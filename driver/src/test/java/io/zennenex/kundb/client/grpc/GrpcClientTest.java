/*
 * Checks that GrpcClient.convert keeps a closed channel recognisable as a connection error to
 * CommonUtils.isCausedByConnectionException, while an UNKNOWN status with only a text description
 * is not treated as one.
 */
package io.zennenex.kundb.client.grpc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.grpc.Status;
import io.zennenex.kundb.util.CommonUtils;

import java.nio.channels.ClosedChannelException;

import org.junit.Test;

public class GrpcClientTest {
  @Test
  public void lostConnectionIsAConnectionError() {
    assertTrue(CommonUtils.isCausedByConnectionException(GrpcClient.convert(
        Status.UNKNOWN.withCause(new ClosedChannelException()).asRuntimeException())));
    assertFalse(CommonUtils.isCausedByConnectionException(GrpcClient.convert(
        Status.UNKNOWN.withDescription("syntax error").asRuntimeException())));
  }
}
