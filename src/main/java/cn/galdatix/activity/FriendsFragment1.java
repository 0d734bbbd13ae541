/*
 * Shows a paged list of articles fetched by POST from a URL given at construction, turning each
 * article into a model holding up to nine image URLs, a title, a count and a formatted month, day
 * and time for the nine-grid adapter. Settings go into fields in the constructor and are read
 * again from the arguments Bundle in onCreate; onCreateView then builds the views and loads page
 * 1. Pull-down resets to page 1 and pull-up moves to the next page, and each request shows a
 * blocking dialog that both callbacks close. Results pile up in mList, which a page-1 reply hands
 * to a new adapter and later pages push into the existing one.
 */
package cn.galdatix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galdatix.NineGridTestAdapter;
import cn.galdatix.R;
import cn.galdatix.model.FriendBean;
import cn.galdatix.model.NineGridTestModel;
import cn.galdatix.refresh.PullToRefreshLayout;
import cn.galdatix.refresh.PullableListView;
import cn.galdatix.util.CommUtil;
import cn.galdatix.util.CustomProgressDialog;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The lint check is suppressed because this fragment takes its settings through a constructor with
 * arguments. They are also put into the arguments Bundle, so that a fragment which the system
 * restores through the no-argument constructor gets them back in onCreate.
 */
@SuppressLint("ValidFragment")
public class FriendsFragment1 extends Fragment implements PullToRefreshLayout.OnRefreshListener {

	private static final String ARG_LIST = "list";
	private PullableListView mListView;
	private NineGridTestAdapter mAdapter;
	private List<NineGridTestModel> mList = new ArrayList<>();
	/**
	 * Page being requested: 1 on first load and after a refresh, raised by each load-more, and
	 * lowered again when that request fails.
	 */
	private int pageNum = 1;
	/**
	 * Sent unchanged as the pageSize parameter, so each request asks for ten articles.
	 */
	private String pageSize = "10";
	private String title = "营销圈";
	private ImageView back;
	private TextView tv_title_name;
	private View top;
	/**
	 * Session value read from the "pos" preferences and sent as the whole Cookie header; it stays
	 * empty when nothing is stored.
	 */
	private String sessionId = "";
	private SharedPreferences sp;
	private Dialog mLoadingDialog;
	private String url;
	private String agentId;
	private String file_path;
	/**
	 * ALLCOlOR and textColor hold color resource ids, which are resolved through
	 * getResources().getColor, not color values.
	 */
	private int ALLCOlOR;
	/**
	 * When false, the back button is taken out of the layout (GONE) rather than only hidden.
	 */
	private boolean flag;
	/**
	 * Last parsed reply, replaced on every successful response.
	 */
	private FriendBean friendBean;
	private int textColor;

	/**
	 * Fields are set here for immediate use and mirrored into the arguments Bundle under the same
	 * keys that onCreate reads back.
	 */
	public FriendsFragment1(String url, String agentId, String filepath,
			String title, int color, int textColor, boolean flag) {
		this.url = url;
		this.agentId = agentId;
		this.file_path = filepath;
		this.title = title;
		this.ALLCOlOR = color;
		this.flag = flag;
		this.textColor = textColor;
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("agentId", agentId);
		args.putString("file_path", filepath);
		args.putString("title", title);
		args.putInt("color", color);
		args.putInt("textColor", textColor);
		args.putBoolean("flag", flag);
		setArguments(args);
	}

	public FriendsFragment1() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every field is reloaded from the Bundle, so the values set by the constructor and those
		// of a restored fragment take one path.
		Bundle args = getArguments();
		url = args.getString("url");
		agentId = args.getString("agentId");
		file_path = args.getString("file_path");
		title = args.getString("title");
		ALLCOlOR = args.getInt("color");
		textColor = args.getInt("textColor");
		flag = args.getBoolean("flag");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View friendsView = inflater.inflate(R.layout.activity_recycler_view_example1, null);
		initView(friendsView);
		// The first page is requested only after initView, because initData shows mLoadingDialog,
		// which initView creates.
		initData(pageNum);
		return friendsView;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The request is only started here and the reply comes later, so clearing mList right
		// after means the page-1 rows from onResponse are not appended to the old ones.
		pageNum = 1;
		initData(pageNum);
		mList.clear();
		// Called with 0 right after the request starts, so the pull gesture ends without waiting
		// for the reply; the loading dialog covers the wait.
		pullToRefreshLayout.refreshFinish(0);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Example: after page 1 a pull-up asks for page 2; if that fails, onError sets the page
		// back to 1, so the next pull-up asks for page 2 again.
		pageNum += 1;
		initData(pageNum);
		pullToRefreshLayout.loadmoreFinish(0);
	}

	private void initView(View view) {

		sp = getActivity().getSharedPreferences("pos", Context.MODE_PRIVATE);
		sessionId = sp.getString("sessionId", "");

		back = (ImageView) view.findViewById(R.id.btn_back);
		top = view.findViewById(R.id.top);
		// The resource id is turned into a color here; a value that is not a color resource id
		// makes getColor throw.
		top.setBackgroundColor(getActivity().getResources().getColor(ALLCOlOR));

		mLoadingDialog = CustomProgressDialog.createLoadingDialog(
				getActivity(), "加载ing");
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		back.setVisibility(View.INVISIBLE);// 设置不显示
		if (flag == false) {

			back.setVisibility(View.GONE);
		}
		tv_title_name = (TextView) view.findViewById(R.id.tv_title);
		tv_title_name.setText(title);
		tv_title_name.setTextColor(getActivity().getResources().getColor(
				textColor));

		PullToRefreshLayout ptrl = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(this);
		mListView = (PullableListView) view.findViewById(R.id.lv_bbs);
		// Only a toast is shown when both url and agentId are empty; initData still sends the
		// request.
		if (TextUtils.isEmpty(url) && TextUtils.isEmpty(agentId)) {
			Toast.makeText(getActivity(), "参数错误", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * The loading dialog is closed with the view, so that it does not outlive the screen.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mLoadingDialog.dismiss();
	}

	private void initData(int pageNum) {
		// The dialog cannot be cancelled by the user, so every reply and error path must call
		// cancel to close it.
		mLoadingDialog.show();
		OkHttpUtils.post().url(url).addHeader("Cookie", sessionId)
				.addParams("agentId", agentId)
				.addParams("pageNum", String.valueOf(pageNum))
				.addParams("pageSize", pageSize).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						// 请求失败时关闭不可取消的加载框
						mLoadingDialog.cancel();
						// 加载更多失败时退回页码，下次上拉重新请求这一页
						if (pageNum > 1) {
							// The parameter shadows the field, so the field is reached through
							// FriendsFragment1.this, and the page is stepped back from the page of
							// this request rather than from the field's current value.
							FriendsFragment1.this.pageNum = pageNum - 1;
						}
						// getActivity is null once the fragment has left its activity, so the
						// toast is shown only while it is attached.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onResponse(String arg0, int arg1) {
						Log.i("pengyouquan", arg0);

						// 将获取到的JSON数据传给FriendBean
						Gson gson = new Gson();
						// The dialog is closed before the attachment check, so it closes even when
						// the reply is ignored.
						mLoadingDialog.cancel();
						// 已离开此页时不再处理应答
						if (getActivity() == null) {
							return;
						}
						FriendsFragment1.this.friendBean = gson.fromJson(arg0,
								FriendBean.class);
						if (!FriendsFragment1.this.friendBean.getRespCode()
								.equals("000")) {
							Toast.makeText(getActivity(),
									FriendsFragment1.this.friendBean
											.getRespDesc(), Toast.LENGTH_LONG)
									.show();
						} else {
							// A successful reply with an empty artiInfo list only shows a toast;
							// mList and the adapter stay as they are.
							if (FriendsFragment1.this.friendBean.getArtiInfo()
									.size() == 0) {
								Toast.makeText(getActivity(), "暂无数据！",
										Toast.LENGTH_LONG).show();
							} else {
								if (FriendsFragment1.this.friendBean
										.getRespCode().equals("000")) {
									for (int i = 0; i < FriendsFragment1.this.friendBean
											.getArtiInfo().size(); i++) {
										NineGridTestModel model = new NineGridTestModel();
										// urlcount grows once for each non-empty image URL,
										// checked in order 1 through 9, so it always equals the
										// number added to urlList, and empty or null slots leave
										// no gaps; for example, if only URLs 1, 2 and 5 are set,
										// the list holds three entries and the count is 3.
										int urlcount = 0;
										if (!TextUtils
												.isEmpty(FriendsFragment1.this.friendBean
														.getArtiInfo().get(i)
														.getArtiImgUrl1())) {
											model.urlList
													.add(FriendsFragment1.this.friendBean
															.getArtiInfo()
															.get(i)
															.getArtiImgUrl1());
											urlcount = urlcount + 1;
										}
										if (!TextUtils
												.isEmpty(FriendsFragment1.this.friendBean
														.getArtiInfo().get(i)
														.getArtiImgUrl2())) {
											urlcount = urlcount + 1;
											model.urlList
													.add(FriendsFragment1.this.friendBean
															.getArtiInfo()
															.get(i)
															.getArtiImgUrl2());
										}
										if (!TextUtils
												.isEmpty(FriendsFragment1.this.friendBean
														.getArtiInfo().get(i)
														.getArtiImgUrl3())) {
											urlcount = urlcount + 1;
											model.urlList
													.add(FriendsFragment1.this.friendBean
															.getArtiInfo()
															.get(i)
															.getArtiImgUrl3());
										}
										if (!TextUtils
												.isEmpty(FriendsFragment1.this.friendBean
														.getArtiInfo().get(i)
														.getArtiImgUrl4())) {
											urlcount = urlcount + 1;
											model.urlList
													.add(FriendsFragment1.this.friendBean
															.getArtiInfo()
															.get(i)
															.getArtiImgUrl4());
										}
										if (!TextUtils
												.isEmpty(FriendsFragment1.this.friendBean
														.getArtiInfo().get(i)
														.getArtiImgUrl5())) {
											urlcount = urlcount + 1;
											model.urlList
													.add(FriendsFragment1.this.friendBean
															.getArtiInfo()
															.get(i)
															.getArtiImgUrl5());
										}
										if (!TextUtils
												.isEmpty(FriendsFragment1.this.friendBean
														.getArtiInfo().get(i)
														.getArtiImgUrl6())) {
											urlcount = urlcount + 1;
											model.urlList
													.add(FriendsFragment1.this.friendBean
															.getArtiInfo()
															.get(i)
															.getArtiImgUrl6());
										}
										if (!TextUtils
												.isEmpty(FriendsFragment1.this.friendBean
														.getArtiInfo().get(i)
														.getArtiImgUrl7())) {
											urlcount = urlcount + 1;
											model.urlList
													.add(FriendsFragment1.this.friendBean
															.getArtiInfo()
															.get(i)
															.getArtiImgUrl7());
										}
										if (!TextUtils
												.isEmpty(FriendsFragment1.this.friendBean
														.getArtiInfo().get(i)
														.getArtiImgUrl8())) {
											urlcount = urlcount + 1;
											model.urlList
													.add(FriendsFragment1.this.friendBean
															.getArtiInfo()
															.get(i)
															.getArtiImgUrl8());
										}
										if (!TextUtils
												.isEmpty(FriendsFragment1.this.friendBean
														.getArtiInfo().get(i)
														.getArtiImgUrl9())) {
											urlcount = urlcount + 1;
											model.urlList
													.add(FriendsFragment1.this.friendBean
															.getArtiInfo()
															.get(i)
															.getArtiImgUrl9());
										}

										model.setUrListCount(urlcount);
										model.setUrlContent(FriendsFragment1.this.friendBean
												.getArtiInfo().get(i)
												.getArtiTitle());
										model.setArtiCount(FriendsFragment1.this.friendBean
												.getArtiInfo().get(i)
												.getArtiCount());
										String sDate = FriendsFragment1.this.friendBean
												.getArtiInfo().get(i)
												.getOpenDate();
										String stime = FriendsFragment1.this.friendBean
												.getArtiInfo().get(i)
												.getOpenTime();
										// openDate is cut by position, characters 4–5 giving the
										// month and 6–7 the day, as in a yyyyMMdd string; a value
										// shorter than eight characters throws
										// StringIndexOutOfBoundsException.
										String month = sDate.substring(4, 6);
										String day = sDate.substring(6, 8);
										// The first four characters of openTime, such as HHmm from
										// HHmmss, go to CommUtil.addColonToTimeStrings for
										// display.
										String times = stime.substring(0, 4);
										model.setMonth(month);
										model.setDay(day);
										model.setTimes(CommUtil
												.addColonToTimeStrings(times));
										// Each model carries the fragment's file_path for the
										// adapter to use.
										model.file_path = FriendsFragment1.this.file_path;
										FriendsFragment1.this.mList.add(model);
									}
								}
								// Which path runs depends on the pageNum sent back in the reply,
								// not on the page requested: "1" builds a new adapter over mList,
								// and any other value reuses mAdapter.
								if (FriendsFragment1.this.friendBean
										.getPageNum().equals("1")) {// 说明是下拉刷新，重新加载adapter
									if (FriendsFragment1.this.getActivity() != null) {
										FriendsFragment1.this.mAdapter = new NineGridTestAdapter(
												FriendsFragment1.this
														.getActivity());
										// When the list is empty no adapter is set, so the
										// ListView keeps whatever adapter it had before.
										if (FriendsFragment1.this.mList.size() != 0) {
											FriendsFragment1.this.mAdapter
													.setList(FriendsFragment1.this.mList);
											FriendsFragment1.this.mListView
													.setAdapter(FriendsFragment1.this.mAdapter);
										}
									}
								} else {
									if (FriendsFragment1.this.friendBean
											.getArtiInfo().size() == 0) {
										Toast.makeText(getActivity(),
												"没有数据了~", Toast.LENGTH_LONG)
												.show();
									} else {
										// Later pages give the whole accumulated mList to the
										// adapter again and ask it to redraw, rather than adding
										// only the new rows.
										if (FriendsFragment1.this.mList.size() != 0) {
											FriendsFragment1.this.mAdapter
													.setList(FriendsFragment1.this.mList);
											FriendsFragment1.this.mAdapter
													.notifyDataSetChanged();
										}
									}
								}
							}

						}
					}
				});
	}

}
