/*
 * Shows search results with the rows of ContentAdapter. The next page is loaded through
 * GetSearchFromWeb, which is given this adapter's own list, type, database helper and handler, so
 * further hits go into the same list.
 */
package com.valnorix.flydouadapter;

import android.content.Context;
import android.os.Handler;

import com.valnorix.flydoudata.ContentBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.GetSearchFromWeb;

import java.util.ArrayList;

/**
 * 搜索结果的适配器：行与内容列表相同，下一页从搜索结果获取
 */
public class SearchAdapter extends ContentAdapter {
	public SearchAdapter(Context mcontext, ArrayList<ContentBeans> mlist, String mtype, DBDaoUtils mdbDaoUtils,
			Handler mhandler) {
		super(mcontext, mlist, mtype, mdbDaoUtils, mhandler, false);
	}

	@Override
	protected void getNextPage(String strNextHref) {
		GetSearchFromWeb.getSearchFromWeb(strNextHref, list, type, dbDaoUtils, handler);
	}
}
