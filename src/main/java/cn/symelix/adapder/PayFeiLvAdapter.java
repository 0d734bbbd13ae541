/*
 * Lists FeiLvList channels as single text rows in list_item_pay, showing each gate name.
 */
package cn.symelix.adapder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.symelix.R;
import cn.symelix.eneity.FeiLvList;

import java.util.List;

/**
 * 收款通道弹窗的列表
 */
public class PayFeiLvAdapter extends BaseAdapter {
	private Context context;
	private List<FeiLvList> list;

	public PayFeiLvAdapter(Context context, List<FeiLvList> list) {
		this.context = context;
		// The caller's list is kept by reference, so changes to it show after
		// notifyDataSetChanged. It must not be null, because getCount reads its size.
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
			// A recycled row is reused, and its text is overwritten on every call.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_pay, parent, false);
		}
		((TextView) convertView.findViewById(R.id.list_item_textview)).setText(list.get(position).getGateName());
		return convertView;
	}
}
