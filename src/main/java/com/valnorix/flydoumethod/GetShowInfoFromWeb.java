/*
 * Parses lesson HTML into title and text records on a worker thread and posts the list to a
 * Handler with code 200. A page that has tabcur and tabcont elements gives a single record built
 * from their combined text. Otherwise each h1 is paired by position with a div, and translateInfo
 * joins that div's paragraphs into lines.
 */
package com.valnorix.flydoumethod;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valnorix.flydoudata.RecordBeans;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/*
 * 该类作用为获得说英语详细
 */
public class GetShowInfoFromWeb {
	/**
	 * Uses 200, where the other fetch classes use 1.
	 */
	public static final int MSG_RESULT = 200;

	/*
	 * str：HTML
	 * list：UI显示用的List
	 * handler：Handler类
	 */
	public static void getShowInfoFromWeb(final String str, final ArrayList<RecordBeans> list, final Handler handler){
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strTitle = "";
				String strContent = "";
				// str holds HTML, not a URL, and nothing is downloaded here.
				Document doc = Jsoup.parse(str);//初始化doc
				//第一种原文格式
				//class=tabcur 标题
				Elements elemTitle = doc.getElementsByClass("tabcur");
				if(JudgeElements.judgeElements(elemTitle)){
					// text() over all matches joins every tabcur element into one title string.
					strTitle = elemTitle.text();
					//class=tabcont  原文
					Elements elemContent = doc.getElementsByClass("tabcont");
					if(JudgeElements.judgeElements(elemContent)){
						strContent = elemContent.text();
					}
					//赋值
					RecordBeans record = new RecordBeans();
					record.strTitle = strTitle;
					record.strTitleBak = strContent;
					
					list.add(record);
				}else{
					//第二种原文格式
					//获得title
					elemTitle = doc.getElementsByTag("h1");
					if(JudgeElements.judgeElements(elemTitle)){
						// Pairs the i-th h1 with the i-th div by position; an h1 without a div of
						// its own is left out.
						Elements elemDiv = doc.getElementsByTag("div");
						// With 3 h1 and 2 div elements this gives 2 records; nested divs count in
						// document order.
						for(int i = 0; i<elemTitle.size() && i<elemDiv.size(); i++){
							strTitle = elemTitle.get(i).text();
							//获得原文
							strContent = translateInfo(elemDiv.get(i).html());
							//赋值
							RecordBeans record = new RecordBeans();
							record.strTitle = strTitle;
							record.strTitleBak = strContent;
							list.add(record);
						}//#结束循环所有div
					}//#结束页面标题是否存在
				}//#结束判断原文格式
				
				Message msg = Message.obtain();
				msg.what = MSG_RESULT;
				msg.obj = list;
				handler.sendMessage(msg);
			}//#结束run方法
		}).start();//#结束线程
		
	}//结束getShowInfoFromWeb方法
	
	/**
	 * Turns each exact <br /> into a paragraph break, parses the result, and joins the non-empty
	 * paragraph texts with newlines; null or empty input gives an empty string. For example,
	 * <p>a<br />b</p><p></p> gives a and b on two lines.
	 */
	public static String translateInfo(String str) {
		String strResult = "";
		if (!TextUtils.isEmpty(str)) {
			Document doc0 = Jsoup.parse(str.replace("<br />", "</p><p>"));
			Elements elem0 = doc0.getElementsByTag("p");// 全部p值

			if (JudgeElements.judgeElements(elem0)) {
				for (int i = 0; i < elem0.size(); i++) {
					String strContent = elem0.get(i).text();
					if (!TextUtils.isEmpty(strContent)) {
						if (strResult.equals("")) {
							strResult = strContent;
						} else {
							strResult = strResult + "\n" + strContent;
						}
					}
				}// #结束循环p值
			}// #结束p是否存在
		} else {
			strResult = "";
		}
		return strResult;
	}
}
