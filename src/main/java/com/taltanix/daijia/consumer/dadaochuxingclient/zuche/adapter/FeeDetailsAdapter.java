/*
 * Lists the chosen extra rental fees as rows, each with a name, a unit-price line and a total.
 * Each RentFee's tag picks both the label and the pricing rule. Flat items show only a total, and
 * per-day items multiply itemMoney by passDay. The tag-4 item is also limited to the cap fee held
 * by RentData. passDay is fixed at construction, either read from RentData or passed in.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentData;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentFee;

import java.util.ArrayList;
import java.util.List;

public class FeeDetailsAdapter extends RecyclerView.Adapter {
    List<RentFee> mList= new ArrayList<>();
    /**
     * Number of days charged for per-day items. It is a primitive copy, so later changes in
     * RentData do not reach an adapter that already exists.
     */
    private int passDay;

    /**
     * The passed list replaces the empty initial list and may be null; getItemCount treats null as
     * empty.
     */
    public FeeDetailsAdapter(List<RentFee> list) {
        this.mList = list;
        this.passDay = RentData.getInstance().getPassDay();
    }

    public FeeDetailsAdapter(List<RentFee> mList, int passDay) {
        this.mList = mList;
        this.passDay = passDay;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fee_details,parent,false);
        return new FeeDetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RentFee mode = mList.get(position);
        FeeDetailsHolder itemHolder = (FeeDetailsHolder) holder;
        switch (mode.tag){
            case 1://儿童座椅
                itemHolder.tvName.setText("儿童座椅费");
                itemHolder.tvMoney.setText(null);
                // Flat fee: the total is itemMoney as it is, and the unit line stays empty.
                itemHolder.tvTotal.setText("¥"+ SysUtil.d2s(mode.itemMoney,"0.00"));
                break;
            case 2://司机
                itemHolder.tvName.setText("配司机");
                // The "price x days" line is shown only when both factors are positive, while the
                // total is still their product. So passDay 0 gives an empty unit line and a total
                // of zero.
                if (mode.itemMoney > 0 && passDay > 0){
                    itemHolder.tvMoney.setText("¥" + SysUtil.d2s(mode.itemMoney,"0.00") + " x " + passDay);
                }else {
                    itemHolder.tvMoney.setText(null);
                }
                itemHolder.tvTotal.setText("¥"+SysUtil.d2s(mode.itemMoney*passDay,"0.00"));
                break;
            case 3://GPS
                itemHolder.tvName.setText("GPS");
                if (mode.itemMoney > 0 && passDay > 0){
                    itemHolder.tvMoney.setText("¥" + SysUtil.d2s(mode.itemMoney,"0.00") + " x " + passDay);
                }else {
                    itemHolder.tvMoney.setText(null);
                }
                itemHolder.tvTotal.setText("¥"+SysUtil.d2s(mode.itemMoney*passDay,"0.00"));
                break;
            case 4://全险
                itemHolder.tvName.setText("不计免赔");
                // Example: itemMoney 50 and passDay 3 give a total of 150. With a cap of 100 the
                // row shows the cap as its total and no unit line. With a cap of 200 it shows 50 x
                // 3 and 150. A total equal to the cap takes the uncapped branch.
                double cap = RentData.getInstance().getCapFee();//封顶价
                double total = mode.itemMoney * passDay;//全险总费用
                if (cap < total){//封顶价小于全险费用
                    itemHolder.tvTotal.setText("¥"+SysUtil.d2s(cap,"0.00"));
                    itemHolder.tvMoney.setText(null);
                }else{//未达封顶价
                    if (mode.itemMoney > 0 && passDay > 0){
                        itemHolder.tvMoney.setText("¥" + SysUtil.d2s(mode.itemMoney,"0.00") + " x " + passDay);
                    }else {
                        itemHolder.tvMoney.setText(null);
                    }
                    itemHolder.tvTotal.setText("¥"+SysUtil.d2s(mode.itemMoney*passDay,"0.00"));
                }
                break;
            case 5://加油费
                itemHolder.tvName.setText("你租车我加油");
                itemHolder.tvMoney.setText(null);
                // Flat fee, handled like tag 1: only the total is shown.
                itemHolder.tvTotal.setText("¥"+SysUtil.d2s(mode.itemMoney,"0.00"));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    class FeeDetailsHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.text_name)
        TextView tvName;
        @Bind(R.id.tv_money)
        TextView tvMoney;
        @Bind(R.id.tv_total)
        TextView tvTotal;

        public FeeDetailsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
