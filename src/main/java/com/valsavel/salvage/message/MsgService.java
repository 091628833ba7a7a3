/*
 * Runs messages on ten worker threads and returns results to the main thread. send, from any
 * thread, numbers each Msg, registers its handler under that number, calls the listener's begin
 * and enqueues it; a worker blocks in getMsg, removes the handler by the Msg's type and hands both
 * to a new MsgExecutor. Network results come back through ResultHandler on the main looper, which
 * calls handlerBack. The queue, handler table and sequence are static, so send works before the
 * service starts, and onDestroy stops workers through the running flag.
 */
package com.valsavel.salvage.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.util.Logger;

import java.util.Hashtable;

/**
 * Service端作为主要的Msg消息解析转发,子线程维护消息队列,转发给UI层显示
 *
 */
public class MsgService extends Service {
    private static final MsgQueue msgQueue = new MsgQueue();
    private static final Hashtable<Integer, MsgHandler<?>> handlers = new Hashtable<Integer, MsgHandler<?>>();
    private static volatile ResultHandler uiHandler;//主线程Handler
    public static boolean running = false;
    /**
     * The sequence is both message type and handler key; it resets to 0 when the queue drains and
     * every handler has been taken, so keys are reused.
     */
    private static int msgSeq;
    private static Intent serviceIntent;

    public void onCreate() {
        super.onCreate();
        uiHandler = new ResultHandler(Looper.getMainLooper());
        running = true;
        startWorkers();
        Logger.debug(this, "Start MsgService");
    }


    private void startWorkers() {
        // Ten threads share the one queue; each loops until running is false or it takes a QUIT
        // message.
        for (int i = 0; i < 10; i++) {
            new Thread() {
                @Override
                public void run() {
                    while (running) {
                        Logger.debug(this, "threadID:" + getId());
                        Msg msg = getMsg();
                        // getMsg returns null after a wake-up that found nothing, and the loop
                        // rechecks running before waiting again.
                        if (msg == null) {
                            continue;
                        }
                        if (msg.type == Msg.QUIT) {
                            break;
                        }
                        try {
                            // 分发消息
                            dispatch(msg);
                        } catch (Exception e) {
                            Logger.error(this, "dispatch msg failed!");
                        }
                    }

                }
            }.start();
        }
    }

    /**
     * 按消息类型找到处理者，网络请求与本地处理分别分发
     */
    private static <T extends MsgResponse> void dispatch(Msg msg) {
        // The lookup key is the sequence number that send stored in msg.type; it is freed here.
        MsgHandler msgHandler = handlers.remove(msg.type);
        MsgExecutor executor = new MsgExecutor(uiHandler);
        if (msgHandler instanceof MsgNetHandler) {
            executor.dispatchNet(msgHandler, msg);
        } else {
            executor.dispatchNative(msgHandler, msg);
        }
    }

    public static void registerHandler(int type, MsgHandler<?> msgHandler) {
        // put replaces any handler already stored under the same key.
        handlers.put(type, msgHandler);
    }

    /**
     * 获取当前线程数据
     */
    private static Msg getMsg() {
        // Dequeue and wait share the queue lock with send, and wait releases it so send can
        // enqueue.
        synchronized (msgQueue) {
            Msg msg = msgQueue.dequeue();
            if (msg == null) {
                //队列为空时等待新消息
                try {
                    // Keys restart only when no sent message still waits for its handler.
                    if (handlers.isEmpty()) {
                        msgSeq = 0;
                    }
                    if (running) {
                        msgQueue.wait();
                    }
                    // Only one retry after waking; if another worker took the message first, null
                    // goes back to the caller's loop.
                    msg = msgQueue.dequeue();
                } catch (InterruptedException ex) {
                    // An interrupted wait drops every queued message.
                    msgQueue.clear();
                }
            }
            return msg;
        }
    }

    /**
     * 添加消息
     */
    public static <T extends MsgResponse> void send(Msg msg, MsgHandler<T> handler) {
        // 如果后台没有存活,启动服务
        if (running == false) {
            // The message is still queued below without waiting for startup; the static queue
            // holds it until workers exist.
            SalvageApplication.getAppContext().startService(getServiceIntent(SalvageApplication.getAppContext()));
        }
        synchronized (msgQueue) {
            // Numbers count up under the lock, so two sends get types 1 and 2, and each message's
            // type equals the key its handler is stored under.
            msgSeq++;
            msg.type = msgSeq;
            MsgService.registerHandler(msgSeq, handler);
            // The begin hook runs on the sending thread before the message is visible to workers,
            // so it starts before any work does.
            msg.loadPlugs();
            msgQueue.enqueue(msg);
            msgQueue.notify();
        }
    }


    public void onDestroy() {
        super.onDestroy();
        running = false;
        // Wakes every waiting worker, which then sees running is false and ends.
        synchronized (msgQueue) {
            msgQueue.notifyAll();
        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public static Intent getServiceIntent(Context context) {
        if (serviceIntent == null)
            serviceIntent = new Intent(context, MsgService.class);
        return serviceIntent;
    }

    public final class ResultHandler extends Handler {
        public ResultHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            MsgAssemble assemble = (MsgAssemble) msg.obj;
            try {
                if (msg.what == 1) {
                    MsgResponse result = assemble.getObj();
                    assemble.getMsgHandler().handlerBack(result);
                } else if (msg.what == 2) {
                    MsgResponse result = assemble.getObj();
                    if (result == null) {
                        // A null result under what 2 is replaced by an instance created
                        // reflectively by class name, with state 3007 and a user message, so
                        // handlerBack does not receive null on this path.
                        result = (MsgResponse) Class.forName("com.privoto.android.seeo.net.response.ChildResponse").newInstance();
                        result.setRequestState(3007);
                        result.setNativeMsg("网络异常，请稍后再试呢～");
                    }
                    assemble.getMsgHandler().handlerBack(result);
                }
            } catch (Exception e) {
                // Any failure, including the reflective creation, is printed and the callback is
                // skipped.
                e.printStackTrace();
            }
        }
    }
}
