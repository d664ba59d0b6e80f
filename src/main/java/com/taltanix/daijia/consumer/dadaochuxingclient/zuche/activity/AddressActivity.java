package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.AddressContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Site;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model.AddressModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter.AddressPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选地点：当前位置附近的地点，或在输入的城市里按关键字搜索；返回选中的 "site"，
 * 从门店页打开("formStore")时返回其城市 "city"
 */
public class AddressActivity extends MVPActivity<AddressPresenter, AddressModel> implements AddressContract.CSCView {
    private EditText tvCity;
    private TextView tvTip;
    private EditText etKeyword;
    private SiteAdapter adapter = new SiteAdapter();

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        tvCity = (EditText) findViewById(R.id.tv_city);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        RecyclerView rvSite = (RecyclerView) findViewById(R.id.rv_site);
        rvSite.setLayoutManager(new LinearLayoutManager(this));
        rvSite.setAdapter(adapter);
        SharedPreferences sp = getMyPreferences();
        tvCity.setText(sp.getString("city", ""));
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = etKeyword.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    mPresenter.recoverReverse();
                } else {
                    mPresenter.searchInCity(tvCity.getText().toString(), keyword);
                }
            }
        });
        mPresenter.startReverseGeoCode(sp.getFloat("lng", 0), sp.getFloat("lat", 0));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_address;
    }

    @Override
    public void showSites(List<Site> sites) {
        tvTip.setText(sites.isEmpty() ? getString(R.string.rent_no_site) : "");
        if (TextUtils.isEmpty(tvCity.getText()) && !sites.isEmpty()) {
            tvCity.setText(sites.get(0).cityName);
        }
        adapter.setData(sites);
    }

    @Override
    public void showSearching() {
        tvTip.setText(R.string.rent_searching);
    }

    private void pick(Site site) {
        Intent intent = new Intent();
        if (getIntent().getBooleanExtra("formStore", false)) {
            intent.putExtra("city", site.cityName);
        } else {
            intent.putExtra("site", site);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    private class SiteAdapter extends RecyclerView.Adapter<SiteAdapter.Holder> {
        private List<Site> mList = new ArrayList<>();

        void setData(List<Site> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_site, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final Site site = mList.get(position);
            holder.name.setText(site.name);
            holder.address.setText(site.address);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(site);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView name;
            TextView address;

            Holder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.site_name);
                address = (TextView) itemView.findViewById(R.id.site_address);
            }
        }
    }
}
