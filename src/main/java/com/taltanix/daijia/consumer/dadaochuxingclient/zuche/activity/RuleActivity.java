/*
 * Shows rule categories as a grouped list and opens the text of a tapped rule in Rule2Activity.
 * The presenter's rule list comes back through showRule, which flattens it into header and entry
 * rows for the adapter. The adapter reports taps through OnRuleClick.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter.RuleAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.RuleContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Rule;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RuleLocation;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model.RuleModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter.RulePresenter;

import java.util.ArrayList;
import java.util.List;

public class RuleActivity extends MVPActivity<RulePresenter,RuleModel>
        implements RuleAdapter.OnRuleClickListener,
        RuleContract.RuleView
{
    @Bind(R.id.rv_rule)
    RecyclerView rvRule;
    private RuleAdapter adapter;
    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRule.setLayoutManager(manager);

        adapter = new RuleAdapter();
        adapter.setOnRuleClickListener(this);
        rvRule.setAdapter(adapter);

        mPresenter.queryRules();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rule;
    }

    @Override
    public void OnRuleClick(String rules) {
        Intent intent = new Intent(this,Rule2Activity.class);
        // The tapped text travels under the extra key "rules", so Rule2Activity has to read it
        // under the same key.
        intent.putExtra("rules",rules);
        startActivity(intent);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this,msg);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void showRule(List<Rule> ruleList) {
        // A null or empty list returns before setData, leaving any rows shown earlier.
        if (ruleList == null || ruleList.isEmpty()){
            return;
        }
        List<RuleLocation> ruleLocations = new ArrayList<>();
        for (Rule rule : ruleList){
            // Categories with no notices are skipped, header included. Two rules, the first with
            // three notices and the second with none, give four rows: one header and three
            // entries.
            if (rule.notice != null && !rule.notice.isEmpty()){
                // A header row carries the category name and no body text; each entry row after it
                // carries a notice title and its text.
                ruleLocations.add(new RuleLocation(true,rule.categoryName,null));
                for (Rule.Notice notice : rule.notice){
                    ruleLocations.add(new RuleLocation(false,notice.title,notice.notice));
                }
            }
        }
        adapter.setData(ruleLocations);
    }
}
