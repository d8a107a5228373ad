package app.analytics2;

import com.google.protobuf.MessageLite;

/**
 * Handles submitting a {@link ProtobufRequest} to Heap's servers and reporting the response to the
 * response listener inside the request.
 */
public interface ProtobufRequestSender<REQ extends MessageLite, RES extends MessageLite> {
    /**
     * The outcome reaches callers only through the callback held by the request.
     */
    void send(ProtobufRequest<REQ, RES> request);
}
