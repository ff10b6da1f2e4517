/*
 * Shows saved entries as striped rows, each with a title, a mark icon and a delete button. The
 * record's strTitleBak picks both the icon and the activity a title tap opens. "1" gives the show
 * icon and ShowActivity; any other value gives the play icon and InfoActivity. Either activity
 * receives the title, the href, num set to -100 and an empty type. Delete removes the entry
 * through DBDaoUtils and, if any row went, reloads every saved entry and redraws.
 */
package com.valnorix.flydouadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnorix.flydoudata.RecordBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.speakenglish.InfoActivity;
import com.valnorix.speakenglish.R;
import com.valnorix.speakenglish.ShowActivity;

import java.util.ArrayList;

/**
 * 收藏的适配器
 */
@SuppressLint("InflateParams")
public class SaveAdapter extends BaseAdapter {
	private ArrayList<RecordBeans> list = null;
	private LayoutInflater mInflater = null;
	private Context context = null;
	private DBDaoUtils dbDaoUtils = null;

	/**
	 * The first Context only builds the inflater. The second is kept for loading resources and
	 * starting activities.
	 */
	public SaveAdapter(Context mcontext, ArrayList<RecordBeans> mlist, Context mContext, DBDaoUtils mDBDaoUtils) {
		this.mInflater = LayoutInflater.from(mcontext);
		this.list = mlist;
		this.context = mContext;
		this.dbDaoUtils = mDBDaoUtils;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.save_fill, null);
			holder.rl_save_fill = (RelativeLayout) convertView.findViewById(R.id.rl_save_fill);
			holder.tv_save_fill_title = (TextView) convertView.findViewById(R.id.tv_save_fill_title);
			holder.btn_save_fill_del = (Button) convertView.findViewById(R.id.btn_save_fill_del);
			holder.iv_save_fill_mark = (ImageView) convertView.findViewById(R.id.iv_save_fill_mark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Even positions get light_drak and odd ones get drak_light. For example, rows 0 and 2
		// share one background while rows 1 and 3 share the other.
		if (position % 2 == 0) {
			holder.rl_save_fill.setBackgroundResource(R.drawable.light_drak);
		} else {
			holder.rl_save_fill.setBackgroundResource(R.drawable.drak_light);
		}

		// strTitleBak must not be null here, since equals is called on it. The onClick handler
		// below repeats this test to pick the activity.
		if (list.get(position).strTitleBak.equals("1")) {
			holder.iv_save_fill_mark.setImageDrawable(context.getResources().getDrawable(R.drawable.image_save_show));
		} else {
			holder.iv_save_fill_mark.setImageDrawable(context.getResources().getDrawable(R.drawable.image_save_play));
		}
		holder.tv_save_fill_title.setText(list.get(position).strTitle);
		// Listeners are set on each bind so that a recycled row's handlers use the position it now
		// shows.
		holder.tv_save_fill_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				String strPostTitle = list.get(position).strTitle;
				if (list.get(position).strTitleBak.equals("1")) {
					intent = new Intent(context, ShowActivity.class);
				} else {
					intent = new Intent(context, InfoActivity.class);
				}
				intent.putExtra("title", strPostTitle);
				intent.putExtra("href", list.get(position).strHref);
				intent.putExtra("num", -100);
				intent.putExtra("type", "");
				context.startActivity(intent);
			}
		});

		holder.btn_save_fill_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a positive count from deleteSave counts as a deletion; otherwise the list
				// is left as it is.
				if (dbDaoUtils.deleteSave(GetArrOne.getArrOne(list.get(position).strTitle)) > 0) {
					// The whole saved list is reloaded rather than one row removed, so positions
					// match the database again.
					list = dbDaoUtils.getSaveAll();
					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	public final class ViewHolder {
		private RelativeLayout rl_save_fill;
		private TextView tv_save_fill_title;
		private Button btn_save_fill_del;
		private ImageView iv_save_fill_mark;
	}
}
