package com.obrotix.android.android_aio_lite.dao;

import app.drawable.AppUtils;

/**
 * Holds the app's greenDAO session over the database file DB_NAME.
 */
public class DaoManager {

    private static final String DB_NAME = "aio_lite.db";

    private static DaoSession session;

    /**
     * Opens the database over AppUtils.appContext, which LiteApplication.onCreate sets before it
     * calls this, and replaces the session, so each call starts from an empty entity cache.
     */
    public static void initSession() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(AppUtils.appContext, DB_NAME);
        session = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getSession() {
        return session;
    }

    public static UsrDao getUsrDao() {
        return session.getUsrDao();
    }

    public static AreaDao getAreaDao() {
        return session.getAreaDao();
    }

    public static TskDao getTskDao() {
        return session.getTskDao();
    }

    public static ProgDao getProgDao() {
        return session.getProgDao();
    }
}
