/*
 * Activity inheriting all behavior from BaseActivity, adding nothing itself.
 */
package cn.symelix;

public class AuthenticationActivity2 extends BaseActivity {
}
