// Stand-in for the Baidu location SDK: location request options (the stand-in uses the address option).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy }

    boolean needAddress;

    /**
     * Ignored: fixes keep raw GPS coordinates, unlike the SDK, which converts them.
     */
    public void setCoorType(String coorType) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
    }

    /** The app asks for a single fix (0), which each start reports. */
    public void setScanSpan(int scanSpan) {
    }

    public void setLocationMode(LocationMode mode) {
    }
}
