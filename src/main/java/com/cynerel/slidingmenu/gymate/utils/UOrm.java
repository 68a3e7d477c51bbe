/*
 * Enum singleton that wraps one LiteOrm instance on "liteorm.db", opened with the application
 * context. It exposes save, delete and query calls that skip null input. The instance is built
 * when INSTANCE is first touched, so MyApplication.getinstans() must already return a context at
 * that point.
 */
package com.cynerel.slidingmenu.gymate.utils;

import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.SQLiteHelper;

import java.util.List;

public enum UOrm implements SQLiteHelper.OnUpdateListener{
    INSTANCE;
    private LiteOrm mLiteOrm;

    UOrm() {
        if (mLiteOrm == null) {
            mLiteOrm = LiteOrm.newSingleInstance(MyApplication.getinstans(), "liteorm.db");
        }
        mLiteOrm.setDebugged(true);
    }


    public void save(Object data) {
        if (data == null) {
        } else {
            mLiteOrm.save(data);
        }
    }


    public void delete(Object data) {
        if (data == null) {
        } else {
            mLiteOrm.delete(data);
        }

    }

    public <T> void save(List<T> datas) {
        // A null or empty list is ignored and never reaches LiteOrm.
        if (datas == null||datas.size()==0) {
        } else {
            mLiteOrm.save(datas);
        }

    }

    public <T> void delete(Class<T> cla) {
        if (cla == null) {
        } else {
            mLiteOrm.delete(cla);
        }
    }

    public <T> List<T> queryAll(Class<T> cla) {
        if (cla == null) {
            // A null class gives null rather than an empty list, so callers must check.
            return null;
        } else {
            return mLiteOrm.query(cla);
        }
    }

    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
