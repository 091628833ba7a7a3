package com.valsavel.salvage.task.queue;

/**
 * 类描述：排队等待的后台任务
 */
public class TaskQueue {

    private static final TaskQueue instance = new TaskQueue();

    public static TaskQueue getInstance() {
        return instance;
    }

    /**
     * Drops the tasks still waiting. This version queues none here (the order lists send their
     * tasks through MsgService and refresh themselves), so there is nothing to drop.
     */
    public void cancel() {
    }
}
