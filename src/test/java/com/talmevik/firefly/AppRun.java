/*
 * Walks the app's first-launch path in one test, moving the main looper's clock between steps and
 * photographing each screen on the way. Navigation and clock control come from AppTest. After each
 * step, show prints the screen's visible text under a header, draws the decor view into a bitmap
 * and saves it as a numbered PNG. NATIVE graphics mode is what makes drawing produce real pixels.
 * The qualifiers fix the screen at 360×640 dp at xhdpi, which is 720×1280 pixels.
 */
package com.talmevik.firefly;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.viewpager.widget.ViewPager;

import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.main.GuideActivity;
import com.talmevik.firefly.ui.main.OpenScreenActivity;
import com.talmevik.firefly.ui.main.StartActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app from its launcher on the backend stand-in, along Start → OpenScreen →
 * Guide → agree → MainActivity and its four tabs, printing each screen's class and visible text and
 * writing a PNG of each to target/screens/.  Run: mvn -B test -Dtest=AppRun
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun extends AppTest {

    /**
     * Counts screenshots so that file names sort in the order they were taken; JUnit makes a new
     * instance for each test, so numbering starts at 01 on every run.
     */
    private int shot;

    @Test
    public void run() throws IOException {
        StartActivity startScreen = start(StartActivity.class);
        show(startScreen, "");
        advance(1000);
        OpenScreenActivity advert = next(startScreen, OpenScreenActivity.class);
        advance(1000);
        show(advert, "");
        // No skip is tapped here: five seconds of clock are given so the advert screen moves on to
        // the guide by itself.
        advance(5000);
        GuideActivity guide = next(advert, GuideActivity.class);
        show(guide, "");
        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(2);
        advance(500);
        click(guide, R.id.iv_btn);
        show(guide, "terms");
        click(guide, R.id.tv_tips_confirm);
        MainActivity main = next(guide, MainActivity.class);
        String[] tabs = {"task", "im", "equity", "mine"};
        int[] ids = {R.id.tv_main_task, R.id.tv_main_im, R.id.tv_main_equity, R.id.tv_main_mine};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            advance(500);
            show(main, tabs[i]);
        }
    }

    private void show(Activity activity, String state) throws IOException {
        String name = activity.getClass().getSimpleName() + (state.isEmpty() ? "" : "-" + state);
        System.out.println("=== " + name + "\n" + visibleText(activity));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The counter is bumped before use, so the first file is 01-StartActivity.png and the
        // terms shot, the fourth, is 04-GuideActivity-terms.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
