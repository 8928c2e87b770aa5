package com.melmenex.connec.pxys;

import com.melmenex.connec.pxys.guide.GuidePrivacy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, Robolectric being its host: the launcher activity as the system starts it, the
 * privacy notice agreed to as a new user does, then the splash waited through. Prints the screen
 * in front and the texts it shows. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.servers();
        Host.launch(GuidePrivacy.class);
        print();
        Host.click(R.id.tv_agree);
        print();
        Host.until(() -> Host.front() instanceof MainActivity, 20000);
        Host.run(3000);
        print();
    }

    private static void print() {
        System.out.println("== " + Host.front().getClass().getSimpleName() + ": " + String.join(" | ", Host.texts()));
    }
}
