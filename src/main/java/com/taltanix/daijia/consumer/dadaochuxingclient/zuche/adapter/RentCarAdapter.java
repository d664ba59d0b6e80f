/*
 * Lists cars available for rent. Pages of RentCar arrive through addData. Each row shows brand
 * plus model, a transmission, displacement and seat summary, the daily rent, and the first photo
 * loaded through Glide. Only the rent button, not the whole row, reports to OnRentCarListener, and
 * it passes both the row position and the car.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.MoreHelper;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可租车辆列表
 */
public class RentCarAdapter extends RecyclerView.Adapter implements MoreHelper.MoreAdapter<RentCar> {
    private Context mContext;
    private List<RentCar> mList = new ArrayList<>();
    private OnRentCarListener listener;

    public RentCarAdapter(Context context, long startTime, long endTime) {
        mContext = context;
    }

    @Override
    public void addData(List<RentCar> list, boolean isFirst) {
        if (isFirst) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnRentCarListener(OnRentCarListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rent_car, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Holder h = (Holder) holder;
        final RentCar car = mList.get(position);
        // Brand and model are joined with no separator between them.
        h.name.setText(car.brandName + car.name);
        // For transmission 自动, displacement 1.6L and 5 seats, this row reads 自动|1.6L|5座.
        h.type.setText(car.transmission + "|" + car.displacement + "|" + car.seat + "座");
        h.price.setText("¥" + SysUtil.d2s(car.rent, "0.00") + "/天");
        h.rent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured when this row was last bound, not looked up
                    // again at click time.
                    listener.onRentCar(position, car);
                }
            }
        });
        // The nocar placeholder shows while the first photo loads. dontAnimate turns off Glide's
        // transition, so recycled rows swap images without a fade.
        Glide.with(mContext).load(Utils.getRentFirstPhoto(car.photos)).placeholder(R.mipmap.nocar)
                .dontAnimate().into(h.photo);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView name;
        TextView type;
        TextView price;
        View rent;

        Holder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.imv_car);
            name = (TextView) itemView.findViewById(R.id.car_name);
            type = (TextView) itemView.findViewById(R.id.car_type);
            price = (TextView) itemView.findViewById(R.id.car_price);
            rent = itemView.findViewById(R.id.tv_rent);
        }
    }

    public interface OnRentCarListener {
        void onRentCar(int position, RentCar rentCar);
    }
}
