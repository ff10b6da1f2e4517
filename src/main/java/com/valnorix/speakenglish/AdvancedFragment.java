/*
 * Fills a list with the entries from MenuData.getGaoJi and opens ContentActivity for the tapped
 * entry, passing its title, link and the category code 3.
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
 * 
 *(高级menu的Fragment)
 */
public class AdvancedFragment extends Fragment {
	private ArrayList<RecordBeans> list = null;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment,container,false);
		
		list = new ArrayList<RecordBeans>();
		
		ListView lv_main_fragment = (ListView)view.findViewById(R.id.lv_main_fragment);
		// The empty list made just above is replaced here; the click listener reads this same
		// field, so row positions map straight to menu entries.
		list = MenuData.getGaoJi();
		MainAdapter adapter = new MainAdapter(getActivity(), list,true);
		lv_main_fragment.setAdapter(adapter);
		
		lv_main_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//传值
				Intent intent = new Intent(getActivity(), ContentActivity.class);
				intent.putExtra("title", list.get(position).strTitle);
				intent.putExtra("href", list.get(position).strHref);
				// ContentActivity stores this code in iChoose, and its menu button uses 3 to load
				// this same getGaoJi list into its popup of sibling categories.
				intent.putExtra("choose", 3);
				startActivity(intent);
			}});
		return view;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	  }
}
