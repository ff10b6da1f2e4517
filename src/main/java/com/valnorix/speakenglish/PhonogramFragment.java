/*
 * Shows one of two phonogram lists from PhonogramData in a ListView; two buttons switch between
 * them and tapping a row opens ShowActivity. strType records which list is showing and travels
 * with the row's title, href and position, so the receiver knows which list the index belongs to.
 * Each switch builds a new MainAdapter on the new list and swaps button styles so the active
 * button gets the dark rounded shape.
 */
package com.valnorix.speakenglish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.valnorix.flydouadapter.MainAdapter;
import com.valnorix.flydoudata.PhonogramData;
import com.valnorix.flydoudata.RecordBeans;

import java.util.ArrayList;

public class PhonogramFragment extends Fragment {
	private Button btn_main_other_fragment_one = null;
	private Button btn_main_other_fragment_two = null;
	private ArrayList<RecordBeans> list = null;
	private MainAdapter adapter = null;
	private ListView lv_main_other_fragment = null;
	/**
	 * Starts as "ReadyOne" to match the first list loaded in onCreateView.
	 */
	private String strType = "ReadyOne";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_other_fragment, container,
				false);
		list = new ArrayList<RecordBeans>();
		btn_main_other_fragment_one = (Button) view.findViewById(R.id.btn_main_other_fragment_one);
		btn_main_other_fragment_two = (Button) view.findViewById(R.id.btn_main_other_fragment_two);
		lv_main_other_fragment = (ListView) view.findViewById(R.id.lv_main_other_fragment);
		
		list = PhonogramData.getPhonogramDataOne();
		adapter = new MainAdapter(getActivity(), list, true);
		lv_main_other_fragment.setAdapter(adapter);
		lv_main_other_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ShowActivity.class);
				// Reads the list field at click time, so after a switch the position indexes the
				// list now shown.
				intent.putExtra("title", list.get(position).strTitle);
				intent.putExtra("href", list.get(position).strHref);
				intent.putExtra("type", strType);
				intent.putExtra("num", position);
				startActivity(intent);
			}
		});
		// 切换列表按钮监听
		btn_main_other_fragment_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				list.clear();
				list = PhonogramData.getPhonogramDataOne();
				adapter = new MainAdapter(getActivity(), list, true);
				lv_main_other_fragment.setAdapter(adapter);
				btn_main_other_fragment_one.setBackgroundResource(R.drawable.shape_all_corner_drak);
				btn_main_other_fragment_two.setBackgroundColor(getActivity()
						.getResources().getColor(R.color.view_bg));
				// Set after the list is swapped so later row clicks carry "ReadyOne" with indexes
				// into this list.
				strType = "ReadyOne";
			}
		});
		btn_main_other_fragment_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				list.clear();
				list = PhonogramData.getPhonogramDataTwo();
				adapter = new MainAdapter(getActivity(), list, true);
				lv_main_other_fragment.setAdapter(adapter);
				btn_main_other_fragment_one.setBackgroundColor(getActivity()
						.getResources().getColor(R.color.view_bg));
				btn_main_other_fragment_two.setBackgroundResource(R.drawable.shape_all_corner_drak);
				// Marks the second list as shown; row clicks now send "ReadyTwo" with positions
				// into it.
				strType = "ReadyTwo";
			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
