/*
 * Lets an implementer hand out a protobuf file descriptor on request.
 */
package io.grpc.protobuf;

import kundb.com.google.protobuf.Descriptors;

public interface ProtoFileDescriptorSupplier {
    Descriptors.FileDescriptor getFileDescriptor();
}
