/*
 * Reports whether a jsoup selection is non-null and holds at least one element.
 */
package com.valnorix.flydoumethod;

import org.jsoup.select.Elements;

/*
判断值是否存在
 */
public class JudgeElements {
	public static boolean judgeElements(Elements elems) {
		return elems != null && elems.size() > 0;
	}
}
