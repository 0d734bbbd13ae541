/*
 * Stateless static helpers for display formatting and checks of dates, times, phone numbers, names
 * and amounts, plus device queries for connectivity, storage location, a window screenshot and the
 * status-bar colour. The date, time and phone formatters return their input unchanged when its
 * length is wrong, so malformed values are shown as they came.
 */
package cn.symelix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、金额、号码的格式与检查, 以及网络、存储、截屏
 */
public class CommUtil {
	/**
	 * Shared by getDate and getNextDate, each of which builds its own SimpleDateFormat per call,
	 * so no instance of that non-thread-safe class is shared between threads.
	 */
	private static final String DATE_FORMAT = "yyyyMMdd";

	/** 今天, yyyyMMdd */
	public static String getDate() {
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
	}

	/** date(yyyyMMdd) 前后移 days 天 */
	public static String getNextDate(String date, int days) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		try {
			// Parsing is lenient by default, so an impossible date rolls over instead of failing:
			// 20160230 is read as 1 March 2016.
			calendar.setTime(format.parse(date));
		} catch (ParseException e) {
			// Text that does not parse, such as abc, is rethrown unchecked with the input as its
			// message.
			throw new IllegalArgumentException(date, e);
		}
		// Negative days move backwards, and month and year boundaries roll: 20161231 plus 1 gives
		// 20170101.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format.format(calendar.getTime());
	}

	/** 20160102 -> 2016-01-02 */
	public static String addBarToDateString(String date) {
		if (date == null || date.length() != 8) {
			return date;
		}
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
	}

	/** 102030 -> 10:20:30 */
	public static String addColonToTimeString(String time) {
		if (time == null || time.length() != 6) {
			return time;
		}
		return time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4);
	}

	/** 13800001111 -> 138-0000-1111 */
	public static String addBarToMobile(String mobile) {
		if (mobile == null || mobile.length() != 11) {
			return mobile;
		}
		return mobile.substring(0, 3) + "-" + mobile.substring(3, 7) + "-" + mobile.substring(7);
	}

	/** 用户名只显示首字: 张三丰 -> 张** */
	public static String addUser(String name) {
		// Names shorter than two characters come back unmasked; otherwise each character after the
		// first becomes one star, so a four-character name gives its first character and three
		// stars.
		if (name == null || name.length() < 2) {
			return name;
		}
		StringBuilder masked = new StringBuilder(name.substring(0, 1));
		for (int i = 1; i < name.length(); i++) {
			masked.append('*');
		}
		return masked.toString();
	}

	public static boolean isNumber(String text) {
		return text != null && text.matches("[0-9]+");
	}

	/** 标准金额格式: 整数, 或最多两位小数 */
	public static boolean isNumberCanWithDot(String text) {
		// Accepts 12, 12.5 and 12.50 but rejects 12., .5 and 12.345; the integer part has no
		// length limit.
		return text != null && text.matches("[0-9]+(\\.[0-9]{1,2})?");
	}

	/** 金额保留两位小数: 5 -> 5.00 */
	public static String getCurrencyFormt(String amount) {
		// Rounds half up to two places, so 2.345 becomes 2.35; null or non-numeric input throws
		// from the BigDecimal constructor.
		return new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 整个界面截图 */
	public static Bitmap convertViewToBitmap(Activity activity, Activity owner) {
		View view = activity.getWindow().getDecorView();
		// Each side is at least 1 pixel because createBitmap rejects zero sizes, which a view has
		// before it is laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 状态栏着色 */
	public static void TitleBar(Context context, int colorResId) {
		if (context instanceof Activity) {
			((Activity) context).getWindow().setStatusBarColor(context.getResources().getColor(colorResId));
		}
	}

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 存储根目录, 以"/"结尾 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}
}
