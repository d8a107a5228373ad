/*
 * Sends one protobuf request per call over HttpURLConnection as a gzipped body, reads the whole
 * response, and always reports the status code, body bytes and any IOException back through the
 * request's onResponse. An optional ProtoConnectionHandler and the platform ConnectionConfigurer
 * can adjust each connection before the body is written.
 */
package heap.android.tracking;

import android.util.Log;

import com.google.protobuf.MessageLite;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import app.analytics2.ConnectionConfigurer;
import app.analytics2.HeapException;
import app.analytics2.ProtoConnectionHandler;
import app.analytics2.ProtobufRequest;
import app.analytics2.ProtobufRequestSender;

/**
 * Opens a HTTP connection to a {@link URL} in order to send a protobuf request and
 * read back the response.
 */
public class HttpRequestSender<REQ extends MessageLite, RES extends MessageLite> implements ProtobufRequestSender<REQ, RES> {
  private final URL url;
  private final int connectTimeout;
  private final int readTimeout;
  private final ProtoConnectionHandler<REQ, RES> requestInterceptor;
  private final ConnectionConfigurer connectionConfigurator;

  public HttpRequestSender(URL url, int connectTimeout, int readTimeout) throws HeapException {
    this(url, connectTimeout, readTimeout, null);
  }

  public HttpRequestSender(URL url, int connectTimeout, int readTimeout, ProtoConnectionHandler requestInterceptor) throws HeapException {
    this.url = url;
    // A value of -1 means two minutes (120_000 ms); any other value, including 0, is passed to the
    // connection unchanged.
    this.connectTimeout = connectTimeout == -1 ? 120_000 : connectTimeout;
    this.readTimeout = readTimeout == -1 ? 120_000: readTimeout;

    this.requestInterceptor = requestInterceptor;
    this.connectionConfigurator = ConnectionConfigurer.create();
  }

  @Override public void send(ProtobufRequest<REQ, RES> request) {
    HttpURLConnection conn = null;
    byte[] data = null;
    int statusCode = -1;
    IOException error = null;
    try {
      conn = (HttpURLConnection) url.openConnection();

      // Various HTTP-specific config
      conn.setConnectTimeout(connectTimeout);
      conn.setReadTimeout(readTimeout);
      conn.setInstanceFollowRedirects(true);

      conn.setRequestProperty("Content-Type", "application/x-protobuf");
      conn.setRequestProperty("Content-Encoding", "gzip");

      // Runs after the default headers are set, so the handler can read or replace them.
      if (requestInterceptor != null) {
        requestInterceptor.handle(conn, request);
      }

      // Apply platform-specific connection settings.
      connectionConfigurator.configure(conn);

      // Enable writing a request body and write the gzipped request into it.
      conn.setDoOutput(true);
      // Closing the gzip stream writes its trailer and closes the body, and this must happen
      // before the response code is read.
      try (OutputStream os = new GZIPOutputStream(conn.getOutputStream())) {
        request.writeTo(os);
      }

      // Send the request and retrieve the response
      statusCode = conn.getResponseCode();
      try (InputStream stream = conn.getInputStream();
           ByteArrayOutputStream bOut = new ByteArrayOutputStream()) {
        byte[] buf = new byte[4096];
        while (true) {
          int read = stream.read(buf);
          if (read == -1) {
            break;
          }
          bOut.write(buf, 0, read);
        }
        data = bOut.toByteArray();
      }
    } catch(IOException exception) {
      Log.w("Heap", "Error connecting to " + url + ": " + exception);
      error = exception;
    } finally {
      // The request is always notified, with the I/O error if one occurred.
      request.onResponse(statusCode, url, data, error);
      // onResponse runs before disconnect; if openConnection itself failed, statusCode stays -1.
      if (conn != null) {
        conn.disconnect();
      }
    }
  }
}
