/*
 * Reads and writes SysAttrWorkFlowModeNode rows through an ORMLite DAO, scoped by enterprise code.
 * The constructor gets the DAO from the DatabaseHelper singleton; a failure there is only printed
 * and leaves dao null. Every later call then fails inside its try block, where the exception is
 * also only printed.
 */
package com.branerex.buildcloud.common.selecteWorkFlowModel.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SysAttrWorkFlowModeNode;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class WorkFlowModeNodeDao {
    private Dao<SysAttrWorkFlowModeNode, Integer> dao;

    private DatabaseHelper helper;

    public WorkFlowModeNodeDao(Context context) {
        try {
            helper = DatabaseHelper.getInstance(context);
            dao = helper.getDao(SysAttrWorkFlowModeNode.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches both modeId and enterpriseCode, sorts by number ascending and does no paging. A node
     * under the same mode but a different enterprise is left out. On any failure the result is an
     * empty list rather than null.
     */
    public List<SysAttrWorkFlowModeNode> queryNodes(String modeId, String enterpriseCode) {
        List<SysAttrWorkFlowModeNode> list = null;
        try {
            QueryBuilder<SysAttrWorkFlowModeNode, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where()
                    .eq("modeId", modeId)
                    .and()
                    .eq("enterpriseCode", enterpriseCode);
            queryBuilder.orderBy("number", true);
            list = queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<SysAttrWorkFlowModeNode>();
        }
        return list;
    }

    /**
     * Stamps enterpriseCode onto the caller's node before inserting it. A node whose id already
     * exists in the table is not inserted again or updated.
     */
    public void saveNode(SysAttrWorkFlowModeNode node, String enterpriseCode) {
        try {
            node.setEnterpriseCode(enterpriseCode);
            dao.createIfNotExists(node);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every node of the enterprise across all modes, in the same way as the mode deletion.
     */
    public void deleteByEnterpriseCode(String enterpriseCode) {
        try {
            DeleteBuilder<SysAttrWorkFlowModeNode, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where()
                    .eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
