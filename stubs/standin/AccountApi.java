/*
 * Part of the server stand-in (see StandInServer): log-in and the trade password.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.Map;

class AccountApi {
	static void register(StandInServer server) {
		server.route("login.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				JsonObject merchant = Call.find(call.server.data.getAsJsonArray("merchants"), "loginId",
						call.param("loginId"));
				if (merchant == null || !Call.text(merchant, "loginPwd").equalsIgnoreCase(call.param("loginPwd"))) {
					return Call.reply("001", "用户名或密码错误").toString();
				}
				JsonObject answer = Call.ok();
				for (Map.Entry<String, com.google.gson.JsonElement> field : merchant.entrySet()) {
					if (!field.getKey().endsWith("Pwd")) {
						answer.add(field.getKey(), field.getValue());
					}
				}
				answer.addProperty("sessionId", call.openSession(merchant));
				return answer.toString();
			}
		});
		server.route("updateTransPwd.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				JsonObject merchant = call.sessionMerchant();
				if (merchant == null) {
					return Call.relogin();
				}
				if (!Call.text(merchant, "loginId").equals(call.param("loginId"))) {
					return Call.reply("002", "账户与登录用户不符").toString();
				}
				if (!Call.text(merchant, "transPwd").equalsIgnoreCase(call.param("oldPwd"))) {
					return Call.reply("003", "原交易密码错误").toString();
				}
				merchant.addProperty("transPwd", call.param("newPwd"));
				return Call.ok().toString();
			}
		});
	}
}
