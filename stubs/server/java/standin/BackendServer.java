// Stand-in of the app's backend (not part of the app): one small HTTP/HTTPS server that answers every path the
// app calls, whatever the host, from the in-memory Store. Listens on 127.0.0.1 ports 80, 443 (TLS with the key
// store named by -Djavax.net.ssl.trustStore, password changeit) and 8080 (the push path).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

	/** JVM-wide mark that the listeners run (Robolectric may load this class more than once). */
	private static final String STARTED = "standin.server.started";
	private static final String PASSWORD = "changeit";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** path -> handler. A handler returns a JsonElement (sent as JSON), a String (HTML) or a byte[] (PNG/JPEG). */
	private static final Map<String, Function<Req, Object>> ROUTES = new HashMap<>();
	private static final List<HttpServer> SERVERS = new ArrayList<>();

	static {
		// the app's own backend
		ROUTES.put("/wlm/tWlmloginClient/wlmLogin.client", AppApi::login);
		ROUTES.put("/wlm/tWlmloginClient/wlmLoginOut.client", AppApi::logout);
		ROUTES.put("/wlm/tWlmVersionUpdateClient/versionUpdate.client", AppApi::versionUpdate);
		ROUTES.put("/wlm/twlmNavigationClient/getNavigationFileName.client", AppApi::navigationFileName);
		ROUTES.put("/wlm/twlmNavigationClient/getNavigation.client", AppApi::navigation);
		ROUTES.put("/wlm/tWlmIndexClient/getIndexInfo.client", AppApi::index);
		ROUTES.put("/adweb/activity/showAd", AppApi::banner);
		ROUTES.put("/wlm/tWlmIndexClient/addLoginJingYan.client", AppApi::addLoginExperience);
		ROUTES.put("/wlm/tWlmSolrSearchClient/querySolrSearchPage.client", AppApi::ads);
		ROUTES.put("/wlm/tWlmUserInfoClient/myWlmDict.client", AppApi::myWlmDict);
		ROUTES.put("/wlm/tWlmUserInfoClient/myWealth.client", AppApi::myWealth);
		ROUTES.put("/wlm/tWlmUserInfoClient/uploadPersonPhoto.client", AppApi::uploadPersonPhoto);
		ROUTES.put("/wlm/tWlmShopClient/uploadShopBg.client", AppApi::uploadShopBg);
		ROUTES.put("/wlm/tWlmAdCollection/queryForWlmAdCollection.client", AppApi::adCollections);
		ROUTES.put("/wlm/tWlmAdCollection/queryTWlmCollectionShop.client", AppApi::shopCollections);
		ROUTES.put("/wlm/tWlmAdCollection/delAdCollection.client", AppApi::deleteCollections);
		ROUTES.put("/wlm/tWlmSolrSearchClient/queryForPageSolrSearch.client", AppApi::searchShops);
		ROUTES.put("/wlm/tWlmShopClient/twlmMyShopCount.client", AppApi::myShopCount);
		ROUTES.put("/wlm/tWlmShopClient/ShopCollectionClient.client", AppApi::collectShop);
		ROUTES.put("/wlm/tWlmSolrSearchClient/queryForPageHotSolrSearch.client", AppApi::hotWords);
		ROUTES.put("/wlm/tWlmIndexClient/getAdTitalFoSorl.client", AppApi::suggest);
		ROUTES.put("/wlm/tWlmSolrSearchClient/queryOrderByProductName.client", AppApi::orderSuggest);
		ROUTES.put("/wlm/tWlmIndexClient/myShop.client", AppApi::shopShared);
		ROUTES.put("/wlm/tWlmMsgCenterClient/myMessageNew.client", AppApi::messagesNew);
		ROUTES.put("/wlm/tWlmMsgCenterClient/deteMessage.client", AppApi::deleteMessages);
		ROUTES.put("/wlm/tWlmMsgCenterClient/myMessage.client", AppApi::messagesByMonth);
		ROUTES.put("/wlm/tWlmMsgCenterClient/myMessageEdit.client", AppApi::markMessagesRead);
		ROUTES.put("/wlm/tWlmMsgCenterClient/myNotice.client", AppApi::notices);
		ROUTES.put("/wlm/tWlmClientActivity/discovery.client", AppApi::discovery);
		ROUTES.put("/wlm/tWlmHelpClient/returnHelpHTML.client", AppApi::help);
		ROUTES.put("/wlm/tWlmAirNetworkClientController/bindIccid.client", AppApi::bindIccid);
		// push: binding, the message box, the push path of com.melrolix.unicom.push.Model
		ROUTES.put("/wlm/tWlmMsgSentClient/appBindUserMsg.client", PushApi::bind);
		ROUTES.put("/wlm/tWlmMsgSentClient/appMsgSent.client", PushApi::messageBox);
		ROUTES.put("/pushweb/push", PushApi::push);
		// forum
		ROUTES.put("/wlmforum/topic/homePageInfo.htm", ForumApi::topics);
		ROUTES.put("/wlmforum/topic/findTopicById.htm", ForumApi::topic);
		ROUTES.put("/wlmforum/topic/publishTopic.client", ForumApi::publishTopic);
		ROUTES.put("/wlmforum/topic/publishTopicImage.client", ForumApi::publishTopicImage);
		ROUTES.put("/wlmforum/topic/deleteTopicAndComment.client", ForumApi::delete);
		ROUTES.put("/wlmforum/topic/removeAll.client", ForumApi::removeDeletedTopics);
		ROUTES.put("/wlmforum/topic/updateUserBgImg.client", ForumApi::uploadBackground);
		ROUTES.put("/wlmforum/comment/publishComment.client", ForumApi::comment);
		ROUTES.put("/wlmforum/comment/publishRely.client", ForumApi::reply);
		ROUTES.put("/wlmforum/praise/addPraise.client", ForumApi::praise);
		ROUTES.put("/wlmforum/praise/praisePageInfo.htm", ForumApi::praises);
		ROUTES.put("/wlmforum/collection/updateCollect.client", ForumApi::collect);
		ROUTES.put("/wlmforum/collection/removeAllCollect.client", ForumApi::removeDeletedCollects);
		ROUTES.put("/wlmforum/share/shareTopic.htm", ForumApi::share);
		ROUTES.put("/wlmforum/message/message.client", ForumApi::messages);
		ROUTES.put("/wlmforum/message/newMessage.client", ForumApi::newMessage);
		ROUTES.put("/wlmforum/message/deleteMessage.client", ForumApi::deleteMessage);
		ROUTES.put("/wlmforum/personal/personalCenter.htm", ForumApi::personalCenter);
		// for tests
		ROUTES.put("/__standin/reset", r -> {
			Store.reset();
			return Store.obj("code", "0000", "msg", "reset");
		});
		ROUTES.put("/__standin/stop", r -> {
			new Thread(BackendServer::stopListeners).start();
			return Store.obj("code", "0000", "msg", "stopping");
		});
	}

	private BackendServer() {
	}

	/** One request: its path and its parameters (query, form or multipart text parts), and multipart files. */
	static final class Req {
		final String path;
		final Map<String, String> params = new LinkedHashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		Req(String path) {
			this.path = path;
		}

		/** The parameter, or "" when absent. */
		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	/**
	 * Starts the three listeners once per JVM (a System property marks them started, whatever class loader
	 * asks) and seeds the store.
	 */
	public static void ensureStarted() {
		synchronized (System.getProperties()) {
			if (System.getProperty(STARTED) != null) {
				return;
			}
			Store.reset();
			try {
				SERVERS.add(listen(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0)));
				SERVERS.add(listen(HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0)));
				String keyStore = System.getProperty("javax.net.ssl.trustStore");
				if (keyStore == null) {
					System.err.println("standin: no -Djavax.net.ssl.trustStore, so no https on 443");
				} else {
					HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
					https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
					SERVERS.add(listen(https));
				}
			} catch (Exception e) {
				stopListeners();
				throw new IllegalStateException("standin: cannot start the listeners", e);
			}
			System.setProperty(STARTED, "true");
		}
	}

	/** Re-seeds the running server's store from the data file (the same as the path /__standin/reset). */
	public static void reset() {
		if (!callSelf("/__standin/reset")) {
			throw new IllegalStateException("standin: the backend stand-in is not running");
		}
	}

	/** Stops the listeners, whichever class loader started them (it asks the running server over http). */
	public static void stop() {
		if (System.getProperty(STARTED) == null) {
			return;
		}
		if (!callSelf("/__standin/stop")) {
			System.clearProperty(STARTED);
			return;
		}
		for (int n = 0; n < 50 && System.getProperty(STARTED) != null; n++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Asks the running server (loaded by whatever class loader) for one of its own paths. */
	private static boolean callSelf(String path) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:80" + path).openConnection();
			int status = c.getResponseCode();
			c.disconnect();
			return status == 200;
		} catch (IOException e) {
			return false;
		}
	}

	public static void main(String[] args) throws InterruptedException {
		ensureStarted();
		System.out.println("standin backend listening on 127.0.0.1:80, :443 and :8080");
		Thread.currentThread().join();
	}

	private static void stopListeners() {
		synchronized (System.getProperties()) {
			for (HttpServer s : SERVERS) {
				s.stop(0);
			}
			SERVERS.clear();
			System.clearProperty(STARTED);
		}
	}

	private static SSLContext sslContext(String keyStoreFile) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStoreFile)) {
			ks.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	private static HttpServer listen(HttpServer server) {
		server.createContext("/", BackendServer::serve);
		server.start();
		return server;
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			Req r = read(ex);
			Object answer;
			Function<Req, Object> handler = ROUTES.get(r.path);
			synchronized (Store.class) {
				if (handler != null) {
					answer = handler.apply(r);
				} else if (r.path.contains("/img/") || r.path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
					answer = image(r.path);
				} else if (r.path.matches(".*\\.(html?|wap)$") || r.path.equals("/")) {
					answer = "<html><head><meta charset=\"utf-8\"><title>stand-in</title></head><body><p>" + r.path
							+ "</p></body></html>";
				} else {
					answer = null;
				}
			}
			if (answer == null) {
				send(ex, 404, "application/json;charset=UTF-8",
						GSON.toJson(Store.obj("code", "9404", "msg", "no such path: " + r.path)).getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof byte[]) {
				byte[] b = (byte[]) answer;
				send(ex, 200, b.length > 1 && b[0] == (byte) 0x89 ? "image/png" : "image/jpeg", b);
			} else if (answer instanceof String) {
				send(ex, 200, "text/html;charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json;charset=UTF-8", GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json;charset=UTF-8",
					GSON.toJson(Store.obj("code", "9500", "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// ---- requests ----

	private static Req read(HttpExchange ex) throws IOException {
		// the raw target, as java.net.URI would read a path starting with "//" as a host
		String target = ex.getRequestURI().toString();
		int q = target.indexOf('?');
		Req r = new Req(URLDecoder.decode(q < 0 ? target : target.substring(0, q), StandardCharsets.UTF_8)
				.replaceAll("/{2,}", "/"));
		parseForm(r, q < 0 ? null : target.substring(q + 1));
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(r, body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		} else if (body.length > 0) {
			parseForm(r, new String(body, StandardCharsets.UTF_8));
		}
		return r;
	}

	private static void parseForm(Req r, String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			r.params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Text parts go to params, parts with a file name to files. */
	private static void parseMultipart(Req r, byte[] body, String boundary) {
		// ISO-8859-1 maps each byte to one char, so string positions are byte positions
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int start = all.indexOf(delimiter);
		while (start >= 0) {
			int headersStart = start + delimiter.length() + 2;
			int next = all.indexOf("\r\n" + delimiter, headersStart);
			if (next < 0 || all.startsWith("--", start + delimiter.length())) {
				break;
			}
			int headersEnd = all.indexOf("\r\n\r\n", headersStart);
			String headers = all.substring(headersStart, headersEnd);
			String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
			byte[] value = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
			if (headers.contains("filename=")) {
				r.files.put(name, value);
			} else {
				r.params.put(name, new String(value, StandardCharsets.UTF_8));
			}
			start = next + 2;
		}
	}

	// ---- pictures ----

	/** An uploaded file by its name, else a 64x64 PNG of one colour picked from the path. */
	private static byte[] image(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] uploaded = Store.files.get(name);
		if (uploaded != null) {
			return uploaded;
		}
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		// A picture the store does not hold is invented: a 64x64 square of one colour, with its
		// hue from the low eight bits of the path's hash, so the same path always gives the same
		// colour. For example, a hash ending in 0x34 gives hue 52/255, about 0.20.
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.55f, 0.9f);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
