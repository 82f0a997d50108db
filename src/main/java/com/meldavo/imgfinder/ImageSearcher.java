/*
 * Builds a search request for one of several image sources, fetches it over HTTP and turns the
 * response into an ArrayList of TypeFeed items. fetchFeeds picks the URL and paging offset by a
 * numeric source code, and fetchResults downloads the body and sends it to the parser for that
 * same code. Two fields are shared across calls: page, which most sources advance per request, and
 * total, which the JSON parsers and reverseImageSearch overwrite with a result count. The
 * remaining methods do side jobs on the same pattern: a Flickr size lookup, a Google reverse image
 * search, and loading version or config values into fixed slots of a caller's String array.
 */
package com.meldavo.imgfinder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ImageSearcher
{
	/**
	 * Sent as the User-Agent by getOriginalUrl, reverseImageSearch and fetchResults; fetchConfig
	 * sends none and loadVersionInfo sends "Mozilla".
	 */
	private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.153 Safari/537.36";
	
	/**
	 * Only the Bing, Google ajax, SmugMug, Flickr and Picasa parsers and reverseImageSearch write
	 * this; the HTML page parsers leave the previous value in place.
	 */
	String total = "0"; //Total items found
	/**
	 * Zero-based call count, advanced once per fetchFeeds() call whatever the source or terms; a new
	 * query continues from the old offset unless a new instance is used.
	 */
	int page = 0;
	
	/*
	 * REST Api for Bing images
	 * Search : http://api.bing.net/json.aspx?AppId=[Key]&sources=image&Version=2.2&query=test
	 */
	
	public ArrayList fetchFeeds(int source, String terms, String filters)
	{
		// For a source code the switch does not match, url stays empty, new URL("") throws
		// MalformedURLException (an IOException), and fetchResults returns null.
		String url = ""; //REST Url
		
		switch(source)
		{
		case 0: //Bing
			// The offset is computed before page is incremented, so the first call asks for offset
			// 0 and the third for 100, matching image.count=50.
			url = "http://api.bing.net/json.aspx?AppId=YOUR_BING_APP_ID&sources=image&image.count=50&Version=2.2&query=" + URLEncoder.encode(terms) + filters + "&image.offset=" + (page*50);
			page ++; //Bing Offset support
			break;
			
		case 1: //Google
			// Google ajax sends no paging parameter and leaves page unchanged, so repeated calls
			// request the same first 8 results (rsz=8).
			url = "https://ajax.googleapis.com/ajax/services/search/images?v=1.0&rsz=8&q=" + URLEncoder.encode(terms) + filters;
			break;
			
		case 2: //Picasa
			// start-index counts from 1: page 0 gives 1 and page 1 gives 51.
			url = "http://picasaweb.google.com/data/feed/base/all?alt=json&kind=photo&max-results=50&q=" + URLEncoder.encode(terms) + "&start-index=" + (page*50 + 1);
			page ++; //Picasa offset support
			break;
			
		case 3: //Flickr
			// Incremented before the URL is built, so the first request sends page=1.
			page++;
			url = "https://api.flickr.com/services/rest/?api_key=YOUR_FLICKR_API_KEY&method=flickr.photos.search&format=json&nojsoncallback=1&sort=interestingness-desc&per_page=500&text=" + URLEncoder.encode(terms) + filters + "&page=" + page;
			break;
			
		case 4: //Photobucket
			// Same pre-increment as Flickr, so the first page number sent is 1.
			page++;
			url = "http://photobucket.com/images/" + URLEncoder.encode(terms) + "?page=" + page;
			break;
			
		case 5: //SmugMug
			// Start is zero-based with 80 per step, matching Size=80: page 2 gives Start=160.
			url = "http://www.smugmug.com/services/api/json/1.4.0/?Query=" + URLEncoder.encode(terms) + "&Size=80&SortBy=popular&method=rpc.search.images&Start=" + (page*80);
			page ++; //SmugMug offset support
			break;
			
		case 6: //Imgur
			// The zero-based page counter goes straight into the path, so the first request is
			// /page/0.
			url = "http://imgur.com/page/" + page + "?scrolled&q=" + URLEncoder.encode(terms);
			page ++;
			break;

		case 7: //Imageshack
			// Adds 1 without changing page first, so the first request is /photos/1/.
			url = "http://imageshack.us/photos/" + (page+1) + "/" + URLEncoder.encode(terms);
			page ++; //First page is 1
			break;
			
		case 100: //Bing scroll
			// first is 1-based with 30 per step: page 0 gives 1, page 1 gives 31.
			url = "http://www.bing.com/images/async?q=" + URLEncoder.encode(terms) + filters + "&first=" + (page*30 + 1) + "&count=30&mmasync=1";
			page ++; //Bing scroll offset support
			break;
			
		case 101: //Google scroll
			// ijn takes the zero-based counter as is.
			url = "https://www.google.com/search?tbm=isch&biw=1920&bih=910&q=" + URLEncoder.encode(terms) + filters + "&ijn=" + page;
			page ++; //Google scroll offset
			break;
		}
		
		//Just fetch the results from web
		return this.fetchResults(url, source);
	}
	
	/*
	 * Get the original url of the image from flickr
	 */
	public String getOriginalUrl(String url)
	{
		String imageId = "";
		// The image id is the last path segment up to its first underscore, e.g.
		// ".../123/4567_abcd.jpg" gives "4567". A url of "/" splits to an empty array, and the
		// length checks guard against that.
		String[] segments = url.split("/");
		
		if(segments.length > 0)
		{
			segments = segments[segments.length-1].split("_");
			if(segments.length > 0) 
				imageId = segments[0];
		}
		
		// imageId is never null here; an empty id, e.g. from an empty url, returns the input
		// unchanged.
		if(imageId == null || imageId.length() == 0) return url;
		
		String resourceUrl = "https://api.flickr.com/services/rest/?api_key=YOUR_FLICKR_API_KEY&method=flickr.photos.getSizes&format=json&nojsoncallback=1&photo_id="+imageId;
		
		try
		{
			URLConnection conn = new URL(resourceUrl).openConnection();
			conn.addRequestProperty("User-Agent",USER_AGENT);
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(6000);
			
			InputStreamReader is = new InputStreamReader(conn.getInputStream(), "UTF-8");
			BufferedReader reader = new BufferedReader(is);
		
			String data = "";
			StringBuilder builder = new StringBuilder();
			try
			{
				// readLine drops line breaks, so the body is joined into one line; JSON parsing
				// does not depend on them.
				while((data = reader.readLine()) != null)
				{
					builder.append(data);
				}
			}
			finally
			{
				reader.close();
			}
			
			JSONObject jObj = new JSONObject(builder.toString());
			// A reply whose stat is anything but "ok" returns the caller's url unchanged.
			if(jObj.has("stat") && !jObj.getString("stat").equals("ok")) return url;
			
			if(jObj.has("sizes"))
			{
				jObj = jObj.optJSONObject("sizes");
				if(jObj == null) return url;
				
				JSONArray jArray = jObj.optJSONArray("size");
				
				int len = jArray != null ? jArray.length() : 0;
				boolean found = false;
				// Scans from the end, so if several entries are labeled original,
				// case-insensitively, the last one wins.
				for(int i = len - 1 ; i >= 0 ; i --)
				{
					JSONObject obj = jArray.getJSONObject(i);
					if(obj.optString("label").toLowerCase().equals("original"))
					{
						url = obj.optString("source");
						found = true;
						break;
					}
				}
				
				// With no "original" label, the source of the last listed size is used instead; an
				// empty list leaves url unchanged.
				if(!found && len > 0)
				{
					jObj = jArray.getJSONObject(len - 1);
					url = jObj.optString("source");
				}
			}
		}
		catch(Exception e){}
		
		// Any exception before these assignments, network or JSON, is swallowed, so the caller
		// always gets a usable url back.
		return url;
	}

	/*
	 * Reverse image search
	 */
	public ArrayList reverseImageSearch(String url)
	{
		ArrayList list = null;
		// The image url is encoded into the image_url query parameter of Google's search-by-image
		// page.
		String formatedUrl = "https://www.google.com/searchbyimage?&image_url=" + URLEncoder.encode(url);
		
		try
		{
			URLConnection conn = new URL(formatedUrl).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(6000);
			conn.addRequestProperty("User-Agent",USER_AGENT);
			// The same host and path header pair that fetchResults adds for source 101.
			conn.addRequestProperty("host", "www.google.com");
			conn.addRequestProperty("path", url.replace("https://www.google.com", ""));
			
			InputStreamReader is = new InputStreamReader(conn.getInputStream(), "UTF-8");
			BufferedReader reader = new BufferedReader(is);
		
			String data = "";
			StringBuilder builder = new StringBuilder();
			try
			{
				while((data = reader.readLine()) != null)
				{
					builder.append(data);
				}
			}
			finally
			{
				reader.close();
			}
			
			list = parseReverseResults(builder.toString());
			// The count is the number of parsed items; when parsing yields null, total keeps its
			// previous value.
			if(list != null) this.total = "" + list.size(); //The reverse search gives no total of its own
			
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Reads the same markup as parseGoogleImages: each div.rg_di holds a link with a thumbnail img
	 * and a div.rg_meta whose text is a JSON object.
	 */
	private ArrayList parseReverseResults(String html)
	{
		ArrayList list = null;
		try
		{
			Document doc = Jsoup.parse(html);
			if(doc == null) return null;
			
			Elements elements = doc.select("div.rg_di");
			
			// With no matching blocks the method returns null, not an empty list, so callers must
			// treat null as no results.
			if(elements.size() > 0)
			{
				list = new ArrayList();
				for(Element element : elements)
				{
					// The per-block try means a block without an a tag or rg_meta div fails alone
					// (first() returns null), and the other blocks are still added.
					try
					{
						TypeFeed feed = new TypeFeed();
						
						Elements imgElms = element.select("a").first().select("img");
						String tb = imgElms.attr("data-src"); //Get the thumbnail image url
						// The thumbnail attribute may still carry "&amp;", which is turned back
						// into "&" so the url works.
						feed.thumbUrl = tb.replace("&amp;", "&");
						
						Element metaDiv = element.select("div.rg_meta").first(); //The meta data
						JSONObject jObj = new JSONObject(metaDiv.text());
						feed.title = jObj.optString("pt");
						// ow and oh join as e.g. "1920 X 1080"; missing keys give " X ".
						feed.dimensions = jObj.optString("ow") + " X " + jObj.optString("oh"); //Dimensions
						feed.imageUrl = jObj.optString("ou"); //Original url 
						feed.pageUrl = jObj.optString("ru"); //url of the page from where the photo is published
						
						//If the thumbnail url is missing use the one from the meta data
						if(feed.thumbUrl == null || feed.thumbUrl.length() == 0) feed.thumbUrl = jObj.optString("tu");
						
						//Add to feed
						list.add(feed);
					}
					catch(Exception e){e.printStackTrace();}
				}
			}
		}
		catch(Exception e){e.printStackTrace();}
		
		return list;
	}
	
	/*
	 * Fetch data from web
	 */
	private ArrayList fetchResults(String url, int source)
	{
		// Stays null when the request or a parser fails, or when the source code matches no case
		// below.
		ArrayList searchResult = null;
		
		try
		{
			URLConnection conn = new URL(url).openConnection();
			conn.addRequestProperty("User-Agent",USER_AGENT);
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(6000);
			
			// Only the Google scroll source gets these headers; stripping the host from its url
			// leaves the path and query, e.g. "/search?tbm=isch...".
			if(source == 101) //For google
			{
				conn.addRequestProperty("host", "www.google.com");
				conn.addRequestProperty("path", url.replace("https://www.google.com", ""));
			}
			
			InputStreamReader is = new InputStreamReader(conn.getInputStream(), "UTF-8");
			BufferedReader reader = new BufferedReader(is);
		
			String data = "";
			StringBuilder builder = new StringBuilder();
			try
			{
				while((data = reader.readLine()) != null)
				{
					builder.append(data);
				}
			}
			finally
			{
				reader.close();
			}
			
			// These codes must match the ones in fetchFeeds; a new source needs both a URL case
			// there and a parser case here.
			switch(source)
			{
			case 0: //Bing
				searchResult = parseBingResponse(builder.toString());
				break;
				
			case 1: //Google
				searchResult = parseGoogleAjaxResults(builder.toString());
				break;
				
			case 2: //Picasa
				searchResult = parsePicasaFeed(builder.toString());
				break;
				
			case 3: //Flickr
				searchResult = parseFlickrPhotos(builder.toString());
				break;
				
			case 4: //Photobucket
				searchResult = parsePhotobucketPage(builder.toString());
				break;
				
			case 5: //SmugMug
				searchResult = parseSmugMugJson(builder.toString());
				break;
				
			case 6: //Imgur
				searchResult = parseImgurPosts(builder.toString());
				break;
				
			case 7: //Imageshack
				searchResult = parseImageshackPage(builder.toString());
				break;
				
			case 100: //Bing async
				searchResult = parseBingAsyncResults(builder.toString());
				break;
				
			case 101: //Google images
				searchResult = parseGoogleImages(builder.toString());
				break;
			}
		}
		catch(IOException e){e.printStackTrace();}
		
		return searchResult;
	}
	
	//Parse imageshack search page
	private ArrayList parseImageshackPage(String html)
	{
		ArrayList list = null;
		try
		{
			Document doc = Jsoup.parse(html);
			if(doc == null) return null;
			
			// Each a.search_result anchor is one result, with its href as the page and its inner
			// img as the picture.
			Elements elements = doc.select("a.search_result");
			
			if(elements.size() > 0)
			{
				list = new ArrayList();
				for(Element element : elements)
				{
					TypeFeed feed = new TypeFeed();
					feed.pageUrl = element.attr("href");
					
					// There is no per-item try here: an anchor without an img throws, which ends
					// the loop, and the items added before it are returned.
					Element img = element.select("img").first();
					feed.thumbUrl = img.attr("src");
					// No separate full-size link is read, so the thumbnail source also serves as
					// the image url.
					feed.imageUrl = feed.thumbUrl;
					
					list.add(feed);
				}
			}
		}
		catch(Exception e){e.printStackTrace();}
		
		return list;
	}
	
	//Parse imgur search results page
	private ArrayList parseImgurPosts(String html)
	{
		ArrayList posts = null;
		try
		{
			Document doc = Jsoup.parse(html);
			if(doc == null) return null;
			
			Elements elements = doc.select("div.posts .post");
			
			if(elements.size() > 0)
			{
				posts = new ArrayList();
				for(Element element : elements)
				{
					TypeFeed feed = new TypeFeed();
					
					// A post without a link or image throws and ends the loop; the posts gathered
					// so far are still returned.
					Element aElm = element.select("a").first();
					feed.pageUrl = "http://imgur.com" + aElm.attr("href");
					
					Element imgElm = aElm.select("img").first();
					feed.thumbUrl = imgElm.attr("src");
					if(!feed.thumbUrl.startsWith("http")) feed.thumbUrl = "http:" + feed.thumbUrl;
					feed.title = imgElm.attr("title");
					
					feed.imageUrl = feed.thumbUrl.replace("b.jpg", ".jpg"); //Original image doesn't have 'b' in name
					
					posts.add(feed);
				}
			}
		}
		catch(Exception e){e.printStackTrace();}
		
 		return posts;
	}
	
	//Parse smugmug json
	private ArrayList parseSmugMugJson(String response)
	{
		try
		{
			JSONObject jobj = new JSONObject(response); //Get response object
			if(jobj == null) return null;
			
			// optInt gives 0 when the key is absent, so total then becomes "0".
			this.total = "" + jobj.optInt("total");
			
			JSONArray jarray = jobj.optJSONArray("Results"); //Image results
			ArrayList list = new ArrayList();
			int len = jarray != null ? jarray.length() : 0;
			
			for(int i = 0; i < len; i++)
			{
				jobj = jarray.optJSONObject(i);
				// Entries that are not JSON objects are skipped rather than failing the whole
				// list.
				if(jobj == null) continue;
				
				TypeFeed feed = new TypeFeed();
				
				feed.dimensions = jobj.optInt("ImageWidth") + " X " + jobj.optInt("ImageHeight");
				feed.description = jobj.optString("Description");
				feed.title = jobj.optString("Name");
				feed.pageUrl = jobj.optString("Url");
				feed.imageUrl = jobj.optString("ImageUrl");
				// The same ImageUrl fills both the full image and the thumbnail.
				feed.thumbUrl = jobj.optString("ImageUrl");
				
				list.add(feed);
			}
			
			return list;
		}
		catch (JSONException e) {e.printStackTrace();}
		catch (Exception e) {e.printStackTrace();}
		
		return null;
	}
	
	//Parse photobucket search results page
	private ArrayList parsePhotobucketPage(String html)
	{
		ArrayList collection = null;
		try
		{
			Document doc = Jsoup.parse(html);
			if(doc == null) return null;
			
			// Searches the page's script tags for the first one containing "queryObj"; its text
			// carries the results as embedded JSON.
			Elements elements = doc.select("script");
			String collectionData = "";
			
			for(Element elem : elements)
			{
				String script = elem.toString();
				
				if(script.contains("queryObj")) //Found the section
				{
					collectionData = script;
					break;
				}
			}
			
			int len = collectionData.length();
			if(len <= 0) return null;
			
			// When the marker is absent, parts has one element and parts[1] throws; the catch then
			// returns null because collection is still unset.
			String[] parts = collectionData.split("collectionData:");
			
			int pos = parts[1].lastIndexOf("},");
			if(pos <= 0) return null;
			
			// Cutting at the last "}," and keeping one extra character keeps the closing brace, so
			// "{...},more" becomes "{...}".
			collectionData = parts[1].substring(0, pos+1); //Get the json data
			
			JSONObject jobj = new JSONObject(collectionData); //convert to json object
			if(jobj == null) return null;
			
			// A missing items object causes a NullPointerException, which is caught, and the
			// method returns null.
			JSONArray jImgItems = jobj.optJSONObject("items").optJSONArray("objects");
			int count = jImgItems != null ? jImgItems.length() : 0;
			collection = new ArrayList();
			
			for(int i = 0; i < count; i++)
			{
				jobj = jImgItems.getJSONObject(i);
				
				TypeFeed feed = new TypeFeed();
				
				feed.imageUrl = jobj.optString("fullsizeUrl");
				feed.pageUrl = jobj.optString("linkUrl");
				feed.thumbUrl = jobj.optString("thumbUrl");
				feed.title = jobj.optString("titleOrFilename");
				
				collection.add(feed);
			}
		}
		catch(Exception e) {e.printStackTrace();}
		
		return collection;
	}
	
	private ArrayList parseGoogleImages(String html)
	{
		ArrayList searchResults = null;
		try
		{
			Document doc = Jsoup.parse(html);
			if(doc == null) return null;
			
			Elements elements = doc.select("div.rg_di");
			
			if(elements.size() > 0)
			{
				searchResults = new ArrayList();
				for(Element element : elements)
				{
					try
					{
						TypeFeed feed = new TypeFeed();
						
						Elements imgElms = element.select("a").first().select("img");
						String tb = imgElms.attr("data-src"); //Get the thumbnail image url
						// Turns "&amp;" left in the attribute back into "&" so the thumbnail url
						// works.
						feed.thumbUrl = tb.replace("&amp;", "&");
						
						Element metaDiv = element.select("div.rg_meta").first(); //The meta data
						JSONObject jObj = new JSONObject(metaDiv.text());
						feed.title = jObj.optString("pt");
						feed.dimensions = jObj.optString("ow") + " X " + jObj.optString("oh"); //Dimensions
						feed.imageUrl = jObj.optString("ou"); //Original url 
						feed.pageUrl = jObj.optString("ru"); //url of the page from where the photo is published
						
						//If the thumbnail url is missing use the one from the meta data
						if(feed.thumbUrl == null || feed.thumbUrl.length() == 0) feed.thumbUrl = jObj.optString("tu");
						
						//Add to feed
						searchResults.add(feed);
					}
					catch(Exception e){e.printStackTrace();}
				}
			}
		}
		catch(Exception e){e.printStackTrace();}
		
		return searchResults;
	}
	
	//Parse bing html for more results
	private ArrayList parseBingAsyncResults(String html)
	{
		ArrayList searchResults = null;
		try
		{
			Document doc = Jsoup.parse(html);
			if(doc == null) return null;
			
			// Each div.iuscp inside a .dg_b element is one result; its first link carries JSON in
			// the "m" and "mad" attributes.
			Elements elements = doc.select(".dg_b div.iuscp");
			
			if(elements.size() > 0)
			{
				searchResults = new ArrayList();
				for(Element element : elements)
				{
					try
					{
						TypeFeed feed = new TypeFeed();
						
						Element img =element.select("a").first();
						// Without a link the feed is still added, but its image, page and
						// thumbnail urls are never set.
						if(img != null)
						{
							JSONObject jObj = new JSONObject(img.attr("m"));
							feed.imageUrl = jObj.optString("murl");
							feed.pageUrl = jObj.optString("purl");
							jObj = new JSONObject(img.attr("mad"));
							feed.thumbUrl = jObj.optString("turl");
						}
						
						Element meta =element.select(".infopt").first();
						if(meta != null)
						{
							// The first li is taken as the title and the second as the size text;
							// eq on a missing index yields empty text.
							feed.title = meta.select("li").eq(0).text();
							feed.dimensions = meta.select("li").eq(1).text();
						}
						
						//Add to feed
						searchResults.add(feed);
					}
					catch(Exception e){e.printStackTrace();}
				}
			}
		}
		catch(Exception e){e.printStackTrace();}
		
		return searchResults;
		
	}
	
	//Parse flickr photos
	private ArrayList parseFlickrPhotos(String response)
	{
		try
		{
			JSONObject jobj = new JSONObject(response); //Get response object
			
			// A reply whose stat is anything but "ok" returns null, as does a reply without a
			// photos object.
			if(jobj.has("stat") && !jobj.getString("stat").equals("ok") ) return null; //Failed response
			
			if(!jobj.has("photos")) return null; //There is no photos found data
			jobj = jobj.optJSONObject("photos");
			if(jobj == null) return null;
			
			ArrayList list = new ArrayList();
			this.total = jobj.optString("total"); //Total photos found
			
			JSONArray jarray = jobj.optJSONArray("photo"); //Image results
			int len = jarray != null ? jarray.length() : 0;
			
			for(int i = 0; i < len; i++)
			{
				// getJSONObject throws on a non-object entry, and the catch then discards the
				// whole list and returns null.
				jobj = jarray.getJSONObject(i);
				
				TypeFeed feed = new TypeFeed();
				
				String id = jobj.optString("id");
				
				String url = "https://farm" + jobj.optString("farm") + ".static.flickr.com/" + jobj.optString("server") + "/" + id + "_" + jobj.optString("secret");
				feed.imageUrl = url + ".jpg";
				feed.thumbUrl = url + "_q.jpg";
				feed.pageUrl = "https://m.flickr.com/photos/" + jobj.optString("owner") + "/" + id;
				feed.title = jobj.optString("title");
				
				list.add(feed);
			}
			
			return list;
		}
		catch (JSONException e) {e.printStackTrace();}
		catch (Exception e) {e.printStackTrace();}
		
		return null;
	}
	
	//Parse picasa json
	private ArrayList parsePicasaFeed(String response)
	{
		try
		{
			// A response without a feed object throws here, and the method returns null.
			JSONObject object = new JSONObject(response).getJSONObject("feed"); //Get feed object
			
			JSONObject jobj = object.optJSONObject("openSearch$totalResults"); //Get the total results found
			if(jobj != null) this.total = jobj.optString("$t");
			
			// getJSONArray throws when there is no entry array, so a feed without entries gives
			// null rather than an empty list.
			JSONArray jarray = object.getJSONArray("entry"); //Image results
			
			ArrayList list = new ArrayList();
			int len = jarray != null ? jarray.length() : 0;
			
			for(int i = 0; i < len; i++)
			{
				JSONObject obj = jarray.getJSONObject(i);
				
				TypeFeed feed = new TypeFeed();
				
				//Image title
				jobj = obj.optJSONObject("title");
				if(jobj!=null) feed.title = jobj.optString("$t");
				
				//Image location
				jobj = obj.optJSONObject("content");
				if(jobj!=null) feed.imageUrl = jobj.optString("src");
				
				//Url from where the image published
				JSONArray jLinks = obj.optJSONArray("link");
				if(jLinks!=null)
				{
					for(int lcnt=0; lcnt<jLinks.length(); lcnt++)
					{
						jobj = jLinks.getJSONObject(lcnt);
						// The href of the first link whose rel is "alternate" becomes the page
						// url.
						if(jobj!=null && jobj.has("rel") && jobj.getString("rel").equals("alternate"))
						{
							feed.pageUrl = jobj.optString("href");
							break;
						}
					}
				}
				
				//Media - Dimensions & Thumbnail url
				JSONObject media = obj.optJSONObject("media$group");
				if(media != null)
				{
					if(media.has("media$thumbnail"))
					{
						JSONArray jSubArray = media.getJSONArray("media$thumbnail");
						for(int scnt=0; scnt<jSubArray.length(); scnt++)
						{
							// Index 0 is always skipped, so the thumbnail comes from the first
							// later entry with a url; with one thumbnail, thumbUrl stays unset.
							if(scnt==0) continue; //Skip the default thumb
							
							jobj = jSubArray.getJSONObject(scnt);
							if(jobj!=null && jobj.has("url"))
							{
								//Image location
								feed.thumbUrl = jobj.getString("url");
								break;
							}
						}
					}
					
					if(media.has("media$content"))
					{
						JSONArray jSubArray = media.getJSONArray("media$content");
						for(int scnt=0; scnt<jSubArray.length(); scnt++)
						{
							jobj = jSubArray.getJSONObject(scnt);
							if(jobj!=null)
							{
								// Only the first content entry is read; this source writes
								// "640X480" with no spaces, unlike the " X " used by the other
								// parsers.
								feed.dimensions = jobj.optString("width") + "X" + jobj.optString("height");
								break;
							}
						}
					}
				}
				
				list.add(feed);
			}
			
			return list;
		}
		catch (JSONException e) {e.printStackTrace();}
		catch (Exception e) {e.printStackTrace();}
		catch(OutOfMemoryError e) {e.printStackTrace();}
		
		return null;
	}
	
	//Parse bing json
	private ArrayList parseBingResponse(String response)
	{
		try
		{
			JSONObject jobj = new JSONObject(response); //Get response object
			
			jobj = jobj.optJSONObject("SearchResponse"); //Get the search response object
			if(jobj == null) return null;
			
			JSONObject imageObj = jobj.optJSONObject("Image"); //Image object
			if(imageObj == null) return null;
			
			// A missing Total gives "0" through optInt.
			this.total = "" + imageObj.optInt("Total"); //Total items
			
			JSONArray jarray = imageObj.optJSONArray("Results"); //Image results
			
			ArrayList list = new ArrayList();
			int len = jarray != null ? jarray.length() : 0;
			
			for(int i = 0; i < len; i++)
			{
				imageObj = jarray.optJSONObject(i);
				if(imageObj == null) continue;
				
				TypeFeed feed = new TypeFeed();
				
				feed.dimensions = imageObj.optInt("Width") + " X " + imageObj.optInt("Height"); //Dimensions of image
				feed.imageUrl = imageObj.optString("MediaUrl"); //Original image
				feed.title = imageObj.optString("Title"); //Image title (from source page)
				feed.pageUrl = imageObj.optString("Url"); //Url from where the image published
				// Integer division truncates: 2500 bytes shows as "Size - 2KB", and anything under
				// 1000 as "0KB".
				feed.description = "Size - " + imageObj.optInt("FileSize")/1000 + "KB"; //File size in KB
				
				JSONObject thumb = imageObj.optJSONObject("Thumbnail"); //Thumbnail image
				if(thumb != null) feed.thumbUrl = thumb.optString("Url");
				
				list.add(feed);
			}
			
			return list;
		}
		catch (JSONException e) {e.printStackTrace();}
		catch (Exception e) {e.printStackTrace();}
		
		return null;
	}
	
	//Parse google ajax json
	private ArrayList parseGoogleAjaxResults(String response)
	{
		try
		{
			JSONObject jobj = new JSONObject(response); //Get response object
			
			jobj = jobj.optJSONObject("responseData"); //Get the search response object
			if(jobj == null) return null;
			
			JSONObject cursor = jobj.optJSONObject("cursor"); //Cursor object
			// resultCount defaults to "0" when absent; without a cursor object, total keeps its
			// previous value.
			if(cursor != null) this.total = cursor.optString("resultCount","0");
			
			JSONArray jarray = jobj.optJSONArray("results"); //Image results
			
			ArrayList list = new ArrayList();
			int len = jarray != null ? jarray.length() : 0;
			
			for(int i = 0; i < len; i++)
			{
				// getJSONObject throws on a non-object entry, which makes the whole call return
				// null.
				jobj = jarray.getJSONObject(i);
				
				TypeFeed feed = new TypeFeed();
				
				feed.dimensions = jobj.optString("width") + " X " + jobj.optString("height"); //Dimensions of image
				feed.imageUrl = jobj.optString("url"); //Original image
				feed.title = jobj.optString("title"); //Image title (from source page)
				feed.description = jobj.optString("content"); //Description
				feed.pageUrl = jobj.optString("originalContextUrl"); //Url from where the image published
				feed.thumbUrl = jobj.optString("tbUrl");
				
				list.add(feed);
			}
			
			return list;
		}
		catch (JSONException e) {e.printStackTrace();}
		catch (Exception e) {e.printStackTrace();}
		
		return null;
	}
	
	/*
	 * Load version info from the text of an element of a web page
	 */
	public Boolean loadVersionInfo(String url, String tag, String[] versions)
	{
		Boolean success = true;
		try
		{
			Document doc = Jsoup.connect(url)
									.timeout(8000)
			  						.userAgent("Mozilla")
			  						.get();
			
			if(doc != null)
			{
				Elements elements = doc.select(tag);
				
				// tag is a CSS selector. If nothing matches, first() returns null and the
				// exception is caught, so the method returns false.
				success = parseVersionInfo(elements.first().text(), versions);
			}
		}
		catch(Exception e){success = false;}
		
		return success;
	}
	
	/*
	 * Parse version json
	 */
	private Boolean parseVersionInfo(String data, String[] versions)
	{
		Boolean success = true;
		
		try
		{
			// Invalid JSON returns false with the array untouched. Missing keys become empty
			// strings through optString, and slots 1 and 4 to 7 are never written.
			JSONObject jobj = new JSONObject(data);
			
			// The array needs at least 15 slots for index 14; a shorter one throws partway
			// through, after the earlier slots are written, and the method returns false.
			versions[0] = jobj.optString("ver"); //App version
			versions[2] = jobj.optString("uFlag"); //Update flag
			versions[3] = jobj.optString("uMsg");
			versions[8] = jobj.optString("pname");
			versions[9] = jobj.optString("iads");
			versions[10] = jobj.optString("iads2");
			versions[11] = jobj.optString("iids");
			versions[12] = jobj.optString("banner");
			versions[13] = jobj.optString("asort");
			versions[14] = jobj.optString("aids");
		}
		catch(Exception e){success = false;}
		
		return success;
	}
	
	/*
	 * Get config from webapp
	 */
	public Boolean fetchConfig(String url, String[] config)
	{
		HttpURLConnection con = null;
		Boolean success = true;
		BufferedReader reader = null;
		InputStreamReader is = null;
		
		try 
		{
			con = (HttpURLConnection) new URL(url).openConnection();
			// Only a 12-second connect timeout is set, with no read timeout, and caching is turned
			// off so each call reads a fresh copy.
			con.setConnectTimeout(12000);
			con.setUseCaches(false);
			
			StringBuilder builder = new StringBuilder();
			String data = "";
			
			is = new InputStreamReader(con.getInputStream(), "UTF-8");
			reader = new BufferedReader(is);
			
			//Read content
			while((data = reader.readLine()) != null)
			{
				builder.append(data);
			}
			
			//Parse config data or version data
			success = parseVersionInfo(builder.toString(), config);
		}
		catch (IOException e) {success = false;} 
		finally
		{
			// If new URL throws, con is still null and disconnect throws, but the empty catch
			// swallows it; closing the reader after the stream has no further effect.
			try
			{
				//Close connection
				if(is != null) is.close();
				if(reader != null) reader.close();
				con.disconnect();
			}
			catch(Exception e){}
		}
		
		return success;
	}
}
