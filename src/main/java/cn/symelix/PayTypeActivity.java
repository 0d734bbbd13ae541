/*
 * Shows a payment QR image loaded from the "url" extra, the amount, and an icon and hint chosen
 * from gateId. The user can save the image, share a page snapshot, or open a payment app. onCreate
 * clears the BitmapUtils caches and reads the extras, init binds the views and picks the branding,
 * and getCode loads the image; the save button gets its real handler only after loading completes.
 * btn_fk goes to paytype, which for gateIds containing "alipay" opens a URI built from codeUrl,
 * and for the listed other gateIds asks for confirmation, copies codeUrl and launches an app.
 * btn_fx shares a snapshot through the media store.
 */
package cn.symelix;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.CustomDialog;
import cn.symelix.util.CommUtil;
import cn.symelix.util.FlieUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;

public class PayTypeActivity extends BaseActivity implements View.OnClickListener {
	private PayTypeActivity mPayTypeActivity;
	private ImageView iv_ewm, iv_t1;
	private TextView tv_t2, tv_con;

	private Button btn_bc, btn_fk, btn_fx, acct_info_btn_back;

	// 二维码路径
	private String url;
	// 保存类型：1 保存整个页面，2 保存二维码图片
	private int type = 1;
	private String title;
	private String transAmt;
	private String codeUrl,gateId;
	private BitmapUtils bitmapUtils;
	/**
	 * Set on the first share, so later shares reuse that media store entry instead of inserting
	 * the snapshot again.
	 */
	private Uri imageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_type_activity);
		mPayTypeActivity = this;
		// Clearing both caches before display makes the QR image load again instead of coming from
		// a cache.
		bitmapUtils = new BitmapUtils(this);
		// 清除硬盘缓存
		bitmapUtils.clearDiskCache();
		// 清除内存缓存
		bitmapUtils.clearCache();
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		transAmt = intent.getStringExtra("showValue");
		codeUrl = intent.getStringExtra("codeurl");
		gateId = intent.getStringExtra("gateId");
		init();
	}

	private void init() {
		iv_ewm = (ImageView) findViewById(R.id.iv_ewm);
		btn_bc = (Button) findViewById(R.id.btn_bc);
		btn_fx = (Button) findViewById(R.id.btn_fx);
		btn_fk = (Button) findViewById(R.id.btn_fk);
		// onClick has no case for btn_bc, so this button does nothing until getCode's load
		// callback replaces the listener.
		btn_bc.setOnClickListener(this);
		btn_fx.setOnClickListener(this);
		btn_fk.setOnClickListener(this);
		tv_t2 = (TextView) findViewById(R.id.tv_t2);
		tv_t2.setText(transAmt + " 元");
		iv_t1 = (ImageView) findViewById(R.id.iv_t1);
		tv_con = (TextView) findViewById(R.id.tv_con);

		acct_info_btn_back = (Button) findViewById(R.id.acct_info_btn_back);
		acct_info_btn_back.setOnClickListener(this);

		// Must match the test in paytype. The "alipay" branch and the "eciticwx" clause need a
		// non-empty codeUrl; the other ids match on gateId alone.
		if (gateId.contains("alipay") && !TextUtils.isEmpty(codeUrl)) {
			iv_t1.setImageResource(R.drawable.ty_zhifubao);
			btn_fk.setText("点击付款");
		} else if (gateId.contains("ryfpaywx") || gateId.contains("swiftwx") || gateId.contains("weixin")
				|| (gateId.contains("eciticwx") && !TextUtils.isEmpty(codeUrl))) {
			iv_t1.setImageResource(R.drawable.weixinlogo);
			tv_con.setText("1.复制链接打开微信选择好友发送链接并点击即可付款");
		}
		getCode(url);
	}

	private void getCode(String imgurl) {
		bitmapUtils.display(iv_ewm, imgurl, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, final Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				iv_ewm.setImageBitmap(bitmap);
				// Installed only after loading, so a save always has the loaded bitmap to hand.
				btn_bc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// type 1 saves a bitmap of the whole page, 2 saves only the QR bitmap;
							// both file names are prefixed with merName from sp.
							if (type == 1) {
								FlieUtils.saveFile(CommUtil.convertViewToBitmap(mPayTypeActivity, PayTypeActivity.this),
										sp.getString("merName", "") + "收银二维码.png", "", mPayTypeActivity);
								Toast.makeText(mPayTypeActivity, "图片保存成功，请在本地相册查看", Toast.LENGTH_SHORT).show();
							} else if (type == 2) {
								FlieUtils.saveFile(bitmap, sp.getString("merName", "") + "示例一码收银T1二维码.png", "",
										mPayTypeActivity);
								Toast.makeText(mPayTypeActivity, "图片保存成功，请在本地相册查看", Toast.LENGTH_SHORT).show();
							}
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(mPayTypeActivity, "保存失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			@Override
			public void onLoadFailed(View container, String url, Drawable failedDrawable) {
			}
		});
	}

	private void toAliPayScan() {
		try {
			// codeUrl is appended as is; if no app handles the scheme, startActivity throws and
			// the catch shows the install hint.
			Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007&qrcode=" + codeUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mPayTypeActivity, "无法跳转到支付宝，请检查您是否安装了支付宝！", Toast.LENGTH_SHORT).show();
		}
	}

	private void weixinpay() {
		try {
			// Copies before launching so the user can paste the link in the opened app; uses the
			// old android.text clipboard class.
			ClipboardManager cmb = (ClipboardManager) mPayTypeActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(codeUrl);
			Intent intent = new Intent();
			ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			// Starts a fixed component by package and class name; if it is not installed, the
			// exception is caught and a toast is shown.
			startActivityForResult(intent, 0);
		} catch (Exception e) {
			Toast.makeText(mPayTypeActivity, "无法跳转到微信，请检查您是否安装了微信！", Toast.LENGTH_SHORT).show();
		}
	}

	// 点击付款
	private void paytype() {
		if (gateId.contains("alipay") && !TextUtils.isEmpty(codeUrl)) {
			toAliPayScan();
		} else if (gateId.contains("ryfpaywx") || gateId.contains("swiftwx") || gateId.contains("weixin")
				|| (gateId.contains("eciticwx") && !TextUtils.isEmpty(codeUrl))) {
			final CustomDialog.Builder aBuilder = new CustomDialog.Builder(mPayTypeActivity);
			aBuilder.setTitle("提示");
			aBuilder.setIsfalse(true);
			aBuilder.setMessage("成功复制链接是否开启微信付款");
			// The positive button is labelled 否 and only closes; the negative one, labelled 是,
			// runs weixinpay.
			aBuilder.setPositiveButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			aBuilder.setNegativeButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					weixinpay();
					dialog.dismiss();
				}
			});
			aBuilder.create().show();
		}
	}

	// 分享到微信
	private void share_weixin() {
		Intent shareIntent = new Intent();
		shareIntent.setPackage("com.tencent.mm");
		shareIntent.setAction(Intent.ACTION_SEND);
		if (imageUri == null) {
			// Inserts a bitmap of the current page; the null title and description leave their
			// defaults.
			String inserted = MediaStore.Images.Media.insertImage(getContentResolver(),
					CommUtil.convertViewToBitmap(mPayTypeActivity, PayTypeActivity.this), null, null);
			// The media store answers null when it cannot store the snapshot.
			if (inserted == null) {
				Toast.makeText(mPayTypeActivity, "分享失败", Toast.LENGTH_SHORT).show();
				return;
			}
			imageUri = Uri.parse(inserted);
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		} else {
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		}
		// The wildcard type lets the chooser match any receiver that accepts images.
		shareIntent.setType("image/*");
		startActivity(Intent.createChooser(shareIntent, "分享到"));
	}

	@Override
	public void onClick(View v) {
		// btn_bc is deliberately absent; its handler comes from getCode once the image has loaded.
		switch (v.getId()) {
		case R.id.acct_info_btn_back:
			finish();
			break;
		case R.id.btn_fx:
			share_weixin();
			break;
		case R.id.btn_fk:
			paytype();
			break;
		default:
			break;
		}
	}
}
