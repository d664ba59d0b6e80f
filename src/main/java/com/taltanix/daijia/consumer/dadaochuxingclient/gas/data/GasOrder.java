/*
 * Holds one gas order so it can be passed between Android components as a Parcelable.
 * writeToParcel flattens the fields and the Parcel constructor reads them back. This works only
 * because both walk the same eleven fields in the same order, so adding or moving a field means
 * changing both methods together.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.data;

import android.os.Parcel;
import android.os.Parcelable;

public class GasOrder implements Parcelable {

    public String orderNum;
    public String passengerName;
    public long created;
    public boolean review;
    public long gsId;
    public String gsServiceNo;
    public double realMoney;
    public String gsName;
    public String passengerPhone;
    public double reviewScore;

    public String reviewContent;

    protected GasOrder(Parcel in) {
        orderNum = in.readString();
        passengerName = in.readString();
        created = in.readLong();
        // review travels as one byte, written as 1 or 0; any nonzero byte reads back as true.
        review = in.readByte() != 0;
        gsId = in.readLong();
        gsServiceNo = in.readString();
        realMoney = in.readDouble();
        gsName = in.readString();
        passengerPhone = in.readString();
        reviewScore = in.readDouble();
        reviewContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNum);
        dest.writeString(passengerName);
        dest.writeLong(created);
        dest.writeByte((byte) (review ? 1 : 0));
        dest.writeLong(gsId);
        dest.writeString(gsServiceNo);
        dest.writeDouble(realMoney);
        dest.writeString(gsName);
        dest.writeString(passengerPhone);
        dest.writeDouble(reviewScore);
        dest.writeString(reviewContent);
    }

    /**
     * Android uses CREATOR to rebuild orders from a Parcel and to size arrays of them, so this
     * field must keep this name and stay public static.
     */
    public static final Creator<GasOrder> CREATOR = new Creator<GasOrder>() {
        @Override
        public GasOrder createFromParcel(Parcel in) {
            return new GasOrder(in);
        }

        @Override
        public GasOrder[] newArray(int size) {
            return new GasOrder[size];
        }
    };
}
