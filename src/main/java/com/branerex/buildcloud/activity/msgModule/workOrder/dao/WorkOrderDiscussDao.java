/*
 * Stores and reads work-order discussion messages in the local database through an ORMLite DAO.
 * Every read, update and delete is filtered by order or row id, the local user and the enterprise
 * code. queryDiscussions pages rows newest-first and returns each page oldest-first as DiscussItem
 * objects. The two send-state methods build raw UPDATE statements whose path column depends on the
 * attachment type. The save methods put the enterprise code onto the entity before writing it, and
 * each method catches its own exceptions, so failures give an empty list, -1 or no change.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.WorkOrderDiscuss;
import com.branerex.buildcloud.model.DiscussItem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorkOrderDiscussDao {
	private DatabaseHelper dbHelper;
	/**
	 * Stays null if the constructor's lookup throws; each method's call on it then lands in that
	 * method's catch block, so reads return their default and writes do nothing.
	 */
	private Dao<WorkOrderDiscuss, Integer> discussDao;

	public WorkOrderDiscussDao(Context context) {
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			discussDao = dbHelper.getDao(WorkOrderDiscuss.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<DiscussItem> queryDiscussions(String orderId,
											  String localUserId, long from, long limit, String enterpriseCode) {
		List<DiscussItem> discussItems = new ArrayList<DiscussItem>();
		try {
			Dao<WorkOrderDiscuss, Integer> workOrderDiscussDao = discussDao;
			QueryBuilder<WorkOrderDiscuss, Integer> discussBuilder = workOrderDiscussDao
					.queryBuilder();
			// Sorting on dt descending before offset and limit makes paging count back from the
			// newest row: from=0, limit=20 takes the 20 newest rows, and from=20 takes the 20
			// before them.
			discussBuilder.orderBy("dt", false);
			discussBuilder.where().eq("orderId", orderId).and()
					.eq("localUserId", localUserId).and()
					.eq("enterpriseCode", enterpriseCode);
			discussBuilder.offset(from);
			discussBuilder.limit(limit);
			List<WorkOrderDiscuss> discusses = discussBuilder.query();
			if (discusses != null) {
				// Reversing puts the page in ascending dt order, so the oldest of the fetched rows
				// comes first.
				Collections.reverse(discusses);
				for (WorkOrderDiscuss discuss : discusses) {
					DiscussItem item = new DiscussItem(discuss);
					discussItems.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return discussItems;
	}

	/**
	 * Records the local result of a send by setting sendSuccess and, when path is given, the local
	 * path column that fileType picks. The row must match id, localUserId and enterpriseCode.
	 */
	public void updateLocalSendState(int id, String localUserId,
									 int sendState, String path, int fileType, String enterpriseCode) {
		List<String> args = new ArrayList<String>();
		StringBuffer stringbuffer = new StringBuffer("");
		stringbuffer.append("update ");
		stringbuffer.append(WorkOrderDiscuss.TABLE_NAME);
		stringbuffer.append(" set sendSuccess = " + sendState);
		// With a null path, or a fileType outside 2–5, only sendSuccess is written and args holds
		// just the two WHERE values.
		if (path != null) {
			// 2: photo, 3: voice, 4: video, 5: file
			switch (fileType) {
				case 2:
					stringbuffer.append(" , localPhotoPath = ? ");
					args.add(path);
					break;
				case 3:
					stringbuffer.append(" , localPhonPath = ? ");
					args.add(path);
					stringbuffer.append(" , isPlay = 1").append(" ");
					break;
				case 4:
					stringbuffer.append(" , localVideoPath = ? ");
					args.add(path);
					stringbuffer.append(" , isPlay = 1").append(" ");
					break;
				case 5:
					stringbuffer.append(" , localFilePath = ? ");
					args.add(path);
					break;
				default:
					break;
			}
		}
		// The ? placeholders bind in the order args was filled: path if added, then localUserId,
		// then enterpriseCode. For example, fileType 4 with id 7 gives "set sendSuccess = 1 ,
		// localVideoPath = ? , isPlay = 1 where id = 7 and localUserId = ? and enterpriseCode = ?"
		// bound to [path, localUserId, enterpriseCode].
		stringbuffer.append(" where id = " + id
				+ " and localUserId = ? and enterpriseCode = ?");
		args.add(localUserId);
		args.add(enterpriseCode);
		try {
			discussDao.executeRaw(stringbuffer.toString(),
					args.toArray(new String[args.size()]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like updateLocalSendState, but it also stores dataId and writes path to the server-side
	 * column, with no isPlay change. dataId is always the first bound value, so args holds three
	 * or four entries.
	 */
	public void updateSendStatusWithData(int id, String localUserId,
										 int sendState, String path, int fileType, String enterpriseCode,
										 String dataId) {
		List<String> args = new ArrayList<String>();
		StringBuffer stringbuffer = new StringBuffer("");
		stringbuffer.append("update ");
		stringbuffer.append(WorkOrderDiscuss.TABLE_NAME);
		stringbuffer.append(" set sendSuccess = " + sendState);
		stringbuffer.append(" ,dataId = ? ");
		args.add(dataId);
		if (path != null) {
			// 2: photo, 3: voice, 4: video, 5: file
			switch (fileType) {
				case 2:
					stringbuffer.append(" , photoPath = ? ");
					args.add(path);
					break;
				case 3:
					stringbuffer.append(" , phonPath = ? ");
					args.add(path);
					break;
				case 4:
					stringbuffer.append(" , videoPath = ? ");
					args.add(path);
					break;
				case 5:
					stringbuffer.append(" , filePath = ? ");
					args.add(path);
					break;
				default:
					break;
			}
		}
		stringbuffer.append(" where id = " + id
				+ " and localUserId = ? and enterpriseCode = ?");
		args.add(localUserId);
		args.add(enterpriseCode);
		try {
			discussDao.executeRaw(stringbuffer.toString(),
					args.toArray(new String[args.size()]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears isUnRead on every discussion of the order for this user and enterprise. orderId is
	 * written into the SQL as a quoted literal, while the other two values are bound.
	 */
	public void markDiscussRead(int orderId, String localUserId,
								String enterpriseCode) {
		StringBuffer stringBuffer = new StringBuffer("");
		stringBuffer.append("update ").append(WorkOrderDiscuss.TABLE_NAME)
				.append(" set isUnRead = 0")
				.append(" where orderId = '" + orderId
						+ "' and localUserId = ? and enterpriseCode = ?");
		try {
			discussDao.executeRaw(stringBuffer.toString(), localUserId,
					enterpriseCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The enterprise code is set on the caller's own entity. createOrUpdate then inserts the
	 * entity or updates it by id.
	 */
	public void saveDiscuss(WorkOrderDiscuss discuss, String enterpriseCode) {
		try {
			discuss.setEnterpriseCode(enterpriseCode);
			discussDao.createOrUpdate(discuss);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteDiscussById(Integer id, String localUserId,
								  String enterpriseCode) {
		try {
			DeleteBuilder<WorkOrderDiscuss, Integer> deleteBuilder = discussDao
					.deleteBuilder();
			deleteBuilder.where().eq("id", id).and()
					.eq("localUserId", localUserId).and()
					.eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteDiscussions(String orderId, String localUserId,
								  String enterpriseCode) {
		try {
			DeleteBuilder<WorkOrderDiscuss, Integer> deleteBuilder = discussDao
					.deleteBuilder();
			deleteBuilder.where().eq("orderId", orderId).and()
					.eq("localUserId", localUserId).and()
					.eq("enterpriseCode", enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * createIfNotExists returns the stored row when the id already exists, or else the newly
	 * created one. Its id is returned, or -1 if anything throws.
	 */
	public int insertDiscussIfAbsent(WorkOrderDiscuss discuss, String enterpriseCode) {
		int id = -1;
		try {
			discuss.setEnterpriseCode(enterpriseCode);
			id = discussDao.createIfNotExists(discuss).getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	public void upsertDiscuss(WorkOrderDiscuss discuss, String enterpriseCode) {
		try {
			discuss.setEnterpriseCode(enterpriseCode);
			discussDao.createOrUpdate(discuss);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
