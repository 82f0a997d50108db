// Stand-in for android.net.http.AndroidHttpClient (gone from the platform jar since API 23),
// as com.a.a.a.Volley calls it: an Apache HttpClient 4.5 client that sends the given user agent.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {

    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        // Only the user agent is set here, whereas the platform's newInstance also set timeouts
        // and turned off redirects.
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }
}
