/*
 * Reads and writes SysAttrWorkFlowMode rows through an ORMLite DAO, filtering every query and
 * delete by enterprise code. The constructor gets the DAO from the DatabaseHelper singleton; if
 * that throws, the error is only printed and dao stays null. Later calls then fail inside their
 * own try blocks, where the exception is also only printed, and no method rethrows.
 */
package com.branerex.buildcloud.common.selecteWorkFlowModel.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SysAttrWorkFlowMode;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class WorkFlowModeDao {
    private Dao<SysAttrWorkFlowMode, Integer> dao;

    private DatabaseHelper helper;

    public WorkFlowModeDao(Context context) {
        try {
            helper = DatabaseHelper.getInstance(context);
            dao = helper.getDao(SysAttrWorkFlowMode.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start is the number of rows skipped and offset is the maximum number returned, newest id
     * first. For example, start 20 and offset 10 give the 21st to 30th rows by descending id. Any
     * failure yields an empty list rather than null.
     */
    public List<SysAttrWorkFlowMode> queryModes(String enterpriseCode, long start, long offset) {
        List<SysAttrWorkFlowMode> list = null;
        try {
            QueryBuilder<SysAttrWorkFlowMode, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where()
                    .eq("enterpriseCode", enterpriseCode);
            queryBuilder.orderBy("id", false);
            queryBuilder.offset(start);
            queryBuilder.limit(offset);
            list = queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<SysAttrWorkFlowMode>();
        }
        return list;
    }

    /**
     * Writes enterpriseCode into the caller's object before the insert. createIfNotExists leaves
     * an existing row with the same id unchanged, so this never updates a stored mode.
     */
    public void saveMode(SysAttrWorkFlowMode mode, String enterpriseCode) {
        try {
            mode.setEnterpriseCode(enterpriseCode);
            dao.createIfNotExists(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all modes of that enterprise, whatever their id.
     */
    public void deleteByEnterpriseCode(String enterpriseCode) {
        try {
            DeleteBuilder<SysAttrWorkFlowMode, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where()
                    .eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
