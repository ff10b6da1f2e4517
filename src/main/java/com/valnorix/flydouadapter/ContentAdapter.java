package com.valnorix.flydouadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnorix.flydoudata.ContentBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.GetContentFromWeb;
import com.valnorix.flydoumethod.GetListFromWeb;
import com.valnorix.speakenglish.R;

import java.util.ArrayList;

/**
 * 内容的适配器
 */
@SuppressLint({ "InflateParams", "ResourceAsColor" })
public class ContentAdapter extends BaseAdapter {
	protected ArrayList<ContentBeans> list = null;
	private LayoutInflater mInflater = null;
	protected String type = "";
	protected DBDaoUtils dbDaoUtils = null;
	protected Handler handler = null;
	private Context context = null;
	private boolean islist = false;
	// Rows the list view has been told of: the next page is added to the list off the main thread,
	// and the list view must not see it before notifyDataSetChanged.
	private int count = 0;
	// The next-page link whose page is on the way: a row drawn again does not fetch it twice.
	private String strNextHrefFetching = null;

	// The list is held by reference, not copied, so the next-page fetch extends what this adapter
	// displays.
	public ContentAdapter(Context mcontext, ArrayList<ContentBeans> mlist, String mtype, DBDaoUtils mdbDaoUtils,
			Handler mhandler, boolean mislist) {
		this.mInflater = LayoutInflater.from(mcontext);
		this.context = mcontext;
		this.list = mlist;
		this.type = mtype;
		this.dbDaoUtils = mdbDaoUtils;
		this.handler = mhandler;
		this.islist = mislist;
		this.count = getListSize();
	}

	private int getListSize() {
		return list != null ? list.size() : 0;
	}

	@Override
	public int getCount() {
		return Math.min(count, getListSize());
	}

	@Override
	public void notifyDataSetChanged() {
		count = getListSize();
		strNextHrefFetching = null;
		super.notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.main_other_fill, null);
			holder.rl_main_other_fill = (RelativeLayout) convertView.findViewById(R.id.rl_main_other_fill);
			holder.tv_main_fill = (TextView) convertView.findViewById(R.id.tv_main_other_fill);
			holder.tv_main_fill_bak = (TextView) convertView.findViewById(R.id.tv_main_other_fill_bak);
			// Text colours are set once at inflation; recycled views keep them, so per-row colour
			// changes would have to go below the recycle branch.
			holder.tv_main_fill.setTextColor(context.getResources().getColor(R.color.drak_blue));
			holder.tv_main_fill_bak.setTextColor(context.getResources().getColor(R.color.c_black));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Even rows get white_black and odd rows black_white, so a recycled view is always
		// repainted for its new position.
		if (position % 2 == 0) {
			holder.rl_main_other_fill.setBackgroundResource(R.drawable.white_black);
		} else {
			holder.rl_main_other_fill.setBackgroundResource(R.drawable.black_white);
		}
		String strNextHref = list.get(position).strNextHref;
		// Paging trigger: when the second-to-last row is drawn and it carries the newest page's
		// next-page link (the last row's), the next page is fetched into the same list, once until
		// the list view is told of it.
		if (position == list.size() - 2 && strNextHref != null && !strNextHref.trim().equals("")
				&& strNextHref.equals(list.get(position + 1).strNextHref) && !strNextHref.equals(strNextHrefFetching)) {
			strNextHrefFetching = strNextHref;
			// 获取下一页的数据
			getNextPage(strNextHref);
		}
		holder.tv_main_fill_bak.setText(list.get(position).strContent);
		holder.tv_main_fill.setText(list.get(position).strTitle);
		return convertView;
	}

	/**
	 * Fetches the next page into the same list; the result reaches the handler.
	 */
	protected void getNextPage(String strNextHref) {
		if (islist) {
			GetListFromWeb.getListFromWeb(strNextHref, list, type, dbDaoUtils, handler);
		} else {
			GetContentFromWeb.getContentFromWeb(strNextHref, list, type, dbDaoUtils, handler);
		}
	}

	// Cached child views, stored as the row's tag so recycled rows skip findViewById.
	public final class ViewHolder {
		private RelativeLayout rl_main_other_fill;
		private TextView tv_main_fill;
		private TextView tv_main_fill_bak;

	}
}
