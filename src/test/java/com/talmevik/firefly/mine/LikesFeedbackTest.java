/*
 * Tests the liked-articles list, the like button on an article page, the not-interested and report
 * actions, and the feedback form with photo uploads, all against the test backend. A like is made
 * by opening an article page directly with its id and tapping like; the likes list is then opened
 * from the mine tab and its adapter data read. The feedback tests answer the storage request and
 * then hand files written to the cache to the picker's static result listener. They check the
 * photo grid, the counters and toasts, and the record the backend keeps of what was sent. Tests
 * that add seed articles or empty the feedback categories restore the shared seed in finally
 * blocks.
 */
package com.talmevik.firefly.mine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.Feedback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.HomexData;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.home.ArticleDetailActivity;
import com.talmevik.firefly.ui.mine.MyLikesActivity;
import com.talmevik.firefly.ui.mine.me.ComplaintActivity;
import com.talmevik.firefly.ui.mine.me.FeedbackActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** My likes (J17, with the article page and reports) and feedback with screenshots (J18). */
public class LikesFeedbackTest extends MineServices {

    /**
     * Eleven likes fill one page of ten and leave one for the second page, which is why five more
     * articles are made on top of the seed's.
     */
    @Test
    public void myLikesShowTheArticlesILikedTenAPageAndUnlikingOneTakesItOut() {
        signIn("13800082001");
        JsonArray articles = backend.seed.getAsJsonArray("articles");
        for (int id = 901; id <= 905; id++) {
            // Each added article is a deep copy of the third seed article with a new id from 901
            // to 905 and a matching title, so the copies share no nested objects with the
            // original.
            JsonObject a = articles.get(2).getAsJsonObject().deepCopy();
            a.addProperty("id", id);
            a.addProperty("title", "文章" + id);
            articles.add(a);
        }
        try {
            // Liked in this order, so 905, liked last, heads the list.
            for (int id : new int[]{1, 2, 3, 4, 5, 6, 901, 902, 903, 904, 905}) {
                like(id);
            }
            MainActivity main = mineTab();
            MyLikesActivity likes = openLikes(main);
            assertEquals(10, likedIn(likes).size());
            // The top row is article 905, the one liked last.
            assertEquals(905, likedIn(likes).get(0).getArticle_id());
            ((SmartRefreshLayout) likes.findViewById(R.id.srl_view)).autoLoadMore();
            // Page two brings the one like left over: 10 + 1 = 11.
            advance(2000);
            assertEquals(11, likedIn(likes).size());

            // Opening the top row must show article 905 already liked.
            tapRow(likes.findViewById(R.id.rv_view), 0);
            ArticleDetailActivity detail = next(likes, ArticleDetailActivity.class);
            shadowOf(getMainLooper()).idle();
            assertEquals("文章905", text(detail, R.id.tv_article_title));
            assertEquals("已赞", text(detail, R.id.tv_article_like));
            // Tapping the button again unlikes the article and flips its label back.
            tap(detail, R.id.tv_article_like);
            assertEquals("点赞", text(detail, R.id.tv_article_like));

            // Reopening from the tab reloads the list: 905 is gone, 904 now leads, and the ten
            // likes left fill the first page exactly.
            likes = openLikes(main);
            assertEquals(10, likedIn(likes).size());
            assertEquals(904, likedIn(likes).get(0).getArticle_id());
        } finally {
            // Removes every article past the sixth, undoing the five added above so later tests
            // see the seed as it was.
            while (articles.size() > 6) {
                articles.remove(6);
            }
        }
    }

    @Test
    public void notInterestedTakesAnArticleOutAndReportNeedsAReason() {
        signIn("13800082002");
        // Article 3 is liked last, so it is row 0 below.
        like(2);
        like(3);
        MainActivity main = mineTab();
        MyLikesActivity likes = openLikes(main);
        // The more button on row 0, article 3, opens the popup menu that popup() then reads.
        tap(row(likes.findViewById(R.id.rv_view), 0).findViewById(R.id.iv_home_more));
        tap(popup().findViewById(R.id.ll_home_uninterested));
        assertEquals("将减少此类内容的出现", ShadowToast.getTextOfLatestToast());
        // The list is reopened to see the effect: only article 2 remains.
        likes = openLikes(main);
        assertEquals(1, likedIn(likes).size());
        assertEquals(2, likedIn(likes).get(0).getArticle_id());

        tap(row(likes.findViewById(R.id.rv_view), 0).findViewById(R.id.iv_home_more));
        tap(popup().findViewById(R.id.ll_home_report));
        advance(250);
        ComplaintActivity complaint = next(likes, ComplaintActivity.class);
        shadowOf(getMainLooper()).idle();
        // Submitting before a reason is picked must be refused with a toast, and the screen stays
        // open.
        tap(complaint, R.id.tv_submit);
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        RecyclerView reasons = complaint.findViewById(R.id.rv_view);
        // The report screen lists four reasons from the backend.
        assertEquals(4, reasons.getAdapter().getItemCount());
        // Picking the second reason lets the next submit succeed, after which the screen finishes.
        tapRow(reasons, 1);
        tap(complaint, R.id.tv_submit);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        assertTrue(complaint.isFinishing());
    }

    @Test
    public void feedbackSendsTheChosenCategoryTextAndThreeScreenshots() throws IOException {
        Backend.User me = signIn("13800082003");
        MainActivity main = mineTab();
        // Grid index 5 is feedback, adapter position 6 once the header is counted.
        tapService(main, 5);
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        shadowOf(getMainLooper()).idle();
        // The first category is chosen by default; the popup's second row switches to the one the
        // backend later records as catid 2.
        assertEquals("功能建议", text(feedback, R.id.tv_feedback_type));
        tap(feedback, R.id.rl_feedback);
        tapRow(popup().findViewById(R.id.rv_view), 1);
        assertEquals("问题反馈", text(feedback, R.id.tv_feedback_type));
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("邀请海报保存后相册里找不到");
        // The counter shows characters typed over the limit of 100; the sample text has 13
        // characters.
        assertEquals("13/100", text(feedback, R.id.tv_feedback_num));

        tap(feedback, R.id.rl_feedback_photo);
        // Granting storage lets the screen start the picture selector, which the next assert finds
        // by class name.
        answerPermissions(feedback, true);
        assertEquals("com.luck.picture.lib.PictureSelectorActivity",
                shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        // Three small files in the cache are built as the picked screenshots, each with both its
        // path and its compress path set to the file.
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot" + i + ".jpg");
            Files.write(shot.toPath(), ("screenshot " + i).getBytes(StandardCharsets.UTF_8));
            LocalMedia media = new LocalMedia();
            media.setPath(shot.getPath());
            media.setCompressPath(shot.getPath());
            picked.add(media);
        }
        // Delivers the picked list through the picker's static result listener; idling the looper
        // then lets the three uploads finish.
        PictureSelectionConfig.listener.onResult(picked);
        shadowOf(getMainLooper()).idle();
        assertEquals(3, ((RecyclerView) feedback.findViewById(R.id.rv_photo)).getAdapter().getItemCount());
        // With three photos in the grid, the add-photo row is gone.
        assertEquals(View.GONE, feedback.findViewById(R.id.rl_feedback_photo).getVisibility());

        tap(feedback, R.id.tv_submit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The screen finishes only after a further 500 ms.
        advance(500);
        assertTrue(feedback.isFinishing());
        // The backend's first recorded feedback from this user must carry category 2, the typed
        // text, and three comma-joined image URLs under the backend's files path.
        JsonObject sent = Feedback.on(backend).sent(me).get(0);
        assertEquals(2, sent.get("catid").getAsInt());
        assertEquals("邀请海报保存后相册里找不到", sent.get("content").getAsString());
        String[] images = sent.get("images").getAsString().split(",");
        assertEquals(3, images.length);
        assertTrue(images[2].startsWith(backend.url("files/")));
    }

    @Test
    public void feedbackNeedsACategoryAndText() {
        signIn("13800082004");
        FeedbackActivity feedback = start(FeedbackActivity.class);
        shadowOf(getMainLooper()).idle();
        // With nothing typed, the content check fires before any category check.
        tap(feedback, R.id.tv_submit);
        assertEquals("请填写内容说明", ShadowToast.getTextOfLatestToast());

        // With the text filled and the category list emptied, the missing category is what the
        // screen reports.
        JsonArray categories = backend.seed.remove("feedback_categories").getAsJsonArray();
        try {
            backend.seed.add("feedback_categories", new JsonArray());
            feedback = start(FeedbackActivity.class);
            shadowOf(getMainLooper()).idle();
            ((EditText) feedback.findViewById(R.id.et_feedback)).setText("没有分类");
            tap(feedback, R.id.tv_submit);
            assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.seed.add("feedback_categories", categories);
        }
    }

    @Test
    public void aFailedUploadEndsItsBatchAndTheNextStartsAfresh() throws Exception {
        signIn("13800082005");
        FeedbackActivity feedback = start(FeedbackActivity.class);
        shadowOf(getMainLooper()).idle();
        tap(feedback, R.id.rl_feedback_photo);
        // The picker guard is cleared before the permission answer, because granting is what opens
        // the picker here.
        forgetThePickersLastOpen();
        answerPermissions(feedback, true);
        List<LocalMedia> batch = shots("a1", "a2", "a3");
        // Only the middle file of three is emptied, so the batch fails partway through.
        Files.write(new File(batch.get(1).getCompressPath()).toPath(), new byte[0]); // an empty file is refused
        PictureSelectionConfig.listener.onResult(batch);
        shadowOf(getMainLooper()).idle();
        // The failure gives a retry toast, leaves no dialog open, and keeps only the photo
        // uploaded before the failed one.
        assertEquals("图片上传失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView photos = feedback.findViewById(R.id.rv_photo);
        assertEquals(1, photos.getAdapter().getItemCount());

        // Storage is already granted, so this tap opens the picker directly and the guard must be
        // cleared first.
        forgetThePickersLastOpen();
        tap(feedback, R.id.rl_feedback_photo);
        PictureSelectionConfig.listener.onResult(shots("b1", "b2"));
        shadowOf(getMainLooper()).idle();
        // 1 kept + 2 new = 3 photos, which hides the add row, and the batch leaves no dialog open.
        assertEquals(3, photos.getAdapter().getItemCount());
        assertEquals(View.GONE, feedback.findViewById(R.id.rl_feedback_photo).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The picker opens only 800 ms after its last opening, by a clock that starts over each test. */
    private static void forgetThePickersLastOpen() throws ReflectiveOperationException {
        // Reads the library's private static field by reflection; a rename in the library makes
        // this throw NoSuchFieldException.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so the target is null; -800 plus the 800 ms guard makes any clock
        // value from zero up count as long enough.
        last.setLong(null, -800);
    }

    /** Picked screenshots, each a small file in the cache. */
    private static List<LocalMedia> shots(String... names) throws IOException {
        List<LocalMedia> picked = new ArrayList<>();
        // Each file holds its own name in UTF-8, so none is empty and each upload is accepted.
        for (String name : names) {
            File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
            Files.write(shot.toPath(), name.getBytes(StandardCharsets.UTF_8));
            LocalMedia media = new LocalMedia();
            media.setPath(shot.getPath());
            media.setCompressPath(shot.getPath());
            picked.add(media);
        }
        return picked;
    }

    /** Likes an article on its page, as a chat's article link opens it. */
    private static void like(int id) {
        // The article id goes in the intent under "key"; the check after the tap stops the test at
        // once if the like did not take.
        ArticleDetailActivity detail = start(ArticleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("key", id));
        shadowOf(getMainLooper()).idle();
        tap(detail, R.id.tv_article_like);
        assertEquals("已赞", text(detail, R.id.tv_article_like));
    }

    private static MyLikesActivity openLikes(MainActivity main) {
        // The likes entry sits in the mine tab's header, not in the service grid.
        tap(main, R.id.ll_mine_up);
        MyLikesActivity likes = next(main, MyLikesActivity.class);
        shadowOf(getMainLooper()).idle();
        return likes;
    }

    @SuppressWarnings("unchecked")
    private static List<HomexData.ArticleBean> likedIn(MyLikesActivity likes) {
        RecyclerView list = likes.findViewById(R.id.rv_view);
        // Copies the adapter's data into a new list so each assert reads a snapshot of that
        // moment.
        return new ArrayList<>(((BaseQuickAdapter<HomexData.ArticleBean, ?>) list.getAdapter()).getData());
    }
}
