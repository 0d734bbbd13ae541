/*
 * Part of the server stand-in (see StandInServer): the money screens' answers (collection orders
 * and channels, collection totals, rebates), computed from the seed orders, channels and rebates.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class MoneyApi {
	static void register(StandInServer server) {
		// 日期范围内本商户的收款订单, 按状态(transStat)与通道(gateId)筛选, 新的在前, 分页
		server.route("queryPayList.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				JsonObject merchant = call.sessionMerchant();
				if (merchant == null) {
					return Call.relogin();
				}
				String stat = call.param("transStat");
				String gateId = call.param("gateId");
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject row : call.inWindow(call.rows("orders", "merId", Call.text(merchant, "merId")),
						"daysAgo", "transTime")) {
					if ((stat.isEmpty() || stat.equals(Call.text(row, "transStat")))
							&& (gateId.isEmpty() || gateId.equals(Call.text(row, "gateId")))) {
						found.add(row);
					}
				}
				JsonArray page = new JsonArray();
				for (JsonObject row : call.page(found)) {
					JsonObject item = new JsonObject();
					item.addProperty("transSeqId", Call.text(row, "transSeqId"));
					item.addProperty("transDate", Call.daysAgo(row.get("daysAgo").getAsInt()));
					item.addProperty("transTime", Call.text(row, "transTime"));
					item.addProperty("transAmt", Call.text(row, "transAmt"));
					item.addProperty("transStat", Call.text(row, "transStat"));
					item.addProperty("gateId", Call.text(row, "gateId"));
					page.add(item);
				}
				JsonObject answer = Call.ok();
				answer.addProperty("totalNum", String.valueOf(found.size()));
				answer.add("ordersInfo", page);
				return answer.toString();
			}
		});

		// 收款通道及其 T0/T1 开通状态与费率
		server.route("queryMerFeeInfo.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				if (call.sessionMerchant() == null) {
					return Call.relogin();
				}
				JsonObject answer = Call.ok();
				answer.add("merFeeInfo", call.server.data.getAsJsonArray("channels").deepCopy());
				return answer.toString();
			}
		});

		// 成功收款的金额: 今天、本月、全部
		server.route("queryHisPayAmt.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				JsonObject merchant = call.sessionMerchant();
				if (merchant == null) {
					return Call.relogin();
				}
				String today = Call.daysAgo(0);
				BigDecimal day = new BigDecimal("0.00");
				BigDecimal month = new BigDecimal("0.00");
				BigDecimal total = new BigDecimal("0.00");
				for (JsonElement e : call.rows("orders", "merId", Call.text(merchant, "merId"))) {
					JsonObject row = e.getAsJsonObject();
					if (!"S".equals(Call.text(row, "transStat"))) {
						continue;
					}
					BigDecimal amt = new BigDecimal(Call.text(row, "transAmt"));
					String date = Call.daysAgo(row.get("daysAgo").getAsInt());
					total = total.add(amt);
					if (date.substring(0, 6).equals(today.substring(0, 6))) {
						month = month.add(amt);
					}
					if (date.equals(today)) {
						day = day.add(amt);
					}
				}
				JsonObject answer = Call.ok();
				answer.addProperty("dayTransAmt", day.toPlainString());
				answer.addProperty("monthTransAmt", month.toPlainString());
				answer.addProperty("totTransAmt", total.toPlainString());
				return answer.toString();
			}
		});

		// 日期范围内本商户的激励金, 按级别(rebateLevel: "" 全部, 1 一级用户, 0 代理商)筛选, 新的在前, 分页;
		// 笔数与累计金额是筛选后的全部记录的
		server.route("queryRebateInList.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				JsonObject merchant = call.sessionMerchant();
				if (merchant == null) {
					return Call.relogin();
				}
				String level = call.param("rebateLevel");
				List<JsonObject> found = new ArrayList<JsonObject>();
				BigDecimal sum = new BigDecimal("0.00");
				for (JsonObject row : call.inWindow(call.rows("rebates", "merId", Call.text(merchant, "merId")),
						"daysAgo", "transTime")) {
					if (level.isEmpty() || level.equals(Call.text(row, "rebateLevel"))) {
						found.add(row);
						sum = sum.add(new BigDecimal(Call.text(row, "rebateAmt")));
					}
				}
				JsonArray page = new JsonArray();
				for (JsonObject row : call.page(found)) {
					JsonObject item = new JsonObject();
					item.addProperty("transDate", Call.daysAgo(row.get("daysAgo").getAsInt()));
					item.addProperty("transTime", Call.text(row, "transTime"));
					item.addProperty("transAmt", Call.text(row, "transAmt"));
					item.addProperty("rebateAmt", Call.text(row, "rebateAmt"));
					item.addProperty("transMerName", Call.text(row, "transMerName"));
					item.addProperty("rebateRate", Call.text(row, "rebateRate"));
					page.add(item);
				}
				JsonObject answer = Call.ok();
				answer.addProperty("totalNum", String.valueOf(found.size()));
				answer.addProperty("totalRebateAmt", sum.toPlainString());
				answer.add("ordersInfo", page);
				return answer.toString();
			}
		});
	}
}
