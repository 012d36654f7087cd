/*
 * Stores and reads app settings in one private SharedPreferences file named "MyApplication", which
 * is opened again through the application context on every call. Each setter writes one key and
 * calls commit(), which writes synchronously; where a setter returns a boolean, that boolean is
 * the commit result. Getters supply a default when the key is absent, so callers never see a
 * missing value. Ad key lists are stored as strings produced by ObjectSerializer. Timing values
 * are passed in as seconds and stored as milliseconds.
 */
package com.fenvonix.soundapp.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.fenvonix.soundapp.MyApplication;

import java.io.IOException;
import java.util.ArrayList;

public class Preferences {
    private static final String BANNERKEY = "BannerKey";
    private static final String FULLSCREENKEY = "FullScreenkey";
    private static final String LANGUAGE = "Language";
    private static final String KEY1 = "key1";
    private static final String KEY2 = "key2";
    private static final String KEY3 = "key3";
    private static final String KEY4 = "key4";
    private static final String ImpressionSecond = "ImpressionSecond";
    private static final String MinSecond = "MinSecond";
    private static final String MaxSecond = "MaxSecond";
    private static final String IMEI1 = "IMEI1";
    private static final String IMEI2 = "IMEI2";
    private static final String timer = "timer";
    private static final String userstatus = "userstatus";
    private static final String Today_30MinDialogOpen = "Today30MinuteDialogOpen";
    private static final String FontStyle = "FontStyle";


    /**
     * Every accessor here goes through this method, so MyApplication.getAppContext() must already
     * return a usable context before any of them is called.
     */
    private static SharedPreferences get() {
        return MyApplication.getAppContext().getSharedPreferences("MyApplication", Activity.MODE_PRIVATE);
    }


    public static boolean setBannerKeyList(ArrayList<String> listType) throws IOException {
        return get().edit().putString(BANNERKEY, ObjectSerializer.serialize(listType)).commit();
    }

    /**
     * When nothing is stored, the default is a serialized empty list, so deserializing it gives an
     * empty list rather than null.
     */
    public static ArrayList<String> getBannerKeyList() throws ClassNotFoundException, IOException {
        return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(BANNERKEY, ObjectSerializer.serialize(new ArrayList<String>())));
    }

    public static boolean setFullScreenKeyList(ArrayList<String> listType) throws IOException {
        return get().edit().putString(FULLSCREENKEY, ObjectSerializer.serialize(listType)).commit();
    }

    public static ArrayList<String> getFullScreenKeyList() throws ClassNotFoundException, IOException {
        return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(FULLSCREENKEY, ObjectSerializer.serialize(new ArrayList<String>())));
    }

    public static void setDateDialogOpen(String CurrDate) {
        get().edit().putString(Today_30MinDialogOpen, CurrDate).commit();
    }

    /**
     * Returns "" until setDateDialogOpen has stored a date string.
     */
    public static String getDateDialogOpen() {
        return get().getString(Today_30MinDialogOpen, "");
    }

    public static boolean setLanguage(String Language) throws IOException {
        return get().edit().putString(LANGUAGE, Language).commit();
    }

    /**
     * Falls back to Utils.english when no language has been saved. The body throws no checked
     * exception itself, but callers must still handle the declared ones.
     */
    public static String getLanguage() throws ClassNotFoundException, IOException {
        return get().getString(LANGUAGE, Utils.english);
    }

    public static String getKey1() {
        return get().getString(KEY1, "");
    }
    public static void setKey1(String key1) {
        get().edit().putString(KEY1, key1).commit();
    }
    public static String getKey2() {
        return get().getString(KEY2, "");
    }
    public static void setKey2(String key2) {
        get().edit().putString(KEY2, key2).commit();
    }
    public static String getKey3() {
        return get().getString(KEY3, "");
    }
    public static void setKey3(String key3) {
        get().edit().putString(KEY3, key3).commit();
    }
    public static String getKey4() {
        return get().getString(KEY4, "");
    }
    public static void setKey4(String key4) {
        get().edit().putString(KEY4, key4).commit();
    }

    /**
     * Defaults to "0" when no status has been stored.
     */
    public static String getuserstatus() {
        return get().getString(userstatus, "0");
    }
    public static void setuserstatus(String userstatus) {
        get().edit().putString(Preferences.userstatus, userstatus).commit();
    }

    /**
     * Takes seconds and stores milliseconds, so setImpressionSecond(5) stores 5000, and
     * getImpressionSecond then returns 5000 unchanged.
     */
    public static void setImpressionSecond(long impressionSecond) {
        get().edit().putLong(ImpressionSecond, (impressionSecond*1000)).commit();
    }
    /**
     * Returns 0 ms when no impression time has been saved.
     */
    public static long getImpressionSecond() {
        return get().getLong(ImpressionSecond, 0);
    }
    public static void setMinSecond(long minSecond) {
        get().edit().putLong(MinSecond, ((minSecond)*1000)).commit();
    }
    /**
     * The default of 30000 ms is the same value that setMinSecond(30) would store.
     */
    public static long getMinSecond() {
        return get().getLong(MinSecond, 30000);
    }
    public static void setMaxSecond(long maxSecond) {
        get().edit().putLong(MaxSecond, ((maxSecond)*1000)).commit();
    }
    /**
     * The default of 480000 ms equals setMaxSecond(480). Unlike the other timing setters, setTimer
     * below stores its argument without multiplying it.
     */
    public static long getMaxSecond() {
        return get().getLong(MaxSecond, 480000);
    }
    public static void setTimer(long time) {
        get().edit().putLong(timer, time).commit();
    }
    public static long getTimer() {
        return get().getLong(timer, 0);
    }
    /**
     * Both IMEI getters return "" when nothing has been saved.
     */
    public static String getIMEI1() {
        return get().getString(IMEI1, "");
    }
    public static void setIMEI1(String imei1) {
        get().edit().putString(IMEI1, imei1).commit();
    }
    public static String getIMEI2() {
        return get().getString(IMEI2, "");
    }
    public static void setIMEI2(String imei2) {
        get().edit().putString(IMEI2, imei2).commit();
    }

}
