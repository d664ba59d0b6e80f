/*
 * Four optional filter ids, one per filter group, that travel between screens as a Parcelable.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆筛选条件，null 为不限
 */
public class Screen implements Parcelable {
    public Long typeId;
    public Long displacementId;
    public Long transmissionId;
    public Long brandId;

    public Screen() {
    }

    protected Screen(Parcel in) {
        // readValue and writeValue carry a type tag with each entry, so a null id survives the
        // trip. Parcel.writeLong needs an unboxed long and would throw on null. The read order
        // must match the write order.
        typeId = (Long) in.readValue(Long.class.getClassLoader());
        displacementId = (Long) in.readValue(Long.class.getClassLoader());
        transmissionId = (Long) in.readValue(Long.class.getClassLoader());
        brandId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(typeId);
        dest.writeValue(displacementId);
        dest.writeValue(transmissionId);
        dest.writeValue(brandId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Screen> CREATOR = new Creator<Screen>() {
        @Override
        public Screen createFromParcel(Parcel in) {
            return new Screen(in);
        }

        @Override
        public Screen[] newArray(int size) {
            return new Screen[size];
        }
    };
}
