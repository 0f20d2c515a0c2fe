/*
 * Shows an about screen with a version label, links to hosted pages, a toggled panel and a share
 * popup. BaseActivity inflates the layout returned by initView, and initData then creates the
 * popup and sets the label. Every bound click goes to onViewClicked, which drops clicks that
 * isInValidClick rejects and otherwise acts on the view id. The popup hands its content view back
 * to listener.getView, which wires three share rows. getData asks the API for a string with type 2
 * and loads it as an image into ivAboutCode.
 */
package com.talmevik.firefly.ui.mine.me;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.MyApp;
import com.talmevik.firefly.ui.WebActivity;
import com.talmevik.firefly.umeng.UMShareUtil;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.widget.popup.ArticleSharePopup;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class AboutMeActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.iv_about_code)
    ImageView ivAboutCode;
    @BindView(R.id.ll_wx_gzh)
    LinearLayout llWxGzh;

    /**
     * Created in initData and shared by onViewClicked and the three popup row handlers; each
     * handler dismisses it before acting.
     */
    private ArticleSharePopup sharePopup;

    @Override
    public void initData() {
        sharePopup = new ArticleSharePopup(mContext);
        // The label is a fixed string and is not read from the installed package.
        tvVersion.setText("Version  3.5.0");
    }

    /**
     * ResultFilterUtil maps the response to its String payload, which is used as the image URL; a
     * failure is only logged, so ivAboutCode keeps whatever it showed before. addDispose hands the
     * subscription to BaseActivity.
     */
    private void getData() {
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("type", 2);
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getApkCode(reqMap)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<String>())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String str) throws Exception {
                        GlideTools.loadImage(mContext, str, ivAboutCode);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "accept: throwable = " + throwable.toString());
                    }
                }));
    }

    @Override
    public int initView() {
        return R.layout.activity_about;
    }

    @OnClick({R.id.iv_close, R.id.rl_about_js, R.id.rl_about_wx, R.id.rl_about_xx, R.id.rl_about_ys, R.id.rl_about_version, R.id.ll_about_share, R.id.iv_wx_close})
    public void onViewClicked(View view) {
        // When isInValidClick reports true, the click does nothing at all.
        if (isInValidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.rl_about_js:
                // Each WebActivity launch passes a "title" and a "url" extra, and the url has no
                // scheme or host.
                Intent jsIntent = new Intent(mContext, WebActivity.class);
                jsIntent.putExtra("title", "平台介绍");
                jsIntent.putExtra("url", "share/show/identify");
                startActivity(jsIntent);
                break;
            case R.id.rl_about_wx:
                // The panel shown here is hidden again only by the iv_wx_close case.
                llWxGzh.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_about_xx:
                Intent xdxyIntent = new Intent(mContext, WebActivity.class);
                xdxyIntent.putExtra("title", "《萤火用户协议》");
                xdxyIntent.putExtra("url", "share/show/yonghu.html");
                startActivity(xdxyIntent);
                break;
            case R.id.rl_about_ys:
                Intent ysIntent = new Intent(mContext, WebActivity.class);
                ysIntent.putExtra("title", "《隐私政策》");
                ysIntent.putExtra("url", "share/show/yinshi.html");
                startActivity(ysIntent);
                break;
            case R.id.rl_about_version:
                startActivity(new Intent(mContext, VersionActivity.class));
                break;
            case R.id.ll_about_share:
                // The popup is given 3 and this activity's listener, whose getView receives the
                // popup's content view.
                sharePopup.showPopupWindow(3, listener);
                break;
            case R.id.iv_wx_close:
                llWxGzh.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * getView runs each time the popup supplies its view, so the three row listeners are attached
     * again on every showing.
     */
    private ArticleSharePopup.OnPopupClickListener listener = new ArticleSharePopup.OnPopupClickListener() {
        @Override
        public void getView(View view) {
            LinearLayout llShareWx = view.findViewById(R.id.ll_share_wx);
            LinearLayout llSharePyq = view.findViewById(R.id.ll_share_pyq);
            LinearLayout llShareLink = view.findViewById(R.id.ll_share_link);

            //分享微信
            llShareWx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePopup.dismiss();
                    // wxApi is tested for null before isWXAppInstalled is called, so a missing api
                    // shows the toast instead of throwing.
                    if (MyApp.wxApi != null && MyApp.wxApi.isWXAppInstalled()) {
                        // The second argument is 1 here and 2 in the next row; all other arguments
                        // are identical.
                        UMShareUtil.share(AboutMeActivity.this, 1, getResources().getString(R.string.app_name), "用户流量（全球）服务平台，让用户享受生活的同时获得流量价值", "http://www.sample-app.example", "");
                    } else {
                        showToast("您的设备未安装微信客户端");
                    }
                }
            });

            //分享朋友圈
            llSharePyq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePopup.dismiss();
                    if (MyApp.wxApi != null && MyApp.wxApi.isWXAppInstalled()) {
                        UMShareUtil.share(AboutMeActivity.this, 2, getResources().getString(R.string.app_name), "用户流量（全球）服务平台，让用户享受生活的同时获得流量价值", "http://www.sample-app.example", "");
                    } else {
                        showToast("您的设备未安装微信客户端");
                    }
                }
            });

            llShareLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePopup.dismiss();
                    // The toast appears only when copyText returns true; a false result gives no
                    // feedback.
                    if (CommonUtils.copyText(mContext, "http://www.sample-app.example")) {
                        showToast("复制成功");
                    }
                }
            });
        }
    };
}
