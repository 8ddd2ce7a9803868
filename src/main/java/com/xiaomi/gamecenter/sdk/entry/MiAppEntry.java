/*
 * Built by the service from a MiAppInfo and then completed through setters with the caller's
 * identity before it is parcelled to the screens; the private no-arg constructor exists only for
 * CREATOR. writeToParcel fixes the parcel layout and CREATOR reads it back field by field, so a
 * new field must be added at the same position on both sides. setAccount can replace the account
 * later, and the callback must be set again on the receiving side because it never crosses the
 * parcel.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.IServiceCallback;

/**
 * The service's record of a connected game, built from its MiAppInfo and completed with the
 * caller's uid, pid, package name and label. It travels to the screens in the extra "app"; the
 * game's callback is a live binder and is not parcelled. writeToParcel and CREATOR use the order
 * appId, appKey, pkgName, pkgLabel, uid, pid, orientation (enum name or null), account (presence
 * int, then the account).
 */
public class MiAppEntry implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Starts from the private constructor, so the callback keeps its null default because
            // CREATOR never reads it.
            MiAppEntry entry = new MiAppEntry();
            entry.appId = parcel.readString();
            entry.appKey = parcel.readString();
            entry.pkgName = parcel.readString();
            entry.pkgLabel = parcel.readString();
            entry.uid = parcel.readInt();
            entry.pid = parcel.readInt();
            String orientation = parcel.readString();
            // A null string stands for no orientation; any other text must exactly match an enum
            // name such as "horizontal", or valueOf throws IllegalArgumentException and the whole
            // read fails.
            entry.orientation = orientation == null ? null : ScreenOrientation.valueOf(orientation);
            // Same presence flag as in LoginResult: zero leaves the account null, and non-zero
            // means MiAccountInfo fields follow inline.
            entry.account = parcel.readInt() != 0 ? (MiAccountInfo) MiAccountInfo.CREATOR.createFromParcel(parcel) : null;
            return entry;
        }

        @Override
        public final Object[] newArray(int size) {
            return new MiAppEntry[size];
        }
    };

    private String appId;

    private String appKey;

    private String pkgName;

    private String pkgLabel;

    private int uid;

    private int pid;

    private ScreenOrientation orientation;

    private MiAccountInfo account;

    private IServiceCallback callback;

    private MiAppEntry() {
    }

    /**
     * The app id is the numeric id as text, or the new app id when the numeric id is 0 (as the
     * open-app report builds it).
     */
    public MiAppEntry(MiAppInfo info) {
        // A numeric id of 0 always falls back to newAppId. For example, 1234 gives "1234", while 0
        // gives whatever getNewAppId returns, null included.
        appId = info.getAppId() == 0 ? info.getNewAppId() : "" + info.getAppId();
        appKey = info.getAppKey();
        orientation = info.getOrientation();
        // The package name, label, uid, pid and callback are left unset here for the service to
        // fill in with the setters.
        account = info.getAccount();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgLabel() {
        return pkgLabel;
    }

    public void setPkgLabel(String pkgLabel) {
        this.pkgLabel = pkgLabel;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public ScreenOrientation getOrientation() {
        return orientation;
    }

    public MiAccountInfo getAccount() {
        return account;
    }

    public void setAccount(MiAccountInfo account) {
        this.account = account;
    }

    public IServiceCallback getCallback() {
        return callback;
    }

    public void setCallback(IServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(appId);
        parcel.writeString(appKey);
        parcel.writeString(pkgName);
        parcel.writeString(pkgLabel);
        parcel.writeInt(uid);
        parcel.writeInt(pid);
        // Writes the enum name rather than its ordinal, so reordering ScreenOrientation's
        // constants does not change what the read side gets; no orientation is written as a null
        // string.
        parcel.writeString(orientation == null ? null : orientation.name());
        if (account != null) {
            parcel.writeInt(1);
            account.writeToParcel(parcel, flags);
        } else {
            parcel.writeInt(0);
        }
    }
}
