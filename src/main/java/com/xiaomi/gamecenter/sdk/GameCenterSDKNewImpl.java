/*
 * Serves a game's remote calls over Binder. A caller first connects, which builds an app entry
 * from its uid, pid and package data and keeps it in the one shared field. Every later login,
 * query and payment call reads that entry. Most calls first run a connect check, which throws
 * RemoteException while no entry is stored. Query and payment calls then compare the session the
 * game passed with the locally loaded session, returning status -51 before any request or payment
 * flow runs if the check fails.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.xiaomi.gamecenter.sdk.account.AccountLogin;
import com.xiaomi.gamecenter.sdk.e.DeviceInfoUtil;
import com.xiaomi.gamecenter.sdk.e.EventLogger;
import com.xiaomi.gamecenter.sdk.pay.OrderPaymentFlow;
import com.xiaomi.gamecenter.sdk.pay.PaymentFlow;
import com.xiaomi.gamecenter.sdk.entry.CardBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiMessageResponse;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolRequests;
import com.xiaomi.gamecenter.sdk.service.GlobalService;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.window.PkgInfoStore;

public class GameCenterSDKNewImpl extends IGameCenterSDKTV.Stub {

	/**
	 * Used for string resources, network checks and starting the report service, and handed to
	 * every request and payment flow.
	 */
	private Context mContext;
	
	/**
	 * 连接SDK时生成的App信息
	 * 包含包名，appId
	 */
	private MiAppEntry appEntry;
	
	/**
	 * @param context 上下文
	 */
	public GameCenterSDKNewImpl(Context context) {
		mContext = context;
	}
	
	/**
	 * 登陆本地session和客户传进来的session验证
	 * @return 验证失败时为true
	 */
	private boolean check_client_sessionId(){
		// Only a matching session leaves this false. A missing account or session id, a missing
		// local session, a mismatch or any exception sets it to true, and callers then refuse the
		// call.
		boolean is_error = false;
		try {
			if (!(appEntry.getAccount() == null || appEntry.getAccount()
					.getSessionId() == null)) {
				
				/**
				 * 本地loadsession是否存在
				 */
				if(LocalSession.load() == null){
					// Event code 40 marks that no local session could be loaded.
					EventLogger.reportWithDefaults("login", "0", 40, null, -1L, appEntry);
					is_error = true;
				} else  {
					
					/**
					 * 本地登陆session和游戏传入的session是否一致
					 */
					if(LocalSession.load().getUserId()
							.equals(appEntry.getAccount().getSessionId())){
						// The local user id is what gets compared with the session id the game
						// supplied, so the two must hold the same value.
						is_error = false;
					}else{
						is_error = true;
					}

					if (is_error) {
						// Event code 39 marks a mismatch between the loaded session and the one
						// the game passed.
						EventLogger.reportWithDefaults("login", "0", 39, null,
								-1L, appEntry);
					}	
				}
			}else{
				is_error = true;
			}
			
		} catch (Exception e) {
			// Any exception counts as a failure, for example a null user id in the loaded session.
			is_error = true;
			e.printStackTrace();
		}
		return is_error;
	}
	
	
	/**
	 * 检查是否已经连接过
	 * @throws RemoteException
	 */
	private void check_connect() throws RemoteException {
		// Guarded calls run this first, so ConnService must have succeeded on this instance before
		// they work.
		if (appEntry == null) {
			MiGameSDKApplication.show_message(mContext.getResources().getString(R.string.text_verifyapp_error));
			throw new RemoteException();
		}
	}
	
	@Override
	public boolean ConnService(MiAppInfo appInfo, String sign)  {

		// The uid and pid come from Binder, so they belong to the remote process making this call
		// rather than to anything set in appInfo.
		MiAppEntry _appEntry = new MiAppEntry(appInfo);
		int uid = Binder.getCallingUid();
		int pid = Binder.getCallingPid();
		_appEntry.setPid(pid);
		_appEntry.setUid(uid);
		// A caller already known to AccountCache connects here without the network and
		// availability checks below.
		CallerInfo info = AccountCache.getInstance().getCaller(uid, pid);
		if(info != null){
			if(appInfo.getAccount() == null){
				_appEntry.setPkgName(info.packageName);
				_appEntry.setPkgLabel(info.label);
				appEntry = _appEntry;
			}else{
				// The claimed account is kept only if it equals the one cached for this uid and
				// pid. Otherwise the entry is stored with no account, which makes every later
				// session check fail.
				MiAccountInfo account = AccountCache.getInstance().getAccountInfo(uid, pid);
				if(account == null){
					_appEntry.setAccount(null);
				}else if(!account.equals(appInfo.getAccount())){
					_appEntry.setAccount(null);
				}
				_appEntry.setPkgName(info.packageName);
				_appEntry.setPkgLabel(info.label);
				appEntry = _appEntry;
				PkgInfoStore.getInstance().addPkgInfo(this.appEntry);
			}
			return true;
		}else{
			// Always true here. The caller is built from the uid and pid, and if it cannot be
			// built the connection is refused.
			if(info == null){
				info = AccountCache.getInstance().buildCaller(uid, pid);
				if(info == null){
					return false;
				}
			}
			_appEntry.setPkgName(info.packageName);
			_appEntry.setPkgLabel(info.label);
			// A first-time caller is refused without a network connection, before the availability
			// request is made.
			if(!DeviceInfoUtil.isNetworkAvailable(mContext)){
				MiGameSDKApplication.show_message(mContext.getResources().getString(R.string.text_networt_error));
				return false;
			}
			// On failure, event code 7 is logged and any entry from an earlier connect is cleared,
			// so guarded calls fail until a later connect succeeds.
			if(!ProtocolRequests.checkAvailability(mContext, _appEntry)){
				EventLogger.reportWithDefaults("login", "0", 7, null, -1L, _appEntry);
				appEntry = null;
				return false;
			}else{
				appEntry = _appEntry;
				AccountCache cache = AccountCache.getInstance();
				appEntry.getAppId();
				// The caller is recorded in AccountCache only after the availability check passes.
				cache.addCaller(uid, pid);
				PkgInfoStore.getInstance().addPkgInfo(this.appEntry);
				return true;
			}
			
		}

	}
	
	public MiAppEntry getAppInfo() {
		return appEntry;
	}
	
	@Override
	public void registCallback(IServiceCallback callback , String sign) {
		// A null callback leaves any earlier callback in place.
		if (callback != null) {
			appEntry.setCallback(callback);
		}
	}

	@Override
	public void unregistCallBack(IServiceCallback callback,String sign) {
	}
	
	@Override
	public MiMessageResponse getProducts(String sign) throws RemoteException {
		// Status -51 is the same code the payment calls return when the session check fails.
		check_connect();
		if(check_client_sessionId()){
			MiMessageResponse response = new MiMessageResponse();
			response.setSdkStatus(-51);
			return response;
		}
		return ProtocolRequests.queryMessage(mContext, sign, appEntry);
	}
	
	@Override
	public MiMessageResponse getPurchases() throws RemoteException {
		check_connect();
		if(check_client_sessionId()){
			MiMessageResponse response = new MiMessageResponse();
			response.setSdkStatus(-51);
			return response;
		}
		return ProtocolRequests.getMessage(mContext, appEntry);
	}
	
	@Override
	public RemoteViews getRemoteViews(String arg0) {
		return null;
	}
	
	@Override
	public MiAccountInfo miGetAccountInfo(String sign) {
		return null;
	}
	
	@Override
	public int miUniPay(MiBuyInfo buyInfo, String sign) throws RemoteException {
		check_connect();
		int resultCode;
		// Validation comes before the session check, so invalid buy info returns -1 even when the
		// session is also wrong.
		if(!buyInfo.isValid()){
			resultCode=-1;
		}else if(check_client_sessionId()){
			resultCode=-51;
		}else{
			PaymentFlow payflow = new PaymentFlow(mContext, buyInfo, appEntry);
			// The result code is returned and also logged as a payresult event. The offline and
			// online variants below do not log it.
			resultCode=payflow.pay();
			EventLogger.reportWithDefaults("payresult", "1", resultCode, "", 0L, appEntry);
		}
		return resultCode;
	}
	
	@Override
	public LoginResult miLogin(String sign) throws RemoteException {
		check_connect();
		LoginResult result = null;
		if (!DeviceInfoUtil.isNetworkAvailable(mContext)) {
			MiGameSDKApplication.show_message(mContext.getResources().getString(R.string.text_networt_error));
			return result;
		}
		// On upgrade failure, event code 8 is logged and null is returned, the same value returned
		// when there is no network.
		if (!UpgradeChecker.checkUpgrade(mContext, appEntry)) {
			EventLogger.reportWithDefaults("login", "0", 8, null, -1L, appEntry);
			return result;
		}
		result = AccountLogin.login(mContext, appEntry, true, false);
		return result;
	}
	
	@Override
	public void miLogout(String sign) {
		int uid = Binder.getCallingUid();
		int pid = Binder.getCallingPid();
		// Only the cached account for the calling uid is set to null. The stored app entry stays,
		// so this instance remains connected.
		AccountCache.getInstance().setAccountInfo(uid, null);
		return;
	}
	
	@Override
	public int miCardPay(CardBuyInfo buyInfo, String data, Bundle extras) {
		return -20000;
	}
	
	@Override
	public int miUniPayOffline(final MiBuyInfoOffline iBuy,final String sign,final Bundle extras) throws RemoteException {
		check_connect();
		int resultCode;
		if(!iBuy.isValid()){
			resultCode = -1;
		}else if (check_client_sessionId()) {
			resultCode=-51;
		} else {
			// OrderPaymentFlow takes the offline info in the first slot and null for online.
			// miUniPayOnline passes them the other way round.
			OrderPaymentFlow op=new OrderPaymentFlow(this.mContext,iBuy,null,this.appEntry,extras);
			resultCode = op.pay();
		}
		return resultCode;
	}
	
	@Override
	public int miUniPayOnline(final MiBuyInfoOnline iBuy, String sign,
			Bundle extras) throws RemoteException {
		
		check_connect();
		if(!iBuy.isValid()){
			return -1;
		}else if (check_client_sessionId()){
			return -51;
		} else {
			return new OrderPaymentFlow(this.mContext, null,iBuy, this.appEntry,extras).pay();
		}
	}
	
	@Override
	public void openAppReport(MiAppInfo appInfo, String sign) {
		// The report runs in GlobalService with the app info as an extra. This call needs no prior
		// connect and returns without waiting.
		final Intent intent = new Intent("com.xiaomi.gamecenter.sdk.report");
		intent.putExtra("appInfo", appInfo);
		intent.setClass(mContext,GlobalService.class);
		mContext.startService(intent);
	}
}
