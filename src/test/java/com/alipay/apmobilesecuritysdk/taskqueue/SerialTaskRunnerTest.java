/*
 * Checks that the shared runner runs queued tasks one at a time, in submission order, and skips a
 * null task without stopping. The latch is counted down by the final task, so once it opens the
 * earlier tasks have run.
 */
package com.alipay.apmobilesecuritysdk.taskqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerialTaskRunnerTest {

    @Test
    public void runsTasksOneAfterAnotherInOrderAndDropsNullTasks() throws Exception {
        // A copy-on-write list, because tasks add to it on the runner's thread while the test
        // thread reads it.
        List<Integer> ran = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        SerialTaskRunner runner = SerialTaskRunner.getInstance();
        runner.execute(() -> ran.add(1));
        runner.execute(null);
        runner.execute(() -> ran.add(2));
        runner.execute(done::countDown);

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of(1, 2), ran);
    }
}
