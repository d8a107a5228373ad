package app.analytics2;

import com.heapanalytics.__shaded__.com.google.protobuf.r0_2;

/**
 * Handles submitting a {@link ProtobufRequest} to Heap's servers and reporting the response to the
 * response listener inside the request.
 */
public interface ProtobufRequestSender<REQ extends r0_2, RES extends r0_2> {
    /**
     * The outcome reaches callers only through the callback held by the request.
     */
    void send(ProtobufRequest<REQ, RES> request);
}
