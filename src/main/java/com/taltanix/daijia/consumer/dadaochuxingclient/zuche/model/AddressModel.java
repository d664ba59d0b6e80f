/*
 * Empty model that satisfies the address contract and adds no behavior.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model;

import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.AddressContract;

public class AddressModel implements AddressContract.CSCModel {
}
