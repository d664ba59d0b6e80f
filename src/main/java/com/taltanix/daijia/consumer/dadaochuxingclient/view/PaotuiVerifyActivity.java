package com.taltanix.daijia.consumer.dadaochuxingclient.view;

/**
 * A screen of the larger program's other services; only started from here.
 */
public class PaotuiVerifyActivity extends BaseActivity {
}
