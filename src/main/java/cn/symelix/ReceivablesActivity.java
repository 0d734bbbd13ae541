/*
 * Activity inheriting all behavior from BaseActivity, declaring no members.
 */
package cn.symelix;

public class ReceivablesActivity extends BaseActivity {
}
