/*
 * Holds one ticket record and flattens it into a Parcel: error code, id, balance, amount, expiry
 * text, source, status and games text. TicketsInfoCreator reads the fields back in exactly the
 * order writeToParcel writes them, so the two classes must change together.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketsInfo implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new TicketsInfoCreator();

    /**
     * Fields are package-private so TicketsInfoCreator can assign them straight from the Parcel
     * without going through setters.
     */
    int errcode;

    String ticketId;

    /**
     * Balance and amount are longs written with writeLong; changing either type needs the matching
     * change on both the write and the read side.
     */
    long ticketBalance;

    long ticketAmount;

    String ticketExpireTime;

    String ticketSource;

    int ticketStatus;

    String ticketGames;

    public int getErrcode() {
        return errcode;
    }

    public long getTicketAmount() {
        return ticketAmount;
    }

    public long getTicketBalance() {
        return ticketBalance;
    }

    public String getTicketExpireTime() {
        return ticketExpireTime;
    }

    public String getTicketGames() {
        return ticketGames;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getTicketSource() {
        return ticketSource;
    }

    public int getTicketStatus() {
        return ticketStatus;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setTicketAmount(long ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    public void setTicketBalance(long ticketBalance) {
        this.ticketBalance = ticketBalance;
    }

    public void setTicketExpireTime(String ticketExpireTime) {
        this.ticketExpireTime = ticketExpireTime;
    }

    public void setTicketGames(String ticketGames) {
        this.ticketGames = ticketGames;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setTicketSource(String ticketSource) {
        this.ticketSource = ticketSource;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order is int, String, long, long, String, String, int, String. Inserting or
        // reordering a field here without the same change in createFromParcel makes every later
        // read take the wrong slot, for example a long read where a String was written.
        parcel.writeInt(errcode);
        parcel.writeString(ticketId);
        parcel.writeLong(ticketBalance);
        parcel.writeLong(ticketAmount);
        parcel.writeString(ticketExpireTime);
        parcel.writeString(ticketSource);
        parcel.writeInt(ticketStatus);
        parcel.writeString(ticketGames);

    }

}
