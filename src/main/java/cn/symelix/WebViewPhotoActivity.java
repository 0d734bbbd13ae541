package cn.symelix;

/**
 * 后台管理页: 与 WebViewActivity 相同(url、title、type)
 */
public class WebViewPhotoActivity extends WebViewActivity {
}
