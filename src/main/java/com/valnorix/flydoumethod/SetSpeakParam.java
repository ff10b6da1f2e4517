package com.valnorix.flydoumethod;

import android.content.Context;

import cn.itcast.service.PreferencesService;

import com.iflytek.cloud.SpeechRecognizer;

import java.util.Map;

/*
 * 该类作用为设置“说英语”参数
 */
public class SetSpeakParam {
	private static String mEngineType = "cloud";// 引擎
	
	/*
	 * context：上下文
	 * isShowDialog：是否显示dialog对话框
	 * back：后窗口
	 * before：前窗口
	 * language：语言
	 * mIat：语音识别
	 * return：返回是否显示dialog对话框
	 */
	public static boolean setSpeakParam(Context context, boolean isShowDialog,
			String back,
			String before, String language, SpeechRecognizer mIat) {
		// 清空参数
		mIat.setParameter("params", null);

		// 判断是否传值，未传值则读取设置
		if (back.trim().equals("")
				|| back.trim() == null) {
			// 获得设置值
			PreferencesService service = new PreferencesService(context);
			Map<String, String> map = service.getPreferences();
			back = map.get("back");
			before = map.get("before");
			language = map.get("language");
			// PreferencesService gives "true" for "show" until the settings are saved.
			if (map.get("show").equals("true")) {
				isShowDialog = true;
			} else {
				isShowDialog = false;
			}
		}

		// 设置引擎
		mIat.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");
		// 设置识别语言
		if (language.equals("en_us")) {
			mIat.setParameter("language", "en_us");// 英语识别
		} else {
			mIat.setParameter("language", "zh_cn");// 中文识别
			mIat.setParameter("accent", language);// 语言
		}
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", before);
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音识别时间，单位毫秒
		mIat.setParameter("vad_eos", back);
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", "0");

		return isShowDialog;
	}
}
