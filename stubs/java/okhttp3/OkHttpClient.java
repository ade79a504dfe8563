// Stand-in for OkHttp 3's OkHttpClient (the real jar clashes with these obfuscated names): runs calls over java.net.HttpURLConnection.
package okhttp3;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OkHttpClient implements Call.Factory {
    @Override
    public Call newCall(HttpUrl url, String[] headers, aa body) {
        return () -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            try {
                for (String header : headers) {
                    int colon = header.indexOf(':');
                    connection.setRequestProperty(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                }
                if (body != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    if (body.type != null) {
                        connection.setRequestProperty("Content-Type", body.type.toString());
                    }
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.content);
                    }
                }
                int code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] data = new byte[0];
                if (in != null) {
                    try (InputStream stream = in) {
                        data = stream.readAllBytes();
                    }
                }
                return new ab(code, connection.getResponseMessage(), new ac(data));
            } finally {
                connection.disconnect();
            }
        };
    }
}
