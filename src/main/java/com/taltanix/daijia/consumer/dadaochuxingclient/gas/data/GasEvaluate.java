/*
 * One review: the author's name and photo, the text, a score, and created and updated timestamps.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.data;

public class GasEvaluate {
    public String clientName;
    public String clientPhoto;
    public String content;
    public double score;
    public long created;
    public long updated;
}
