/*
 * Inserts a colon after the first two characters; input shorter than two characters throws.
 */
package cn.galdatix.util;

public class CommUtil {
	/**
	 * "HHmm" 加上冒号，如 "1430" -> "14:30"
	 */
	public static String addColonToTimeStrings(String time) {
		return time.substring(0, 2) + ":" + time.substring(2);
	}
}
