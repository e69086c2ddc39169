/*
 * Defines the contract for an HTTP connection: a ConnectionFactory opens one per URL, request
 * properties are read and set on it, execute sends the request and returns an HttpResponse
 * carrying the code, headers, body stream and redirected URL, and release frees the connection.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

public interface HttpConnection {
  public static final int DEFAULT_VALUE = 0;

  boolean isMethodSupported(@NonNull String method) throws ProtocolException;

  String getRequestProperty(String key);

  Map<String, List<String>> getHeaderFields();

  void setRequestProperty(String key, String value);

  HttpConnection.HttpResponse execute() throws IOException;

  void release();

  public interface ConnectionFactory {
    HttpConnection connect(String url) throws IOException;
  }

  public interface HttpResponse {
    int getResponseCode() throws IOException;

    @Nullable
    String getHeader(String name);

    @Nullable
    Map<String, List<String>> getHeaders();

    InputStream getInputStream() throws IOException;

    String getRedirectedUrl();
  }
}
