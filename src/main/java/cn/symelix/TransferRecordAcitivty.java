/*
 * Activity inheriting all behavior from BaseActivity, adding no own code.
 */
package cn.symelix;

public class TransferRecordAcitivty extends BaseActivity {
}
