/*
 * Lists records in a vertical RecyclerView for the member id kept in preferences. initOnCreate
 * sets up the list and its adapter, then asks the presenter for that member's records. The
 * presenter answers through showRentRecords, which hands the list to the adapter.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.LogUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter.RecordsAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.RegulationsRecordsContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentRecord;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model.RegulationsRecordsModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter.RegulationsRecordsPresenter;

import java.util.List;

public class RegulationsRecordsActivity extends MVPActivity<RegulationsRecordsPresenter,RegulationsRecordsModel>
        implements RegulationsRecordsContract.RegulationRecordsView
{
    /**
     * Log tag used when the record list comes back empty.
     */
    private static final String TAG = "RegulationsRecordsActivity";
    @Bind(R.id.rv_records)
    RecyclerView rvRecords;
    private RecordsAdapter adapter;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecords.setLayoutManager(manager);

        // The adapter is attached before the query, so showRentRecords always has an adapter to
        // fill.
        adapter = new RecordsAdapter(this);
        rvRecords.setAdapter(adapter);
        // Without a stored memberID the query runs with id 0.
        long id = getMyPreferences().getLong("memberID", 0);
        mPresenter.queryRentRecords(id);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regulation_records;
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
    public void showRentRecords(List<RentRecord> rentRecordList) {
        // A null or empty result is only logged. setData is not called, so rows already shown
        // remain and no message reaches the user.
        if (rentRecordList == null || rentRecordList.isEmpty()){
            LogUtil.e(TAG,"rent records is null or records is empty");
        }else {
            adapter.setData(rentRecordList);
        }
    }
}
