/*
 * Declares the contract for loading a list of Rule entries for the view, with separate calls to
 * show and dismiss a loading state.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract;

import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BasePresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.BaseView;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Rule;

import java.util.List;

import rx.Observable;

public interface RuleContract {

    interface RuleModel extends BaseModel {
        /**
         * Takes no arguments, so the rule list does not depend on any order, car or user.
         */
        Observable<List<Rule>> queryRules();
    }

    interface RuleView extends BaseView {
        void showRule(List<Rule> rules);

        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends BasePresenter<RuleModel, RuleView> {
        public abstract void queryRules();
    }
}
