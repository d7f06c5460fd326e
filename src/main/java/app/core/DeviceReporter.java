package app.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.net.BaseObserver;
import app.net.LifecycleUtils;
import app.net.RetrofitClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import tech.renlelor.hope.application.BaseApplication;
import tech.renlelor.hope.bean.Device;

public class DeviceReporter extends MessageHandler {

    public BaseApplication app;

    static {
        "https://m.app-server.example".concat("/devices/report");
        Pattern.compile("%%cq=(\\d+?)%%");
    }

    public DeviceReporter(BaseApplication app) {
        super(Looper.getMainLooper());
        this.app = app;
        try {
            FileInputStream inputStream = app.openFileInput("device.json");
            try {
                if (inputStream.available() > 0) {
                    byte[] bytes = new byte[inputStream.available()];
                    inputStream.read(bytes);
                    String json = new String(bytes, StandardCharsets.UTF_8);
                    app.device = gson.fromJson(json, Device.class);
                }
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (IOException e) {
            Log.w("report", "get device.json exception...", e);
        }
        readClipboardUserId();
    }

    public static final Gson gson;

    public static Gson getGson() {
        return gson;
    }

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gson = builder.create();
    }


    public final void readClipboardUserId() {
        if (app.device.getUser_id() != null) {
            return;
        }
        postDelayed(() -> {
            ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            try {
                ClipData cp = cm.getPrimaryClip();
                if (cp == null) {
                    return;
                }
                for (int i = 0; i < cp.getItemCount(); i++) {
                    ClipData.Item item = cp.getItemAt(i);
                    CharSequence text = item.getText();
                    String txt = text.toString();

                    if (txt.length() > 0 && txt.startsWith("%%cq=") && txt.endsWith("%%")) {
                        String s = txt.substring(0, txt.length() - 2).substring(5);
                        if (s.length() == 32) {
                            Log.e("tag1", s);
                            app.device.setTemp_user(s);
                        } else {
                            int userId = Integer.parseInt(s);
                            app.device.setUser_id(userId);
                        }
                        sendEmptyMessage(3);
                    }
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }, 1000);
    }

    @SuppressLint("MissingPermission")
    public final Device createDeviceInfo() {
        Device d = new Device();
        d.setSource_app("com.example.app");
        d.setSource_app_version("5.0.5");
        d.setBrand(Build.BRAND);
        d.setModel(Build.MODEL);
        d.setOsType("Android");
        d.setOs_version(Build.VERSION.RELEASE);
        d.setDevice_name(Build.DEVICE);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        d.setScreenHeight(point.y);
        d.setScreenWidth(point.x);

        String androidId = Settings.System.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        d.setAndroid_id(androidId);

        String serial = null;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
        }
        d.setSerial(serial);

        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        String imei2 = null;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei(0);
                if (imei == null || imei.isEmpty()) {
                    imei = telephonyManager.getImei();
                }
                imei2 = telephonyManager.getImei(1);
            } else {
                imei = telephonyManager.getDeviceId();
                imei2 = telephonyManager.getDeviceId(1);
            }
        }
        d.setImei(imei);
        if (Objects.equals(imei, imei2)) {
            imei2 = null;
        }
        d.setImei2(imei2);
        String macAddress = getWifiMacAddress();
        d.setMacAddress(macAddress);
        int network_status = getNetworkType();
        d.setNetwork_status(network_status);

        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid;
        ssid = wifiInfo.getSSID();
        if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        String bssid = wifiInfo.getBSSID();
        d.setWifi_bssid(bssid);
        d.setWifi_ssid(ssid);

        return d;
    }

    public final String getWifiMacAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                if ("wlan0".equalsIgnoreCase(nif.getName())) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:", b));
                    }
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (SocketException e) {
            Log.e("report", "ex...", e);
        }
        return "";
    }

    public final int getNetworkType() {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        switch (nType) {
            case ConnectivityManager.TYPE_MOBILE:
                netType = 4;
                break;
            case ConnectivityManager.TYPE_WIFI:
                netType = 5;
                break;
            default:
                netType = networkInfo.getType();
        }
        return netType;
    }

    public final String getUserAgent() {
        String userAgent = "";
        try {
            try {
                userAgent = WebSettings.getDefaultUserAgent(app);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
            StringBuffer sb = new StringBuffer();
            for (int i = 0, length = userAgent.length(); i < length; i++) {
                char c = userAgent.charAt(i);
                if (c <= 0x1f || c >= 0x7f) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e("report", "get UserAgent err...", e);
        }
        return userAgent;
    }

    @Override
    public void handleMessage(Message msg) {
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e("report", "permission not granted!!!");
            return;
        }
        int user_id = msg.arg1;
        if (user_id <= 0) {
            Device cache = app.device;
            if (cache != null && cache.getUser_id() != null) {
                user_id = app.device.getUser_id();
            }
        }
        if (user_id <= 0) {
            Log.e("report", "device cache is null or no user id, do nothing.");
            return;
        }
        final int trigger = msg.what;
        final long ts = System.currentTimeMillis();
        Device info = createDeviceInfo();
        Device cache = app.device;
        info.setId(cache == null ? null : cache.getId());
        info.setTrigger(trigger);
        info.setOaid(app.device.getOaid());
        info.setTemp_user(app.device.getTemp_user());

        String channel = c.n.a.a.g_2.b(app.getApplicationContext());
        info.setUtm_source(channel);

        info.setUser_id(user_id);

        HashMap<String, Object> query = new HashMap<>();
        query.put("did", cache != null && cache.getId() != null ? String.valueOf(app.device.getId()) : "");
        query.put("uid", user_id);
        query.put("ts", ts);
        query.put("ost", info.getOsType());
        query.put("osv", info.getOs_version());
        query.put("token", TokenUtils.create(ts));
        query.put("timestamp", String.valueOf(ts));
        query.put("userAgent", getUserAgent());

        Log.e("report", "handleMessage: " + info.toString());
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(info));


        RetrofitClient.getInstance().reportDevice(query, body)
                .compose(LifecycleUtils.untilDestroyTransformer(app))
                .subscribe(new BaseObserver<Device>() {
                    @Override
                    public void handleSuccess(Device response) {
                        info.merge(response);

                        try (FileOutputStream outputStream = app.openFileOutput("device.json", Context.MODE_PRIVATE)) {
                            outputStream.write(gson.toJson(info).getBytes(StandardCharsets.UTF_8));
                            outputStream.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        app.device = info;
                        sendMessageDelayed(Message.obtain(DeviceReporter.this, 0), 1000 * 60 * 5);
                    }

                    @Override
                    public void handleError(Throwable throwable, String error) {
                        sendMessageDelayed(Message.obtain(DeviceReporter.this, 2), 1000 * 60 * 5);
                    }
                });
    }
}
