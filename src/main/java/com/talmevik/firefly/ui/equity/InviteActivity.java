/*
 * Shows an invite poster filled from one invite request and lets the user copy the code or link,
 * save the poster to storage, or share it through UMShareUtil. initData starts the fetch, and
 * inviteData stays null until it succeeds. Every click is debounced first and, while inviteData is
 * null, only triggers a new fetch. Saving and sharing both render rlPoster to a bitmap inside an
 * Observable run through applySchedulers, then hide the loading dialog and destroy the drawing
 * cache in either callback. Saving asks for write-storage permission first.
 */
package com.talmevik.firefly.ui.equity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ImageUtils;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.InviteData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.MyApp;
import com.talmevik.firefly.umeng.UMShareUtil;
import com.talmevik.firefly.util.CommonUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class InviteActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;

    @BindView(R.id.rl_poster)
    RelativeLayout rlPoster;

    @BindView(R.id.iv_invite_code)
    ImageView ivInviteCode;

    @BindView(R.id.tv_invite_name)
    TextView tvInviteName;

    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;

    /**
     * Null until the first successful invite fetch; onViewClicked reads the invite code and share
     * URL from it.
     */
    private InviteData inviteData;

    @Override
    public int initView() {
        return R.layout.activity_invite;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);

        getData();
    }

    private void getData() {
        // BaseObserver routes the filtered result to onSuccess or the error code and message to
        // onFailure.
        RetrofitFactory.getInstance().getApi(FireflyApi.class).invite()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<InviteData>())
                .subscribe(new BaseObserver<InviteData>(mContext) {
                    @Override
                    public void onSuccess(InviteData data) {
                        // Stored first so clicks are enabled even before the views are filled.
                        inviteData = data;

                        tvInviteCode.setText(data.getIniviteCode());
                        String name = data.getReal_name();

                        // Names longer than 7 characters are cut to 7 plus "...", e.g. a
                        // 9-character name shows its first 7; the isEmpty check keeps substring
                        // off a null name.
                        if (!TextUtils.isEmpty(name) && name.length() > 7) {
                            name = name.substring(0, 7) + "...";
                        }
                        tvInviteName.setText(name + " (" + data.getPhone_no() + ")邀请您加入萤火平台");

                        GlideTools.loadImage(mContext, data.getQr_img(), ivInviteCode);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Shows the server message, then leaves it to RemoteLogin to act on the
                        // code.
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * Drawing cache settings are applied on the calling thread before the work is scheduled. The
     * cache is destroyed in the result or the error callback.
     */
    private void saveImage() {
        showLoadingDialog();

        rlPoster.setDrawingCacheEnabled(true);
        rlPoster.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rlPoster.setDrawingCacheBackgroundColor(Color.WHITE);
        addDispose(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The drawing-cache flags set before subscription apply to this capture.
                Bitmap bmp = CommonUtils.viewConversionBitmap(rlPoster);

                Log.e(TAG, "subscribe: bmp = " + bmp.getByteCount());
                // The file name is the current time in milliseconds plus ".jpg", so saves made at
                // different moments get distinct names.
                boolean result = CommonUtils.savePicture(mContext, bmp, System.currentTimeMillis() + ".jpg");
                // Emits one result without completing; the result consumer does the cleanup.
                emitter.onNext(result);
            }
        }).compose(RxSchedulersFinal.<Boolean>applySchedulers()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                hideLoadingDialog();

                rlPoster.destroyDrawingCache();

                // A false result from savePicture gets the same retry toast as the error path.
                if (aBoolean) {
                    showToast("保存成功");
                } else {
                    showToast("保存失败,请重试");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoadingDialog();
                rlPoster.destroyDrawingCache();
                showToast("保存失败,请重试");
            }
        }));
    }

    @OnClick({R.id.ll_invite_wx, R.id.ll_invite_pyq, R.id.ll_invite_link, R.id.ll_invite_share, R.id.iv_invite_copy})
    public void onViewClicked(View view) {
        if (isInValidClick()) {//连续点击无效
            return;
        }

        if (inviteData == null) {
            getData();
            return;
        }

        switch (view.getId()) {
            case R.id.iv_invite_copy://复制邀请码
                if (CommonUtils.copyText(mContext, inviteData.getIniviteCode())) {
                    showToast("复制成功");
                }
                break;

            case R.id.ll_invite_link://复制邀请链接
                if (CommonUtils.copyText(mContext, inviteData.getShare_url())) {
                    showToast("复制成功");
                }
                break;

            case R.id.ll_invite_share://保存海报
                // One combined Permission arrives: granted saves the poster, a refusal that can
                // still show a rationale only toasts, and a refusal without rationale opens the
                // settings dialog.
                addDispose(new RxPermissions(this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    saveImage();
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    showToast("保存海报需存储权限");
                                } else {
                                    CommonUtils.showDialogGoSetting(mContext);
                                }
                            }
                        }));
                break;

            case R.id.ll_invite_wx://微信分享
                // Both share buttons need MyApp.wxApi set and its client installed; this button
                // passes platform 1 and the next passes 2.
                if (MyApp.wxApi != null && MyApp.wxApi.isWXAppInstalled()) {
                    shareImage(1);
                } else {
                    showToast("您的设备未安装微信客户端");
                }
                break;

            case R.id.ll_invite_pyq://朋友圈
                if (MyApp.wxApi != null && MyApp.wxApi.isWXAppInstalled()) {
                    shareImage(2);
                } else {
                    showToast("您的设备未安装微信客户端");
                }
                break;
        }
    }

    private void shareImage(final int platform) {
        showLoadingDialog();

        rlPoster.setDrawingCacheEnabled(true);
        rlPoster.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rlPoster.setDrawingCacheBackgroundColor(Color.WHITE);
        addDispose(Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bmp = CommonUtils.viewConversionBitmap(rlPoster);

                Log.e(TAG, "subscribe: bmp = " + bmp.getByteCount());
                // Compresses toward a 256000-byte limit and decodes the bytes back, so the bitmap
                // handed to sharing comes from at most that many bytes.
                bmp = ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(bmp, 256000L));//最多256k
                emitter.onNext(bmp);
            }
        }).compose(RxSchedulersFinal.<Bitmap>applySchedulers()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                hideLoadingDialog();
                rlPoster.destroyDrawingCache();
                // platform is the 1 or 2 chosen in onViewClicked.
                UMShareUtil.shareImage(InviteActivity.this, platform, bitmap);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoadingDialog();
                rlPoster.destroyDrawingCache();
                showToast("分享失败,请重试");
            }
        }));
    }
}
