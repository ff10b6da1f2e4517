/*
 * Binds a list of RecordBeans to list rows, showing each record's strTitle and strTitleBak in two
 * text views. The other flag is fixed at construction. It picks one of two row layouts and whether
 * rows get alternating backgrounds, so every recycled view matches the layout this adapter
 * inflates. The adapter keeps the list reference it was given and only reads from it.
 */
package com.valnorix.flydouadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnorix.flydoudata.RecordBeans;
import com.valnorix.speakenglish.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class MainAdapter extends BaseAdapter {
	private ArrayList<RecordBeans> list = null;
	private LayoutInflater mInflater = null;
	/**
	 * True inflates main_other_fill with its striped RelativeLayout. False inflates main_fill,
	 * where no background container is bound.
	 */
	private boolean other = false;

	public MainAdapter(Context mcontext, ArrayList<RecordBeans> mlist, boolean mother) {
		this.mInflater = LayoutInflater.from(mcontext);
		this.list = mlist;
		this.other = mother;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return list != null ? list.size() : 0;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			if (other) {
				convertView = mInflater.inflate(R.layout.main_other_fill, null);
				holder.rl_main_other_fill = (RelativeLayout) convertView.findViewById(R.id.rl_main_other_fill);
				holder.tv_main_fill = (TextView) convertView.findViewById(R.id.tv_main_other_fill);
				holder.tv_main_fill_bak = (TextView) convertView.findViewById(R.id.tv_main_other_fill_bak);
			} else {
				convertView = mInflater.inflate(R.layout.main_fill, null);
				holder.tv_main_fill = (TextView) convertView.findViewById(R.id.tv_main_fill);
				holder.tv_main_fill_bak = (TextView) convertView.findViewById(R.id.tv_main_fill_bak);
			}
			// The holder is kept on the view so that a recycled row skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// rl_main_other_fill is only bound in the other layout, so the stripe is applied only
		// under the same flag. For example, position 0 gets light_drak and position 3 gets
		// drak_light.
		if (other) {
			if (position % 2 == 0) {
				holder.rl_main_other_fill.setBackgroundResource(R.drawable.light_drak);
			} else {
				holder.rl_main_other_fill.setBackgroundResource(R.drawable.drak_light);
			}
		}

		holder.tv_main_fill_bak.setText(list.get(position).strTitleBak);
		holder.tv_main_fill.setText(list.get(position).strTitle);
		return convertView;
	}

	public final class ViewHolder {
		private RelativeLayout rl_main_other_fill;
		private TextView tv_main_fill;
		private TextView tv_main_fill_bak;

	}
}
