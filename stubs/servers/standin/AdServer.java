/*
 * Stand-in for the Velbevel ad server, host 65.adserver.example. Ad services are not rebuilt: this
 * plain stand-in answers what the ad SDK (com.Velbevel.ads, in its test-server mode) asks, so that
 * its banners, interstitials and clicks run against this machine. The answers are computed from
 * the request; the records it receives are kept in memory (records) for the tests to see.
 *
 * The protocol, which the SDK's TargetInfoManager, AdLoader and UrlCodec.encodeUrl follow:
 * - wsinfo: every "wsinfo" value the SDK makes (getTargetInfoUrl, getTargetInfoUrlWithSize,
 *   AdLoader.encodeParams, UrlCodec.encodeUrl) is its text in UTF-8, in Base64 with the URL-safe
 *   alphabet and no padding, so it stays form-safe as the banner's raw POST body. The text is a
 *   query string "k=v&k=v" (the CPV record's: the "json" extra as it is). Target info holds
 *   appid (the placement id) and, for banners, width and height in dp; other keys are ignored.
 * - Placements (PLACEMENTS): VB-BANNER is a banner; VB-INT-1 .. VB-INT-4 are interstitials whose
 *   number is the mode that METAAdActivity shows (1 small video, 2 web box, 3 full-screen page,
 *   4 full-width video and web).
 * - POST /kernel/v2/banner/receiver and /kernel/v2/crazy/receiver, form wsinfo: for a banner
 *   placement an HTML page of width x height with a global `timer` (pause(), resume()) and a link
 *   to the clicker (its click opens a landing page, or from the crazy receiver a crazy page);
 *   otherwise 404, so the banner takes its error path.
 * - POST /kernel/v2/interstitial/loader, form wsinfo: for an interstitial placement
 *   {"wsinfo":"<token>"}, else {"success":"false"}.
 * - POST /kernel/v2/interstitial/ad, form wsinfo=<token> (AdLoader.requestAd sends the loader's
 *   token): {"display":"interstitial","mode":M,"url":..,"impression_id":..,"appid":..,
 *   "minimum_view_seconds":5} (modes 1 and 4 add video_url and image_url, mode 4 video_position),
 *   else {"success":"false"}. AdLoader puts each key in the Bundle with its JSON type (number:
 *   putInt, string: putString), adds hash_code and calls InterstitialManager.loadAd.
 * - POST /kernel/v2/cpv/recorder, form wsinfo: the expando video's CPV record, kept; it gets
 *   {"success":"true"} when it has a wsinfo.
 * - The ad pages link to /kernel/v2/<appid>/clicker?appid=..&impression_id=..&display=..&url=..
 *   (&toolbar=true&close_button=true, a crazy page &duration=8000). A POST (click record) is kept
 *   and gets {"success":"true"}. AdLoader.handleUrl opens
 *   METAAdActivity from these parameters: "true"/"false" as putBoolean, digits as putInt, the rest
 *   as putString.
 * - GET /kernel/v2/landing/<appid>: the landing page; /kernel/v2/interstitial/page?appid=..: the
 *   interstitial's page; /kernel/v2/media/<appid>.png: its thumbnail. The stand-in has no video:
 *   /kernel/v2/media/<appid>.mp4 answers 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class AdServer implements HttpHandler {

    static final Map<String, Integer> PLACEMENTS = Map.of("VB-BANNER", 0, "VB-INT-1", 1, "VB-INT-2", 2,
            "VB-INT-3", 3, "VB-INT-4", 4);

    /** Every record and click received, in order: "path" plus the form fields and decoded wsinfo. */
    public static final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<>());

    private static final AtomicInteger impressions = new AtomicInteger();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> form = StandIns.query(exchange.getRequestURI().getRawQuery());
        form.putAll(StandIns.query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Map<String, String> info = StandIns.query(decode(form.get("wsinfo")));
        String appid = info.getOrDefault("appid", form.getOrDefault("appid", ""));
        int mode = PLACEMENTS.getOrDefault(appid, -1);
        String[] part = path.split("/");

        if (path.equals("/kernel/v2/banner/receiver") || path.equals("/kernel/v2/crazy/receiver")) {
            if (mode != 0) {
                StandIns.send(exchange, 404, "text/html", "<html><body>No banner for " + html(appid) + "</body></html>");
                return;
            }
            int w = number(info.get("width"), 320);
            int h = number(info.get("height"), 50);
            String click = path.startsWith("/kernel/v2/crazy") ? "display=crazy&close_button=true&duration=8000"
                    : "display=landing_page&toolbar=true&close_button=true";
            StandIns.send(exchange, 200, "text/html", page(w + "px", h + "px", "#1565c0",
                    clicker(host, appid, "banner-" + w + "x" + h, click), "Velbevel ad " + w + "x" + h));
        } else if (path.equals("/kernel/v2/interstitial/loader")) {
            StandIns.send(exchange, 200, "application/json", mode > 0
                    ? "{\"wsinfo\":\"" + encode("appid=" + appid + "&impression_id=imp-" + impressions.incrementAndGet()) + "\"}"
                    : "{\"success\":\"false\"}");
        } else if (path.equals("/kernel/v2/interstitial/ad")) {
            String imp = info.get("impression_id");
            if (mode <= 0 || imp == null) {
                StandIns.send(exchange, 200, "application/json", "{\"success\":\"false\"}");
                return;
            }
            String ad = "{\"display\":\"interstitial\",\"mode\":" + mode + ",\"url\":\"" + host
                    + "/kernel/v2/interstitial/page?appid=" + appid + "&impression_id=" + imp
                    + "\",\"impression_id\":\"" + imp + "\",\"appid\":\"" + appid + "\",\"minimum_view_seconds\":5";
            if (mode == 1 || mode == 4) {
                ad += ",\"video_url\":\"" + host + "/kernel/v2/media/" + appid + ".mp4\",\"image_url\":\"" + host
                        + "/kernel/v2/media/" + appid + ".png\"";
            }
            StandIns.send(exchange, 200, "application/json", ad + (mode == 4 ? ",\"video_position\":\"top\"}" : "}"));
        } else if (path.equals("/kernel/v2/interstitial/page") && mode > 0) {
            StandIns.send(exchange, 200, "text/html", page("100%", "100%", mode == 3 ? "#2e7d32" : "#6a1b9a",
                    clicker(host, appid, form.get("impression_id"), "display=landing_page&toolbar=true&close_button=true"),
                    "Velbevel interstitial, mode " + mode));
        } else if (path.equals("/kernel/v2/cpv/recorder") && exchange.getRequestMethod().equals("POST")) {
            record(path, form, info);
            StandIns.send(exchange, 200, "application/json", "{\"success\":\"" + form.containsKey("wsinfo") + "\"}");
        } else if (part.length == 5 && part[4].equalsIgnoreCase("clicker") && exchange.getRequestMethod().equals("POST")) {
            record(path, form, info);
            StandIns.send(exchange, 200, "application/json", "{\"success\":\"true\"}");
        } else if (part.length == 5 && part[3].equals("landing")) {
            StandIns.send(exchange, 200, "text/html", "<html><head><title>" + html(part[4]) + "</title></head><body><h1>"
                    + html(part[4]) + "</h1><p>The advertiser's page (Velbevel stand-in).</p></body></html>");
        } else if (part.length == 5 && part[3].equals("media") && part[4].endsWith(".png")
                && PLACEMENTS.getOrDefault(part[4].replace(".png", ""), 0) > 0) {
            BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new Color(0xef6c00));
            g.fillRect(0, 0, 320, 240);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            StandIns.send(exchange, 200, "image/png", png.toByteArray());
        } else {
            StandIns.send(exchange, 404, "text/html", "<html><body>Not found</body></html>");
        }
    }

    /** Link on an ad page: the parameters AdLoader.handleUrl reads, with a landing page as url. */
    private static String clicker(String host, String appid, String imp, String display) {
        return host + "/kernel/v2/" + appid + "/clicker?appid=" + appid + "&impression_id=" + imp + "&" + display
                + "&url=" + host + "/kernel/v2/landing/" + appid;
    }

    /** An ad page of the given size, one link, and the `timer` the SDK pauses and resumes: it turns the ad's text. */
    private static String page(String w, String h, String colour, String link, String text) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,user-scalable=no\"></head>"
                + "<body style=\"margin:0\"><a id=\"ad\" href=\"" + html(link) + "\" style=\"display:block;width:" + w
                + ";height:" + h + ";background:" + colour + ";color:#fff;font:bold 16px sans-serif;text-align:center;"
                + "text-decoration:none\">" + html(text) + "</a><script>\n"
                + "var timer = (function () { var turn = 0, id = null; return {\n"
                + "  pause: function () { clearInterval(id); id = null; },\n"
                + "  resume: function () { if (id == null) id = setInterval(function () {\n"
                + "    document.getElementById('ad').textContent = " + "'" + html(text) + " #' + (++turn); }, 30000); } }; })();\n"
                + "timer.resume();\n</script></body></html>";
    }

    private static void record(String path, Map<String, String> form, Map<String, String> info) {
        Map<String, String> r = new LinkedHashMap<>(form);
        r.put("path", path);
        if (form.containsKey("wsinfo")) {
            r.put("wsinfo", decode(form.get("wsinfo")));
            r.putAll(info);
        }
        records.add(r);
    }

    static String encode(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The SDK's wsinfo text, or null when there is none. */
    static String decode(String wsinfo) {
        try {
            return new String(Base64.getUrlDecoder().decode(wsinfo), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int number(String value, int otherwise) {
        return value != null && value.matches("\\d{1,4}") && !value.equals("0") ? Integer.parseInt(value) : otherwise;
    }

    private static String html(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
