package com.xiaomi.gamecenter.sdk.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 信息对象创建者
 */
final class MessageInfoCreator implements Parcelable.Creator {

    /**
     * Reads must follow the exact order and types the writer used. read and pinned travel as
     * strings, so only "true" in any case gives true.
     */
    @Override
    public final Object createFromParcel(Parcel in) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.msgId = in.readInt();
        messageInfo.msgType = in.readInt();
        messageInfo.title = in.readString();
        messageInfo.status = in.readInt();
        messageInfo.content = in.readString();
        messageInfo.subtitle = in.readString();
        messageInfo.imageUrl = in.readString();
        messageInfo.actionUrl = in.readString();
        messageInfo.detail = in.readString();
        messageInfo.read = Boolean.valueOf(in.readString());
        messageInfo.pinned = Boolean.valueOf(in.readString());
        return messageInfo;
    }

    @Override
    public final Object[] newArray(int size) {
        return new MessageInfo[size];
    }
}
