/*
 * Stand-in image catalogue (not part of the app): the images every stand-in search engine answers
 * from, and the image host that serves them, drawn at request time in the size the catalogue gives.
 * URLs: http://img.example/<id>.<ext> (original) and <id>b.<ext> (thumbnail);
 * https://farmN.static.flickr.com/<server>/<id>_<secret>.jpg (500 px), _q.jpg (thumbnail), _o.jpg (original).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Catalogue implements HttpHandler
{
	static final String HOST = "img.example";
	static final String[] IMAGE_HOSTS = {HOST, "farm1.static.flickr.com", "farm2.static.flickr.com",
		"farm3.static.flickr.com", "farm4.static.flickr.com", "farm5.static.flickr.com", "farm6.static.flickr.com",
		"farm7.static.flickr.com", "farm8.static.flickr.com", "farm9.static.flickr.com"};
	static final Catalogue IMAGES = new Catalogue();
	static final int THUMB = 150, FLICKR_MEDIUM = 500;

	static final class Entry
	{
		final int id, width, height, rgb;
		final String title, ext;
		final List<String> words, tags;

		Entry(int id, String title, String tags, int width, int height, int rgb, String ext)
		{
			this.id = id;
			this.title = title;
			this.words = Arrays.asList((title + " " + tags).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"));
			this.tags = Arrays.asList(tags.split(" "));
			this.width = width;
			this.height = height;
			this.rgb = rgb;
			this.ext = ext;
		}

		String original() { return "http://" + HOST + "/" + id + "." + ext; }
		String thumb() { return "http://" + HOST + "/" + id + "b." + ext; }
		String page() { return "http://" + HOST + "/p/" + id + ".html"; }
		int farm() { return 1 + id % 9; }
		String server() { return "" + (60 + id % 7); }
		String secret() { return Integer.toHexString(id * 40503); }
		String flickr(String suffix) { return "https://farm" + farm() + ".static.flickr.com/" + server() + "/" + id + "_" + secret() + suffix + ".jpg"; }
		/** Width and height of the image scaled to fit max (never enlarged). */
		int[] fit(int max)
		{
			double scale = Math.min(1.0, max / (double) Math.max(width, height));
			return new int[]{Math.max(1, (int) Math.round(width * scale)), Math.max(1, (int) Math.round(height * scale))};
		}
	}

	static final List<Entry> ENTRIES = List.of(
		new Entry(1001, "Tabby cat on a sofa", "cat kitten pet animal", 1600, 1200, 0x9a6b3f, "jpg"),
		new Entry(1002, "Black cat in the garden", "cat pet animal garden", 1024, 768, 0x202020, "jpg"),
		new Entry(1003, "Sleeping kitten", "cat kitten pet animal", 800, 800, 0xd8c3a5, "png"),
		new Entry(1004, "Golden retriever puppy", "dog puppy pet animal", 1280, 960, 0xd4a017, "jpg"),
		new Entry(1005, "Dog running on the beach", "dog pet animal beach sea", 1920, 1080, 0xc2b280, "jpg"),
		new Entry(1006, "Husky in the snow", "dog pet animal snow winter", 1200, 1600, 0xe8eef2, "jpg"),
		new Entry(1007, "Parrot on a branch", "bird parrot animal", 900, 1200, 0x2e8b57, "jpg"),
		new Entry(1008, "Horse in a meadow", "horse animal meadow nature", 2048, 1365, 0x7cfc00, "jpg"),
		new Entry(1009, "Red rose", "flower rose nature", 1000, 1000, 0xc21e56, "png"),
		new Entry(1010, "Sunflower field", "flower sunflower nature summer", 1600, 900, 0xffc512, "jpg"),
		new Entry(1011, "Cherry blossom", "flower tree spring nature", 1280, 853, 0xffb7c5, "jpg"),
		new Entry(1012, "Mountain lake at dawn", "mountain lake nature landscape", 2400, 1600, 0x4682b4, "jpg"),
		new Entry(1013, "Snowy mountain peak", "mountain snow winter landscape nature", 1800, 1200, 0xf0f8ff, "jpg"),
		new Entry(1014, "Tropical beach", "beach sea summer landscape", 1920, 1200, 0x40e0d0, "jpg"),
		new Entry(1015, "Sunset over the sea", "sunset sea beach landscape", 1600, 1000, 0xff7f50, "jpg"),
		new Entry(1016, "Taipei skyline at night", "city night skyline building", 2000, 1125, 0x191970, "jpg"),
		new Entry(1017, "Old town street", "city street building", 1024, 1536, 0xa0522d, "jpg"),
		new Entry(1018, "Bridge in the fog", "city bridge river", 1500, 1000, 0x9e9e9e, "png"),
		new Entry(1019, "Red sports car", "car red vehicle", 1600, 1067, 0xd00000, "jpg"),
		new Entry(1020, "Vintage car", "car vintage vehicle", 1280, 853, 0x556b2f, "jpg"),
		new Entry(1021, "Bowl of noodles", "food noodles", 1000, 750, 0xf5deb3, "jpg"),
		new Entry(1022, "Strawberry cake", "food cake dessert strawberry", 1200, 1200, 0xffc0cb, "jpg"),
		new Entry(1023, "Cup of coffee", "food coffee drink", 800, 1000, 0x6f4e37, "png"),
		new Entry(1024, "Cat and dog together", "cat dog pet animal", 1440, 1080, 0xb5651d, "jpg"));

	private static final Pattern NAME = Pattern.compile("(\\d+)(?:_([0-9a-f]+))?(b|_q|_o)?\\.(jpg|png)");
	private static final Map<String, byte[]> DRAWN = new ConcurrentHashMap<>();

	/** The entries whose title or tags hold every word of the terms (all of them for no words). */
	static List<Entry> find(String terms)
	{
		List<Entry> found = new ArrayList<>();
		List<String> wanted = new ArrayList<>(Arrays.asList(terms.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")));
		wanted.remove("");
		for(Entry e : ENTRIES) if(e.words.containsAll(wanted)) found.add(e);
		return found;
	}

	/** The entry an image URL of the image hosts shows, or null. */
	static Entry byUrl(String url)
	{
		try
		{
			URI uri = new URI(url);
			if(!Arrays.asList(IMAGE_HOSTS).contains(String.valueOf(uri.getHost()).toLowerCase(Locale.ROOT))) return null;
			String path = uri.getPath();
			Matcher m = NAME.matcher(path.substring(path.lastIndexOf('/') + 1));
			if(!m.matches()) return null;
			for(Entry e : ENTRIES)
				if(e.id == Integer.parseInt(m.group(1)) && (m.group(2) == null || m.group(2).equals(e.secret()))) return e;
		}
		catch(Exception e) {}
		return null;
	}

	/** The entries most like the given one: sharing tags, more shared tags and closer colours first. */
	static List<Entry> like(Entry e)
	{
		List<Entry> found = new ArrayList<>();
		for(Entry other : ENTRIES) if(shared(e, other) > 0) found.add(other);
		found.sort(Comparator.comparingInt((Entry o) -> -shared(e, o)).thenComparingInt(o -> distance(e.rgb, o.rgb)));
		return found;
	}

	private static int shared(Entry a, Entry b)
	{
		int n = 0;
		for(String tag : a.tags) if(b.tags.contains(tag)) n++;
		return n;
	}

	private static int distance(int a, int b)
	{
		int d = 0;
		for(int shift = 0; shift < 24; shift += 8) d += Math.abs((a >> shift & 255) - (b >> shift & 255));
		return d;
	}

	public void handle(HttpExchange exchange) throws IOException
	{
		String host = StandIns.host(exchange);
		String path = exchange.getRequestURI().getPath();
		Entry e = byUrl("http://" + host + path);
		Matcher m = NAME.matcher(path.substring(path.lastIndexOf('/') + 1));
		if(e == null || !m.matches() || host.endsWith("flickr.com") != (m.group(2) != null))
		{
			StandIns.send(exchange, 404, "text/plain", "no such image");
			return;
		}
		String suffix = m.group(3) == null ? "" : m.group(3);
		// Flickr's _q is a 150x150 square crop; here _q, like b, fits the whole image uncropped
		// within 150 px, so entry 1001 (1600x1200) comes out 150x113.
		int max = suffix.equals("b") || suffix.equals("_q") ? THUMB
			: host.endsWith("flickr.com") && suffix.isEmpty() ? FLICKR_MEDIUM : Integer.MAX_VALUE;
		StandIns.send(exchange, 200, m.group(4).equals("png") ? "image/png" : "image/jpeg", image(e, max, m.group(4)));
	}

	/** The entry's picture (its colour, with a lighter disc) fitted to max, as PNG or JPEG bytes. */
	static byte[] image(Entry e, int max, String ext)
	{
		return DRAWN.computeIfAbsent(e.id + "/" + max + "." + ext, key -> {
			int[] size = e.fit(max);
			BufferedImage img = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			Color colour = new Color(e.rgb);
			g.setColor(colour);
			g.fillRect(0, 0, size[0], size[1]);
			g.setColor(colour.getRed() + colour.getGreen() + colour.getBlue() > 384 ? colour.darker() : colour.brighter());
			int d = Math.min(size[0], size[1]) / 2;
			g.fillOval((size[0] - d) / 2, (size[1] - d) / 2, d, d);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try
			{
				ImageIO.write(img, ext.equals("png") ? "png" : "jpeg", out);
			}
			catch(IOException ex)
			{
				throw new IllegalStateException(ex);
			}
			return out.toByteArray();
		});
	}
}
