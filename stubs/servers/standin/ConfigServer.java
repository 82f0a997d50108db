/*
 * Stand-in config server and blog page (not part of the app): the startup config the app reads
 * first from a blog post (http://blog.example/2016/03/if1.html, element #post-body-3147104559313845636)
 * and then from the config server (imgfinder.serverUrl + /oth1/api/oth/2), as the JSON object that
 * ImageSearcher.parseVersionInfo reads; and the update APK (http://config.example/apk/<name>.apk).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public final class ConfigServer implements HttpHandler
{
	/**
	 * What the server publishes: the current version (the manifest's versionName), the update flag
	 * ("-1" none, "1" store page, "sup,<apk url>,<file name>,<html text>" download), the package and
	 * the ad settings (as the app's built-in defaults). A test may change it as the publisher would.
	 */
	public static final Map<String, String> PUBLISHED = new ConcurrentSkipListMap<>(Map.of(
		"ver", "1.0",
		"uFlag", "-1",
		"uMsg", "",
		"pname", "com.meldavo.imgfinder",
		"iads", "-1,-1,-1,-1,-1,-1,-1,-1",
		"iads2", "-1,-1,-1,-1,-1,-1",
		"iids", "AD_ID_PLACEHOLDER_1,a,AD_ID_PLACEHOLDER_2,AD_ID_PLACEHOLDER_3,AD_ID_PLACEHOLDER_4,AD_ID_PLACEHOLDER_5,AD_UNIT_PLACEHOLDER_1",
		"banner", "1,1,1,1,1,1",
		"asort", "4,2,3,1-4,2,3,1-4,2,3,1-4,2,3,1-4,2,3,1",
		"aids", "AD_UNIT_PLACEHOLDER_2,AD_ID_PLACEHOLDER_6,AD_ID_PLACEHOLDER_7,AD_ID_PLACEHOLDER_8,AD_ID_PLACEHOLDER_9,AD_ID_PLACEHOLDER_10,ama,AD_ID_PLACEHOLDER_11,AD_ID_PLACEHOLDER_12,AD_ID_PLACEHOLDER_13,AD_ID_PLACEHOLDER_14,c"));

	public void handle(HttpExchange exchange) throws IOException
	{
		String host = StandIns.host(exchange);
		String path = exchange.getRequestURI().getPath();
		String config = new JSONObject(PUBLISHED).toString();
		if(host.equals("blog.example") && path.equals("/2016/03/if1.html"))
		{
			String text = config.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			StandIns.send(exchange, 200, "text/html", "<!DOCTYPE html><html><head><title>IFinder</title></head><body>"
				+ "<div class=\"post\"><h3 class=\"post-title\">IFinder</h3>"
				+ "<div class=\"post-body\" id=\"post-body-3147104559313845636\">" + text + "</div></div></body></html>");
		}
		else if(host.equals("config.example") && path.equals("/oth1/api/oth/2"))
			StandIns.send(exchange, 200, "application/json", config);
		else if(host.equals("config.example") && path.matches("/apk/[\\w.-]+\\.apk"))
			StandIns.send(exchange, 200, "application/vnd.android.package-archive", apk(path.substring(5)));
		else
			StandIns.send(exchange, 404, "text/plain", "not found");
	}

	/** A small APK-shaped zip naming the file and the published version. */
	private static byte[] apk(String name) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try(ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			zip.putNextEntry(new ZipEntry("assets/version.txt"));
			zip.write((name + " " + PUBLISHED.get("ver") + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}
}
