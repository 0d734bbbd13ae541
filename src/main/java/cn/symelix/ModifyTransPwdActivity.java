/*
 * Changes a logged-in user's transaction password. submit first checks the three inputs on the
 * device. It then hands the login id from the "pos" preferences and MD5 digests of the old and new
 * passwords to an AsyncTask. The task sends them to the update endpoint off the main thread and
 * reduces the reply to a respCode/respDesc map. onPostExecute turns that map into a re-login
 * dialog, an error toast or a success dialog, and the shared progress dialog covers the time in
 * between.
 */
package cn.symelix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.dialog.CustomDialog;
import cn.symelix.http.HttpRequest;
import cn.symelix.util.Constants;
import cn.symelix.util.MD5Hash;
import cn.symelix.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 修改交易密码
 */
public class ModifyTransPwdActivity extends BaseActivity implements android.view.View.OnClickListener{
	private Button btnBack;
	private Button btnSubmit;
	private EditText editNowPwd,editNewPwd,editAgainPwd;
	
	private ModifyTransPwdActivity modifyTransPwdActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this); //activity的集合 
	    setContentView(R.layout.activity_modify_trans_pwd);
	    init();
	}
	 
	private void init(){
		btnBack=(Button) findViewById(R.id.modify_trans_pwd_btn_back);
		btnSubmit=(Button) findViewById(R.id.modify_trans_pwd_btn_submit);
		
		btnBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		
		editNowPwd=(EditText) findViewById(R.id.modify_trans_pwd_now_pwd);
		editNewPwd=(EditText) findViewById(R.id.modify_trans_pwd_new_pwd);
		editAgainPwd=(EditText) findViewById(R.id.modify_trans_pwd_again_pwd);
		
		// Set at the end of init; the task's callbacks use it as the Context for dialogs, toasts
		// and intents.
		modifyTransPwdActivity=this;
	}

	@Override
	public void onClick(View v) {
		// Any exception thrown while handling a click, including during validation, is printed and
		// swallowed, so the screen stays open.
		try{
			switch (v.getId()) {
			case R.id.modify_trans_pwd_btn_back:
				finish();
				break;
			case R.id.modify_trans_pwd_btn_submit:
				submit();
				break;	
			default:;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void submit(){
		String nowPwd=editNowPwd.getText().toString().trim();
		String newPwd=editNewPwd.getText().toString().trim();
		String againPwd=editAgainPwd.getText().toString().trim();
		
		// Checks run in order and only the first failure is shown. Each field must be non-empty
		// and at least 6 characters after trimming, and then the new and confirmation values must
		// match. For example, an old password of "12345" stops at the length message.
		if(nowPwd==null||nowPwd.equals("")){
			Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
		} 
		else if(nowPwd.length()<6){
			Toast.makeText(this, "原密码的长度最少为6位", Toast.LENGTH_SHORT).show();
		}
		else if (newPwd==null||newPwd.equals("")){
			Toast.makeText(this, "交易密码不能为空", Toast.LENGTH_SHORT).show();
		}
		else if(newPwd.length()<6){
			Toast.makeText(this, "交易密码的长度最少为6位", Toast.LENGTH_SHORT).show();
		}
		else if (againPwd==null||againPwd.equals("")){
			Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
		}
		else if(againPwd.length()<6){
			Toast.makeText(this, "确认密码的长度最少为6位", Toast.LENGTH_SHORT).show();
		} else if(!newPwd.equals(againPwd)){
			Toast.makeText(this, "密码二次输入不一致", Toast.LENGTH_SHORT).show();
		} else {
			
			SharedPreferences mySharedPreferences = getSharedPreferences("pos",Context.MODE_PRIVATE);
			String mobile=mySharedPreferences.getString("loginId", "");
			String sessionId=mySharedPreferences.getString("sessionId", "");
			MD5Hash m=new MD5Hash();
			ModifyLoginPwdTask modifyLoginPwdTask=new ModifyLoginPwdTask();
			// The argument order matters: doInBackground reads index 1 as loginId, 2 as the old
			// hash and 3 as the new hash. Both passwords leave the device only as MD5 digests.
			modifyLoginPwdTask.execute(sessionId,mobile,m.getMD5ofStr(nowPwd),m.getMD5ofStr(newPwd));
		}
	}
	
	/**
	 * 修改交易密码
	 */
	class ModifyLoginPwdTask extends AsyncTask<String, Integer, HashMap<String,String>>{
 
		@Override
		protected void onPreExecute() {
				// Runs on the main thread before the request starts, so the progress message is up
				// while the call is pending.
				dialog.setMessage("系统处理中...");
				dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {

			HashMap<String,String> returnMap=new HashMap<String,String>();
			try {
				HashMap<String,String> map=new HashMap<String, String>();
				map.put("agentId", Constants.server_agent_id);
				map.put("loginId", params[1]);
				map.put("oldPwd", params[2]);
				map.put("newPwd", params[3]);
				
				String requestUrl=Constants.server_host+Constants.server_updateTransPwd_url;
				String responseStr= HttpRequest.getResponse(requestUrl, map);

				// HttpRequest's "999999" string becomes code 999, with that string as the
				// description. Any other reply must parse as a JSON object that carries both
				// respCode and respDesc.
				if("999999".equals(responseStr)){
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", responseStr);
				} else{
					JSONTokener jsonParser = new JSONTokener(responseStr);  
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue(); 
					
					String respCode=jsonObj.getString("respCode");
					String respDesc=jsonObj.getString("respDesc");
					
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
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

			String respCode=resultMap.get("respCode");
			String respDesc=resultMap.get("respDesc");

			// Code 008 marks a session problem. The dialog cannot be dismissed, and its only
			// button opens LoginActivity and finishes this screen.
			if ("008".equals(respCode)) {// sessionId异常
				CustomDialog.Builder builder = new CustomDialog.Builder(modifyTransPwdActivity);
				builder.setTitle("提示");
				builder.setIsfalse(false);
				builder.setMessage(respDesc);
				builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(modifyTransPwdActivity,LoginActivity.class);
						startActivity(intent);
						finish();
					}
				});
				builder.create().show();
			} else if (!"000".equals(respCode)) {
				ToastUtils.showToast(modifyTransPwdActivity,respDesc);
			} else {
				try {
					CustomDialog.Builder builder = new CustomDialog.Builder(modifyTransPwdActivity);
					builder.setIsfalse(false);
					builder.setTitle("成功");
					builder.setMessage("交易密码更改成功！");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
				
							// Confirming success opens MainActivity; this activity is not finished
							// here.
							Intent i = new Intent(modifyTransPwdActivity, MainActivity.class);
							modifyTransPwdActivity.startActivity(i);
							}
						});
					builder.create().show();
					

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
