/*
 * Holds one englishshow row; DBDaoUtils fills and stores each field by its matching column.
 */
package com.valnorix.flydoudata;

public class ShowBeans {
	public String strTitle="";
	public String strHref="";
	public String strVoice="";
	public String strPre="";
	public String strContent="";
	public String strNext="";
	public String strLrc="";
	public String strDate="";
}
