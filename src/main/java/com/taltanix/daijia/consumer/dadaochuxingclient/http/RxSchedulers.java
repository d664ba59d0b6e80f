/*
 * Provides two Observable transformers that unwrap server envelopes, one for an object body and
 * one for a list body. A nonzero code becomes a DataException, which RxJava delivers to onError.
 * Code 0 emits the data field.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.http;

import com.taltanix.daijia.consumer.dadaochuxingclient.exception.DataException;

import rx.Observable;
import rx.functions.Func1;

/**
 * 拆开接口返回：code 0 取出 data，否则抛出 DataException(code, message)
 */
public class RxSchedulers {

    public static <T> Observable.Transformer<EmResult<T>, T> sTransformer() {
        return new Observable.Transformer<EmResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<EmResult<T>> observable) {
                return observable.map(new Func1<EmResult<T>, T>() {
                    @Override
                    public T call(EmResult<T> result) {
                        if (result.code != 0) {
                            throw new DataException(result.code, result.message);
                        }
                        // With code 0 the data field is emitted even when it is null.
                        return result.data;
                    }
                });
            }
        };
    }

    /**
     * T 为列表类型，如 List&lt;Rule&gt;
     */
    public static <T> Observable.Transformer<EmResult2<?>, T> sTransformer2() {
        return new Observable.Transformer<EmResult2<?>, T>() {
            @Override
            public Observable<T> call(Observable<EmResult2<?>> observable) {
                return observable.map(new Func1<EmResult2<?>, T>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public T call(EmResult2<?> result) {
                        if (result.code != 0) {
                            throw new DataException(result.code, result.message);
                        }
                        // The list is cast to T unchecked, so T must match the list's real type. A
                        // mismatch surfaces as a ClassCastException where the value is used.
                        return (T) result.data;
                    }
                });
            }
        };
    }
}
