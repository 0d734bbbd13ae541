/*
 * Activity inheriting all behavior from BaseActivity; it declares nothing itself.
 */
package cn.symelix;

public class RebateOutActivity extends BaseActivity {
}
