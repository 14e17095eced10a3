package com.mob.commons.b;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.dradavik.testsupport.TestSupport;
import com.sybevio.app.sdk.framework.PoolUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class OaidReaderTest {

    private static String version;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        version = "1";
    }

    @After
    public void tearDown() {
        System.clearProperty("com.mob.commons.k.94");
        System.clearProperty("com.mob.commons.k.96");
        System.clearProperty("com.mob.commons.k.97");
    }

    @Test
    public void readsSlotsAndRereadsChangedSlot() {
        TestSupport.provideOaid("oaid-a");
        System.setProperty("com.mob.commons.k.96", "content://test.ids/aaid");
        System.setProperty("com.mob.commons.k.97", "content://test.ids/vaid");
        Robolectric.setupContentProvider(Ids.class, "test.ids");
        l reader = new l(app);
        f.c info = reader.c();
        assertEquals("oaid-a", info.b);
        assertEquals("aaid11154-1", info.e);
        assertEquals("vaid11154-1", info.c);
        assertNull(reader.i());
        version = "2";
        app.getContentResolver().notifyChange(Uri.parse("content://test.ids/vaid11154"), null);
        assertEquals("vaid11154-2", reader.i());
        assertEquals("oaid-a", PoolUtils.getOaid(app));
    }

    @Test
    public void supportFlagReadsSystemProperty() {
        System.setProperty("com.mob.commons.k.94", "test.oaid.support");
        l reader = new l(app);
        assertFalse(reader.h());
        ShadowSystemProperties.override("test.oaid.support", "1");
        assertTrue(reader.h());
    }

    /** Answers the last path segment of the address asked, with the current version. */
    public static class Ids extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{uri.getLastPathSegment() + "-" + version});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
