/*
 * Shows each optional RentFee as a label with a switch and writes the switch state straight back
 * into the fee's isOpen flag. The adapter keeps the caller's list, so anyone holding the same
 * RentFee objects sees each toggle. getOpenFee and getTotalMoney read the current flags. The
 * OnFeeChangeListener is called after each toggle so the caller can recompute its totals.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.SwitchButton.SwitchButton;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentData;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentFee;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FeeSwitchAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is kept by reference and changed through isOpen. It may be null, which the
     * counting and filtering methods treat as empty.
     */
    private List<RentFee> mList;
    private OnFeeChangeListener listener;
    private int passDay;

    public FeeSwitchAdapter(List<RentFee> list) {
        this.mList = list;
        this.passDay = RentData.getInstance().getPassDay();
    }

    /**
     * Utils.getOptionsFee recomputes over the whole list on every call, so the result follows the
     * latest switch states.
     */
    public double getTotalMoney(){
        return Utils.getOptionsFee(mList);
    }

    /**
     * Returns a new list on every call, holding the same RentFee objects whose isOpen is true, in
     * list order; it is empty when mList is null.
     */
    public ArrayList<RentFee> getOpenFee(){
        ArrayList<RentFee> fees = new ArrayList<>();
        if (mList != null){
            for (RentFee fee : mList){
                if (fee.isOpen){
                    fees.add(fee);
                }
            }
        }
        return fees;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zu_switch,parent,false);
        return new FeeSwitchHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeeSwitchHolder itemHolder = (FeeSwitchHolder) holder;
        final RentFee fee = mList.get(position);
        itemHolder.tvText.setText(fee.showText);
        // The listener left from the previous binding of this recycled view is removed first, so
        // setChecked does not change that earlier fee.
        itemHolder.feeSwitch.setOnCheckedChangeListener(null);
        // fee.isOpen drives the switch, so a recycled row shows this fee's state rather than the
        // previous one.
        itemHolder.feeSwitch.setChecked(fee.isOpen);
        itemHolder.feeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // fee is the instance captured for this binding, so a toggle updates this row's
                // own fee.
                fee.isOpen = isChecked;
                // Without a listener the flag still changes; only the notification is skipped.
                if (null != listener){
                    listener.onFeeChange();
                }
            }
        });
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null turns
     * notifications off.
     */
    public void setOnFeeChangeListener(OnFeeChangeListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class FeeSwitchHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_text)
        TextView tvText;
        @Bind(R.id.fee_switch)
        SwitchButton feeSwitch;

        public FeeSwitchHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The callback carries no arguments; the receiver reads the new state through getOpenFee or
     * getTotalMoney.
     */
    public interface OnFeeChangeListener{
        void onFeeChange();
    }
}
