/*
 * Login screen. The username field is prefilled from the stored loginId. A click checks that both
 * fields are non-empty and then runs LoginTask with the username and MD5Hash's digest of the
 * password. The task posts the agent id and credentials, then turns the JSON reply into a map of
 * strings. When respCode is "000", every non-resp key is saved to "pos" and MainActivity opens
 * with the isAuthentication value. Any other code shows respDesc.
 */
package cn.symelix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.symelix.http.HttpRequest;
import cn.symelix.util.Constants;
import cn.symelix.util.MD5Hash;
import cn.symelix.util.ToastUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText editUserName, editUserPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		editUserName = (EditText) findViewById(R.id.login_edit_user_name);
		editUserPwd = (EditText) findViewById(R.id.login_edit_user_pwd);
		Button btnLogin = (Button) findViewById(R.id.login_btn_login);
		btnLogin.setOnClickListener(this);
		editUserName.setText(sp.getString("loginId", ""));
	}

	@Override
	public void onClick(View v) {
		// Both fields are trimmed, so input made only of spaces counts as empty and is rejected
		// before any request.
		String userName = editUserName.getText().toString().trim();
		String userPwd = editUserPwd.getText().toString().trim();
		if ("".equals(userName)) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(userPwd)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// The digest string, not the typed password, goes to the task as params[1].
			new LoginTask().execute(userName, new MD5Hash().getMD5ofStr(userPwd));
		}
	}

	/**
	 * 登录, 成功后把商户信息存入 pos
	 */
	class LoginTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			// The shared BaseActivity dialog is reused, so it cannot be dismissed by the user
			// while logging in.
			dialog.setMessage("登录中...");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("agentId", Constants.server_agent_id);
				map.put("loginId", params[0]);
				map.put("loginPwd", params[1]);
				String responseStr = HttpRequest.getResponse(Constants.server_host + Constants.server_login_url, map);
				// A reply of exactly "999999" becomes respCode 999 with a network-failure message,
				// and no JSON parsing is done.
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络连接失败");
				} else {
					// Each top-level value is stored with getString, so numbers and nested objects
					// reach the map as strings.
					JSONObject jsonObj = (JSONObject) new JSONTokener(responseStr).nextValue();
					Iterator<String> keys = jsonObj.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						returnMap.put(key, jsonObj.getString(key));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "系统异常");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			dialog.hide();
			// A failed login ends here with a toast of respDesc and nothing saved; only "000"
			// counts as success.
			if (!"000".equals(resultMap.get("respCode"))) {
				ToastUtils.showToast(LoginActivity.this, resultMap.get("respDesc"));
				return;
			}
			SharedPreferences.Editor editor = sp.edit();
			for (String key : resultMap.keySet()) {
				// Every reply key except those starting with "resp" is written, so the stored
				// merchant fields follow whatever the server returns.
				if (!key.startsWith("resp")) {
					editor.putString(key, resultMap.get(key));
				}
			}
			// commit() writes synchronously, so the next screen can read the saved values at once.
			editor.commit();
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			intent.putExtra("isAuthentication", resultMap.get("isAuthentication"));
			startActivity(intent);
			// Login is closed, so back from MainActivity does not return here.
			finish();
		}
	}
}
