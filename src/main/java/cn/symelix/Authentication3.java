/*
 * Activity shell that adds only two static photo file names.
 */
package cn.symelix;

public class Authentication3 extends BaseActivity {
	/** 身份证与银行卡照片的文件名(拼在 getFilesDir() 之后) */
	public static String cardImage = "/cardImage.png";
	public static String bankImage = "/bankImage.png";
}
