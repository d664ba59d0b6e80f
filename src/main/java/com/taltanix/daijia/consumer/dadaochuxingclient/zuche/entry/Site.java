/*
 * A place picked on the map. It is carried between screens as a Parcelable and stored in RentData
 * as a pick-up or return site. AddressPresenter builds these from map search results.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地图上选中的地点
 */
public class Site implements Parcelable {
    public String name;
    public String address;
    public String cityName;
    public double latitude;
    public double longitude;

    public Site() {
    }

    protected Site(Parcel in) {
        // The read order must match writeToParcel: three strings, then latitude before longitude.
        name = in.readString();
        address = in.readString();
        cityName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(cityName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Site> CREATOR = new Creator<Site>() {
        @Override
        public Site createFromParcel(Parcel in) {
            return new Site(in);
        }

        @Override
        public Site[] newArray(int size) {
            return new Site[size];
        }
    };
}
