/*
 * A feedback form screen: the user picks a category from a list loaded from the server, types a
 * description with a live character count, attaches up to three images, and submits. Each image is
 * uploaded as soon as it is picked, and the string the server returns is stored in photos. That
 * list backs the photo adapter, decides whether the add tile is shown, and is joined into the
 * submit request. Tapping the add tile picks several images, which are queued in localMedia and
 * uploaded one after another. Tapping an existing photo picks one image and uploads it into that
 * slot.
 */
package com.talmevik.firefly.ui.mine.me;

import android.Manifest;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.FeedbackList;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.util.GlideEngine;
import com.talmevik.firefly.util.decoration.HItemDecoration;
import com.talmevik.firefly.widget.popup.FeedbackPopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.tv_feedback_type)
    TextView tvFeedbackType;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.tv_feedback_num)
    TextView tvFeedbackNum;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.rl_feedback_photo)
    RelativeLayout rlFeedbackPhoto;
    private FeedbackPopup feedbackPopup;
    /**
     * Stays null until getData succeeds; onViewClicked uses that null to refetch instead of
     * opening the popup.
     */
    private List<FeedbackList> feedbackList;
    /**
     * The selected category, set to the first loaded entry or by a popup choice; submitting is
     * refused while it is null.
     */
    private FeedbackList feedback;
    /**
     * Media picked in multi-select mode that is waiting to be uploaded in sequence; cleared once
     * every item has been uploaded, or one upload fails.
     */
    private List<LocalMedia> localMedia;
    private BaseQuickAdapter photoAdapter;
    /**
     * The same list instance the adapter displays, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<String> photos;
    /**
     * Index into localMedia of the next item to upload; reset to 0 after the last one succeeds
     * or one fails.
     */
    private int localMediaPos = 0;

    @Override
    public int initView() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        feedbackPopup = new FeedbackPopup(mContext);
        localMedia = new ArrayList<>();
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only shows the current length against 100; nothing here stops longer input.
                tvFeedbackNum.setText(editable.length() + "/100");
            }
        });
        initPhotoAdapter();
        getData();
    }

    private void initPhotoAdapter() {
        photos = new ArrayList<>();
        (photoAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_photo, photos) {
            @Override
            protected void convert(BaseViewHolder helper, final String item) {
                GlideTools.loadRoundImage(mContext, item, helper.getView(R.id.iv_feedback_photo), 6);
            }
        }).addChildClickViewIds(R.id.iv_feedback_photo, R.id.iv_feedback_photo_close);
        photoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (isInValidClick()) return;
                if (view.getId() == R.id.iv_feedback_photo_close) {
                    // Every entry equal to the tapped one is removed, not just that slot, and the
                    // copy keeps the lookup by position stable while iterating; for example,
                    // tapping 0 in [a, b, a] leaves [b].
                    List<String> temp = new ArrayList<>(photos);
                    for (Iterator<String> iterator = photos.iterator(); iterator.hasNext(); ) {
                        String value = iterator.next();
                        if (temp.get(position).equals(value)) {
                            iterator.remove();
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                    // Below three photos, the add tile is shown again.
                    if (photos.size() < 3) {
                        rlFeedbackPhoto.setVisibility(View.VISIBLE);
                    }
                } else if (view.getId() == R.id.iv_feedback_photo) {
                    // Tapping an existing photo starts a single-pick replacement at that index.
                    selectImage(position);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPhoto.addItemDecoration(new HItemDecoration(ConvertUtils.dp2px(7.5f), ConvertUtils.dp2px(5)));
        rvPhoto.setLayoutManager(layoutManager);
        rvPhoto.setAdapter(photoAdapter);
    }

    @OnClick({R.id.rl_feedback, R.id.rl_feedback_photo, R.id.tv_submit})
    public void onViewClicked(View view) {
        if (isInValidClick())
            return;
        switch (view.getId()) {
            case R.id.rl_feedback:
                // The categories are not loaded yet, so this tap only starts the fetch, and the
                // user must tap again to see the list.
                if (feedbackList == null) {
                    getData();
                } else {
                    initFeedbackPopup(feedbackList);
                }
                break;
            case R.id.rl_feedback_photo:
                // -1 means add mode: it selects multi-pick here and makes the upload append rather
                // than replace.
                selectImage(-1);
                break;
            case R.id.tv_submit:
                if (feedback == null) {
                    showToast("请选择反馈类型");
                    return;
                }
                // Trimmed, so whitespace-only input fails the empty check.
                String trim = etFeedback.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    showToast("请填写内容说明");
                    return;
                }
                submit(trim);
                break;
        }
    }

    private void initFeedbackPopup(List<FeedbackList> feedbackList) {
        // The keyboard is hidden before the choice list drops down under rlFeedback; a choice
        // updates both feedback and the shown label.
        KeyboardUtils.hideSoftInput(FeedbackActivity.this);
        feedbackPopup.createChoice(feedbackList, new FeedbackPopup.OnPopupChoiceClickListener() {
            @Override
            public void choice(FeedbackList feedbackList) {
                feedback = feedbackList;
                tvFeedbackType.setText(feedbackList.getName());
            }
        }).showAsDropDown(rlFeedback);
    }

    private void getData() {
        // Loads the category list, passing it through ResultFilterUtil before the observer sees
        // it.
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getFeedbackList()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<List<FeedbackList>>())
                .subscribe(new BaseObserver<List<FeedbackList>>(FeedbackActivity.this) {
                    @Override
                    public void onSuccess(List<FeedbackList> feedbackLists) {
                        feedbackList = feedbackLists;
                        // The first entry is preselected so the user can submit without opening
                        // the popup; an empty list leaves feedback as it was.
                        if (feedbackLists.size() > 0) {
                            feedback = feedbackLists.get(0);
                            tvFeedbackType.setText(feedbackLists.get(0).getName());
                        }
                    }

                    @Override
                    public void onFailure(int httpStatusCode, String message) {
                        showToast(message);
                        // The HTTP status is passed on to CommonUtils.RemoteLogin after the
                        // message toast.
                        CommonUtils.RemoteLogin(mContext, httpStatusCode);
                    }
                });
    }

    private void selectImage(int position) {
        // requestEachCombined emits one combined result, granted only if all three permissions are
        // granted. A denial that may still show a rationale gives a toast, and any other denial
        // opens the settings dialog. The subscription is handed to addDispose.
        Disposable subscribe = new RxPermissions(this)
                .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            PictureSelector.create(FeedbackActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .selectionMode(position == -1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                                    .maxSelectNum(3 - photos.size())
                                    .compress(true)
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(List<LocalMedia> result) {
                                            Log.e(TAG, "onActivityResult: " + result.get(0).getCompressPath());
                                            if (position == -1) {
                                                // Multi-select results are queued and uploaded one
                                                // at a time; the loading dialog stays up until the
                                                // last upload succeeds or one fails.
                                                localMedia.addAll(result);
                                                showLoadingDialog();
                                                uploadImage();
                                            } else {
                                                // In single mode the one compressed pick replaces
                                                // photos[position] once it is uploaded.
                                                uploadImage(result.get(0).getCompressPath(), position);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            showToast("上传图片需全部权限");
                        } else {
                            CommonUtils.showDialogGoSetting(mContext);
                        }
                    }
                });
        addDispose(subscribe);
    }

    private void uploadImage(String path, int position) {
        final File file = new File(path);
        // The file goes up as one part of a part map whose key also carries the file name, as
        // noted below.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Map<String, RequestBody> bodyMap = new HashMap<>();
        // The part key carries the file name into the multipart header
        bodyMap.put("image\"; filename=\"" + file.getName(), body);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .uploadImageNew(bodyMap)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<String>())
                .subscribe(new BaseObserver<String>(mContext) {
                    @Override
                    public void onSuccess(String data) {
                        // -1 appends the returned string; any other position overwrites that slot.
                        if (position == -1) {
                            photos.add(data);
                        } else {
                            photos.set(position, data);
                        }
                        photoAdapter.notifyDataSetChanged();
                        // At three photos the add tile is hidden, so the picker is not opened with
                        // zero free slots from the tile.
                        if (photos.size() > 2) {
                            rlFeedbackPhoto.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int httpStatusCode, String message) {
                        showToast("图片上传失败，请重试");
                        CommonUtils.RemoteLogin(mContext, httpStatusCode);
                    }
                });
    }

    // Uploads the selected images one after another, starting at localMediaPos
    private void uploadImage() {
        // Needs localMedia to be non-empty and localMediaPos in range. Each success starts the
        // next upload, so uploads run strictly in sequence and photos keep the pick order. Unlike
        // the single upload, this observer gets no context, and the loading dialog shown in
        // selectImage is hidden here.
        String path = localMedia.get(localMediaPos).getCompressPath();
        final File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Map<String, RequestBody> bodyMap = new HashMap<>();
        bodyMap.put("image\"; filename=\"" + file.getName(), body);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .uploadImageNew(bodyMap)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<String>())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        photos.add(data);
                        localMediaPos++;
                        // Trace for two picks: index 0 succeeds and the position becomes 1, which
                        // is not 2, so index 1 uploads. That succeeds and the position becomes 2,
                        // which ends the batch.
                        if (localMediaPos == localMedia.size()) {
                            FeedbackActivity.this.hideLoadingDialog();
                            localMediaPos = 0;
                            localMedia.clear();
                            // The adapter is refreshed once, after the whole batch, rather than
                            // after each upload.
                            photoAdapter.notifyDataSetChanged();
                            if (photos.size() > 2) {
                                rlFeedbackPhoto.setVisibility(View.GONE);
                            }
                        } else {
                            uploadImage();
                        }
                    }

                    @Override
                    public void onFailure(int httpStatusCode, String message) {
                        // The batch ends here: the photos already uploaded stay, the rest are
                        // picked again.
                        FeedbackActivity.this.hideLoadingDialog();
                        localMediaPos = 0;
                        localMedia.clear();
                        // The refresh shows the photos that uploaded before the failure.
                        photoAdapter.notifyDataSetChanged();
                        showToast("图片上传失败，请重试");
                        CommonUtils.RemoteLogin(mContext, httpStatusCode);
                    }
                });
    }

    private void submit(String trim) {
        Map<String, Object> params = new HashMap<>();
        // catid comes from the chosen category. images joins the stored strings with commas and is
        // an empty string when no photo was added.
        params.put("catid", feedback.getId());
        params.put("content", trim);
        params.put("images", TextUtils.join(",", photos));
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .submitFeedback(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(FeedbackActivity.this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity baseEmptyEntity) {
                        // A status above zero counts as success; any other value shows the
                        // server's msg and keeps the screen open.
                        if (baseEmptyEntity.getStatus() > 0) {
                            showToast("提交成功");
                            // The screen closes half a second later, after the success toast has
                            // been shown.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                        } else {
                            showToast(baseEmptyEntity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int httpStatusCode, String message) {
                        showToast(message);
                        CommonUtils.RemoteLogin(mContext, httpStatusCode);
                    }
                });
    }
}
