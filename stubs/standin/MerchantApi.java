/*
 * Part of the server stand-in (see StandInServer): the referral tree of the session's merchant.
 * getNextUseNumByRef.do counts level-1 (highMerId = me) and level-2 (their children) referrals per
 * level A-E; queryMerRegSubList.do lists the direct referrals registered in the date window.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MerchantApi {
	private static final String LEVELS = "ABCDE";

	static void register(StandInServer server) {
		server.route("getNextUseNumByRef.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				// the request carries no merchant: it is the one of the session cookie
				JsonObject me = call.sessionMerchant();
				if (me == null) {
					return Call.relogin();
				}
				List<JsonObject> level1 = children(call, Call.text(me, "merId"));
				List<JsonObject> level2 = new ArrayList<JsonObject>();
				for (JsonObject child : level1) {
					level2.addAll(children(call, Call.text(child, "merId")));
				}
				JsonObject answer = Call.ok();
				for (char level : LEVELS.toCharArray()) {
					int n1 = count(level1, level);
					int n2 = count(level2, level);
					answer.addProperty("merType" + level + "1", String.valueOf(n1));
					answer.addProperty("merType" + level + "2", String.valueOf(n2));
					answer.addProperty("merType" + level, String.valueOf(n1 + n2));
				}
				return answer.toString();
			}
		});

		server.route("queryMerRegSubList.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				JsonObject me = call.sessionMerchant();
				if (me == null) {
					return Call.relogin();
				}
				String auth = call.param("isAuthentication");
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject child : call.inWindow(children(call, Call.text(me, "merId")), "regDaysAgo",
						"regTime")) {
					if (!auth.isEmpty() && !auth.equals(Call.text(child, "isAuthentication"))) {
						continue;
					}
					JsonObject row = new JsonObject();
					row.addProperty("transDate", Call.daysAgo(child.get("regDaysAgo").getAsInt()));
					row.addProperty("transTime", Call.text(child, "regTime"));
					row.addProperty("regMerId", Call.text(child, "merId"));
					row.addProperty("regMerName", Call.text(child, "merName"));
					row.addProperty("regMobile", Call.text(child, "loginId"));
					row.addProperty("merTypeName", Call.text(child, "merTypeName"));
					row.addProperty("isFirstTrans", Call.text(child, "isFirstTrans"));
					row.addProperty("isAuthentication", Call.text(child, "isAuthentication"));
					rows.add(row);
				}
				JsonArray page = new JsonArray();
				for (JsonObject row : call.page(rows)) {
					page.add(row);
				}
				JsonObject answer = Call.ok();
				int pageSize = call.pageSize();
				answer.addProperty("totalPage", String.valueOf((rows.size() + pageSize - 1) / pageSize));
				answer.add("ordersInfo", page);
				return answer.toString();
			}
		});
	}

	/** The merchants whose referrer (highMerId) is merId. */
	private static List<JsonObject> children(Call call, String merId) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement row : call.rows("merchants", "highMerId", merId)) {
			found.add(row.getAsJsonObject());
		}
		return found;
	}

	private static int count(List<JsonObject> merchants, char level) {
		int n = 0;
		for (JsonObject merchant : merchants) {
			if (Call.text(merchant, "merType").equals(String.valueOf(level))) {
				n++;
			}
		}
		return n;
	}
}
