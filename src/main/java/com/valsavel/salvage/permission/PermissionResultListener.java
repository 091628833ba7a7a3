package com.valsavel.salvage.permission;

/**
 * 权限授予的回调
 */
public interface PermissionResultListener {

    /**
     * 收到权限申请的结果
     *
     * @param requestCode  申请时传入的请求码
     * @param permissions  申请的权限
     * @param grantResults 每个权限对应的授予结果
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

}
