/*
 * Scrapes one lesson page into an InfoBeans row and inserts it through DBDaoUtils. The row holds
 * the page's audio address, lyric address, translation HTML and lyric text. getInfoFromWeb works
 * on a new thread: it reads the audio and lyric addresses from the script inside the "jiazaimp3"
 * element, downloads the lyric file for its text, and reports to the handler with a Boolean.
 * getInfoFromWebRefresh runs on the calling thread, splits the script text a different way, skips
 * the lyric download, and first deletes the stored rows for the page address. Both methods store
 * strtype as the row title and the page address as its href.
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

/**
 * 具体页面的值
 *
 */
public class GetInfoFromWeb {
    public final static int MSG_RESULT = 1;
    /**
     * The time of the latest fetch, saved with the rows it brings.
     */
    private static String strDate = new Date().toLocaleString();
    /**
     * Private, so callers see it only as the msg.obj that getInfoFromWeb sends.
     */
    private static boolean isWebConnect = false;

    /**
     * Returns at once. The row is inserted on the worker thread, and the handler then gets
     * MSG_RESULT with a Boolean that is true whenever the page downloaded, even if nothing was
     * saved.
     */
    public static void getInfoFromWeb(final String str, final String strtype,
                                      final DBDaoUtils dbDaoUtils, final Handler handler) {
        strDate = new Date().toLocaleString();
        new Thread(new Runnable() {
            Document doc = null;

            @Override
            public void run() {
                // An invalid address skips the fetch but still sends a message. That message
                // carries whatever flag an earlier call left.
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
                        //初始化
                        String strVoice = "";
                        String strLrc = "";
                        String strTranslate = "";
                        String strContent = "";
                        Element elemMp3 = doc.getElementById("jiazaimp3");
                        // Without the audio element nothing is saved, not even the translation.
                        if (elemMp3 == null) {//不做处理
                        } else {
                            Elements elemSC = elemMp3.getElementsByTag("script");
                            if (true == JudgeElements.judgeElements(elemSC)) {
                                String strAll = elemSC.html();
                                // The first two replaces strip the fixed call wrapper, and the
                                // third marks the split point. For example,
                                // runSWF("/phpcms/templates/2012/listentest/a.swf?_file=a.mp3&_enlrc=a.lrc","main","617","51");
                                // becomes a.mp3&&=&&a.lrc.
                                strAll = strAll.replace("runSWF(\"/phpcms/templates/2012/listentest/a.swf?_file=", "");
                                strAll = strAll.replace("\",\"main\",\"617\",\"51\");", "");
                                strAll = strAll.replace("&_enlrc=", "&&=&&");
                                // The limit of 2 keeps any later marker inside the lyric part. For
                                // the example above, the voice is a.mp3 and the lyric is a.lrc.
                                String[] arrAll = strAll.split("&&=&&", 2);
                                strVoice = arrAll[0];
                                // A script without "&_enlrc=" names no lyric file.
                                strLrc = arrAll.length > 1 ? arrAll[1] : "";
                            }

                            Element elemTranslate = doc.getElementById("hd_listb3");
                            if (elemTranslate == null) {//不做处理
                            } else {
                                // Stored as inner HTML with its markup, not as plain text.
                                strTranslate = elemTranslate.html();
                            }

                            //获取LRC中的内容
                            if (!TextUtils.isEmpty(strLrc)) {
                                // A failed lyric fetch leaves strContent empty.
                                Document docLrc = null;
                                try {
                                    // The lyric file is parsed as an HTML document. Only the text
                                    // of its body is kept, and Jsoup's text() collapses its line
                                    // breaks into spaces.
                                    docLrc = Jsoup.connect(strLrc).userAgent("Mozilla").timeout(9000).get();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (docLrc == null) {
                                } else {
                                    Elements elemContent = docLrc.getElementsByTag("body");
                                    if (true == JudgeElements.judgeElements(elemContent)) {
                                        strContent = elemContent.text();
                                    }
                                }
                            }

                            //保存数据
                            InfoBeans info = new InfoBeans();
                            // The type argument is stored as the title.
                            info.strTitle = strtype;
                            info.strHref = str;
                            info.strVoice = strVoice;
                            info.strLrc = strLrc;
                            info.strTranslate = strTranslate;
                            info.strDate = strDate;
                            // The remaining fields start empty or zero for a new row.
                            info.strMy = "";
                            info.strContent = strContent;
                            info.iScore = 0;
                            info.iSubmit = 0;

                            // Inserted on every parse that finds the audio element. No count check
                            // is made here, unlike in the list scrapers.
                            dbDaoUtils.insertinfo(info);
                        }
                    }
                    isWebConnect = doc != null;
                }
                //运行到此处，所有数据都准备好，发送消息
                Message msg = Message.obtain();
                msg.what = MSG_RESULT;
                // An autoboxed Boolean, not the list that the other methods send.
                msg.obj = isWebConnect;
                handler.sendMessage(msg);

            }
        }).start();
    }

    /**
     * Runs on the calling thread and blocks it. The list is only cleared, never filled, and the
     * handler receives that list.
     */
    public static void getInfoFromWebRefresh(String str, ArrayList<InfoBeans> list, String strtype, DBDaoUtils dbDaoUtils, Handler handler) {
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
                //初始化
                String strVoice = "";
                String strLrc = "";
                String strTranslate = "";
                Element elemMp3 = doc.getElementById("jiazaimp3");
                if (elemMp3 == null) {//不做处理
                } else {
                    // Cleared only when the audio element exists. Otherwise the list reaches the
                    // handler as it was passed.
                    list.clear();
                    // Existing rows for this address are replaced only by a page with the audio
                    // element.
                    dbDaoUtils.deleteinfo(GetArrOne.getArrOne(str));
                    Elements elemSC = elemMp3.getElementsByTag("script");
                    // Requires an absolute audio address after "_file=". Without one, the voice
                    // and lyric stay empty but the row is still saved.
                    if (true == JudgeElements.judgeElements(elemSC) && elemSC.text().contains("_file=http://")) {
                        strVoice = elemSC.text();
                        strVoice = "http://" + strVoice.split("_file=http://")[1];
                        strVoice = strVoice.split(".mp3&_enlrc=")[0] + ".mp3";
                        strLrc = strVoice.replace("mp3", "lrc");
                    }

                    Element elemTranslate = doc.getElementById("hd_listb3");
                    if (elemTranslate == null) {//不做处理
                    } else {
                        strTranslate = elemTranslate.html();
                    }

                    //保存数据
                    InfoBeans info = new InfoBeans();
                    info.strTitle = strtype;
                    info.strHref = str;
                    info.strVoice = strVoice;
                    info.strLrc = strLrc;
                    info.strTranslate = strTranslate;
                    info.strDate = strDate;
                    info.strMy = "";
                    // No lyric download happens here, so the stored text is empty.
                    info.strContent = "";
                    info.iScore = 0;
                    info.iSubmit = 0;

                    dbDaoUtils.insertinfo(info);
                }
            }
        }
        //运行到此处，发送消息
        Message msg = Message.obtain();
        msg.what = MSG_RESULT;
        msg.obj = list;
        handler.sendMessage(msg);

    }
}
