/*
 * Runs the first step of real-name authentication. The user taps the card image to launch the ID
 * card scanner. onActivityResult decodes the rectified image bytes for the scanned side and hands
 * them to getResultIDCard, which shows the picture, stores it as the image view's tag and copies
 * the recognised name and number into the fields. IntoCard needs that tag: it writes the bitmap to
 * a file under the app's files directory and starts Authentication2 with the name and number. The
 * doubleSide and only_name_id flags, set when the scan is launched, decide how the result is read.
 */
package cn.symelix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symelix.bkid.IDCardBothActivity;
import cn.symelix.util.ConvertUtil;

import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardActivity;
import com.sensetime.idcard.IDCardRecognizer;

import java.io.IOException;

public class Authentication1 extends BaseActivity implements View.OnClickListener {
	private Authentication1 authentication1;

	/**
	 * Files directory path, set in initView; IntoCard builds the saved image path from it plus the
	 * file name defined by Authentication3.
	 */
	private static String resourcePath = null;

	/**
	 * Set by the scan listener before launch and read back in onActivityResult to choose which
	 * image extras to decode.
	 */
	private boolean doubleSide = false;// 是否读取正反面
	private boolean only_name_id = false;// 是否只读取身份证头像，姓名，ID号

	// 界面功能类
	private EditText tvName;
	private TextView tvNumber;
	private ImageView idcardImageView;
	private ImageView idcardImageName;
	private TextView mTextShowBack;
	private TextView mTextShowFront;
	private Button bt_back;
	private Button btn_cardnext;
	/**
	 * Passed to the scanner as its scan rectangle offset; it stays 0 here.
	 */
	private int scanRectOffset;

	// 身份证信息类
	private IDCard idcard;

	/**
	 * Decoded images from the last scan; both are reset to null whenever a result with code 1
	 * arrives.
	 */
	private Bitmap imageFront = null;
	private Bitmap imageBack = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication1);

		initView();
	}

	private void initView() {

		resourcePath = getFilesDir().getPath();// 获取文件目录路径
		authentication1 = this;

		btn_cardnext = (Button) findViewById(R.id.btn_cardnext);
		btn_cardnext.setOnClickListener(this);

		bt_back = (Button) findViewById(R.id.btn_back_card);
		bt_back.setOnClickListener(this);

		tvName = (EditText) findViewById(R.id.tv_name);
		tvNumber = (TextView) findViewById(R.id.tv_number);
		idcardImageView = (ImageView) findViewById(R.id.iv_facade);
		idcardImageName = (ImageView) findViewById(R.id.img_name);
		scanRectOffset = 0;

		View.OnClickListener scanButtonOnClickListener = new View.OnClickListener() {

			private Intent scanIntent;

			@Override
			public void onClick(View v) {
				// 启动身份证扫描界面

				// 两面模式
				scanIntent = new Intent(authentication1,
						IDCardBothActivity.class);
				doubleSide = true;
				// 设置反面布局
				scanIntent.putExtra("com.sensetime.card.backDrawable",
						R.drawable.scan_back);
				scanIntent.putExtra("com.sensetime.idcard.recognizeMode",
						IDCardRecognizer.Mode.FRONT);
				// 设置底部扫描提示
				scanIntent.putExtra("com.sensetime.card.scanTips",
						"请将身份证正面放入扫描框内");
				// 纠正正面图片
				scanIntent.putExtra("com.sensetime.card.rectifiedImageFront",
						true);

				only_name_id = false;

				// 实际启动的是单面扫描界面
				scanIntent = new Intent(authentication1, IDCardActivity.class);
				// Because the intent is rebuilt here, none of the extras set on the two-sided
				// intent are sent, and onActivityResult reads the result in single-side mode.
				doubleSide = false;

				scanIntent.putExtra("com.sensetime.card.backDrawable",
						R.drawable.scan_back);

				// Only the card image registers this listener, so this branch runs on every launch
				// and asks for front-side recognition with face extraction.
				if (v == idcardImageView) {
					scanIntent.putExtra("com.sensetime.idcard.recognizeMode",
							IDCardRecognizer.Mode.FRONT);
					// 提取人像
					scanIntent.putExtra("com.sensetime.idcard.face", true);
					scanIntent.putExtra("com.sensetime.card.scanTips",
							"请将身份证正面放入扫描框内");
					only_name_id = false;
				}

				scanIntent.putExtra("com.sensetime.card.orientation", 1);
				// 纠正图片
				scanIntent.putExtra("com.sensetime.card.rectifiedImage", true);
				scanIntent.putExtra("com.sensetime.card.scanRectOffset",
						scanRectOffset);
				// Request code 1 is not checked on return; onActivityResult branches on the result
				// code alone.
				startActivityForResult(scanIntent, 1);
			}
		};
		idcardImageView.setOnClickListener(scanButtonOnClickListener);

	}

	// 提交按钮
	private void IntoCard() {
		String scanCardName = tvName.getText().toString();
		String scanCcardNumber = tvNumber.getText().toString();
		// The tag holds the bitmap set by getResultIDCard, so it is null until a scan has produced
		// an image.
		Bitmap scanCardImage = (Bitmap) idcardImageView.getTag();

		if (scanCardImage == null) {
			Toast.makeText(this, "请扫描身份证信息", Toast.LENGTH_SHORT).show();
		} else {

			try {
				// A failed write is only printed, and the flow still moves on to the next step.
				ConvertUtil.Bitmap2File(scanCardImage, resourcePath
						+ Authentication3.cardImage);
			} catch (IOException e) {
				e.printStackTrace();
			}

			Intent intent = new Intent(this, Authentication2.class);
			intent.putExtra("cardName", scanCardName);
			intent.putExtra("cardNo", scanCcardNumber);

			startActivity(intent);

			// Finishing here means backing out of Authentication2 does not return to this screen.
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_card:
			finish();
			break;
		case R.id.btn_cardnext:
			IntoCard();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The scanner reports its outcome through resultCode: 1 carries a result, RESULT_CANCELED
		// means the user cancelled, and 2 to 4 are the error cases spelled out in the toasts. Any
		// other value shows an unknown-result toast.
		switch (resultCode) {
		case 1:
			// 自己处理扫描结果
			imageFront = null;
			imageBack = null;
			byte[] imageBytesFront = null;
			byte[] imageBytesBack = null;

			// An exception while reading extras, such as a null data intent, is ignored; idcard
			// then keeps its earlier value or null, and the image bytes stay null.
			try {
				idcard = data
						.getParcelableExtra("com.sensetime.card.scanResult");
				// In two-sided mode the front and back images come from separate extras; in
				// single-side mode the one rectified image goes to whichever side the card
				// reports.
				if (doubleSide) {
					imageBytesFront = data
							.getByteArrayExtra("com.sensetime.card.rectifiedImageFront");
					imageBytesBack = data
							.getByteArrayExtra("com.sensetime.card.rectifiedImage");
				} else {
					if (idcard.getSide() == IDCard.Side.FRONT) {
						imageBytesFront = data
								.getByteArrayExtra("com.sensetime.card.rectifiedImage");
					} else if (idcard.getSide() == IDCard.Side.BACK) {
						imageBytesBack = data
								.getByteArrayExtra("com.sensetime.card.rectifiedImage");
					}
				}
			} catch (Exception e) {
			}
			if (imageBytesFront != null) {
				imageFront = BitmapFactory.decodeByteArray(imageBytesFront, 0,
						imageBytesFront.length);
			}
			if (imageBytesBack != null) {
				imageBack = BitmapFactory.decodeByteArray(imageBytesBack, 0,
						imageBytesBack.length);
			}

			if (idcard == null) {
				Toast.makeText(this, "身份证识别结果出现异常", Toast.LENGTH_SHORT).show();
			} else {
				// A two-sided result is shown as the front side and the side labels are
				// recoloured. A single-side result goes to getResultIDCard with the side the card
				// reports, and a side that is neither front nor back shows nothing.
				if (doubleSide) {
					getResultIDCard(idcard, doubleSide, IDCard.Side.FRONT,
							imageFront, imageBack);

					mTextShowFront.setTextColor(getResources().getColor(
							R.color.text_gray));
					mTextShowBack.setTextColor(Color.BLACK);

				} else {
					if (idcard.getSide() == IDCard.Side.FRONT) {
						getResultIDCard(idcard, false, IDCard.Side.FRONT,
								imageFront, imageBack);
					} else if (idcard.getSide() == IDCard.Side.BACK) {
						getResultIDCard(idcard, false, IDCard.Side.BACK,
								imageFront, imageBack);
					}

				}
			}
			break;
		case RESULT_CANCELED:
			Toast.makeText(this, "扫描被取消", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(this, "摄像头不可用，或用户拒绝授权使用", Toast.LENGTH_SHORT)
					.show();
			break;
		case 3:
			Toast.makeText(this,
					"算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误",
					Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(this,
					"API账户验证错误：请检查网络以及您的API ID和API Secret信息",
					Toast.LENGTH_SHORT).show();
			break;

		default:
			Toast.makeText(this, "未知结果", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * 显示身份证扫描结果
	 * 
	 * @param idCard
	 *            身份证对象
	 * @param isDouble
	 *            是否双面模式
	 * @param side
	 *            读取的是身份证正面还是反面信息
	 * @param front
	 *            身份证正面图片
	 * @param back
	 *            身份证反面图片
	 */
	public void getResultIDCard(IDCard idCard, boolean isDouble,
			IDCard.Side side, Bitmap front, Bitmap back) {
		// Text is taken from the idcard field set in onActivityResult rather than the idCard
		// parameter; the callers in this class pass that same object.
		String authority = "";
		String name = "";
		String ID = "";
		Bitmap picRes = null;

		// 获取扫描的结果
		if (side == IDCard.Side.FRONT) {
			picRes = front;
		} else if (side == IDCard.Side.BACK) {
			picRes = back;
		}

		if (idcardImageView == null) {
			Toast.makeText(this, "身份证资料不能为空", Toast.LENGTH_SHORT).show();
		}
		idcardImageView.setImageBitmap(picRes);
		// IntoCard checks this tag to decide whether a scan was done, so a null picRes clears it.
		idcardImageView.setTag(picRes);// Tag

		if (idcard == null) {
			Toast.makeText(this, "身份证识别结果出现异常", Toast.LENGTH_SHORT).show();
		} else {
			if (side == IDCard.Side.FRONT) {
				Toast.makeText(authentication1, "扫描成功", Toast.LENGTH_LONG).show();
				// With only_name_id set, the name region is cut from the image and only the name
				// is filled. The launch listener sets the flag to false, so scans started here
				// fill both name and ID number.
				if (only_name_id) {
					// 提取姓名头像
					idcardImageName.setVisibility(View.VISIBLE);
					Rect imgNameRect = idcard.getImgName();
					// The crop happens only when the region's right and bottom edges lie inside
					// the image. For example, a rect of left 20, top 30, right 300, bottom 80 on a
					// 640x400 image yields a 280x50 bitmap.
					if (imgNameRect != null
							&& imgNameRect.right < picRes.getWidth()
							&& imgNameRect.bottom < picRes.getHeight()) {
						Bitmap imgName = Bitmap.createBitmap(picRes,
								imgNameRect.left, imgNameRect.top,
								imgNameRect.right - imgNameRect.left,
								imgNameRect.bottom - imgNameRect.top);
						idcardImageName.setImageBitmap(imgName);
					}
					name = idcard.getStrName();
					tvName.setText(name);
				} else {
					// 提取不到姓名头像
					idcardImageName.setVisibility(View.GONE);
					// 获取姓名身份证号码
					name = idcard.getStrName();
					ID = idcard.getStrID();
					tvName.setText(name);
					tvNumber.setText(ID);
				}
			} else if (side == IDCard.Side.BACK) {
				idcardImageName.setVisibility(View.GONE);
				// 获取签发机关
				authority = idcard.getStrAuthority();
				// For the back side, the issuing authority is written into the name field, and the
				// number field keeps its previous text.
				tvName.setText(authority);
			} else {
				Toast.makeText(this, "身份证识别结果出现异常", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
