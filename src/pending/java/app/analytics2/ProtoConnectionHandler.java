package app.analytics2;

import com.heapanalytics.__shaded__.com.google.protobuf.r0_2;

import java.net.URLConnection;

/**
 * Handles protobuf connection.
 */
public interface ProtoConnectionHandler<REQ extends r0_2, RES extends r0_2> {

    /**
     * Shares the REQ and RES types of the request it is given.
     */
    void handle(URLConnection connection, ProtobufRequest<REQ, RES> request);
}
