/*
 * Runs three Robolectric tests of core helpers. CacheUtils keeps objects and typed lists under
 * string keys, and clear removes one key only. ResourceReader.getUuid is tied to the id that
 * readUuid returns. SimpleBackgroundTask runs onRun off the main thread and onSuccess on it, and
 * drops onSuccess once its activity has finished.
 */
package com.renrilin.zaiganma.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.renrilin.zaiganma.models.ZStatus;
import com.renrilin.zaiganma.models.ZVersion;
import com.renrilin.zaiganma.tasks.SimpleBackgroundTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void cacheKeepsObjectsAndListsByKeyUntilCleared() {
        // Nothing has been saved under this key yet, so the lookup must give null rather than an
        // empty object.
        assertNull(CacheUtils.getCachedObject("VERSION_INFO", ZVersion.class));
        ZStatus status = new ZStatus();
        status.setId(9);
        status.setText("在干嘛");
        List<ZStatus> list = new ArrayList<ZStatus>();
        list.add(status);
        CacheUtils.save2CacheFile("STATUS_LIST", list);
        // A second key is saved so the clear below can be shown to remove STATUS_LIST alone.
        CacheUtils.save2CacheFile("OTHER", "x");

        // The anonymous TypeToken subclass carries List<ZStatus>, so the entries come back as
        // ZStatus items; the id 9 and the text must both survive the round trip.
        List<ZStatus> cached = CacheUtils.getCachedList("STATUS_LIST", new TypeToken<List<ZStatus>>() {
        }.getType());
        assertEquals(1, cached.size());
        assertEquals(9, cached.get(0).getId());
        assertEquals("在干嘛", cached.get(0).getText());

        CacheUtils.clear("STATUS_LIST");
        assertNull(CacheUtils.getCachedList("STATUS_LIST", new TypeToken<List<ZStatus>>() {
        }.getType()));
        assertEquals("x", CacheUtils.getCachedObject("OTHER", String.class));
    }

    @Test
    public void deviceIdWithNoTelephonyIdAndAnUnknownSerialFallsBackToTheStoredId() {
        // The grant lets getUuid read the phone state without a permission failure.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // Only the part after the first four characters is compared, so getUuid must return four
        // leading characters followed by exactly the MD5 hex of readUuid's id.
        assertEquals(EncodeUtils.encodeMD5Hex(ResourceReader.readUuid()), ResourceReader.getUuid().substring(4));
    }

    @Test
    public void backgroundTaskRunsOffTheMainThreadAndReportsBackOnIt() throws Exception {
        // setup() takes the activity through create, start and resume, so it is live and not
        // finishing when the first task starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AtomicReferences let the anonymous task, whose methods run on other threads, hand values
        // back to the test thread.
        final AtomicReference<Thread> runThread = new AtomicReference<Thread>();
        final AtomicReference<Thread> successThread = new AtomicReference<Thread>();
        final AtomicReference<String> result = new AtomicReference<String>();
        new SimpleBackgroundTask<String>(activity) {
            @Override
            protected String onRun() {
                runThread.set(Thread.currentThread());
                return "done";
            }

            @Override
            protected void onSuccess(String value) {
                successThread.set(Thread.currentThread());
                result.set(value);
            }
        }.executeCompatibility();
        // Polls up to 500 times at 10 ms intervals, about 5 s in all, and idles the main looper
        // each time so that work posted to it, such as onSuccess, gets to run.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("done", result.get());
        // onRun must have run on a thread other than the main looper's, and onSuccess on the main
        // looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), runThread.get());
        assertSame(Looper.getMainLooper().getThread(), successThread.get());

        final AtomicReference<Boolean> ran = new AtomicReference<Boolean>(false);
        final AtomicReference<Boolean> called = new AtomicReference<Boolean>(false);
        // The activity is finished before the second task starts, so its onRun still runs but its
        // onSuccess must be dropped.
        activity.finish();
        new SimpleBackgroundTask<String>(activity) {
            @Override
            protected String onRun() {
                ran.set(true);
                return "late";
            }

            @Override
            protected void onSuccess(String value) {
                called.set(true);
            }
        }.executeCompatibility();
        // Waits up to about 1 s for onRun, then 50 ms more for a result to be posted, then idles
        // the main looper once so that a posted onSuccess would already have run before called is
        // checked.
        for (int i = 0; i < 100 && !ran.get(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran.get());
        assertFalse(called.get());
    }
}
