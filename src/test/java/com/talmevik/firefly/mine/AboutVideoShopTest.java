/*
 * Checks the About, video, help and shop screens for a signed-in user, using MineServices helpers
 * such as signIn, mineTab and tapService and the backend's seed JSON. The two paging tests grow a
 * seed list in place and trim it back to three entries in a finally block. That way later tests
 * see the original seed even after a failed assertion. The last test binds HomeAdapter rows
 * directly, without an activity, to check that recycled image slots are cleared.
 */
package com.talmevik.firefly.mine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.HomexData;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.VideoPlayActivity;
import com.talmevik.firefly.ui.WebActivity;
import com.talmevik.firefly.ui.WebKeFuActivity;
import com.talmevik.firefly.ui.adapter.HomeAdapter;
import com.talmevik.firefly.ui.home.ShopActivity;
import com.talmevik.firefly.ui.home.VideoActivity;
import com.talmevik.firefly.ui.login.LoginActivity;
import com.talmevik.firefly.ui.mine.me.AboutMeActivity;
import com.talmevik.firefly.ui.mine.me.VersionActivity;
import com.talmevik.firefly.ui.task.TaskWebActivity;
import com.talmevik.firefly.util.CommonUtils;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** About, version and sharing the app (J19), videos and the help pages (J19), the shop (J20). */
public class AboutVideoShopTest extends MineServices {

    /**
     * Service 6 opens About. The agreement, privacy and version rows each open their own page. The
     * share popup either shows a toast that WeChat is missing or copies the app link to the
     * clipboard with a toast.
     */
    @Test
    public void aboutShowsTheVersionTheAgreementsAndSharesTheApp() {
        signIn("13800083001");
        MainActivity main = mineTab();
        tapService(main, 6);
        AboutMeActivity about = next(main, AboutMeActivity.class);
        assertTrue(visibleText(about).contains("Version  3.5.0"));

        tap(about, R.id.rl_about_xx);
        assertPage(next(about, WebActivity.class), "《萤火用户协议》", "share/show/yonghu.html");
        tap(about, R.id.rl_about_ys);
        assertPage(next(about, WebActivity.class), "《隐私政策》", "share/show/yinshi.html");
        tap(about, R.id.rl_about_version);
        assertTrue(visibleText(next(about, VersionActivity.class)).contains("Version  3.5.0"));

        tap(about, R.id.ll_about_share);
        tap(popup().findViewById(R.id.ll_share_wx));
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        tap(about, R.id.ll_about_share);
        tap(popup().findViewById(R.id.ll_share_link));
        assertEquals("http://www.sample-app.example", clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videosListTwentyAPageAndPlayAndTheHelpPagesOpen() {
        signIn("13800083002");
        JsonArray videos = backend.seed.getAsJsonArray("videos");
        // Adds 18 copies of the first video (教程4 to 教程21) to the three in the seed, 21 in all. The
        // first page holds 20 rows, and one load-more brings the last video plus the footer: 21 +
        // 1 = 22.
        for (int i = 4; i <= 21; i++) {
            JsonObject v = videos.get(0).getAsJsonObject().deepCopy();
            v.addProperty("title", "教程" + i);
            videos.add(v);
        }
        try {
            MainActivity main = mineTab();
            tapService(main, 2);
            VideoActivity list = next(main, VideoActivity.class);
            shadowOf(getMainLooper()).idle();
            RecyclerView rows = list.findViewById(R.id.rv_view);
            assertEquals(20, rows.getAdapter().getItemCount());
            ((SmartRefreshLayout) list.findViewById(R.id.srl_view)).autoLoadMore();
            advance(2000);
            assertEquals(21 + 1, rows.getAdapter().getItemCount()); // and the "no more" footer
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // Row 1 is the seed video whose file is video_2.mp4. Tapping its start icon opens the
            // player, which must be in the START state with that URL.
            tap(row(rows, 1).findViewById(R.id.iv_video_start));
            VideoPlayActivity play = next(list, VideoPlayActivity.class);
            assertTrue(visibleText(play).contains("如何邀请好友"));
            ShadowVideoView video = shadowOf((VideoView) play.findViewById(R.id.video_view));
            assertEquals(backend.url("files/video_2.mp4"), video.getVideoURIString());
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

            tapService(main, 3);
            assertPage(next(main, WebActivity.class), "攻略", "share/show/gongrui");
            tapService(main, 4);
            assertPage(next(main, WebKeFuActivity.class), "客户服务", "share/show/custom");
        } finally {
            // Removes from index 3 until three remain, undoing the copies whatever the assertions
            // did.
            while (videos.size() > 3) {
                videos.remove(3);
            }
        }
    }

    /**
     * A goods tap opens the detail page in TaskWebActivity. Once an activity that handles the
     * tbopen28090998 scheme is registered, the tap hands that scheme URL to it instead. With
     * isLogin false, a tap opens the login screen.
     */
    @Test
    public void shopListsGoodsAndATapOpensTheGoodsPage() {
        signIn("13800083003");
        ShopActivity shop = start(ShopActivity.class);
        shadowOf(getMainLooper()).idle();
        RecyclerView goods = shop.findViewById(R.id.rv_view);
        assertTrue(visibleText(shop).contains("蓝牙耳机"));
        tapRow(goods, 1);
        Intent page = shadowOf(shop).getNextStartedActivity();
        assertEquals(TaskWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://shop.example/share/shop/detail?goodsId=20002", page.getStringExtra("url"));
        assertTrue(visibleText(start(TaskWebActivity.class, page)).contains("商品详情"));

        // With the shop app there, the tap hands over to it instead.
        shadowOf(shop.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.taobao.shop", "Main"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("tbopen28090998");
        shadowOf(shop.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.taobao.shop", "Main"), filter);
        tapRow(goods, 1);
        assertEquals("tbopen28090998://", shadowOf(shop).getNextStartedActivity().getDataString());
        // A single tap starts one activity only: the queue is empty after the scheme intent.
        assertEquals(null, shadowOf(shop).getNextStartedActivity());

        // Signed out, a tap asks to log in.
        SPTools.getInstance().putCommit("isLogin", false);
        tapRow(goods, 1);
        next(shop, LoginActivity.class);
    }

    @Test
    public void theShopEndsOnAnEmptyPageAndHidesItsLoadingDialog() {
        signIn("13800083004");
        JsonArray goods = backend.seed.getAsJsonArray("goods");
        // 17 copies of the first item plus the three seeds make 20, exactly one page. Loading more
        // then brings nothing new, which leaves 20 rows plus the footer, and the loading dialog
        // must be hidden after that empty page.
        for (int i = 4; i <= 20; i++) {
            goods.add(goods.get(0).deepCopy());
        }
        try {
            ShopActivity shop = start(ShopActivity.class);
            shadowOf(getMainLooper()).idle();
            RecyclerView rows = shop.findViewById(R.id.rv_view);
            assertEquals(20, rows.getAdapter().getItemCount());
            ((SmartRefreshLayout) shop.findViewById(R.id.srl_view)).autoLoadMore();
            advance(2000);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(20 + 1, rows.getAdapter().getItemCount()); // and the "no more" footer
        } finally {
            while (goods.size() > 3) {
                goods.remove(3);
            }
        }
    }

    @Test
    public void aThreeImageRowBoundToFewerImagesKeepsNoPictureOfTheRowBefore() {
        // Covers both three-image row types: -3 uses the advert slots and 3 the info slots. The
        // second and third images are painted red as if left from an earlier item, then an article
        // with one thumb is bound. Both slots must end with no drawable.
        for (int type : new int[]{-3, 3}) {
            HomexData.ArticleBean article = new HomexData.ArticleBean();
            article.setType(type);
            article.setThumb(backend.url("files/goods_1.png"));
            HomeAdapter adapter = new HomeAdapter(new ArrayList<>(Collections.singletonList(article)));
            BaseViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), type);
            int[] slots = type == -3 ? new int[]{R.id.iv_home_advert_02, R.id.iv_home_advert_03}
                    : new int[]{R.id.iv_home_info_02, R.id.iv_home_info_03};
            for (int slot : slots) { // the row's pictures before it was recycled
                ((ImageView) row.getView(slot)).setImageDrawable(new ColorDrawable(Color.RED));
            }
            adapter.bindViewHolder(row, 0);
            for (int slot : slots) {
                assertNull(((ImageView) row.getView(slot)).getDrawable());
            }
        }
    }

    /**
     * Compares the full URL built from CommonUtils.currentUrl() plus the path, not just a suffix.
     */
    private static void assertPage(WebActivity page, String title, String url) {
        assertTrue(visibleText(page).contains(title));
        assertEquals(CommonUtils.currentUrl() + url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
