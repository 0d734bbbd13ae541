/*
 * Fills paylist_item rows from PayList records. Each row shows the date and time joined by a space
 * through CommUtil helpers, the order number, the amount with a yuan suffix and a status text.
 */
package cn.symelix.adapder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.symelix.R;
import cn.symelix.eneity.PayList;
import cn.symelix.util.CommUtil;

import java.util.List;

/**
 * 交易记录列表: 时间、订单号、金额、状态
 */
public class PayListAdapter extends BaseAdapter {
	private Context context;
	private List<PayList> list;

	/**
	 * Keeps the caller's list by reference, and it must not be null, because getCount calls
	 * size().
	 */
	public PayListAdapter(Context context, List<PayList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused; all four text views are rewritten each time.
			convertView = LayoutInflater.from(context).inflate(R.layout.paylist_item, parent, false);
		}
		PayList pay = list.get(position);
		((TextView) convertView.findViewById(R.id.list_item2_trans_create_date)).setText(
				CommUtil.addBarToDateString(pay.getTransDate()) + " " + CommUtil.addColonToTimeString(pay.getTransTime()));
		((TextView) convertView.findViewById(R.id.list_item2_trans_seq_id)).setText("订单号:" + pay.getTransSeqId());
		((TextView) convertView.findViewById(R.id.list_item2_trans_amt)).setText(pay.getTransAmt() + "元");
		// Example: "F" shows as transaction failed, while a code outside S, F and I, or null, is
		// shown unchanged.
		String stat = pay.getTransStat();
		// 状态码转为文字, 未知的原样显示
		if ("S".equals(stat)) {
			stat = "交易成功";
		} else if ("F".equals(stat)) {
			stat = "交易失败";
		} else if ("I".equals(stat)) {
			stat = "未付款";
		}
		((TextView) convertView.findViewById(R.id.list_item2_trans_stat)).setText(stat);
		return convertView;
	}
}
