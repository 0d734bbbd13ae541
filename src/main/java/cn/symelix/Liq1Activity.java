/*
 * Activity inheriting all behavior from BaseActivity, with no own members.
 */
package cn.symelix;

public class Liq1Activity extends BaseActivity {
}
