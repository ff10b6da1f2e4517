/*
 * Fetches a search-result page, turns each link inside its main content block into a ContentBeans
 * row, and passes the filled list to a Handler. The first method parses on a new thread and
 * appends to the caller's list. The refresh method runs on the calling thread; once links are
 * found it empties the list and deletes the stored rows for the search value before refilling
 * both. Both methods store a row only when no row with the same title and search value exists,
 * stamp each row with the shared strDate, and record in isWebConnect whether the page was
 * downloaded.
 */
package com.valnorix.flydoumethod;

import android.os.Handler;
import android.os.Message;

import com.valnorix.flydoudata.ContentBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/*
 *该类作用为获得搜索结果
 */
public class GetSearchFromWeb {
	/**
	 * Both fetch methods set this after each attempt; a URL rejected before fetching leaves the
	 * previous value in place.
	 */
	public static boolean isWebConnect = false;// 检测网络连接
	/**
	 * Sent as Message.what by both methods, whether or not any rows were found.
	 */
	public static final int MSG_RESULT = 1;
	/**
	 * The time of the latest fetch, saved with the rows it brings.
	 */
	private static String strDate = new Date().toLocaleString();

	/*
	 * 获得搜索结果
	 * str：URL
	 * list：UI显示用的List
	 * strType：搜索值
	 * dbDaoUtils：数据库操作类
	 * handler：Handler类
	 */
	public static void getSearchFromWeb(final String str,
			final ArrayList<ContentBeans> list, final String strtype,
			final DBDaoUtils dbDaoUtils, final Handler handler) {
		// Stamped before the thread starts, so the rows from one call share one time.
		strDate = new Date().toLocaleString();
		// 建立一个新的线程下载数据
		new Thread(new Runnable() {
			// Kept on the Runnable so the null check after the try can tell a failed download from
			// a fetched page.
			Document doc = null;// 下载网页
			@Override
			public void run() {
				// Only URLs containing the http scheme prefix are fetched; a null, empty or other
				// URL goes straight to the message with the list unchanged.
				if (str != null && !str.equals("") && str.contains("http://")) {
					try {
						// Blocks for up to 9000 ms; an IOException leaves doc null, which the next
						// check turns into isWebConnect false.
						doc = Jsoup.connect(str).userAgent("Mozilla")
								.timeout(9000).get();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					if (doc == null) {
						isWebConnect = false;
					} else {
						// Only the first wrap_left element is searched, both for result links
						// under introcontent and for the pager.
						Elements elemMain = doc.getElementsByClass("wrap_left");
						if (JudgeElements.judgeElements(elemMain)) {
							Element elems = elemMain.get(0).getElementById("introcontent");
							if (elems != null) {
								Elements elemA = elems.getElementsByTag("a");
								if (JudgeElements.judgeElements(elemA)) {
									// Stays empty when there is no pager or its last anchor is not
									// the next-page link, so every row then carries an empty next
									// link.
									String strNextHref = "";
									// 2. 获得下一页: div#pages a
									Element elemPage = elemMain.get(0)
											.getElementById("pages");
									if (elemPage != null) {
										Elements elemNext = elemPage
												.getElementsByTag("a");
										if (JudgeElements.judgeElements(elemNext)) {
											// With anchors 1, 2, 3 and 下一页, iPage is 4 and index 3
											// is read; a pager with a single anchor is never used.
											int iPage = elemNext.size();
											// The next-page link is taken only when the last
											// anchor reads "下一页".
											if (iPage > 1
													&& elemNext.get(iPage - 1).text()
															.equals("下一页")) {// 下一页
												strNextHref = elemNext.get(iPage - 1)
														.attr("href");
												// A relative href gets the site's host prefix; one
												// that already contains the http scheme is kept as
												// it is.
												if (!strNextHref.contains("http://")) {
													strNextHref = "http://m.tingclass.net"
															+ strNextHref;
												}// #结束判断下一页链接是否存在http://
											}// #结束判断倒数第一个link-text是否下一页
										}// #结束判断是否存在超链接
									}// #结束判断分页是否存在
									// Every anchor becomes a list row, repeats included, while the
									// database check below keeps one row per title.
									for (int i = 0; i < elemA.size(); i++) {
										String strTitle = elemA.get(i).text();
										String strHref = elemA.get(i).attr("href");
										// Every row gets the same fixed content text.
										String strContent = "搜索结果";
										// A missing href reads as an empty string from attr and
										// stays empty instead of becoming the bare host.
										if (strHref != null && !strHref.equals("")
												&& !strHref.contains("http://")) {
											strHref = "http://m.tingclass.net"
													+ strHref;
										}// #结束判断超链接是否存在http://
										ContentBeans content = new ContentBeans();
										content.strTitle = strTitle;
										content.strHref = strHref;
										content.strContent = strContent;
										content.strType = strtype;
										content.strNextHref = strNextHref;
										content.strDate = strDate;

										// Appended on the worker thread to the caller's own list,
										// which the Handler then receives in msg.obj.
										list.add(content);
										// The title together with the search value is the
										// duplicate key; the insert happens only when that pair
										// has no stored row.
										if (dbDaoUtils.getCountContentByTwo(GetArrTwo
												.getArrTwo(strTitle, strtype)) <= 0) {
											dbDaoUtils.insertContent(content);
										}
									}// #结束循环doc中所有link
								}// #结束判断是否存在超链接
							}// #结束判断主值是否存在
						}// #结束判断是否存在值
					}// #结束判断doc是否存在

					// True only when the page was fetched, even if it held no results.
					isWebConnect = doc != null;
				}// #结束判断网络连接
				//返回值
				Message msg = Message.obtain();
				// Sent on every path, including a rejected URL or a failed fetch, so the receiver
				// must check isWebConnect or the list size to tell these cases apart.
				msg.what = MSG_RESULT;
				msg.obj = list;
				handler.sendMessage(msg);
			}// #结束run方法
		}).start();// #结束新建线程
		

		
		
	}// #结束getSearchFromWeb方法
	
	
	/**
	 * 获得搜索结果
	 * str：URL
	 * list：UI显示用的List
	 * strType：搜索值
	 * dbDaoUtils：数据库操作类
	 * handler：Handler类
	 */
	public static void getSearchFromWebRefresh(String str, ArrayList<ContentBeans> list,
			String strtype, DBDaoUtils dbDaoUtils, Handler handler){
		// Runs on the calling thread and blocks on the network, so it must not run on the main
		// thread, where Android rejects network access.
		strDate = new Date().toLocaleString();
		// 0. 变量
		Document doc = null;
		
		if (str != null && !str.equals("") && str.contains("http://")) {
			try {
				doc = Jsoup.connect(str).userAgent("Mozilla").timeout(9000)
						.get();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (doc == null) {
				isWebConnect = false;
			} else {
				// 1. 获得主内容：div.wrap_left
				Elements elemMain = doc.getElementsByClass("wrap_left");
				if (JudgeElements.judgeElements(elemMain)) {
					Element elems = elemMain.get(0).getElementById("introcontent");
					if (elems != null) {
						Elements elemA = elems.getElementsByTag("a");
						if (JudgeElements.judgeElements(elemA)) {
							String strNextHref = "";
							// The list and the stored rows for this search value are cleared only
							// after result links are found, so a failed or empty fetch keeps the
							// old results.
							list.clear();
							dbDaoUtils.deleteContent(GetArrOne.getArrOne(strtype));
							// 2. 获得下一页: div#pages a
							Element elemPage = elemMain.get(0)
									.getElementById("pages");
							if (elemPage != null) {
								Elements elemNext = elemPage
										.getElementsByTag("a");
								if (JudgeElements.judgeElements(elemNext)) {
									int iPage = elemNext.size();
									if (iPage > 1
											&& elemNext.get(iPage - 1).text()
													.equals("下一页")) {// 下一页
										strNextHref = elemNext.get(iPage - 1)
												.attr("href");
										if (!strNextHref.contains("http://")) {
											strNextHref = "http://m.tingclass.net"
													+ strNextHref;
										}// #结束判断下一页链接是否存在http://
									}// #结束判断倒数第一个link-text是否下一页
								}// #结束判断是否存在超链接
							}// #结束判断分页是否存在
							for (int i = 0; i < elemA.size(); i++) {
								String strTitle = elemA.get(i).text();
								String strHref = elemA.get(i).attr("href");
								String strContent = "搜索结果";
								if (strHref != null && !strHref.equals("")
										&& !strHref.contains("http://")) {
									strHref = "http://m.tingclass.net"
											+ strHref;
								}// #结束判断超链接是否存在http://
								ContentBeans content = new ContentBeans();
								content.strTitle = strTitle;
								content.strHref = strHref;
								content.strContent = strContent;
								content.strType = strtype;
								content.strNextHref = strNextHref;
								content.strDate = strDate;

								list.add(content);
								// The rows for strtype were just deleted, so this check only skips
								// titles that repeat within this page.
								if (dbDaoUtils.getCountContentByTwo(GetArrTwo
										.getArrTwo(strTitle, strtype)) <= 0) {
									dbDaoUtils.insertContent(content);
								}
							}// #结束循环doc中所有link
						}// #结束判断是否存在超链接
					}// #结束判断主值是否存在
				}// #结束判断是否存在值
			}// #结束判断doc是否存在

			// True whenever the page was downloaded, even if it held no result links.
			isWebConnect = doc != null;
		}// #结束判断网络连接

		// The Handler receives the same list object that was passed in, posted from the calling
		// thread.
		Message msg = Message.obtain();
		msg.what = MSG_RESULT;
		msg.obj = list;
		handler.sendMessage(msg);
		
	}
}
