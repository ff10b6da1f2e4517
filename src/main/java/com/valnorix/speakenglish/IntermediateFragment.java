/*
 * Lists the intermediate menu entries from MenuData.getZhongJi() with a MainAdapter in a ListView;
 * tapping a row opens ContentActivity with that row's title and href and a choose value of 2.
 */
package com.valnorix.speakenglish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnorix.flydouadapter.MainAdapter;
import com.valnorix.flydoudata.MenuData;
import com.valnorix.flydoudata.RecordBeans;

import java.util.ArrayList;

/**
 * 中级List
 * 
 */
public class IntermediateFragment extends Fragment {

	private ArrayList<RecordBeans> list = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.main_fragment, container, false);
		list = new ArrayList<RecordBeans>();
		ListView lv_main_fragment = (ListView) view
				.findViewById(R.id.lv_main_fragment);
		// The fragment keeps this list so the click handler can index into it.
		list = MenuData.getZhongJi();
		MainAdapter adapter = new MainAdapter(getActivity(), list, true);
		lv_main_fragment.setAdapter(adapter);

		// listview中item事件处理
		lv_main_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes list directly, so row 0 maps to entry 0; "choose" 2 goes with
				// this fragment's entries.
				Intent intent = new Intent(getActivity(), ContentActivity.class);
				intent.putExtra("title", list.get(position).strTitle);
				intent.putExtra("href", list.get(position).strHref);
				intent.putExtra("choose", 2);
				startActivity(intent);
			}
		});

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
