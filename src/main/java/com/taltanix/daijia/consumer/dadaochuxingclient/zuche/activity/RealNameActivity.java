/*
 * Collects a renter's name, ID number, licence number and three photos (ID front, ID back,
 * licence), then passes them to the presenter for upload. Each photo tile records in
 * requestImageCode which photo it wants and opens a one-photo cropping picker. onActivityResult
 * then stores the returned path in the matching file field and shows the image. commit checks
 * inputs and photos in a fixed order and reports only the first problem. On a successful upload
 * the presenter calls uploadSucceed, which closes the screen.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.IdUtils;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.RealNameContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model.RealNameModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter.RealNamePresenter;

import java.io.File;

import me.iwf.photopicker.PhotoPicker;

public class RealNameActivity extends MVPActivity<RealNamePresenter,RealNameModel>implements RealNameContract.RCView {

    @Bind(R.id.root_view)
    View rootView;

    @Bind(R.id.imv_front)
    ImageView imvFront;
    @Bind(R.id.imv_reverse)
    ImageView imvReverse;
    @Bind(R.id.imv_car)
    ImageView imvCar;

    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_id)
    EditText etId;
    @Bind(R.id.et_driver)
    EditText etDriver;

    // which picture the pending photo pick belongs to
    private static final int REQUEST_FRONT = 1;
    private static final int REQUEST_REVERSE = 2;
    private static final int REQUEST_CAR = 3;
    /**
     * Shared between the click handlers and handleImageResult. The picker result arrives under the
     * picker's own request code, so this field is the only record of which photo was asked for. It
     * is 0 until a tile is tapped.
     */
    private int requestImageCode;


    /**
     * Each field holds the last picked file for its photo, and a new pick replaces it. commit
     * refuses to upload while any of them is null.
     */
    File frontFile;
    File reverseFile;
    File carFile;

    @OnClick(R.id.imv_front) void front(){
        requestImageCode = REQUEST_FRONT;
        // Both ID card sides use a 400 by 300 crop frame, while carPhoto uses 600 by 400.
        takePhoto(400,300);
    }

    @OnClick(R.id.imv_reverse) void reverse(){
        requestImageCode = REQUEST_REVERSE;
        takePhoto(400,300);
    }

    @OnClick(R.id.imv_car) void carPhoto(){
        requestImageCode = REQUEST_CAR;
        takePhoto(600,400);
    }

    @OnClick(R.id.tv_commit) void commit(){
        String name = etName.getText().toString();
        String id = etId.getText().toString();
        String driver = etDriver.getText().toString();
        // The phone number comes from stored preferences, defaults to an empty string and is not
        // checked below.
        String phone = getMyPreferences().getString("phone","");

        // Checks run in this order and only the first failure is shown, so an empty name is
        // reported even when every photo is also missing.
        if (TextUtils.isEmpty(name)){
            ToastUtil.showMessage(this,"请输入姓名");
        }else if(TextUtils.isEmpty(id)){
            ToastUtil.showMessage(this,"请输入身份证号");
        }else  if (!IdUtils.isIdNum(id)){
            ToastUtil.showMessage(this,"身份证号码格式不正确");
        }else if (TextUtils.isEmpty(driver)){
            ToastUtil.showMessage(this,"请输入驾驶证号");
        }else if (frontFile == null){
            ToastUtil.showMessage(this,"未上传身份证正面照");
        }else if (reverseFile == null){
            ToastUtil.showMessage(this,"未上传身份证反面照");
        }else if (carFile == null){
            ToastUtil.showMessage(this,"未上传驾驶证");
        }else {
            // The last three arguments are always passed as empty strings.
            mPresenter.realName(frontFile,reverseFile,carFile,phone,name,id,driver,"","","");
        }
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_real_name;
    }



    private void takePhoto(int x,int y){
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setPreviewEnabled(false)
                .setCrop(true)
                .setCropXY(x,y)
                .setCropColors(R.color.colorPrimaryDark,R.color.colorPrimaryDark)
                .start(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Only the picker's request code is handled as a photo result. Other codes fall
            // through silently.
            case PhotoPicker.REQUEST_CODE:
                handleImageResult(requestCode, resultCode, data);
                break;
        }
    }


    private void handleImageResult(int requestCode, int resultCode, Intent data){
        // A cancelled pick or a result with no data changes nothing, so an earlier photo for the
        // same tile stays in place.
        if(resultCode == RESULT_OK && data != null) {
            ImageView imv = null;
            File targetFile = null;
            // If no tile was tapped first, requestImageCode is 0, no case matches and imv stays
            // null, so nothing is loaded.
            switch (requestImageCode){
                case REQUEST_FRONT:
                    imv = imvFront;
                    frontFile = new File(data.getStringExtra("CAMEAR_PATH"));
                    targetFile = frontFile;
                    break;
                case REQUEST_REVERSE:
                    imv = imvReverse;
                    reverseFile = new File(data.getStringExtra("CAMEAR_PATH"));
                    targetFile = reverseFile;
                    break;
                case REQUEST_CAR:
                    imv = imvCar;
                    carFile = new File(data.getStringExtra("CAMEAR_PATH"));
                    targetFile = carFile;
                    break;
            }
            if (imv != null && targetFile != null) {
                // dontAnimate shows the picked image in the tile without a transition animation.
                Glide.with(this)
                        .load(targetFile)
                        .dontAnimate()
                        .into(imv);
            }

        }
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
    public void uploadSucceed() {
        ToastUtil.showMessage(this,"资料上传成功,正在等待审核...");
        finish();
    }
}
