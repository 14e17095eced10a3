/*
 * Checks the reader class l against the test content provider in TestSupport, which answers by the
 * last path segment of each query. System properties point the reader's slots at that provider.
 * One test covers the first read of every slot and a reread after a change notice; the other
 * covers the support flag read from a system property.
 */
package com.mob.commons.b;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;

import com.dradavik.testsupport.TestSupport;
import com.sybevio.app.sdk.framework.PoolUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class OaidReaderTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clears the SDK singletons and deviceIds, so no value from an earlier test reaches the
        // provider.
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        // Removes the properties these tests set, so later tests see them unset.
        System.clearProperty("com.mob.commons.k.94");
        System.clearProperty("com.mob.commons.k.96");
        System.clearProperty("com.mob.commons.k.97");
    }

    @Test
    public void readsSlotsAndRereadsChangedSlot() {
        TestSupport.provideOaid("oaid-a");
        // The provider looks values up by the last segment it is asked for, so these keys must
        // match that segment exactly, not the path given in the property.
        TestSupport.deviceIds.put("aaid11154", "aaid-1");
        TestSupport.deviceIds.put("vaid11154", "vaid-1");
        System.setProperty("com.mob.commons.k.96", "content://test.oaid/aaid");
        System.setProperty("com.mob.commons.k.97", "content://test.oaid/vaid");
        l reader = new l(app);
        f.c info = reader.c();
        assertEquals("oaid-a", info.b);
        assertEquals("aaid-1", info.e);
        assertEquals("vaid-1", info.c);
        // The test expects i() to give null while nothing has changed.
        assertNull(reader.i());
        TestSupport.deviceIds.put("vaid11154", "vaid-2");
        // The change notice on the vaid address, after the value was replaced above, is what lets
        // i() return the new value.
        app.getContentResolver().notifyChange(Uri.parse("content://test.oaid/vaid11154"), null);
        assertEquals("vaid-2", reader.i());
        // The test expects PoolUtils.getOaid to return the value from the slot that provideOaid
        // set.
        assertEquals("oaid-a", PoolUtils.getOaid(app));
    }

    @Test
    public void supportFlagReadsSystemProperty() {
        // The property holds the name of the system property the reader checks; it is unset at
        // first, so h() is false.
        System.setProperty("com.mob.commons.k.94", "test.oaid.support");
        l reader = new l(app);
        assertFalse(reader.h());
        // Overriding that name with "1" turns h() true.
        ShadowSystemProperties.override("test.oaid.support", "1");
        assertTrue(reader.h());
    }
}
