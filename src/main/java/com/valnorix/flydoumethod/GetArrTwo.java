/*
 * Packs the title and then the type, in that order, into a two-element array for the
 * duplicate-count query.
 */
package com.valnorix.flydoumethod;

/**
 * 获取标题和类别的数组
 *
 */
public class GetArrTwo {
	
	public static String[] getArrTwo(String strtitle, String strtype){
		String[] arr = new String[] {
				strtitle, strtype
		};
		
		return arr;
	}

}
