/*
 * Holds one selectable fuel choice and makes it Parcelable so it can cross Android components:
 * gasNum, price, the straightDown text and a station id. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, with selected sent as a 1 or 0 byte.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OilData implements Parcelable {

    public boolean selected;
    public String gasNum;
    public double price;
    public String straightDown;  // 立即下单是否能用

    public long gasId;

    /**
     * The no-argument constructor leaves selected false, price and gasId 0, and the strings null.
     */
    public OilData() {

    }

    protected OilData(Parcel in) {
        selected = in.readByte() != 0;
        gasNum = in.readString();
        price = in.readDouble();
        straightDown = in.readString();
        gasId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(gasNum);
        dest.writeDouble(price);
        dest.writeString(straightDown);
        dest.writeLong(gasId);
    }

    public static final Creator<OilData> CREATOR = new Creator<OilData>() {
        @Override
        public OilData createFromParcel(Parcel in) {
            return new OilData(in);
        }

        @Override
        public OilData[] newArray(int size) {
            return new OilData[size];
        }
    };
}
