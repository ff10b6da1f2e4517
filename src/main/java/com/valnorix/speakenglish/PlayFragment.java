/*
 * Plays the audio of one lesson and can pause it line by line. The lesson is looked up in the
 * database by the current href, and the page also offers seek, volume, download and previous/next
 * navigation. onCreateView calls initData, which loads the lesson and its chapter list, creates
 * the MediaPlayer, wires views and listeners, and parses the lyric text to choose sentence mode.
 * In sentence mode a 10 ms timer compares the player position with pointTime and posts message
 * 100, which pauses playback and moves to the next line; pressing play resumes. Downloads run on a
 * background thread and report to the same handler, and onDestroy stops the timer, the player and
 * the call listener.
 */
package com.valnorix.speakenglish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alimama.mobile.sdk.config.InsertController;
import com.valnorix.download.DownloadProgressListener;
import com.valnorix.download.FileDownloader;
import com.valnorix.flydoudata.ContentBeans;
import com.valnorix.flydoudata.InfoBeans;
import com.valnorix.flydoudata.LrcBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.LrcParser;
import com.valnorix.flydoumethod.MyAdView;
import com.valnorix.flydoumethod.ToastView;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放界面
 *
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class PlayFragment extends Fragment{
	
	// Replaced on every initPlay after the previous timer is cancelled, so only one polling task
	// runs at a time.
	private Timer				mTimer;											//时间进度
	private TimerTask			mTimerTask;
	// Only element 0 is ever read, so the query must return at least one row.
	private ArrayList<InfoBeans> list				= null;						//通过传入的href，查询的数据库
	private DBDaoUtils 			mDBDaoUtils			= null;						//数据库工具类
	private View 				view				= null;						//初始化的view
	//播放界面一
	private EditText 			edt_play_fragment			;					//输入界面
	private Button 				btn_play_fragment_submit	;					//提交
	//播放界面二
	private TextView			tv_play_fragment_previous	;					//上一节
	private TextView			tv_play_fragment_play		;					//播放键
	private TextView			tv_play_fragment_next		;					//下一节
	private TextView			tv_play_fragment_download	;					//下载
	private TextView			tv_play_fragment_title		;
	private SeekBar				sb_player_fragment_voice	;
	private TextView			tv_play_fragment_tips		;
	private RelativeLayout		rl_play_fragment_voice		;
	private Animation 			showVoicePanelAnimation				;  //声音界面出入动画
	private Animation 			hiddenVoicePanelAnimation			;
	private AudioManager		audioManager						;
	//播放控件
	private SeekBar				sb_play_fragment			;//播放进度条
	private ProgressBar 		pb_play_fragment			;//下载进度条
	private TextView			resultView					;//下载进度		
	//播放方式
	private RadioGroup			rg_play_fragment			;//播放选项
	//全局变量
	private boolean 			isChanging 					= false;//互斥变量，防止进度条与定时器冲突
	// Set only when a ringing call paused active playback, so the idle state resumes only playback
	// that the call interrupted.
	private boolean 			isPhone						= false;//电话接听
	// Sentence mode: when true the timer pauses playback at pointTime.
	private boolean 			isPoint						= false;//时间路线
	// Once true, initPlay skips reloading the source and resumes the already prepared player.
	private boolean 			isPause						= false;//是否暂停
	// Index into listLrc of the line whose start time is the next pause point.
	private int 				iPoint						= 0;	//路线点
	private ArrayList<LrcBeans>	listLrc						= null;	//lrc
	// Player position in ms at which sentence mode pauses next; copied from
	// listLrc.get(iPoint).lTime.
	private long 				pointTime					= 0;	//时间点
	private MediaPlayer 		mMediaPlayer		= null;		//播放器
	//目录
	private ArrayList<ContentBeans> listContent		= null;		//查询该目录下的title
	//插播广告
	private InsertController<?> mInsertController 	= null;		//插屏广告对象
	private RelativeLayout 		rl_insert 			= null;		//广告位置
	
	// Holds only the newest download, which exit() stops.
	private DownloadTask task;
	// A no-argument Handler binds to the looper of the thread that constructs the fragment, so
	// timer and download threads hand UI work to that thread through it.
	private Handler mHandler = new UIHander();//UI跟新线程
	private PhoneStateListener mPhoneListener = null;//电话监听
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be assigned before initData, because initViews looks up every child from this view.
		view = inflater.inflate(R.layout.play_fragment, container, false);
		initData();
		//启动时隐藏软键盘
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		tv_play_fragment_title.setText(InfoActivity.strTitle);//显示标题
		// The returned controller is kept so later showInsertAD calls act on the same ad.
		mInsertController = MyAdView.initInsertAd(getActivity(), rl_insert, mInsertController);
		return view;
	}
	
	/**
	 * 控件映射
	 * 
	 */
	private void initViews(){
		tv_play_fragment_tips 			= (TextView)   view.findViewById(R.id.tv_play_fragment_tips)		;
		tv_play_fragment_previous 		= (TextView)   view.findViewById(R.id.tv_play_fragment_previous)	;
		tv_play_fragment_play 			= (TextView)   view.findViewById(R.id.tv_play_fragment_play)		;
		tv_play_fragment_next 			= (TextView)   view.findViewById(R.id.tv_play_fragment_next)		;
		tv_play_fragment_download 		= (TextView) view.findViewById(R.id.tv_play_fragment_download)		;
		edt_play_fragment			    = (EditText) view.findViewById(R.id.edt_play_fragment);
		sb_player_fragment_voice		= (SeekBar) view.findViewById(R.id.sb_player_fragment_voice);
		
		sb_play_fragment 			= (SeekBar) view.findViewById(R.id.sb_play_fragment);
		pb_play_fragment 			= (ProgressBar) view.findViewById(R.id.pb_play_fragment);
		resultView   				= (TextView) view.findViewById(R.id.resultView);
		btn_play_fragment_submit 	= (Button) view.findViewById(R.id.btn_play_fragment_submit);
		
		rg_play_fragment 			= (RadioGroup) view.findViewById(R.id.rg_play_fragment);
		tv_play_fragment_title 		= (TextView) view.findViewById(R.id.tv_play_fragment_title);
		
		rl_play_fragment_voice		= (RelativeLayout) view.findViewById(R.id.rl_play_fragment_voice);
		//插播广告
		rl_insert = (RelativeLayout) view.findViewById(R.id.rl_insert);
	}
	
	/**
	 * 控件监听
	 * 
	 */
	private void initEvents(){
		// One shared listener serves all buttons and dispatches on the view id.
		ButtonClickListener listener = new ButtonClickListener();
		tv_play_fragment_tips.setOnClickListener(listener);
		tv_play_fragment_previous.setOnClickListener(listener);
		tv_play_fragment_play.setOnClickListener(listener);
		tv_play_fragment_next.setOnClickListener(listener);
		tv_play_fragment_download.setOnClickListener(listener);
		btn_play_fragment_submit.setOnClickListener(listener);
		
	}
	
	// Order matters: data and player first, then views, then listeners, because the later steps
	// read the fields set by the earlier ones.
	private void initData(){
		//初始化
		list = new ArrayList<InfoBeans>();
		mDBDaoUtils = new DBDaoUtils(getActivity());
		//查询数据库
		list = mDBDaoUtils.getInfoByHref(GetArrOne.getArrOne(InfoActivity.strHref));
		//初始化
		listLrc = new ArrayList<LrcBeans>();
		//初始化目录
		listContent = new ArrayList<ContentBeans>();
		// The chapter list for the current type; InfoActivity.iNum indexes into it for
		// previous/next.
		listContent = mDBDaoUtils.getContentByType(GetArrOne.getArrOne(InfoActivity.strType));
		//初始化
		mMediaPlayer = new MediaPlayer();
		//初始化控件
		initViews();
		//初始补控件监听
		initEvents();
		//判断是否有上下节
		if(InfoActivity.iNum == -100){
			// Must run after initEvents, because setOnClickListener makes a view clickable again;
			// -100 marks a lesson without neighbours.
			tv_play_fragment_previous.setClickable(false);
			tv_play_fragment_next.setClickable(false);
		}
		rg_play_fragment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				MyAdView.showInsertAD(mInsertController, true);
				switch(checkedId){
				case R.id.r_play_fragment_play://读文章
					// Continuous mode clears the pause point so the timer never stops playback.
					isPoint    = false;
					iPoint = 0 ;
					pointTime  = 0;
					break;
				case R.id.r_play_fragment_pause://播放一句话停一句话
					isPoint = true;
					// Re-parses lyrics when switching to sentence mode; as in initData, it needs at
					// least two lines, since it starts from index 1.
					listLrc = LrcParser.parserLine(list.get(0).strContent);
					if(listLrc == null || listLrc.size() <=1){
						isPoint    = false;
						iPoint = 0 ;
						pointTime  = 0;
						break;
					}
					iPoint 	= 1 ;
					pointTime = listLrc.get(iPoint).lTime;
					break;
				}
			}
		});
		
		//设置音量界面
		audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		//当前音量
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
		//最大音量
		sb_player_fragment_voice.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)); 
		//音量
		sb_player_fragment_voice.setProgress(currentVolume); 
		sb_player_fragment_voice.setOnSeekBarChangeListener(seekBarChangeListener);

		//初始化音量界面动画
		showVoicePanelAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
		hiddenVoicePanelAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
		
		//进度条监听
		sb_play_fragment.setOnSeekBarChangeListener(new MySeekbar());
		//电话状态监听
		TelephonyManager telManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneListener = new MyPhoneListener();
		telManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		//判断是否有lrc内容
		if(TextUtils.isEmpty(list.get(0).strContent)){
			isPoint    = false;
			iPoint = 0 ;
			pointTime  = 0;
		}else{
			listLrc = LrcParser.parserLine(list.get(0).strContent);
			if(listLrc == null || listLrc.size() <=1){
				isPoint    = false;
				iPoint = 0 ;
				pointTime  = 0;
			}else{
				// Same rule as the mode switch: needs at least two lines and starts at index 1.
				isPoint = true;
				iPoint 	= 1 ;
				pointTime = listLrc.get(iPoint).lTime;
			}
		}
		

	}
	
	
	// Shows the pause icon, loads and prepares the source unless resuming after a pause, then
	// restarts the polling timer and starts playback.
	private void initPlay(){
		//播放
		tv_play_fragment_play.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getResources().getDrawable(R.drawable.image_pause), null, null);
		if(!isPause){//是否暂停，如果为暂停，就不必取再次的录音文件进行播放
			//播放音频
			String strMp3 = list.get(0).strVoice;
			// Only sources ending in .mp3 are loaded.
			if(strMp3.toLowerCase().endsWith(".mp3")){//如果是音频
				//查看文件是否存在
				String strMp3Name = strMp3.replace("http://", "").replace("/", "");
				//查看文件是否存在
				File saveDir = Environment.getExternalStorageDirectory();//sdcard地址
				String sd_path = saveDir.getPath() + "/com.valnorix.speakenglish/play/"+strMp3Name;//地址+自定义路径
				//测试路径
				File file = new File(sd_path);
				//通过地址判断是否有该文件
				if(file.exists()){//如果存在，sdcard中有
					// A downloaded copy is preferred over streaming the URL.
					strMp3 = sd_path;
				}
				// If reset, setDataSource or prepare fails, nothing plays and the user is told.
				try {
					mMediaPlayer.reset();
					mMediaPlayer.setDataSource(strMp3);
					mMediaPlayer.prepare();
				} catch (Exception e) {
					e.printStackTrace();
					ToastView.toastShow(getActivity(), "播放失败");
					tv_play_fragment_play.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getResources().getDrawable(R.drawable.image_play), null, null);
					return;
				}
				// The seek bar range is the duration in ms, so the timer can pass positions to it
				// directly.
				sb_play_fragment.setMax(mMediaPlayer.getDuration());//进度条最大
				isPause = false;
			}
		}
		
		//得到播放进度时间
		// 停止上一次播放留下的定时器
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Skips updates while the user drags the seek bar, so the timer does not overwrite
				// the drag.
				if (isChanging == true) {
					return;
				}
				//得到播放时间
				int theTime = mMediaPlayer.getCurrentPosition();
				sb_play_fragment.setProgress(theTime);//进度条改变
				
				if(isPoint){
					// Fires when the position is 0 to 16 ms before pointTime; for pointTime 3200
					// that is 3184 to 3200, a window wider than the 10 ms tick. A second hit in
					// the window is harmless, because initPause does nothing once the player has
					// stopped.
					if(pointTime - theTime <= 16 && pointTime -theTime >=0){
						// Pausing changes views, so the work is posted to the handler instead of
						// running on the timer thread.
						mHandler.sendMessage(mHandler.obtainMessage(100));
					}
				}
			}
		};
		// Polls every 10 ms from now, until the next initPlay or onDestroy cancels it.
		mTimer.schedule(mTimerTask, 0, 10);
		
		mMediaPlayer.start();
	}
	/**
	 * 暂停
	 */
	private void initPause(){
		// Acts only while playing. In sentence mode it moves to the next line and wraps to index 0
		// after the last one: with 3 lines, iPoint 2 becomes 3, which is out of range, so it
		// resets to 0.
		if(mMediaPlayer.isPlaying()){
			mMediaPlayer.pause();
			tv_play_fragment_play.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getResources().getDrawable(R.drawable.image_play), null, null);
			isPause = true;
			if(isPoint){
				iPoint = iPoint + 1 ;
				if(iPoint >= listLrc.size()){
					iPoint = 0;
					pointTime = listLrc.get(iPoint).lTime;
				}else{
					pointTime = listLrc.get(iPoint).lTime;
				}
			}
		}
	}
	
	
	/**
	 * 创建本地保存目录并下载
	 * @param str
	 * @param str_path
	 */
	private void aboutDownLoad(String str,String str_path){
		// Writes only when external storage is mounted; otherwise it shows a toast and does not
		// download.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			//判断路徑是否存在
			File saveDir = Environment.getExternalStorageDirectory();
			// Builds <storage>/com.valnorix.speakenglish/play plus str_path one level at a time,
			// creating any missing folder.
			String sd_path = saveDir.getPath() + "/com.valnorix.speakenglish" ;
			File file = new File(sd_path);
			if(!file.exists()){
				file.mkdirs();
			}
			//大路径存在
			sd_path = sd_path + "/play";
			file = new File(sd_path);
			if(!file.exists()){
				file.mkdirs();
			}
			
			//小路径存在
			sd_path += str_path;
			file = new File(sd_path);
			if(!file.exists()){
				file.mkdirs();
			}
			
			download(str,file);
		}else{
			ToastView.toastShow(getActivity(), "SDCard不存在或者写保护");
		}
	}

	
	/**
	 * 退出
	 */
	public void exit() {
		// Safe to call before any download has started, since task stays null until then.
		if(task != null){
			task.exit();
		}
	}
	
	/**
	 * 开始下载
	 * @param str
	 * @param saveDir
	 */
	private void download(String str,File saveDir) {
		// Each call replaces task, so exit() reaches only the latest download.
		task = new DownloadTask(str,saveDir);
		new Thread(task).start();
	}
	
	
	/**
	 * UI刷新线程
	 *
	 */
	private final class UIHander extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Codes: 1 is download progress, -1 is download failure, and 100 is a sentence-mode
			// stop posted by the timer.
			switch(msg.what){
			case 1:
				int size =msg.getData().getInt("size");
				pb_play_fragment.setProgress(size);
				// Percentage of max: 512 of 2048 gives 0.25, shown as "25%".
				float num = (float)pb_play_fragment.getProgress()/(float)pb_play_fragment.getMax();
				int result = (int)(num * 100);//计算进度
				resultView.setText(result+ "%");
				// Completion is detected when progress reaches the max, which the download task
				// set from the file size.
				if(pb_play_fragment.getProgress()==pb_play_fragment.getMax()){
					//下载结束
					ToastView.toastShow(getActivity(), "下载完成");
					pb_play_fragment.setVisibility(View.GONE);
					resultView.setVisibility(View.GONE);
					tv_play_fragment_download.setEnabled(true);
				}
				break;
			case -1:
				ToastView.toastShow(getActivity(), "下载失败");
				pb_play_fragment.setVisibility(View.GONE);
				resultView.setVisibility(View.GONE);
				tv_play_fragment_download.setEnabled(true);
				break;
			case 100:
				initPause();
				break;
			}
		}
	}
	
	/**
	 * 点击监听
	 *
	 */
	private class ButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch(v.getId()){
			case R.id.tv_play_fragment_tips ://播放提示
				//进出提示
				voicePanelAnimation();
				break;
			case R.id.tv_play_fragment_previous ://上一节

				// iNum at or below 0 counts as the first item, and values beyond the list are
				// refused the same way.
				if(InfoActivity.iNum <= 0 || InfoActivity.iNum > listContent.size()){
					ToastView.toastShow(getActivity(), "已是第一篇");
				}else{
					// The static index is changed first, so the new activity and its extras
					// describe the neighbouring chapter.
					InfoActivity.iNum --;
					intent = new Intent(getActivity(),InfoActivity.class);
					intent.putExtra("title", listContent.get(InfoActivity.iNum).strTitle);
					intent.putExtra("href", listContent.get(InfoActivity.iNum).strHref);
					intent.putExtra("type", InfoActivity.strType);
					intent.putExtra("num", InfoActivity.iNum);
					startActivity(intent);
					// Finishing the current activity keeps back navigation from stacking lessons.
					getActivity().finish();
				}
				break;
			case R.id.tv_play_fragment_play://播放
				//全屏广告
				MyAdView.showInsertAD(mInsertController, true);
				if(mMediaPlayer.isPlaying()){
					//正在播放，点击暂停
					initPause();
				}else{
					initPlay();
				}
				break;
			case R.id.tv_play_fragment_next ://下一节
				// The last valid index is size-1, so moving forward needs iNum below it.
				if(InfoActivity.iNum < 0 || InfoActivity.iNum >= (listContent.size() -1)){
					ToastView.toastShow(getActivity(), "已是最后一篇");
				}else{
					InfoActivity.iNum ++;
					intent = new Intent(getActivity(),InfoActivity.class);
					intent.putExtra("title", listContent.get(InfoActivity.iNum).strTitle);
					intent.putExtra("href", listContent.get(InfoActivity.iNum).strHref);
					intent.putExtra("type", InfoActivity.strType);
					intent.putExtra("num", InfoActivity.iNum);
					startActivity(intent);
					getActivity().finish();
				}
				break;
			case R.id.tv_play_fragment_download://下载
				MyAdView.showInsertAD(mInsertController, false);
				// Stays disabled until the handler reports completion or failure.
				tv_play_fragment_download.setEnabled(false);
				pb_play_fragment.setVisibility(View.VISIBLE);
    			resultView.setVisibility(View.VISIBLE);
				aboutDownLoad(list.get(0).strVoice,"");
				break;
			case R.id.btn_play_fragment_submit://提交
				
				String strMy = edt_play_fragment.getText().toString().trim();
				if(strMy == null || strMy.equals("")){
					ToastView.toastShow(getActivity(), "请输入内容后再提交");
				}else{
					// Saves the typed text against the current href; a result above 0 is reported
					// as success.
					long longUpdate = mDBDaoUtils.updateInfoMy(strMy,GetArrOne.getArrOne(InfoActivity.strHref));
					if(longUpdate >0){
						ToastView.toastShow(getActivity(), "提交成功，请向左滑动，查看原文及翻译信息等！");   
					}else{
						ToastView.toastShow(getActivity(), "提交失败！");   
					}
				}
				
				break;
			}
		}
	}
	
	
	/**
	 * 声音调节
	 */
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
 
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The bar's max equals the stream's max volume, so progress is used directly as the
            // volume index; flag 0 shows no system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            
        }
    };
    
    /**
     * 即将界面顶部弹出提示界面
     */
    private void voicePanelAnimation() {
		// Toggles the volume panel, playing the slide-in or slide-out animation to match.
		if(rl_play_fragment_voice.getVisibility()==View.GONE){
			//动画显示
			rl_play_fragment_voice.startAnimation(showVoicePanelAnimation);
			rl_play_fragment_voice.setVisibility(View.VISIBLE);
		}else{
			//动画隐藏
			rl_play_fragment_voice.startAnimation(hiddenVoicePanelAnimation);
			rl_play_fragment_voice.setVisibility(View.GONE);
		}
	}
    
	/**
	 * 电话监听
	 *
	 */
	private final class MyPhoneListener extends PhoneStateListener{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch(state){
			case TelephonyManager.CALL_STATE_RINGING://电话响铃
				// Pauses only playback that is running, and records that the call caused it.
				if(mMediaPlayer.isPlaying()){
					initPause();
					isPhone = true;
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE://
				// Back to idle, playback resumes only if the ringing call paused it.
				if(isPhone){
					initPlay();
					isPhone = false;
				}
				break;
			}
		}
	}
	
	class MySeekbar implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stops the timer from moving the bar while the user drags it.
			isChanging = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks only when the drag ends, then lets the timer resume updating; in sentence mode
			// the next stop is the first line after the new position.
			mMediaPlayer.seekTo(sb_play_fragment.getProgress());
			if(isPoint){
				iPoint = 1;
				// For line times 0, 3200, 7500 and 9000 and a seek to 5000, iPoint goes to 2
				// because 3200 ≤ 5000 < 7500, so the next pause is at 7500; the bound size-1 keeps
				// the index on the last line.
				while(iPoint < listLrc.size() - 1 && listLrc.get(iPoint).lTime <= sb_play_fragment.getProgress()){
					iPoint++;
				}
				pointTime = listLrc.get(iPoint).lTime;
			}
			isChanging = false;
		}
	}

	// Runs one file download on its own thread, sending progress and failure to mHandler.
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
			if(loader!=null)
				loader.exit();
		}


		@Override
		public void run() {
			try {
				//实例化一个文件下载器
				loader = new FileDownloader(getActivity().getApplicationContext(), path, saveDir, 3);
				//设置进度条最大值
				pb_play_fragment.setMax(loader.getFileSize());
				loader.download(new DownloadProgressListener() {
					@Override
					public void onDownloadSize(int size) {
						//实时获知文件已经下载的数据长度
						Message msg = new Message();					
						msg.what = 1;
						msg.getData().putInt("size", size);
						mHandler.sendMessage(msg);
					} 
				});
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including one from creating the downloader, is reported as
				// message -1.
				mHandler.sendMessage(mHandler.obtainMessage(-1));              // 下载失败
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Stops the timer, the player and the call listener.
		if(mTimer != null){
			mTimer.cancel();
		}
		// Drops pending stop messages so the handler does not call initPause on a released player.
		mHandler.removeMessages(100);
		if(mMediaPlayer!=null){
			if(mMediaPlayer.isPlaying()){
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
		}
		// Unregistering with LISTEN_NONE stops call callbacks from reaching a destroyed fragment.
		if(mPhoneListener != null){
			((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

}
