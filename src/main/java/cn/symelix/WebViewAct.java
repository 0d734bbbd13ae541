package cn.symelix;

/**
 * 门店登记/商户认证页: 与 WebViewActivity 相同(url、title、type)
 */
public class WebViewAct extends WebViewActivity {
}
