/*
 * Shows the beginner lesson menu from MenuData.getChuJi in a list. Tapping a row opens
 * ContentActivity with that row's title and href and 1 as the "choose" extra.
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
 * 初级界面
 *
 */
public class PrimaryFragment extends Fragment{
	
	private ArrayList<RecordBeans> list = null; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.main_fragment, container, false);

		list = new ArrayList<RecordBeans>();
		
		ListView lv_main_fragment = (ListView) view.findViewById(R.id.lv_main_fragment);
		
		// The click handler reads this same list by position, so it must stay the list given to
		// the adapter.
		list = MenuData.getChuJi();
		MainAdapter adapter = new MainAdapter(getActivity(), list, true);
		lv_main_fragment.setAdapter(adapter);
		lv_main_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				
				Intent intent = new Intent(getActivity(),ContentActivity.class);
				intent.putExtra("title", list.get(position).strTitle);
				intent.putExtra("href", list.get(position).strHref);
				// Rows in this list always send 1 for "choose".
				intent.putExtra("choose", 1);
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
