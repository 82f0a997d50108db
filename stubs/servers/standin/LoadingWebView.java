/*
 * Stand-in for the browser engine that Robolectric's WebView lacks (a part of the device, not of the
 * app): a Robolectric shadow of WebView whose postUrl and loadUrl of an http URL fetch it from the
 * stand-in server, keep the page, and report to the web view's clients on the main looper as a
 * WebView does (progress 100 and page finished, or an error). "javascript:" URLs are kept as run
 * scripts. The ad tests and the start command use it (@Config(shadows = LoadingWebView.class)).
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class LoadingWebView extends ShadowWebView {
    @RealObject WebView real;
    public String page;
    public String postedUrl;
    public String postedBody;
    public int posts;
    public final List<String> scripts = new ArrayList<>();

    @Implementation
    protected void postUrl(String url, byte[] body) {
        posts++;
        postedUrl = url;
        postedBody = new String(body, StandardCharsets.UTF_8);
        fetch(url, body);
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        // A "javascript:" URL is only recorded, never run, whereas a real WebView evaluates it in
        // the loaded page.
        if (url.startsWith("javascript:")) {
            scripts.add(url);
        } else {
            fetch(url, null);
        }
    }

    private void fetch(final String url, byte[] body) {
        int status;
        String text = null;
        try {
            // The request runs on the caller's thread before this returns, and only the callbacks
            // are posted; a real WebView loads in the background and calls onPageStarted first,
            // which this never does.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            status = c.getResponseCode();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) in.transferTo(bytes);
                text = bytes.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = -1;
        }
        final int code = status;
        page = text;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code / 100 == 2) {
                if (getWebChromeClient() != null) getWebChromeClient().onProgressChanged(real, 100);
                if (getWebViewClient() != null) getWebViewClient().onPageFinished(real, url);
            } else if (getWebViewClient() != null) {
                // The HTTP status, or -1 on failure, is passed as the error code, whereas a real
                // WebView passes its ERROR_ constants here and reports HTTP statuses through
                // onReceivedHttpError.
                getWebViewClient().onReceivedError(real, code, "HTTP " + code, url);
            }
        });
    }
}
