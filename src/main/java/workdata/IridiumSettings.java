/*
 * Holds process-wide configuration and device facts in static fields, so any class can read them
 * without an instance. getSettings loads the stored connection options from the default
 * SharedPreferences: host, port, password, and the update, boot, lock and sensor flags. Everything
 * else, such as directories, device identity, screen size, dpi, volume and brightness, is set by
 * callers through the setters. These values have no synchronization and are not persisted by this
 * class. A getter returns whatever the last setter stored, or the field default (0, false or null;
 * the host starts as an empty string).
 */
package workdata;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class IridiumSettings {
    /**
     * Assigned only in getSettings; getEditor depends on it having been called first.
     */
    private static SharedPreferences mSettings;
    private static String m_Doc, m_Res, m_DevID, m_DevName, m_DevModel, m_DevHostName;
    /**
     * Starts as an empty string, so getHost never returns null before getSettings runs.
     */
    private static String m_sHost = "";
    private static String m_sPassword;
    private static int m_iPort,m_Orientation,m_IP,m_Xdpi,m_Ydpi,m_Volume,m_Brightness,m_ScreenWidth,m_ScreenHeight,m_RealView;
    /**
     * Read by the renderer's onSurfaceCreated and passed to native init as the initial view;
     * m_RealView is kept separately through its own accessors.
     */
    private static int m_iView;
    private static boolean m_bUpdate, m_bBoot, m_bLock, m_StrAvailable, m_StrWriteable;
    private static boolean m_bUseSensor;

    //Display types
    public static final int DTC_TABLET = 0;
    public static final int DTC_PHONE = 1;
    public static final int DTC_UNKNOWN = 2;

    /**
     * Reads the stored connection options and passes them through the setters. Missing keys fall
     * back to defaults: an empty host, port 10000, update, boot and lock off, sensor use on, and a
     * null password. It must run before getEditor, and before any getter whose value should come
     * from storage.
     */
    public static void getSettings() {
        mSettings = PreferenceManager.getDefaultSharedPreferences(iRidiumApplication.getAppContext());
        setHost(mSettings.getString("Host", ""));
        setPort(mSettings.getInt("Port", 10000));
        setUpdate(mSettings.getBoolean("Update", false));
        setBoot(mSettings.getBoolean("Boot", false));
        setLock(mSettings.getBoolean("Lock", false));
        setUseSensor(mSettings.getBoolean("UseSensor", true));
        // Password has no default, so getPassword returns null until a password has been stored.
        setPass(mSettings.getString("Password", null));
    }

    public static void setHost(String sHost) {
        m_sHost = sHost;
    }

    public static void setPort(int iPort) {
        m_iPort = iPort;
    }

    public static void setUpdate(boolean bUpdate) {
        m_bUpdate = bUpdate;
    }

    public static void setBoot(boolean bBoot) {
        m_bBoot = bBoot;
    }

    public static void setLock(boolean bLock) {
        m_bLock = bLock;
    }

    public static void setUseSensor(boolean bUseSensor) {
        m_bUseSensor = bUseSensor;
    }

    public static void setView(int iView) {
        m_iView = iView;
    }

    public static void setPass(String sPass) {
        m_sPassword = sPass;
    }

    public static void setStrAvialable(boolean bAvailable) {
        m_StrAvailable = bAvailable;
    }

    public static void setStrWriteable(boolean bWriteable) {
        m_StrWriteable = bWriteable;
    }

    public static void setDocumentDir(String sDir) {
        m_Doc = sDir;
    }

    public static void setResourceDir(String sDir) {
        m_Res = sDir;
    }

    public static void setDevID(String sID) {
        m_DevID = sID;
    }

    public static void setDevName(String sName) {
        m_DevName = sName;
    }

    public static void setDevModel(String sModel) {
        m_DevModel = sModel;
    }

    public static void setDevHostName(String sName) {
        m_DevHostName = sName;
    }

    /**
     * Stores the address exactly as the caller packed it into an int; no conversion happens here.
     */
    public static void setHostU32IP(int iIP) {
        m_IP = iIP;
    }

    public static void setXdpi(int xdpi) {
        m_Xdpi = xdpi;
    }

    public static void setYdpi(int ypdi) {
        m_Ydpi = ypdi;
    }

    public static void setVolume(int iVolume) {
        m_Volume = iVolume;
    }

    public static void setBrightness(int iBrightness) {
        m_Brightness = iBrightness;
    }

    public static void setOrientation(int iOrintation) {
        m_Orientation = iOrintation;
    }

    public static void setScreenWidth(int iWidth) {
        m_ScreenWidth = iWidth;
    }

    public static void setScreenHeight(int iHeight) {
        m_ScreenHeight = iHeight;
    }

    public static String getHost() {
        return m_sHost;
    }

    public static int getPort() {
        return m_iPort;
    }

    public static boolean getUpdate() {
        return m_bUpdate;
    }

    public static boolean getBoot() {
        return m_bBoot;
    }

    public static boolean getLock() {
        return m_bLock;
    }

    public static boolean getUseSensor() {
        return m_bUseSensor;
    }

    public static int getView() {
        return m_iView;
    }

    public static String getPassword() {
        return m_sPassword;
    }

    public static boolean getAvailable() {
        return m_StrAvailable;
    }

    public static boolean getWriteable() {
        return m_StrWriteable;
    }

    public static String getDocumentDir() {
        return m_Doc;
    }

    public static String getResourceDir() {
        return m_Res;
    }

    public static String getDevID() {
        return m_DevID;
    }

    public static String getDevName() {
        return m_DevName;
    }

    public static String getDevModel() {
        return m_DevModel;
    }

    public static String getDevHostName() {
        return m_DevHostName;
    }

    public static int getHostU32IP() {
        return m_IP;
    }

    public static int getXdpi() {
        return m_Xdpi;
    }

    public static int getYdpi() {
        return m_Ydpi;
    }

    public static int getVolume() {
        return m_Volume;
    }

    public static int getBrightness() {
        return m_Brightness;
    }

    /**
     * Unlike the other members, this is an instance method, yet it edits the static preferences
     * loaded by getSettings; called before that, mSettings is null and it throws
     * NullPointerException. Values written through the editor reach the static fields only when
     * getSettings runs again.
     */
    public SharedPreferences.Editor getEditor() {
        return mSettings.edit();
    }

    public static int getScreenWidth() {
        return m_ScreenWidth;
    }

    public static int getScreenHeight() {
        return m_ScreenHeight;
    }

    public static int getOrientation() {
        return m_Orientation;
    }

    public static int getRealView() {
        return m_RealView;
    }

    public static void setRealView(int iView) {
        m_RealView = iView;
    }
}
