/*
 * Holds one message (id, type, title, status, content, detail, subtitle, image and action links,
 * read and pinned flags) and flattens it into a Parcel. MessageInfoCreator must read the values in
 * the order writeToParcel writes them, which differs from the order in which the fields are
 * declared.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public final class MessageInfo implements Parcelable {

    @Override
    public final int describeContents() {
        return 0;
    }

    int msgId;

    int msgType;

    String title;

    int status;

    String content;

    String detail;

    String subtitle;

    String imageUrl;

    String actionUrl;

    /**
     * read and pinned start false, so a message built without their setters counts as unread and
     * unpinned.
     */
    boolean read = false;

    boolean pinned = false;

    public final int getMsgId() {
        return msgId;
    }

    public final void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setRead(boolean read) {
        this.read = read;
    }

    public final int getMsgType() {
        return msgType;
    }

    public final void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getContent() {
        return content;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getActionUrl() {
        return actionUrl;
    }

    public final boolean isRead() {
        return read;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int arg1) {
        // The written order is msgId, msgType, title, status, content, subtitle, imageUrl,
        // actionUrl, detail, then the two flags. detail goes after actionUrl even though it is
        // declared before subtitle.
        parcel.writeInt(this.msgId);
        parcel.writeInt(this.msgType);
        parcel.writeString(this.title);
        parcel.writeInt(this.status);
        parcel.writeString(this.content);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.actionUrl);
        parcel.writeString(this.detail);
        // The flags go out as the strings "true" or "false", not as ints, so the reader must turn
        // the text back into booleans.
        parcel.writeString(String.valueOf(read));
        parcel.writeString(String.valueOf(pinned));
    }

    public static final Parcelable.Creator CREATOR = new MessageInfoCreator();

}
