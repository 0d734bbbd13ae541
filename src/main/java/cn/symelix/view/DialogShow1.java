/*
 * Builds a share sheet from the share layout, pinned to the bottom of the screen, and wires its
 * buttons. Cancel dismisses the sheet. The two WeChat buttons close it and post a webpage card
 * through ShareSDK, to friends or to Moments. The QQ button leaves it open and fires a plain-text
 * Android share chooser. ShareSDK results come back through a PlatformActionListener that toasts
 * success, failure or cancel.
 */
package cn.symelix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.symelix.R;
import cn.symelix.util.ToastUtils;

import java.util.HashMap;

public class DialogShow1 {
    /**
     * context must be able to show a Dialog and start an Activity, since the QQ path calls
     * startActivity on it.
     */
    public static void getIntDialog(final Context context, SharedPreferences sp) {
        final String appName=context.getString(R.string.app_name);
        final Dialog  dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.share, null);
        // Hides the share_ewm_layout part of the visible sheet only; the second copy inflated
        // below keeps it.
        view.findViewById(R.id.share_ewm_layout).setVisibility(View.GONE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom-left gravity with MATCH_PARENT width and zero offsets stretches the sheet across
        // the bottom edge.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        dialog.show();

        // A second dialog with the same layout is built but never shown here; its cancel button is
        // the only listener set on it.
        View vw = LayoutInflater.from(context).inflate(R.layout.share, null);
        final Dialog Wxdialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        Wxdialog.setContentView(vw);
        Window dialogWindow = Wxdialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp1 = dialogWindow.getAttributes();
        lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp1.x = 0;
        lp1.y = 0;
        dialogWindow.setAttributes(lp1);

      //关闭
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                dialog.dismiss();  
            }  
        });
       
        //微信好友
        view.findViewById(R.id.share_wechat_layout).setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                // The share buttons close the visible sheet.
                dialog.dismiss();  
                //发送一个URL分享内容  
        		Platform.ShareParams spWechat = new Platform.ShareParams();
        		// Webpage type: the card is built from the title, text, URL and image set below.
        		spWechat.setShareType(Platform.SHARE_WEBPAGE);
        		spWechat.setTitle("全部都是员工内部信用卡办理通道，下卡成功率达70%");
        		spWechat.setText("还申请不到大额信用卡？快来体验内部渠道的信用卡办理的快感。");
        		spWechat.setUrl("http://promo.example/incre/pageEntry.do");
        		// The drawable is decoded into a new Bitmap on every click.
        		spWechat.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.fxpicture));
        		// The platform is looked up by its NAME constant, and the listener is attached
        		// before share() so the result reaches the toasts.
        		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        		wechat.setPlatformActionListener(new PlatformActionListener() {
        				
        				@Override
        				public void onError(Platform platform, int action, Throwable t) {
        					ToastUtils.showToast(context, "分享失败");
        				}
        				
        				@Override
        				public void onComplete(Platform platform, int action,HashMap<String, Object> data) {
        					ToastUtils.showToast(context, "分享成功");
        				}
        				
        				@Override
        				public void onCancel(Platform platform, int action) {
        					ToastUtils.showToast(context, "分享取消");
        				}
        			});
        		 
        		// share() returns nothing; the outcome comes only through one of the three
        		// listener callbacks.
        		wechat.share(spWechat);
            }  
        });  
      //微信朋友圈
        view.findViewById(R.id.share_wxfriend_layout).setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
            	
                // Unlike the friends button, any exception while building or sending the Moments
                // share is caught and only logged, so such a failure shows no toast.
                try {
                	 dialog.dismiss();  
					Platform.ShareParams spWxfriend = new Platform.ShareParams();
					spWxfriend.setShareType(Platform.SHARE_WEBPAGE);
					spWxfriend.setTitle("全部都是员工内部信用卡办理通道，下卡成功率达70%");
					// Moments gets empty text, so only the title, link and image are used.
					spWxfriend.setText("");
					spWxfriend.setUrl("http://promo.example/incre/pageEntry.do");
					spWxfriend.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.fxpicture));
					// WechatMoments.NAME selects the Moments platform; the local name wechat is
					// simply reused from the friends handler.
					Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
					wechat.setPlatformActionListener(new PlatformActionListener() {
							
							@Override
							public void onError(Platform platform, int action, Throwable t) {
								ToastUtils.showToast(context, "分享失败");
							}
							
							@Override
							public void onComplete(Platform platform, int action,HashMap<String, Object> data) {
								ToastUtils.showToast(context, "分享成功");
							}
							
							@Override
							public void onCancel(Platform platform, int action) {
								ToastUtils.showToast(context, "分享取消");
							}
						});
					 
					wechat.share(spWxfriend);
				} catch (Exception e) {
					e.printStackTrace();
				}
				 
            }  
        });  
        //QQ
        view.findViewById(R.id.share_qq_layout).setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
              
            	// Not sent through ShareSDK: the title and link are joined by two spaces into one
            	// string and handed to the system chooser, where any app that takes text can be
            	// picked.
            	initShareIntent(context,appName,"全部都是员工内部信用卡办理通道，下卡成功率达70%  "+"http://promo.example/incre/pageEntry.do");
            }  
        });  
        // Only the cancel view of the hidden second dialog is wired; its share buttons get no
        // listeners.
        vw.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                Wxdialog.dismiss();  
            }  
        });
    }
    /**
     * Wraps an ACTION_SEND text/plain intent in a chooser, so the user picks the target app each
     * time instead of a default handler opening.
     */
    private static void initShareIntent(Context context,String appName,String ShareStr) {
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, ShareStr);
		// The chooser is titled with the app name, and the subject extra is a fixed string.
		context.startActivity(Intent.createChooser(intent, appName));
		
 } 
}
