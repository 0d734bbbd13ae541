/*
 * Stand-in for the SenseTime ID-card recognizer (com.sensetime.idcard.IDCardRecognizer): only its
 * Mode, which the app hands to the scanner screen as the side to recognize.
 */
package com.sensetime.idcard;

public class IDCardRecognizer {
	/** 识别身份证的哪一面 */
	public enum Mode {
		FRONT
	}
}
