/*
 * Two-outcome callback: confirm for acceptance, cancel for dismissal.
 */
package com.valsavel.salvage.callback;

public interface ConfirmCallback {
    void confirm();

    void cancel();
}
