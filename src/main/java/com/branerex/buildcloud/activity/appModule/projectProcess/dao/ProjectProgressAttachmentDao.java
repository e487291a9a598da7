/*
 * Stores and looks up attachment rows for progress posts through an ORMLite Dao from the shared
 * DatabaseHelper. Lookups and saves are scoped by local user and enterprise code.
 * updateLocalVideoPath writes one column with raw SQL instead of loading and saving the entity.
 * Errors are logged and swallowed, so a failed call returns null or has no effect.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

/**
 * tb_projectProcessAttachment 项目进度附件表数据库访问对象类
 */
public class ProjectProgressAttachmentDao {

	private DatabaseHelper helper;
    private Dao<ProjectProgressAttachment, Integer> attachmentDao;

    public ProjectProgressAttachmentDao(Context contexts) {
        try {
            helper = DatabaseHelper.getInstance(contexts);

            attachmentDao = helper.getDao(ProjectProgressAttachment.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 根据项目进度ID查询附件信息
     * @param projectProgressId
     * @param localUserId
     * @param enterpriseCode
     * @return
     */
    public ProjectProgressAttachment findAttachment(Integer projectProgressId,
    		String localUserId,String enterpriseCode) {
    	// The lookup is scoped to the local user and enterprise, so the same progress id under
    	// another account is not found.
    	try {
            QueryBuilder<ProjectProgressAttachment, Integer> qb1 = attachmentDao.queryBuilder();
            Where<ProjectProgressAttachment, Integer> where = qb1.where();
            where.eq("projectProgressId", projectProgressId).and().eq("localUserId", localUserId).
            and().eq("enterpriseCode", enterpriseCode);
            ProjectProgressAttachment pa = qb1.queryForFirst();
            // A row without an autoId is treated as not found, so callers get null for it, for no
            // match and for an error alike.
            if (pa != null && pa.getAutoId() != null) {
				return pa;
			}
      } catch (Exception e) {
          e.printStackTrace();
      }
    	 return null;
	}
    
    /**
     * 保存
     * @param attachment
     * @param enterpriseCode
     */
    public void saveWithEnterprise(ProjectProgressAttachment attachment,String enterpriseCode) {
    	 try {
    		 	attachment.setEnterpriseCode(enterpriseCode);
    		 	attachmentDao.createOrUpdate(attachment);
         } catch (Exception e) {
             e.printStackTrace();
         }
	}
    /**
     * 更新本地路径
     * @param progressAttachmentId
     * @param localVideoPath
     * @param localUserId
     * @param enterpriseCode
     */
	public void updateLocalVideoPath(Integer progressAttachmentId,
			String localVideoPath, String localUserId, String enterpriseCode) {
		try {
			// The SQL names the table tb_projectProcessAttachment directly and uses ?
			// placeholders, so the values are bound as parameters and not pasted into the SQL
			// text.
			StringBuffer stringBuffer = new StringBuffer("");
			stringBuffer.append("update ").
			append("tb_projectProcessAttachment").
			append(" set localVideoPath = ?").
			append(" where autoId = ?").
			append(" and localUserId = ? and enterpriseCode = ? ");
			try {
				// progressAttachmentId is compared with the autoId column as a string. The update
				// changes only a row that also matches the local user and enterprise, and no match
				// changes nothing.
				attachmentDao.executeRaw(stringBuffer.toString(), localVideoPath,
						String.valueOf(progressAttachmentId), localUserId, enterpriseCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		}
		
    
    
}
