/*
 * A DialogFragment that hands a driving route off to the Baidu Maps or Gaode app. It shows only
 * the buttons for apps that Utils.isInstallByread reports as present, and a no-navigation message
 * when neither is. Coordinates arrive through setArguments, and the start and destination labels
 * through setMyAddr and setToPlace; all of these are read only when a button is tapped. Baidu
 * receives an intent URI with both ends, while Gaode receives only the destination after
 * conversion by Utils.bd_decrypt. Every button path ends by dismissing the dialog.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.view.dialog;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.util.Utils;

import java.net.URISyntaxException;

public class SelectDaohangDialog extends DialogFragment implements View.OnClickListener {
    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    private Button useBaidu;
    private Button useGaode;
    private Button cancel;
    private TextView no_nav;
    public Context context;

    /**
     * Zero means unset: setArguments defaults missing keys to 0, and onClick refuses to launch
     * when either coordinate of an end is 0.
     */
    private double myLat;
    private double myLng;
    private String myAddr;
    private double targetLat;
    private double targetLng;
    private String toPlace;

    /**
     * Button visibility is worked out each time the view is created, so installing or removing an
     * app between showings changes the offered choices.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_nav_dialog, null);
        useBaidu = view.findViewById(R.id.use_baidu_nav);
        useGaode = view.findViewById(R.id.use_gaode_nav);
        cancel = view.findViewById(R.id.cancel_nav);
        no_nav = view.findViewById(R.id.no_nav);
        useBaidu.setOnClickListener(this);
        useGaode.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // requestFeature has to run before the dialog's content is set, which DialogFragment does
        // after onCreateView; the transparent background removes the window's default backing
        // colour.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!Utils.isInstallByread("com.baidu.BaiduMap")) {
            useBaidu.setVisibility(View.GONE);
        }
        if (!Utils.isInstallByread("com.autonavi.minimap")) {
            useGaode.setVisibility(View.GONE);
        }
        // This runs only after both visibility checks, so the message appears only when both apps
        // are missing.
        if (useBaidu.getVisibility() == View.GONE && useGaode.getVisibility() == View.GONE) {
            no_nav.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        myLat = bundle.getDouble("myLat", 0);
        myLng = bundle.getDouble("myLng", 0);
        targetLat = bundle.getDouble("endLat", 0);
        targetLng = bundle.getDouble("endLng", 0);
    }

    /**
     * Used only as the origin label in the Baidu route URI.
     */
    public void setMyAddr(String myAddr) {
        this.myAddr = myAddr;
    }

    /**
     * Used only as the destination label in the Baidu route URI; the Gaode path does not send it.
     */
    public void setToPlace(String toPlace) {
        this.toPlace = toPlace;
    }

    /**
     * The launch-failure toasts use the fragment's activity, which a dialog restored after a
     * configuration change also has; this context is only held.
     */
    public void setContext(Context context) {
        this.context = context;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.use_baidu_nav://百度导航
                // A zero in either start coordinate counts as unset. In that case the dialog shows
                // the invalid-start message and closes without launching anything, and the break
                // leaves the switch.
                if (myLat == 0 || myLng == 0) {
                    ToastUtil.showMessage(getActivity(), getResources().getString(R.string.invain_start));
                    dismiss();
                    break;
                }
                if (targetLat == 0 || targetLng == 0) {
                    ToastUtil.showMessage(getActivity(), getResources().getString(R.string.invain_end));
                    dismiss();
                    break;
                }
                try {
                    // Intent.getIntent parses the intent: URI form, where the part after # sets
                    // the bdapp scheme and the Baidu package. A malformed string throws
                    // URISyntaxException, which is only logged before the dialog closes.
                    Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:"
                            + myLat + "," + myLng + "|name:"
                            + myAddr +
                            "&destination=latlng:"
                            + targetLat + "," + targetLng + "|name:"+
                            toPlace +
                            "&mode=driving&src="
                            + getResources().getString(R.string.app_name)
                            + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showMessage(getActivity(), getString(R.string.launch_baidu_failed));
                }
                dismiss();
                break;

            case R.id.use_gaode_nav:
                if (myLat == 0 || myLng == 0) {
                    ToastUtil.showMessage(getActivity(), getResources().getString(R.string.invain_start));
                    dismiss();
                    break;
                }
                if (targetLat == 0 || targetLng == 0) {
                    ToastUtil.showMessage(getActivity(), getResources().getString(R.string.invain_end));
                    dismiss();
                    break;
                }
                // Gaode expects GCJ-02 coordinates, so convert from Baidu's BD-09
                double[] wcj = Utils.bd_decrypt(targetLat, targetLng);
                // Only the converted destination is sent, with wcj[0] as lat and wcj[1] as lon;
                // the start coordinates checked above are not put into this URI.
                Intent intentGD = new Intent();
                // Fixing the package sends the intent straight to Gaode without a chooser, and the
                // launch fails with ActivityNotFoundException if that app cannot handle it.
                intentGD.setPackage("com.autonavi.minimap");
                intentGD.addCategory(Intent.CATEGORY_DEFAULT);
                intentGD.setData(Uri.parse("androidamap://navi?sourceApplication="
                        + getResources().getString(R.string.app_name)
                        + "&lat=" + wcj[0] + "&lon=" + wcj[1] + "&dev=0&style=2"));
                try{
                    startActivity(intentGD);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showMessage(getActivity(), getString(R.string.launch_gaode_failed));
                }
                dismiss();
                break;

            // Cancel launches nothing and only closes the dialog.
            case R.id.cancel_nav:
                dismiss();
                break;
        }
    }
}
