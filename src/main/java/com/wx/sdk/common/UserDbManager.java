/*
 * Stores the SDK's saved accounts as UserInfo rows in a local SQLite database through xUtils
 * DbUtils, looked up by uid. The account methods open the database lazily with initDb(), using
 * SdkManager's activity as context. Saving and updating stamp the row's lastLoginTime with the
 * current time, and getAccounts() sorts rows newest first on that field, so the most recently used
 * account comes first. When the schema version changes, the upgrade hook copies old UserEntity
 * rows into UserInfo rows that do not already exist. release() drops both the handle and the
 * singleton, so the next getInstance() builds a new manager.
 */
package com.wx.sdk.common;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.wx.sdk.model.UserEntity;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserDbManager {

    /**
     * Null until initDb() runs; release() sets it back to null.
     */
    private DbUtils dbUtils = null;

    private static UserDbManager instance;

    public static UserDbManager getInstance() {
        // 一次检查，避免实例已存在时进入同步块
        if (instance == null) {
            // 同步访问
            synchronized (UserDbManager.class) {
                // 二次检查,即多线程访问时判断了两次 Singleton 是否存在，实例不存在的话才会进入同步块创建实例
                if (instance == null)
                    instance = new UserDbManager();
            }
        }
        return instance;
    }

    /**
     * 创建数据库实例
     */
    public void initDb() {

        // The database is opened at version 6. The listener is given the stored and new versions
        // and does work only when they differ.
        dbUtils = DbUtils.create(SdkManager.getActivity(), "User.db", 6, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                LogUtils.e("db", "onUpgrade");
                if (oldVersion != newVersion) {
                    try {
                        // Goes ahead if either table exists; the null checks below pick the path.
                        if (db.tableIsExist(UserEntity.class) || db.tableIsExist(UserInfo.class) ) {
                            List<UserEntity> ulist = db.findAll(UserEntity.class);
                            List<UserInfo> ulist2 = db.findAll(UserInfo.class);

                            if( ulist != null ){
                                if( ulist2 != null ){
                                    // When both lists exist, only entities whose uid is missing
                                    // from the UserInfo rows are converted and saved.
                                    db.saveBindingIdAll(mergeAccounts(ulist, ulist2));
                                }else{
                                    // When there is no UserInfo list, every entity is converted
                                    // and saved.
                                    for (UserEntity userEntity : ulist) {
                                        UserInfo ui = new UserInfo();
                                        ui.setUid(userEntity.getUid());
                                        ui.setAccount(userEntity.getAccount());
                                        ui.setIstemp(userEntity.getIstemp());
                                        ui.setSessionid(userEntity.getSessionid());
                                        ui.setSessiontime(userEntity.getSessiontime());
                                        // A missing login time is replaced with the current time
                                        // in milliseconds as a decimal string, so that account
                                        // sorts as the most recent.
                                        ui.setLastLoginTime(userEntity.getLastLoginTime() == null ? ""+System.currentTimeMillis() : userEntity.getLastLoginTime());
                                        ui.setPassword(userEntity.getPassword());

                                        ui.setIsmobile(false);

                                        db.saveBindingId(ui);
                                    }
                                }
                            }
                        } else {
                            LogUtils.e("db", "tableIsExist :false");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Converts each entity whose uid matches no existing UserInfo. Example: entities with
            // uids a and b and infos with uid b give one new UserInfo, for a.
            private List<UserInfo> mergeAccounts(List<UserEntity> entities, List<UserInfo> infos) {
                List<UserInfo> accounts = new ArrayList<>();
                for (UserEntity userEntity : entities) {
                    boolean saved = false;
                    for (UserInfo userInfo : infos) {
                        // OR-accumulates over every info, so one match anywhere marks the entity
                        // as already stored.
                        saved |= userInfo.getUid().equals(userEntity.getUid());
                    }
                    if( !saved ){
                        UserInfo ui = new UserInfo();
                        ui.setUid(userEntity.getUid());
                        ui.setAccount(userEntity.getAccount());
                        ui.setIstemp(userEntity.getIstemp());
                        ui.setSessionid(userEntity.getSessionid());
                        ui.setSessiontime(userEntity.getSessiontime());
                        ui.setLastLoginTime(userEntity.getLastLoginTime() == null ? ""+System.currentTimeMillis() : userEntity.getLastLoginTime());
                        ui.setPassword(userEntity.getPassword());
                        ui.setIsmobile(false);
                        accounts.add(ui);
                    }
                }
                return accounts;
            }

        });
        dbUtils.configAllowTransaction(true);
        // Debug mode makes DbUtils log the SQL it runs.
        dbUtils.configDebug(true);
    }

    /**
     * 更新数据库
     */
    public void updateAccount(UserInfo ui) {
        if (dbUtils == null) {
            initDb();
        }

        try {
            // Only an existing row is updated; an unknown uid is logged and nothing is written.
            UserInfo user = dbUtils.findFirst(Selector.from(UserInfo.class).where("uid", "=", ui.getUid()));
            if (null != user) {

                user.setAccount(ui.getAccount());
                user.setIstemp(ui.getIstemp());
                user.setSessionid(ui.getSessionid());
                user.setSessiontime(ui.getSessiontime());
                // The stored time is now, not the lastLoginTime carried by ui.
                user.setLastLoginTime(""+System.currentTimeMillis());
                user.setPassword(ui.getPassword());
                user.setRemind(ui.isRemind());
                user.setIdcard(ui.getIdcard());
                user.setIsmobile(ui.isIsmobile());
                dbUtils.update(user);
                // The current user is set to the passed object, not to the updated row, and only
                // when a row was found.
                SdkManager.setCurrentUser(ui);
                LogUtils.e("db", "Update the account success:"+ui.getAccount());
            } else {
                LogUtils.e("db", "Update account failure：" + ui.getAccount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新增数据库
     */
    public void saveAccount(UserInfo ui) {
        if (dbUtils == null) {
            initDb();
        }
        try {
            UserInfo user = dbUtils.findFirst(Selector.from(UserInfo.class).where("uid", "=", ui.getUid()));
            if (null != user) {
                // An existing uid is handed to updateAccount(), which looks the row up again and
                // sets the current user.
                updateAccount(ui);
                LogUtils.e("db", "Add the old account success");
            } else {
                // A new row gets the current time, and the current user changes only if the insert
                // succeeds.
                ui.setLastLoginTime("" + System.currentTimeMillis());
                if(dbUtils.saveBindingId(ui)){
                    SdkManager.setCurrentUser(ui);
                    LogUtils.e("db", "Add new account success");
                }else{
                    LogUtils.e("db", "Failure to add a new account!："+ui.getAccount());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteAccount(String uid) {
        if (dbUtils == null) {
            initDb();
        }
        try {
            UserInfo ui = dbUtils.findFirst(Selector.from(UserInfo.class).where("uid", "=", uid));
            if(ui != null){
                dbUtils.delete(ui);
                LogUtils.e("db", "Delete account success"+uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Bulk form of saveAccount() that never changes the current user. A DbException stops the
     * loop, so the remaining accounts are not processed.
     */
    public void saveAccounts(List<UserInfo> infos) {
        if (infos == null) {
            return;
        }
        if (dbUtils == null) {
            initDb();
        }

        try {
            for (UserInfo ui : infos) {
                UserInfo user = dbUtils.findFirst(Selector.from(UserInfo.class).where("uid", "=", ui.getUid()));
                if (null != user) {

                    user.setAccount(ui.getAccount());
                    user.setIstemp(ui.getIstemp());
                    user.setSessionid(ui.getSessionid());
                    user.setSessiontime(ui.getSessiontime());
                    // Copies the same fields as updateAccount(), with the time set to now.
                    user.setLastLoginTime("" + System.currentTimeMillis());
                    user.setPassword(ui.getPassword());
                    user.setIdcard(ui.getIdcard());
                    user.setRemind(ui.isRemind());
                    user.setIsmobile(ui.isIsmobile());
                    dbUtils.update(user);
                    LogUtils.e("db", "Add the old account success");
                } else {
                    ui.setLastLoginTime(""+System.currentTimeMillis());
                    if(dbUtils.saveBindingId(ui)){
                        LogUtils.e("db", "Add new account success");
                    }else{
                        LogUtils.e("db", "Failure to add a new account!："+ui.getAccount());
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有账号
     */
    public List<UserInfo> getAccounts() {
        if (dbUtils == null) {
            initDb();
        }
        // Stays null, and is returned as null, if the query throws.
        List<UserInfo> ulist = null;
        try {
            ulist = dbUtils.findAll(UserInfo.class);

            if(ulist != null)
                Collections.sort(ulist, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2){
                        UserInfo info0 = (UserInfo) o1;
                        UserInfo info1 = (UserInfo) o2;
                        // Compares the stored time strings in descending order. Example: "300" and
                        // "200" put the "300" account first.
                        return  info1.getLastLoginTime().compareTo(info0.getLastLoginTime());
                    }
                });

        } catch (DbException e) {
            e.printStackTrace();
        }
        return ulist;
    }

    public void release() {
        // Clears the singleton as well, so code that kept the old instance reopens the database on
        // its next call while getInstance() returns a new manager.
        dbUtils = null;
        instance = null;
    }
}
