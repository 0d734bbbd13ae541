/*
 * Part of the server stand-in (see StandInServer): the marketing circle (营销圈) articles and their
 * images.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.util.List;

class FriendApi {
	static void register(StandInServer server) {
		// The agent's articles, newest first, page pageNum (1-based) of pageSize; needs a session.
		server.route("queryFriendArticle.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				if (call.sessionMerchant() == null) {
					return Call.relogin();
				}
				List<JsonObject> rows = Call.newestFirst(call.rows("articles", "agentId", call.param("agentId")),
						"daysAgo", "openTime");
				JsonArray list = new JsonArray();
				for (JsonObject row : call.page(rows)) {
					JsonObject article = new JsonObject();
					article.addProperty("artiTitle", Call.text(row, "artiTitle"));
					article.addProperty("artiCount", Call.text(row, "artiCount"));
					article.addProperty("openDate", Call.daysAgo(row.get("daysAgo").getAsInt()));
					article.addProperty("openTime", Call.text(row, "openTime"));
					JsonArray images = row.getAsJsonArray("images");
					for (int k = 0; k < images.size(); k++) {
						article.addProperty("artiImgUrl" + (k + 1), call.withHost(images.get(k).getAsString()));
					}
					list.add(article);
				}
				JsonObject answer = Call.ok();
				answer.addProperty("pageNum", call.param("pageNum"));
				answer.add("artiInfo", list);
				return answer.toString();
			}
		});
		// article/<i>_<k>.png: a PNG of one colour (WebApi's), the colour taken from the path
		server.route("article/", new StandInServer.Api() {
			@Override
			public Object answer(Call call) throws Exception {
				call.contentType = "image/png";
				return WebApi.png(Color.HSBtoRGB((call.exchange.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.5f, 0.9f));
			}
		});
	}
}
