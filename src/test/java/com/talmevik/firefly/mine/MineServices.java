package com.talmevik.firefly.mine;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.talmevik.firefly.AppTest;
import com.talmevik.firefly.R;
import com.talmevik.firefly.ui.MainActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** What the tests of the mine tab's services share: its entries and lists, permissions, popups. */
abstract class MineServices extends AppTest {

    /** Taps row (or grid cell) at an adapter position of a list, scrolled into view. */
    static void tapRow(RecyclerView list, int position) {
        // Fails when the row cannot be bound, rather than tapping nothing.
        tap(row(list, position));
    }

    static View row(RecyclerView list, int position) {
        // A row that is not laid out has no view holder, so it is scrolled to and laid out first.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " in a list of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    /** Taps an entry of the tab's service grid (0 设置 … 6 关于), below the grid's header. */
    static void tapService(MainActivity main, int index) {
        // Position 0 is the grid's header, so entry i sits at position i + 1.
        tapRow(main.findViewById(R.id.rv_mine), index + 1);
    }

    /** Answers the permission request a screen made last, as the user would in the system dialog. */
    static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new AssertionError("no permission was asked for");
        }
        // Every permission in the request gets the same answer.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Also granted on the application, so later permission checks agree with the answer.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs what the screen posts in response.
        shadowOf(getMainLooper()).idle();
    }

    /** The content of the popup shown last. */
    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup that has been dismissed is still the latest one, so it is also checked to be
        // showing.
        if (window == null || !window.isShowing()) {
            throw new AssertionError("no popup is showing");
        }
        return window.getContentView();
    }

    static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // If nothing was copied there is no primary clip, and this throws.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
