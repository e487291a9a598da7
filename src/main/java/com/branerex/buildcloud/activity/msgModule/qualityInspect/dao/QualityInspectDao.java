/*
 * Reads and writes quality-inspection work orders in the local ORMLite database, filtering by
 * local user id and enterprise code. The list methods share one pattern: they query QualityInspect
 * rows, then for each row run separate queries for unread discussions, unread results, the creator
 * user, the type name and the attachment counts, and pack these into a QualityInspectInfo. save
 * and update first look up the stored row through findInspect to reuse its autoId, then derive
 * millisecond date fields before writing. sumUnread builds on listInspectsWithCounts. Exceptions
 * are printed and swallowed, so callers get empty lists, null, 0 or false instead of an error.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.entity.QualityInspectAttachmentFile;
import com.branerex.buildcloud.entity.QualityInspectDiscuss;
import com.branerex.buildcloud.entity.QualityInspectResult;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.QualityInspectInfo;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.StatusConstants;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

/**
 * 质量检查模块(工单)的数据操作层
 * The QualityInspectInfo rows it builds carry the counts in its fields: createTime = unread
 * discussions, updateTime = unread results, status = attachments plus files, remark = the type
 * name and user = the creator.
 */
public class QualityInspectDao {
	/**
	 * Shared helper from DatabaseHelper.getInstance; every Dao field below is taken from it in the
	 * constructor.
	 */
	private DatabaseHelper 	dbHelper;
	private QualityTypeDao 	typeLoader;				//用于读取检查类型选项
	private Dao<QualityInspect, Integer> 			inspectDao;
	private Dao<QualityInspectDiscuss, Integer> 	discussDao;
	private Dao<QualityInspectResult, Integer> 		resultDao;
	private Dao<User, Integer> 						userDao;		//检查创建者信息
	private Dao<QualityInspectAttachment, Integer> 	attachmentDao;
	private Dao<QualityInspectAttachmentFile, Integer> attachmentFileDao;

	public QualityInspectDao(Context context) {
		// If any getDao call throws, the fields after it stay null and later calls fail inside
		// their own try blocks.
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			inspectDao 			= dbHelper.getDao(QualityInspect.class);
			discussDao 			= dbHelper.getDao(QualityInspectDiscuss.class);
			resultDao 			= dbHelper.getDao(QualityInspectResult.class);
			userDao 			= dbHelper.getDao(User.class);
			typeLoader 			= new QualityTypeDao(context);
			attachmentDao 		= dbHelper.getDao(QualityInspectAttachment.class);
			attachmentFileDao 	= dbHelper.getDao(QualityInspectAttachmentFile.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches the server id together with the owning user and enterprise. Returns null when no row
	 * matches, and also on any exception, which is not even printed here.
	 */
	public QualityInspect findInspect(Integer id,
									  String localUserId,
									  String enterpriseCode) {
		QualityInspect inspect = null;
		try {
			inspect = inspectDao.queryBuilder().where()
					.eq("id", id)
					.and()
					.eq("localUserId", localUserId)
					.and()
					.eq("enterpriseCode", enterpriseCode)
					.queryForFirst();
		} catch (Exception e) {
		}
		return inspect;
	}
	//分页查看检查
	public List<QualityInspectInfo> listInspects(String localUserId,
												 long pageIndex,
												 long pageSize,
												 String enterpriseCode) {
		// Sorted newest dt first, with ties broken by workState ascending. Only non-deleted rows
		// (delStatus 0) are included.
		List<QualityInspectInfo> list = new ArrayList<QualityInspectInfo>();
		try {
			QueryBuilder<QualityInspect, Integer> qb = inspectDao.queryBuilder();
			qb.orderBy("dt", false)
					.orderBy("workState", true);
			qb.where()
					.eq("localUserId", localUserId)
					.and()
					.eq("delStatus", 0)
					.and()
					.eq("enterpriseCode", enterpriseCode);
			// offset takes a row count, not a page number: with pageSize 20, the second page needs
			// pageIndex 20.
			qb.offset(pageIndex);
			qb.limit(pageSize);
			List<QualityInspect> dataList = qb.query();
			if(dataList!=null && dataList.size()>0){
				for (QualityInspect obj : dataList) {
					QualityInspectInfo data = new QualityInspectInfo();
					data.qualityInspect = obj;
					// createTime holds the number of unread discussions (isUnRead = 1) for this
					// order. query().size() loads every matching row just to count them.
					data.createTime = discussDao.queryBuilder().where()
							.eq("orderId", obj.getId())
							.and()
							.eq("localUserId", localUserId)
							.and()
							.eq("isUnRead", 1)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.query().size();
					// updateTime holds the number of unread results, counted the same way from the
					// result table.
					data.updateTime = resultDao.queryBuilder().where()
							.eq("orderId", obj.getId())
							.and()
							.eq("localUserId", localUserId)
							.and()
							.eq("isUnRead", 1)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.query().size();
					// The creator is found by server user id among users stored for this local
					// user with userType 1. It is null when no such user is stored.
					data.user = userDao.queryBuilder().where()
							.eq("serverUserId", obj.getCreateUserId())
							.and()
							.eq("userId",localUserId)
							.and()
							.eq("userType", 1)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.queryForFirst();
					data.remark = typeLoader.getTypeName(obj.getEnterpriseCode(), obj.getWorkType());
					// status is attachments plus attachment files: for example, 2 attachment rows
					// and 3 file rows give 5.
					data.status = attachmentDao.queryBuilder().where()
							.eq("orderId", obj.getId())
							.and()
							.eq("localUserId", localUserId)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.query().size()+attachmentFileDao.queryBuilder()
							.where()
							.eq("orderId", obj.getId())
							.and()
							.eq("localUserId", localUserId)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.query().size();
					// A row is kept only if it has unread items or isNew is null. A row with isNew
					// set and nothing unread is dropped, so a page can hold fewer than pageSize
					// entries even when more rows exist.
					if(data.createTime+data.updateTime > 0 || obj.getIsNew() == null){
						list.add(data);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	//根据日期查看我负责的检查任务
	public List<QualityInspectInfo> listInspectsByDate(String localUserId,
													   long pageIndex,
													   long pageSize,
													   String date,
													   String enterpriseCode) {
		// Lists only orders the local user is responsible for, with finishedStatus[0] excluded and
		// newest dt first. Every fetched row is returned, unlike listInspects.
		List<QualityInspectInfo> list = new ArrayList<QualityInspectInfo>();
		try {
			QueryBuilder<QualityInspect, Integer> qb = inspectDao.queryBuilder();
			qb.orderBy("dt", false);
			Where<QualityInspect, Integer> where = qb.where();
			where.eq("localUserId", localUserId);
			where.and().eq("delStatus", 0);
			where.and().eq("responUserId", localUserId);
			where.and().eq("enterpriseCode", enterpriseCode);
			// A null date means all dates. Otherwise createDate must equal the string exactly, so
			// it must use the same format as the stored value.
			if(date!=null){
				where.and().eq("createDate", date);
			}
			where.and().ne("workState", StatusConstants.finishedStatus[0]);
			qb.offset(pageIndex);
			qb.limit(pageSize);
			List<QualityInspect> dataList = qb.query();
			if(dataList!=null && dataList.size()>0){
				for (QualityInspect obj : dataList) {
					QualityInspectInfo data = new QualityInspectInfo();
					data.qualityInspect = obj;
					data.createTime = discussDao.queryBuilder().where()
							.eq("orderId", obj.getId())
							.and()
							.eq("localUserId", localUserId)
							.and()
							.eq("isUnRead", 1)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.query().size();
					data.updateTime = resultDao.queryBuilder().where()
							.eq("orderId", obj.getId())
							.and()
							.eq("localUserId", localUserId)
							.and()
							.eq("isUnRead", 1)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.query().size();
					data.user = userDao.queryBuilder().where()
							.eq("serverUserId", obj.getCreateUserId())
							.and()
							.eq("userId", localUserId)
							.and()
							.eq("userType", 1)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.queryForFirst();
					data.remark = typeLoader.getTypeName(obj.getEnterpriseCode(), obj.getWorkType());
					data.status = attachmentDao.queryBuilder().where()
							.eq("orderId", obj.getId())
							.and()
							.eq("localUserId", localUserId)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.query().size()+attachmentFileDao.queryBuilder()
							.where()
							.eq("orderId", obj.getId())
							.and()
							.eq("localUserId", localUserId)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.query().size();
					list.add(data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	//查询检查(多条件)
	public List<QualityInspectInfo> searchInspects(String localUserId,
												   long pageIndex,
												   long pageSize,
												   String type,
												   String[] conditions,
												   String enterpriseCode) {
		// The result is built the same way as in listInspects, without the unread/isNew filter.
		List<QualityInspectInfo> list = new ArrayList<QualityInspectInfo>();
		try {
			QueryBuilder<QualityInspect, Integer> qb = inspectDao.queryBuilder();
			qb.orderBy("dt", false);
			Where<QualityInspect, Integer> where = qb.where();
			// type picks the base filter. "created" gives orders made by the user,
			// "responsibility" gives orders the user is responsible for, and "partake" gives
			// orders where the user is neither creator nor responsible.
			if(type!=null && type.equals("created")){
				where.eq("localUserId", localUserId)
						.and()
						.eq("delStatus", 0)
						.and()
						.eq("createUserId", localUserId)
						.and()
						.eq("enterpriseCode", enterpriseCode);
			}else if(type!=null && type.equals("partake")){
				where.eq("localUserId", localUserId)
						.and()
						.eq("delStatus", 0)
						.and()
						.ne("createUserId", localUserId)
						.and()
						.ne("responUserId", localUserId)
						.and()
						.eq("enterpriseCode", enterpriseCode);
			}else if(type!=null && type.equals("responsibility")){
				where.eq("localUserId", localUserId)
						.and()
						.eq("delStatus", 0)
						.and()
						.eq("responUserId", localUserId)
						.and()
						.eq("enterpriseCode", enterpriseCode);
			}
			// Finished orders are hidden unless conditions[3] equals finishedStatus[0].
			// conditions[3] is read here before the length check below, so a non-null conditions
			// needs at least four entries.
			if(!(conditions!=null && conditions[3]!=null && conditions[3].trim().equals(StatusConstants.finishedStatus[0]))){
				where.and().ne("workState", StatusConstants.finishedStatus[0]);
			}
			// The conditions are applied only when exactly five are given: 0 is a title substring
			// (LIKE %text%), 1 the creator name, 2 the responsible user, 3 the work state, and 4
			// the end date. A null entry skips its filter.
			if(conditions!=null && conditions.length==5){
				if(conditions[0]!=null){
					where.and().like("titleName","%"+conditions[0]+"%");
				}
				if(conditions[1]!=null){
					where.and().eq("createUserName", conditions[1]);
				}
				if(conditions[2]!=null){
					where.and().eq("responUser", conditions[2]);
				}
				// A state of -1 means any state. A non-numeric value makes Integer.valueOf throw,
				// and the outer catch then returns an empty list.
				if(conditions[3]!=null && Integer.valueOf(conditions[3])!=-1){
					where.and().eq("workState", conditions[3]);
				}
				if(conditions[4]!=null){
					where.and().eq("endDate", conditions[4]);
				}
			}
			qb.offset(pageIndex);
			qb.limit(pageSize);
			List<QualityInspect> dataList = qb.query();
			if(dataList!=null && dataList.size()>0){
				for (QualityInspect obj : dataList) {
					QualityInspectInfo data = new QualityInspectInfo();
					data.qualityInspect = obj;
					data.createTime = discussDao.queryBuilder().where()
							.eq("orderId", obj.getId())
							.and()
							.eq("localUserId", localUserId)
							.and()
							.eq("isUnRead", 1)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.query().size();
					data.updateTime = resultDao.queryBuilder().where()
							.eq("orderId", obj.getId())
							.and()
							.eq("localUserId", localUserId)
							.and()
							.eq("isUnRead", 1)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.query().size();
					data.user = userDao.queryBuilder().where()
							.eq("serverUserId", obj.getCreateUserId())
							.and()
							.eq("userId", localUserId)
							.and()
							.eq("userType", 1)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.queryForFirst();
					data.remark = typeLoader.getTypeName(obj.getEnterpriseCode(), obj.getWorkType());
					data.status = attachmentDao.queryBuilder().where()
							.eq("orderId", obj.getId())
							.and()
							.eq("localUserId", localUserId)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.query().size()+attachmentFileDao.queryBuilder()
							.where()
							.eq("orderId", obj.getId())
							.and()
							.eq("localUserId", localUserId)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.query().size();
					list.add(data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	//查看质量检查工单
	public List<QualityInspectInfo> listInspectsWithCounts(String localUserId,
														   String enterpriseCode) {
		// Returns every non-deleted order, newest id first, with no paging. The creator lookup is
		// skipped, so user is not filled here.
		List<QualityInspectInfo> list = new ArrayList<QualityInspectInfo>();
		try {
			QueryBuilder<QualityInspect, Integer> qb = inspectDao.queryBuilder();
			qb.orderBy("id", false);
			qb.where().eq("localUserId", localUserId).and().eq("delStatus", 0).and().eq("enterpriseCode", enterpriseCode);
			List<QualityInspect> dataList = qb.query();
			if(dataList!=null && dataList.size()>0){
				for (QualityInspect obj : dataList) {
					QualityInspectInfo data = new QualityInspectInfo();
					data.qualityInspect = obj;
					data.createTime = discussDao.queryBuilder().where()
							.eq("orderId", obj.getId())
							.and()
							.eq("localUserId", localUserId)
							.and()
							.eq("isUnRead", 1)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.query().size();
					data.updateTime = resultDao.queryBuilder().where()
							.eq("orderId", obj.getId())
							.and()
							.eq("localUserId", localUserId)
							.and()
							.eq("isUnRead", 1)
							.and()
							.eq("enterpriseCode", enterpriseCode)
							.query().size();
					data.remark = typeLoader.getTypeName(obj.getEnterpriseCode(), obj.getWorkType());
					int sum = attachmentDao.queryBuilder().where().eq("orderId", obj.getId())
							.and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query().size();
					// SelectArg binds the order id as a query parameter. The count is the same as
					// the plain eq used above for attachments.
					data.status = attachmentFileDao.queryBuilder().where().eq("orderId", new SelectArg(obj.getId()))
							.and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query().size()+sum;
					list.add(data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	//只查询质量检查工单的日历集合
	public List<String[]> countByCreateDate(String localUserId, String currentDate, String enterpriseCode){
		// Groups the user's responsible, non-deleted orders by createDate within a date prefix and
		// returns a {day, count} pair per date.
		List<String[]> list = new ArrayList<String[]>();
		try {
			StringBuffer sql = new StringBuffer("");
			sql.append("select ").append("createDate").append(",count(")
					.append("createDate").append(") as num from ")
					.append("tb_qualityInspect")
					.append(" where localUserId = ? ")
					.append(" and delStatus = 0")
					.append(" and enterpriseCode = ? ")
					.append(" and responUserId = ? ")
					.append(" and createDate like ? ")
					.append(" group by ").append("createDate ");
			try {
				// The DataType array types the two result columns: createDate as a string and the
				// count as an integer. The four arguments fill the ? marks in order, so
				// localUserId is bound twice, first for localUserId and then for responUserId.
				GenericRawResults<Object[]> rawResults = inspectDao.queryRaw(
						sql.toString(), 
						new DataType[] { 
								DataType.STRING, 
								DataType.INTEGER,
						},
						localUserId,
						enterpriseCode,
						localUserId,
						currentDate + "%");
				// substring(8) drops the first eight characters, so for a createDate shaped
				// yyyy-MM-dd only the day remains. A value shorter than eight characters throws
				// and ends the loop, keeping the pairs collected so far.
				for (Object[] objects : rawResults) {
					String[] str = new String[]{
							String.valueOf((objects[0])).substring(8),
							String.valueOf(objects[1])
					};
					list.add(str);
				}
				// Releases the cursor behind the raw results.
				rawResults.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	//删除
	public void deleteInspect(int id,
			                  String localUserId,
			                  String enterpriseCode){
		try {
			// Removes the order row itself. Discussions, results and attachments for it are not
			// touched here.
			DeleteBuilder<QualityInspect, Integer> db = inspectDao.deleteBuilder();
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
	//保存质量检查工单
	public synchronized void save(QualityInspect obj,
			                      String enterpriseCode) {
		// synchronized, so on one instance the lookup and the write cannot interleave with update
		// or with another save.
		try{
			QualityInspect oldObj = findInspect(obj.getId(),
					                            obj.getLocalUserId(),
					                            enterpriseCode);
			if(oldObj!=null){
				// Carries over the stored row's autoId so obj refers to the same local row.
				obj.setAutoId(oldObj.getAutoId());
			}
			obj.setEnterpriseCode(enterpriseCode);
			// endDate is always parsed. The other dates are converted only when present and
			// containing "-", so other values leave their long fields unchanged.
			long endDateLong=DateUtils.parseDateToMillis(obj.getEndDate());
			obj.setEndDateLong(endDateLong);

			if(obj.getCreateDate()!=null && obj.getCreateDate().indexOf("-")!=-1){
				long createDateLong = DateUtils.parseDateToMillis(obj.getCreateDate());
				obj.setCreateDateLong(createDateLong);
			}
			if(obj.getInspectDate()!=null && obj.getInspectDate().indexOf("-")!=-1){
				long inspectDateLong = DateUtils.parseDateToMillis(obj.getInspectDate());
				obj.setInspectDateLong(inspectDateLong);
			}
			if(obj.getRectificationDate()!=null && obj.getRectificationDate().indexOf("-")!=-1){
				long rectificationDateLong = DateUtils.parseDateToMillis(obj.getRectificationDate());
				obj.setRectificationDateLong(rectificationDateLong);
			}

			// Inserts when no matching row exists, otherwise updates it.
			inspectDao.createOrUpdate(obj);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	//未读数量
	public int sumUnread(String localUserId,
			             String enterpriseCode) {
		// Adds unread discussions and unread results over all non-deleted orders. For example,
		// orders with (1 discussion, 2 results) and (0, 3) give 6.
		int sum = 0;
		List<QualityInspectInfo> list = listInspectsWithCounts(localUserId, enterpriseCode);
		for (QualityInspectInfo obj : list) {
			sum+= obj.createTime + obj.updateTime;
		}
		return sum;
	}
	//获取单个质量检查工单(数据)信息
	public QualityInspectInfo findInspectInfo(String orderId,
			                                  String localUserId,
			                                  String enterpriseCode) {
		// Always returns an object. If no order matches, qualityInspect is null but both unread
		// counts are still computed from orderId. Only these three fields are filled.
		QualityInspectInfo data = new QualityInspectInfo();
		try {
			QualityInspect obj = inspectDao.queryBuilder().where()
					.eq("id", orderId)
					.and()
					.eq("localUserId", localUserId)
					.and()
					.eq("enterpriseCode", enterpriseCode)
					.queryForFirst();
			data.qualityInspect = obj;
			data.createTime = discussDao.queryBuilder().where()
					.eq("orderId", orderId)
					.and()
					.eq("localUserId", localUserId)
					.and()
					.eq("isUnRead", 1)
					.and()
					.eq("enterpriseCode", enterpriseCode)
					.query().size();
			data.updateTime = resultDao.queryBuilder().where()
					.eq("orderId", orderId)
					.and()
					.eq("localUserId", localUserId)
					.and()
					.eq("isUnRead", 1)
					.and()
					.eq("enterpriseCode", enterpriseCode)
					.query().size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	//保存
	public synchronized void update(QualityInspect obj,
			                        String enterpriseCode) {
		// Prepares obj exactly as save does, but inspectDao.update only changes an existing row
		// and never inserts one.
		try{
			QualityInspect oldObj = findInspect(obj.getId(), 
					                            obj.getLocalUserId(), 
					                            enterpriseCode);
			if(oldObj!=null){
				obj.setAutoId(oldObj.getAutoId());
			}
			obj.setEnterpriseCode(enterpriseCode);
			long endDateLong=DateUtils.parseDateToMillis(obj.getEndDate());
			obj.setEndDateLong(endDateLong);

			if(obj.getCreateDate()!=null && obj.getCreateDate().indexOf("-")!=-1){
				long createDateLong = DateUtils.parseDateToMillis(obj.getCreateDate());
				obj.setCreateDateLong(createDateLong);
			}
			if(obj.getInspectDate()!=null && obj.getInspectDate().indexOf("-")!=-1){
				long inspectDateLong = DateUtils.parseDateToMillis(obj.getInspectDate());
				obj.setInspectDateLong(inspectDateLong);
			}
			if(obj.getRectificationDate()!=null && obj.getRectificationDate().indexOf("-")!=-1){
				long rectificationDateLong = DateUtils.parseDateToMillis(obj.getRectificationDate());
				obj.setRectificationDateLong(rectificationDateLong);
			}
			inspectDao.update(obj);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	//查找
	public boolean isValid(String orderId,
                           String localUserId,
                           String enterpriseCode){
		// true only when the row exists and delStatus is null or 0. A missing row or an exception
		// gives false.
		try {
			QualityInspect obj = inspectDao.queryBuilder().where()
												.eq("id", orderId)
												.and()
												.eq("localUserId", localUserId)
												.and()
												.eq("enterpriseCode", enterpriseCode)
												.queryForFirst();
			if(obj!=null){
				return obj.getDelStatus()==null || obj.getDelStatus()==0;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	public int countNew(String localUserId,
			            String enterpriseCode) {
		// Counts rows whose isNew is null. There is no delStatus filter here, so deleted orders
		// are counted too.
		int size = 0;
		try {
			QueryBuilder<QualityInspect, Integer> qb = inspectDao.queryBuilder();
			qb.where()
					.eq("localUserId", localUserId)
					.and()
					.eq("enterpriseCode", enterpriseCode)
					.and()
					.isNull("isNew");
			size = qb.query().size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
}
