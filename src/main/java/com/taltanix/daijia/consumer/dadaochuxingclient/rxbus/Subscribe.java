/*
 * Runtime-retained method annotation carrying a thread mode (current thread by default), a sticky
 * flag (off by default) and an integer code (-1 by default).
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.rxbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
    //声明自己定义的注解方法
    ThreadMode threadMode() default ThreadMode.CURRENT_THREAD;
    boolean sticky() default false;
    int code() default -1;
}
