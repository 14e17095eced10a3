package com.zaltaro.sdk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.dradavik.testsupport.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void resourcesAndScreen() throws Exception {
        TestSupport.reset();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        View menu = View.inflate(game, ResourceUtils.getLayoutId(game, "public_sdk_float_menu"), null);
        assertNotNull(menu.findViewById(R.id.tv_uc));
        assertNotNull(game.getResources().getDrawable(R.drawable.btn_close, null));
        VelbeTorManager.openUserCenter(game);
        GKInnerSdk screen = TestSupport.openScreen(game);
        assertNotNull(TestSupport.webView(screen));
    }
}
