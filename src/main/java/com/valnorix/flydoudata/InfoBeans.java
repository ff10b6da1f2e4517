/*
 * Holds one englishinfo row; text fields start empty and both int counters start at zero.
 */
package com.valnorix.flydoudata;

public class InfoBeans {
	public String strTitle="";
	public String strHref="";
	public String strVoice="";
	public String strMy="";
	public String strContent="";
	public String strTranslate="";
	public String strLrc="";
	public int iScore=0;
	public int iSubmit=0;
	public String strDate="";
}
