/*
 * Checks MsgService under Robolectric. Each test hands a Msg and a recording Handler to
 * MsgService.send, then polls the handler while idling the main looper until handlerBack fires.
 * The Handler notes which thread ran handleMsg and which ran handlerBack. This lets the tests
 * check that work runs off the main thread and that the answer arrives on it. The last test
 * destroys a service, waits for its worker threads to end, and then starts one again.
 */
package com.valsavel.salvage.message;

import android.os.Looper;

import com.valsavel.salvage.SalvageApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = SalvageApplication.class)
public class MsgServiceTest {

    /** A net handler that answers with what the test gives it and records where it ran. */
    static class Handler implements MsgNetHandler<MsgResponse> {
        final MsgResponse answer;
        final RuntimeException failure;
        /**
         * Written by the thread that runs the handler and read by the test thread, hence volatile.
         */
        volatile Thread workThread;
        volatile Thread backThread;
        /**
         * Stays null until handlerBack runs; send polls it to learn that the answer has arrived.
         */
        final AtomicReference<MsgResponse> back = new AtomicReference<MsgResponse>();

        Handler(MsgResponse answer, RuntimeException failure) {
            this.answer = answer;
            this.failure = failure;
        }

        @Override
        public MsgResponse handleMsg() {
            workThread = Thread.currentThread();
            if (failure != null) {
                throw failure;
            }
            return answer;
        }

        @Override
        public void handlerBack(MsgResponse obj) {
            backThread = Thread.currentThread();
            back.set(obj);
        }

        @Override
        public <T extends MsgResponse> void handlerException(T exobject) {
        }
    }

    @Before
    public void startService() {
        // The host creates the service that SalvageApplication starts.
        if (!MsgService.running) {
            Robolectric.buildService(MsgService.class).create();
        }
    }

    private MsgResponse send(Handler handler) throws InterruptedException {
        MsgService.send(new Msg(), handler);
        // Polls at most 500 times with 10 ms sleeps, so about 5 seconds, before the assertion
        // below fails.
        for (int i = 0; i < 500 && handler.back.get() == null; i++) {
            Thread.sleep(10);
            // Runs the tasks posted to the main looper, which is where handlerBack is expected to
            // run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no result came back", handler.back.get());
        return handler.back.get();
    }

    private static MsgResponse response(int state) {
        MsgResponse response = new MsgResponse();
        response.setRequestState(state);
        return response;
    }

    @Test
    public void runsOffTheMainThreadAndAnswersOnIt() throws Exception {
        MsgResponse ok = response(3000);
        Handler handler = new Handler(ok, null);
        assertSame(ok, send(handler));
        // The worker thread must differ from the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), handler.workThread);
        assertSame(Looper.getMainLooper().getThread(), handler.backThread);
    }

    @Test
    public void failuresComeBackAsFailureStates() throws Exception {
        // a failing state is handed back as it is
        assertEquals(3004, send(new Handler(response(3004), null)).getRequestState());
        // no result, or a handler that throws, comes back as the 3007 state
        assertEquals(3007, send(new Handler(null, null)).getRequestState());
        assertEquals(3007, send(new Handler(null, new IllegalStateException("down"))).getRequestState());
    }

    @Test
    public void destroyEndsTheWorkersAndCreateStartsThemAgain() throws Exception {
        Robolectric.buildService(MsgService.class).create().destroy();
        // Waits up to about 5 seconds for the worker threads to exit, because destroy need not end
        // them at once.
        for (int i = 0; i < 500 && workers() > 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(0, workers());
        // startService creates a new service only when MsgService.running is false, so the send
        // below checks that workers come back after the restart.
        startService();
        assertEquals(3000, send(new Handler(response(3000), null)).getRequestState());
    }

    /** The service's worker threads still alive. */
    private static int workers() {
        int alive = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Counts only threads whose class is declared inside MsgService; a plain Thread, or a
            // thread of an unrelated class, has a different or null enclosing class.
            if (thread.getClass().getEnclosingClass() == MsgService.class) alive++;
        }
        return alive;
    }
}
