/*
 * Drives the invite screen and the my-community screen against the test backend and checks what
 * each one shows and what each tap does. The invite tests sign a user in and open the invite
 * screen. They then check the code text, the link read back from the QR image, the clipboard after
 * each copy, and the poster save when storage is granted, when saving fails, and when storage is
 * denied softly or for good. The community tests seed an inviter and a two-level team under the
 * signed-in user. They check the category counts, paging by ten, switching categories, search, and
 * a backend that returns no categories. Rows, taps, permission answers and clipboard reads go
 * through the helpers inherited from MineServices.
 */
package com.talmevik.firefly.mine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.CommunityList;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.equity.InviteActivity;
import com.talmevik.firefly.ui.mine.me.CommunityActivityNew;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Invite friends (J15) and my community (J16), from the 我的 tab. */
public class InviteCommunityTest extends MineServices {

    /**
     * Native graphics let the poster bitmap really be encoded and saved, so the save ends in
     * success; the next test runs the same tap without this mode and expects failure.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery decodes the saved poster
    public void inviteShowsMyCodeCopiesItAndSavesThePoster() throws Exception {
        // The signed-in user's specialId is what the screen must show as the invite code and put
        // in the register link.
        Backend.User me = signIn("13800081001");
        MainActivity main = mineTab();
        // Grid index 1 is the invite entry; tapService adds one for the grid's header, so adapter
        // position 2 is tapped.
        tapService(main, 1);
        InviteActivity invite = next(main, InviteActivity.class);
        // Runs the main looper's posted work so the screen has filled its views from the backend
        // before they are read.
        shadowOf(getMainLooper()).idle();
        assertEquals(me.specialId, ((TextView) invite.findViewById(R.id.tv_invite_code)).getText().toString());
        assertTrue(visibleText(invite).contains(me.name + " (13800081001)邀请您加入萤火平台"));
        // The QR image is decoded from its drawn pixels and must equal the backend's register link
        // with the same code, so any change to the link's path or query breaks this check.
        assertEquals(backend.url("share/register?code=" + me.specialId), qr(invite.findViewById(R.id.iv_invite_code)));

        // Each copy replaces the primary clip, so after the code copy the clip holds the code, and
        // after the link tap it holds only the link.
        tap(invite, R.id.iv_invite_copy);
        assertEquals(me.specialId, clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        tap(invite, R.id.ll_invite_link);
        assertEquals(backend.url("share/register?code=" + me.specialId), clipboard());

        // No WeChat client is installed in the test environment, so sharing there must end in a
        // toast and start nothing.
        tap(invite, R.id.ll_invite_wx);
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // Saving first asks for storage; answerPermissions grants it to the application and
        // delivers the result, and only then does the save run and toast.
        tap(invite, R.id.ll_invite_share);
        answerPermissions(invite, true);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPosterThatFailsToSaveHidesTheDialogAndSaysSo() {
        // Under the legacy graphics the gallery cannot decode the saved poster, and saving throws.
        signIn("13800081003");
        // Opened directly rather than through the tab, since only the share path is under test.
        InviteActivity invite = start(InviteActivity.class);
        shadowOf(getMainLooper()).idle();
        tap(invite, R.id.ll_invite_share);
        answerPermissions(invite, true);
        // The latest dialog must be closed after the failure, so a failed save does not leave the
        // screen blocked behind it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("保存失败,请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void posterIsNotSavedWithoutTheStoragePermission() {
        signIn("13800081002");
        InviteActivity invite = start(InviteActivity.class);
        shadowOf(getMainLooper()).idle();
        // With the rationale flag on, a denial is a soft refusal and the screen must only toast
        // that storage is needed.
        shadowOf(invite.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        tap(invite, R.id.ll_invite_share);
        answerPermissions(invite, false);
        assertEquals("保存海报需存储权限", ShadowToast.getTextOfLatestToast());

        // Denied for good: the code offers the app's settings instead.
        shadowOf(invite.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        // The same denial with the rationale flag off must open a dialog instead of a toast.
        tap(invite, R.id.ll_invite_share);
        answerPermissions(invite, false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void communityShowsMyInviterAndMyTeamByCategoryInPagesOfTen() {
        // The inviter is added before sign-in and tied to the signed-in user below, so the
        // my-inviter panel has a name to show.
        Backend.User inviter = backend.addUser("13800081100", "abc123", "老王", null);
        Backend.User me = signIn("13800081101");
        // Setting the field on the backend's user object is what links the two accounts for the
        // screen's inviter request.
        me.inviter = inviter;
        Backend.User first = null;
        // Eleven direct members plus two added further down make 13 in all, 11 direct and 2
        // indirect, the counts checked on the category rows.
        for (int i = 1; i <= 11; i++) {
            // Phones run from 13800081201 to 13800081211 and names from 成员01 to 成员11, each with
            // the signed-in user as inviter.
            Backend.User m = backend.addUser(String.format("138000812%02d", i), "abc123", String.format("成员%02d", i), me);
            // Only the first member added is kept, so both grandchildren below hang off member 01.
            first = first == null ? m : first;
        }
        backend.addUser("13800081301", "abc123", "孙辈甲", first);
        backend.addUser("13800081302", "abc123", "孙辈乙", first);

        MainActivity main = mineTab();
        tap(main, R.id.ll_mine_community);
        CommunityActivityNew community = next(main, CommunityActivityNew.class);
        shadowOf(getMainLooper()).idle();
        // Tapping my-inviter must reveal the tips panel, and the panel holds the inviter's name.
        tap(community, R.id.ll_my_inviter);
        assertEquals(View.VISIBLE, community.findViewById(R.id.rl_tips).getVisibility());
        assertEquals("老王", ((TextView) community.findViewById(R.id.rl_tips).findViewById(R.id.tv_community_name)).getText());

        RecyclerView categories = community.findViewById(R.id.rv_category);
        // Each category row reads as its label followed by its count, for example the all row
        // joined with "(13)".
        assertEquals("全部成员(13)", rowText(categories, 0));
        assertEquals("直推成员(11)", rowText(categories, 1));
        assertEquals("间推成员(2)", rowText(categories, 2));

        // All: the newest first, ten a page, and the rest when the list is pulled up.
        assertEquals(10, members(community).size());
        // Newest first puts the last user added, the second grandchild, at the top of the first
        // page.
        assertEquals("孙辈乙", members(community).get(0).getReal_name());
        assertEquals("萤火会员", members(community).get(0).getUser_type_name()); // the member's level
        ((SmartRefreshLayout) community.findViewById(R.id.srl_view)).autoLoadMore();
        advance(2000);
        assertEquals(13, members(community).size());
        // Row 12 is the oldest entry, member 01, and its now_user is 2, the number of users added
        // with it as inviter.
        assertEquals(2, members(community).get(12).getNow_user());

        // Position 2 is the indirect category, which holds only the two grandchildren.
        tapRow(categories, 2);
        assertEquals(2, members(community).size());

        // The search runs inside the direct category chosen here.
        tapRow(categories, 1);
        tap(community, R.id.ll_search_open);
        ((EditText) community.findViewById(R.id.et_search)).setText("81202");
        advance(500);
        assertEquals(1, members(community).size());
        assertEquals("成员02", members(community).get(0).getReal_name());
        // Clearing the box brings back the direct list's first page of ten.
        tap(community, R.id.iv_del);
        advance(500);
        assertEquals(10, members(community).size());
    }

    @Test
    public void communityWithNoCategoriesStaysUpAndCanBeSearched() {
        signIn("13800081401");
        // The seed is shared by every test, so the real categories are taken out here and put back
        // in finally; without the restore, later tests would see none.
        JsonArray categories = backend.seed.remove("community_categories").getAsJsonArray();
        try {
            backend.seed.add("community_categories", new JsonArray());
            CommunityActivityNew community = start(CommunityActivityNew.class);
            shadowOf(getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            tap(community, R.id.ll_search_open);
            ((EditText) community.findViewById(R.id.et_search)).setText("成员");
            advance(500);
            // This user has no team, so the search yields no rows.
            assertEquals(0, members(community).size());
        } finally {
            backend.seed.add("community_categories", categories);
        }
    }

    /** What the QR code an image view shows reads, once Glide has loaded it and faded it in. */
    private static String qr(ImageView view) throws Exception {
        // Waits up to 100 rounds of 50 ms, advancing the clock each round, for Glide to set a
        // drawable; after about five seconds it draws whatever is there.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            advance(0);
        }
        // The bitmap takes the laid-out view's size; a width or height of zero makes createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot)); // the first frame starts the fade, the one after it ends
        advance(1000);
        view.draw(new Canvas(shot));
        // getPixels fills the array row by row with a stride equal to the width, the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[shot.getWidth() * shot.getHeight()];
        shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(shot.getWidth(), shot.getHeight(), pixels);
        // decode throws when it finds no QR code, so a blank or half-faded image fails the test
        // with an exception instead of a wrong string.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @SuppressWarnings("unchecked")
    private static List<CommunityList.CommunityListBean> members(CommunityActivityNew community) {
        // Copies the adapter's current data so each assert reads a snapshot; the cast assumes the
        // list's adapter is a BaseQuickAdapter of community beans.
        RecyclerView list = community.findViewById(R.id.rv_community);
        return new ArrayList<>(((BaseQuickAdapter<CommunityList.CommunityListBean, ?>) list.getAdapter()).getData());
    }

    private static String rowText(RecyclerView list, int position) {
        View row = row(list, position);
        // Joins the name and count views with no space, so a row reads like "直推成员(11)".
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + "" + ((TextView) row.findViewById(R.id.tv_num)).getText();
    }
}
