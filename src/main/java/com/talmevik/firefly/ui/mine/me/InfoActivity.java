/*
 * Shows the user's profile and lets them edit the avatar, nickname, gender, birth date and
 * address; the identity and id rows are read-only. The profile comes from the intent extra "key",
 * or from a getUserInfo request when that extra is absent. setData then fills the views and stores
 * the birth date in defSelected for the date picker. Each row tap goes through onViewClicked,
 * which opens the image picker, the gender picker, the date picker, the address popup or the
 * nickname screen. A nickname change made on that screen comes back as a MessageEvent. Edits are
 * sent with numeric type codes (1 avatar, 3 gender, 4 birth date, 5 address), and the rows are
 * only redrawn after the server returns a status above zero.
 */
package com.talmevik.firefly.ui.mine.me;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.event.MessageType;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.AddressData;
import com.talmevik.firefly.entity.UserInfo;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.util.GlideEngine;
import com.talmevik.firefly.widget.popup.AddressPopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InfoActivity extends BaseActivity {


    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.iv_info_head)
    ImageView ivInfoHead;
    @BindView(R.id.tv_info_nickname)
    TextView tvInfoNickname;
    @BindView(R.id.tv_info_sex)
    TextView tvInfoSex;
    @BindView(R.id.tv_info_date)
    TextView tvInfoDate;
    @BindView(R.id.tv_info_address)
    TextView tvInfoAddress;
    @BindView(R.id.tv_info_identity)
    TextView tvInfoIdentity;
    @BindView(R.id.tv_info_id)
    TextView tvInfoId;

    /**
     * Labels for the gender picker. Index 0 is sent as sex code "1" and index 1 as "2", matching
     * how setData shows sex 1 as the first label and any other non-zero value as the second.
     */
    private List<String> genders = Arrays.asList("男", "女");

    private OptionsPickerView optionPicker;

    private TimePickerView timePickerView;


    /**
     * Date that the birth-date picker opens on. It starts as the current time, is replaced by the
     * parsed birth date in setData, and is replaced again by each date the user picks.
     */
    private Calendar defSelected;

    /**
     * Cached profile, read by the nickname row. It stays null from initData until getData succeeds
     * when no extra was passed.
     */
    private UserInfo userInfo;

    private AddressPopup addressPopup;

    @Override
    public int initView() {
        return R.layout.activity_mine_info;
    }

    /**
     * Runs on the main thread because it writes to a TextView. It only reacts to nickname
     * messages, and it updates both the cached profile and the row so the next nickname edit
     * starts from the new name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registerEvent(MessageEvent event) {
        if (event.getType() == MessageType.MESSAGE_TYPE_INFO_NICK) {
            String newName = (String) event.getMessage();
            userInfo.setReal_name(newName);
            tvInfoNickname.setText(newName);
        }
    }

    @Override
    public boolean initEventBus() {
        return true;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        addressPopup = new AddressPopup(mContext);
        // addressPopup and defSelected must exist before setData runs, because setData writes the
        // parsed birth date into defSelected.
        defSelected = Calendar.getInstance();
        userInfo = (UserInfo) getIntent().getSerializableExtra("key");
        if (userInfo == null) {
            getData();
        } else {
            setData(userInfo);
        }
    }

    /**
     * Fetches the profile from the server. On success it both caches the result and renders it, so
     * the nickname row and the event handler can read userInfo afterwards.
     */
    private void getData() {
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getUserInfo()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<UserInfo>())
                .subscribe(new BaseObserver<UserInfo>(mContext) {
                    @Override
                    public void onSuccess(UserInfo entity) {
                        userInfo = entity;
                        setData(entity);
                    }

                    @Override
                    public void onFailure(int status, String error) {
                        // Status -2 blanks every row and hands off to CommonUtils.RemoteLogin. Any
                        // other failure leaves the screen unchanged.
                        if (status == -2) {
                            clearInfo();
                            CommonUtils.RemoteLogin(mContext, status);
                        }
                    }
                });
    }

    /**
     * Each optional field only replaces its placeholder text and switches to the filled-in colour
     * when it has a value. Empty fields keep whatever the layout or clearInfo left there. Identity
     * and id are always set, even when empty.
     */
    private void setData(UserInfo entity) {
        GlideTools.loadCircleImage(mContext, entity.getHead_img(), ivInfoHead);
        //昵称
        if (!TextUtils.isEmpty(entity.getReal_name())) {
            tvInfoNickname.setText(entity.getReal_name());
            tvInfoNickname.setTextColor(ContextCompat.getColor(mContext, R.color.color_75706E));
        }
        //性别
        if (entity.getSex() != 0) {
            // Sex 0 means unset and is skipped. 1 shows the first label, and any other value, for
            // example 2, shows the second.
            tvInfoSex.setText(entity.getSex() == 1 ? "男" : "女");
            tvInfoSex.setTextColor(ContextCompat.getColor(mContext, R.color.color_75706E));
        }
        //日期
        if (!TextUtils.isEmpty(entity.getBirth())) {
            tvInfoDate.setText(entity.getBirth());
            tvInfoDate.setTextColor(ContextCompat.getColor(mContext, R.color.color_75706E));
            // The birth string must be in yyyy-MM-dd form, for example "1990-05-20", to preset the
            // picker. If parsing fails, the text is still shown and only the picker default stays
            // at today.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date parse = dateFormat.parse(entity.getBirth());
                if (parse != null) {
                    defSelected.setTime(parse);
                }
            } catch (ParseException e) {
                Log.e(TAG, "setData: 日期转换出错：" + e);
            }
        }
        //地址
        if (!TextUtils.isEmpty(entity.getAddress())) {
            String address = entity.getAddress();
            // Long addresses are cut for the row. A 20-character address becomes its first 15
            // characters plus "...", 18 characters in all. changeInfoAddress applies the same
            // limit.
            if (address.length() > 15) {
                address = address.substring(0, 15) + "...";
            }
            tvInfoAddress.setText(address);
            tvInfoAddress.setTextColor(ContextCompat.getColor(mContext, R.color.color_75706E));
        }
        //身份
        tvInfoIdentity.setText(entity.getUser_type2());
        //编号
        tvInfoId.setText(entity.getSpecial_id());
    }

    @OnClick({R.id.rl_info_head, R.id.rl_info_nickname, R.id.rl_info_sex, R.id.
            rl_info_date, R.id.rl_info_address, R.id.rl_info_identity, R.id.rl_info_id})
    public void onViewClicked(View view) {
        // Returns early when isInValidClick reports the tap as invalid, so a tap rejected there
        // opens nothing.
        if (isInValidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_info_head:
                selectImage();
                break;
            case R.id.rl_info_nickname:
                // userInfo is null until the profile has loaded when no extra was passed; the tap
                // then fetches it again.
                if (userInfo == null) {
                    getData();
                    break;
                }
                Intent intent = new Intent(mContext, NicknameActivity.class);
                // Passes the current name so the nickname screen can prefill it. The new name
                // comes back through registerEvent, not through an activity result.
                intent.putExtra("key", userInfo.getReal_name());
                startActivity(intent);
                break;
            case R.id.rl_info_sex:
                initOptionPicker();
                break;
            case R.id.rl_info_date:
                showTimePicker();
                break;
            case R.id.rl_info_address:
                getAddress();
                break;
            case R.id.rl_info_identity:
                break;
            case R.id.rl_info_id:
                break;
        }
    }

    private void selectImage() {
        // Asks for storage read, camera and storage write together. requestEachCombined emits one
        // combined Permission, so permission.granted is true only when all three are granted.
        RxPermissions rxPermission = new RxPermissions(this);
        addDispose(rxPermission
                .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(final Permission permission) throws Exception {
                        // With single selection, cropping at a 1:1 ratio and compression on, the
                        // result list holds one item. Its compressed path is the file that is
                        // uploaded.
                        if (permission.granted) {
                            PictureSelector.create(InfoActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .selectionMode(PictureConfig.SINGLE)
                                    .enableCrop(true)// 是否裁剪 true or false
                                    .compress(true)// 是否压缩
                                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                    .rotateEnabled(false)// 裁剪是否可旋转图片
                                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                                    .showCropFrame(true)// 是否显示裁剪矩形
                                    .isDragFrame(true)// 是否可拖动裁剪框(固定)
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
                            // This branch runs when at least one permission was denied but the
                            // system may still ask again, so a toast is enough.
                            showToast("上传头像需全部权限");
                        } else {
                            // Otherwise a denial can no longer be prompted, so the user is pointed
                            // to the system settings instead.
                            CommonUtils.showDialogGoSetting(mContext);
                        }
                    }
                }));
    }

    /**
     * Two-step avatar change: first upload the file, then send the returned string as the type-1
     * content to changeInfo. The loading dialog opened here stays up through both requests.
     */
    private void uploadImage(String path) {
        showLoadingDialog();
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("image\"; filename=\"" + file.getName(), requestBody);
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .uploadImageNew(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<String>())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // Type 1 is the avatar. changeInfo skips showing a second loading dialog
                        // for this type, and on success it loads this same string into the head
                        // image.
                        changeInfo(1, entity, "头像上传成功", "头像上传失败");
                    }

                    @Override
                    public void onFailure(int status, String error) {
                        InfoActivity.this.hideLoadingDialog();
                        showToast("头像上传失败");
                        // Unlike the other requests, an upload failure calls RemoteLogin with
                        // whatever status came back and does not clear the views.
                        CommonUtils.RemoteLogin(mContext, status);
                    }
                });
    }

    /**
     * Builds the gender picker once and reuses it on later taps. The picker is attached to the
     * content view so it draws inside this activity.
     */
    private void initOptionPicker() {
        if (optionPicker == null) {
            OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Maps the wheel index to the server's sex code: 0 becomes "1" and 1 becomes
                    // "2". Type 3 tells changeInfo this is a gender change.
                    String content = options1 == 0 ? "1" : "2";
                    changeInfo(3, content, "上传成功", "上传失败");
                }
            });
            optionPicker = builder.setContentTextSize(16)
                    .setTextColorCenter(0xFF333333)
                    .setTextColorOut(0xFF999999)
                    .setSubCalSize(18)
                    .setOutSideCancelable(true)
                    .setSubmitColor(0xFFFF961E)
                    .setCancelColor(0xFF333333)
                    .setTitleBgColor(0xFFF1F1F1)
                    .setBgColor(0xFFFFFFFF)
                    .setDividerColor(0xFFE6E6E6)
                    .setLineSpacingMultiplier(2)
                    .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
            optionPicker.setPicker(genders);
        }
        optionPicker.show();
    }

    /**
     * Builds the date picker on first use and keeps it. Its range runs from the fixed start date
     * up to the moment it was first built.
     */
    private void showTimePicker() {
        if (timePickerView == null) {
            Calendar startDate = Calendar.getInstance();
            // Calendar months count from zero, so (1900, 0, 1) is 1 January 1900.
            startDate.set(1900, 0, 1);
            //时间选择器
            TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Log.d("getTime()", "format.format(date): " + dateFormat.format(date));
                    // defSelected takes the picked date before the server answers, so reopening
                    // the picker shows it even if the change failed.
                    defSelected.setTime(date);
                    changeInfo(4, dateFormat.format(date), "上传成功", "上传失败");
                }
            });
            // Only the year, month and day wheels are shown; hour, minute and second are hidden,
            // and all unit labels are empty.
            timePickerView = builder.setType(new boolean[]{true, true, true, false, false, false})
                    .setContentTextSize(16)
                    .setTextColorCenter(0xFF333333)
                    .setTextColorOut(0xFF999999)
                    .setSubCalSize(18)
                    .setOutSideCancelable(true)
                    .isCyclic(false)
                    .setSubmitColor(0xFFFF961E)
                    .setCancelColor(0xFF333333)
                    .setTitleBgColor(0xFFF1F1F1)
                    .setBgColor(0xFFFFFFFF)
                    .setDividerColor(0xFFE6E6E6)
                    .setLineSpacingMultiplier(2)
                    .setLabel("", "", "", "", "", "")
                    .setRangDate(startDate, Calendar.getInstance())
                    .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
        }
        // Reset on every show, so the wheels open on the stored or most recently picked birth date
        // rather than where the user last scrolled.
        timePickerView.setDate(defSelected);
        timePickerView.show();
    }


    //改变用户信息
    private void changeInfo(int type, String content, String success_tips, String error_tips) {
        // Sends one profile field as {type, content}. For type 1 no dialog is shown here, because
        // uploadImage already opened one. Both callbacks hide the dialog in every case.
        if (type != 1) {
            showLoadingDialog();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("content", content);
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .changeInfo(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>() {
                    @Override
                    public void onSuccess(BaseEmptyEntity entity) {
                        InfoActivity.this.hideLoadingDialog();
                        // A response counts as success only when its status is above zero.
                        // Anything else shows the caller's error text and leaves the row as it
                        // was.
                        if (entity.getStatus() > 0) {
                            showToast(success_tips);
                            //成功
                            switch (type) {
                                // Only types 1, 3 and 4 redraw a row here. Address changes go
                                // through changeInfoAddress with their own parameters.
                                case 1:
                                    //更改头像
                                    GlideTools.loadCircleImage(mContext, content, ivInfoHead);
                                    break;
                                case 3:
                                    //更改性别
                                    tvInfoSex.setText(TextUtils.equals("1", content) ? "男" : "女");
                                    tvInfoSex.setTextColor(ContextCompat.getColor(mContext, R.color.color_75706E));
                                    break;
                                case 4:
                                    //更改日期
                                    tvInfoDate.setText(content);
                                    tvInfoDate.setTextColor(ContextCompat.getColor(mContext, R.color.color_75706E));
                                    break;
                            }
                        } else {
                            //失败
                            showToast(error_tips);
                        }
                    }

                    @Override
                    public void onFailure(int status, String error) {
                        InfoActivity.this.hideLoadingDialog();
                        showToast(error_tips);
                        if (status == -2) {
                            clearInfo();
                            CommonUtils.RemoteLogin(mContext, status);
                        }
                    }
                });
    }

    //获取地址
    private void getAddress() {
        Map<String, Object> params = new HashMap<>();
        // Loads the region list that fills the address popup. The popup only opens once this
        // request succeeds, and its selection triggers the update request.
        params.put("area_type", 0);
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getAddress(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<List<AddressData>>())
                .subscribe(new BaseObserver<List<AddressData>>(mContext) {
                    @Override
                    public void onSuccess(List<AddressData> entity) {
                        addressPopup.showPopupWindow(new AddressPopup.OnAddressSelectedListener() {
                            @Override
                            public void onComplete(String provinceName, String cityName, String areaName, int provinceId, int cityId, int areaId) {
                                //提交地址
                                Map<String, Object> params = new HashMap<>();
                                // Type 5 sends the three region ids rather than text. The
                                // displayed address is built locally as "province-city-area".
                                params.put("type", 5);
                                params.put("province_id", provinceId);
                                params.put("city_id", cityId);
                                params.put("area_id", areaId);
                                // The text shown in the row is joined locally from the picked
                                // names, for example "A-B-C", and is only displayed if the server
                                // accepts the ids.
                                changeInfoAddress(params, provinceName + "-" + cityName + "-" + areaName);
                            }
                        }, entity);
                    }

                    @Override
                    public void onFailure(int status, String error) {
                        showToast(error);
                        if (status == -2) {
                            clearInfo();
                            CommonUtils.RemoteLogin(mContext, status);
                        }
                    }
                });
    }

    //提交地址
    private void changeInfoAddress(Map<String, Object> map, String address) {

        // Submits the address map built in getAddress. No loading dialog is shown around it, and
        // on a status above zero the row shows the joined address, cut to 15 characters plus "..."
        // when longer.
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .changeInfo(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(mContext) {
                    @Override
                    public void onSuccess(BaseEmptyEntity entity) {
                        if (entity.getStatus() > 0) {
                            showToast("上传成功");
                            String shortAddress = address;
                            if (shortAddress.length() > 15) {
                                shortAddress = shortAddress.substring(0, 15) + "...";
                            }
                            tvInfoAddress.setText(shortAddress);
                        } else {
                            showToast("上传失败");
                        }
                    }

                    @Override
                    public void onFailure(int status, String error) {
                        showToast("上传失败");
                        if (status == -2) {
                            clearInfo();
                            CommonUtils.RemoteLogin(mContext, status);
                        }
                    }
                });
    }

    /**
     * Resets the rows to their placeholder text and grey colour after a -2 status. Passing 0 to
     * setImageResource removes the avatar image. The date row is left as it was.
     */
    private void clearInfo() {
        ivInfoHead.setImageResource(0);
        tvInfoNickname.setText("请完善");
        tvInfoNickname.setTextColor(ContextCompat.getColor(mContext, R.color.color_B2B2B2));
        tvInfoSex.setText("请完善");
        tvInfoSex.setTextColor(ContextCompat.getColor(mContext, R.color.color_B2B2B2));
        tvInfoAddress.setText("请完善");
        tvInfoAddress.setTextColor(ContextCompat.getColor(mContext, R.color.color_B2B2B2));
        tvInfoIdentity.setText("");
        tvInfoId.setText("");
    }
}
