/*
 * Hosts four tab fragments in one container. Each is created lazily on its first selection; after
 * that it is only hidden and shown, so it keeps its state. Fragments are tagged with FRAGMENT_TAG
 * plus their index, so initData can recover them from the FragmentManager after recreation instead
 * of adding duplicates. Tabs change through clicks, the key1 intent extra or EventBus events, and
 * a click on the tab already showing asks its fragment to refresh. While logged in, each handled
 * intent starts PushService, and a stop event ends it.
 */
package com.talmevik.firefly.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.event.MessageType;
import com.talmevik.firefly.R;
import com.talmevik.firefly.socket.PushService;
import com.talmevik.firefly.ui.equity.EquityFragmentNew;
import com.talmevik.firefly.ui.im.IMFragment;
import com.talmevik.firefly.ui.mine.MineFragmentNew;
import com.talmevik.firefly.ui.task.TaskCenterFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：底部标签 任务(0) / 消息(1) / 权益(2) / 我的(3)
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These values double as indexes into tabs and fragments, so the view order in initData must
     * match them.
     */
    private static final int TAB_TASK = 0;
    private static final int TAB_IM = 1;
    private static final int TAB_EQUITY = 2;
    private static final int TAB_MINE = 3;

    /**
     * Opaque ARGB text colors for the selected and the unselected tab.
     */
    private static final int COLOR_SELECTED = 0xFFED7428;
    private static final int COLOR_NORMAL = 0xFF999999;
    /**
     * Tag prefix: the fragment at index 2 gets the tag main_tab_2.
     */
    private static final String FRAGMENT_TAG = "main_tab_";

    private TextView[] tabs;
    private final Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab has been shown yet, so no click can match it as the current tab.
     */
    private int currentIndex = -1;//当前选中的标签

    @Override
    public int initView() {
        return R.layout.activity_main;
    }

    @Override
    public boolean initEventBus() {
        return true;
    }

    @Override
    public void initData() {
        // Order must follow TAB_TASK to TAB_MINE, because onClick uses the array position as the
        // tab index.
        tabs = new TextView[]{
                findViewById(R.id.tv_main_task),
                findViewById(R.id.tv_main_im),
                findViewById(R.id.tv_main_equity),
                findViewById(R.id.tv_main_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // 页面重建时取回已添加的Fragment
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            // Null for any tag never added, which selectBottom treats as "create on first show".
            fragments[i] = fm.findFragmentByTag(FRAGMENT_TAG + i);
        }
        // On first launch the task tab is shown when key1 is absent.
        handleIntent(getIntent(), TAB_TASK);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new extras rather than the launching
        // ones.
        setIntent(intent);
        // Defaults to the current tab, so an intent without key1 keeps the selection and simply
        // re-shows it.
        handleIntent(intent, currentIndex);
    }

    /**
     * key：刚登录；key1：要选中的标签
     */
    private void handleIntent(Intent intent, int defaultIndex) {
        Log.e(TAG, "handleIntent: key = " + intent.getBooleanExtra("key", false));
        // An out-of-range key1 is ignored by selectBottom, which leaves the selection unchanged.
        selectBottom(intent.getIntExtra("key1", defaultIndex));
        // 已登录则启动推送服务（已在运行时不会重复连接）
        if (isLogin()) {
            // Calling this on every intent opens no second connection, because PushService
            // connects only while it has no socket.
            startService(new Intent(this, PushService.class));
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the four tab views; a click from any other
        // view changes nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                if (i == currentIndex) {
                    refreshTab(i);
                } else {
                    selectBottom(i);
                }
                return;
            }
        }
    }

    /**
     * 再次点击当前标签时刷新
     */
    private void refreshTab(int index) {
        // Only the task and equity fragments refresh; a repeat click on the IM or mine tab, or on
        // a tab whose fragment is null, does nothing.
        if (fragments[index] instanceof TaskCenterFragment) {
            ((TaskCenterFragment) fragments[index]).refreshData();
        } else if (fragments[index] instanceof EquityFragmentNew) {
            ((EquityFragmentNew) fragments[index]).refreshData();
        }
    }

    /**
     * 切换底部标签
     */
    public void selectBottom(int index) {
        // Rejects both a bad key1 extra and the initial -1.
        if (index < 0 || index >= fragments.length) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Checks all slots rather than only currentIndex, so fragments recovered after
            // recreation, when currentIndex is still -1, are hidden too.
            if (i != index && fragments[i] != null && !fragments[i].isHidden()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            // Added with its tag so initData can find it again after recreation.
            transaction.add(R.id.fl_main, fragments[index], FRAGMENT_TAG + index);
        } else {
            transaction.show(fragments[index]);
        }
        // commitAllowingStateLoss lets a switch go through after the state has been saved, for
        // example from an event that arrives while the activity is stopped; such a change can be
        // lost on restore.
        transaction.commitAllowingStateLoss();
        // Updated right after commit, even though the transaction runs later; onClick depends on
        // this value.
        currentIndex = index;
        for (int i = 0; i < tabs.length; i++) {
            // Updates both the view's selected state and its text color for every tab, so exactly
            // one tab is highlighted.
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case TAB_IM:
                return IMFragment.newInstance();
            case TAB_EQUITY:
                return EquityFragmentNew.newInstance();
            case TAB_MINE:
                return MineFragmentNew.newInstance();
            case TAB_TASK:
            // Any unknown index falls back to the task fragment, though selectBottom has already
            // rejected such indexes.
            default:
                return TaskCenterFragment.newInstance();
        }
    }

    /**
     * 0 我的；2 任务；3 权益；6 停止推送服务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registerEvent(MessageEvent event) {
        // Events of any other type, including the push events, are ignored here.
        switch (event.getType()) {
            case MessageType.MESSAGE_TYPE_MAIN_MINE:
                selectBottom(TAB_MINE);
                break;
            case MessageType.MESSAGE_TYPE_MAIN_TASK:
                selectBottom(TAB_TASK);
                break;
            case MessageType.MESSAGE_TYPE_MAIN_EQUITY:
                selectBottom(TAB_EQUITY);
                break;
            case MessageType.MESSAGE_TYPE_STOP_SERVICE:
                stopService(new Intent(this, PushService.class));
                break;
            default:
                break;
        }
    }
}
