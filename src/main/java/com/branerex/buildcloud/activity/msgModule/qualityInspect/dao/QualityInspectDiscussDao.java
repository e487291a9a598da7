/*
 * Local ORMLite access to discussion messages on quality-inspection orders, filtered by local user
 * id and enterprise code. listDiscuss pages newest first, then reverses each page so it reads
 * oldest to newest. Two raw-SQL updates record send results: one stores the local media path after
 * a send, the other the server data id and remote path. markRead clears the isUnRead flags that
 * QualityInspectDao counts. Exceptions are printed and swallowed.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.QualityInspectDiscuss;
import com.branerex.buildcloud.model.DiscussItem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 质量检查模块对数据的操作(讨论)
 */
public class QualityInspectDiscussDao {

	private DatabaseHelper dbHelper;
	private Dao<QualityInspectDiscuss, Integer> discussDao;

	/**
	 * If getDao throws, discussDao stays null and every later call fails inside its own try block.
	 */
	public QualityInspectDiscussDao(Context context) {
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			discussDao = dbHelper.getDao(QualityInspectDiscuss.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    //查询讨论
	public List<DiscussItem> listDiscuss(String identifier,
                                         String localUserId,
                                         long pageIndex,
                                         long pageSize,
                                         String enterpriseCode) {
        // With 30 messages and pageSize 10, offset 0 fetches the 10 newest by dt. The reverse then
        // puts the oldest of those 10 first.
        List<DiscussItem> list = new ArrayList<DiscussItem>();
        try {
            QueryBuilder<QualityInspectDiscuss, Integer> qb = discussDao.queryBuilder();
            qb.orderBy("dt", false);
            qb.where()
                    .eq("orderId", identifier)
                    .and()
                    .eq("localUserId", localUserId)
                    .and()
                    .eq("enterpriseCode", enterpriseCode);
            qb.offset(pageIndex);
            qb.limit(pageSize);
            List<QualityInspectDiscuss> dataList = qb.query();
            if (dataList != null) {
                Collections.reverse(dataList);
                for (QualityInspectDiscuss discuss : dataList) {
                    DiscussItem item = new DiscussItem(discuss);
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    //更新数据的发送状态
	public void updateSendStatus(int id,
                                 String localUserId,
                                 int sendSuccess,
                                 String localPath,
                                 int contentType,
                                 String enterpriseCode) {
		// sendSuccess and id are joined into the SQL as ints, while strings go through ?
		// arguments. args must follow the order of the ? marks: the path first, then localUserId
		// and enterpriseCode.
		StringBuffer sql = new StringBuffer("");
		List<String> args = new ArrayList<String>();
		sql.append("update ");
		sql.append(QualityInspectDiscuss.TABLE_NAME);
		sql.append(" set sendSuccess = " + sendSuccess);

		if (localPath != null) {// 本地路径
			// Types 2 photo, 3 audio, 4 video and 5 file choose the local path column, and audio
			// and video also set isPlay = 1. Any other type, or a null path, updates only
			// sendSuccess.
			switch (contentType) {
			case 2:// 照片 2
				sql.append(" , localPhotoPath = ?").append(" ");
				args.add(localPath);
				break;
			case 3:// 音频 3
				sql.append(" , localPhonPath = ?").append(" ");
				args.add(localPath);
				sql.append(" , isPlay = 1").append(" ");
				break;
			case 4:// 视频 4
				sql.append(" , localVideoPath = ?").append(" ");
				args.add(localPath);
				sql.append(" , isPlay = 1").append(" ");
				break;
			case 5:// 文件 5
				sql.append(" , localFilePath = ?").append(" ");
				args.add(localPath);
				break;
			}
		}

		// The where clause comes last, so its two arguments are added after the optional path
		// argument.
		sql.append(" where id = " + id + " and localUserId = ? and enterpriseCode = ? ");
		args.add(localUserId);
		args.add(enterpriseCode);
		try {
			discussDao.executeRaw(sql.toString(), args.toArray(new String[0]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//更新数据的发送状态(有数据id)
	public void updateSendStatusWithData(int id,
										 String localUserId,
										 int sendSuccess,
										 String remoteDataPath,
										 int type,
										 String enterpriseCode,
										 String dataId) {
		// dataId is always written, as the first ? argument. The path column is picked by type as
		// in updateSendStatus but uses the remote columns, and isPlay is left alone.
		StringBuffer sbSql = new StringBuffer("");
		List<String> args = new ArrayList<String>();
		sbSql.append("update ");
		sbSql.append(QualityInspectDiscuss.TABLE_NAME);
		sbSql.append(" set sendSuccess = " + sendSuccess);
		sbSql.append(" ,dataId = ? ");
		args.add(dataId);

		if (remoteDataPath != null) {// 已经上传到远程服务器的路径
			switch (type) {
			case 2:// 照片 2
				sbSql.append(" , photoPath = ?").append(" ");
				args.add(remoteDataPath);
				break;
			case 3:// 音频 3
				sbSql.append(" , phonPath = ?").append(" ");
				args.add(remoteDataPath);
				break;
			case 4:// 视频 4
				sbSql.append(" , videoPath = ?").append(" ");
				args.add(remoteDataPath);
				break;
			case 5:// 文件 5
				sbSql.append(" , filePath = ?").append(" ");
				args.add(remoteDataPath);
				break;
			}
		}

		// The where arguments are added last to match their position after dataId and the optional
		// path.
		sbSql.append(" where id = " + id + " and localUserId = ? and enterpriseCode = ? ");
		args.add(localUserId);
		args.add(enterpriseCode);
		try {
			discussDao.executeRaw(sbSql.toString(), args.toArray(new String[0]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//标记为已读
	public void markRead(int orderId,
                         String localUserId,
                         String enterpriseCode) {
		// Clears the unread flag on every discussion of the order. The int orderId is joined into
		// the SQL as a quoted literal.
		StringBuffer sbSql = new StringBuffer("");
		sbSql.append("update ").append(QualityInspectDiscuss.TABLE_NAME)
				.append(" set isUnRead = 0")
				.append(" where orderId = '" + orderId	+ "' and " + "localUserId = ? and enterpriseCode = ? ");
		try {
			discussDao.executeRaw(sbSql.toString(), localUserId, enterpriseCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//保存
	public void save(QualityInspectDiscuss obj,String enterpriseCode) {
		// Sets the enterprise code, then inserts or updates by the entity id.
		try {
			obj.setEnterpriseCode(enterpriseCode);
			discussDao.createOrUpdate(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//删除
	public void deleteDiscuss(Integer id,
			                  String localUserId,
			                  String enterpriseCode){
		try {
			// Deletes a single message by its id.
			DeleteBuilder<QualityInspectDiscuss, Integer> db = discussDao.deleteBuilder();
			db.where()
					.eq("id", id)
					.and()
					.eq("localUserId", localUserId)
					.and()
					.eq("enterpriseCode", enterpriseCode);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//根据工单委托id删除
	public void deleteByOrder(String orderId,
                              String localUserId,
                              String enterpriseCode){
		try {
			// Deletes every message of the order for this user and enterprise.
			DeleteBuilder<QualityInspectDiscuss, Integer> db = discussDao.deleteBuilder();
			db.where().eq("orderId", orderId).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//创建讨论
	public int createIfAbsent(QualityInspectDiscuss detail,
                              String enterpriseCode) {
		// createIfNotExists returns the stored row when one with the same id exists, so the id
		// returned is that of the new or existing row. The method returns -1 on an exception.
		try {
			detail.setEnterpriseCode(enterpriseCode);
			detail = discussDao.createIfNotExists(detail);
			return detail.getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	//更新讨论
	public void upsert(QualityInspectDiscuss obj,
                       String enterpriseCode) {
		// Behaves the same as save: it sets the enterprise code, then calls createOrUpdate.
		try {
			obj.setEnterpriseCode(enterpriseCode);
			discussDao.createOrUpdate(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
