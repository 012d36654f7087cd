/*
 * Holds shared static strings: the server base address, one endpoint path, and a set of names. The
 * fields are not final, so any code can reassign them at run time.
 */
package com.fenvonix.soundapp.utils;

public class Constants {
    public static String MainUrl = "https://backend.example/";
    public static String GetApplication_Copy = "Application/GetApplication_Copy";


    /**
     * Each field from here down holds a string equal to its own field name; for example, key1 is
     * "key1" and device_id is "device_id".
     */
    static public String version_code = "version_code";
    static public String key1 = "key1";
    static public String key2 = "key2";
    static public String key3 = "key3";
    static public String key4 = "key4";
    static public String version = "version";
    static public String message = "message";
    static public String data = "data";


    static public String mob_imei = "mob_imei";
    static public String mob_imei2 = "mob_imei2";
    static public String key = "key";
    static public String package_name = "package_name";
    static public String app_name = "app_name";
    static public String code = "code";
    static public String advertising_id = "advertising_id";
    static public String hardware = "hardware";
    static public String serial = "serial";
    static public String device_id = "device_id";
    static public String mac_address = "mac_address";
    static public String device_name = "device_name";
}
