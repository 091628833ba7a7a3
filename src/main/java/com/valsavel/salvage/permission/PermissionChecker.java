/*
 * Requests runtime permissions and reacts to the answer. The constructor that takes permission
 * names registers the checker with CallbackHolder and asks the system for them. SalvageActivity
 * forwards the result back here. The checker then either reports success to its FlagCallback or
 * shows a dialog that leads to the app's system settings. The integer code only picks the dialog
 * text; which permissions count as denied is decided from the names in the result.
 */
package com.valsavel.salvage.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.valsavel.salvage.callback.FlagCallback;
import com.valsavel.salvage.tools.ContextUtils;
import com.valsavel.salvage.util.CallbackHolder;
import com.valsavel.salvage.util.DeviceInfo;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.util.ThreadManager;
import com.valsavel.salvage.widget.SingleCompleteDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限检查工具
 */
public class PermissionChecker implements View.OnClickListener, PermissionResultListener {


    /**
     * Replaced by a fixed-size list from Arrays.asList when permission names are given.
     */
    List<String> permissions = new ArrayList<>();
    protected static String message3001 = "存储空间的权限没打开哦，现在去设置吧";
    protected static String message3002 = "相机的权限没打开哦，现在去设置吧";
    protected static String messageDefault = "权限没有打开，现在去设置吧";
    //设备ID权限
    protected static String message3003 = "获取设备ID权限，会影响推送消息，现在去设置吧";
    //短消息权限
    protected static String message3004 = "短消息权限没有打开，现在去设置吧";
    //定位权限
    protected static String message3005 = "定位权限没有打开，现在去设置吧";
    //录音权限
    protected static String message3006 = "录音权限没有打开，现在去设置吧";

    private SingleCompleteDialog dialog;

    private Context context;
    private String message;
    private int permission;

    private FlagCallback callback;


    /**
     * The callback is set after the request has been issued; the answer arrives later through the
     * activity.
     */
    public PermissionChecker(Context context, int permission, FlagCallback callback, String... permissions) {
        this(context, permission, permissions);
        this.callback = callback;
    }

    public PermissionChecker(Context context, int permission, String... permissions) {
        this(context, permission);
        this.permissions = Arrays.asList(permissions);

        // Must be registered before the request, because SalvageActivity forwards the result only
        // to the listener CallbackHolder holds at that moment.
        CallbackHolder.getInstance().setListener(this);

        // With no names, nothing is requested, but the checker stays registered as the listener.
        if (this.permissions.size() > 0) {
            Logger.error(this, "###########PermissionException#############");
            // Every request uses request code 1, and the result handler does not read it.
            ActivityCompat.requestPermissions(ContextUtils.toActivity(context),
                    this.permissions.toArray(new String[this.permissions.size()]), 1);
        }
    }

    public PermissionChecker(Context context, int permission) {
        this.context = context;
        this.permission = permission;
        // Maps a code to a prompt. For example, 3005 selects the location text, and any code
        // outside 3001 to 3006 falls back to the generic text.
        switch (permission) {
            case 3001:
                message = message3001;
                break;
            case 3002:
                message = message3002;
                break;
            case 3003:
                message = message3003;
                break;
            case 3004:
                message = message3004;
                break;
            case 3005:
                message = message3005;
                break;
            case 3006:
                message = message3006;
                break;
            default:
                message = messageDefault;
                break;
        }
    }

    public void showDialog() {
        Logger.error(this, "#########showDialog###########" + message);
        ThreadManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new SingleCompleteDialog(context, null, message, PermissionChecker.this);
                dialog.show();
            }
        });

    }


    @Override
    public void onClick(View v) {
        //进入系统设置
        DeviceInfo.getInstance().openAppSettings(context);
        // Any exception from dismissing is ignored, and the settings screen has already been
        // opened by then.
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * 有任一关注的权限被拒绝时弹框引导去设置, 否则通知回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.error(this, "############onRequestPermissionsResult#######################");

        // Unregisters first, so later permission results are no longer forwarded to this checker.
        CallbackHolder.getInstance().setListener(null);
        boolean deniedPhone = false, deniedLocation = false
                , deniedAudio = false, deniedCamera = false, deniedStorage = false;

        // Only five names set a flag when denied: READ_PHONE_STATE, ACCESS_FINE_LOCATION,
        // RECORD_AUDIO, CAMERA and READ_EXTERNAL_STORAGE. Any other denied name is ignored.
        for (int i = 0; i < permissions.length; i++) {
            Logger.error(this, "########current permission########"
                    + permissions[i] + "   grant:" + grantResults[i]);

            if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE) &&
                    grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPhone = true;
            }
            if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) &&
                    grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedLocation = true;
            }
            if (permissions[i].equals(Manifest.permission.RECORD_AUDIO) &&
                    grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedAudio = true;
            }
            if (permissions[i].equals(Manifest.permission.CAMERA) &&
                    grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedCamera = true;
            }
            if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedStorage = true;
            }
        }

        // If CAMERA is granted and RECORD_AUDIO is denied, the audio flag is set and the dialog is
        // shown. The callback is only ever told true, and it gets no call when something is
        // denied.
        if(!deniedPhone && !deniedLocation && !deniedAudio && !deniedCamera && !deniedStorage){


            if (callback != null) {
                callback.onValueChanged(true);
            }
        }else {
            showDialog();
        }
    }



}
