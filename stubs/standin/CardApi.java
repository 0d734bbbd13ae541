/*
 * Part of the server stand-in (see StandInServer): binding a settlement bank card.
 */
package standin;

import com.google.gson.JsonObject;

class CardApi {
	static void register(StandInServer server) {
		// 绑定银行卡: 登录商户须已实名 (S), 卡号为 13 到 29 位数字; 存入 cards
		server.route("bankCardBind.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				JsonObject merchant = call.sessionMerchant();
				if (merchant == null) {
					return Call.relogin();
				}
				if (!"S".equals(Call.text(merchant, "isAuthentication"))) {
					return Call.reply("004", "商户未实名认证，不能绑定银行卡").toString();
				}
				String cardNo = call.param("openAcctId");
				if (!cardNo.matches("[0-9]{13,29}")) {
					return Call.reply("005", "银行卡号格式不正确").toString();
				}
				JsonObject card = new JsonObject();
				card.addProperty("merId", Call.text(merchant, "merId"));
				card.addProperty("openBankId", call.param("openBankId"));
				card.addProperty("openAcctId", cardNo);
				card.addProperty("openAcctName", call.param("openAcctName"));
				card.addProperty("cardType", call.param("cardType"));
				call.server.data.getAsJsonArray("cards").add(card);
				return Call.ok().toString();
			}
		});
	}
}
