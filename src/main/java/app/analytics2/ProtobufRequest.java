package app.analytics2;

import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

/**
 * Represents a Protobuf-based request to Heap's servers.
 *
 * @param <REQ> The request type to send to Heap's servers.
 */

public class ProtobufRequest<REQ extends MessageLite, RES extends MessageLite> {

    private final ResponseCallback<RES> callback;

    private final Parser<RES> parser;

    private final REQ request;

    public ProtobufRequest(REQ request, ResponseCallback<RES> callback) {
        // Without a parser, the callback always gets a null response.
        this(request, callback, null);
    }

    public ProtobufRequest(REQ request, ResponseCallback<RES> callback, Parser<RES> parser) {
        this.request = request;
        this.callback = callback;
        this.parser = parser;
    }

    public REQ getRequest() {
        return request;
    }

    /**
     * Parses the response, if the request had no error, and reports the result to the callback.
     *
     * @param responseCode Http response code
     * @param url          Url of its request
     * @param bytes        Response bytes of the ProtoBuf request
     * @param t            Error of the request, or null
     */
    public void onResponse(int responseCode, URL url, byte[] bytes, Exception t) {
        // With no callback, the response is neither parsed nor reported.
        if (callback != null) {
            RES response = null;
            Exception error = t;
            // An exception other than InvalidProtocolBufferException still reaches the callback
            // with a null response, then propagates.
            try {
                // Parses only when there is no request error, a parser and a body. Otherwise the
                // response stays null.
                if (t == null && parser != null && bytes != null)
                    response = parser.parseFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                Log.e(
                        "HeapProtobufRequest",
                        "Failed to parse response for " + url + " "
                                + "(response code = " + responseCode + ").");
                // A parse failure takes the place of the null request error.
                error = e;
            } finally {
                // the callback is also told when parsing fails unexpectedly
                callback.onComplete(responseCode, url, response, error);
            }

        }

    }

    public void writeTo(OutputStream os) throws IOException {
        request.writeTo(os);
    }

    public interface ResponseCallback<RES extends MessageLite> {

        /**
         * Results of the request to Heap's server
         * @param responseCode the Http response code
         * @param url the http url
         * @param response received response
         * @param t error of the request or of parsing its response, or null
         */
        void onComplete(int responseCode, URL url, RES response, Exception t);
    }
}
