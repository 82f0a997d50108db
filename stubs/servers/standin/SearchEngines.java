/*
 * Stand-in image search engines (not part of the app): each engine host the app calls answers in
 * the format the app's parser reads (ImageSearcher), with the catalogue's images whose title or
 * tags hold every query word, paged by the request's own page parameters; a page past the end is
 * empty. Google's search by image answers the catalogue images most like the given one.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.Catalogue.Entry;

final class SearchEngines implements HttpHandler
{
	static final String[] HOSTS = {"www.google.com", "picasaweb.google.com", "api.flickr.com",
		"www.bing.com", "photobucket.com", "www.smugmug.com", "imgur.com", "imageshack.us"};
	/** Page size of the engines whose requests give none (Google images, Photobucket, imgur, imageShack). */
	static final int PAGE = 8;

	public void handle(HttpExchange exchange) throws IOException
	{
		String host = StandIns.host(exchange);
		String path = exchange.getRequestURI().getPath();
		String[] segments = path.split("/");
		Map<String, String> q = StandIns.query(exchange.getRequestURI().getRawQuery());
		try
		{
			String json = null, html = null;
			if(host.equals("www.google.com") && path.equals("/search"))
				html = google(page(Catalogue.find(q.getOrDefault("q", "")), num(q, "ijn", 0) * PAGE, PAGE));
			else if(host.equals("www.google.com") && path.equals("/searchbyimage"))
			{
				// Only an image URL from the catalogue is recognised, and any other URL gives an
				// empty page, whereas Google's search by image looks at the picture itself.
				Entry given = Catalogue.byUrl(q.getOrDefault("image_url", ""));
				html = google(given == null ? Collections.emptyList() : Catalogue.like(given));
			}
			else if(host.equals("picasaweb.google.com") && path.startsWith("/data/feed/"))
				json = picasa(Catalogue.find(q.getOrDefault("q", "")), num(q, "start-index", 1) - 1, num(q, "max-results", 25));
			else if(host.equals("api.flickr.com") && path.equals("/services/rest/"))
				json = flickr(q);
			else if(host.equals("www.bing.com") && path.equals("/images/async"))
				html = bingAsync(page(Catalogue.find(q.getOrDefault("q", "")), num(q, "first", 1) - 1, num(q, "count", 35)));
			else if(host.equals("photobucket.com") && segments.length == 3 && segments[1].equals("images"))
				html = photobucket(page(Catalogue.find(decode(segments[2])), (num(q, "page", 1) - 1) * PAGE, PAGE));
			else if(host.equals("www.smugmug.com") && path.startsWith("/services/api/json/"))
				json = smugmug(Catalogue.find(q.getOrDefault("Query", "")), num(q, "Start", 0), num(q, "Size", 20));
			else if(host.equals("imgur.com") && segments.length == 3 && segments[1].equals("page"))
				html = imgur(page(Catalogue.find(q.getOrDefault("q", "")), Integer.parseInt(segments[2]) * PAGE, PAGE));
			else if(host.equals("imageshack.us") && segments.length == 4 && segments[1].equals("photos"))
				html = imageShack(page(Catalogue.find(decode(segments[3])), (Integer.parseInt(segments[2]) - 1) * PAGE, PAGE));
			if(json != null) StandIns.send(exchange, 200, "application/json", json);
			else if(html != null) StandIns.send(exchange, 200, "text/html", "<!DOCTYPE html><html><body>" + html + "</body></html>");
			else StandIns.send(exchange, 404, "text/plain", "not found");
		}
		catch(JSONException | NumberFormatException e)
		{
			StandIns.send(exchange, 400, "text/plain", String.valueOf(e));
		}
	}

	private static int num(Map<String, String> q, String name, int fallback)
	{
		String value = q.get(name);
		return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
	}

	private static String decode(String segment)
	{
		return URLDecoder.decode(segment, StandardCharsets.UTF_8);
	}

	private static List<Entry> page(List<Entry> found, int offset, int count)
	{
		int from = Math.max(0, Math.min(offset, found.size()));
		return found.subList(from, Math.min(found.size(), from + Math.max(0, count)));
	}

	private static String esc(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// Google images page: div.rg_di > a > img[data-src], with the div.rg_meta JSON
	private static String google(List<Entry> entries) throws JSONException
	{
		StringBuilder html = new StringBuilder("<div id=\"rg\">");
		for(Entry e : entries)
		{
			JSONObject meta = new JSONObject().put("pt", e.title).put("ow", e.width).put("oh", e.height)
				.put("ou", e.original()).put("ru", e.page()).put("tu", e.thumb());
			html.append("<div class=\"rg_di\"><a href=\"/imgres?imgurl=").append(esc(e.original())).append("\">")
				.append("<img data-src=\"").append(esc(e.thumb())).append("\" alt=\"\"></a>")
				.append("<div class=\"rg_meta\">").append(esc(meta.toString())).append("</div></div>");
		}
		return html.append("</div>").toString();
	}

	private static String picasa(List<Entry> found, int offset, int count) throws JSONException
	{
		JSONArray entries = new JSONArray();
		for(Entry e : page(found, offset, count))
		{
			int[] small = e.fit(72);
			int[] thumb = e.fit(Catalogue.THUMB);
			JSONObject media = new JSONObject()
				.put("media$thumbnail", new JSONArray()
					.put(new JSONObject().put("url", e.thumb()).put("width", small[0]).put("height", small[1]))
					.put(new JSONObject().put("url", e.thumb()).put("width", thumb[0]).put("height", thumb[1])))
				.put("media$content", new JSONArray().put(new JSONObject().put("url", e.original())
					.put("width", e.width).put("height", e.height).put("medium", "image")));
			entries.put(new JSONObject().put("title", new JSONObject().put("$t", e.title))
				.put("content", new JSONObject().put("type", "image/" + (e.ext.equals("png") ? "png" : "jpeg")).put("src", e.original()))
				.put("link", new JSONArray().put(new JSONObject().put("rel", "alternate").put("type", "text/html").put("href", e.page())))
				.put("media$group", media));
		}
		JSONObject feed = new JSONObject().put("openSearch$totalResults", new JSONObject().put("$t", "" + found.size()))
			.put("openSearch$startIndex", new JSONObject().put("$t", "" + (offset + 1))).put("entry", entries);
		return new JSONObject().put("version", "1.0").put("feed", feed).toString();
	}

	// flickr.photos.search and flickr.photos.getSizes
	private static String flickr(Map<String, String> q) throws JSONException
	{
		// No api_key is checked, whereas Flickr refuses a call without a valid key.
		String method = q.getOrDefault("method", "");
		if(method.equals("flickr.photos.search"))
		{
			List<Entry> found = q.getOrDefault("media", "all").equals("videos") ? Collections.emptyList() : Catalogue.find(q.getOrDefault("text", ""));
			int perPage = Math.max(1, Math.min(500, num(q, "per_page", 100)));
			int page = Math.max(1, num(q, "page", 1));
			JSONArray photos = new JSONArray();
			for(Entry e : page(found, (page - 1) * perPage, perPage))
				photos.put(new JSONObject().put("id", "" + e.id).put("owner", "standin").put("secret", e.secret())
					.put("server", e.server()).put("farm", e.farm()).put("title", e.title).put("ispublic", 1));
			JSONObject result = new JSONObject().put("page", page).put("pages", (found.size() + perPage - 1) / perPage)
				.put("perpage", perPage).put("total", "" + found.size()).put("photo", photos);
			return new JSONObject().put("photos", result).put("stat", "ok").toString();
		}
		if(method.equals("flickr.photos.getSizes"))
		{
			for(Entry e : Catalogue.ENTRIES)
			{
				if(!q.getOrDefault("photo_id", "").equals("" + e.id)) continue;
				JSONArray sizes = new JSONArray();
				// Only three sizes are listed, whereas Flickr's getSizes lists every size it keeps
				// for the photo.
				String[][] kinds = {{"Large Square", "_q", "" + Catalogue.THUMB}, {"Medium", "", "" + Catalogue.FLICKR_MEDIUM},
					{"Original", "_o", "" + Integer.MAX_VALUE}};
				for(String[] kind : kinds)
				{
					int[] size = kind[1].equals("_q") ? new int[]{Catalogue.THUMB, Catalogue.THUMB} : e.fit(Integer.parseInt(kind[2]));
					sizes.put(new JSONObject().put("label", kind[0]).put("width", size[0]).put("height", size[1])
						.put("source", e.flickr(kind[1])).put("media", "photo"));
				}
				return new JSONObject().put("sizes", new JSONObject().put("size", sizes)).put("stat", "ok").toString();
			}
			return new JSONObject().put("stat", "fail").put("code", 1).put("message", "Photo not found").toString();
		}
		return new JSONObject().put("stat", "fail").put("code", 112).put("message", "Method \"" + method + "\" not found").toString();
	}

	// Bing async page: .dg_b div.iuscp > a[m][mad], .infopt li (title, dimensions)
	private static String bingAsync(List<Entry> entries) throws JSONException
	{
		StringBuilder html = new StringBuilder("<div class=\"dg_b\">");
		for(Entry e : entries)
		{
			String m = new JSONObject().put("murl", e.original()).put("purl", e.page()).put("t", e.title).toString();
			String mad = new JSONObject().put("turl", e.thumb()).toString();
			html.append("<div class=\"iuscp\"><a class=\"iusc\" href=\"/images/search?q=").append(e.id).append("\" m=\"").append(esc(m))
				.append("\" mad=\"").append(esc(mad)).append("\"><img src=\"").append(esc(e.thumb())).append("\"></a>")
				.append("<div class=\"infopt\"><ul><li>").append(esc(e.title)).append("</li><li>")
				.append(e.width).append(" X ").append(e.height).append("</li></ul></div></div>");
		}
		return html.append("</div>").toString();
	}

	// Photobucket page: the script holding queryObj carries "collectionData: {items: {objects: [...]}},"
	private static String photobucket(List<Entry> entries) throws JSONException
	{
		JSONArray objects = new JSONArray();
		for(Entry e : entries)
			objects.put(new JSONObject().put("fullsizeUrl", e.original()).put("linkUrl", e.page())
				.put("thumbUrl", e.thumb()).put("titleOrFilename", e.title));
		String data = new JSONObject().put("items", new JSONObject().put("objects", objects)).toString();
		return "<script>var queryObj = {page: 1}; var searchPage = {collectionData: " + data + ", pageSize: " + PAGE + "};</script>";
	}

	private static String smugmug(List<Entry> found, int start, int size) throws JSONException
	{
		JSONArray results = new JSONArray();
		for(Entry e : page(found, start, size))
			results.put(new JSONObject().put("Name", e.title).put("Description", e.title).put("Url", e.page())
				.put("ImageUrl", e.original()).put("ImageWidth", e.width).put("ImageHeight", e.height));
		return new JSONObject().put("stat", "ok").put("method", "rpc.search.images").put("total", found.size())
			.put("Results", results).toString();
	}

	// imgur page: div.posts .post > a[href] > img[src][title]; the thumbnail name ends in "b.jpg"
	private static String imgur(List<Entry> entries)
	{
		StringBuilder html = new StringBuilder("<div class=\"posts\">");
		for(Entry e : entries)
			html.append("<div class=\"post\" id=\"").append(e.id).append("\"><a class=\"image-list-link\" href=\"/gallery/").append(e.id)
				.append("\"><img alt=\"\" src=\"//").append(Catalogue.HOST).append("/").append(e.id).append("b.jpg\" title=\"")
				.append(esc(e.title)).append("\"></a></div>");
		return html.append("</div>").toString();
	}

	// imageShack page: a.search_result[href] > img[src]
	private static String imageShack(List<Entry> entries)
	{
		StringBuilder html = new StringBuilder("<div id=\"results\">");
		for(Entry e : entries)
			html.append("<a class=\"search_result\" href=\"http://imageshack.us/i/").append(e.id).append("\"><img src=\"")
				.append(esc(e.original())).append("\" alt=\"").append(esc(e.title)).append("\"></a>");
		return html.append("</div>").toString();
	}
}
