/*
 * Scores the user's dictation against the original text of the item chosen in InfoActivity.
 * onCreateView loads the record matching InfoActivity.strHref, parses its content into lines, and
 * joins their text into strOriginal. It shows that text next to the saved dictation strMy. Tapping
 * the score button computes a similarity score on a background thread and stores it in iScore. It
 * then posts a message to a handler, which picks a face image and a message using thresholds of 80
 * and 60.
 */
package com.valnorix.speakenglish;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alimama.mobile.sdk.config.InsertController;
import com.valnorix.flydoudata.InfoBeans;
import com.valnorix.flydoudata.LrcBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.LevenshteinDistance;
import com.valnorix.flydoumethod.LrcParser;
import com.valnorix.flydoumethod.MyAdView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 打分Fragment
 * */
@SuppressLint("HandlerLeak")
public class ScoreFragment extends Fragment {
	private TextView tv_score_fragment;
	private TextView tv_score_fragment_my;
	private TextView tv_score_fragment_original;
	private Button btn_score_fragment_score;// 打分按钮
	private ImageView iv_score_fragment;
	private DBDaoUtils mDBDaoUtils = null;// 数据库的操作类的对象
	private ArrayList<InfoBeans> list = null;
	private ArrayList<LrcBeans> listLrc = null;// 歌词解析类的集合
	/**
	 * Written by the worker thread and read in handleMessage only after the message is sent,
	 * holding the similarity rounded to a whole number.
	 */
	private int iScore = 0;// 用于保存打分结果
	private String strOriginal = "";// 歌词
	private String strMy = "";// 你的听写
	private Thread thread = null;
	private Handler handler = null;
	private InsertController<?> mInsertController = null;
	private RelativeLayout rl_insert = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.score_fragment, container, false);
		tv_score_fragment = (TextView) view
				.findViewById(R.id.tv_score_fragment);
		tv_score_fragment_my = (TextView) view
				.findViewById(R.id.tv_score_fragment_my);
		tv_score_fragment_original = (TextView) view
				.findViewById(R.id.tv_score_fragment_original);
		btn_score_fragment_score = (Button) view
				.findViewById(R.id.btn_score_fragment_score);
		iv_score_fragment = (ImageView) view
				.findViewById(R.id.iv_score_fragment);
		rl_insert = (RelativeLayout) view.findViewById(R.id.rl_insert);

		list = new ArrayList<InfoBeans>();
		listLrc = new ArrayList<LrcBeans>();
		mDBDaoUtils = new DBDaoUtils(this.getActivity());
		// The database query must return at least one row, since element 0 is read both here and
		// for strMy.
		list = mDBDaoUtils.getInfoByHref(GetArrOne.getArrOne(InfoActivity.strHref));
		listLrc = LrcParser.parserLine(list.get(0).strContent);
		// Joins the parsed line texts with newlines and adds none at the end: lines "A", "B", "C"
		// give "A\nB\nC". If no lines are parsed, strOriginal stays "", which leads to the
		// cannot-score branch.
		for (int i = 0; i < listLrc.size(); i++) {
			if (i == 0) {
				strOriginal = listLrc.get(i).strContent;
			} else {
				strOriginal = strOriginal + "\n" + listLrc.get(i).strContent;
			}
		}

		strMy = list.get(0).strMy;
		tv_score_fragment_my.setText(strMy);
		tv_score_fragment_original.setText(strOriginal);

		btn_score_fragment_score.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The insert ad is shown on every tap, before the inputs are checked.
				MyAdView.showInsertAD(mInsertController, false);
				// If either text is empty, no score is computed and no thread is started; only the
				// sad image and an apology are shown.
				if (TextUtils.isEmpty(strMy) || TextUtils.isEmpty(strOriginal)) {
					// 由于我们或者您的某些原因，暂时无法为您的成绩打分！请谅解！
					iv_score_fragment.setImageResource(R.drawable.image_sad);
					tv_score_fragment.setText("由于我们或者您的某些原因，暂时无法为您的成绩打分！请谅解！");
				} else {
					// Created here on the UI thread, so handleMessage runs on the main thread,
					// where the views may be changed.
					handler = new Handler() {

						@Override
						public void handleMessage(Message msg) {
							// Scores of 80 and above get the happy image, 60 to 79 the lose image,
							// and anything below 60 the sad image; for example, 75 takes the
							// second branch.
							if (iScore >= 80) {
								// 幸运带路

								iv_score_fragment
										.setImageResource(R.drawable.image_happy);
								tv_score_fragment.setText("恭喜您！得分：" + iScore
										+ "分，成绩已经相当不错哦！");
							} else if (iScore < 80 && iScore >= 60) {
								// 再接再厉

								iv_score_fragment
										.setImageResource(R.drawable.image_lose);
								tv_score_fragment.setText("得分：" + iScore
										+ "分，您还是需要继续努力哦！争取有更好的成绩！加油！！！");
							} else {
								// 不要气馁

								iv_score_fragment
										.setImageResource(R.drawable.image_sad);
								tv_score_fragment
										.setText("得分：" + iScore
												+ "分，不要气馁！失败是成功之母，振作起来！加油！！！");
							}
							super.handleMessage(msg);
						}

					};

					Runnable runnable = new Runnable() {

						@Override
						public void run() {
							LevenshteinDistance LD = new LevenshteinDistance();
							// Pattern "0" keeps no decimals and no grouping, and DecimalFormat
							// rounds half-even, so 78.5 becomes "78" and 79.5 becomes "80" before
							// parseInt.
							DecimalFormat df = new DecimalFormat("0");
							iScore = Integer.parseInt(df.format(LD
									.getSimilarity(strMy, strOriginal)));
							// The message carries no score; handleMessage reads the iScore field
							// instead.
							handler.obtainMessage(0, "").sendToTarget();
						}

					};
					// Each tap replaces handler and starts a new thread.
					thread = new Thread(runnable);
					thread.start();
				}
			}
		});
		// Runs before the view is returned, so mInsertController is already set when the user can
		// first tap the button.
		mInsertController = MyAdView.initInsertAd(getActivity(), rl_insert,
				mInsertController);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
