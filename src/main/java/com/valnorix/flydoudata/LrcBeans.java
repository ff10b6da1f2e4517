/*
 * Pairs a long time with one line of text, starting zero and empty.
 */
package com.valnorix.flydoudata;

public class LrcBeans {
	public long lTime=0;
	public String strContent="";
}
