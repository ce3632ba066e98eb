package com.iss.db;

import android.content.ContentValues;

import com.tormedex.database.bean.CatalogInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * The shelf writes a book's chapters in one transaction while the store writes its cache from
 * another thread; a thread making a table holds the factory's lock while it waits for the
 * connection that transaction holds, so a write to a table already made must not wait for that
 * lock.
 */
@RunWith(RobolectricTestRunner.class)
public class IssDbFactoryTest {

    @Test
    public void aWriteToAReadyTableDoesNotWaitForTheFactorysLock() throws Exception {
        final IssDbFactory factory = IssDbFactory.init(RuntimeEnvironment.getApplication());
        factory.count(CatalogInfo.class, null, null);
        final CountDownLatch locked = new CountDownLatch(1);
        final CountDownLatch written = new CountDownLatch(1);
        Thread holder = new Thread(() -> {
            synchronized (factory) {
                locked.countDown();
                try {
                    written.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        holder.start();
        locked.await();
        Thread writer = new Thread(() -> {
            ContentValues values = new ContentValues();
            values.put("catalogname", "第1章");
            factory.update(CatalogInfo.class, values, "bookid = ?", new String[]{"1"});
            written.countDown();
        });
        writer.start();

        assertTrue(written.await(5, TimeUnit.SECONDS));
        holder.join();
    }
}
