/*
 * Posts form parameters to a URL and returns the reply body as text. All calls share one static
 * client and hold its lock for the whole exchange, so concurrent callers are served one at a time.
 * Transport errors and non-200 replies both come back as the same sentinel string, never as an
 * exception.
 */
package cn.symelix.http;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 接口请求: 共用一个 HttpClient, 它的 cookie 中保存着登录后的 JSESSIONID
 */
public class HttpRequest {
	public static DefaultHttpClient httpClient = new DefaultHttpClient();

	/**
	 * 以表单提交参数, 返回应答内容; 网络异常时返回 "999999"
	 */
	public static String getResponse(String url, Map<String, String> params) {
		try {
			HttpPost post = new HttpPost(url);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> e : params.entrySet()) {
				pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			synchronized (httpClient) {
				HttpResponse response = httpClient.execute(post);
				// Read before the status check, so the entity is consumed and the connection freed
				// even for an error reply.
				String body = EntityUtils.toString(response.getEntity(), "UTF-8");
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					return "999999";
				}
				return body;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "999999";
		}
	}
}
