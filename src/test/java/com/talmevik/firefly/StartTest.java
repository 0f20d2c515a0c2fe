/*
 * Covers the three routes out of the launch screen. With the backend's advert removed, a first
 * launch reaches the guide and, after the terms are agreed, MainActivity. A launch with the guide
 * already seen goes straight to MainActivity. With the advert present, the advert screen comes
 * first and its skip leads on. The backend is shared between tests, so the tests that take the
 * advert out of its seed put it back in a finally block.
 */
package com.talmevik.firefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.im.IMFragment;
import com.talmevik.firefly.ui.main.GuideActivity;
import com.talmevik.firefly.ui.main.OpenScreenActivity;
import com.talmevik.firefly.ui.main.StartActivity;
import org.junit.Test;

/** The start job: Start → (advert) → guide and terms → MainActivity, whose tabs switch. */
public class StartTest extends AppTest {

    @Test
    public void firstRunShowsTheGuideAndAgreeingOpensMain() {
        // remove hands back the entry it took out, which is kept so the finally block can restore
        // that same object for the tests that run later.
        JsonObject advert = backend.seed.remove("open_screen").getAsJsonObject();
        try {
            StartActivity startScreen = start(StartActivity.class);
            advance(2000);
            GuideActivity guide = next(startScreen, GuideActivity.class);
            ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(2);
            click(guide, R.id.iv_btn);
            assertEquals(View.VISIBLE, guide.findViewById(R.id.rl_tips).getVisibility());
            click(guide, R.id.tv_tips_confirm);
            // Agreeing stores 4 under new_version; laterRunGoesStraightToMain presets that same
            // value to get the launch that skips the guide.
            assertEquals(4, SPTools.getInstance().getInt("new_version", 0));

            MainActivity main = next(guide, MainActivity.class);
            click(main, R.id.tv_main_im);
            assertTrue(main.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof IMFragment && f.isVisible()));
        } finally {
            backend.seed.add("open_screen", advert);
        }
    }

    @Test
    public void laterRunGoesStraightToMain() {
        SPTools.getInstance().putCommit("new_version", 4);
        JsonObject advert = backend.seed.remove("open_screen").getAsJsonObject();
        try {
            StartActivity startScreen = start(StartActivity.class);
            advance(2000);
            next(startScreen, MainActivity.class);
        } finally {
            backend.seed.add("open_screen", advert);
        }
    }

    @Test
    public void advertComesFirstAndSkipGoesOn() {
        StartActivity startScreen = start(StartActivity.class);
        advance(1000);
        OpenScreenActivity advert = next(startScreen, OpenScreenActivity.class);
        click(advert, R.id.tv_open_screen);
        next(advert, GuideActivity.class);
    }
}
