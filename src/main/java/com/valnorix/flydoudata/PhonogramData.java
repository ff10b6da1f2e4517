/*
 * Supplies two fixed, in-memory catalogues of phonetic-symbol lessons as lists of RecordBeans, so
 * a caller can show lesson titles with view counts and open each entry's page without any lookup.
 * Each static method builds a fresh ArrayList from literals on every call. For each lesson it
 * fills the public strTitle, strTitleBak and strHref fields of a new bean and appends it in lesson
 * order. The two methods share no state and can be called in any order or repeatedly, and changes
 * a caller makes to a returned list or bean never reach a later call.
 */
package com.valnorix.flydoudata;

import java.util.ArrayList;

/**
 * Holds no fields or instance state; both methods are static and build their results from literals
 * alone.
 */
public class PhonogramData {
	/**
	 * Returns 48 beans for lessons 1 to 48, one per English phonetic symbol, with vowels in
	 * lessons 1 to 20 and consonants in 21 to 48. Index i holds lesson i + 1, so index 0 is [i:]
	 * and index 47 is [j]. Inserting a lesson in the middle shifts every later index, and the
	 * "第N课" numbers inside the titles would then have to be renumbered by hand.
	 */
	public static ArrayList<RecordBeans> getPhonogramDataOne() {
		// A new list per call; nothing is cached, so all 48 beans are rebuilt each time this runs.
		ArrayList<RecordBeans> listTmp = new ArrayList<RecordBeans>();
		// One variable is reused for every entry, but it gets a fresh RecordBeans before each
		// fill. Filling the same instance again would make every list slot point at one bean
		// holding the last lesson's values.
		RecordBeans recordBeans = new RecordBeans();
		// The view count is kept as display text: the label, a full-width colon "：" (not ASCII
		// ':'), then digits. To get a number, split on the full-width colon and parse the rest,
		// since Integer.parseInt on the whole string throws NumberFormatException. Compared as
		// strings, "浏览：9345" sorts after "浏览：100269" because '9' > '1'.
		recordBeans.strTitleBak = "浏览：100269";
		// Titles follow "第N课:" with an ASCII colon, then the topic and the symbol in square
		// brackets. The space before the bracket varies (lesson 13 has one, lesson 14 does not),
		// so code pulling out the symbol should search for '[' rather than use a fixed offset.
		recordBeans.strTitle = "第1课:英语音标：单元音之前元音 [i:]";
		// Stored as a complete absolute address, scheme included, so it can be used as it stands
		// without joining it to a base.
		recordBeans.strHref = "http://m.tingclass.net/show-8209-231509-1.html";
		// Appending strictly in lesson order is what keeps list position matched to the lesson
		// number.
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：50539";
		recordBeans.strTitle = "第2课:英语音标：单元音之前元音 [i]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-231523-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：45450";
		recordBeans.strTitle = "第3课:英语音标：单元音之前元音 [e]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-231554-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：37111";
		recordBeans.strTitle = "第4课:英语音标：单元音之前元音 [æ]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-231582-1.html";
		listTmp.add(recordBeans);
		// Lessons 5 to 7 are the central vowels, after the four front vowels.
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：29519";
		recordBeans.strTitle = "第5课:英语音标：单元音之中元音 [ʌ]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-231603-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：25075";
		recordBeans.strTitle = "第6课:英语音标：单元音之中元音 [ə:]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-231630-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：20758";
		recordBeans.strTitle = "第7课:英语音标：单元音之中元音 [ə]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-231646-1.html";
		listTmp.add(recordBeans);
		// Lessons 8 to 12 cover the back vowels, closing the twelve monophthongs.
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：17527";
		recordBeans.strTitle = "第8课:英语音标：单元音之后元音 [u:]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-231679-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：15490";
		recordBeans.strTitle = "第9课:英语音标：单元音之后元音 [u]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-231743-1.html";
		listTmp.add(recordBeans);
		// The counts are not monotonic: lesson 10 shows 16396, more than lesson 9's 15490, so the
		// list is ordered by lesson, not by views.
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：16396";
		recordBeans.strTitle = "第10课:英语音标：单元音之后元音 [ɔ:]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-231793-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：14957";
		recordBeans.strTitle = "第11课:英语音标：单元音之后元音 [ɔ]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-231794-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：16065";
		recordBeans.strTitle = "第12课:英语音标：单元音之后元音 [a:]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-231877-1.html";
		listTmp.add(recordBeans);
		// Lessons 13 to 17 are closing diphthongs, and 18 to 20 are centring ones.
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：17230";
		recordBeans.strTitle = "第13课:英语音标：双元音之开合双元音 [ei]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-231916-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：14199";
		recordBeans.strTitle = "第14课:英语音标：双元音之开合双元音[ai]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-231949-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：13876";
		recordBeans.strTitle = "第15课:英语音标：双元音之开合双元音[ɔi]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-231998-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：14756";
		recordBeans.strTitle = "第16课:英语音标：双元音之开合双元音[əu]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-232130-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：14512";
		recordBeans.strTitle = "第17课:英语音标：双元音之开合双元音[au]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-232164-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：14115";
		recordBeans.strTitle = "第18课:英语音标：双元音之集中双元音[iə]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-232195-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：15012";
		recordBeans.strTitle = "第19课:英语音标：双元音之集中双元音[εə]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-232234-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：14020";
		recordBeans.strTitle = "第20课:英语音标：双元音之集中双元音[uə]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-232323-1.html";
		listTmp.add(recordBeans);
		// Consonants start here at lesson 21 with the plosives, voiceless in 21 to 23 and voiced
		// in 24 to 26. This title has an extra space after the colon.
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：11831";
		recordBeans.strTitle = "第21课:英语音标： 清辅音之爆破音[p]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-232384-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：12719";
		recordBeans.strTitle = "第22课:英语音标：清辅音之爆破音 [t]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-232443-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：9345";
		recordBeans.strTitle = "第23课:英语音标：清辅音之爆破音 [k]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-232501-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：10925";
		recordBeans.strTitle = "第24课:英语音标：浊辅音之爆破音 [b]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-232555-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：8973";
		recordBeans.strTitle = "第25课:英语音标：浊辅音之爆破音[d]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-232631-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：9185";
		recordBeans.strTitle = "第26课:英语音标：浊辅音之爆破音[g]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-232691-1.html";
		listTmp.add(recordBeans);
		// Fricatives run from lesson 27 to 35, voiceless through 31 and voiced from 32.
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：10624";
		recordBeans.strTitle = "第27课:英语音标：清辅音之摩擦音 [f]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-232737-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：10293";
		recordBeans.strTitle = "第28课:英语音标：清辅音之摩擦音 [s]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-232856-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：12225";
		recordBeans.strTitle = "第29课:英语音标：清辅音之摩擦音[ʃ]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-232890-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：12592";
		recordBeans.strTitle = "第30课:英语音标：清辅音之摩擦音[θ]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-232931-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：9352";
		recordBeans.strTitle = "第31课:英语音标：清辅音之摩擦音 [h]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233000-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：11317";
		recordBeans.strTitle = "第32课:英语音标：浊辅音之摩擦音 [v]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233061-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：10792";
		recordBeans.strTitle = "第33课:英语音标：浊辅音之摩擦音 [z]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233108-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：14701";
		recordBeans.strTitle = "第34课:英语音标：浊辅音之摩擦音 [ʒ]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233140-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：11942";
		recordBeans.strTitle = "第35课:英语音标：浊辅音之摩擦音 [ð]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233197-1.html";
		listTmp.add(recordBeans);
		// Affricates fill lessons 36 to 41: voiceless [tʃ], [tr], [ts], then voiced [dʒ], [dr],
		// [dz].
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：10611";
		recordBeans.strTitle = "第36课:英语音标：清辅音之破擦音 [tʃ]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233213-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：13240";
		recordBeans.strTitle = "第37课:英语音标：清辅音之破擦音[tr]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233245-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：12918";
		recordBeans.strTitle = "第38课:英语音标：清辅音之破擦音[ts]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233300-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：11359";
		recordBeans.strTitle = "第39课:英语音标：浊辅音之破擦音 [dʒ]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233331-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：12558";
		recordBeans.strTitle = "第40课:英语音标：浊辅音之破擦音[dr]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233363-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：12566";
		recordBeans.strTitle = "第41课:英语音标：浊辅音之破擦音[dz]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233406-1.html";
		listTmp.add(recordBeans);
		// Nasals are lessons 42 to 44, followed by the two lessons titled 舌则音 and the two
		// semivowels.
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：10386";
		recordBeans.strTitle = "第42课:英语音标：鼻音 [m]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233419-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：15150";
		recordBeans.strTitle = "第43课:英语音标：鼻音[n]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233471-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：11515";
		recordBeans.strTitle = "第44课:英语音标：鼻音[ŋ]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233490-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：12023";
		recordBeans.strTitle = "第45课:英语音标：舌则音 [l]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233540-1.html";
		listTmp.add(recordBeans);
		// Lesson 46 shows 25432 views, roughly double its neighbours, so view counts cannot be
		// assumed to fall with lesson number.
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：25432";
		recordBeans.strTitle = "第46课:英语音标：舌则音 [r]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233576-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：12791";
		recordBeans.strTitle = "第47课:英语音标：半元音 [w]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233600-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：20476";
		recordBeans.strTitle = "第48课:英语音标：半元音[j]";
		recordBeans.strHref = "http://m.tingclass.net/show-8209-233668-1.html";
		listTmp.add(recordBeans);
		// Returns the filled list with 48 entries. The caller gets its own copy of every bean and
		// may sort, trim or edit it without affecting other calls.
		return listTmp;
	}

	/**
	 * Returns 12 beans, one per unit of a separate course, with the same three fields filled as in
	 * getPhonogramDataOne. Titles end in the unit number written as an English word ("Unit One" to
	 * "Unit Twelve") instead of a bracketed symbol. Code that extracts a symbol from
	 * getPhonogramDataOne titles therefore finds no '[' here.
	 */
	public static ArrayList<RecordBeans> getPhonogramDataTwo() {
		// Built fresh on each call, like the first list, and independent of it.
		ArrayList<RecordBeans> listTmp = new ArrayList<RecordBeans>();
		RecordBeans recordBeans = new RecordBeans();
		// Counts use the same "浏览：" label and full-width colon as the first method, so the same
		// parsing applies.
		recordBeans.strTitleBak = "浏览：30754";
		recordBeans.strTitle = "第1课:新编英语国际音标Unit One";
		recordBeans.strHref = "http://m.tingclass.net/show-5274-2656-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：9114";
		recordBeans.strTitle = "第2课:新编英语国际音标Unit Two";
		recordBeans.strHref = "http://m.tingclass.net/show-5274-2657-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：4631";
		recordBeans.strTitle = "第3课:新编英语国际音标Unit Three";
		recordBeans.strHref = "http://m.tingclass.net/show-5274-2658-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：2744";
		recordBeans.strTitle = "第4课:新编英语国际音标Unit Four";
		recordBeans.strHref = "http://m.tingclass.net/show-5274-2659-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：2575";
		recordBeans.strTitle = "第5课:新编英语国际音标Unit Five";
		recordBeans.strHref = "http://m.tingclass.net/show-5274-2660-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：2483";
		recordBeans.strTitle = "第6课:新编英语国际音标Unit Six";
		recordBeans.strHref = "http://m.tingclass.net/show-5274-2661-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：2248";
		recordBeans.strTitle = "第7课:新编英语国际音标Unit Seven";
		recordBeans.strHref = "http://m.tingclass.net/show-5274-2662-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：2405";
		recordBeans.strTitle = "第8课:新编英语国际音标Unit Eight";
		recordBeans.strHref = "http://m.tingclass.net/show-5274-2663-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：2061";
		recordBeans.strTitle = "第9课:新编英语国际音标Unit Nine";
		recordBeans.strHref = "http://m.tingclass.net/show-5274-2664-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：2531";
		recordBeans.strTitle = "第10课:新编英语国际音标Unit Ten";
		recordBeans.strHref = "http://m.tingclass.net/show-5274-2665-1.html";
		listTmp.add(recordBeans);
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：2769";
		recordBeans.strTitle = "第11课:新编英语国际音标Unit Eleven";
		recordBeans.strHref = "http://m.tingclass.net/show-5274-2666-1.html";
		listTmp.add(recordBeans);
		// Lesson 12 shows 5911, above lessons 4 to 11, again showing that entries are kept in unit
		// order, not sorted by views.
		recordBeans = new RecordBeans();
		recordBeans.strTitleBak = "浏览：5911";
		recordBeans.strTitle = "第12课:新编英语国际音标Unit Twelve";
		recordBeans.strHref = "http://m.tingclass.net/show-5274-2667-1.html";
		listTmp.add(recordBeans);
		// Returns all 12 entries; index i holds unit i + 1.
		return listTmp;
	}

}
