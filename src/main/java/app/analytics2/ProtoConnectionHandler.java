/*
 * Contract for code that works with an opened URLConnection on behalf of a ProtobufRequest, typed
 * by request and response message.
 */
package app.analytics2;

import com.google.protobuf.MessageLite;

import java.net.URLConnection;

/**
 * Handles protobuf connection.
 */
public interface ProtoConnectionHandler<REQ extends MessageLite, RES extends MessageLite> {

    void handle(URLConnection connection, ProtobufRequest<REQ, RES> request);
}
