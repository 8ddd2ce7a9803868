/*
 * Serves the binder interface through which a game app connects, logs in and pays. ConnService
 * must succeed first. It identifies the caller by binder uid and pid, builds a MiAppEntry and
 * stores it in the single appEntry field that every later call reads. Login and the pay methods
 * call check_connect, which throws RemoteException while no entry is stored. The pay methods also
 * refuse the call when check_client_sessionId reports a problem. One instance holds one appEntry
 * for all callers, so the latest successful connection replaces the earlier one.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.RemoteViews;

import cn.com.evteria.basetool.util.NetworkUtils;
import com.xiaomi.gamecenter.sdk.pay.PayTask;
import com.xiaomi.gamecenter.sdk.pay.PaymentTask;
import com.xiaomi.gamecenter.sdk.account.AccountConstants;
import com.xiaomi.gamecenter.sdk.stat.ChannelUtils;
import com.xiaomi.gamecenter.sdk.entry.CardBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.protocol.LoginConfig;
import com.xiaomi.gamecenter.sdk.protocol.RequestHelper;
import com.xiaomi.gamecenter.sdk.service.GlobalService;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.window.PkgInfoStore;

public class GameCenterSDKImpl extends IGameCenterSDK.Stub {
	/**
	 * 游戏相关信息业务类
	 */
	private MiAppEntry appEntry;
	
	private Context mContext;
	public GameCenterSDKImpl(Context context){
		mContext = context;
	}
	/**
	 * 连接Service，并生成MiAppEntry
	 * @param appInfo
	 * 游戏信息
	 */
	@Override
	public boolean ConnService(MiAppInfo appInfo, String sessionId)  {
		// There are two paths. A package already registered for this uid and pid is accepted with
		// no network check. An unknown caller must resolve to a package, have network access and
		// pass RequestHelper.reportUsage before an account is bound to it.
		MiAppEntry tmpEntry = new MiAppEntry(appInfo);
		
		int uid = Binder.getCallingUid();
		int pid = Binder.getCallingPid() ;
		tmpEntry.setPid(pid);
		tmpEntry.setUid(uid);
		// 获取App应用的相关账户结构
		PackageInfoHolder holder = AppAccountManager.getInstance().getRegisteredPackageInfo(uid,
				pid);
		// 若获取的账户信息不为空则在前端获取账户记录
		if (holder != null) {
			MiAccountInfo ai = appInfo.getAccount();
			// 当接口传递进来的账户记录与已记录的账户不一致时清除账户记录
			if (ai == null) {
				tmpEntry.setPkgName(holder.packageName);
				tmpEntry.setPkgLabel(holder.label);
				appEntry = tmpEntry;
				return true;
			} else {
				MiAccountInfo mai = AppAccountManager.getInstance()
						.getAccountInfo(uid, pid);
				// The caller's account is kept only when it equals the account recorded for this
				// uid and pid; otherwise the entry goes on without an account.
				if (mai == null) {
					tmpEntry.setAccount(null);
				} else if (!mai.equals(ai)) {
					tmpEntry.setAccount(null);
				}
			}
			tmpEntry.setPkgName(holder.packageName);
			tmpEntry.setPkgLabel(holder.label);
			appEntry = tmpEntry;
			PkgInfoStore.getInstance().addPkgInfo(appEntry);
			return true;
		} else {
			if(holder == null)
				holder = AppAccountManager.getInstance().resolvePackageInfo(
					uid, pid);
			// Returning false here, or on the network check below, leaves any earlier appEntry in
			// place.
			if(holder == null)
				return false;
			tmpEntry.setPkgName(holder.packageName);
			tmpEntry.setPkgLabel(holder.label);
			if(!NetworkUtils.isNetworkAvailable(mContext)){
				MiGameSDKApplication.show_message(mContext.getResources().getString(R.string.text_networt_error));
				return false;
			}
			// A failed usage report is sent to ChannelUtils as code 7 and clears appEntry, so
			// later calls fail in check_connect until a new connection succeeds.
			if(!RequestHelper.reportUsage( mContext, tmpEntry)){
				ChannelUtils.report("login", 7, null, -1L, tmpEntry);
				appEntry = null;
				return false;
			}else{
				appEntry = tmpEntry;
				AppAccountManager accountManager = AppAccountManager.getInstance();
				appEntry.getAppId();
				accountManager.bindAccount(uid,
						pid);
			}
			PkgInfoStore.getInstance().addPkgInfo(appEntry);
			return true;
		}
	}
	
	@Override
	public void unregistCallBack(IServiceCallback callback, String sessionId){
	}

	
	@Override
	public RemoteViews getRemoteViews(String sessionID){
		return null;
	}

	/**
	 * 注册回调
	 * @param callback_userInfo
	 * 重写 onCallBack  进行监听
	 */
	@Override
	public void registCallback(IServiceCallback callback_userInfo, String sessionId){
		// This must follow a successful ConnService, since it uses appEntry without calling
		// check_connect; a null callback is ignored.
		if(callback_userInfo!=null)
			appEntry.setCallback(callback_userInfo);
	}
	
	/**
	 * 登录
	 */
	@Override
	public LoginResult miLogin(String sessionId) throws RemoteException{
		LoginResult loginResult = null;
		// Throws RemoteException if no app is connected. Returns null when the network is down, or
		// when LoginChecker rejects the entry, which is reported as code 8.
		check_connect();
		if(!NetworkUtils.isNetworkAvailable(mContext)){
			MiGameSDKApplication.show_message(mContext.getResources().getString(R.string.text_networt_error));
			return null;
		}
		if(LoginChecker.check(mContext, appEntry)){
			loginResult = AccountConstants.login(mContext, appEntry, true, false);
		}else{
			ChannelUtils.report("login", 8, null, -1L, appEntry);
		}
		return loginResult;
	}
	
	/**
	 * 退出登录
	 */
	@Override
	public void miLogout(String sessionID){
		int uid = Binder.getCallingUid();
		int pid = Binder.getCallingPid() ;
		// Clears the stored account for the calling uid, whatever the pid.
		AppAccountManager.getInstance().setAccount(uid, null);
	}

	@Override
	public MiAccountInfo miGetAccountInfo(String sessionID){
		return null;
	}

	/**
	 * True means the payment must be refused. That happens when the entry has no account or
	 * session id, when there is no LoginConfig (reported as 40), when its access token differs
	 * from the session id (reported as 39), or when the check throws.
	 */
	private boolean check_client_sessionId(){
		boolean res = false;
		try{
			if(appEntry.getAccount()!=null && appEntry.getAccount().getSessionId()!=null) {
				if(LoginConfig.getInstance()==null){
					res = true;
					ChannelUtils.report("login", 40, null, -1L, appEntry);
				}
				else{
					if(LoginConfig.getInstance().getAccessToken().equals(appEntry.getAccount().getSessionId())==false){
						res = true;
					}
					if(res==true)
						ChannelUtils.report("login", 39, null, -1L, appEntry);
				}
			}else{
				res = true;
			}
		}catch(Exception ex){
			ex.printStackTrace();
			res = true;
		}
		return res;
	}
	/**
	 * 除取卡支付，其他支付接口
	 * @throws RemoteException
	 */
	@Override
	public int miUniPay(MiBuyInfo billInfo, String sessionId) throws RemoteException{
		// The checks run in this order: connection, then bill validity (-1), then the session
		// check (-51). Only a payment that actually runs is reported, with its result code.
		check_connect();
		if(!billInfo.isValid()){
			return -1;
		}
		// 校验sessionid 
		if(check_client_sessionId())
			return -51;
		int  res = new PaymentTask(mContext, billInfo,appEntry).execute();
		String premcode = "";
		ChannelUtils.report("payresult", res, premcode, 0L, appEntry);
		
		return res;
	}

	/**
	 * 不支持卡支付，始终返回错误码
	 */
	@Override
	public int miCardPay(CardBuyInfo billInfo, String sessionId, Bundle extraInfo){
		return -20000;
	}
	
	private void check_connect() throws RemoteException{

		// Shows the verify-app error message to the user before failing the binder call.
		if(appEntry==null){
			MiGameSDKApplication.show_message(mContext.getResources().getString(R.string.text_verifyapp_error));
			throw new RemoteException();
		}
		
	}
	
	
	/**
	 * 离线支付
	 * @throws RemoteException
	 */
	@Override
	public int miUniPayOffline(MiBuyInfoOffline eofflineInfo, String sessionId,
			Bundle extraInfo) throws RemoteException{
		check_connect();
		if(!eofflineInfo.isValid()){
			return -1;
		}
		if(check_client_sessionId())
			return -51;
		// One PayTask class handles both offline and online payment; the bill kind not in use is
		// passed as null.
		return new PayTask(mContext, eofflineInfo, null, appEntry, extraInfo).execute();
	}

	/**
	 * 在线支付
	 * @throws RemoteException
	 */
	@Override
	public int miUniPayOnline(MiBuyInfoOnline eonlineInfo, String sessionId,
			Bundle extraInfo) throws RemoteException{
		check_connect();
		if(!eonlineInfo.isValid()){
			return -1;
		}
		if(check_client_sessionId())
			return -51;
		return new PayTask(mContext, null, eonlineInfo, appEntry, extraInfo).execute();
	}

	public MiAppEntry getAppInfo() {
		return appEntry;
	}

	@Override
	public void openAppReport(MiAppInfo info, String sessionID) {
		// Needs no prior connection; the app info goes to GlobalService through an explicit
		// intent.
		Intent i = new Intent("com.xiaomi.gamecenter.sdk.report");
		i.putExtra("appInfo", info);
		i.setClass(mContext, GlobalService.class);
		mContext.startService(i);
	}
	
	
	
}
