/*
 * Builds an AlertDialog for one RentCar that shows its name, specs, store price and discounted
 * online price, a photo banner, and two selectable payment rows. Clicking a row updates payType
 * and swaps the two checkmark images. Confirming stores the car and a pay type in the RentData
 * singleton and then starts ConfirmZuOrderActivity, so that activity receives its input through
 * shared state, not intent extras. The banner calls back switchBanner for each page, which loads
 * that page's photo path with Glide.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.RecyclerViewBanner;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.ConfirmZuOrderActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentData;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RentCarDialog implements View.OnClickListener, RecyclerViewBanner.OnSwitchRvBannerListener {
    private Context mContext;
    private AlertDialog dialog;
    private RentCar rentCar;

    /**
     * 1 selects the store row and 2 the online row; it stays 1 until a row is clicked.
     */
    private int payType = 1;
    private ImageView menImv;
    private ImageView onlineImv;

    private RecyclerViewBanner banner;
    /**
     * Kept as a field because switchBanner looks up each page's path in it by position.
     */
    private List<String> list = new ArrayList<>();

    @SuppressLint("InflateParams")
    public RentCarDialog(Context context, RentCar rentCar) {
        mContext = context;
        this.rentCar = rentCar;
        View view = LayoutInflater.from(context).inflate(R.layout.rent_car_dialog, null);

        TextView tvName = view.findViewById(R.id.car_name);
        TextView tvType = view.findViewById(R.id.car_type);
        TextView tvOnline = view.findViewById(R.id.tv_online);
        TextView tvMenDian = view.findViewById(R.id.tv_mendian);
        menImv = view.findViewById(R.id.men_dian_gou);
        onlineImv = view.findViewById(R.id.online_gou);
        // With a null car the text views keep whatever the layout gives them, and the banner below
        // falls back to a single empty entry.
        if (rentCar != null) {
            tvName.setText(rentCar.brandName + rentCar.name);
            tvType.setText(rentCar.transmission + "|" + rentCar.displacement + "|" + rentCar.seat + "座");
            // The discount is applied as a percentage: rent 200 with discount 85 gives 200 * 85 *
            // 0.01 = 170, shown as "¥ 170.00".
            tvOnline.setText("¥ " + SysUtil.d2s(rentCar.rent * rentCar.discount * 0.01, "0.00"));
            tvMenDian.setText("¥ " + SysUtil.d2s(rentCar.rent, "0.00"));
        }
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.ll_mendian).setOnClickListener(this);
        view.findViewById(R.id.ll_online).setOnClickListener(this);
        view.findViewById(R.id.ensure).setOnClickListener(this);

        banner = view.findViewById(R.id.rv_banner);
        if (rentCar != null) {
            String[] paths = Utils.getPhotoPath(rentCar.photos);
            if (paths != null && paths.length > 0) {
                Collections.addAll(list, paths);
            }
        }
        // The single empty entry keeps the banner from ever receiving an empty list, so there is
        // always one page, and that page gets the nocar placeholder from switchBanner.
        if (list.isEmpty()) {
            list.add("");
        }
        banner.setRvBannerData(list);
        banner.setOnSwitchRvBannerListener(this);

        dialog = new AlertDialog.Builder(context, R.style.CommonDialog)
                .setView(view)
                .create();

        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Calling this while the dialog is already visible does nothing, so repeated calls are
     * harmless.
     */
    public void show() {
        if (null != dialog) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Calling this when the dialog is not visible does nothing, so onClick can call it on every
     * path.
     */
    public void dismiss() {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both row branches set the selected row's image to icon_gou and the other row's to
            // icon_gou2, keeping exactly one row marked.
            case R.id.ll_mendian:
                payType = 1;
                onlineImv.setImageResource(R.mipmap.icon_gou2);
                menImv.setImageResource(R.mipmap.icon_gou);
                break;
            case R.id.ll_online:
                payType = 2;
                menImv.setImageResource(R.mipmap.icon_gou2);
                onlineImv.setImageResource(R.mipmap.icon_gou);
                break;
            case R.id.ensure:
                // The dialog closes after confirming even when toPay started nothing because
                // mContext or rentCar was null.
                toPay();
                dismiss();
                break;
            // The cancel button is the only other registered id, so it lands here.
            default:
                dismiss();
                break;
        }
    }

    /**
     * The stored value is the other code from the dialog's own: payType 1 (store row) is written
     * to RentData as 2, and payType 2 (online row) as 1. The target activity then reads both the
     * car and this value from RentData.
     */
    private void toPay() {
        if (payType == 1) {
            if (null != mContext) {
                if (rentCar != null) {
                    RentData.getInstance().car = rentCar;
                    RentData.getInstance().payType = 2;
                    mContext.startActivity(new Intent(mContext, ConfirmZuOrderActivity.class));
                }
            }
        } else if (payType == 2) {
            if (null != mContext) {
                if (rentCar != null) {
                    RentData.getInstance().car = rentCar;
                    RentData.getInstance().payType = 1;
                    mContext.startActivity(new Intent(mContext, ConfirmZuOrderActivity.class));
                }
            }
        }
    }

    @Override
    public void switchBanner(int position, AppCompatImageView bannerView) {
        // position is the banner's page index into list. The nocar image shows while a photo
        // loads, and dontAnimate skips the transition when pages switch.
        Glide.with(mContext)
                .load(list.get(position))
                .placeholder(R.mipmap.nocar)
                .dontAnimate()
                .into(bannerView);
    }
}
