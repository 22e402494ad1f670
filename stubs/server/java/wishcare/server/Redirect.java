// Stands in, on the app's side, for the outside hosts reached without OkHttp: java.net URL connections
// (the news RSS) and Ion requests (the air-quality API) go to the base URL in wishcare.server, path and query kept.
package wishcare.server;

import android.content.Context;
import android.net.Uri;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.loader.AsyncHttpRequestFactory;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Redirect {

    // Made before the factory is set, so they keep the JDK's own handlers.
    private static final URL HTTP = url("http://localhost/"), HTTPS = url("https://localhost/");
    private static boolean installed;

    /** Once per sandbox: every later http(s) URL and every Ion request of this context's Ion follows wishcare.server. */
    public static synchronized void install(Context context) {
        if (installed) return;
        installed = true;
        try {
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("http") || protocol.equals("https") ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    String to = target(u.toString(), u.getFile());
                    return new URL(to.startsWith("https:") ? HTTPS : HTTP, to).openConnection();
                }
            } : null);
        } catch (Error setBefore) {
            // by this class in another Robolectric sandbox of the same JVM: it reads the same setting
        }
        AsyncHttpRequestFactory ion = Ion.getDefault(context).configure().getAsyncHttpRequestFactory();
        // The JDK's HttpServer refuses raw non-ASCII (a station name) in the request line: it is percent-encoded.
        Ion.getDefault(context).configure().setAsyncHttpRequestFactory((uri, method, headers) -> ion.createAsyncHttpRequest(Uri.parse(Uri.encode(
                target(uri.toString(), uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery())), ":/?&=%+;,@!$'()*")), method, headers));
    }

    /** wishcare.server followed by pathAndQuery; the address itself when the setting is empty or already points there. */
    private static String target(String address, String pathAndQuery) {
        String server = System.getProperty("wishcare.server", "").trim();
        if (server.isEmpty() || address.startsWith(server)) return address;
        return server.replaceAll("/+$", "") + pathAndQuery;
    }

    private static URL url(String spec) {
        try {
            return new URL(spec);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }
}
