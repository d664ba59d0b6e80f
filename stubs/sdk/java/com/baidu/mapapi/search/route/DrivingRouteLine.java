// Stand-in for the Baidu route search SDK: one driving route and its distance (metres).
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {

    private final int distance;

    DrivingRouteLine(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }
}
