/*
 * Activity inheriting all behavior from BaseActivity, adding nothing of its own.
 */
package cn.symelix;

public class ScanningActivity extends BaseActivity {
}
