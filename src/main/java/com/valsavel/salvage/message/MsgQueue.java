/*
 * Singly linked FIFO of Msg nodes joined through Msg.next; MsgService synchronizes on it for every
 * call.
 */
package com.valsavel.salvage.message;

/**
 * 类描述：消息队列
 *
 */
public class MsgQueue {
    private Msg head, tail;

    public void enqueue(Msg msg) {
        if (tail == null) {
            this.head = msg;
            this.tail = msg;
        } else {
            tail.next = msg;
            tail = msg;
        }
    }

    public Msg dequeue() {
        Msg old = head;
        if (head != null) {
            head = head.next;
            // Removing the last node also clears tail, so the next enqueue sees an empty queue and
            // sets head again.
            if (head == null) {
                tail = null;
            }
        }
        return old;
    }

    public void clear() {
        head = null;
        tail = null;
    }

}
