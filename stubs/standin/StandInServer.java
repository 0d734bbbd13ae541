/*
 * Stand-in for the app's own HTTP server, which is not to be had here. It answers every path that
 * the app calls (cn.symelix.util.Constants) from the seed data in seed.json, kept in memory:
 * sessions by JSESSIONID cookie, respCode 008 where a session is needed and missing.
 * Run by itself: java ... standin.StandInServer [port]
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
	/** What a path answers: a String (JSON or HTML, by call.contentType) or a byte[] (image). */
	public interface Api {
		Object answer(Call call) throws Exception;
	}

	public final JsonObject data;
	/** session token -> merId */
	final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final HttpServer http;

	private StandInServer(int port) throws IOException {
		data = JsonParser.parseReader(new InputStreamReader(
				StandInServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		AccountApi.register(this);
		MainApi.register(this);
		MoneyApi.register(this);
		CardApi.register(this);
		WebApi.register(this);
		MerchantApi.register(this);
		FriendApi.register(this);
		http.start();
	}

	/** Starts a server with fresh seed data on the port (0: any free port). */
	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The address to give Constants.server_host. */
	public String host() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** Answers path (as Constants names it, e.g. "login.do"). */
	public void route(String path, final Api api) {
		http.createContext("/" + path, new com.sun.net.httpserver.HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Call call = new Call(StandInServer.this, exchange);
				byte[] body;
				int status = 200;
				try {
					Object answer = api.answer(call);
					body = answer instanceof byte[] ? (byte[]) answer
							: String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
				} catch (Exception e) {
					e.printStackTrace();
					status = 500;
					body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
				}
				exchange.getResponseHeaders().set("Content-Type", call.contentType);
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("stand-in server at " + server.host());
	}
}
