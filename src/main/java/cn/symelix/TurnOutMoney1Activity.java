/*
 * Activity inheriting all behavior from BaseActivity, with no additions.
 */
package cn.symelix;

public class TurnOutMoney1Activity extends BaseActivity {
}
