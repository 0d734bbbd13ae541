package cn.symelix;

/**
 * 彩票页: 与 WebViewMoretwoActivity 相同(url、title)
 */
public class WebcpViewActivity extends WebViewMoretwoActivity {
}
