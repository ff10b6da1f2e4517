/*
 * Entry for menus, saved rows and history rows; strTitleBak stays empty for history.
 */
package com.valnorix.flydoudata;

public class RecordBeans {
	public String strTitle="";
	public String strHref="";
	public String strTitleBak="";
}
