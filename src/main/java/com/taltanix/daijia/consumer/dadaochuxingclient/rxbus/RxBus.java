/*
 * Delivers posted events to annotated methods through one shared subject. register scans the
 * methods a subscriber declares itself. For each method with @Subscribe and exactly one parameter,
 * it subscribes a filtered stream that keeps events whose code matches and whose payload fits the
 * parameter type, on the thread the annotation asks for. The resulting subscriptions are stored
 * per subscriber, so unRegister can cancel them together.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.rxbus;

import com.taltanix.daijia.consumer.dadaochuxingclient.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：post(code, event) 只送到 code 相同、参数类型匹配的 @Subscribe 方法，
 * 在其 threadMode 指定的线程上调用；unRegister 之后不再送达
 */
public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    /**
     * Serialized so post may be called from several threads at once. The PublishSubject delivers
     * only events posted after a subscription exists.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());
    /**
     * Keyed by the subscriber object. register and unRegister are synchronized because HashMap is
     * not thread-safe.
     */
    private final Map<Object, List<Subscription>> subscriptions = new HashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(int code, Object event) {
        bus.onNext(new Event(code, event));
    }

    public synchronized void register(final Object subscriber) {
        List<Subscription> list = new ArrayList<>();
        // getDeclaredMethods skips inherited methods, so @Subscribe methods in a superclass are
        // never registered.
        for (final Method method : subscriber.getClass().getDeclaredMethods()) {
            final Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || method.getParameterTypes().length != 1) {
                continue;
            }
            method.setAccessible(true);
            final Class<?> type = method.getParameterTypes()[0];
            Observable<Event> observable = bus.ofType(Event.class).filter(new Func1<Event, Boolean>() {
                @Override
                public Boolean call(Event event) {
                    // isInstance is false for null, so a null payload reaches no method.
                    return event.code == subscribe.code() && type.isInstance(event.event);
                }
            });
            switch (subscribe.threadMode()) {
                case MAIN:
                    observable = observable.observeOn(AndroidSchedulers.mainThread());
                    break;
                case NEW_THREAD:
                    observable = observable.observeOn(Schedulers.newThread());
                    break;
                case IO:
                    observable = observable.observeOn(Schedulers.io());
                    break;
                // Any other mode delivers on the thread that called post.
                default:
                    break;
            }
            list.add(observable.subscribe(new Action1<Event>() {
                @Override
                public void call(Event event) {
                    try {
                        method.invoke(subscriber, event.event);
                    } catch (Exception e) {
                        LogUtil.e("RxBus", method.getName() + ": " + e);
                    }
                }
            }));
        }
        // Registering the same subscriber again replaces the stored list, so unRegister cancels
        // only the latest set.
        subscriptions.put(subscriber, list);
    }

    public synchronized void unRegister(Object subscriber) {
        List<Subscription> list = subscriptions.remove(subscriber);
        if (list != null) {
            for (Subscription subscription : list) {
                subscription.unsubscribe();
            }
        }
    }

    private static class Event {
        final int code;
        final Object event;

        Event(int code, Object event) {
            this.code = code;
            this.event = event;
        }
    }
}
