/*
 * Holds one englishcontent row; every field starts as an empty string.
 */
package com.valnorix.flydoudata;

public class ContentBeans {
	public String strTitle="";
	public String strHref="";
	public String strContent="";
	public String strType="";
	public String strNextHref="";
	public String strDate="";
}
