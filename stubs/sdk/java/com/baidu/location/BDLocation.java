// Stand-in for the Baidu location SDK: one fix (or a failure type when there is none).
package com.baidu.location;

public class BDLocation {

    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeOffLineLocation = 3;
    /**
     * These type codes differ from the SDK's own values; compare only with these constants.
     */
    public static final int TypeCacheLocation = 4;

    int locType = TypeNone;
    double latitude;
    double longitude;
    float radius;
    float direction;
    String city;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public String getCity() {
        return city;
    }
}
