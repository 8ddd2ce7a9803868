/*
 * Launches an activity for a DataAction and routes the later result back to the caller's callback.
 * startTransfer stores the callback under the action's requestId in a shared synchronized map,
 * then starts the target with the action, dialog flag and app entry as extras. dispatchResult
 * looks up that id, invokes the callback and drops the entry. DataAction carries the request id,
 * outcome, result code and extras as a Parcelable, and DataActionCreator rebuilds it on the
 * reading side.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class ActionTransfor {
	/**
	 * Shared by every transfer and keyed by requestId; entries are removed only in dispatchResult.
	 */
	private static Map pendingCallbacks = Collections.synchronizedMap(new HashMap());
	
	/**
	 * A plain Context cannot start an activity the same way, so the launch goes through the app
	 * entry's remote callback with the same extras. The callback is registered before the launch,
	 * so even a fast answer finds it, and stays registered if that remote call throws.
	 */
	public static void startTransfer(Context ctx, Class clazz, DataAction action, ActionCallback callback, boolean isDialog, MiAppEntry appEntry) {
		pendingCallbacks.put(action.requestId, callback);
		Intent intent = new Intent(ctx, clazz);
		intent.putExtra("isDialog", isDialog);
		intent.putExtra("action_request", action);
		intent.putExtra("app", appEntry);		
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		if(ctx instanceof Activity)
			ctx.startActivity(intent);
		else{
			try {
                appEntry.getCallback().startActivity(ctx.getPackageName(), clazz.getName(), intent.getExtras());
            }catch (RemoteException e) {
                e.printStackTrace();
            }
		}
	}
	
	/**
	 * Matches by requestId, so the action passed in must carry the id issued when the transfer
	 * started. An unknown id is ignored. The entry is removed either way, so a second dispatch
	 * with the same id finds nothing.
	 */
	public static void dispatchResult(DataAction action){
		ActionCallback actionCallback = (ActionCallback) pendingCallbacks.get(action.requestId);
		if(actionCallback != null)
			actionCallback.onResult(action);
		pendingCallbacks.remove(action.requestId);
	}
	
    /**
     * Each new instance gets a random UUID as requestId, which ties the launched screen's answer
     * back to the waiting callback.
     */
    public static class DataAction implements Parcelable {
        public ActionResult result;
        public String requestId;
        public Bundle extras;
        public int resultCode;
        
        public DataAction() {
        	requestId = UUID.randomUUID().toString();
            extras = new Bundle();
            result = ActionResult.ACTION_NONE;
            resultCode = 0;
        }
        
        /**
         * Stores the caller's Bundle reference as is, whereas copyFrom builds a new Bundle.
         */
        public DataAction(Bundle extras){
        	requestId = UUID.randomUUID().toString();
            result = ActionResult.ACTION_NONE;
            resultCode = 0;
            this.extras = extras;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * A null source clears requestId and extras and sets resultCode to -1, but leaves result
         * unchanged.
         */
        public final void copyFrom(DataAction action) {
            if (action != null) {
            	requestId = action.requestId;
                result = action.result;
                resultCode = action.resultCode;
                extras = new Bundle(action.extras);
            } else {
                requestId = null;
                extras = null;
                resultCode = -1;
            }
        }

        /**
         * Field order must match the reads in DataActionCreator.createFromParcel. The enum is
         * written by its name so that valueOf can restore it there.
         */
        public void writeToParcel(Parcel dest, int flags) {
        	dest.writeString(requestId);
            dest.writeString(result.toString());
            dest.writeBundle(extras);
            dest.writeInt(resultCode);
        }

        /**
         * Android uses this to rebuild a DataAction from a Parcel, for example when reading it
         * back out of Intent extras.
         */
        public static final Creator CREATOR = new DataActionCreator();
    }
    
	/**
	 * ACTION_NONE is the starting value for every newly constructed DataAction.
	 */
	public static enum ActionResult{
		ACTION_FAIL,
		ACTION_OK,
		ACTION_CANCEL,
		ACTION_NONE;
	}
}
