package cn.symelix;

/**
 * 信用卡申请页: 与 WebViewMoretwoActivity 相同(url、title)
 */
public class WebViewMoreActivity2 extends WebViewMoretwoActivity {
}
