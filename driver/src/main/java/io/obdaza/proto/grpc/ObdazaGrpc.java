/*
 * Defines the gRPC contract for the vtgateservice.Obdaza service: one static MethodDescriptor per
 * remote call, three client stub styles that issue calls over a Channel the caller supplies, and a
 * server base class for a service implementation to extend. On the client side, each stub method
 * passes its descriptor and request to an io.grpc.stub.ClientCalls helper. The descriptor names
 * the path and supplies the protobuf marshallers. On the server side, bindService pairs each
 * descriptor with a MethodHandlers instance that carries an integer id. When a call arrives, the
 * handler switches on that id, casts the request and routes it to the overridable ObdazaImplBase
 * method. The descriptors, the METHODID constants, bindService and getServiceDescriptor must all
 * cover the same twenty-two methods, because gRPC rejects a service definition whose bound methods
 * differ from its ServiceDescriptor.
 */
package io.obdaza.proto.grpc;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncServerStreamingCall;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingServerStreamingCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncServerStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

import io.obdaza.proto.Query;
import io.obdaza.proto.Vtgate;

import kundb.com.google.common.util.concurrent.ListenableFuture;
import kundb.com.google.protobuf.Descriptors;

/**
 * Obdaza is the main entry point for queries from a Obdaza client. These
 * methods allow a client to interact with Obdaza.
 */
public final class ObdazaGrpc {

  /**
   * The constructor is private so the class cannot be instantiated; it only groups the static
   * descriptors, the stub factories and the nested types.
   */
  private ObdazaGrpc() {}

  /**
   * Name used to build the service descriptor. Every method descriptor below builds its full name
   * from the literal "vtgateservice.Obdaza" rather than from this constant, so the two must stay
   * equal. The ServiceDescriptor builder in getServiceDescriptor rejects any method whose service
   * part differs. With generateFullMethodName, Execute becomes "vtgateservice.Obdaza/Execute", the
   * path that client calls and server routing both match on.
   */
  public static final String SERVICE_NAME = "vtgateservice.Obdaza";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<Vtgate.ExecuteRequest,
      Vtgate.ExecuteResponse> METHOD_EXECUTE =
      io.grpc.MethodDescriptor.<Vtgate.ExecuteRequest, Vtgate.ExecuteResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "Execute"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ExecuteRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ExecuteResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is unary, like Execute: the client sends one ExecuteBatchRequest and gets back
   * exactly one ExecuteBatchResponse or an error status. The marshallers use the default instance
   * as a prototype, so bytes from the wire are parsed into these exact message classes. A
   * descriptor given another message's prototype would decode the bytes as that other type without
   * any compile-time error.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.ExecuteBatchRequest,
      Vtgate.ExecuteBatchResponse> METHOD_EXECUTE_BATCH =
      io.grpc.MethodDescriptor.<Vtgate.ExecuteBatchRequest, Vtgate.ExecuteBatchResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "ExecuteBatch"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ExecuteBatchRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ExecuteBatchResponse.getDefaultInstance()))
          .build();
  /**
   * This is the first SERVER_STREAMING descriptor: one request goes out, and any number of
   * StreamExecuteResponse messages come back until the server completes the call. The type decides
   * which helpers apply. The stubs use the streaming ClientCalls variants for it, and bindService
   * wraps its handler with asyncServerStreamingCall. The future stub has no method for it, because
   * a future holds only one response.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.StreamExecuteRequest,
      Vtgate.StreamExecuteResponse> METHOD_STREAM_EXECUTE =
      io.grpc.MethodDescriptor.<Vtgate.StreamExecuteRequest, Vtgate.StreamExecuteResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "StreamExecute"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.StreamExecuteRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.StreamExecuteResponse.getDefaultInstance()))
          .build();
  /**
   * The full name becomes vtgateservice.Obdaza/ExecuteShards. Both the client's request path and
   * the server's method lookup use this name, so changing the second argument breaks calls with
   * any peer that still uses the old name.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.ExecuteShardsRequest,
      Vtgate.ExecuteShardsResponse> METHOD_EXECUTE_SHARDS =
      io.grpc.MethodDescriptor.<Vtgate.ExecuteShardsRequest, Vtgate.ExecuteShardsResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "ExecuteShards"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ExecuteShardsRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ExecuteShardsResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is unary. Its request and response types must match the generics on this
   * field, because the stubs and MethodHandlers cast against those generics rather than checking
   * at runtime.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.ExecuteKeyspaceIdsRequest,
      Vtgate.ExecuteKeyspaceIdsResponse> METHOD_EXECUTE_KEYSPACE_IDS =
      io.grpc.MethodDescriptor.<Vtgate.ExecuteKeyspaceIdsRequest, Vtgate.ExecuteKeyspaceIdsResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "ExecuteKeyspaceIds"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ExecuteKeyspaceIdsRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ExecuteKeyspaceIdsResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is unary, with its own request and response pair. Like every descriptor here,
   * it is built once when the class initializes, and all stubs and every bound server share it.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.ExecuteKeyRangesRequest,
      Vtgate.ExecuteKeyRangesResponse> METHOD_EXECUTE_KEY_RANGES =
      io.grpc.MethodDescriptor.<Vtgate.ExecuteKeyRangesRequest, Vtgate.ExecuteKeyRangesResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "ExecuteKeyRanges"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ExecuteKeyRangesRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ExecuteKeyRangesResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is unary. The blocking, async and future stubs each have an executeEntityIds
   * method that reaches the server through this one descriptor.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.ExecuteEntityIdsRequest,
      Vtgate.ExecuteEntityIdsResponse> METHOD_EXECUTE_ENTITY_IDS =
      io.grpc.MethodDescriptor.<Vtgate.ExecuteEntityIdsRequest, Vtgate.ExecuteEntityIdsResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "ExecuteEntityIds"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ExecuteEntityIdsRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ExecuteEntityIdsResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is unary. The batch-by-shards request still gets a single response message, so
   * any per-query results have to be carried inside ExecuteBatchShardsResponse rather than
   * streamed.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.ExecuteBatchShardsRequest,
      Vtgate.ExecuteBatchShardsResponse> METHOD_EXECUTE_BATCH_SHARDS =
      io.grpc.MethodDescriptor.<Vtgate.ExecuteBatchShardsRequest, Vtgate.ExecuteBatchShardsResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "ExecuteBatchShards"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ExecuteBatchShardsRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ExecuteBatchShardsResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is unary, and it is the last of the batch variants. Its METHODID is 8, which
   * ties it to the matching case in MethodHandlers.invoke.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.ExecuteBatchKeyspaceIdsRequest,
      Vtgate.ExecuteBatchKeyspaceIdsResponse> METHOD_EXECUTE_BATCH_KEYSPACE_IDS =
      io.grpc.MethodDescriptor.<Vtgate.ExecuteBatchKeyspaceIdsRequest, Vtgate.ExecuteBatchKeyspaceIdsResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "ExecuteBatchKeyspaceIds"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ExecuteBatchKeyspaceIdsRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ExecuteBatchKeyspaceIdsResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is SERVER_STREAMING, the shard-targeted counterpart of StreamExecute. The
   * blocking stub returns an Iterator for it, and the async stub delivers each message through
   * onNext.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.StreamExecuteShardsRequest,
      Vtgate.StreamExecuteShardsResponse> METHOD_STREAM_EXECUTE_SHARDS =
      io.grpc.MethodDescriptor.<Vtgate.StreamExecuteShardsRequest, Vtgate.StreamExecuteShardsResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "StreamExecuteShards"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.StreamExecuteShardsRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.StreamExecuteShardsResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is SERVER_STREAMING. If its type were switched to UNARY, bindService would
   * still wrap it as streaming and the two sides would disagree on the call shape, so the type and
   * the wrapper in bindService must change together.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.StreamExecuteKeyspaceIdsRequest,
      Vtgate.StreamExecuteKeyspaceIdsResponse> METHOD_STREAM_EXECUTE_KEYSPACE_IDS =
      io.grpc.MethodDescriptor.<Vtgate.StreamExecuteKeyspaceIdsRequest, Vtgate.StreamExecuteKeyspaceIdsResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "StreamExecuteKeyspaceIds"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.StreamExecuteKeyspaceIdsRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.StreamExecuteKeyspaceIdsResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is SERVER_STREAMING, the last of the stream-execute group, whose METHODIDs are
   * 9 to 11.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.StreamExecuteKeyRangesRequest,
      Vtgate.StreamExecuteKeyRangesResponse> METHOD_STREAM_EXECUTE_KEY_RANGES =
      io.grpc.MethodDescriptor.<Vtgate.StreamExecuteKeyRangesRequest, Vtgate.StreamExecuteKeyRangesResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "StreamExecuteKeyRanges"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.StreamExecuteKeyRangesRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.StreamExecuteKeyRangesResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is unary and begins the transaction group of Begin, Commit, Rollback and
   * ResolveTransaction. Each call in the group is an independent RPC; nothing in this file links
   * one call to the next, so any transaction state has to travel inside the request and response
   * messages.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.BeginRequest,
      Vtgate.BeginResponse> METHOD_BEGIN =
      io.grpc.MethodDescriptor.<Vtgate.BeginRequest, Vtgate.BeginResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "Begin"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.BeginRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.BeginResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is unary. Commit takes a CommitRequest and returns a CommitResponse over the
   * same channel-level mechanism as every other unary call.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.CommitRequest,
      Vtgate.CommitResponse> METHOD_COMMIT =
      io.grpc.MethodDescriptor.<Vtgate.CommitRequest, Vtgate.CommitResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "Commit"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.CommitRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.CommitResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is unary. Rollback pairs with Begin and Commit, but each of them is a separate
   * descriptor with its own METHODID.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.RollbackRequest,
      Vtgate.RollbackResponse> METHOD_ROLLBACK =
      io.grpc.MethodDescriptor.<Vtgate.RollbackRequest, Vtgate.RollbackResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "Rollback"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.RollbackRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.RollbackResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is unary, and it closes the transaction group at METHODID 15.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.ResolveTransactionRequest,
      Vtgate.ResolveTransactionResponse> METHOD_RESOLVE_TRANSACTION =
      io.grpc.MethodDescriptor.<Vtgate.ResolveTransactionRequest, Vtgate.ResolveTransactionResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "ResolveTransaction"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ResolveTransactionRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.ResolveTransactionResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is SERVER_STREAMING, and its response type comes from Query rather than
   * Vtgate. The marshaller prototype therefore has to be Query.MessageStreamResponse, matching the
   * generic on the field.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.MessageStreamRequest,
      Query.MessageStreamResponse> METHOD_MESSAGE_STREAM =
      io.grpc.MethodDescriptor.<Vtgate.MessageStreamRequest, Query.MessageStreamResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "MessageStream"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.MessageStreamRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Query.MessageStreamResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is unary and returns Query.MessageAckResponse. The same response class is used
   * by MessageAckKeyspaceIds below, so the two methods differ only in their request type and path.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.MessageAckRequest,
      Query.MessageAckResponse> METHOD_MESSAGE_ACK =
      io.grpc.MethodDescriptor.<Vtgate.MessageAckRequest, Query.MessageAckResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "MessageAck"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.MessageAckRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Query.MessageAckResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is unary and shares Query.MessageAckResponse with MessageAck. Its full name is
   * distinct, which is what the ServiceDescriptor builder requires; two descriptors with the same
   * name would be rejected.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.MessageAckKeyspaceIdsRequest,
      Query.MessageAckResponse> METHOD_MESSAGE_ACK_KEYSPACE_IDS =
      io.grpc.MethodDescriptor.<Vtgate.MessageAckKeyspaceIdsRequest, Query.MessageAckResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "MessageAckKeyspaceIds"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.MessageAckKeyspaceIdsRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Query.MessageAckResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is unary. SplitQuery returns its whole result in one SplitQueryResponse rather
   * than as a stream.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.SplitQueryRequest,
      Vtgate.SplitQueryResponse> METHOD_SPLIT_QUERY =
      io.grpc.MethodDescriptor.<Vtgate.SplitQueryRequest, Vtgate.SplitQueryResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "SplitQuery"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.SplitQueryRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.SplitQueryResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is unary. GetSrvKeyspace takes a GetSrvKeyspaceRequest and replies with
   * exactly one GetSrvKeyspaceResponse.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.GetSrvKeyspaceRequest,
      Vtgate.GetSrvKeyspaceResponse> METHOD_GET_SRV_KEYSPACE =
      io.grpc.MethodDescriptor.<Vtgate.GetSrvKeyspaceRequest, Vtgate.GetSrvKeyspaceResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "GetSrvKeyspace"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.GetSrvKeyspaceRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.GetSrvKeyspaceResponse.getDefaultInstance()))
          .build();
  /**
   * This descriptor is SERVER_STREAMING and the last of the twenty-two, at METHODID 21. It is the
   * sixth streaming method, after the four stream-execute calls and MessageStream.
   */
  public static final io.grpc.MethodDescriptor<Vtgate.UpdateStreamRequest,
      Vtgate.UpdateStreamResponse> METHOD_UPDATE_STREAM =
      io.grpc.MethodDescriptor.<Vtgate.UpdateStreamRequest, Vtgate.UpdateStreamResponse>newBuilder()
          .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
          .setFullMethodName(generateFullMethodName(
              "vtgateservice.Obdaza", "UpdateStream"))
          .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.UpdateStreamRequest.getDefaultInstance()))
          .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
              Vtgate.UpdateStreamResponse.getDefaultInstance()))
          .build();

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ObdazaStub newStub(io.grpc.Channel channel) {
    // Each factory wraps the caller's Channel with default CallOptions. The channel stays owned by
    // the caller, who must shut it down; stubs never close it. Deadlines and similar options are
    // added afterwards through AbstractStub's with methods, which return copies made by build.
    return new ObdazaStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports all types of calls on the service
   */
  public static ObdazaBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // This returns a stub whose unary methods return the response directly and whose streaming
    // methods return an Iterator. Every call blocks the calling thread, so it should not be used
    // from a gRPC callback thread.
    return new ObdazaBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ObdazaFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // This returns a stub with methods only for the sixteen unary calls, each returning a
    // ListenableFuture. The six streaming methods are absent because a future cannot carry more
    // than one response.
    return new ObdazaFutureStub(channel);
  }

  /**
   * <pre>
   * Obdaza is the main entry point for queries from a Obdaza client. These
   * methods allow a client to interact with Obdaza.
   * </pre>
   */
  public static abstract class ObdazaImplBase implements io.grpc.BindableService {

    /**
     * <pre>
     * Execute executes a non-streaming query.
     * </pre>
     */
    public void execute(Vtgate.ExecuteRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ExecuteResponse> responseObserver) {
      // This is the default reply when a subclass does not override the method.
      // asyncUnimplementedUnaryCall closes the observer with an UNIMPLEMENTED status naming
      // METHOD_EXECUTE, so the client gets an error instead of a call that never ends. An override
      // must finish the observer itself, either with one onNext followed by onCompleted, or with
      // onError.
      asyncUnimplementedUnaryCall(METHOD_EXECUTE, responseObserver);
    }

    /**
     * If this is not overridden, ExecuteBatch calls fail with UNIMPLEMENTED. The request parameter
     * is ignored in that default path.
     */
    public void executeBatch(Vtgate.ExecuteBatchRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ExecuteBatchResponse> responseObserver) {
      // The descriptor passed here only supplies the method name used in the error status.
      asyncUnimplementedUnaryCall(METHOD_EXECUTE_BATCH, responseObserver);
    }

    /**
     * <pre>
     * StreamExecute executes a streaming query.
     * </pre>
     */
    public void streamExecute(Vtgate.StreamExecuteRequest request,
        io.grpc.stub.StreamObserver<Vtgate.StreamExecuteResponse> responseObserver) {
      // The unary helper also serves this streaming method. It only closes the observer with
      // UNIMPLEMENTED and sends no messages, which behaves the same for either call type. An
      // override may call onNext any number of times before calling onCompleted.
      asyncUnimplementedUnaryCall(METHOD_STREAM_EXECUTE, responseObserver);
    }

    /**
     * An override receives the decoded ExecuteShardsRequest and must answer through
     * responseObserver; its return value is void, so results go only through the observer.
     */
    public void executeShards(Vtgate.ExecuteShardsRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ExecuteShardsResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_EXECUTE_SHARDS, responseObserver);
    }

    /**
     * If this is not overridden, ExecuteKeyspaceIds answers UNIMPLEMENTED. Overriding some methods
     * and leaving others at their default is allowed, because bindService registers every method
     * either way.
     */
    public void executeKeyspaceIds(Vtgate.ExecuteKeyspaceIdsRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ExecuteKeyspaceIdsResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_EXECUTE_KEYSPACE_IDS, responseObserver);
    }

    /**
     * The default behaviour matches the others: the observer is closed with UNIMPLEMENTED, and the
     * request is never examined.
     */
    public void executeKeyRanges(Vtgate.ExecuteKeyRangesRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ExecuteKeyRangesResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_EXECUTE_KEY_RANGES, responseObserver);
    }

    /**
     * An override is called on a gRPC server thread with the already-unmarshalled request, and it
     * must complete responseObserver exactly once.
     */
    public void executeEntityIds(Vtgate.ExecuteEntityIdsRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ExecuteEntityIdsResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_EXECUTE_ENTITY_IDS, responseObserver);
    }

    /**
     * If this is not overridden, ExecuteBatchShards fails with UNIMPLEMENTED.
     */
    public void executeBatchShards(Vtgate.ExecuteBatchShardsRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ExecuteBatchShardsResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_EXECUTE_BATCH_SHARDS, responseObserver);
    }

    /**
     * If this is not overridden, ExecuteBatchKeyspaceIds fails with UNIMPLEMENTED.
     */
    public void executeBatchKeyspaceIds(Vtgate.ExecuteBatchKeyspaceIdsRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ExecuteBatchKeyspaceIdsResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_EXECUTE_BATCH_KEYSPACE_IDS, responseObserver);
    }

    /**
     * This is a streaming method. An override may send many StreamExecuteShardsResponse messages,
     * and the call only ends when it calls onCompleted or onError.
     */
    public void streamExecuteShards(Vtgate.StreamExecuteShardsRequest request,
        io.grpc.stub.StreamObserver<Vtgate.StreamExecuteShardsResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_STREAM_EXECUTE_SHARDS, responseObserver);
    }

    /**
     * This is a streaming method. The default sends no messages and ends the call with
     * UNIMPLEMENTED.
     */
    public void streamExecuteKeyspaceIds(Vtgate.StreamExecuteKeyspaceIdsRequest request,
        io.grpc.stub.StreamObserver<Vtgate.StreamExecuteKeyspaceIdsResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_STREAM_EXECUTE_KEYSPACE_IDS, responseObserver);
    }

    /**
     * This is a streaming method. An override that never completes the observer keeps the call
     * open until the client cancels or its deadline expires.
     */
    public void streamExecuteKeyRanges(Vtgate.StreamExecuteKeyRangesRequest request,
        io.grpc.stub.StreamObserver<Vtgate.StreamExecuteKeyRangesResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_STREAM_EXECUTE_KEY_RANGES, responseObserver);
    }

    /**
     * <pre>
     * Transaction management
     * </pre>
     */
    public void begin(Vtgate.BeginRequest request,
        io.grpc.stub.StreamObserver<Vtgate.BeginResponse> responseObserver) {
      // The transaction hooks default to UNIMPLEMENTED like the rest, so a server that overrides
      // only the query methods still answers Begin with an error status.
      asyncUnimplementedUnaryCall(METHOD_BEGIN, responseObserver);
    }

    /**
     * If this is not overridden, Commit fails with UNIMPLEMENTED.
     */
    public void commit(Vtgate.CommitRequest request,
        io.grpc.stub.StreamObserver<Vtgate.CommitResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_COMMIT, responseObserver);
    }

    /**
     * If this is not overridden, Rollback fails with UNIMPLEMENTED.
     */
    public void rollback(Vtgate.RollbackRequest request,
        io.grpc.stub.StreamObserver<Vtgate.RollbackResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_ROLLBACK, responseObserver);
    }

    /**
     * If this is not overridden, ResolveTransaction fails with UNIMPLEMENTED.
     */
    public void resolveTransaction(Vtgate.ResolveTransactionRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ResolveTransactionResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_RESOLVE_TRANSACTION, responseObserver);
    }

    /**
     * This is a streaming hook whose observer carries Query.MessageStreamResponse messages. The
     * default ends the stream with UNIMPLEMENTED before any message is sent.
     */
    public void messageStream(Vtgate.MessageStreamRequest request,
        io.grpc.stub.StreamObserver<Query.MessageStreamResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_MESSAGE_STREAM, responseObserver);
    }

    /**
     * This hook answers with a single Query.MessageAckResponse. That is the same response type as
     * messageAckKeyspaceIds, but the two are separate hooks.
     */
    public void messageAck(Vtgate.MessageAckRequest request,
        io.grpc.stub.StreamObserver<Query.MessageAckResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_MESSAGE_ACK, responseObserver);
    }

    /**
     * If this is not overridden, MessageAckKeyspaceIds fails with UNIMPLEMENTED.
     */
    public void messageAckKeyspaceIds(Vtgate.MessageAckKeyspaceIdsRequest request,
        io.grpc.stub.StreamObserver<Query.MessageAckResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_MESSAGE_ACK_KEYSPACE_IDS, responseObserver);
    }

    /**
     * If this is not overridden, SplitQuery fails with UNIMPLEMENTED.
     */
    public void splitQuery(Vtgate.SplitQueryRequest request,
        io.grpc.stub.StreamObserver<Vtgate.SplitQueryResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_SPLIT_QUERY, responseObserver);
    }

    /**
     * If this is not overridden, GetSrvKeyspace fails with UNIMPLEMENTED.
     */
    public void getSrvKeyspace(Vtgate.GetSrvKeyspaceRequest request,
        io.grpc.stub.StreamObserver<Vtgate.GetSrvKeyspaceResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_GET_SRV_KEYSPACE, responseObserver);
    }

    /**
     * This is a streaming hook. If it is not overridden, UpdateStream ends with UNIMPLEMENTED and
     * sends no messages.
     */
    public void updateStream(Vtgate.UpdateStreamRequest request,
        io.grpc.stub.StreamObserver<Vtgate.UpdateStreamResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_UPDATE_STREAM, responseObserver);
    }

    /**
     * bindService is final, so subclasses cannot drop or reroute methods; they change behaviour
     * only by overriding the hooks above. Each addMethod pairs a descriptor with the server
     * wrapper for its call type: asyncUnaryCall for UNARY descriptors and asyncServerStreamingCall
     * for SERVER_STREAMING ones. Each MethodHandlers receives this instance and the METHODID of
     * the same method, which is what keeps the casts in MethodHandlers.invoke correct.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      // Building against getServiceDescriptor means the builder checks that the added methods are
      // exactly the ones in the descriptor. A descriptor listed there but not bound here, or bound
      // here but not listed there, makes build throw when the server binds the service. A new
      // handler object is created on every bindService call.
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_EXECUTE,
            asyncUnaryCall(
              new MethodHandlers<
                Vtgate.ExecuteRequest,
                Vtgate.ExecuteResponse>(
                  this, METHODID_EXECUTE)))
          .addMethod(
            METHOD_EXECUTE_BATCH,
            asyncUnaryCall(
              new MethodHandlers<
                Vtgate.ExecuteBatchRequest,
                Vtgate.ExecuteBatchResponse>(
                  this, METHODID_EXECUTE_BATCH)))
          .addMethod(
            METHOD_STREAM_EXECUTE,
            asyncServerStreamingCall(
              new MethodHandlers<
                Vtgate.StreamExecuteRequest,
                Vtgate.StreamExecuteResponse>(
                  this, METHODID_STREAM_EXECUTE)))
          .addMethod(
            METHOD_EXECUTE_SHARDS,
            asyncUnaryCall(
              new MethodHandlers<
                Vtgate.ExecuteShardsRequest,
                Vtgate.ExecuteShardsResponse>(
                  this, METHODID_EXECUTE_SHARDS)))
          .addMethod(
            METHOD_EXECUTE_KEYSPACE_IDS,
            asyncUnaryCall(
              new MethodHandlers<
                Vtgate.ExecuteKeyspaceIdsRequest,
                Vtgate.ExecuteKeyspaceIdsResponse>(
                  this, METHODID_EXECUTE_KEYSPACE_IDS)))
          .addMethod(
            METHOD_EXECUTE_KEY_RANGES,
            asyncUnaryCall(
              new MethodHandlers<
                Vtgate.ExecuteKeyRangesRequest,
                Vtgate.ExecuteKeyRangesResponse>(
                  this, METHODID_EXECUTE_KEY_RANGES)))
          .addMethod(
            METHOD_EXECUTE_ENTITY_IDS,
            asyncUnaryCall(
              new MethodHandlers<
                Vtgate.ExecuteEntityIdsRequest,
                Vtgate.ExecuteEntityIdsResponse>(
                  this, METHODID_EXECUTE_ENTITY_IDS)))
          .addMethod(
            METHOD_EXECUTE_BATCH_SHARDS,
            asyncUnaryCall(
              new MethodHandlers<
                Vtgate.ExecuteBatchShardsRequest,
                Vtgate.ExecuteBatchShardsResponse>(
                  this, METHODID_EXECUTE_BATCH_SHARDS)))
          .addMethod(
            METHOD_EXECUTE_BATCH_KEYSPACE_IDS,
            asyncUnaryCall(
              new MethodHandlers<
                Vtgate.ExecuteBatchKeyspaceIdsRequest,
                Vtgate.ExecuteBatchKeyspaceIdsResponse>(
                  this, METHODID_EXECUTE_BATCH_KEYSPACE_IDS)))
          .addMethod(
            METHOD_STREAM_EXECUTE_SHARDS,
            asyncServerStreamingCall(
              new MethodHandlers<
                Vtgate.StreamExecuteShardsRequest,
                Vtgate.StreamExecuteShardsResponse>(
                  this, METHODID_STREAM_EXECUTE_SHARDS)))
          .addMethod(
            METHOD_STREAM_EXECUTE_KEYSPACE_IDS,
            asyncServerStreamingCall(
              new MethodHandlers<
                Vtgate.StreamExecuteKeyspaceIdsRequest,
                Vtgate.StreamExecuteKeyspaceIdsResponse>(
                  this, METHODID_STREAM_EXECUTE_KEYSPACE_IDS)))
          .addMethod(
            METHOD_STREAM_EXECUTE_KEY_RANGES,
            asyncServerStreamingCall(
              new MethodHandlers<
                Vtgate.StreamExecuteKeyRangesRequest,
                Vtgate.StreamExecuteKeyRangesResponse>(
                  this, METHODID_STREAM_EXECUTE_KEY_RANGES)))
          .addMethod(
            METHOD_BEGIN,
            asyncUnaryCall(
              new MethodHandlers<
                Vtgate.BeginRequest,
                Vtgate.BeginResponse>(
                  this, METHODID_BEGIN)))
          .addMethod(
            METHOD_COMMIT,
            asyncUnaryCall(
              new MethodHandlers<
                Vtgate.CommitRequest,
                Vtgate.CommitResponse>(
                  this, METHODID_COMMIT)))
          .addMethod(
            METHOD_ROLLBACK,
            asyncUnaryCall(
              new MethodHandlers<
                Vtgate.RollbackRequest,
                Vtgate.RollbackResponse>(
                  this, METHODID_ROLLBACK)))
          .addMethod(
            METHOD_RESOLVE_TRANSACTION,
            asyncUnaryCall(
              new MethodHandlers<
                Vtgate.ResolveTransactionRequest,
                Vtgate.ResolveTransactionResponse>(
                  this, METHODID_RESOLVE_TRANSACTION)))
          .addMethod(
            METHOD_MESSAGE_STREAM,
            asyncServerStreamingCall(
              new MethodHandlers<
                Vtgate.MessageStreamRequest,
                Query.MessageStreamResponse>(
                  this, METHODID_MESSAGE_STREAM)))
          .addMethod(
            METHOD_MESSAGE_ACK,
            asyncUnaryCall(
              new MethodHandlers<
                Vtgate.MessageAckRequest,
                Query.MessageAckResponse>(
                  this, METHODID_MESSAGE_ACK)))
          .addMethod(
            METHOD_MESSAGE_ACK_KEYSPACE_IDS,
            asyncUnaryCall(
              new MethodHandlers<
                Vtgate.MessageAckKeyspaceIdsRequest,
                Query.MessageAckResponse>(
                  this, METHODID_MESSAGE_ACK_KEYSPACE_IDS)))
          .addMethod(
            METHOD_SPLIT_QUERY,
            asyncUnaryCall(
              new MethodHandlers<
                Vtgate.SplitQueryRequest,
                Vtgate.SplitQueryResponse>(
                  this, METHODID_SPLIT_QUERY)))
          .addMethod(
            METHOD_GET_SRV_KEYSPACE,
            asyncUnaryCall(
              new MethodHandlers<
                Vtgate.GetSrvKeyspaceRequest,
                Vtgate.GetSrvKeyspaceResponse>(
                  this, METHODID_GET_SRV_KEYSPACE)))
          .addMethod(
            METHOD_UPDATE_STREAM,
            asyncServerStreamingCall(
              new MethodHandlers<
                Vtgate.UpdateStreamRequest,
                Vtgate.UpdateStreamResponse>(
                  this, METHODID_UPDATE_STREAM)))
          .build();
    }
  }

  /**
   * <pre>
   * Obdaza is the main entry point for queries from a Obdaza client. These
   * methods allow a client to interact with Obdaza.
   * </pre>
   */
  public static final class ObdazaStub extends io.grpc.stub.AbstractStub<ObdazaStub> {
    /**
     * The constructor is private, so callers obtain this stub only through newStub or through
     * build.
     */
    private ObdazaStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * This constructor carries explicit CallOptions and is used only by build when a with method
     * derives a new stub.
     */
    private ObdazaStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub's with methods, such as withDeadlineAfter, call build to make a copy with the
     * new options. The original stub keeps its options, so one base stub can be shared and
     * specialised per call.
     */
    @java.lang.Override
    protected ObdazaStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ObdazaStub(channel, callOptions);
    }

    /**
     * <pre>
     * Execute executes a non-streaming query.
     * </pre>
     */
    public void execute(Vtgate.ExecuteRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ExecuteResponse> responseObserver) {
      // asyncUnaryCall starts a new ClientCall with this stub's options, sends the single request
      // and half-closes the call. The method returns before any reply arrives. Later,
      // responseObserver receives either one onNext followed by onCompleted, or onError, from the
      // channel's executor.
      asyncUnaryCall(
          getChannel().newCall(METHOD_EXECUTE, getCallOptions()), request, responseObserver);
    }

    /**
     * This method is unary and non-blocking. Each invocation opens a separate call, so two calls
     * in a row are not ordered with respect to each other on the server.
     */
    public void executeBatch(Vtgate.ExecuteBatchRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ExecuteBatchResponse> responseObserver) {
      // The call is created with getCallOptions, so a deadline set on this stub copy applies here
      // too.
      asyncUnaryCall(
          getChannel().newCall(METHOD_EXECUTE_BATCH, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * StreamExecute executes a streaming query.
     * </pre>
     */
    public void streamExecute(Vtgate.StreamExecuteRequest request,
        io.grpc.stub.StreamObserver<Vtgate.StreamExecuteResponse> responseObserver) {
      // asyncServerStreamingCall sends the one request and then delivers every
      // StreamExecuteResponse through onNext, followed by onCompleted or onError. The messages
      // arrive in the order the server sent them.
      asyncServerStreamingCall(
          getChannel().newCall(METHOD_STREAM_EXECUTE, getCallOptions()), request, responseObserver);
    }

    /**
     * This method is unary and non-blocking. The outcome reaches responseObserver only.
     */
    public void executeShards(Vtgate.ExecuteShardsRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ExecuteShardsResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_EXECUTE_SHARDS, getCallOptions()), request, responseObserver);
    }

    /**
     * This method is unary and non-blocking. An error status arrives as onError on
     * responseObserver and is never thrown from this method.
     */
    public void executeKeyspaceIds(Vtgate.ExecuteKeyspaceIdsRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ExecuteKeyspaceIdsResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_EXECUTE_KEYSPACE_IDS, getCallOptions()), request, responseObserver);
    }

    /**
     * This method is unary and non-blocking. It follows the same pattern as execute but is routed
     * through METHOD_EXECUTE_KEY_RANGES.
     */
    public void executeKeyRanges(Vtgate.ExecuteKeyRangesRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ExecuteKeyRangesResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_EXECUTE_KEY_RANGES, getCallOptions()), request, responseObserver);
    }

    /**
     * This method is unary and non-blocking, and it goes through METHOD_EXECUTE_ENTITY_IDS.
     */
    public void executeEntityIds(Vtgate.ExecuteEntityIdsRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ExecuteEntityIdsResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_EXECUTE_ENTITY_IDS, getCallOptions()), request, responseObserver);
    }

    /**
     * This method is unary and non-blocking, and it goes through METHOD_EXECUTE_BATCH_SHARDS.
     */
    public void executeBatchShards(Vtgate.ExecuteBatchShardsRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ExecuteBatchShardsResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_EXECUTE_BATCH_SHARDS, getCallOptions()), request, responseObserver);
    }

    /**
     * This method is unary and non-blocking, and it goes through
     * METHOD_EXECUTE_BATCH_KEYSPACE_IDS.
     */
    public void executeBatchKeyspaceIds(Vtgate.ExecuteBatchKeyspaceIdsRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ExecuteBatchKeyspaceIdsResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_EXECUTE_BATCH_KEYSPACE_IDS, getCallOptions()), request, responseObserver);
    }

    /**
     * This is a server-streaming call. onNext may fire many times before the terminal onCompleted
     * or onError.
     */
    public void streamExecuteShards(Vtgate.StreamExecuteShardsRequest request,
        io.grpc.stub.StreamObserver<Vtgate.StreamExecuteShardsResponse> responseObserver) {
      asyncServerStreamingCall(
          getChannel().newCall(METHOD_STREAM_EXECUTE_SHARDS, getCallOptions()), request, responseObserver);
    }

    /**
     * This is a server-streaming call, handled the same way as streamExecuteShards but through
     * METHOD_STREAM_EXECUTE_KEYSPACE_IDS.
     */
    public void streamExecuteKeyspaceIds(Vtgate.StreamExecuteKeyspaceIdsRequest request,
        io.grpc.stub.StreamObserver<Vtgate.StreamExecuteKeyspaceIdsResponse> responseObserver) {
      asyncServerStreamingCall(
          getChannel().newCall(METHOD_STREAM_EXECUTE_KEYSPACE_IDS, getCallOptions()), request, responseObserver);
    }

    /**
     * This is a server-streaming call through METHOD_STREAM_EXECUTE_KEY_RANGES.
     */
    public void streamExecuteKeyRanges(Vtgate.StreamExecuteKeyRangesRequest request,
        io.grpc.stub.StreamObserver<Vtgate.StreamExecuteKeyRangesResponse> responseObserver) {
      asyncServerStreamingCall(
          getChannel().newCall(METHOD_STREAM_EXECUTE_KEY_RANGES, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Transaction management
     * </pre>
     */
    public void begin(Vtgate.BeginRequest request,
        io.grpc.stub.StreamObserver<Vtgate.BeginResponse> responseObserver) {
      // Begin is unary and asynchronous. The caller receives the BeginResponse through the
      // observer and must supply whatever it contains to later Commit or Rollback requests itself,
      // because this stub keeps no state between calls.
      asyncUnaryCall(
          getChannel().newCall(METHOD_BEGIN, getCallOptions()), request, responseObserver);
    }

    /**
     * This method is unary and non-blocking. It opens a fresh call independent of the Begin call.
     */
    public void commit(Vtgate.CommitRequest request,
        io.grpc.stub.StreamObserver<Vtgate.CommitResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_COMMIT, getCallOptions()), request, responseObserver);
    }

    /**
     * This method is unary and non-blocking. It goes through METHOD_ROLLBACK.
     */
    public void rollback(Vtgate.RollbackRequest request,
        io.grpc.stub.StreamObserver<Vtgate.RollbackResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_ROLLBACK, getCallOptions()), request, responseObserver);
    }

    /**
     * This method is unary and non-blocking. It goes through METHOD_RESOLVE_TRANSACTION.
     */
    public void resolveTransaction(Vtgate.ResolveTransactionRequest request,
        io.grpc.stub.StreamObserver<Vtgate.ResolveTransactionResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_RESOLVE_TRANSACTION, getCallOptions()), request, responseObserver);
    }

    /**
     * This is a server-streaming call. Each Query.MessageStreamResponse is delivered through
     * onNext as it arrives.
     */
    public void messageStream(Vtgate.MessageStreamRequest request,
        io.grpc.stub.StreamObserver<Query.MessageStreamResponse> responseObserver) {
      asyncServerStreamingCall(
          getChannel().newCall(METHOD_MESSAGE_STREAM, getCallOptions()), request, responseObserver);
    }

    /**
     * This method is unary and non-blocking, and it returns a Query.MessageAckResponse through the
     * observer.
     */
    public void messageAck(Vtgate.MessageAckRequest request,
        io.grpc.stub.StreamObserver<Query.MessageAckResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_MESSAGE_ACK, getCallOptions()), request, responseObserver);
    }

    /**
     * This method is unary and non-blocking. It has the same response type as messageAck but a
     * different request type and descriptor.
     */
    public void messageAckKeyspaceIds(Vtgate.MessageAckKeyspaceIdsRequest request,
        io.grpc.stub.StreamObserver<Query.MessageAckResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_MESSAGE_ACK_KEYSPACE_IDS, getCallOptions()), request, responseObserver);
    }

    /**
     * This method is unary and non-blocking. It goes through METHOD_SPLIT_QUERY.
     */
    public void splitQuery(Vtgate.SplitQueryRequest request,
        io.grpc.stub.StreamObserver<Vtgate.SplitQueryResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_SPLIT_QUERY, getCallOptions()), request, responseObserver);
    }

    /**
     * This method is unary and non-blocking. It goes through METHOD_GET_SRV_KEYSPACE.
     */
    public void getSrvKeyspace(Vtgate.GetSrvKeyspaceRequest request,
        io.grpc.stub.StreamObserver<Vtgate.GetSrvKeyspaceResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_GET_SRV_KEYSPACE, getCallOptions()), request, responseObserver);
    }

    /**
     * This is a server-streaming call. Updates keep arriving through onNext until the server ends
     * the stream or the call is cancelled.
     */
    public void updateStream(Vtgate.UpdateStreamRequest request,
        io.grpc.stub.StreamObserver<Vtgate.UpdateStreamResponse> responseObserver) {
      asyncServerStreamingCall(
          getChannel().newCall(METHOD_UPDATE_STREAM, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * <pre>
   * Obdaza is the main entry point for queries from a Obdaza client. These
   * methods allow a client to interact with Obdaza.
   * </pre>
   */
  public static final class ObdazaBlockingStub extends io.grpc.stub.AbstractStub<ObdazaBlockingStub> {
    /**
     * The constructor is private, so this stub is reached only through newBlockingStub or build.
     */
    private ObdazaBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * This constructor is used only by build to carry modified CallOptions.
     */
    private ObdazaBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * build returns a new blocking stub with the given options and leaves this one unchanged.
     */
    @java.lang.Override
    protected ObdazaBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ObdazaBlockingStub(channel, callOptions);
    }

    /**
     * <pre>
     * Execute executes a non-streaming query.
     * </pre>
     */
    public Vtgate.ExecuteResponse execute(Vtgate.ExecuteRequest request) {
      // blockingUnaryCall blocks the calling thread until the server replies. A non-OK status is
      // thrown as StatusRuntimeException rather than returned, so callers handle failure with try
      // and catch.
      return blockingUnaryCall(
          getChannel(), METHOD_EXECUTE, getCallOptions(), request);
    }

    /**
     * This call is unary and blocking. A deadline set with withDeadlineAfter on this stub bounds
     * how long it can wait.
     */
    public Vtgate.ExecuteBatchResponse executeBatch(Vtgate.ExecuteBatchRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_EXECUTE_BATCH, getCallOptions(), request);
    }

    /**
     * <pre>
     * StreamExecute executes a streaming query.
     * </pre>
     */
    public java.util.Iterator<Vtgate.StreamExecuteResponse> streamExecute(
        Vtgate.StreamExecuteRequest request) {
      // The call returns an Iterator right away, and hasNext and next block until the next message
      // or the end of the stream arrives. A failure status is thrown from the iterator during
      // iteration, not from this method.
      return blockingServerStreamingCall(
          getChannel(), METHOD_STREAM_EXECUTE, getCallOptions(), request);
    }

    /**
     * This call is unary and blocking. It either returns the ExecuteShardsResponse or throws
     * StatusRuntimeException.
     */
    public Vtgate.ExecuteShardsResponse executeShards(Vtgate.ExecuteShardsRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_EXECUTE_SHARDS, getCallOptions(), request);
    }

    /**
     * This call is unary and blocking, through METHOD_EXECUTE_KEYSPACE_IDS.
     */
    public Vtgate.ExecuteKeyspaceIdsResponse executeKeyspaceIds(Vtgate.ExecuteKeyspaceIdsRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_EXECUTE_KEYSPACE_IDS, getCallOptions(), request);
    }

    /**
     * This call is unary and blocking, through METHOD_EXECUTE_KEY_RANGES.
     */
    public Vtgate.ExecuteKeyRangesResponse executeKeyRanges(Vtgate.ExecuteKeyRangesRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_EXECUTE_KEY_RANGES, getCallOptions(), request);
    }

    /**
     * This call is unary and blocking, through METHOD_EXECUTE_ENTITY_IDS.
     */
    public Vtgate.ExecuteEntityIdsResponse executeEntityIds(Vtgate.ExecuteEntityIdsRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_EXECUTE_ENTITY_IDS, getCallOptions(), request);
    }

    /**
     * This call is unary and blocking, through METHOD_EXECUTE_BATCH_SHARDS.
     */
    public Vtgate.ExecuteBatchShardsResponse executeBatchShards(Vtgate.ExecuteBatchShardsRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_EXECUTE_BATCH_SHARDS, getCallOptions(), request);
    }

    /**
     * This call is unary and blocking, through METHOD_EXECUTE_BATCH_KEYSPACE_IDS.
     */
    public Vtgate.ExecuteBatchKeyspaceIdsResponse executeBatchKeyspaceIds(Vtgate.ExecuteBatchKeyspaceIdsRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_EXECUTE_BATCH_KEYSPACE_IDS, getCallOptions(), request);
    }

    /**
     * The call returns a blocking Iterator over StreamExecuteShardsResponse messages. Errors
     * appear while the caller iterates.
     */
    public java.util.Iterator<Vtgate.StreamExecuteShardsResponse> streamExecuteShards(
        Vtgate.StreamExecuteShardsRequest request) {
      return blockingServerStreamingCall(
          getChannel(), METHOD_STREAM_EXECUTE_SHARDS, getCallOptions(), request);
    }

    /**
     * The call returns a blocking Iterator over StreamExecuteKeyspaceIdsResponse messages.
     */
    public java.util.Iterator<Vtgate.StreamExecuteKeyspaceIdsResponse> streamExecuteKeyspaceIds(
        Vtgate.StreamExecuteKeyspaceIdsRequest request) {
      return blockingServerStreamingCall(
          getChannel(), METHOD_STREAM_EXECUTE_KEYSPACE_IDS, getCallOptions(), request);
    }

    /**
     * The call returns a blocking Iterator over StreamExecuteKeyRangesResponse messages.
     */
    public java.util.Iterator<Vtgate.StreamExecuteKeyRangesResponse> streamExecuteKeyRanges(
        Vtgate.StreamExecuteKeyRangesRequest request) {
      return blockingServerStreamingCall(
          getChannel(), METHOD_STREAM_EXECUTE_KEY_RANGES, getCallOptions(), request);
    }

    /**
     * <pre>
     * Transaction management
     * </pre>
     */
    public Vtgate.BeginResponse begin(Vtgate.BeginRequest request) {
      // Begin is unary and blocking. The caller holds the returned BeginResponse and passes what
      // the following requests need.
      return blockingUnaryCall(
          getChannel(), METHOD_BEGIN, getCallOptions(), request);
    }

    /**
     * This call is unary and blocking. A failed commit arrives as StatusRuntimeException.
     */
    public Vtgate.CommitResponse commit(Vtgate.CommitRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_COMMIT, getCallOptions(), request);
    }

    /**
     * This call is unary and blocking, through METHOD_ROLLBACK.
     */
    public Vtgate.RollbackResponse rollback(Vtgate.RollbackRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_ROLLBACK, getCallOptions(), request);
    }

    /**
     * This call is unary and blocking, through METHOD_RESOLVE_TRANSACTION.
     */
    public Vtgate.ResolveTransactionResponse resolveTransaction(Vtgate.ResolveTransactionRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_RESOLVE_TRANSACTION, getCallOptions(), request);
    }

    public java.util.Iterator<Query.MessageStreamResponse> messageStream(
        Vtgate.MessageStreamRequest request) {
      // The call returns a blocking Iterator of Query.MessageStreamResponse messages. Each next
      // call waits for the server's next message.
      return blockingServerStreamingCall(
          getChannel(), METHOD_MESSAGE_STREAM, getCallOptions(), request);
    }

    public Query.MessageAckResponse messageAck(Vtgate.MessageAckRequest request) {
      // This call is unary and blocking, and it returns Query.MessageAckResponse directly.
      return blockingUnaryCall(
          getChannel(), METHOD_MESSAGE_ACK, getCallOptions(), request);
    }

    public Query.MessageAckResponse messageAckKeyspaceIds(Vtgate.MessageAckKeyspaceIdsRequest request) {
      // This call is unary and blocking. It returns the same response type as messageAck.
      return blockingUnaryCall(
          getChannel(), METHOD_MESSAGE_ACK_KEYSPACE_IDS, getCallOptions(), request);
    }

    public Vtgate.SplitQueryResponse splitQuery(Vtgate.SplitQueryRequest request) {
      // This call is unary and blocking, through METHOD_SPLIT_QUERY.
      return blockingUnaryCall(
          getChannel(), METHOD_SPLIT_QUERY, getCallOptions(), request);
    }

    public Vtgate.GetSrvKeyspaceResponse getSrvKeyspace(Vtgate.GetSrvKeyspaceRequest request) {
      // This call is unary and blocking, through METHOD_GET_SRV_KEYSPACE.
      return blockingUnaryCall(
          getChannel(), METHOD_GET_SRV_KEYSPACE, getCallOptions(), request);
    }

    public java.util.Iterator<Vtgate.UpdateStreamResponse> updateStream(
        Vtgate.UpdateStreamRequest request) {
      // The call returns a blocking Iterator of UpdateStreamResponse messages, which may keep
      // waiting for as long as the server keeps the stream open.
      return blockingServerStreamingCall(
          getChannel(), METHOD_UPDATE_STREAM, getCallOptions(), request);
    }
  }

  /**
   * <pre>
   * Obdaza is the main entry point for queries from a Obdaza client. These
   * methods allow a client to interact with Obdaza.
   * </pre>
   */
  public static final class ObdazaFutureStub extends io.grpc.stub.AbstractStub<ObdazaFutureStub> {
    /**
     * The constructor is private, so this stub is reached only through newFutureStub or build.
     */
    private ObdazaFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * This constructor is used only by build to carry modified CallOptions.
     */
    private ObdazaFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * build returns a new future stub with the given options and leaves this one unchanged.
     */
    @java.lang.Override
    protected ObdazaFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ObdazaFutureStub(channel, callOptions);
    }

    /**
     * <pre>
     * Execute executes a non-streaming query.
     * </pre>
     */
    public ListenableFuture<Vtgate.ExecuteResponse> execute(
        Vtgate.ExecuteRequest request) {
      // futureUnaryCall returns at once with a ListenableFuture. The future completes with the
      // response or fails with a StatusRuntimeException, and cancelling it cancels the underlying
      // call.
      return futureUnaryCall(
          getChannel().newCall(METHOD_EXECUTE, getCallOptions()), request);
    }

    public ListenableFuture<Vtgate.ExecuteBatchResponse> executeBatch(
        Vtgate.ExecuteBatchRequest request) {
      // This method returns a future for ExecuteBatch, through METHOD_EXECUTE_BATCH.
      return futureUnaryCall(
          getChannel().newCall(METHOD_EXECUTE_BATCH, getCallOptions()), request);
    }

    public ListenableFuture<Vtgate.ExecuteShardsResponse> executeShards(
        Vtgate.ExecuteShardsRequest request) {
      // This method returns a future for ExecuteShards, through METHOD_EXECUTE_SHARDS.
      return futureUnaryCall(
          getChannel().newCall(METHOD_EXECUTE_SHARDS, getCallOptions()), request);
    }

    public ListenableFuture<Vtgate.ExecuteKeyspaceIdsResponse> executeKeyspaceIds(
        Vtgate.ExecuteKeyspaceIdsRequest request) {
      // This method returns a future for ExecuteKeyspaceIds, through METHOD_EXECUTE_KEYSPACE_IDS.
      return futureUnaryCall(
          getChannel().newCall(METHOD_EXECUTE_KEYSPACE_IDS, getCallOptions()), request);
    }

    public ListenableFuture<Vtgate.ExecuteKeyRangesResponse> executeKeyRanges(
        Vtgate.ExecuteKeyRangesRequest request) {
      // This method returns a future for ExecuteKeyRanges, through METHOD_EXECUTE_KEY_RANGES.
      return futureUnaryCall(
          getChannel().newCall(METHOD_EXECUTE_KEY_RANGES, getCallOptions()), request);
    }

    public ListenableFuture<Vtgate.ExecuteEntityIdsResponse> executeEntityIds(
        Vtgate.ExecuteEntityIdsRequest request) {
      // This method returns a future for ExecuteEntityIds, through METHOD_EXECUTE_ENTITY_IDS.
      return futureUnaryCall(
          getChannel().newCall(METHOD_EXECUTE_ENTITY_IDS, getCallOptions()), request);
    }

    public ListenableFuture<Vtgate.ExecuteBatchShardsResponse> executeBatchShards(
        Vtgate.ExecuteBatchShardsRequest request) {
      // This method returns a future for ExecuteBatchShards, through METHOD_EXECUTE_BATCH_SHARDS.
      return futureUnaryCall(
          getChannel().newCall(METHOD_EXECUTE_BATCH_SHARDS, getCallOptions()), request);
    }

    public ListenableFuture<Vtgate.ExecuteBatchKeyspaceIdsResponse> executeBatchKeyspaceIds(
        Vtgate.ExecuteBatchKeyspaceIdsRequest request) {
      // This method returns a future for ExecuteBatchKeyspaceIds, through
      // METHOD_EXECUTE_BATCH_KEYSPACE_IDS.
      return futureUnaryCall(
          getChannel().newCall(METHOD_EXECUTE_BATCH_KEYSPACE_IDS, getCallOptions()), request);
    }

    /**
     * <pre>
     * Transaction management
     * </pre>
     */
    public ListenableFuture<Vtgate.BeginResponse> begin(
        Vtgate.BeginRequest request) {
      // This method returns a future for Begin. A caller that chains Commit onto it should do so
      // in a listener, so the Commit request can use the BeginResponse.
      return futureUnaryCall(
          getChannel().newCall(METHOD_BEGIN, getCallOptions()), request);
    }

    public ListenableFuture<Vtgate.CommitResponse> commit(
        Vtgate.CommitRequest request) {
      // This method returns a future for Commit, through METHOD_COMMIT.
      return futureUnaryCall(
          getChannel().newCall(METHOD_COMMIT, getCallOptions()), request);
    }

    public ListenableFuture<Vtgate.RollbackResponse> rollback(
        Vtgate.RollbackRequest request) {
      // This method returns a future for Rollback, through METHOD_ROLLBACK.
      return futureUnaryCall(
          getChannel().newCall(METHOD_ROLLBACK, getCallOptions()), request);
    }

    public ListenableFuture<Vtgate.ResolveTransactionResponse> resolveTransaction(
        Vtgate.ResolveTransactionRequest request) {
      // This method returns a future for ResolveTransaction, through METHOD_RESOLVE_TRANSACTION.
      return futureUnaryCall(
          getChannel().newCall(METHOD_RESOLVE_TRANSACTION, getCallOptions()), request);
    }

    public ListenableFuture<Query.MessageAckResponse> messageAck(
        Vtgate.MessageAckRequest request) {
      // This method returns a future holding Query.MessageAckResponse.
      return futureUnaryCall(
          getChannel().newCall(METHOD_MESSAGE_ACK, getCallOptions()), request);
    }

    public ListenableFuture<Query.MessageAckResponse> messageAckKeyspaceIds(
        Vtgate.MessageAckKeyspaceIdsRequest request) {
      // This method returns a future holding the same Query.MessageAckResponse type, through
      // METHOD_MESSAGE_ACK_KEYSPACE_IDS.
      return futureUnaryCall(
          getChannel().newCall(METHOD_MESSAGE_ACK_KEYSPACE_IDS, getCallOptions()), request);
    }

    public ListenableFuture<Vtgate.SplitQueryResponse> splitQuery(
        Vtgate.SplitQueryRequest request) {
      // This method returns a future for SplitQuery, through METHOD_SPLIT_QUERY.
      return futureUnaryCall(
          getChannel().newCall(METHOD_SPLIT_QUERY, getCallOptions()), request);
    }

    public ListenableFuture<Vtgate.GetSrvKeyspaceResponse> getSrvKeyspace(
        Vtgate.GetSrvKeyspaceRequest request) {
      // This method returns a future for GetSrvKeyspace, the last of the sixteen unary methods
      // this stub exposes.
      return futureUnaryCall(
          getChannel().newCall(METHOD_GET_SRV_KEYSPACE, getCallOptions()), request);
    }
  }

  /**
   * These are dense ids from 0 to 21, one per method, used only to select a branch in
   * MethodHandlers.invoke. The values only need to be distinct, and because they are switch case
   * labels they must stay compile-time constants; a duplicated value would stop the switch from
   * compiling.
   */
  private static final int METHODID_EXECUTE = 0;
  private static final int METHODID_EXECUTE_BATCH = 1;
  /**
   * Id 2 belongs to a streaming method. The same invoke switch handles unary and streaming ids
   * alike.
   */
  private static final int METHODID_STREAM_EXECUTE = 2;
  private static final int METHODID_EXECUTE_SHARDS = 3;
  private static final int METHODID_EXECUTE_KEYSPACE_IDS = 4;
  private static final int METHODID_EXECUTE_KEY_RANGES = 5;
  private static final int METHODID_EXECUTE_ENTITY_IDS = 6;
  private static final int METHODID_EXECUTE_BATCH_SHARDS = 7;
  private static final int METHODID_EXECUTE_BATCH_KEYSPACE_IDS = 8;
  private static final int METHODID_STREAM_EXECUTE_SHARDS = 9;
  private static final int METHODID_STREAM_EXECUTE_KEYSPACE_IDS = 10;
  private static final int METHODID_STREAM_EXECUTE_KEY_RANGES = 11;
  /**
   * Ids 12 to 15 cover Begin, Commit, Rollback and ResolveTransaction, in the same order as their
   * descriptors.
   */
  private static final int METHODID_BEGIN = 12;
  private static final int METHODID_COMMIT = 13;
  private static final int METHODID_ROLLBACK = 14;
  private static final int METHODID_RESOLVE_TRANSACTION = 15;
  /**
   * Id 16 is MessageStream, the only streaming method whose response type comes from Query.
   */
  private static final int METHODID_MESSAGE_STREAM = 16;
  private static final int METHODID_MESSAGE_ACK = 17;
  private static final int METHODID_MESSAGE_ACK_KEYSPACE_IDS = 18;
  private static final int METHODID_SPLIT_QUERY = 19;
  private static final int METHODID_GET_SRV_KEYSPACE = 20;
  /**
   * Id 21 is the highest. A new method would take 22 and needs a matching case in invoke and a
   * matching addMethod in both bindService and getServiceDescriptor.
   */
  private static final int METHODID_UPDATE_STREAM = 21;

  /**
   * The class implements all four ServerCalls method interfaces so that one class can back any
   * call kind. bindService only ever wraps it as unary or server-streaming, so only the first
   * invoke overload is reached. Each instance is bound to one method for its lifetime through
   * methodId.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * This is the implementation that every dispatched call reaches. It is shared by all
     * twenty-two handlers created in one bindService call.
     */
    private final ObdazaImplBase serviceImpl;
    /**
     * This is one of the METHODID constants and selects the branch in invoke. It is fixed at
     * construction.
     */
    private final int methodId;

    /**
     * bindService is the only caller, and it always passes itself and the id of the method being
     * bound.
     */
    MethodHandlers(ObdazaImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * This overload serves both unary and server-streaming calls, because both interfaces declare
     * the same invoke(request, observer) signature. The unchecked casts hold because bindService
     * builds each handler with the id that matches its descriptor's request and response types. A
     * handler paired with another method's id would throw ClassCastException when the call
     * arrives.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The switch runs once per incoming call. For example, a request on
      // vtgateservice.Obdaza/Begin reaches the handler built with id 12 and lands in the
      // METHODID_BEGIN branch.
      switch (methodId) {
        case METHODID_EXECUTE:
          serviceImpl.execute((Vtgate.ExecuteRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.ExecuteResponse>) responseObserver);
          // Each branch ends with break. The hook has already taken ownership of responseObserver,
          // and invoke returns without waiting for the response.
          break;
        case METHODID_EXECUTE_BATCH:
          serviceImpl.executeBatch((Vtgate.ExecuteBatchRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.ExecuteBatchResponse>) responseObserver);
          break;
        case METHODID_STREAM_EXECUTE:
          // This is a streaming branch. The same cast pattern applies, and the hook may call
          // onNext on the cast observer many times.
          serviceImpl.streamExecute((Vtgate.StreamExecuteRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.StreamExecuteResponse>) responseObserver);
          break;
        case METHODID_EXECUTE_SHARDS:
          serviceImpl.executeShards((Vtgate.ExecuteShardsRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.ExecuteShardsResponse>) responseObserver);
          break;
        case METHODID_EXECUTE_KEYSPACE_IDS:
          serviceImpl.executeKeyspaceIds((Vtgate.ExecuteKeyspaceIdsRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.ExecuteKeyspaceIdsResponse>) responseObserver);
          break;
        case METHODID_EXECUTE_KEY_RANGES:
          serviceImpl.executeKeyRanges((Vtgate.ExecuteKeyRangesRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.ExecuteKeyRangesResponse>) responseObserver);
          break;
        case METHODID_EXECUTE_ENTITY_IDS:
          serviceImpl.executeEntityIds((Vtgate.ExecuteEntityIdsRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.ExecuteEntityIdsResponse>) responseObserver);
          break;
        case METHODID_EXECUTE_BATCH_SHARDS:
          serviceImpl.executeBatchShards((Vtgate.ExecuteBatchShardsRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.ExecuteBatchShardsResponse>) responseObserver);
          break;
        case METHODID_EXECUTE_BATCH_KEYSPACE_IDS:
          serviceImpl.executeBatchKeyspaceIds((Vtgate.ExecuteBatchKeyspaceIdsRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.ExecuteBatchKeyspaceIdsResponse>) responseObserver);
          break;
        case METHODID_STREAM_EXECUTE_SHARDS:
          serviceImpl.streamExecuteShards((Vtgate.StreamExecuteShardsRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.StreamExecuteShardsResponse>) responseObserver);
          break;
        case METHODID_STREAM_EXECUTE_KEYSPACE_IDS:
          serviceImpl.streamExecuteKeyspaceIds((Vtgate.StreamExecuteKeyspaceIdsRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.StreamExecuteKeyspaceIdsResponse>) responseObserver);
          break;
        case METHODID_STREAM_EXECUTE_KEY_RANGES:
          serviceImpl.streamExecuteKeyRanges((Vtgate.StreamExecuteKeyRangesRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.StreamExecuteKeyRangesResponse>) responseObserver);
          break;
        case METHODID_BEGIN:
          // This branch hands the request to the begin hook, which answers UNIMPLEMENTED unless a
          // subclass overrides it.
          serviceImpl.begin((Vtgate.BeginRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.BeginResponse>) responseObserver);
          break;
        case METHODID_COMMIT:
          serviceImpl.commit((Vtgate.CommitRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.CommitResponse>) responseObserver);
          break;
        case METHODID_ROLLBACK:
          serviceImpl.rollback((Vtgate.RollbackRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.RollbackResponse>) responseObserver);
          break;
        case METHODID_RESOLVE_TRANSACTION:
          serviceImpl.resolveTransaction((Vtgate.ResolveTransactionRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.ResolveTransactionResponse>) responseObserver);
          break;
        case METHODID_MESSAGE_STREAM:
          // The observer is cast to the Query response type here, matching METHOD_MESSAGE_STREAM's
          // generics.
          serviceImpl.messageStream((Vtgate.MessageStreamRequest) request,
              (io.grpc.stub.StreamObserver<Query.MessageStreamResponse>) responseObserver);
          break;
        case METHODID_MESSAGE_ACK:
          serviceImpl.messageAck((Vtgate.MessageAckRequest) request,
              (io.grpc.stub.StreamObserver<Query.MessageAckResponse>) responseObserver);
          break;
        case METHODID_MESSAGE_ACK_KEYSPACE_IDS:
          // This branch casts to Query.MessageAckResponse, the response type it shares with the
          // MESSAGE_ACK branch above.
          serviceImpl.messageAckKeyspaceIds((Vtgate.MessageAckKeyspaceIdsRequest) request,
              (io.grpc.stub.StreamObserver<Query.MessageAckResponse>) responseObserver);
          break;
        case METHODID_SPLIT_QUERY:
          serviceImpl.splitQuery((Vtgate.SplitQueryRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.SplitQueryResponse>) responseObserver);
          break;
        case METHODID_GET_SRV_KEYSPACE:
          serviceImpl.getSrvKeyspace((Vtgate.GetSrvKeyspaceRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.GetSrvKeyspaceResponse>) responseObserver);
          break;
        case METHODID_UPDATE_STREAM:
          // This branch dispatches the last id, 21, to the updateStream hook.
          serviceImpl.updateStream((Vtgate.UpdateStreamRequest) request,
              (io.grpc.stub.StreamObserver<Vtgate.UpdateStreamResponse>) responseObserver);
          break;
        default:
          // This branch is reached only if a handler was built with an id not listed above. The
          // ids come only from bindService, so it signals a bad pairing in this file rather than
          // bad client input.
          throw new AssertionError();
      }
    }

    /**
     * gRPC uses this overload for client-streaming and bidirectional methods, where it would
     * return an observer for incoming requests. No descriptor here has either type, so the switch
     * has no cases and any call to it ends in AssertionError.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * This class supplies the protobuf file descriptor as the ServiceDescriptor's schema. Tools that
   * read that schema, such as the gRPC reflection service, use it to reach the message
   * definitions.
   */
  private static final class ObdazaDescriptorSupplier implements io.grpc.protobuf.ProtoFileDescriptorSupplier {
    @java.lang.Override
    public Descriptors.FileDescriptor getFileDescriptor() {
      // This returns the proto file descriptor held by Vtgateservice. It is called only when the
      // schema is requested, not when the descriptor is built.
      return Vtgateservice.getDescriptor();
    }
  }

  /**
   * This field caches the descriptor and stays null until the first getServiceDescriptor call.
   * Because it is volatile, a descriptor built by one thread is fully visible to other threads
   * that read it without taking the lock.
   */
  @java.lang.SuppressWarnings("checkstyle:OuterTypeFilename")
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * The method builds the ServiceDescriptor once, lazily, and returns the same instance on every
   * later call. bindService depends on it, so the first server bind triggers the build if nothing
   * else has.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // The volatile field is read once into a local, so the common path where the descriptor
    // already exists costs a single volatile read.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // The lock is taken on the class so only one thread builds. The re-read inside the lock
      // covers a thread that lost the race and finds the descriptor already set.
      synchronized (ObdazaGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // The builder rejects duplicate method names and any method whose service part differs
          // from SERVICE_NAME, throwing IllegalArgumentException. A mistake in the descriptors
          // above therefore shows up here on first use, and the field stays null so a later call
          // tries the build again.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new ObdazaDescriptorSupplier())
              .addMethod(METHOD_EXECUTE)
              .addMethod(METHOD_EXECUTE_BATCH)
              .addMethod(METHOD_STREAM_EXECUTE)
              .addMethod(METHOD_EXECUTE_SHARDS)
              .addMethod(METHOD_EXECUTE_KEYSPACE_IDS)
              .addMethod(METHOD_EXECUTE_KEY_RANGES)
              .addMethod(METHOD_EXECUTE_ENTITY_IDS)
              .addMethod(METHOD_EXECUTE_BATCH_SHARDS)
              .addMethod(METHOD_EXECUTE_BATCH_KEYSPACE_IDS)
              .addMethod(METHOD_STREAM_EXECUTE_SHARDS)
              .addMethod(METHOD_STREAM_EXECUTE_KEYSPACE_IDS)
              .addMethod(METHOD_STREAM_EXECUTE_KEY_RANGES)
              .addMethod(METHOD_BEGIN)
              .addMethod(METHOD_COMMIT)
              .addMethod(METHOD_ROLLBACK)
              .addMethod(METHOD_RESOLVE_TRANSACTION)
              .addMethod(METHOD_MESSAGE_STREAM)
              .addMethod(METHOD_MESSAGE_ACK)
              .addMethod(METHOD_MESSAGE_ACK_KEYSPACE_IDS)
              .addMethod(METHOD_SPLIT_QUERY)
              .addMethod(METHOD_GET_SRV_KEYSPACE)
              .addMethod(METHOD_UPDATE_STREAM)
              .build();
        }
      }
    }
    // The method returns the local copy rather than re-reading the field, so the caller gets the
    // instance this thread either saw or built.
    return result;
  }
}
