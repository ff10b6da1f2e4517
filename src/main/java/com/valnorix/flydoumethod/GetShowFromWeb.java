/*
 * Builds one InfoBeans record for a lesson page on a worker thread: the audio link from the
 * clickCi block, the HTML of the fenlei element, and lyric text from a companion download page.
 * The page URL is rewritten from its show- path to a down- path, the first LRC anchor on that page
 * is followed, and the body text of its target becomes the lyrics. The record is inserted into the
 * database, added to the caller's list, and the list is sent to the Handler with MSG_RESULT.
 */
package com.valnorix.flydoumethod;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valnorix.flydoudata.InfoBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/*
 * 该类作用为获得说英语界面的资源
 */
public class GetShowFromWeb {
	/**
	 * Set after each attempt to whether the lesson page was downloaded; a URL rejected before
	 * fetching leaves it unchanged.
	 */
	public static boolean isWebConnect = false;// 检测网络连接
	public static final int MSG_RESULT = 1;
	/**
	 * The time of the latest fetch, saved with the rows it brings.
	 */
	private static String strDate = new Date().toLocaleString();

	/*
	 * 获得下载链接
	 * str：页面链接
	 * strtype：名称
	 * dbdaoutils：数据库操作类
	 * handler：Handler类
	 */
	public static void getShowFromWeb(final String str,
			final ArrayList<InfoBeans> list, final String strtype,
			final DBDaoUtils dbDaoUtils, final Handler handler) {
		// Stamped when the call starts, before the worker thread runs.
		strDate = new Date().toLocaleString();
		// 建立一个新的线程下载数据
		new Thread(new Runnable() {
			Document doc = null;// 下载网页
			@Override
			public void run() {
				// Only URLs containing the http scheme prefix are fetched; otherwise the list is
				// sent back unchanged.
				if (str != null && !str.equals("") && str.contains("http://")) {
					try {

						doc = Jsoup.connect(str).userAgent("Mozilla")
								.timeout(9000).get();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					if (doc == null) {
						isWebConnect = false;
					} else {
						// 主值 div.clickCi
						Elements elemMain = doc.getElementsByClass("clickCi");
						// Without a clickCi block no record is built or stored, but the message is
						// still sent.
						if (JudgeElements.judgeElements(elemMain)) {
							String strVoice = "";
							String strContent = "";
							String strLrc = "";
							// 1.声音: div.clickCi下的id=mediaPlayId的m-src
							Element elemMp3 = elemMain.get(0).getElementById(
									"mediaPlayId");
							if (elemMp3 != null) {
								// Empty when the player element is missing, which sets iScore to 0
								// below.
								strVoice = elemMp3.attr("m-src");
							}// #结束判断声音是否存在
							// 2.正文:直接获取html
							Element elemInfo = doc.getElementById("fenlei");
							if (elemInfo != null) {
								// Stored as markup, not as plain text.
								strContent = elemInfo.html();
							}// #结束判断正文是否存在
							// 3.LRC
							// #LRC链接页面由show-换成down-
							String strLrcHref = str.replace(
									"http://m.tingclass.net/show-",
									"http://m.tingclass.net/down-");
							// str was already checked as non-empty, so the replaced URL is
							// non-empty as well.
							if (!TextUtils.isEmpty(strLrcHref)) {
								try {
									// A failed fetch leaves doc holding the lesson page, so the
									// tc_down_mp3 search then runs on that page, and isWebConnect
									// below still reports true.
									doc = Jsoup.connect(strLrcHref)
											.userAgent("Mozilla").timeout(9000)
											.get();
								} catch (IOException e) {
									e.printStackTrace();
								}
								if (doc != null) {
									Elements elemDown = doc
											.getElementsByClass("tc_down_mp3");
									if (JudgeElements.judgeElements(elemDown)) {
										// The scan stops at the first anchor whose text is exactly
										// LRC下载地址; every other download link is ignored.
										for (int i = 0; i < elemDown.size(); i++) {
											if (elemDown.get(i).text()
													.equals("LRC下载地址")) {// 判断是否是LRC链接
												strLrcHref = elemDown.get(i)
														.attr("href");// #LRC的地址
												// A relative link is made absolute on the site.
												if (!strLrcHref
														.contains("http://m.tingclass.net/")) {
													strLrcHref = "http://m.tingclass.net/"
															+ strLrcHref;
												}// #结束判断是否包含LRC的域名
												if (!TextUtils
														.isEmpty(strLrcHref)) {
													// A failed fetch leaves the lyrics empty.
													Document docLrc = null;
													try {
														docLrc = Jsoup
																.connect(
																		strLrcHref)
																.userAgent(
																		"Mozilla")
																.timeout(
																		9000)
																.get();
													} catch (IOException e) {
														e.printStackTrace();
													}

													if (docLrc != null) {
														Elements elemContent = docLrc
																.getElementsByTag("body");
														if (JudgeElements
																.judgeElements(elemContent)) {
															// text() collapses whitespace, so the lyric lines
															// arrive joined by spaces.
															strLrc = elemContent
																	.text();
														}// #结束判断LRC内容是否存在
													}// #结束判断LRCdoc是否存在
												}// #结束判断LRCurl是否存在
												// Stops after the first LRC link.
												break;// 结束循环语句
											}// #结束判断是否是LRC链接
										}// #结束循环所有相关点击链接
									}// #结束判断是否存在相关链接
								}// #结束判断相关链接doc是否存在
							}// #结束判断LRC链接是否存在
							// 赋值
							InfoBeans info = new InfoBeans();
							// The caller's name value becomes the title; the translation and
							// personal fields start empty.
							info.strTitle = strtype;// 名称
							info.strHref = str;// 页面链接
							info.strVoice = strVoice;// 音频下载链接
							info.strLrc = strLrc;
							info.strTranslate = "";
							info.strDate = strDate;// 加入时间
							info.strMy = "";
							info.strContent = strContent;
							// iScore is 1 when an audio link was found and 0 when none was found.
							if (TextUtils.isEmpty(strVoice)) {
								info.iScore = 0;
							} else {
								info.iScore = 1;
							}
							info.iSubmit = 0;
							// No duplicate check is made before this insert.
							dbDaoUtils.insertinfo(info);
							list.add(info);
						}// #结束判断主值是否存在
					}// #结束判断doc是否为空

					isWebConnect = doc != null;
				}// #结束判断网络连接

				// Sent on every path, including a rejected URL, a failed fetch or a page without
				// clickCi.
				Message msg = Message.obtain();
				msg.what = MSG_RESULT;
				msg.obj = list;
				handler.sendMessage(msg);
			}// #结束run方法
		}).start();// #结束新建线程
	}// #结束getShowFromWeb方法
}
