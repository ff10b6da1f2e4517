/*
 * Plays one lesson's audio with lyric lines kept in step with playback, shows tabs of text fetched
 * for the lesson, moves to the previous or next item of the same type, and downloads the audio to
 * external storage. onCreateView reads the arguments, builds the item list, parses the lyrics and
 * starts the web fetch, whose result comes back to the UI handler as a message. The player and the
 * lyric state (listLrc, iPoint, pointTime, isPoint, isPause) are shared by the click listener, a
 * 10 ms timer task, the seek bar listener, the call listener and the handler. The timer posts
 * message 100 when the next lyric time is near, and the handler then advances the line; the
 * download thread reports progress with messages 1 and -1. onDestroy cancels the timer, releases
 * the player and stops listening for calls.
 */
package com.valnorix.speakenglish;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.alimama.mobile.sdk.config.InsertController;
import com.valnorix.download.DownloadProgressListener;
import com.valnorix.download.FileDownloader;
import com.valnorix.flydoudata.ContentBeans;
import com.valnorix.flydoudata.LrcBeans;
import com.valnorix.flydoudata.PhonogramData;
import com.valnorix.flydoudata.RecordBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.GetShowInfoFromWeb;
import com.valnorix.flydoumethod.LrcParser;
import com.valnorix.flydoumethod.MyAdView;
import com.valnorix.flydoumethod.ToastView;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Expects the arguments content, lrc, voice, num and type; without arguments the item list stays
 * empty, so previous and next only show their boundary toasts.
 */
@SuppressLint({ "NewApi", "HandlerLeak", "DefaultLocale" })
public class ShowFragment extends Fragment {
	// 界面
	private TextView tv_show_fragment_play, tv_show_fragment_lrc,
			tv_show_fragment_content, tv_show_fragment_previous,
			tv_show_fragment_next, tv_show_fragment_download,
			tv_show_fragment_lrc_show, resultView;
	// Receives one equally weighted tab per content entry once the web fetch returns.
	private LinearLayout ll_show_fragment_type;
	private SeekBar sb_show_fragment;
	private ProgressBar pb_show_fragment;
	private boolean isChanging = false;// 互斥变量，防止定时器与SeekBar拖动时进度冲突
	// 播放器
	private Timer mTimer;
	private TimerTask mTimerTask;
	// Set only when a ringing call paused audio that was playing, so returning to idle resumes
	// playback only in that case.
	private boolean isPhone = false;
	private PhoneStateListener mPhoneListener = null;
	// 歌词
	private boolean isPoint = false, isPause = false;
	// Index of the lyric line whose start time is awaited; the line on screen is always iPoint -
	// 1.
	private int iPoint = 0;
	private ArrayList<LrcBeans> listLrc = null;
	private ArrayList<RecordBeans> listContent = null;
	// Start time of listLrc[iPoint], compared with the player position by the timer task.
	private long pointTime = 0;
	private MediaPlayer mMediaPlayer = null;
	// 服务器提供的内容
	private String strVoice = "", strLrc = "", strContent = "", strType = "";
	// Position of the current item in list, used for previous and next; -100 disables both
	// buttons.
	private int iNum = 0;
	// Items of the same type, in the order that previous and next walk through.
	private ArrayList<ContentBeans> list = null;
	private DBDaoUtils mDBDaoUtils = null;

	// 广告控件
	private InsertController<?> mInsertController = null;
	private RelativeLayout rl_insert = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.show_fragment, container, false);

		// 初始化变量
		listLrc = new ArrayList<LrcBeans>();
		listContent = new ArrayList<RecordBeans>();
		list = new ArrayList<ContentBeans>();
		mDBDaoUtils = new DBDaoUtils(getActivity());
		// One player serves the fragment's whole life: initPlay resets it before each new source
		// and onDestroy releases it.
		mMediaPlayer = new MediaPlayer();

		// 初始化控件与绑定事件
		initViews(view);
		initEvents();
		// 获取传过来的数据
		if (getArguments() != null) {
			strContent = getArguments().getString("content");
			strLrc = getArguments().getString("lrc");
			strVoice = getArguments().getString("voice");
			iNum = getArguments().getInt("num");
			strType = getArguments().getString("type");
			// The two Ready types are built from static phonogram data, with strTitleBak copied
			// into strContent; any other type is loaded from the database using the key GetArrOne
			// returns for it.
			if (strType.equals("ReadyOne")) {
				for (int i = 0; i < PhonogramData.getPhonogramDataOne().size(); i++) {
					ContentBeans content = new ContentBeans();
					content.strTitle = PhonogramData.getPhonogramDataOne()
							.get(i).strTitle;
					content.strHref = PhonogramData.getPhonogramDataOne()
							.get(i).strHref;
					content.strContent = PhonogramData.getPhonogramDataOne()
							.get(i).strTitleBak;
					list.add(content);
				}
			} else if (strType.equals("ReadyTwo")) {
				for (int i = 0; i < PhonogramData.getPhonogramDataTwo().size(); i++) {
					ContentBeans content = new ContentBeans();
					content.strTitle = PhonogramData.getPhonogramDataTwo()
							.get(i).strTitle;
					content.strHref = PhonogramData.getPhonogramDataTwo()
							.get(i).strHref;
					content.strContent = PhonogramData.getPhonogramDataTwo()
							.get(i).strTitleBak;
					list.add(content);
				}
			} else {
				// 取出该类型的所有数据
				list = mDBDaoUtils.getContentByType(GetArrOne
						.getArrOne(strType));
			}
			if (iNum == -100) {
				tv_show_fragment_previous.setClickable(false);
				tv_show_fragment_next.setClickable(false);
			}
		}

		// 判断是否有歌词，有歌词则解析并获取其值
		if (TextUtils.isEmpty(strLrc)) {
			tv_show_fragment_lrc_show.setVisibility(View.INVISIBLE);
			tv_show_fragment_lrc.setClickable(false);
			isPoint = false;
			iPoint = 0;
			pointTime = 0;
		} else {
			// 解析歌词，不是所有歌都有歌词
			listLrc = LrcParser.parserLine(strLrc);
			// At least two lines are needed because the first line is shown at once and pointTime
			// comes from index 1; with lines at 0 ms and 3200 ms, the first line shows and the
			// timer waits for 3200.
			if (listLrc != null && listLrc.size() > 1) {
				isPoint = true;
				iPoint = 1;
				pointTime = listLrc.get(iPoint).lTime;
				tv_show_fragment_lrc_show
						.setText(listLrc.get(iPoint - 1).strContent);
			} else {
				tv_show_fragment_lrc_show.setVisibility(View.INVISIBLE);
				tv_show_fragment_lrc.setClickable(false);
				isPoint = false;
				iPoint = 0;
				pointTime = 0;
			}
		}

		// 获取网页中的详细资料
		GetShowInfoFromWeb.getShowInfoFromWeb(strContent, listContent, mHandler);

		// 滑动条监听
		sb_show_fragment.setOnSeekBarChangeListener(new MySeekbar());
		// 系统电话服务
		TelephonyManager telephonyManager = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 监听电话的拨出和来电
		mPhoneListener = new MyPhoneListener();
		// Registered here and switched to LISTEN_NONE in onDestroy.
		telephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		// 初始化插屏广告位
		mInsertController = MyAdView.initInsertAd(getActivity(), rl_insert, mInsertController);
		
		return view;
	}

	// 初始化控件
	private void initViews(View view) {
		tv_show_fragment_play = (TextView) view
				.findViewById(R.id.tv_show_fragment_play);
		tv_show_fragment_lrc = (TextView) view
				.findViewById(R.id.tv_show_fragment_lrc);
		tv_show_fragment_previous = (TextView) view
				.findViewById(R.id.tv_show_fragment_previous);
		tv_show_fragment_next = (TextView) view
				.findViewById(R.id.tv_show_fragment_next);
		tv_show_fragment_download = (TextView) view
				.findViewById(R.id.tv_show_fragment_download);
		tv_show_fragment_lrc_show = (TextView) view
				.findViewById(R.id.tv_show_fragment_lrc_show);
		ll_show_fragment_type = (LinearLayout) view
				.findViewById(R.id.ll_show_fragment_type);
		tv_show_fragment_content = (TextView) view
				.findViewById(R.id.tv_show_fragment_content);
		// Shows the download percentage next to the progress bar.
		resultView = (TextView) view.findViewById(R.id.resultView);
		sb_show_fragment = (SeekBar) view.findViewById(R.id.sb_show_fragment);
		pb_show_fragment = (ProgressBar) view
				.findViewById(R.id.pb_show_fragment);
		rl_insert = (RelativeLayout) view.findViewById(R.id.rl_insert);
		
	}

	// 设置事件监听
	private void initEvents() {
		ButtonClickListener listener = new ButtonClickListener();
		tv_show_fragment_play.setOnClickListener(listener);
		tv_show_fragment_lrc.setOnClickListener(listener);
		tv_show_fragment_previous.setOnClickListener(listener);
		tv_show_fragment_next.setOnClickListener(listener);
		tv_show_fragment_download.setOnClickListener(listener);
	}

	// 按钮点击事件
	private class ButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_show_fragment_lrc:
				// 显示广告
				MyAdView.showInsertAD(mInsertController, true);
				// Turning lyrics off clears the parsed lines; turning them on parses strLrc again
				// and jumps to the line playing now.
				if (isPoint) {
					isPoint = false;
					iPoint = 0;
					pointTime = 0;
					listLrc.clear();
					tv_show_fragment_lrc.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getActivity().getResources().getDrawable(
									R.drawable.image_lrc), null, null);
					tv_show_fragment_lrc_show
							.setVisibility(View.INVISIBLE);
				} else {
					// 解析歌词，不是所有文章都有歌词
					isPoint = true;
					iPoint = 1;
					listLrc = LrcParser.parserLine(strLrc);
					if (listLrc != null && listLrc.size() > 1) {
						isPoint = true;
						// 从正在播放的那一句显示
						seekLrc(mMediaPlayer.getCurrentPosition());
						tv_show_fragment_lrc
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getActivity()
												.getResources()
												.getDrawable(
														R.drawable.image_lrc_bak),
										null, null);
						tv_show_fragment_lrc_show
								.setVisibility(View.VISIBLE);
					} else {
						isPoint = false;
						iPoint = 0;
						pointTime = 0;
						listLrc.clear();
						tv_show_fragment_lrc
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getActivity()
												.getResources()
												.getDrawable(
														R.drawable.image_lrc),
										null, null);
						tv_show_fragment_lrc_show
								.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case R.id.tv_show_fragment_play:
				// 显示广告
				MyAdView.showInsertAD(mInsertController, true);
				if (mMediaPlayer.isPlaying()) {
					initPause();
				} else {
					initPlay();
				}
				break;
			case R.id.tv_show_fragment_previous:
				// Valid only for iNum from 1 to list.size(); the neighbour opens in a new
				// ShowActivity and this activity finishes, so for iNum 3 the item at index 2
				// opens.
				if (iNum > 0 && iNum <= list.size()) {
					iNum -= 1;
					Intent intent = new Intent(getActivity(),
							ShowActivity.class);
					intent.putExtra("title", list.get(iNum).strTitle);
					intent.putExtra("href", list.get(iNum).strHref);
					intent.putExtra("type", strType);
					intent.putExtra("num", iNum);
					startActivity(intent);
					getActivity().finish();
				} else {
					ToastView.toastShow(getActivity(), "已是第一篇");
				}
				break;
			case R.id.tv_show_fragment_next:
				// With five items, iNum 4 is the last index and shows the toast instead of opening
				// a new screen.
				if (iNum >= 0 && iNum < list.size() - 1) {
					iNum += 1;
					Intent intent = new Intent(getActivity(),
							ShowActivity.class);
					intent.putExtra("title", list.get(iNum).strTitle);
					intent.putExtra("href", list.get(iNum).strHref);
					intent.putExtra("type", strType);
					intent.putExtra("num", iNum);
					startActivity(intent);
					getActivity().finish();
				} else {
					ToastView.toastShow(getActivity(), "已是最后一篇");
				}
				break;
			case R.id.tv_show_fragment_download:
				// 显示广告
				MyAdView.showInsertAD(mInsertController, false);
				// The button stays disabled until the handler receives message 1 at completion or
				// message -1 on failure.
				tv_show_fragment_download.setEnabled(false);
				pb_show_fragment.setVisibility(View.VISIBLE);
				resultView.setVisibility(View.VISIBLE);
				// An empty subPath puts the file straight into the show folder.
				aboutDownLoad(strVoice, "");
				break;

			default:
				break;
			}
		}
	}

	// 播放
	private void initPlay() {
		tv_show_fragment_play.setCompoundDrawablesWithIntrinsicBounds(null,
				getActivity().getResources().getDrawable(R.drawable.image_pause),
				null, null);
		// After a pause the source is not loaded again, so start continues from the paused
		// position.
		if (!isPause) {
			// 判断SDcard上是否有需要的资源，有则直接播放，没有则从服务器获取资源
			if (strVoice.toLowerCase().endsWith(".mp3")) {
				String strMp3Name = strVoice.replace("http://", "").replace("/", "");
				File saveDir = Environment
						.getExternalStorageDirectory();
				String sd_path = saveDir.getPath()+"/com.valnorix.speakenglish/show/"+strMp3Name;
				File file = new File(sd_path);
				// The saved file plays in place of the address, which the download still uses.
				String strSource = strVoice;
				if (file.exists()) {
					strSource = sd_path;
				}
				try {
					// reset is needed because the same player may already hold an earlier source.
					mMediaPlayer.reset();
					mMediaPlayer
							.setDataSource(strSource);
					mMediaPlayer.prepare();
				} catch (Exception e) {
					e.printStackTrace();
					// 无法播放，提示用户
					ToastView.toastShow(getActivity(), "播放失败");
					tv_show_fragment_play.setCompoundDrawablesWithIntrinsicBounds(null,
							getActivity().getResources().getDrawable(R.drawable.image_play),
							null, null);
					return;
				}

				// The seek bar is measured in milliseconds of audio, so its progress maps straight
				// to a player position.
				sb_show_fragment.setMax(mMediaPlayer.getDuration());
				isPause = false;
			}
		}//结束暂停播放判断
		// 停止上一次播放留下的定时器，避免多个定时器同时推进歌词
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (isChanging) {
					return;
				}
				int theTime = mMediaPlayer.getCurrentPosition();
				sb_show_fragment.setProgress(theTime);
				// Posts when the next line starts 0 to 16 ms ahead; the window is wider than the
				// 10 ms period, so a tick usually falls inside it, for example position 3188
				// against pointTime 3200 gives 12.
				if (isPoint && (pointTime - theTime) <= 16
						&& (pointTime - theTime) >= 0) {
					mHandler.sendMessage(mHandler.obtainMessage(100));
				}
			}
		};
		// Runs at once and then every 10 ms until cancelled by the next initPlay or by onDestroy.
		mTimer.schedule(mTimerTask, 0, 10);
		mMediaPlayer.start();
	}

	// 暂停
	private void initPause() {
		// Acts only while playing; isPause then makes the next initPlay resume rather than reload.
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			tv_show_fragment_play.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getActivity().getResources().getDrawable(R.drawable.image_play), null, null);
			isPause = true;
		}
	}

	// 下载
	private void aboutDownLoad(String url, String subPath) {
		// Works only on mounted external storage; mkdirs creates the app folder, its show folder
		// and any subPath folder below it.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File saveDir = Environment
					.getExternalStorageDirectory();
			String sd_path = saveDir.getPath()+"/com.valnorix.speakenglish";
			File appDir = new File(sd_path);
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
			// 存放下载文件的目录
			sd_path = sd_path + "/show";
			File myDir = new File(sd_path);
			if (!myDir.exists()) {
				myDir.mkdirs();
			}

			File subDir = new File(sd_path + subPath);
			if (!subDir.exists()) {
				subDir.mkdirs();
			}

			// The download runs on its own thread so the UI stays responsive, and progress returns
			// through mHandler.
			download(url, subDir);
		} else {
			ToastView.toastShow(getActivity(), "SDCard不存在或者写保护");
		}
	}

	private DownloadTask task;

	// Stops a running download through its FileDownloader; does nothing if no download was
	// started.
	public void exit() {
		if (task != null)
			task.exit();
	}

	// Keeps its FileDownloader in a field so exit can stop it from another thread.
	private final class DownloadTask implements Runnable {
		private String path;
		private File saveDir;

		private FileDownloader loader;

		public DownloadTask(String path, File saveDir) {
			this.path = path;
			this.saveDir = saveDir;
		}

		/**
		 * 退出下载
		 */
		public void exit() {
			if (loader != null)
				loader.exit();
		}

		@Override
		public void run() {
			try {
				// 实例化一个文件下载器，最多3个线程下载
				loader = new FileDownloader(getActivity()
						.getApplicationContext(), path, saveDir, 3);
				// 设置进度条最大值
				pb_show_fragment.setMax(loader.getFileSize());
				// The callback runs on the download thread and so only posts message 1 with the
				// size; any exception posts message -1 instead.
				loader.download(new DownloadProgressListener() {
					@Override
					public void onDownloadSize(int size) {
						Message msg = new Message();
						msg.what = 1;
						msg.getData().putInt("size", size);
						mHandler.sendMessage(msg);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// 下载失败
				mHandler.sendMessage(mHandler.obtainMessage(-1));
			}
		}
	}
	private void download(String path, File saveDir) {
		task = new DownloadTask(path, saveDir);
		new Thread(task).start();
	}

	// 界面更新Handler
	private final class UIHander extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// The line whose time has come is shown; past the last lyric iPoint then wraps back
				// to 1, so the next play restarts from the first line and pointTime again holds the
				// second line's time.
				if (isPoint) {
					iPoint += 1;
					tv_show_fragment_lrc_show.setText(listLrc.get(iPoint - 1).strContent);
					if (iPoint >= listLrc.size()) {
						iPoint = 1;
						isPause = false;
						pointTime = listLrc.get(iPoint).lTime;
					} else {
						pointTime = listLrc.get(iPoint).lTime;
					}
					tv_show_fragment_lrc.setFocusable(true);
				}
				break;
			case GetShowInfoFromWeb.MSG_RESULT:// 获取内容
				// This message carries the RecordBeans list loaded by GetShowInfoFromWeb; one
				// equally weighted tab is added per entry and the first entry's text is shown by
				// default.
				listContent = (ArrayList<RecordBeans>) msg.obj;
				if (listContent != null && listContent.size() > 0) {
					int count = listContent.size();
					ll_show_fragment_type.setWeightSum(count);
					for (int i = 0; i < count; i++) {
						final TextView tv = new TextView(getActivity());
						@SuppressWarnings("deprecation")
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
						tv.setPadding(0, 10, 0, 10);
						tv.setLayoutParams(params);
						tv.setText(listContent.get(i).strTitle);
						tv.setGravity(Gravity.CENTER);
						tv.setTextSize(18);
						tv.setBackgroundColor(getActivity().getResources()
								.getColor(R.color.light_blue));
						tv.setTextColor(getActivity().getResources().getColor(
								R.color.c_white));
						ll_show_fragment_type.addView(tv);
						if (i == 0) {
							tv_show_fragment_content.setText(listContent
									.get(i).strTitleBak);
						}

						final int contentPage = i;
						tv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only the tapped tab shows as selected.
								for (int j = 0; j < ll_show_fragment_type.getChildCount(); j++) {
									ll_show_fragment_type.getChildAt(j).setBackgroundColor(getActivity()
											.getResources().getColor(R.color.light_blue));
								}
								tv.setBackgroundColor(getActivity().getResources()
										.getColor(R.color.drak_blue));
								tv_show_fragment_content.setText(listContent
										.get(contentPage).strTitleBak);
							}
						});
					}
				}
				break;
			case 1:
				// With progress 512000 of a maximum of 1024000, num is 0.5 and the text shows 50%;
				// completion is detected when progress equals the maximum.
				int size = msg.getData().getInt("size");
				pb_show_fragment.setProgress(size);
				float num = (float) pb_show_fragment.getProgress()
						/ pb_show_fragment.getMax();
				int result = (int) (num * 100);// 换算成百分比，得到整数，不要小数
				resultView.setText(result + "%");// 显示的是百分比
				if (pb_show_fragment.getProgress() == pb_show_fragment
						.getMax()) {
					ToastView.toastShow(getActivity(), "下载完成");
					pb_show_fragment.setVisibility(View.GONE);// 隐藏进度条
					resultView.setVisibility(View.GONE);// 隐藏文本
					tv_show_fragment_download.setEnabled(true);
				}
				break;
			case -1:
				ToastView.toastShow(getActivity(), "下载失败");
				pb_show_fragment.setVisibility(View.GONE);// 隐藏进度条
				resultView.setVisibility(View.GONE);// 隐藏文本
				tv_show_fragment_download.setEnabled(true);
				break;
			}
		}
	}// 结束UIHander

	// A Handler built without a looper binds to the looper of the thread that creates the
	// fragment, which is where every message here is handled.
	private Handler mHandler = new UIHander();

	// SeekBar进度条拖动事件监听
	class MySeekbar implements OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stops the timer from overwriting the seek bar while the user drags it.
			isChanging = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// 当滑动到指定的位置后改变mediaplayer的当前播放位置
			mMediaPlayer.seekTo(sb_show_fragment.getProgress());
			// 歌词跟着跳到该位置
			if (isPoint) {
				seekLrc(sb_show_fragment.getProgress());
			}
			isChanging = false;
		}
	}

	// 电话监听
	private final class MyPhoneListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// 电话等待接听
			case TelephonyManager.CALL_STATE_RINGING:
				if (mMediaPlayer.isPlaying()) {
					initPause();
					isPhone = true;
				}
				break;
			// 电话挂机
			case TelephonyManager.CALL_STATE_IDLE:
				if (isPhone) {
					initPlay();
					isPhone = false;
				}
				break;
			}
		}
	}

	/**
	 * Shows the lyric line that plays at position and awaits the time of the line after it; past
	 * the last line it waits for the second line again, as the timer's message 100 does.
	 */
	private void seekLrc(int position) {
		iPoint = 1;
		// With lines at 0, 3200 and 7000 ms and position 5000, the loop stops at iPoint 2, shows
		// the line at index 1 and awaits 7000.
		while (iPoint < listLrc.size() && listLrc.get(iPoint).lTime <= position) {
			iPoint += 1;
		}
		tv_show_fragment_lrc_show.setText(listLrc.get(iPoint - 1).strContent);
		if (iPoint >= listLrc.size()) {
			iPoint = 1;
		}
		pointTime = listLrc.get(iPoint).lTime;
	}

	@Override
	public void onDestroy() {
		// The timer, the player and the call listener are all let go.
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			// After release the player cannot be used again.
			mMediaPlayer.release();
		}
		if (mPhoneListener != null) {
			((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).listen(
					mPhoneListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

}
