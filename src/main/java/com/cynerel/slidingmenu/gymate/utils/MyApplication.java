/*
 * Sets up process-wide services when the app starts: a Volley request queue, Universal Image
 * Loader with default settings, and the UI language saved in the private file locale.txt. It also
 * holds shared app state in static fields and in instance fields with getters and setters: scale
 * and ruler Bluetooth addresses, unit choices, family member data and binding flags. Other code
 * reaches this state through getinstans() or getMainContext(). Those accessors and getHttpQueue()
 * return null until onCreate has run. url() rewrites the shipped server addresses when the
 * gymate.server system property is set.
 */
package com.cynerel.slidingmenu.gymate.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynerel.slidingmenu.gymate.bean.FamilyMemberBean;
import com.cynerel.slidingmenu.gymate.bean.SavedDataBean;
import com.cynerel.slidingmenu.gymate.scalesbluetooth.entity.UserInfos;
import com.cynerel.slidingmenu.gymate.ui.family.FamilyRootData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyApplication extends Application {

    /**
     * Same object as appinstance, held as a Context; set in onCreate, so getMainContext() returns
     * null before the application has been created.
     */
    private static Context instance;
    /**
     * aliurlprefixphoto is built from this value when the class loads, so changing this one
     * constant moves both.
     */
    public static final String aliurlprefix = "http://mobile.fitness.example/";
    public static final String aliurlprefixphoto = aliurlprefix + "app/userphoto/";
    public static List<Activity> activityList = new ArrayList<Activity>();
    /**
     * Created once in onCreate and handed out by getHttpQueue(); null until then.
     */
    public static RequestQueue queue;

    public static String where = "main";
    /**
     * Index of the language read from locale.txt: 0 simplified Chinese, 1 traditional Chinese, 2
     * English, 3 Korean, 4 German. It keeps its previous value when the file is missing or holds
     * any other text.
     */
    public static int pos = 0;
    public static boolean firstover = true;
    private static MyApplication appinstance;
    public static boolean setunitrule = true;
    /**
     * Scale state: the connected scale's name, whether it answered the user sync, whether a
     * baby is being weighed, whether a temperature reading ended.
     */
    public static String Current_device_name = "";
    public static boolean setchenggong = false;
    public static boolean isWithBaby = false;
    public static boolean ishaswendu = false;
    /** Seconds to wait after the scale was released before it is connected again. */
    public static long reconnect_duration = 10;
    /** Sex, age and height of the user sent in the scale's user list. */
    public static int infofiadsex;
    public static int infofiadage;
    public static int infofiadheight;
    /**
     * Per-process flags and values that reset to these defaults each time the process starts;
     * nothing in this class saves them.
     */
    private boolean hasqiehuan = false;
    private boolean hasbabyqiehuan = false;
    private boolean first_linshi = true;
    private UserInfos user;
    private boolean islinshi = false;
    private boolean first_app_bind = true;
    private boolean first_bendi_bind = true;
    /**
     * getSavedDataBeanList() returns this list itself, not a copy, so a change made by one caller
     * is seen by every other reader.
     */
    private List<SavedDataBean> savedDataBeanList = new ArrayList<SavedDataBean>();

    /**
     * Both start as empty strings rather than null, so callers can compare them without a null
     * check until a setter stores null.
     */
    private String scalesbluetooth_address = "";
    private String rulebluetooth_address = "";
    private int firstgorule = 1;
    private int firstgoscales = 1;

    private int select_unit_rule = 0;
    private int select_unit_index = 0;

    private boolean isconnet = false;

    private FamilyMemberBean familyMemberBean;
    /**
     * Starts as an empty FamilyRootData, while familyMemberBean stays null until
     * setFamilyMemberBean is called.
     */
    private FamilyRootData familyRootData = new FamilyRootData();

    public String getParentuid() {
        return parentuid;
    }

    public void setParentuid(String parentuid) {
        this.parentuid = parentuid;
    }

    public String getParentphoto() {
        return parentphoto;
    }

    public void setParentphoto(String parentphoto) {
        this.parentphoto = parentphoto;
    }

    public String getParentnickname() {
        return parentnickname;
    }

    public void setParentnickname(String parentnickname) {
        this.parentnickname = parentnickname;
    }

    public List<SavedDataBean> getSavedDataBeanList() {
        return savedDataBeanList;
    }

    private int index = 1;
    private String parentuid;
    private String parentphoto;
    private String parentnickname;


    public String getWei_temp_adress() {
        return Wei_temp_adress;
    }

    public void setWei_temp_adress(String wei_temp_adress) {
        Wei_temp_adress = wei_temp_adress;
    }

    private String Wei_temp_adress;

    /**
     * Static so it can be reached without a context; returns null if called before onCreate.
     */
    public static RequestQueue getHttpQueue() {
        return queue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built on the application context, so the queue lives as long as the process rather than
        // any one activity.
        queue=Volley.newRequestQueue(getApplicationContext());



        //初始化universalimageloader
        Resources resources = getBaseContext().getResources();
        // The configuration object is read here, changed by the locale code below and written back
        // at the end of onCreate.
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();


        // Must run before any ImageLoader.getInstance() use elsewhere; the library refuses to load
        // images until it has been initialised.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                .createDefault(this);
        ImageLoader.getInstance().init(configuration);

        // Anything that calls getinstans() or getMainContext() before these assignments gets null.
        instance = this;
        appinstance = this;

        // 读取保存的语言设置，失败时使用系统默认语言
        try {
            // Reads the whole private file into memory, 1024 bytes at a time; a missing file
            // throws and drops into the catch below.
            FileInputStream inStream = getBaseContext().openFileInput("locale.txt");
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            byte[] content_byte = outStream.toByteArray();
            // Decoded with the platform default charset and compared exactly, so a trailing
            // newline or any extra text matches no branch.
            String content = new String(content_byte);
            Log.i("FileTest", content);
            inStream.close();
            outStream.close();

            // Example: if the file holds Locale.KOREA, config.locale becomes Korean and pos
            // becomes 3. Text that matches no branch leaves both config.locale and pos unchanged,
            // and the catch does not run.
            if (content.equals("Locale.SIMPLIFIED_CHINESE")) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
                pos = 0;
            } else if (content.equals("Locale.TRADITIONAL_CHINESE")) {
                config.locale = Locale.TRADITIONAL_CHINESE;
                pos = 1;
            } else if (content.equals("Locale.ENGLISH")) {
                config.locale = Locale.ENGLISH;
                pos = 2;
            } else if (content.equals("Locale.KOREA")) {
                config.locale = Locale.KOREA;
                pos = 3;
            } else if (content.equals("Locale.GERMAN")) {
                config.locale = Locale.GERMAN;
                pos = 4;
            }
        } catch (Exception e) {
            // Any read failure, such as no saved file, falls back to the device default locale;
            // pos is not changed.
            config.locale = Locale.getDefault();
        }

        // Writes the chosen locale into the base context's resources, so strings loaded afterwards
        // come in that language.
        resources.updateConfiguration(config, dm);

    }

    /**
     * Points a shipped server address at the base given by the gymate.server system property
     * (for example http://127.0.0.1:8080); without it the address is returned as it is.
     */
    public static String url(String url) {
        // The pattern is anchored at the start and matches only the http scheme plus one of three
        // hosts, so https, other hosts and the path pass through unchanged. The base replaces only
        // scheme and host, so a base ending in a slash doubles it. replaceFirst treats $ and
        // backslash in base as special.
        String base = System.getProperty("gymate.server");
        return base == null ? url : url.replaceFirst(
                "^http://(203\\.0\\.113\\.\\d+|mobile\\.fitapp\\.example|mobile\\.fitness\\.example)", base);
    }

    /**
     * Returns the instance stored in onCreate; null before that.
     */
    public static MyApplication getinstans() {
        return appinstance;
    }

    public static boolean isSetunitrule() {
        return setunitrule;
    }

    public static void setSetunitrule(boolean ssetunointo) {
        setunitrule = ssetunointo;
    }

    public boolean islinshi() {
        return islinshi;
    }

    public void setIslinshi(boolean islinshi) {
        this.islinshi = islinshi;
    }

    public boolean isFirst_app_bind() {
        return first_app_bind;
    }

    public void setFirst_app_bind(boolean first_app_bind) {
        this.first_app_bind = first_app_bind;
    }

    public boolean isFirst_bendi_bind() {
        return first_bendi_bind;
    }

    public void setFirst_bendi_bind(boolean first_bendi_bind) {
        this.first_bendi_bind = first_bendi_bind;
    }

    public boolean isHasqiehuan() {
        return hasqiehuan;
    }

    public void setHasqiehuan(boolean hasqiehuan) {
        this.hasqiehuan = hasqiehuan;
    }

    public boolean isHasbabyqiehuan() {
        return hasbabyqiehuan;
    }

    public void setHasbabyqiehuan(boolean hasbabyqiehuan) {
        this.hasbabyqiehuan = hasbabyqiehuan;
    }

    public boolean isFirst_linshi() {
        return first_linshi;
    }

    public void setFirst_linshi(boolean first_linshi) {
        this.first_linshi = first_linshi;
    }

    /**
     * The user whose profile the scale gets in the user sync.
     */
    public void setUser(UserInfos user) {
        this.user = user;
    }

    /**
     * Returns the same field that setUser stores.
     */
    public UserInfos getUser_2() {
        return user;
    }

    public String getScalesbluetooth_address() {
        return scalesbluetooth_address;
    }

    public void setScalesbluetooth_address(String scalesbluetooth_address) {
        this.scalesbluetooth_address = scalesbluetooth_address;
    }

    public String getRulebluetooth_address() {
        return rulebluetooth_address;
    }

    public void setRulebluetooth_address(String rulebluetooth_address) {
        this.rulebluetooth_address = rulebluetooth_address;
    }

    public int getFirstgoscales() {
        return firstgoscales;
    }

    public void setFirstgoscales(int firstgoscales) {
        this.firstgoscales = firstgoscales;
    }

    public int getFirstgorule() {
        return firstgorule;
    }

    public void setFirstgorule(int firstgorule) {
        this.firstgorule = firstgorule;
    }

    public int getSelect_unit_index() {
        return select_unit_index;
    }

    public void setSelect_unit_index(int select_unit_index) {
        this.select_unit_index = select_unit_index;
    }

    public boolean isconnet() {
        return isconnet;
    }

    public void setIsconnet(boolean isconnet) {
        this.isconnet = isconnet;
    }

    /**
     * Returns the application object as a Context; SharedPreferencesUtil depends on it, so it is
     * null until onCreate has run.
     */
    public static Context getMainContext() {
        return instance;
    }

    public int getSelect_unit_rule() {
        return select_unit_rule;
    }

    public void setSelect_unit_rule(int select_unit_rule) {
        this.select_unit_rule = select_unit_rule;
    }

    public FamilyMemberBean getFamilyMemberBean() {
        return familyMemberBean;
    }

    public void setFamilyMemberBean(FamilyMemberBean familyMemberBean) {
        this.familyMemberBean = familyMemberBean;
    }

    public FamilyRootData getFamilyRootData() {
        return familyRootData;
    }

    public void setFamilyRootData(FamilyRootData familyRootData) {
        this.familyRootData = familyRootData;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
