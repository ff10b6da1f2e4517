/*
 * Shows three texts for the article chosen in InfoActivity: the user's own text, the original
 * lines and the translation, all read from the database record found through the static
 * InfoActivity.strHref.
 */
package com.valnorix.speakenglish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valnorix.flydoudata.InfoBeans;
import com.valnorix.flydoudata.LrcBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.LrcParser;
import com.valnorix.flydoumethod.TranslateParser;

import java.util.ArrayList;

/**
 * 
 *(对比的Fragment)
 */
public class ContrastFragment extends Fragment{
	private DBDaoUtils mDBDaoUtils = null;
	private ArrayList<InfoBeans> list = null;
	private ArrayList<LrcBeans> listLrc = null;
    private TextView tv_contrast_fragment_my,tv_contrast_fragment_original,tv_contrast_fragment_translate;
    private Button btn_contrast_fragment_view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.contrast_fragment,container,false);
		
		tv_contrast_fragment_my =(TextView) view.findViewById(R.id.tv_contrast_fragment_my);
		tv_contrast_fragment_original=(TextView) view.findViewById(R.id.tv_contrast_fragment_original);
		tv_contrast_fragment_translate=(TextView) view.findViewById(R.id.tv_contrast_fragment_translate);
		btn_contrast_fragment_view=(Button) view.findViewById(R.id.btn_contrast_fragment_view);
		
		list = new ArrayList<InfoBeans>();
		listLrc = new ArrayList<LrcBeans>();
		mDBDaoUtils = new DBDaoUtils(getActivity());
		// Expects at least one stored record for that link; only the first record feeds all three
		// texts.
		list = mDBDaoUtils.getInfoByHref(GetArrOne.getArrOne(InfoActivity.strHref));
		listLrc = LrcParser.parserLine(list.get(0).strContent);
		String strOriginal = "";
		// Joins the parsed lines with newlines and no trailing separator, so lines "A" and "B"
		// give A, a newline, then B; an empty parse leaves the original text empty.
		for(int i=0;i<listLrc.size();i++){
			if(i==0){
				strOriginal = listLrc.get(i).strContent;
			}else{
				strOriginal = strOriginal +"\n"+listLrc.get(i).strContent;
			}
		}
		tv_contrast_fragment_my.setText(list.get(0).strMy);
		tv_contrast_fragment_original.setText(strOriginal);
		tv_contrast_fragment_translate.setText(TranslateParser.translateParser(list.get(0).strTranslate));
		
		btn_contrast_fragment_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rereads the record so text saved after this fragment was built shows up; only
				// the user's text is refreshed, while the original and the translation stay as
				// first loaded.
				list = mDBDaoUtils.getInfoByHref(GetArrOne.getArrOne(InfoActivity.strHref));
				tv_contrast_fragment_my.setText(list.get(0).strMy);
			}
			
		});
		return view;
	}
    
	@Override
	public void onDestroy(){
		super.onDestroy();

	  }

}
