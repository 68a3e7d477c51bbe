/*
 * Wraps one private preferences file, download_sp, behind a single instance created on first use
 * and kept for the life of the process. It offers typed getters and setters over that file. Each
 * setter opens a fresh editor, saves one change with apply and returns the same instance, so calls
 * can be chained. apply writes to disk in the background, but a read right after it already sees
 * the new value.
 */
package com.cynerel.slidingmenu.gymate.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SpUtils封装
 */

public class SpUtils {

    /**
     * Once created, this instance holds only the application context, whatever context the caller
     * passed in.
     */
    private static SpUtils instance = null;
    private SharedPreferences sp = null;

    /**
     * 构造函数，初始化SharePreferences
     * @param context 程序上下文对象
     */

    private SpUtils(Context context){
        sp = context.getSharedPreferences("download_sp",Context.MODE_PRIVATE);
    }

    /**
     * 获取Sp单例对象
     * @param context 程序上下文环境
     * @return 返回单例对象
     */

    public static synchronized SpUtils getInstance(Context context){

        // The method is synchronized, so two threads racing on the first call cannot create two
        // instances. Any context passed in later calls is ignored. The application context is used
        // so that an Activity passed in is not kept alive.
        if (instance == null)
            instance = new SpUtils(context.getApplicationContext());

        return instance;
    }

    /**
     * 存储int
     * @param key 键
     * @param value 值
     * @return 当前sp对象
     */

    public SpUtils putInt(String key , int value){
        // apply returns at once and reports no failure. Chaining such as
        // putInt("a",1).putLong("b",2L) uses two editors and two separate apply calls, so the two
        // writes are not atomic.
        sp.edit().putInt(key,value).apply();
        return this;
    }

    /**
     * 获取int
     * @param key 键
     * @param defValue 缺省值
     * @return 值
     */

    public int getInt(String key , int defValue){
        return sp.getInt(key,defValue);
    }

    /**
     * 存储Long
     * @param key 键
     * @param value 值
     * @return 当前sp对象
     */

    public SpUtils putLong(String key , long value){
        sp.edit().putLong(key,value).apply();
        return this;
    }

    /**
     * 获取long
     * @param key 键
     * @param defValue 默认值
     * @return 值
     */

    public long getLong(String key, Long defValue){
        // defValue is unboxed before the call, so it must not be null. A value stored under this
        // key with a different type makes the read fail instead of returning the default.
        return sp.getLong(key,defValue);
    }

    /**
     * 保存float型的值
     * @param key 键
     * @param value 值
     * @return sp对象
     */

    public SpUtils putFloat(String key ,float value){
        sp.edit().putFloat(key,value).apply();
        return this;
    }

    /**
     * 读取float
     * @param key 键
     * @param defValue 缺省值
     * @return 值
     */

    public Float getFloat(String key, Float defValue){
        // As with getLong, the boxed default is unboxed and must not be null. The float result is
        // boxed again on return.
        return sp.getFloat(key,defValue);
    }

    /**
     * 存入boolean值
     * @param key 键
     * @param value 值
     * @return 当前对象
     */

    public SpUtils putBoolean(String key , boolean value){
        sp.edit().putBoolean(key,value).apply();
        return this;
    }

    /**
     * 读取boolean
     * @param key 键
     * @param defValue 缺省值
     * @return 值
     */

    public Boolean getBoolean(String key , boolean defValue){
        // The primitive result is boxed, so callers comparing with == against another Boolean get
        // identity, not value, comparison.
        return sp.getBoolean(key,defValue);
    }

    /**
     * 存入string值
     * @param key 键
     * @param value 值
     * @return 当前对象
     */

    public SpUtils putString(String key, String value){
        sp.edit().putString(key,value).apply();
        return this;
    }

    /**
     * 读取string
     * @param key 键
     * @param defValue 缺省值
     * @return 值
     */

    public String getString(String key, String defValue){
        return sp.getString(key,defValue);
    }

    /**
     * 从sp中移除某个key
     * @param key 想要移除的key
     */

    public void remove(String key){

        // An absent key returns early, so no editor is opened and nothing is written.
        if (isExist(key)){
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * 判断key是否存在
     * @param key 想要判断的key
     * @return 结果
     */

    public boolean isExist(String key){
        // Returns true for a key stored under any type, not only the type a later getter expects.
        return sp.contains(key);
    }
}
