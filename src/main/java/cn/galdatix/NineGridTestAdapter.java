/*
 * Fills item_bbs_nine_grid rows from NineGridTestModel objects. Each row shows its date, time,
 * title and read count, plus a grid of square images loaded through ImageLoaderUtil. The list
 * arrives through setList and is shown as it stands.
 */
package cn.galdatix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdatix.model.NineGridTestModel;
import cn.galdatix.util.ImageLoaderUtil;

import java.util.List;

/**
 * 营销圈列表：日期、时间、标题、阅读数与九宫格图片
 */
public class NineGridTestAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Stays null until setList is called; getCount reports 0 in the meantime.
	 */
	private List<NineGridTestModel> list;

	public NineGridTestAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the reference only; call notifyDataSetChanged afterwards so the list redraws.
	 */
	public void setList(List<NineGridTestModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			// A recycled row is reused; every field below is rewritten, so no old values show
			// through.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs_nine_grid, parent, false);
		}
		NineGridTestModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(model.getDay());
		((TextView) convertView.findViewById(R.id.tv_month)).setText(model.getMonth() + "月");
		((TextView) convertView.findViewById(R.id.tv_times)).setText(model.getTimes());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(model.getUrlContent());
		((TextView) convertView.findViewById(R.id.tv_artiCount)).setText("阅读 " + model.getArtiCount());
		// 九宫格：布局里三列，每张图边长为屏宽的四分之一
		GridLayout grid = (GridLayout) convertView.findViewById(R.id.layout_nine_grid);
		// A recycled row still holds the previous row's images, so the grid is emptied before
		// refilling.
		grid.removeAllViews();
		// Each image side is a quarter of the screen width, for example 1080px gives 270px
		// squares.
		int size = context.getResources().getDisplayMetrics().widthPixels / 4;
		// The loop runs urListCount times and reads urlList by index, so the count must not exceed
		// the list size.
		for (int i = 0; i < model.getUrListCount(); i++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setPadding(4, 4, 4, 4);
			grid.addView(image, size, size);
			ImageLoaderUtil.displayImage(context, image, model.urlList.get(i), ImageLoaderUtil.getPhotoImageOption());
		}
		return convertView;
	}
}
