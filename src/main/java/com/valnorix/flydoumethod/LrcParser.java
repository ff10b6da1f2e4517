package com.valnorix.flydoumethod;

import com.valnorix.flydoudata.LrcBeans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 歌词解析
 */
public class LrcParser {
	private static final Pattern TAG = Pattern.compile("\\[([^\\]]*)\\]");
	private static final Pattern TIME = Pattern.compile("(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?");

	/**
	 * One entry per [mm:ss.xx] tag, with its time in milliseconds and the text that follows it,
	 * sorted by time. Tags are found wherever they stand, since the text often arrives as one line;
	 * tags written back to back ([00:01.00][00:09.00]text) share their text, and other tags such as
	 * [ti:...] are not lines.
	 */
	public static ArrayList<LrcBeans> parserLine(String str) {
		ArrayList<LrcBeans> list = new ArrayList<LrcBeans>();
		if (str == null) {
			return list;
		}
		ArrayList<LrcBeans> waiting = new ArrayList<LrcBeans>();
		Matcher tag = TAG.matcher(str);
		int textStart = 0;
		boolean found;
		do {
			found = tag.find();
			String text = str.substring(textStart, found ? tag.start() : str.length());
			if (!text.isEmpty() || !found) {
				for (LrcBeans lrc : waiting) {
					lrc.strContent = text.trim();
					list.add(lrc);
				}
				waiting.clear();
			}
			if (found) {
				Matcher time = TIME.matcher(tag.group(1).trim());
				if (time.matches()) {
					LrcBeans lrc = new LrcBeans();
					String fraction = time.group(3) == null ? "000" : (time.group(3) + "00").substring(0, 3);
					lrc.lTime = (Long.parseLong(time.group(1)) * 60 + Long.parseLong(time.group(2))) * 1000
							+ Long.parseLong(fraction);
					waiting.add(lrc);
				}
				textStart = tag.end();
			}
		} while (found);
		Collections.sort(list, new Comparator<LrcBeans>() {
			@Override
			public int compare(LrcBeans a, LrcBeans b) {
				return Long.compare(a.lTime, b.lTime);
			}
		});
		return list;
	}
}
