/*
 * Part of the server stand-in (see StandInServer): one request, its form and query parameters,
 * its session, and the helpers every path uses to answer.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Call {
	public final StandInServer server;
	public final HttpExchange exchange;
	public final Map<String, String> params = new HashMap<String, String>();
	public String contentType = "application/json;charset=UTF-8";

	Call(StandInServer server, HttpExchange exchange) throws IOException {
		this.server = server;
		this.exchange = exchange;
		parse(exchange.getRequestURI().getRawQuery());
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		parse(new String(body.toByteArray(), StandardCharsets.UTF_8));
	}

	private void parse(String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(key), decode(value));
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text; // query strings built by plain concatenation may hold a bare '%'
		}
	}

	/** The parameter, or "" when absent. */
	public String param(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	/** The session token: the JSESSIONID cookie, a bare Cookie value, or the sessionId field. */
	public String sessionToken() {
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				String p = part.trim();
				if (p.startsWith("JSESSIONID=")) {
					return p.substring("JSESSIONID=".length());
				}
				if (!p.contains("=") && !p.isEmpty()) {
					return p;
				}
			}
		}
		return param("sessionId");
	}

	/** The merchant logged in on this session, or null. */
	public JsonObject sessionMerchant() {
		String merId = server.sessions.get(sessionToken());
		return merId == null ? null : merchant(merId);
	}

	/** Opens a session for the merchant and sets its JSESSIONID cookie; returns the token. */
	public String openSession(JsonObject merchant) {
		String token = UUID.randomUUID().toString().replace("-", "");
		server.sessions.put(token, merchant.get("merId").getAsString());
		exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + token + "; Path=/");
		return token;
	}

	public JsonObject merchant(String merId) {
		return find(server.data.getAsJsonArray("merchants"), "merId", merId);
	}

	/** Rows of the seed table whose field equals value. */
	public JsonArray rows(String table, String field, String value) {
		JsonArray found = new JsonArray();
		for (JsonElement row : server.data.getAsJsonArray(table)) {
			if (value.equals(text(row.getAsJsonObject(), field))) {
				found.add(row);
			}
		}
		return found;
	}

	public static JsonObject find(JsonArray rows, String field, String value) {
		for (JsonElement row : rows) {
			if (value.equals(text(row.getAsJsonObject(), field))) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	public static String text(JsonObject row, String field) {
		JsonElement e = row.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** An answer with respCode and respDesc. */
	public static JsonObject reply(String code, String desc) {
		JsonObject answer = new JsonObject();
		answer.addProperty("respCode", code);
		answer.addProperty("respDesc", desc);
		return answer;
	}

	public static JsonObject ok() {
		return reply("000", "交易成功");
	}

	/** 008, for a request that needs a session and has none. */
	public static String relogin() {
		return reply("008", "登录已失效，请重新登录").toString();
	}

	/** The day that lies daysAgo days before today, as yyyyMMdd (seed rows give dates as daysAgo). */
	public static String daysAgo(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(calendar.getTime());
	}

	/** A request date as yyyyMMdd; the app sends yyyyMMdd, yyyy-MM-dd is taken too. */
	public static String day(String date) {
		return date.replace("-", "");
	}

	/** The rows dated (field days, as daysAgo) from the request's beginDate to endDate, newest first. */
	public List<JsonObject> inWindow(Iterable<? extends JsonElement> rows, String days, String time) {
		String begin = day(param("beginDate"));
		String end = day(param("endDate"));
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonElement row : rows) {
			String date = daysAgo(row.getAsJsonObject().get(days).getAsInt());
			if (date.compareTo(begin) >= 0 && date.compareTo(end) <= 0) {
				found.add(row);
			}
		}
		return newestFirst(found, days, time);
	}

	/** The rows, fewest days ago first, then latest time first. */
	public static List<JsonObject> newestFirst(Iterable<? extends JsonElement> rows, final String days,
			final String time) {
		List<JsonObject> sorted = new ArrayList<JsonObject>();
		for (JsonElement row : rows) {
			sorted.add(row.getAsJsonObject());
		}
		Collections.sort(sorted, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int byDay = a.get(days).getAsInt() - b.get(days).getAsInt();
				return byDay != 0 ? byDay : text(b, time).compareTo(text(a, time));
			}
		});
		return sorted;
	}

	/** Page pageNum (1-based, 1 when absent) of pageSize rows. */
	public List<JsonObject> page(List<JsonObject> rows) {
		int pageNum = param("pageNum").isEmpty() ? 1 : Integer.parseInt(param("pageNum"));
		int from = Math.min((pageNum - 1) * pageSize(), rows.size());
		return rows.subList(from, Math.min(pageNum * pageSize(), rows.size()));
	}

	/** The request's pageSize, 10 when absent. */
	public int pageSize() {
		return param("pageSize").isEmpty() ? 10 : Integer.parseInt(param("pageSize"));
	}

	/** A relative path of the seed data as a full address of this server. */
	public String withHost(String path) {
		return path.isEmpty() || path.startsWith("http") ? path : server.host() + path;
	}
}
