/*
 * Carries the device's identity, hardware, network and attribution data between the app and the
 * server. Every field is public and uses a boxed or reference type, so null means the value is not
 * known. merge relies on that rule: it copies only the fields that a server reply filled and keeps
 * the values gathered locally.
 */
package tech.renlelor.hope.bean;

import java.lang.reflect.Field;

/**
 * The device as the app reports it and the server answers it. getUserId and getUser_id (and their
 * setters) are one value under the names of two versions.
 */
public class Device {
    /**
     * Null after construction; it is set only by setId or by a merged reply that carries it.
     */
    public Integer id;
    /**
     * Both setUser_id and setUserId write this field, so a change made through either one is seen
     * by both getters.
     */
    public Integer user_id;
    /**
     * WXEntryActivity sends this value as the third argument of wechatLogin.
     */
    public String temp_user;
    public String oaid;
    public String utm_source;
    public Integer trigger;
    public String source_app;
    public String source_app_version;
    public String brand;
    public String model;
    public String osType;
    public String os_version;
    public String device_name;
    public Integer screenHeight;
    public Integer screenWidth;
    public String android_id;
    public String serial;
    public String imei;
    public String imei2;
    public String macAddress;
    public Integer network_status;
    public String wifi_bssid;
    public String wifi_ssid;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public String getTemp_user() {
        return temp_user;
    }

    public void setTemp_user(String temp_user) {
        this.temp_user = temp_user;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getUtm_source() {
        return utm_source;
    }

    public void setUtm_source(String utm_source) {
        this.utm_source = utm_source;
    }

    public void setTrigger(Integer trigger) {
        this.trigger = trigger;
    }

    public String getSource_app() {
        return source_app;
    }

    public void setSource_app(String source_app) {
        this.source_app = source_app;
    }

    public String getSource_app_version() {
        return source_app_version;
    }

    public void setSource_app_version(String source_app_version) {
        this.source_app_version = source_app_version;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setScreenHeight(Integer screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(Integer screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setNetwork_status(Integer network_status) {
        this.network_status = network_status;
    }

    public void setWifi_bssid(String wifi_bssid) {
        this.wifi_bssid = wifi_bssid;
    }

    public void setWifi_ssid(String wifi_ssid) {
        this.wifi_ssid = wifi_ssid;
    }

    public Integer getUserId() {
        return user_id;
    }

    public void setUserId(Integer userId) {
        this.user_id = userId;
    }

    /** Takes every value that the server's reply holds. */
    public void merge(Device reply) {
        // A null reply changes nothing.
        if (reply == null) {
            return;
        }
        try {
            // getFields returns only public fields. Every field here is public, so all of them
            // take part, but a field later made private would be skipped without notice.
            for (Field field : Device.class.getFields()) {
                // A null in the reply never clears a local value. Example: a local model "X"
                // merged with a reply holding model null and user_id 7 keeps model "X" and sets
                // user_id to 7.
                if (field.get(reply) != null) {
                    field.set(this, field.get(reply));
                }
            }
        } catch (IllegalAccessException e) {
            // Reflection on this class's own public, non-final fields does not throw this; it is
            // rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // Prints only the identity fields and the model, so logs leave out the hardware and
        // network identifiers.
        return "Device{id=" + id + ", user_id=" + user_id + ", temp_user=" + temp_user + ", model=" + model + "}";
    }
}
