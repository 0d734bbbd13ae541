/*
 * Part of the server stand-in (see StandInServer): what the main screen and its home tab ask for
 * (version and popup, newest messages, bound cards, merchant info, balances).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class MainApi {
	static void register(StandInServer server) {
		// 版本与首页弹图; 不需要登录
		server.route("version.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				JsonObject version = call.server.data.getAsJsonObject("version");
				JsonObject answer = Call.ok();
				answer.addProperty("versionId", Call.text(version, "versionId"));
				answer.addProperty("appUrl", Call.text(version, "appUrl"));
				answer.addProperty("popupStat", Call.text(version, "popupStat"));
				answer.addProperty("popupPath", call.withHost(Call.text(version, "popupPath")));
				return answer.toString();
			}
		});

		// 日期范围内本商户的和群发的消息, 新的在前, 分页
		server.route("queryMsgList.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				JsonObject merchant = call.sessionMerchant();
				if (merchant == null) {
					return Call.relogin();
				}
				String merId = Call.text(merchant, "merId");
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject row : call.inWindow(call.server.data.getAsJsonArray("messages"), "daysAgo",
						"transTime")) {
					String who = Call.text(row, "merId");
					if (who.isEmpty() || who.equals(merId)) {
						found.add(row);
					}
				}
				JsonArray page = new JsonArray();
				for (JsonObject row : call.page(found)) {
					JsonObject item = new JsonObject();
					item.addProperty("msgCon", Call.text(row, "msgCon"));
					item.addProperty("msgDate", Call.daysAgo(row.get("daysAgo").getAsInt()));
					page.add(item);
				}
				JsonObject answer = Call.ok();
				answer.addProperty("totalNum", String.valueOf(found.size()));
				answer.add("ordersInfo", page);
				return answer.toString();
			}
		});

		// 本商户某类结算卡的张数
		server.route("queryMerLiqCard.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				JsonObject merchant = call.sessionMerchant();
				if (merchant == null) {
					return Call.relogin();
				}
				int count = 0;
				for (JsonElement e : call.rows("cards", "merId", Call.text(merchant, "merId"))) {
					if (Call.text(e.getAsJsonObject(), "cardType").equals(call.param("cardType"))) {
						count++;
					}
				}
				JsonObject answer = Call.ok();
				answer.addProperty("totalNum", String.valueOf(count));
				return answer.toString();
			}
		});

		// 商户信息; 推荐人数按推荐关系算: 一级的上级是我, 二级的上级是一级
		server.route("queryMerInfo.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				JsonObject merchant = call.sessionMerchant();
				if (merchant == null) {
					return Call.relogin();
				}
				String merId = Call.text(merchant, "merId");
				Set<String> lev1 = new HashSet<String>();
				for (JsonElement e : call.rows("merchants", "highMerId", merId)) {
					lev1.add(Call.text(e.getAsJsonObject(), "merId"));
				}
				int lev2 = 0;
				for (JsonElement e : call.server.data.getAsJsonArray("merchants")) {
					if (lev1.contains(Call.text(e.getAsJsonObject(), "highMerId"))) {
						lev2++;
					}
				}
				JsonObject answer = Call.ok();
				for (String field : new String[] { "merName", "certId", "chnlId", "chnlName", "highMerId", "tgSmSum",
						"tgBalSum", "feeRateLiq1", "feeRateLiq2", "feeRateLiq3", "totAmtT1", "isAuthentication",
						"isFirstTrans", "liqStat", "merType", "merTypeName", "minLiqAmt", "maxLiqAmt" }) {
					answer.addProperty(field, Call.text(merchant, field));
				}
				JsonObject high = call.merchant(Call.text(merchant, "highMerId"));
				answer.addProperty("highMerName", high == null ? "" : Call.text(high, "merName"));
				answer.addProperty("faceImgUrl", call.withHost(Call.text(merchant, "faceImgUrl")));
				answer.addProperty("openDate", Call.daysAgo(merchant.get("regDaysAgo").getAsInt()));
				answer.addProperty("tgRecordSumLev1", String.valueOf(lev1.size()));
				answer.addProperty("tgRecordSumLev2", String.valueOf(lev2));
				answer.addProperty("tgRecordSum", String.valueOf(lev1.size() + lev2));
				return answer.toString();
			}
		});

		// 某类账户的余额: 总额、冻结、可用 = 总额 - 冻结; 没有这类账户时都是 0
		server.route("queryMerBal.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				JsonObject merchant = call.sessionMerchant();
				if (merchant == null) {
					return Call.relogin();
				}
				BigDecimal acctBal = new BigDecimal("0.00");
				BigDecimal frzBal = new BigDecimal("0.00");
				for (JsonElement e : call.rows("accounts", "merId", Call.text(merchant, "merId"))) {
					JsonObject row = e.getAsJsonObject();
					if (Call.text(row, "acctType").equals(call.param("acctType"))) {
						acctBal = new BigDecimal(Call.text(row, "acctBal"));
						frzBal = new BigDecimal(Call.text(row, "frzBal"));
					}
				}
				JsonObject answer = Call.ok();
				answer.addProperty("acctBal", acctBal.toPlainString());
				answer.addProperty("frzBal", frzBal.toPlainString());
				answer.addProperty("avlBal", acctBal.subtract(frzBal).toPlainString());
				return answer.toString();
			}
		});
	}
}
