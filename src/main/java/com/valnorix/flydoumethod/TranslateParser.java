/*
 * Turns the HTML of a translation result into plain text with one line for each non-empty
 * paragraph.
 */
package com.valnorix.flydoumethod;

import android.text.TextUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/*
 * 该类的作用为解析翻译结果
 */
public class TranslateParser {
	
	/**
	 * Each exact <br /> becomes a paragraph break before parsing, and each paragraph's text is
	 * trimmed and joined with newlines. For example, <p>hi<br /> there</p> gives hi and there on
	 * two lines, and null or empty input gives an empty string.
	 */
	public static String translateParser(String str){
		String strResult = "";
		if(!TextUtils.isEmpty(str)){
			Document doc = Jsoup.parse(str.replace("<br />","</p><p>"));//里面是不是存在br，如果是则替换成</p><p>
			Elements eles = doc.getElementsByTag("p");
			if(JudgeElements.judgeElements(eles)){
				for(int i = 0; i<eles.size(); i++){
					String strContent = eles.get(i).text().trim();
					if(!TextUtils.isEmpty(strContent)){
							if(strResult.equals("")){
								strResult = strContent;
							}else{
								strResult = strResult + "\n" + strContent;
							}
					}//#结束判断字符串是否为空
				}
			}//#结束判断p是否存在!
		}
		return strResult;
	}
}
