/*
 * Wraps one string in a one-element array, which later files pass as the argument of their delete
 * calls.
 */
package com.valnorix.flydoumethod;

/**
 * 获取长度为1的数组
 *
 */
public class GetArrOne {
	
	public static String[] getArrOne(String strtype){
		String[] arr = new String[] {
				strtype
		};
		
		return arr;
	}

}
