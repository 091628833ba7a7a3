/*
 * Runs one dequeued message on a worker thread. For network handlers it submits handleMsg to a
 * shared cached pool, waits up to 60 seconds, calls the listener's end hook, and posts a
 * MsgAssemble to the main-thread handler as what 1 or what 2. Native handlers are called back
 * directly on the calling thread.
 */
package com.valsavel.salvage.message;

import android.os.Message;
import android.util.Log;

import com.valsavel.salvage.util.Logger;

import java.sql.SQLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 类描述：消息分发处理
 *
 */
public class MsgExecutor {
    private MsgService.ResultHandler uiHandler;

    /** 构建一种默认的线程策略 */
    private static ExecutorService threadPool = Executors.newCachedThreadPool();// 无界线程池

    public MsgExecutor(MsgService.ResultHandler uiHandler) {
        super();
        this.uiHandler = uiHandler;
    }

    /**
     * c/s网络请求
     */
    public <T extends MsgResponse> void dispatchNet(MsgHandler<T> msgHandler, Msg msg) {
        // The cast holds because MsgService.dispatch sends only MsgNetHandler instances here.
        MsgNetHandler<T> netHandler = (MsgNetHandler<T>) msgHandler;
        MsgAssemble<T> assemble = new MsgAssemble<T>();
        assemble.setMsgHandler(netHandler);
        assemble.setMsg(msg);
        if (netHandler != null) {
            try {
                FutureTask<T> future = new FutureTask<T>(new HandlerCallable<T, MsgNetHandler<T>>(netHandler) {
                    @Override
                    public T call() throws SQLException, InterruptedException {
                        return runHandler();
                    }

                    public T runHandler() throws SQLException, InterruptedException {
                        return target.handleMsg();
                    }

                });
                threadPool.execute(future);
                // The worker blocks here; a timeout, an interruption or an exception thrown by
                // handleMsg reaches the catch block below.
                T result = future.get(60 * 1000, TimeUnit.MILLISECONDS);
                // 请求后的UI操作
                if (msg.msgListener != null) {
                    msg.msgListener.end();
                    if (msg.msgListener.isInterrupted()) {
                        // 界面被中途取消了
                        return;
                    }
                }
                assemble.setObj(result);
                Message uiMsg;
                // A result whose state is 3000 goes out as what 1; a null result or any other
                // state goes out as what 2.
                if (result != null && result.getRequestState() == 3000) {
                    uiMsg = uiHandler.obtainMessage(1, assemble);
                } else {
                    uiMsg = uiHandler.obtainMessage(2, assemble);
                }
                // 向主线程发送数据
                uiHandler.sendMessage(uiMsg);
            } catch (Exception e) {
                if (msg.msgListener != null) {
                    msg.msgListener.end();
                }
                e.printStackTrace();
                Logger.error("MsgService", "error message:" + e.getMessage());
                // The assemble carries no result here, so ResultHandler builds its fallback
                // response for what 2.
                MsgException exception = new MsgException();
                exception.setMessage("网络请求失败~");
                assemble.setException(exception);

                Message uiMsg = uiHandler.obtainMessage(2, assemble);
                uiHandler.sendMessage(uiMsg);
            }
        } else {
            Log.e("DispatchMsg", "没有发现的消息类型：" + msg.type);
        }
    }

    /**
     * 本地线程调度本地请求（主要做线程分发）
     */
    public <T> void dispatchNative(MsgHandler<T> msgHandler, Msg msg) {
        MsgNativeHandle<T> autoHandler = (MsgNativeHandle<T>) msgHandler;
        // No work is queued; handlerBack receives null on the worker thread that dequeued the
        // message.
        autoHandler.handlerBack(null);
    }

}
