/*
 * Starts an automatic update check through the update library, with debug mode on, checks limited
 * to Wi-Fi and results shown as a dialog; the caller's listener receives the outcome.
 */
package com.valnorix.flydoumethod;

import android.content.Context;

import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;

public class UpdateVersion {
	public static Context context = null;
	
	public static void updateIFlytekVersion(Context context, IFlytekUpdateListener listener){
		//版本升级
		//检测更新
		IFlytekUpdate updateManager = IFlytekUpdate.getInstance(context);
		// 测试环境
		updateManager.setDebugMode(true);
		//仅在wifi网络环境下只能检测更新
		updateManager.setParameter("update_wifi", "true");
		updateManager.setParameter("update_style", "dialog");
		updateManager.autoUpdate(context, listener);
		
		IFlytekUpdateListener simpleListener = new IFlytekUpdateListener() {
			/**
			 * 更新查询回调函数
			 * @param error 0 为成功，其它为错误码
			 * @param result
			 */
			@Override
			public void onResult(int error, UpdateInfo result) {
				// Error code 0 together with an update type other than NoNeed means a newer
				// version is offered.
				if(error == 0 && result != null 
						&& result.getUpdateType() != UpdateType.NoNeed){
					updateManager.showUpdateInfo(context, result);
				}
			}
		};
	}
}
