package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the office's web sites (every host of Utils.URL_REGIONS, and 115.kz), which can't be
 * reached here. An HTTP server on 127.0.0.1 port 80 that computes each answer from the request and
 * the items of stubs/site.json, tagged with their site and language; stubs/hosts points the hosts
 * at it. Anything it does not serve is a 404.
 */
public final class SiteServer {

	private static final String MAIN = "ixtalor.gov.kz";
	private static final int PAGE_SIZE = 3;
	/** The list behind each path after /LANG/; those under mobile/ are wrapped in an object. */
	private static final Map<String, String> LISTS = Map.of("mobile/news", "news", "mobile/blog/", "blog",
			"mobile/anti-corruption", "pages", "mquestions", "questions", "mareaquestions", "questions",
			"vakansii", "vacancies");

	private final JSONObject data;
	private final HttpServer server;

	public SiteServer() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(new File("stubs/site.json").toPath()), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		URI uri = exchange.getRequestURI();
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
		byte[] body;
		try {
			body = answer(host, uri.getPath(), uri.getQuery());
		} catch (Exception e) {
			body = null;
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private byte[] answer(String host, String path, String query) throws Exception {
		Matcher m;
		if (host.equals("115.kz") && (m = match("/mobile/requestStatus/(\\w+)/(\\w+)", path)) != null) {
			JSONArray appeal = select("appeals", m.group(1), m.group(2));
			return json(appeal.length() == 0 ? new JSONArray() : appeal.getJSONObject(0).getJSONArray("statuses"));
		}
		if (host.equals(MAIN) && (m = match("/rus/audit/(bin|rnn)/(\\w+)", path)) != null) {
			return json(select("checks", m.group(1), m.group(2)));
		}
		if (path.startsWith("/sites/default/files/")) {
			File file = new File("stubs/files", path.substring("/sites/default/files/".length()));
			return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		}
		if ((m = match("/(kaz|rus|eng)/mobile/(news|blog|pages)/(\\d+)", path)) != null) {
			JSONArray item = select(m.group(2), "site", host, "lang", m.group(1), "nid", m.group(3));
			return item.length() == 0 ? null : json(new JSONObject().put(m.group(2), item));
		}
		m = match("/(kaz|rus|eng)/(.+)", path);
		String list = m == null ? null : LISTS.get(m.group(2));
		// Questions are mquestions on the main site and mareaquestions on the regional ones.
		if (list == null || m.group(2).equals(host.equals(MAIN) ? "mareaquestions" : "mquestions")) {
			return null;
		}
		JSONArray rows = select(list, "site", host, "lang", m.group(1));
		if (query != null && query.startsWith("page=")) {
			int page = Integer.parseInt(query.substring(5));
			JSONArray paged = new JSONArray();
			for (int i = page * PAGE_SIZE; i < Math.min(rows.length(), (page + 1) * PAGE_SIZE); i++) {
				paged.put(rows.get(i));
			}
			rows = paged;
		}
		return json(m.group(2).startsWith("mobile/") ? new JSONObject().put(list, rows) : rows);
	}

	/** The items of a list whose fields equal the given values, given as name, value pairs. */
	private JSONArray select(String list, String... fields) throws Exception {
		JSONArray items = data.getJSONArray(list);
		JSONArray found = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			boolean equal = true;
			for (int f = 0; f < fields.length; f += 2) {
				equal &= fields[f + 1].equals(item.optString(fields[f]));
			}
			if (equal) {
				found.put(item);
			}
		}
		return found;
	}

	private static Matcher match(String regex, String path) {
		Matcher m = Pattern.compile(regex).matcher(path);
		return m.matches() ? m : null;
	}

	private static byte[] json(Object value) {
		return value.toString().getBytes(StandardCharsets.UTF_8);
	}
}
