/*
 * Opens PayTypeActivity with an intent carrying the QR image URL, title, amount, payment code URL
 * and gateId, then checks the two gateways. For alipay, the tests check the 300-pixel QR bitmap,
 * saving it under FlieUtils.SAVE_REAL_PATH, and the alipayqr link the pay button starts. For
 * weixin, they check copying the code to the clipboard, starting the com.tencent.mm package, and
 * sharing a screenshot written to the media store. Two more tests cover a media store stream that
 * fails on close and a QR URL with no image behind it.
 */
package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import cn.symelix.util.FlieUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTypeActivityTest extends AppTestCase {

	private PayTypeActivity open(String gateId, String codeUrl) {
		// The default QR URL on the server carries the agent and login ids of the logged-in user.
		return open(gateId, codeUrl, server.host() + "createtgqrcode.do?agentId=A0001&loginId=13800000001&appId=0001");
	}

	private PayTypeActivity open(String gateId, String codeUrl, String url) {
		Intent intent = new Intent().putExtra("url", url)
				.putExtra("title", "收款").putExtra("showValue", "12.50").putExtra("codeurl", codeUrl)
				.putExtra("gateId", gateId);
		return Robolectric.buildActivity(PayTypeActivity.class, intent).setup().get();
	}

	private static String text(PayTypeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void alipayQrIsLoadedSavedAndPaid() {
		login("13800000001", "123456");
		PayTypeActivity activity = open("alipay", "https://qr.alipay.com/x1");
		ImageView qr = (ImageView) activity.findViewById(R.id.iv_ewm);
		// Polls for a BitmapDrawable because the image loads asynchronously; the width check then
		// pins the size at 300.
		await(() -> qr.getDrawable() instanceof BitmapDrawable);
		assertEquals(300, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
		assertEquals(R.drawable.ty_zhifubao,
				shadowOf(((ImageView) activity.findViewById(R.id.iv_t1)).getDrawable()).getCreatedFromResId());
		assertEquals("12.50 元", text(activity, R.id.tv_t2));
		assertEquals("点击付款", text(activity, R.id.btn_fk));

		// The file name is the merchant name followed by a fixed suffix. Deleting it first means a
		// nonzero length can only come from this click.
		File saved = new File(FlieUtils.SAVE_REAL_PATH, "张三收银二维码.png");
		saved.delete();
		activity.findViewById(R.id.btn_bc).performClick();
		assertTrue(saved.length() > 0);
		assertEquals("图片保存成功，请在本地相册查看", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.btn_fk).performClick();
		// The pay button appends codeurl unchanged after the qrcode parameter.
		assertEquals("alipayqr://platformapi/startapp?saId=10000007&qrcode=https://qr.alipay.com/x1",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void weixinCopiesTheLinkOpensWeixinAndShares() {
		PayTypeActivity activity = open("weixin", "weixin://wxpay/bizpayurl?pr=abc");
		assertEquals(R.drawable.weixinlogo,
				shadowOf(((ImageView) activity.findViewById(R.id.iv_t1)).getDrawable()).getCreatedFromResId());
		assertEquals("1.复制链接打开微信选择好友发送链接并点击即可付款", text(activity, R.id.tv_con));

		activity.findViewById(R.id.btn_fk).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("成功复制链接是否开启微信付款", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// Here the negative button confirms: it copies the link and starts the com.tencent.mm
		// package.
		dialog.findViewById(R.id.negativeButton).performClick();
		ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("weixin://wxpay/bizpayurl?pr=abc", clip.getText().toString());
		assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

		// 相册(媒体库)收下页面截图
		ByteArrayOutputStream gallery = new ByteArrayOutputStream();
		// Registering a stream at EXTERNAL_CONTENT_URI/1 captures the bytes written to that item,
		// so a nonzero size shows the screenshot was stored.
		shadowOf(activity.getContentResolver()).registerOutputStream(
				Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
		activity.findViewById(R.id.btn_fx).performClick();
		assertTrue(gallery.size() > 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The share intent travels inside the chooser as EXTRA_INTENT. It targets the weixin
		// package and carries the image as EXTRA_STREAM.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.tencent.mm", share.getPackage());
		assertTrue(share.hasExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareWhenTheGalleryCannotTakeThePicture() {
		PayTypeActivity activity = open("weixin", "weixin://wxpay/bizpayurl?pr=abc");
		shadowOf(activity.getContentResolver()).registerOutputStream(
				Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new OutputStream() {
					@Override
					public void write(int b) {
					}

					@Override
					public void close() throws IOException {
						throw new IOException("存储已满");
					}
				});
		activity.findViewById(R.id.btn_fx).performClick();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void withoutTheQrImageSaveDoesNothing() throws InterruptedException {
		// Opens with an empty codeurl and a QR URL that has no image behind it.
		PayTypeActivity activity = open("alipay", "", server.host() + "none.png");
		// 付款码为空: 按钮保持原样
		assertEquals("去付款", text(activity, R.id.btn_fk));
		// Gives the background image request time to finish, then drains the main looper so any
		// result is posted before saving is tried.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.btn_bc).performClick();
		// No toast at all: without a bitmap, the save button neither saves nor reports.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(((ImageView) activity.findViewById(R.id.iv_ewm)).getDrawable() instanceof BitmapDrawable);
	}
}
