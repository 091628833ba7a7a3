/*
 * Registers this device for push messages. The no-argument constructor puts the cached push client
 * id into one request, plus the Wi-Fi MAC and the device id where they can be read. handleMsg
 * posts the request. A successful response removes this task's entry from the cached background
 * tasks and then notifies an optional listener. The static helpers read the hardware address of
 * the interface that owns the first non-loopback IP address and hex-encode it; they are separate
 * from the instance flow.
 */
package com.privoto.android.seeo.net.task.push;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.privoto.android.seeo.bean.Gift;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.push.PushRegisterRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.DeviceInfo;
import com.valsavel.salvage.util.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class PushRegisterTask implements MsgNetHandler<ChildResponse<Gift>> {

	private PushRegisterRequest request = new PushRegisterRequest();
	private OnTaskCallBackListener<ChildResponse<Gift>> taskCallBackListener;

	public PushRegisterTask() {
		request.addParam("app", "7881_app_getui");
		request.addParam("type", "0");
		try {
			// Colons in the MAC become dashes. Any failure, including a null address from getMac,
			// skips the mac parameter instead of aborting the registration.
			request.addParam("mac", getMac().replaceAll(":", "-"));
		} catch (Exception e) {
		}

		// Unlike the two parameters around it, this line is not guarded, so an exception here
		// propagates out of the constructor.
		request.addParam("clientId", CacheManager.getInstance().getGeTuiInfo().getClientId());

		try {
			// As with mac, the parameter is omitted if the device id cannot be read.
			request.addParam("deviceId", DeviceInfo.getInstance().getDeviceId());
		} catch (Exception e) {
		}
	}

	public PushRegisterTask(OnTaskCallBackListener<ChildResponse<Gift>> taskCallBackListener) {
		// Chains to the no-argument constructor, so all request parameters are filled before the
		// listener is stored.
		this();
		this.taskCallBackListener = taskCallBackListener;
	}

	@Override
	public ChildResponse<Gift> handleMsg() {
		Logger.error(this, "#############PushRegisterTask############");
		return new NetClient().doPost(request);
	}

	@Override
	public void handlerBack(ChildResponse<Gift> response) {
		if (ClientResponseValidate.isSuccess(response)) {
			// The key is this class's fully qualified name. Removal happens only on success, so a
			// failed registration keeps its entry.
			CacheManager.getInstance().getBackgroundTasks().remove(PushRegisterTask.class.getName());
			// The listener is null when the task is built through the no-argument constructor.
			if (taskCallBackListener != null) {
				taskCallBackListener.taskCallBack(response);
			}
		}
	}

	@Override
	public <T extends MsgResponse> void handlerException(T response) {

	}

	private String getMac() {
		WifiManager manager = (WifiManager) SalvageApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		String macAddress = info.getMacAddress();
		Logger.error(this, "macAddress:" + macAddress);
		return info.getMacAddress();
	}

	/**
	 * 
	 * 获取手机Mac地址
	 * 
	 */
	public static String getLocalMacAddressFromIp() {
		String mac_s = "";
		try {
			byte[] mac;
			// Looks up the interface bound to the address from getLocalIpAddress. Any failure
			// along the way is printed and the empty string is returned.
			NetworkInterface ne = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress()));
			mac = ne.getHardwareAddress();
			mac_s = byte2hex(mac);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac_s;
	}

	public static String byte2hex(byte[] b) {
		StringBuffer hs = new StringBuffer(b.length);
		String stmp = "";
		int len = b.length;
		for (int n = 0; n < len; n++) {
			// Masking with 0xFF maps a negative byte to 0..255, and a single digit gets a leading
			// zero, so each byte gives exactly two lowercase digits. For example, {0x0A, 0xFF}
			// becomes "0aff".
			stmp = Integer.toHexString(b[n] & 0xFF);
			if (stmp.length() == 1) {
				hs = hs.append("0").append(stmp);
			} else {
				hs = hs.append(stmp);
			}
		}
		return String.valueOf(hs);
	}

	public static String getLocalIpAddress() {
		try {
			// Returns the first non-loopback address, IPv4 or IPv6, from the first interface that
			// has one. Returns null if there is none or the enumeration throws.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
