/*
 * Checks the two scan screens, Authentication1 for the ID card and Authentication2 for the bank
 * card, by handing them result intents built here. Each test taps the image that starts the
 * scanner, keeps the intent it started, and calls receiveResult with a result code and extras
 * under the scanResult and rectifiedImage keys. The happy path follows the ID data into
 * Authentication2 through the intent Authentication1 started, then checks the fields, the final
 * intent and the PNGs written under the files directory. The other tests cover every scanner
 * result code, results missing the card or the image, the back of the ID card and the checks
 * behind both next buttons.
 */
package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.TextView;

import com.sensetime.bankcard.BankCard;
import com.sensetime.bankcard.BankCardActivity;
import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Authentication1 (ID card) -> Authentication2 (bank card) -> Authentication3, scan results delivered as the scanner would. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthenticationScanTest extends AppTestCase {
	/**
	 * Toast texts indexed by scanner result code. Codes 0, 2, 3 and 4 are checked below; index 1
	 * stays empty because result code 1 is the success code in these tests.
	 */
	private static final String[] CODES = { "扫描被取消", "", "摄像头不可用，或用户拒绝授权使用",
			"算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误",
			"API账户验证错误：请检查网络以及您的API ID和API Secret信息" };

	@Test
	public void scansBothCardsAndWritesTheirImages() throws IOException {
		Authentication1 first = Robolectric.buildActivity(Authentication1.class).setup().get();
		Intent scan = scan(first, R.id.iv_facade, IDCardActivity.class);
		// The 1 is the result code. The data carries a front-side IDCard and a blue 86x54 PNG.
		shadowOf(first).receiveResult(scan, 1, idCard(IDCard.Side.FRONT));
		assertEquals("张三", text(first, R.id.tv_name));
		assertEquals("110101199001010001", text(first, R.id.tv_number));
		first.findViewById(R.id.btn_cardnext).performClick();
		// Next finishes Authentication1 and starts Authentication2. That started intent is reused
		// below, so the ID data travels as the app itself sends it.
		assertTrue(first.isFinishing());
		// The ID image is expected under the files directory at cardImage, decoded back as the
		// blue bitmap from the scan.
		assertImage(first, Authentication3.cardImage, Color.BLUE);

		// Building from the started intent keeps its extras, which is how the final intent can
		// still hold the name and ID number from the first screen.
		Authentication2 second = Robolectric.buildActivity(Authentication2.class,
				shadowOf(first).getNextStartedActivity()).setup().get();
		scan = scan(second, R.id.card_image, BankCardActivity.class);
		shadowOf(second).receiveResult(scan, 1, bankCard("中国建设银行"));
		assertEquals("中国建设银行", text(second, R.id.bank_name));
		assertEquals("6217000010001234567", text(second, R.id.card_number));
		second.findViewById(R.id.btn_bank_next).performClick();
		assertImage(second, Authentication3.bankImage, Color.GREEN);

		Intent last = shadowOf(second).getNextStartedActivity();
		assertEquals(Authentication3.class.getName(), last.getComponent().getClassName());
		assertEquals("张三", last.getStringExtra("cardName"));
		assertEquals("110101199001010001", last.getStringExtra("cardNo"));
		assertEquals("中国建设银行", last.getStringExtra("bankName"));
		assertEquals("6217000010001234567", last.getStringExtra("bankNo"));
		// The scan supplied only a bank name and number, so this code is what the app pairs with
		// 中国建设银行.
		assertEquals("01050000", last.getStringExtra("bankCode"));
	}

	@Test
	public void eachScannerResultCodeHasItsToast() {
		Authentication1 first = Robolectric.buildActivity(Authentication1.class).setup().get();
		Authentication2 second = Robolectric.buildActivity(Authentication2.class).setup().get();
		Intent idScan = scan(first, R.id.iv_facade, IDCardActivity.class);
		Intent bankScan = scan(second, R.id.card_image, BankCardActivity.class);
		// 此处没有摄像头: 扫描界面答 2
		assertEquals(2, shadowOf(Robolectric.buildActivity(IDCardActivity.class, idScan).create().get()).getResultCode());
		// The bank scanner, started from its captured intent, answers with the same code 2.
		assertEquals(2, shadowOf(Robolectric.buildActivity(BankCardActivity.class, bankScan).create().get()).getResultCode());
		// Each code goes to both screens in turn, so the one table proves they map codes to
		// identical texts; code 1 is left out because it is success.
		for (int code : new int[] { 0, 2, 3, 4 }) {
			shadowOf(first).receiveResult(idScan, code, new Intent());
			assertEquals(CODES[code], ShadowToast.getTextOfLatestToast());
			shadowOf(second).receiveResult(bankScan, code, new Intent());
			assertEquals(CODES[code], ShadowToast.getTextOfLatestToast());
		}
		// An unknown code arrives with null data; the screens only toast and do not read the
		// intent.
		shadowOf(first).receiveResult(idScan, 9, null);
		assertEquals("未知结果", ShadowToast.getTextOfLatestToast());
		shadowOf(second).receiveResult(bankScan, 9, null);
		assertEquals("未知结果", ShadowToast.getTextOfLatestToast());
		// RESULT_OK is -1, not the success code 1, and with null data the bank screen only toasts.
		shadowOf(second).receiveResult(bankScan, Activity.RESULT_OK, null);
		assertEquals("扫描成功", ShadowToast.getTextOfLatestToast());
		// 结果缺少卡片或图片
		shadowOf(first).receiveResult(idScan, 1, new Intent());
		// An empty intent has neither card nor image, so the ID screen reports an abnormal result
		// instead of filling fields.
		assertEquals("身份证识别结果出现异常", ShadowToast.getTextOfLatestToast());
		// A bank card without the rectified image also counts as abnormal, so both extras are
		// needed for a result to be taken.
		shadowOf(second).receiveResult(bankScan, 1, new Intent().putExtra("com.sensetime.card.scanResult",
				new BankCard("中国银行", "6216600000000000")));
		assertEquals("银行卡识别结果出现异常", ShadowToast.getTextOfLatestToast());
		// 反面: 姓名栏填签发机关
		shadowOf(first).receiveResult(idScan, 1, idCard(IDCard.Side.BACK));
		// idCard passes identical values for both sides, so only the side decides which value
		// reaches tv_name.
		assertEquals("北京市公安局东城分局", text(first, R.id.tv_name));
	}

	@Test
	public void nextChecksTheScanAndTheCard() {
		Authentication1 first = Robolectric.buildActivity(Authentication1.class).setup().get();
		// With no scan done, next only toasts and the screen stays open.
		first.findViewById(R.id.btn_cardnext).performClick();
		assertEquals("请扫描身份证信息", ShadowToast.getTextOfLatestToast());
		assertFalse(first.isFinishing());

		Authentication2 second = Robolectric.buildActivity(Authentication2.class).setup().get();
		Intent scan = scan(second, R.id.card_image, BankCardActivity.class);
		second.findViewById(R.id.btn_bank_next).performClick();
		assertEquals("请扫描银行卡信息", ShadowToast.getTextOfLatestToast());

		// An unsupported bank raises an alert instead of filling the form; the empty bank name and
		// the null image tag show nothing from that scan was kept.
		shadowOf(second).receiveResult(scan, 1, bankCard("花旗银行"));
		assertEquals("暂不支持此银行卡", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("", text(second, R.id.bank_name));
		assertNull(second.findViewById(R.id.card_image).getTag());

		// A supported bank fills the fields; clearing the number and then shortening it hits the
		// two card-number checks in that order.
		shadowOf(second).receiveResult(scan, 1, bankCard("招商银行"));
		((TextView) second.findViewById(R.id.card_number)).setText("");
		second.findViewById(R.id.btn_bank_next).performClick();
		assertEquals("银行卡号不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) second.findViewById(R.id.card_number)).setText("62170000");
		second.findViewById(R.id.btn_bank_next).performClick();
		assertEquals("银行卡号格式不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(second.isFinishing());
	}

	/** Taps the image that starts the scanner; returns the scanner's intent. */
	private static Intent scan(Activity activity, int image, Class<?> scanner) {
		activity.findViewById(image).performClick();
		// getNextStartedActivityForResult takes the pending start off the queue, so each call sees
		// only the start its own tap caused.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(scanner.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static Intent idCard(IDCard.Side side) {
		// The issuing authority rides in every IDCard, front or back, so the back-side test needs
		// no separate builder.
		return new Intent()
				.putExtra("com.sensetime.card.scanResult",
						new IDCard(side, "张三", "110101199001010001", "北京市公安局东城分局", null))
				.putExtra("com.sensetime.card.rectifiedImage", png(Color.BLUE));
	}

	private static Intent bankCard(String bankName) {
		return new Intent().putExtra("com.sensetime.card.scanResult", new BankCard(bankName, "6217000010001234567"))
				.putExtra("com.sensetime.card.rectifiedImage", png(Color.GREEN));
	}

	private static byte[] png(int color) {
		// 86 by 54 is the size assertImage expects back; a saved image of another width or another
		// colour fails the check.
		Bitmap bitmap = Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the pixel colour read back matches exactly.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static void assertImage(Activity activity, String name, int color) throws IOException {
		// The name is appended to the files directory path with no separator added, so it must
		// carry its own.
		byte[] file = Files.readAllBytes(Paths.get(activity.getFilesDir().getPath() + name));
		Bitmap saved = BitmapFactory.decodeByteArray(file, 0, file.length);
		assertEquals(86, saved.getWidth());
		// (40, 20) lies inside the 86x54 bitmap, and because the image is a single colour, one
		// pixel is enough.
		assertEquals(color, saved.getPixel(40, 20));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
