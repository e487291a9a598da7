/*
 * Stores the report type list for each enterprise in an ORMLite table. listTypes reads the list,
 * optionally narrowed by a name fragment, save writes single types, and deleteByEnterprise clears
 * all types of an enterprise.
 */
package com.branerex.buildcloud.activity.appModule.askReport.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SysAttrAskReportType;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class SysAttrAskReportTypeDao {
    private DatabaseHelper dbHelper;
    private Dao<SysAttrAskReportType, Integer> typeDao;

    public SysAttrAskReportTypeDao(Context context) {
        try {
            dbHelper = DatabaseHelper.getInstance(context);
            typeDao = dbHelper.getDao(SysAttrAskReportType.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<SysAttrAskReportType> listTypes(String enterpriseCode,String name) {
        try {
            QueryBuilder<SysAttrAskReportType, Integer> dqb = typeDao.queryBuilder();
            dqb.orderBy("id",true);
            // A null, empty or whitespace-only name lists every type of the enterprise; otherwise
            // the name must contain the fragment, so "fire" matches any name containing fire. Any
            // % or _ in the fragment act as LIKE wildcards.
            if(name != null && !name.trim().equals("")){
                dqb.where().eq("enterpriseCode",enterpriseCode).and().like("name", "%" + name + "%");
            }else {
                dqb.where().eq("enterpriseCode",enterpriseCode);
            }
            return dqb.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<SysAttrAskReportType>();
    }

    public void save(SysAttrAskReportType sysAttrAskReportType) {
         try{
            // Unlike the other Daos, save does not set enterpriseCode, so the caller has to set it
            // for listTypes and deleteByEnterprise to find the row.
            typeDao.createOrUpdate(sysAttrAskReportType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     public void deleteByEnterprise(String enterpriseCode){
        try {
            DeleteBuilder<SysAttrAskReportType, Integer> deleteBuilder = typeDao.deleteBuilder();
            deleteBuilder.where().eq("enterpriseCode",enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
