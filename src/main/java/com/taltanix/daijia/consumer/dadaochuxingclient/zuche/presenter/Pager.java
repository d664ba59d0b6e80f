package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter;

import com.taltanix.daijia.consumer.dadaochuxingclient.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.http.Page;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MoreView;

import rx.Observer;

/**
 * The paging of a MoreView list, ROWS a page from page 1: a failure or an answer without a row list fails
 * the load; else the rows are shown and the next load asks for the next page while rows remain.
 */
class Pager<T> {
    static final int ROWS = 10;
    int page = 1;

    Observer<Page<T>> observer(final MoreView<T> view) {
        // Taken when the load starts, so a reply to a refresh still counts as the first page even
        // if page has moved since.
        final boolean isFirst = page == 1;
        return new Observer<Page<T>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.loadFail(isFirst);
                view.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Page<T> result) {
                // A page without a row list is treated as a failed load, not as an empty one; the
                // page number stays put.
                if (result == null || result.rows == null) {
                    view.loadFail(isFirst);
                    view.showMsg("数据异常");
                    return;
                }
                // For example, with total 25: page 2 gives 20 < 25, so the page moves to 3; page 3
                // gives 30 >= 25, so it is the last. A total of 0 makes page 1 the last.
                boolean isLast = page * ROWS >= result.total;
                view.loadSucceed(result.rows, isLast, isFirst);
                if (!isLast) {
                    page++;
                }
            }
        };
    }
}
