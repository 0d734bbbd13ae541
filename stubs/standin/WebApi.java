/*
 * Part of the server stand-in (see StandInServer): the web pages the app opens in its WebViews
 * (extSysLogin, doMerUpgrade, doGuide, doReg, page/notice.html), the promotion QR code as a PNG
 * (zxing), the banner list (queryClientImg) and the banner and popup images.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

class WebApi {
	/** extSysId -> the partner service it names */
	private static final String[][] EXT_SYS = { { "0001", "手机充值" }, { "0012", "信用卡还款" },
			{ "0017", "商户认证" }, { "0020", "贷款" }, { "0032", "彩票" }, { "0035", "信用卡申请" },
			{ "0040", "鼓励金" }, { "0042", "智能还款试用" }, { "0046", "飞机票" } };

	static void register(StandInServer server) {
		// 第三方服务入口: 凭会话 cookie 认出登录的商户
		server.route("extSysLogin.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				String name = "第三方服务 " + call.param("extSysId");
				for (String[] sys : EXT_SYS) {
					if (sys[0].equals(call.param("extSysId"))) {
						name = sys[1];
					}
				}
				JsonObject merchant = call.sessionMerchant();
				if (merchant == null) {
					return page(call, name, "<p>请先登录</p>");
				}
				return page(call, name, "<p>商户: " + Call.text(merchant, "merName") + " ("
						+ Call.text(merchant, "loginId") + ")</p>");
			}
		});
		// 付费升级的收银页
		server.route("doMerUpgrade.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				JsonObject merchant = call.merchant(call.param("merId"));
				return page(call, "会员升级", "<p>商户: " + (merchant == null ? "" : Call.text(merchant, "merName"))
						+ "</p><p>升级项目: " + call.param("upgradeRemark") + "</p><p>应付金额: "
						+ call.param("transAmt") + " 元</p>");
			}
		});
		// 邀请页与注册页: 认出邀请人
		StandInServer.Api invite = new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				JsonObject inviter = Call.find(call.server.data.getAsJsonArray("merchants"), "loginId",
						call.param("mobile"));
				return page(call, "注册", "<p>邀请人: " + (inviter == null ? "" : Call.text(inviter, "merName"))
						+ "</p><p>手机号: <input name=\"mobile\"/></p><p>密码: <input name=\"pwd\" type=\"password\"/></p>");
			}
		};
		server.route("doGuide.do", invite);
		server.route("doReg.do", invite);
		server.route("page/notice.html", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				return page(call, "公告", "<p>商户收银新版上线, 收款实时到账。</p>");
			}
		});
		// 推广二维码: 邀请链接(doGuide, 商户的登录号)的 QR 码 PNG
		server.route("createtgqrcode.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) throws Exception {
				String link = call.withHost("doGuide.do?agentId=" + call.param("agentId") + "&mobile="
						+ call.param("loginId") + "&appId=" + call.param("appId"));
				BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300);
				BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
				for (int x = 0; x < 300; x++) {
					for (int y = 0; y < 300; y++) {
						image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
					}
				}
				call.contentType = "image/png";
				return png(image);
			}
		});
		// 轮播图: 本代理商与本应用的, 图片与页面地址前加服务器地址
		server.route("queryClientImg.do", new StandInServer.Api() {
			@Override
			public Object answer(Call call) {
				JsonArray images = new JsonArray();
				for (JsonElement row : call.rows("banners", "agentId", call.param("agentId"))) {
					JsonObject banner = row.getAsJsonObject().deepCopy();
					if (Call.text(banner, "appId").equals(call.param("appId"))) {
						banner.addProperty("imgPath", call.withHost(Call.text(banner, "imgPath")));
						if (Call.text(banner, "actionsPath").startsWith("page/")) {
							banner.addProperty("actionsPath", call.withHost(Call.text(banner, "actionsPath")));
						}
						images.add(banner);
					}
				}
				JsonObject answer = Call.ok();
				answer.add("imageInfo", images);
				return answer.toString();
			}
		});
		// 轮播图与弹出图: 单色 PNG, 颜色随编号
		StandInServer.Api image = new StandInServer.Api() {
			@Override
			public Object answer(Call call) throws IOException {
				String path = call.exchange.getRequestURI().getPath();
				int n = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
				call.contentType = "image/png";
				return png(COLOURS[n % COLOURS.length]);
			}
		};
		server.route("banner/", image);
		server.route("popup/", image);
	}

	private static final int[] COLOURS = { 0x9E9E9E, 0x1E88E5, 0x43A047, 0xE53935, 0x8E24AA };

	private static String page(Call call, String title, String body) {
		call.contentType = "text/html;charset=UTF-8";
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h2>" + title
				+ "</h2>" + body + "</body></html>";
	}

	/** A small PNG of one colour (rgb as 0xRRGGBB). */
	static byte[] png(int rgb) throws IOException {
		BufferedImage image = new BufferedImage(360, 160, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, rgb);
			}
		}
		return png(image);
	}

	private static byte[] png(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
