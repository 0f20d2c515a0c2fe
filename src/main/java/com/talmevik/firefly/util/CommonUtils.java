/*
 * Static helpers shared across the app's screens: gradient text, a verification-code countdown,
 * login-state checks, clipboard copy, pull-to-refresh styling, saving a view as a gallery image,
 * permission and tip dialogs, launching other apps by URI scheme, a location-permission flow and
 * multipart body building. Login state lives in SPTools under the "isLogin" flag plus "token",
 * "phone", "head" and "name"; RemoteLogin, isLogin and clearLogin all read or reset these keys.
 * RemoteLogin and clearLogin also post a stop-service MessageEvent on the default EventBus. The
 * location flow stores its fix in SPTools as "longitude,latitude". Methods that start activities
 * or show dialogs need a Context able to do so.
 */
package com.talmevik.firefly.util;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.talmevik.common.Constants;
import com.talmevik.common.base.App;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.event.MessageType;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.SPTools;
import com.talmevik.common.tools.ToastUtil;
import com.talmevik.common.widget.TipsDialog;
import com.talmevik.common.widget.TipsNewDialog;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.ChatData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.login.LoginActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /**
     * 设置渐变色
     *
     * @param textView
     */
    public static void setTextViewColor(TextView textView) {
        // The gradient spans the text size times the character count, e.g. 40px text with 5
        // characters gives a 200px run; CLAMP keeps the end colour past that width.
        LinearGradient textViewColor = new LinearGradient(0, 0, textView.getPaint().getTextSize() * textView.getText().length(), 0,
                Color.parseColor("#EF7D2B"), Color.parseColor("#DE3713"), Shader.TileMode.CLAMP);
        // The shader goes on the shared Paint, so it stays on for every later draw of this
        // TextView until replaced.
        textView.getPaint().setShader(textViewColor);
        textView.invalidate();
    }

    /**
     * 设置渐变色
     *
     * @param textView
     */
    public static void setTextViewColors(TextView textView) {
        // 创建LinearGradient对象
        int[] colors = {0xFFD39F81,0xFFFAF3D7,0xFFF6DDC0};
        // Stops must match the three colours one to one: left edge, middle, right edge.
        float[] positions = {0f,0.5f, 1};
        LinearGradient textViewColor = new LinearGradient(0, 0, textView.getPaint().getTextSize() * textView.getText().length(), 0, colors,positions, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(textViewColor);
        textView.invalidate();
    }

    /**
     * 获取验证码
     *
     * @param tvYzm
     * @param count
     * @return
     */
    public static Disposable openCountdown(TextView tvYzm, int count) {
        // interval starts at once and emits 0,1,2…; take(count + 1) with map gives count down to
        // 0. For count 60 that is 61 ticks, "60S" through "0S", then completion. The caller owns
        // the Disposable and must dispose it, e.g. when the screen closes.
        return Observable.interval(0, 1, TimeUnit.SECONDS).take(count + 1).map(integer -> count - integer).compose(RxSchedulersFinal.applySchedulers()).subscribe(aLong -> {
            tvYzm.setText(aLong.toString() + "S");
        }, throwable -> {
            // On error and on completion the label is reset and re-enabled; disabling it at the
            // start is left to the caller.
            tvYzm.setText("获取验证码");
            tvYzm.setEnabled(true);
        }, () -> {
            tvYzm.setText("获取验证码");
            tvYzm.setEnabled(true);
        });
    }

    /**
     * code == -2 时通知登录状态变化，已联网且未登录则跳转登录页
     *
     * @param code 错误码
     */
    public static void RemoteLogin(Context context, int code) {
        // Only code -2 does anything; every other code falls to the empty default.
        switch (code) {
            case -2:
                // The stop-service event is posted even when offline; only the jump to
                // LoginActivity needs a connection and a false "isLogin" flag.
                EventBus.getDefault().post(new MessageEvent<>(MessageType.MESSAGE_TYPE_STOP_SERVICE));
                if (NetworkUtils.isConnected()) {
                    if (!SPTools.getInstance().getBoolean("isLogin", false)) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否是已登录
     *
     * @param context
     */
    public static boolean isLogin(Context context) {
        // Besides answering, this starts LoginActivity as a side effect whenever the flag is false
        // or absent.
        if (!SPTools.getInstance().getBoolean("isLogin", false)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * 清除登录信息
     *
     * @return
     */
    public static boolean clearLogin() {
        EventBus.getDefault().post(new MessageEvent<>(MessageType.MESSAGE_TYPE_STOP_SERVICE));
        // Each value is committed synchronously; only the result of the final "isLogin" write is
        // returned, and the earlier results are ignored.
        SPTools.getInstance().putCommit("token", "");
        SPTools.getInstance().putCommit("phone", "");
        SPTools.getInstance().putCommit("head", "");
        SPTools.getInstance().putCommit("name", "");
        return SPTools.getInstance().putCommit("isLogin", false);
    }

    /**
     * 复制内容到剪切板
     *
     * @param context
     * @param copyText
     */
    public static boolean copyText(Context context, String copyText) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", copyText);
        // Without a clipboard service nothing is copied and false is returned.
        if (cmb != null) {
            cmb.setPrimaryClip(clipData);
            return true;
        }
        return false;
    }

    public static void initSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Offsets are in pixels; the distance below is converted from 200dp, so a pull must travel
        // that far before refresh fires.
        swipeRefreshLayout.setProgressViewOffset(false, 0, 250);
        swipeRefreshLayout.setProgressViewEndTarget(true, 350);
        Log.e(TAG, "initSwipeRefreshFragment: "+ConvertUtils.dp2px(200));
        swipeRefreshLayout.setDistanceToTriggerSync(ConvertUtils.dp2px(200));
        // 设置下拉圆圈上的颜色
        swipeRefreshLayout.setColorSchemeColors(
                App.getAppContext().getResources().getColor(R.color.color_ED7428)
        );
    }

    public static void initSwipeRefreshFragment(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Same setup as initSwipeRefresh but with a smaller spinner offset (200/250px) and a 150dp
        // trigger distance.
        swipeRefreshLayout.setProgressViewOffset(false, 0, 200);
        swipeRefreshLayout.setProgressViewEndTarget(true, 250);
        Log.e(TAG, "initSwipeRefreshFragment: "+ConvertUtils.dp2px(200));
        swipeRefreshLayout.setDistanceToTriggerSync(ConvertUtils.dp2px(150));
        // 设置下拉圆圈上的颜色
        swipeRefreshLayout.setColorSchemeColors(
                App.getAppContext().getResources().getColor(R.color.color_ED7428)
        );
    }

    /**
     * 获取存储路径
     *
     * @param context
     */
    static public String getFilesPath(Context context) {
        String cachePath;
        // External app storage is used when it is mounted or is built-in; requireNonNull throws
        // NullPointerException if getExternalFilesDir still returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = Objects.requireNonNull(context.getExternalFilesDir(null)).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }

    /**
     * 保存图片
     *
     * @param context
     * @param sharebitmap
     * @param fileName
     * @return
     */
    public static boolean savePicture(Context context, Bitmap sharebitmap, String fileName) {
        // A null bitmap writes nothing and reports failure.
        if (sharebitmap == null) {
            return false;
        }
        // 先保存到应用外部图片目录
        File folder = new File(PathUtils.getExternalAppPicturesPath() + "/share");
        Log.i(TAG, "savePicture: foder getPath = "+folder.getPath());
        if (!folder.exists()) {
            // mkdir creates only the last folder and its result is ignored; if it fails, opening
            // the stream throws and the method returns false.
            folder.mkdir();
        }
        // A file with the same name is overwritten.
        File myCaptureFile = new File(folder, fileName);
        Log.i(TAG, "savePicture: myCaptureFile getPath = "+myCaptureFile.getPath());
        try {
            // The stream is closed even when compress or flush throws.
            try (FileOutputStream out = new FileOutputStream(myCaptureFile)) {
                // JPEG at quality 90; any alpha channel is lost in JPEG.
                sharebitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            }
            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), myCaptureFile.getAbsolutePath(), fileName, null);
            // 最后通知图库更新
            Intent updateAlbum = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // insertImage adds a gallery entry from the file; the scan broadcast then asks the
            // media scanner to index the file itself.
            updateAlbum.setData(Uri.fromFile(myCaptureFile));
            context.sendBroadcast(updateAlbum);
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including failure to open the file, returns false.
            return false;
        }
        return true;
    }

    /**
     * View转为Bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap viewConversionBitmap(View view) {
        // The view must already be laid out; Bitmap.createBitmap throws IllegalArgumentException
        // when width or height is 0.
        int w = view.getWidth();
        int h = view.getHeight();
        Log.e(TAG, "viewConversionBitmap width: "+w+" height: "+h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Painting white first turns transparent parts of the view white in the result.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bmp;
    }

    /**
     * 弹窗询问是否打开设置页面
     *
     * @param context
     */
    public static void showDialogGoSetting(Context context) {
        TipsDialog dialog = new TipsDialog(context);
        // The left button only dismisses; the right button dismisses and opens this app's system
        // details page, where denied permissions can be granted.
        dialog.setContent("由于禁止询问权限，是否打开设置页面去设置？")
                .setBottomLeft(v -> dialog.dismiss())
                .setBottomRight(
                        v -> {
                            dialog.dismiss();
                            PermissionUtils.launchAppDetailsSettings();
                        }
                ).show();
    }

    /**
     * Single-button variant: bottomRight is the button label, and pressing it dismisses and opens
     * the app details settings.
     */
    public static void showDialogGoSettingNew(Context context, String content, String bottomRight) {
        TipsNewDialog dialog = new TipsNewDialog(context);
        dialog.setContent(content)
                .setCloseClickListener(bottomRight, v -> {
                    dialog.dismiss();
                    PermissionUtils.launchAppDetailsSettings();
                }).show();
    }

    public static void showDialogTips(Context context, String content) {
        TipsNewDialog dialog = new TipsNewDialog(context);
        dialog.setContent(content)
                .setCloseClickListener(v ->  dialog.dismiss())
                .show();
    }

    /**
     * 检测是否安装了某个应用
     *
     * @param context   上下文
     * @param schemeUrl Url Scheme，如：微信是 weixin://
     */
    public static boolean isAppInstalled(Context context, String schemeUrl) {
        // 检验URL Scheme是否有对应的Activity处理
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl)), 0);
        Log.e(TAG, "schemeUrl isAppInstalled = "+ !activities.isEmpty());
        // True when at least one activity can handle a VIEW intent for the scheme.
        return !activities.isEmpty();
    }


    /**
     * 通过URL Scheme启动APP
     *
     * @param context   上下文
     * @param schemeUrl Url Scheme，如：微信是 weixin://
     */
    public static void launchApp(Context context, String schemeUrl) {
        Uri uri = Uri.parse(schemeUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity checks for a handler first. NEW_TASK lets a non-Activity context start
        // it; with no handler a chooser titled "请选择浏览器" is shown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            context.startActivity(Intent.createChooser(intent,"请选择浏览器"));
        }
    }

    public static boolean isZDHPInstalled(Context context) {
        // Fixed scheme, checked the same way as isAppInstalled.
        final String addrZDHP = "tbopen28090998://";
        PackageManager packageManager = context.getPackageManager();
        Intent viewIntent = new
                Intent(Intent.ACTION_VIEW,Uri.parse(addrZDHP));
        List<ResolveInfo> activities = packageManager.queryIntentActivities(viewIntent,0);
        boolean isInstalled = !activities.isEmpty();
        Log.e(TAG, "schemeUrl isZDHPInstalled = "+ !activities.isEmpty());
        // Unlike isAppInstalled, a found handler is also launched at once, so the return value
        // also says whether an app was started.
        if (isInstalled){
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(viewIntent);
        }
        return isInstalled;
    }

    /**
     * 当前的URL
     *
     * @return
     */
    public static String currentUrl() {
        // "connect_main" defaults to true, so the first address is used unless that flag was
        // explicitly set false. The second needs main false and "connect_spare" not false; the
        // third needs both false.
        if (SPTools.getInstance().getBoolean("connect_main", true)) {
            return "https://m35.host-a.example/";
        } else if (SPTools.getInstance().getBoolean("connect_spare", true)) {
            return "https://m.host-a.example/";
        } else {
            return "https://t.host-b.example/";
        }
    }

    /**
     * 申请定位权限
     *
     * @param context
     */
    public static void requestLocationPermission(Context context) {
        // context must be a FragmentActivity or the cast throws ClassCastException.
        // requestEachCombined emits one combined result for the single permission.
        new RxPermissions((FragmentActivity) context)
                .requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(permission -> {
                    if (permission.granted) {//权限通过
                        // Permission alone is not enough: if the device location service is off, a
                        // dialog offers the system location settings instead.
                        if (LocationUtil.getInstance().openLocationService()) {
                            LocationUtil.getInstance().startLocation((province, city, area, latitude, longitude) -> {
                                Log.e(TAG, "纬度：" + latitude + "经度：" + longitude);
                                // Stored as "longitude,latitude", longitude first, under
                                // "location".
                                SPTools.getInstance().putCommit("location", longitude + "," + latitude);
                            });
                        } else {
                            TipsNewDialog dialog = new TipsNewDialog(context);
                            dialog.setContent("该任务有指定地址，系统需要检测您\n当前的定位，请您打开\"位置信息\"")
                                    .setCloseClickListener("去设置", v -> {
                                        dialog.dismiss();
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }).show();
                        }
                    } else {//未通过
                        // A rationale flag means the user can still be asked again, so a toast is
                        // enough. Otherwise the denial is permanent and only the settings page can
                        // grant it.
                        if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            ToastUtil.showToast("该任务有指定地址，需要定位权限");
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            showDialogGoSettingNew(context, "该任务有指定地址，系统需要检测您\n当前的定位，请您打开定位权限", "去设置");
                        }
                    }
                });
    }

    public static void getChatList() {
        RetrofitFactory.getInstance().getApi(FireflyApi.class).getChatList(Constants.IM_URL + "Community/getConversationList")
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(
                        (List<ChatData> chatDataList) -> {

                        }, new OnErrorCallBack() {
                            @Override
                            public void error(int code, String message) {

                            }
                        }
                );
    }

    /**
     * Every value becomes a text part of type multipart/form-data under the same key. A null value
     * is sent as an empty string, e.g. {"name": null} gives a "name" part with an empty body.
     */
    public static Map<String, RequestBody> generateRequestBody(Map<String, String> map) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (String key : map.keySet()) {
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), (map.get(key) == null) ? "" : map.get(key));
            requestBodyMap.put(key, body);
        }
        return requestBodyMap;
    }
}
