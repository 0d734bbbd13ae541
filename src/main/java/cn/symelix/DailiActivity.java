/*
 * Activity inheriting all behavior from BaseActivity, adding nothing of its own.
 */
package cn.symelix;

public class DailiActivity extends BaseActivity {
}
