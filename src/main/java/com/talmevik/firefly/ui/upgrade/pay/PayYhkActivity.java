/*
 * Runs an upgrade payment backed by an uploaded voucher image: it loads the payee details, lets
 * the user pick and upload a picture, and submits the returned URL. The upgrade id comes from the
 * int extra "key" and feeds a single getData call from initData. The result is cached in yhkData
 * and fills the text views and the template image. Picking an image passes through a permission
 * request, PictureSelector and uploadImage, which stores the server URL in voucherUrl. Submit
 * requires voucherUrl and sends it to payYhk with the upgrade id.
 */
package com.talmevik.firefly.ui.upgrade.pay;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.YhkData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.BitmapUtils;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.util.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PayYhkActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.tv_member_type)
    TextView tvMemberType;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.tv_pay_name)
    TextView tvPayName;
    @BindView(R.id.tv_pay_open)
    TextView tvPayOpen;
    @BindView(R.id.tv_pay_num)
    TextView tvPayNum;
    @BindView(R.id.iv_pay_yhk_voucher)
    ImageView ivPayYhkVoucher;
    @BindView(R.id.ll_pay_add)
    LinearLayout llPayAdd;
    @BindView(R.id.rl_template)
    RelativeLayout rlTemplate;
    @BindView(R.id.iv_template)
    ImageView ivTemplate;

    /**
     * Upgrade id from the intent, with -1 meaning missing; it is sent as user_type to both getYhk
     * and payYhk.
     */
    private int upgradeID;
    /**
     * Stays null until getData succeeds; while it is null, every click handled by onViewClicked
     * only retries the fetch.
     */
    private YhkData yhkData;
    /**
     * Server URL of the uploaded voucher. Null or empty blocks submit, and each later successful
     * upload replaces it.
     */
    private String voucherUrl;

    @Override
    public int initView() {
        return R.layout.activity_pay_yhk;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        upgradeID = getIntent().getIntExtra("key", -1);
        // The return keeps getData from running once the screen is finishing for a missing extra.
        if (upgradeID == -1) {
            showToast("数据异常");
            finish();
            return;
        }
        getData();
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_type", upgradeID);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getYhk(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<YhkData>())
                .subscribe(new BaseObserver<YhkData>() {
                    @Override
                    public void onSuccess(YhkData data) {
                        yhkData = data;

                        titleView.setTitleText("开通" + data.getUser_type_name());
                        tvMemberType.setText(data.getUser_type_name());
                        tvPayMoney.setText("¥ " + data.getMoney());
                        // getCarddaeail() is dereferenced three times here and again by the copy
                        // button, so the response must carry it.
                        tvPayName.setText(data.getCarddaeail().getQiyename());
                        tvPayOpen.setText(data.getCarddaeail().getQiyeyinghang());
                        tvPayNum.setText(data.getCarddaeail().getYinghangnum());
                        // The template image loads into ivTemplate without animation, so it is
                        // ready when tv_pay_add_template makes rlTemplate visible.
                        GlideTools.loadImageNoAnim(mContext,data.getMoban(),ivTemplate);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    @OnClick({R.id.iv_pay_num_copy, R.id.iv_pay_yhk_voucher, R.id.ll_pay_add, R.id.tv_pay_add_template, R.id.iv_template_close, R.id.tv_submit})
    public void onViewClicked(View view) {
        if (isInValidClick()) return;
        // Until yhkData arrives, even the template and close buttons only trigger a new fetch.
        if (yhkData == null) {
            getData();
            return;
        }
        switch (view.getId()) {
            case R.id.iv_pay_num_copy:
                // copyText reports whether the copy worked, and the toast appears only in that
                // case.
                if (CommonUtils.copyText(mContext, yhkData.getCarddaeail().getYinghangnum())) {
                    showToast("复制成功");
                }
                break;
            // Tapping either the voucher image or the add row starts a new selection, so a later
            // upload replaces the earlier voucher.
            case R.id.iv_pay_yhk_voucher:
            case R.id.ll_pay_add:
                selectImage();
                break;
            case R.id.tv_pay_add_template:
                rlTemplate.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_template_close:
                // GONE removes the overlay from the layout entirely, not just from view.
                rlTemplate.setVisibility(View.GONE);
                break;
            case R.id.tv_submit:
                // TextUtils.isEmpty covers both null, meaning nothing has been uploaded yet, and
                // an empty URL.
                if (TextUtils.isEmpty(voucherUrl)) {
                    showToast("请先上传转账凭证");
                    break;
                }
                pay();
                break;
        }
    }

    private void selectImage() {
        // requestEachCombined emits one Permission for all three. It is granted only when every
        // permission is granted, and carries shouldShowRequestPermissionRationale when a denial
        // can still be asked again. Otherwise the settings dialog is shown.
        addDispose(new RxPermissions(this).requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        Log.e(TAG, "accept: permission = " + permission);
                        if (permission.granted) {
                            //全部权限，获取成功
                            PictureSelector.create(PayYhkActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .selectionMode(1)
                                    .compress(true)
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(List<LocalMedia> result) {
                                            Log.e("11111111", "onActivityResult: " + result.get(0).getCompressPath());
                                            uploadImage(result.get(0).getCompressPath());
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            showToast("上传凭证需全部权限");
                        } else {
                            CommonUtils.showDialogGoSetting(mContext);
                        }
                    }
                }));


    }

    /**
     * Compresses the picked file and wraps it as a multipart map inside an Observable, then starts
     * the upload request from the subscriber that receives that map.
     */
    private void uploadImage(final String path) {
        addDispose(Observable.create(new ObservableOnSubscribe<Map<String, RequestBody>>() {
            @Override
            public void subscribe(final ObservableEmitter<Map<String, RequestBody>> emitter) throws Exception {
                // Compression runs inside Observable.create, so an exception here reaches the
                // Throwable consumer and shows the upload-failure toast.
                File compressImageToFile = BitmapUtils.compressImageToFile(path, 3 * 1024);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), compressImageToFile);
                Map<String, RequestBody> map = new HashMap<>();
                // The part name carries the file name into the Content-Disposition header
                map.put("image\"; filename=\"" + compressImageToFile.getName(), requestBody);
                emitter.onNext(map);
            }
        }).compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new Consumer<Map<String, RequestBody>>() {
                    @Override
                    public void accept(Map<String, RequestBody> map) throws Exception {
                        // This request is started from inside the first subscriber. Its errors go
                        // to BaseObserver.onFailure, not to the outer Throwable consumer.
                        RetrofitFactory.getInstance()
                                .getApi(FireflyApi.class)
                                .uploadImageNew(map)
                                .compose(RxSchedulersFinal.applySchedulers())
                                .map(new ResultFilterUtil<String>())
                                .subscribe(new BaseObserver<String>(mContext) {
                                    @Override
                                    public void onSuccess(String data) {
                                        showToast("上传成功");
                                        // Only a successful upload sets voucherUrl, the single
                                        // value that submit checks.
                                        voucherUrl = data;
                                        GlideTools.loadImage(mContext, data, ivPayYhkVoucher);
                                        // The add row is hidden, leaving the clickable voucher
                                        // image as the way to pick again.
                                        llPayAdd.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        showToast(msg);
                                        CommonUtils.RemoteLogin(mContext, code);
                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast("上传失败");
                    }
                }));
    }

    /**
     * Unlike getData and the upload, this request skips ResultFilterUtil and checks
     * BaseEmptyEntity's status itself. A status above 0 opens ExamineActivity, while 0 or below
     * shows the server message. This screen stays open in both cases.
     */
    private void pay() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_type", upgradeID);
        params.put("imglist", voucherUrl);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .payYhk(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity data) {
                        if (data.getStatus() > 0) {
                            Intent intent = new Intent(mContext, ExamineActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }
}
