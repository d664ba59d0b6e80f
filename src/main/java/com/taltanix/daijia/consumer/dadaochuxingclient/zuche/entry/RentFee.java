/*
 * Optional service item that is passed between screens as a Parcelable. RentData.setAllFee files
 * each item under its fee field by tag and prices it through Utils.getOptionsFee.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可选服务费：tag 1 儿童座椅(一次), 2 配司机(每天), 3 GPS(每天), 4 不计免赔(每天，封顶), 5 加油(一次)
 */
public class RentFee implements Parcelable {
    public int tag;
    public double itemMoney;
    public String showText;
    public boolean isOpen;

    public RentFee() {
    }

    protected RentFee(Parcel in) {
        // Fields are read back in exactly the order writeToParcel writes them. The boolean travels
        // as one byte, where 1 means open.
        tag = in.readInt();
        itemMoney = in.readDouble();
        showText = in.readString();
        isOpen = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tag);
        dest.writeDouble(itemMoney);
        dest.writeString(showText);
        dest.writeByte((byte) (isOpen ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RentFee> CREATOR = new Creator<RentFee>() {
        @Override
        public RentFee createFromParcel(Parcel in) {
            return new RentFee(in);
        }

        @Override
        public RentFee[] newArray(int size) {
            return new RentFee[size];
        }
    };
}
