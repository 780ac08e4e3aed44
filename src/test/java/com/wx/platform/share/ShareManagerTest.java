/*
 * Clicks the demo's share button and checks the intent it starts: a chooser wrapping an
 * ACTION_SEND whose subject is zhongyou. It also checks the success text the demo shows in its
 * result view.
 */
package com.wx.platform.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalralio.demo.zhongyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the demo's share button opens Android's share sheet with the game's text. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    @Test
    public void shareOpensTheShareSheet() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(main.getResources().getIdentifier("share", "id", main.getPackageName())).performClick();

        // Reads the chooser from the shadow activity's queue of started intents, so nothing
        // actually launches.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("zhongyou", send.getStringExtra(Intent.EXTRA_SUBJECT));
        TextView result = main.findViewById(main.getResources().getIdentifier("result", "id", main.getPackageName()));
        // Checked right after the click with no wait, so the demo must set this text during the
        // click.
        assertEquals("share success", result.getText().toString());
    }
}
