/*
 * Activity inheriting all behavior from BaseActivity, with no own members.
 */
package cn.symelix;

public class ScoreDetailsAcitivty extends BaseActivity {
}
