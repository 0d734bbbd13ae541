package cn.symelix.bkid;

import cn.symelix.BaseActivity;

/**
 * Inherits swipe-back, the pos preferences and the progress dialog from BaseActivity.
 */
public class IDCardBothActivity extends BaseActivity {
}
