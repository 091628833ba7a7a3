/*
 * Checked exception that carries only a detail message.
 */
package com.valsavel.salvage.permission;

/**
 * 权限异常
 */
public class PermissionException extends Exception {
    public PermissionException(String detailMessage) {
        super(detailMessage);
    }
}
