/*
 * Lists history records for a search field, with each row showing a record title and a delete
 * button. Tapping a title either fills the AutoCompleteTextView in search mode or opens
 * SearchActivity with the record's title and href. Deleting a record through DBDaoUtils reloads
 * the list from the database, filtered by the text in the field when it is not blank, so the shown
 * rows follow what the user has typed. The Filter the field calls runs the same database queries
 * and swaps the list in publishResults, then notifies the list view.
 */
package com.valnorix.flydouadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.valnorix.flydoudata.RecordBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.GetArrLike;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.speakenglish.R;
import com.valnorix.speakenglish.SearchActivity;

import java.util.ArrayList;

/**
 * 历史记录的适配器
 */
@SuppressLint("InflateParams")
public class RecordAdapter extends BaseAdapter implements Filterable {
	private ArrayList<RecordBeans> list = null;
	private LayoutInflater mInflater = null;
	private ArrayFilter filter = null;
	private DBDaoUtils dbDaoUtils = null;
	private Context context = null;
	private AutoCompleteTextView autotext = null;
	/**
	 * True when the adapter sits in the search window. A title tap then only sets the field's text
	 * instead of starting an activity.
	 */
	private boolean search = false;

	public RecordAdapter(Context mcontext, ArrayList<RecordBeans> mlist, DBDaoUtils mdbDaoUtils,
			AutoCompleteTextView mautotext, boolean msearch) {
		this.mInflater = LayoutInflater.from(mcontext);
		this.list = mlist;
		this.dbDaoUtils = mdbDaoUtils;
		this.context = mcontext;
		this.autotext = mautotext;
		this.search = msearch;
	}

	@Override
	public int getCount() {
		// list can be replaced by a database result after a delete or a filter pass; a null list
		// counts as zero rows.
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
			convertView = mInflater.inflate(R.layout.record_fill, null);
			holder.tv_record_fill_title = (TextView) convertView.findViewById(R.id.tv_record_fill_title);
			holder.btn_record_fill_del = (Button) convertView.findViewById(R.id.btn_record_fill_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_record_fill_title.setText(list.get(position).strTitle);
		// The listener is set again on every bind, because a recycled view would otherwise keep a
		// handler bound to the position it showed before.
		holder.tv_record_fill_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (search) {
					// 在搜索窗口
					autotext.setText(list.get(position).strTitle);
				} else {
					Intent intent = new Intent(context, SearchActivity.class);
					intent.putExtra("title", list.get(position).strTitle);
					intent.putExtra("href", list.get(position).strHref);
					context.startActivity(intent);
				}
			}
		});

		holder.btn_record_fill_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除记录
				if (dbDaoUtils.deleteRecord(GetArrOne.getArrOne(list.get(position).strTitle)) > 0) {
					// The row was deleted, so the list is rebuilt to match the current field text.
					// A blank field reloads all records; otherwise only records whose titles are
					// like the trimmed text are loaded.
					String upTitle = autotext.getText().toString().trim();

					if (upTitle != null && !upTitle.equals("")) {
						list = dbDaoUtils.getRecordByTitle(GetArrLike.getArrLike(upTitle.toString()
								.trim()));
					} else {
						list = dbDaoUtils.getRecordAll();
					}
					// list now refers to a new result, so the list view must be told to redraw
					// from it.
					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	public final class ViewHolder {
		private TextView tv_record_fill_title;
		private Button btn_record_fill_del;
	}

	@Override
	public Filter getFilter() {
		// The filter is created on first use and then reused, so repeated getFilter calls share
		// one instance.
		if (filter == null) {
			filter = new ArrayFilter();
		}
		return filter;
	}

	private class ArrayFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence upTitle) {
			FilterResults results = new FilterResults();
			ArrayList<RecordBeans> found;
			if (upTitle == null || upTitle.equals(" ") || upTitle.equals("")) {
				// performFiltering runs on the filter's worker thread, so the rows are handed to
				// publishResults, which sets list on the main thread.
				found = dbDaoUtils.getRecordAll();
			} else {
				found = dbDaoUtils.getRecordByTitle(GetArrLike.getArrLike(upTitle.toString().trim()));
			}
			results.values = found;
			// count is the number of rows found, and publishResults uses it to choose between a
			// change and an invalidation.
			results.count = found.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// With no matches list holds the empty result and the data set is invalidated.
			list = (ArrayList<RecordBeans>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
