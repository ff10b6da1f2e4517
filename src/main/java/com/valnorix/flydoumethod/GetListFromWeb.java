package com.valnorix.flydoumethod;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valnorix.flydoudata.ContentBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 获取网页的列表信息
 *
 */
public class GetListFromWeb {
    public final static int MSG_RESULT = 1;
    /**
     * Written by both methods from whichever thread runs the fetch. It is false after a failed
     * download and true after any download, and an invalid address leaves it unchanged.
     */
    public static boolean isWebConnect = false;
    /**
     * The time of the latest fetch, saved with the rows it brings.
     */
    private static String strDate = new Date().toLocaleString();

    /**
     * 从网络上获取列表数据并保存
     */
    public static void getListFromWeb(final String str, final ArrayList<ContentBeans> list,
                                      final String strtype, final DBDaoUtils dbDaoUtils, final Handler handler) {
        // Stamped on the calling thread before the worker starts. The list is filled on the worker
        // and reaches the handler as the same object, so read it only after MSG_RESULT arrives.
        strDate = new Date().toLocaleString();
        new Thread(new Runnable() {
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
                        Element elemMain = doc.getElementById("to_qz");
                        if (elemMain == null) {//不做处理
                        } else {
                            // Element.getElementById searches only below "to_qz", so a "share_con"
                            // element elsewhere on the page is not found.
                            Element elems = elemMain.getElementById("share_con");
                            if (elems == null) {//不做处理
                            } else {
                                Elements elemA = elems.getElementsByTag("li");
                                if (true == JudgeElements.judgeElements(elemA)) {
                                    String strNextHref = "";
                                    // Paging is also looked up inside "to_qz". When it is absent,
                                    // every row gets an empty next link.
                                    Element elemPage = elemMain.getElementById("page-con");
                                    if (elemPage == null) {//没有分页
                                    } else {
                                        Elements elemNext = elemPage.getElementsByTag("a");
                                        if (true == JudgeElements.judgeElements(elemNext)) {
                                            int iPage = elemNext.size();
                                            if (iPage > 1) {//下一页确定存在
                                                // The last anchor is checked. With four anchors,
                                                // index 3 must read exactly 下一页.
                                                if (elemNext.get(iPage - 1).text().equals("下一页")) {
                                                    strNextHref = elemNext.get(iPage - 1).attr("href");
                                                    if (!strNextHref.contains("http://")) {
                                                        // Relative next links get the www host here, while
                                                        // item links get the m host.
                                                        strNextHref = "http://www.tingclass.net" + strNextHref;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    for (int i = 0; i < elemA.size(); i++) {
                                        // The title is the joined text of every span in the item,
                                        // followed by the joined text of every anchor in it.
                                        String strTitle = elemA.get(i).getElementsByTag("span").text() + elemA.get(i).getElementsByTag("a").text();
                                        String strHref = elemA.get(i).getElementsByTag("a").attr("href");
                                        // Absolute www links are moved to the m host here.
                                        // Relative links are prefixed with the m host below.
                                        strHref = strHref.replace("http://www.tingclass.net", "http://m.tingclass.net");
                                        // The summary is the joined text of the item's em
                                        // elements.
                                        String strContent = elemA.get(i).getElementsByTag("em").text();

                                        // TextUtils.isEmpty is true for both null and "", so such
                                        // hrefs stay as they are.
                                        if (TextUtils.isEmpty(strHref) || strHref.contains("http://")) {//不做处理
                                        } else {
                                            strHref = "http://m.tingclass.net" + strHref;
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
                                        // title and type.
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
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Blocks the calling thread. The list and the stored rows for strtype are replaced only after
     * anchors are found; otherwise both are kept and the unchanged list is sent.
     */
    public static void getListFromWebRefresh(String str, ArrayList<ContentBeans> list, String strtype,
                                             DBDaoUtils dbDaoUtils, Handler handler) {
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
                // Parses a different layout from getListFromWeb: it reads anchors directly rather
                // than list items.
                Elements elemMain = doc.getElementsByClass("wrap_left");
                if (true == JudgeElements.judgeElements(elemMain)) {
                    Element elems = elemMain.get(0).getElementById("introcontent");
                    if (elems == null) {//不做处理
                    } else {
                        Elements elemA = elems.getElementsByTag("a");
                        if (true == JudgeElements.judgeElements(elemA)) {
                            String strNextHref = "";
                            //已经存在的清空
                            list.clear();
                            // Runs before the paging lookup and the inserts. After this, the count
                            // check only skips titles that repeat within this page.
                            dbDaoUtils.deleteContent(GetArrOne.getArrOne(strtype));

                            Element elemPage = elemMain.get(0).getElementById("pages");
                            if (elemPage == null) {//没有分页
                            } else {
                                Elements elemNext = elemPage.getElementsByTag("a");
                                if (true == JudgeElements.judgeElements(elemNext)) {
                                    int iPage = elemNext.size();
                                    if (iPage > 1) {//下一页确定存在
                                        if (elemNext.get(iPage - 1).text().equals("下一页")) {
                                            strNextHref = elemNext.get(iPage - 1).attr("href");
                                            if (!strNextHref.contains("http://")) {
                                                // Relative next links get the m host here, unlike in
                                                // getListFromWeb.
                                                strNextHref = "http://m.tingclass.net" + strNextHref;
                                            }
                                        }
                                    }
                                }
                            }


                            for (int i = 0; i < elemA.size(); i++) {
                                // The title is the anchor's joined span text followed by its full
                                // text. The href is read from the anchor itself.
                                String strTitle = elemA.get(i).getElementsByTag("span").text() + elemA.get(i).text();
                                String strHref = elemA.get(i).attr("href");
                                // Every row gets this fixed text in place of a summary.
                                String strContent = "搜索结果";

                                if (strHref == null || strHref.equals("") || strHref.contains("http://")) {//不做处理
                                } else {
                                    strHref = "http://m.tingclass.net" + strHref;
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
            // Reached for any valid address, so the flag is true whenever the page downloaded,
            // even if it had no anchors.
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
