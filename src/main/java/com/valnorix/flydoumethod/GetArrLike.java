/*
 * Wraps the title with a trailing "%" in a one-element array, giving a LIKE prefix pattern.
 */
package com.valnorix.flydoumethod;

/**
 * 获取Like的数组
 *
 */
public class GetArrLike {
	
	public static String[] getArrLike(String strtitle){
		String[] arr = new String[] {
			strtitle + "%"
		};
		
		return arr;
	}

}
