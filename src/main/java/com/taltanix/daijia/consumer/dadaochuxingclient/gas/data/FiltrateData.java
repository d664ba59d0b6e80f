/*
 * A named, tagged option with a selected flag; the three-argument constructor fills every field,
 * and the empty one leaves the defaults.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.data;

public class FiltrateData {
    public String name;
    public boolean selected;
    public String tag;

    public FiltrateData() {

    }

    public FiltrateData(String name, String tag, boolean selected) {
        this.name = name;
        this.selected = selected;
        this.tag = tag;
    }
}
