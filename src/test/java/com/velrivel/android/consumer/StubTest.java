package com.velrivel.android.consumer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velrivel.android.consumer.utils.Preferences;
import com.velrivel.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Each test gets a fresh stub API server on a free port, which the app's saved API and asset
 * environment point at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {
    protected final Context context = RuntimeEnvironment.getApplication();
    protected StubServer stub;

    @Before
    public void startStub() throws IOException {
        stub = new StubServer(0);
        Preferences.setCurrentApiEnv(context, stub.url());
        Preferences.setCurrentAssetEnv(context, stub.url());
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("condition not met");
    }
}
