/*
 * Wraps an ORMLite DAO for User rows and offers lookups, saves and deletes. Rows are found by
 * login state, row id, or by server user id, user id, enterprise code and userType. Rows with
 * userType 0 are the ones findLocalUsers, findByLoginState and resetLoginStates work on, while
 * userType 1 rows are grouped by enterprise code and user id. Each method catches every exception,
 * prints it and falls back to null, an empty list, an array of nulls or no effect.
 */
package com.branerex.buildcloud.activity.login;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.User;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.util.ArrayList;
import java.util.List;

public class UserDbManager {

    private DatabaseHelper dbHelper;
    /**
     * Both fields stay null if the constructor fails; each later call then throws a
     * NullPointerException inside its try block and returns its fallback.
     */
    private Dao<User, Integer> userDao;

    public UserDbManager(Context context) {
        try {
            dbHelper = DatabaseHelper.getInstance(context);
            userDao = dbHelper.getDao(User.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据本地登录标志查找
     */
    public User findByLoginState(int loginState) {
        try {
            // queryForFirst yields null when no row matches, so a missing user and a failed query
            // look the same to the caller.
            return userDao.queryBuilder().where().eq("loginState", loginState).and().eq("userType", 0).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public User saveUser(User user) {
        try {
            // createIfNotExists returns the stored row when one with the same id exists and
            // inserts only otherwise, so an existing row is not updated here.
            return userDao.createIfNotExists(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据服务器用户Id查找
     */
    public User findUser(String serverUserId, String userId, int userType, String enterpriseCode) {
        User user = null;
        try {
            // Unlike findByServerUser, this also filters on userType, so a row with the same ids
            // but the other userType is not returned.
            user = userDao.queryBuilder().where().eq("serverUserId", serverUserId).and().eq("userId", userId).and().eq("enterpriseCode", enterpriseCode).and().eq("userType", userType).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * 获取本地用户信息
     */
    public List<User> findLocalUsers() {
        List<User> users;
        try {
            users = userDao.queryBuilder().where().eq("userType", 0).query();
        } catch (Exception e) {
            e.printStackTrace();
            users = new ArrayList<User>();
        }
        return users;
    }

    public List<User> findEnterpriseUsers(String enterpriseCode, String userId) {
        List<User> users;
        try {
            // Example: enterprise code E1 and user id U7 return every userType 1 row with those
            // two values; on failure the result is an empty list, never null.
            users = userDao.queryBuilder().where().eq("userType", 1).and().eq("enterpriseCode", enterpriseCode).and().eq("userId", userId).query();
        } catch (Exception e) {
            e.printStackTrace();
            users = new ArrayList<User>();
        }
        return users;
    }

    public void deleteById(Integer id) {
        try {
            DeleteBuilder<User, Integer> deleteBuilder = userDao.deleteBuilder();
            deleteBuilder.where().eq("id", id);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteUsersByEnterprise(String enterpriseCode, String userId, String serverUserId) {
        try {
            DeleteBuilder<User, Integer> deleteBuilder = userDao.deleteBuilder();
            deleteBuilder.where().eq("userType", 1).and().eq("enterpriseCode", enterpriseCode).and().eq("userId", userId)
                    .and().eq("serverUserId", new SelectArg(serverUserId));
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public User findById(Integer id) {
        User user = null;
        try {
            user = userDao.queryBuilder().where().eq("id", id).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    public User findByServerUser(String serverUserId, String userId, String enterpriseCode) {
        User user = null;
        try {
            // Same three filters as findByUserServer in a different order, so both select the same
            // rows.
            user = userDao.queryBuilder().where().eq("serverUserId", serverUserId).and().eq("userId",
                    userId).and().eq("enterpriseCode", enterpriseCode).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /*
     * 初始化用户登录状态
     */
    public void resetLoginStates() {
        // Sets loginState to 0 for every userType 0 row in one raw statement; userType 1 rows keep
        // their state. It relies on the table being named tb_user.
        StringBuffer sql = new StringBuffer("").append("update ").append("tb_user").append(" set loginState = 0")
                .append(" where userType = 0");
        try {
            userDao.executeRaw(sql.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveOrUpdateUser(User user) {
        try {
            userDao.createOrUpdate(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteUsersByEnterpriseCode(String enterpriseCode, String userId) {
        try {
            DeleteBuilder<User, Integer> deleteBuilder = userDao.deleteBuilder();
            // Broader than deleteUsersByEnterprise: without the serverUserId filter it removes
            // every userType 1 row for this enterprise and user.
            deleteBuilder.where().eq("userType", 1).and().eq("enterpriseCode", enterpriseCode).and().eq("userId", userId);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取iconPath和serverIconPath
     */
    public String[] getIconPaths(Integer id) {
        // The result always has two slots, local icon path at index 0 and server icon path at
        // index 1. Both stay null when the row is missing or the query fails.
        String[] iconPaths = new String[2];
        try {
            User user = userDao.queryBuilder().where().eq("id", id).queryForFirst();
            if (user != null) {
                iconPaths[0] = user.getLocalIconPath();
                iconPaths[1] = user.getServerIconPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iconPaths;
    }

    /**
     * 获取iconPath和serverIconPath
     */
    public String[] getIconPathsByServerUser(String serverUserId, String userId, String enterpriseCode) {
        String[] iconPaths = new String[2];
        // A null serverUserId or userId skips the query and returns both slots null.
        if (serverUserId == null || userId == null)
            return iconPaths;
        try {
            User user = userDao.queryBuilder().where().eq("serverUserId", serverUserId).and().eq("userId",
                    userId).and().eq("enterpriseCode", enterpriseCode).queryForFirst();
            if (user != null) {
                iconPaths[0] = user.getLocalIconPath();
                iconPaths[1] = user.getServerIconPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iconPaths;
    }

    public User findByUserServer(String userId, String serverUserId, String enterpriseCode) {
        User user = null;
        try {
            user = userDao.queryBuilder().where().eq("userId", userId).and().eq("serverUserId", serverUserId).and().eq("enterpriseCode", enterpriseCode).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }
}
