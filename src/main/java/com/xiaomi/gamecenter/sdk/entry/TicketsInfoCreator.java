/*
 * Rebuilds TicketsInfo objects from a Parcel for the Parcelable machinery and supplies typed
 * arrays.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class TicketsInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        TicketsInfo ticketsInfo = new TicketsInfo();
        // Each read follows TicketsInfo.writeToParcel slot by slot: errcode, id, balance, amount,
        // expiry, source, status, games.
        ticketsInfo.errcode = parcel.readInt();
        ticketsInfo.ticketId = parcel.readString();
        ticketsInfo.ticketBalance = parcel.readLong();
        ticketsInfo.ticketAmount = parcel.readLong();
        ticketsInfo.ticketExpireTime = parcel.readString();
        ticketsInfo.ticketSource = parcel.readString();
        ticketsInfo.ticketStatus =  parcel.readInt();
        ticketsInfo.ticketGames = parcel.readString();
        return ticketsInfo;
    }

    @Override
    public final Object[] newArray(int size) {
        return new TicketsInfo[size];
    }

}
