/*
 * Captures one telemetry event when it is built, together with fixed runner identifiers, the host
 * app's package, version code and channel, and device facts. fillJson writes nested runner,
 * mainapp and device objects plus the event fields into a JSONObject supplied by the caller.
 * toString builds a new object through fillJson and returns it as text.
 */
package app.telemetry.event;

import app.animation.host.NetworkUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

	public int level;
	public String runnerType;
	public String runnerId;
	public String runnerVersion;
	public String runnerVersionName;
	public String runnerUiVersion;
	public String channel;
	public String packageName;
	public String appVersion;
	public String mainChannel;
	public int androidVersion;
	public String brand;
	public String model;
	public String oaid;
	public int networkType;
	public boolean wifi;
	
	public String eventId;
	public long eventTime;
	public String eventCount;
	

	public DeviceInfo(Context context, int level, String id, String counters, String oaid) {
		this.level = level;
		eventId = id;
		eventCount = counters;
		// The timestamp is taken when the object is built, not when it is serialized.
		eventTime = System.currentTimeMillis();
		
		runnerType = "sdk";
		runnerId = "HD_SDK";
		runnerVersion = "310";
		runnerVersionName = "3.10.20221108.release";
		runnerUiVersion = "310";
		channel ="HD_A1019";
		packageName = context.getPackageName();
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);	
			appVersion = String.valueOf(pi.versionCode);
		}
		catch (Throwable e) {
			appVersion = "0";
		}
		// The host app channel reported is the same fixed value as the runner channel.
		mainChannel = channel;
		androidVersion = Build.VERSION.SDK_INT;
		brand = Build.BRAND;
		model = Build.MODEL;
		// Wi-Fi state is read only once here, so an instance kept for a long time can report a
		// stale value.
		wifi = NetworkUtils.isWifi(context);
		this.oaid = oaid;
	}
	
	public void fillJson(JSONObject obj) throws JSONException {
		obj.put("level", level);
		JSONObject runner = new JSONObject();
		runner.put("type", runnerType);
		runner.put("id", runnerId);
		runner.put("version", runnerVersion);
		runner.put("channel", channel);
		runner.put("version_name", runnerVersionName);
		runner.put("ui_version", runnerUiVersion);
		obj.put("runner", runner);
		JSONObject mainapp = new JSONObject();
		mainapp.put("pkg", packageName);
		mainapp.put("version", appVersion);
		mainapp.put("channel", mainChannel);
		obj.put("mainapp", mainapp);
		JSONObject device = new JSONObject();
		device.put("andver", androidVersion);
		device.put("oaid", oaid);
		device.put("brand", brand);
		device.put("model", model);
		device.put("net", networkType);
		device.put("iswifi", wifi);
		obj.put("device", device);
		obj.put("eid", eventId);
		obj.put("ecnt", eventCount);
		obj.put("etime", eventTime);
		// retry is always written as 0.
		obj.put("retry", 0);
	}
	
	@Override
	public String toString() {
		String result = "";
		JSONObject obj = new JSONObject();
		try {
			fillJson(obj);
		}
		catch (Throwable e) {
			
		}
		result = obj.toString();
		return result;
	}
	
}
