/*
 * Stand-in servers (not part of the app): one HTTP server on 127.0.0.1:80 and one HTTPS server on
 * 127.0.0.1:443 that hand each request to the handler registered for its Host header. The host
 * names the app calls resolve to 127.0.0.1 through stubs/servers/hosts (-Djdk.net.hosts.file); the
 * HTTPS key is the keystore that the build makes in target/ and the test JVM trusts
 * (-Djavax.net.ssl.trustStore). Tests and the start command call start() before they use the network.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIns
{
	private static final Map<String, HttpHandler> HANDLERS = new ConcurrentHashMap<>();
	private static final Map<String, URI> LAST_REQUEST = new ConcurrentHashMap<>();
	/** Stops the servers of this copy of the class. */
	private static Runnable stop;

	/** Host names that answer 503 Service Unavailable for now (a test may add one to see the app's fallback). */
	public static final Set<String> DOWN = ConcurrentHashMap.newKeySet();

	static
	{
		ConfigServer config = new ConfigServer();
		register("blog.example", config);
		register("config.example", config);
		SearchEngines engines = new SearchEngines();
		for(String host : SearchEngines.HOSTS) register(host, engines);
		for(String host : Catalogue.IMAGE_HOSTS) register(host, Catalogue.IMAGES);
		register("65.adserver.example", new AdServer());
	}

	private StandIns() {}

	private static void register(String host, HttpHandler handler)
	{
		HANDLERS.put(host, handler);
	}

	/** The last request a host got (path and query as sent), or null. */
	public static URI lastRequest(String host)
	{
		return LAST_REQUEST.get(host);
	}

	/**
	 * Starts both servers, if this copy of the class doesn't already serve. Robolectric loads this
	 * class once per sandbox, each with its own handlers and records: the servers of another
	 * sandbox of this JVM are stopped, so that the caller's copy serves. A bind error (a port taken
	 * by another process) fails at once with its message.
	 */
	public static synchronized void start()
	{
		Object serving = System.getProperties().get("standin.servers");
		if(stop != null && serving == stop) return;
		if(serving instanceof Runnable) ((Runnable) serving).run();
		InetAddress loopback = InetAddress.getLoopbackAddress();
		try
		{
			HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			for(HttpServer server : new HttpServer[]{http, https})
			{
				server.createContext("/", StandIns::dispatch);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "standin");
					t.setDaemon(true);
					return t;
				}));
				server.start();
			}
			stop = () -> {
				http.stop(0);
				https.stop(0);
			};
			System.getProperties().put("standin.servers", stop);
		}
		catch(Exception e)
		{
			throw new IllegalStateException("stand-in servers: " + e, e);
		}
	}

	private static SSLContext sslContext() throws Exception
	{
		String file = System.getProperty("javax.net.ssl.trustStore", "target/standin.p12");
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try(InputStream in = new FileInputStream(file))
		{
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		// JSSE sets up its named groups once per JVM through the first EC provider. Under Robolectric
		// that is Conscrypt, which refuses some of them, so the first engine is made without it.
		Provider conscrypt = Security.getProvider("Conscrypt");
		if(conscrypt != null) Security.removeProvider("Conscrypt");
		try
		{
			context.createSSLEngine();
		}
		finally
		{
			if(conscrypt != null) Security.insertProviderAt(conscrypt, 1);
		}
		return context;
	}

	private static void dispatch(HttpExchange exchange) throws IOException
	{
		try
		{
			String host = host(exchange);
			HttpHandler handler = HANDLERS.get(host);
			LAST_REQUEST.put(host, exchange.getRequestURI());
			if(DOWN.contains(host)) send(exchange, 503, "text/plain", host + " is down");
			else if(handler == null) send(exchange, 404, "text/plain", "no stand-in for " + host);
			else handler.handle(exchange);
		}
		catch(RuntimeException e)
		{
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e));
		}
		finally
		{
			exchange.close();
		}
	}

	/** The host name a request was sent to (its Host header, lower case, without the port). */
	static String host(HttpExchange exchange)
	{
		return String.valueOf(exchange.getRequestHeaders().getFirst("Host")).toLowerCase().replaceFirst(":\\d+$", "");
	}

	/** The parameters of a raw query string or form body, decoded (the first value of each name); null gives none. */
	static Map<String, String> query(String raw)
	{
		Map<String, String> params = new LinkedHashMap<>();
		if(raw == null) return params;
		for(String pair : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			if(pair.isEmpty()) continue;
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			params.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return params;
	}

	static void send(HttpExchange exchange, int status, String type, String body) throws IOException
	{
		send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try(OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
