/*
 * Holds the phone's brand, model, OS version and app version as plain strings.
 */
package cn.obnotra.iov.app.bean;

/**
 * The phone's details sent with its push token.
 */
public class DeviceInfo {

    public String brand;
    public String model;
    public String os_version;
    public String app_version;
}
