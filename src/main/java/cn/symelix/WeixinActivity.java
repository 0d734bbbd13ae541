/*
 * Shows the signed-in merchant's level and shares a registration link to WeChat friends. init
 * reads merName, loginId, merId and merType from sp and labels the level as 员工, 店长 or 老板 for
 * merType A, B or C, hiding the star images above that level. Tapping the share image or the copy
 * button builds the link with loginId as its mobile parameter and sends it as a webpage share. The
 * outcome callbacks post code 0, 1 or 2 to a Handler that toasts the result.
 */
package cn.symelix;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.symelix.util.Constants;

import java.util.HashMap;

public class WeixinActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener{
	
	private WeixinActivity weixinActivity;
	
	private Button btn_back;//返回
	private Button  btn_fuzhi;
	
	private ImageView iv_fenxiang;//分享好友
	
	private ImageView iv_fx;//扫二维码
	
	private ImageView iv_xx1;
	private ImageView iv_xx2;
	private ImageView iv_xx3;
	
	private TextView tv_type_name; //推荐用户名称
	private TextView textView1;
	
	private String merName;
	
	private String memberName;
	
	private String regUrl;
	
	private  String loginId;
	
	private  String merId;
	
	private  String merType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin);
		weixinActivity = this;
		allActivity.add(weixinActivity);
		ShareSDK.initSDK(weixinActivity);
		init();
	}

	private void init(){
		
		iv_fenxiang = (ImageView) findViewById(R.id.iv_fenxiang); 
		btn_fuzhi = (Button)findViewById(R.id.btn_fuzhi);
		btn_back = (Button) findViewById(R.id.back);
		iv_fx = (ImageView) findViewById(R.id.iv_fx); 
		
		btn_back.setOnClickListener(this);
		iv_fenxiang.setOnClickListener(this);
		btn_fuzhi.setOnClickListener(this);
		
		
		iv_xx1 = (ImageView) findViewById(R.id.iv_xx1); 
		iv_xx2 = (ImageView) findViewById(R.id.iv_xx2); 
		iv_xx3 = (ImageView) findViewById(R.id.iv_xx3); 
		
		tv_type_name = (TextView) findViewById(R.id.tv_type_name); 
		textView1 = (TextView) findViewById(R.id.textView1);
		merName = sp.getString("merName", "");
		loginId = sp.getString("loginId", "");
		merId = sp.getString("merId", "");
		merType = sp.getString("merType", "");
		
		// A hides two stars and B hides one, so C shows all three; any other value, including the
		// empty default, leaves the label and stars as laid out.
		if(merType.equals("A")){
			tv_type_name.setText("员工");
			iv_xx2.setVisibility(View.INVISIBLE);
			iv_xx3.setVisibility(View.INVISIBLE);
			textView1.setText("继续加油哦，分享即赚，快速升级");
		}else if(merType.equals("B")){
			tv_type_name.setText("店长");
			iv_xx3.setVisibility(View.INVISIBLE);
			textView1.setText("继续加油哦，分享即赚，快速升级");
		}else if(merType.equals("C")){
			tv_type_name.setText("老板");
			textView1.setText("恭喜您 您已经是最高等级");
		}
		
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
				
			// Both views fall through to the same share code.
			case R.id.iv_fenxiang:
			case R.id.btn_fuzhi:
				// With loginId "13800000000" the link becomes server_host + server_doReg_url +
				// "?agentId=" + server_agent_id + "&mobile=13800000000"; an empty loginId leaves
				// "&mobile=" with no value.
				String share_url= Constants.server_host+Constants.server_doReg_url+"?agentId="+Constants.server_agent_id+"&mobile="+loginId;
				
				 showToast("微信唤醒中...");
				Platform.ShareParams sp = new Platform.ShareParams();
		        sp.setShareType(Platform.SHARE_WEBPAGE);
		        sp.setTitle(getString(R.string.app_name));
		        sp.setText("示例钱包—全球领先无卡收银平台，0.33%收银，分享即赚，三级裂变，实时激励金，诚邀您体验！");
		        sp.setUrl(share_url);
		        sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		        // Registering this activity as listener routes the result to onCancel, onComplete
		        // or onError.
		        wechat.setPlatformActionListener(this);
		        wechat.share(sp);
		        
				break;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Created with the activity on the main thread, so showToast runs there even when a callback
	 * arrives on another thread; code 2 covers every share error.
	 */
	Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 响应各种通知
            if(msg.what == 0){
                showToast("取消分享");
            } else if(msg.what==1){
                showToast("分享成功");
            } else {
            	showToast("您的手机未安装微信，请安装……");
            }
        }
    };
	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Code 0 is the cancelled toast, 1 the success toast and 2 the final branch.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		handler.sendEmptyMessage(2);
	}
}
