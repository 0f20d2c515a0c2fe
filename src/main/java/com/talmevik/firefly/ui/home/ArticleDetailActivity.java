/*
 * Shows one article and lets the user like or unlike it. initData binds the views, hooks up the
 * like label and loads the article by its id. The load fills the text fields and sets isLike, and
 * each tap on the label sends a request whose type follows isLike. isLike flips only when the
 * server reports success, and showLike then redraws the label from it.
 */
package com.talmevik.firefly.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.ArticleDetail;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章详情：标题、作者、时间、正文（HTML），可点赞；文章id为int extra "key"
 */
public class ArticleDetailActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvAuthor;
    private TextView tvTime;
    private TextView tvContent;
    private TextView tvLike;

    private int articleID;
    private boolean isLike;//当前用户是否已点赞

    @Override
    public int initView() {
        return R.layout.activity_article_detail;
    }

    @Override
    public void initData() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setFinishClickListener(this);
        tvTitle = findViewById(R.id.tv_article_title);
        tvAuthor = findViewById(R.id.tv_article_author);
        tvTime = findViewById(R.id.tv_article_time);
        tvContent = findViewById(R.id.tv_article_content);
        tvLike = findViewById(R.id.tv_article_like);
        // Taps first pass isInValidClick; after that, like() is called only for a logged-in user.
        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInValidClick()) return;
                if (CommonUtils.isLogin(mContext)) {
                    like();
                }
            }
        });

        // When the extra is absent the id is -1, and that value is still sent in both requests.
        articleID = getIntent().getIntExtra("key", -1);
        getData();
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", articleID);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getArticleDetail(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<ArticleDetail>())
                .subscribe(new BaseObserver<ArticleDetail>(this) {
                    @Override
                    public void onSuccess(ArticleDetail data) {
                        tvTitle.setText(data.getTitle());
                        tvAuthor.setText(data.getReal_name());
                        tvTime.setText(data.getCreate_time());
                        // A null body is replaced by an empty string before HTML parsing, and
                        // FROM_HTML_MODE_LEGACY separates block elements with blank lines.
                        tvContent.setText(HtmlCompat.fromHtml(data.getContent() == null ? "" : data.getContent(),
                                HtmlCompat.FROM_HTML_MODE_LEGACY));
                        // Only the value 1 means liked; 0 or any other value shows the plain like
                        // label.
                        isLike = data.getIs_like() == 1;
                        showLike();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        // After the message is shown, the error code is also handed to
                        // CommonUtils.RemoteLogin.
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * 点赞 / 取消点赞：type 1=点赞，2=取消
     */
    private void like() {
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", articleID);
        // Example: after a load with is_like=1, isLike is true, so a tap sends type 2. On success
        // isLike becomes false and the label returns to 点赞.
        params.put("type", isLike ? 2 : 1);
        addDispose(RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .articleLike(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new Consumer<BaseEmptyEntity>() {
                    @Override
                    public void accept(BaseEmptyEntity entity) throws Exception {
                        // A status above zero counts as success. Zero or below leaves isLike
                        // unchanged and only shows the server message.
                        if (entity.getStatus() > 0) {
                            isLike = !isLike;
                            showLike();
                        } else {
                            showToast(entity.getMsg());
                        }
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                }));
    }

    /**
     * The label comes only from isLike and is refreshed after the load and after each confirmed
     * toggle.
     */
    private void showLike() {
        tvLike.setText(isLike ? "已赞" : "点赞");
    }
}
