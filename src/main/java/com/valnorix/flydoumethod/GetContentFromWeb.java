/*
 * Scrapes a listing page into ContentBeans rows, appends each row to a list the caller supplies,
 * and saves through DBDaoUtils the rows not yet stored. Both methods parse the same way: they take
 * the first "mt5" block, the "li" items of its first "num1" block, and a next-page link from its
 * first "page" block, and they prefix site-relative links with the listen.tingclass.net host.
 * getContentFromWeb works on a new thread and keeps the rows already in the list.
 * getContentFromWebRefresh runs on the calling thread and first drops the list contents and the
 * stored rows for the type. Both always end by sending MSG_RESULT with the list to the given
 * handler, and both update the shared static isWebConnect and strDate fields.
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
import org.jsoup.select.Elements;

/**
 * 类 <code>GetContentFromWeb.java</code>
 *
 * 选择点击之后显示的列表信息.
 *
 */
public class GetContentFromWeb {
    /**
     * The msg.what value the handler receives. Both methods send it whether or not the fetch
     * worked.
     */
    public final static int MSG_RESULT = 1;
    /**
     * The time of the latest fetch, saved with the rows it brings.
     */
    private static String strDate = new Date().toLocaleString();
    /**
     * Written from whichever thread runs the fetch. It is false after a failed download and true
     * after any download, and an invalid address leaves it unchanged.
     */
    public static boolean isWebConnect = false;

    /**
     * Starts a worker thread and returns at once. The rows are appended to list on that thread,
     * and the same list object is then posted to handler, so read it only after MSG_RESULT
     * arrives. Rows already in list are kept.
     */
    public static void getContentFromWeb(final String str, final ArrayList<ContentBeans> list, final String strtype,
                                         final DBDaoUtils dbDaoUtils, final Handler handler) {
        // Stamped on the calling thread before the worker starts, so every row of this fetch
        // carries the time of the call.
        strDate = new Date().toLocaleString();
        new Thread(new Runnable() {
            // Stays null if the address is skipped or the download throws, and the null check
            // below depends on that.
            Document doc = null;

            @Override
            public void run() {
                if (str == null || str.equals("") || !str.contains("http://")) {//地址无效则跳过抓取
                } else {
                    try {
                        // A blocking download with a 9000 ms timeout. An IOException is only
                        // printed, which leaves doc null.
                        doc = Jsoup.connect(str).userAgent("Mozilla").timeout(9000).get();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (doc == null) {
                        isWebConnect = false;
                    } else {
                        Elements elemMain = doc.getElementsByClass("mt5");
                        // At each level, get(0) is taken only after JudgeElements.judgeElements
                        // returns true for the set. A false result at any level ends the parse
                        // with nothing added.
                        if (true == JudgeElements.judgeElements(elemMain)) {
                            Elements elems = elemMain.get(0).getElementsByClass("num1");
                            if (true == JudgeElements.judgeElements(elems)) {
                                Elements elemLi = elems.get(0).getElementsByTag("li");
                                if (true == JudgeElements.judgeElements(elemLi)) {
                                    // Stays empty when the page has no next link. The value is
                                    // copied into every row of this page.
                                    String strNextHref = "";
                                    Elements elemPage = elemMain.get(0).getElementsByClass("page");
                                    if (true == JudgeElements.judgeElements(elemPage)) {
                                        Elements elemNext = elemPage.get(0).getElementsByTag("a");
                                        if (true == JudgeElements.judgeElements(elemNext)) {
                                            int iPage = elemNext.size();
                                            if (iPage > 1) {//下一页确定存在
                                                // The next link is looked for in the second-to-last
                                                // anchor. With five anchors, index 3 is checked, and
                                                // it is used only if its text is exactly 下一页.
                                                if (elemNext.get(iPage - 2).text().equals("下一页")) {
                                                    strNextHref = elemNext.get(iPage - 2).attr("href");
                                                    if (!strNextHref.contains("http://")) {
                                                        strNextHref = "http://listen.tingclass.net" + strNextHref;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    for (int i = 0; i < elemLi.size(); i++) {
                                        // text() on a matched set joins the text of every h5 in
                                        // the item. attr() returns the href of the first anchor
                                        // that has one, or an empty string if none does.
                                        String strTitle = elemLi.get(i).getElementsByTag("h5").text();
                                        String strHref = elemLi.get(i).getElementsByTag("a").attr("href");
                                        String strContent = elemLi.get(i).getElementsByTag("span").text();

                                        if (strHref == null || strHref.equals("") || strHref.contains("http://")) {//不做处理
                                        } else {
                                            strHref = "http://listen.tingclass.net" + strHref;
                                        }
                                        ContentBeans content = new ContentBeans();
                                        content.strTitle = strTitle;
                                        content.strHref = strHref;
                                        content.strContent = strContent;
                                        content.strType = strtype;
                                        content.strNextHref = strNextHref;
                                        content.strDate = strDate;

                                        // Every parsed item goes into the list, including items
                                        // that are already stored.
                                        list.add(content);
                                        //保存数据
                                        //查看是否存在相同的标题
                                        int iCount = dbDaoUtils.getCountContentByTwo(GetArrTwo.getArrTwo(strTitle, strtype));
                                        // A row is inserted only when no stored row has the same
                                        // title and type. A second fetch of the same page
                                        // therefore lists the items again but stores nothing new.
                                        if (iCount <= 0) {
                                            //保存内容
                                            dbDaoUtils.insertContent(content);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // True only when the page was fetched, even if it parsed to no items.
                    isWebConnect = doc != null;
                }

                //运行到此处，所有数据都准备好，全部放入list中，发送消息
                Message msg = Message.obtain();
                msg.what = MSG_RESULT;
                // The handler receives the very list object that was filled.
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Runs on the calling thread and blocks it during the download. Unlike getContentFromWeb, it
     * replaces both the list contents and the stored rows for strtype, but only after the "li"
     * items pass the checks. When the fetch or parse fails, both are left as they were and the
     * list is still sent.
     */
    public static void getContentFromWebRefresh(String str, ArrayList<ContentBeans> list, String strtype, DBDaoUtils dbDaoUtils, Handler handler) {
        strDate = new Date().toLocaleString();
        Document doc = null;
        if (str == null || str.equals("") || !str.contains("http://")) {//地址无效则跳过抓取
        } else {
            try {
                doc = Jsoup.connect(str).userAgent("Mozilla").timeout(9000).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (doc == null) {
                isWebConnect = false;
            } else {
                Elements elemMain = doc.getElementsByClass("mt5");
                if (true == JudgeElements.judgeElements(elemMain)) {
                    Elements elems = elemMain.get(0).getElementsByClass("num1");
                    if (true == JudgeElements.judgeElements(elems)) {
                        Elements elemLi = elems.get(0).getElementsByTag("li");
                        if (true == JudgeElements.judgeElements(elemLi)) {
                            String strNextHref = "";
                            Elements elemPage = elemMain.get(0).getElementsByClass("page");
                            if (true == JudgeElements.judgeElements(elemPage)) {
                                Elements elemNext = elemPage.get(0).getElementsByTag("a");
                                if (true == JudgeElements.judgeElements(elemNext)) {
                                    int iPage = elemNext.size();
                                    if (iPage > 1) {//下一页确定存在
                                        if (elemNext.get(iPage - 2).text().equals("下一页")) {
                                            strNextHref = elemNext.get(iPage - 2).attr("href");
                                            if (!strNextHref.contains("http://")) {
                                                strNextHref = "http://listen.tingclass.net" + strNextHref;
                                            }
                                        }
                                    }
                                }
                            }
                            //已经存在的清空
                            list.clear();
                            // Every stored row of this type is deleted before the new rows go in.
                            // After this, the count check below only skips titles that repeat
                            // within this page.
                            dbDaoUtils.deleteContent(GetArrOne.getArrOne(strtype));
                            for (int i = 0; i < elemLi.size(); i++) {
                                String strTitle = elemLi.get(i).getElementsByTag("h5").text();
                                String strHref = elemLi.get(i).getElementsByTag("a").attr("href");
                                String strContent = elemLi.get(i).getElementsByTag("span").text();

                                if (strHref == null || strHref.equals("") || strHref.contains("http://")) {//不做处理
                                } else {
                                    strHref = "http://listen.tingclass.net" + strHref;
                                }
                                ContentBeans content = new ContentBeans();
                                content.strTitle = strTitle;
                                content.strHref = strHref;
                                content.strContent = strContent;
                                content.strType = strtype;
                                content.strNextHref = strNextHref;
                                content.strDate = strDate;

                                list.add(content);
                                //保存数据
                                //查看是否存在相同的标题
                                int iCount = dbDaoUtils.getCountContentByTwo(GetArrTwo.getArrTwo(strTitle, strtype));
                                if (iCount <= 0) {
                                    //保存内容
                                    dbDaoUtils.insertContent(content);
                                }
                            }
                        }
                    }
                }
            }
            isWebConnect = doc != null;
        }

        //运行到此处，所有数据都准备好，全部放入list中，发送消息
        Message msg = Message.obtain();
        msg.what = MSG_RESULT;
        msg.obj = list;
        // Sent from the calling thread. Handler delivers the message on its own looper thread.
        handler.sendMessage(msg);

    }
}
