/*
 * Reads and writes locally stored customer records ("tb_crm") through ORMLite, together with their
 * discussions, attachments, attachment files and creator users. Every query is scoped by the local
 * user id and an enterprise code. The constructor fetches all DAOs from the shared DatabaseHelper,
 * and each later method uses them. The paged list methods work in two steps: a raw SQL query picks
 * the autoIds for one page, then a QueryBuilder loads those entities and applies its own ordering.
 * The per-day counters group raw counts into maps keyed by two-digit day. Failures are caught
 * inside each method, which then returns its empty or partial default.
 */
package com.branerex.buildcloud.activity.appModule.crm.dao;

import android.content.Context;

import com.branerex.buildcloud.activity.appModule.crm.CrmActivity;
import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.CrmAttachment;
import com.branerex.buildcloud.entity.CrmAttachmentFile;
import com.branerex.buildcloud.entity.CrmDiscuss;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.CrmInfo;
import com.branerex.buildcloud.model.CrmUserInfo;
import com.branerex.buildcloud.util.DateUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class CrmDao{
	
	/**
	 * Comes from DatabaseHelper.getInstance, so all CrmDao objects built with that context share
	 * one helper.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * Also used to run raw SQL against the discussion table in countDiscussionsByDay. ORMLite's
	 * queryRaw takes any SQL text, not only queries on this DAO's own table.
	 */
	private Dao<Crm, Integer> crmDao;
	private Dao<CrmDiscuss, Integer> discussDao;
	private Dao<CrmAttachment, Integer> attachmentDao;
	private Dao<CrmAttachmentFile, Integer> attachmentFileDao;
	private Dao<User, Integer> userDao;
	
	/**
	 * DAOs are created once here. Every public method below catches exceptions, so a failure here
	 * shows up later as empty lists, nulls or zero counts rather than as a thrown error.
	 */
	public CrmDao(Context context){
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			crmDao = dbHelper.getDao(Crm.class);
			discussDao= dbHelper.getDao(CrmDiscuss.class);
			attachmentDao= dbHelper.getDao(CrmAttachment.class);
			attachmentFileDao= dbHelper.getDao(CrmAttachmentFile.class);
			// If any getDao call above throws, the fields after it stay null.
			userDao = dbHelper.getDao(User.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据id查询协作客户
	 * @param id
	 * @return
	 */
	public Crm findCrm(Integer id, String localUserId, String enterpriseCode){
		Crm crm = null;
		try {
			// Matches on the server id plus user and enterprise, so the same id stored under
			// another account is a separate row. Returns null when nothing matches or the query
			// throws. saveCrm, updateCrm and updateCrmKeepingFields depend on this lookup to find
			// the stored autoId.
			crm = crmDao.queryBuilder().where().eq("id", id).and().
					eq("localUserId", localUserId).and().eq("enterpriseCode",
					enterpriseCode).queryForFirst();
		} catch (Exception e) { }
		return crm;
	}
	
	/**
	 * 查询提醒
	 * 
	 * @param page
	 * @param rows
	 * @return
	 */
	public List<CrmInfo> listReminders(String localUserId, long page,
			long rows, String date, String enterpriseCode) {
		// Returns one entry per due reminder, so a customer can appear twice in the list.
		List<CrmInfo> crmInfos = new ArrayList<CrmInfo>();
		try {
			// 查询主表
			StringBuffer sql = new StringBuffer("");
			// select
			sql.append("select autoId,id from ");
			sql.append("tb_crm");
			sql.append(" where localUserId = ? ");
			sql.append(" and enterpriseCode = ? ");
			// The same date is bound to both placeholders, so a record qualifies when either its
			// next phone date or its next visit date equals it exactly.
			sql.append(" and (nextPhoneDt = ? or nextVisitDt = ?) ");
			sql.append(" order by dt desc ");
			// page is used directly as the row offset, not as a page number. With rows 10 and page
			// 20, the query skips 20 rows and returns the next 10.
			sql.append(" limit " + rows + " offset " + page + " ");
			// Stays null when the query yields no rows or fails. The entity query is then skipped
			// and the empty list is returned.
			StringBuffer crmAutoIds = null;
			try {
				String sqlStr = sql.toString();
				GenericRawResults<Object[]> results = crmDao.queryRaw(sqlStr,
						new DataType[] { DataType.INTEGER, DataType.INTEGER },
						localUserId, enterpriseCode, date, date);
				for (Object[] objs : results) {
					if (crmAutoIds == null)
						crmAutoIds = new StringBuffer();
					
					// Every id is written with a leading comma, so rows with autoIds 5 and 9 build
					// ",5,9". The substring(1) call further down drops the first comma to give
					// "5,9".
					crmAutoIds.append(",").append(objs[0]);
				}
				results.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			QueryBuilder<Crm, Integer> queryBuilder=crmDao.queryBuilder();
			// Ordering is applied again here because the entity query does not inherit the order
			// of the raw query. The id column breaks ties between equal dt values.
			queryBuilder.orderBy("dt", false).orderBy("id", false);
			if (crmAutoIds!=null) {
				// Passes the joined autoId text from the paged query to an in clause on autoId.
				queryBuilder.where().in("autoId", crmAutoIds.substring(1));
				List<Crm>crms=queryBuilder.query();
				if (crms!=null && crms.size()>0) {
					for (Crm crm : crms) {
						// Checked before the phone date, so when both dates match, the visit entry
						// comes before the phone entry for that customer.
						if (crm.getNextVisitDt()!=null    &&
								crm.getNextVisitDt().equals(date)) {
							CrmInfo crmInfo=new CrmInfo();
							crmInfo.crm=crm;
							crmInfo.content="上门";
							crmInfos.add(crmInfo);
						}
						if (crm.getNextPhoneDt()!=null    &&
								crm.getNextPhoneDt().equals(date)) {
							CrmInfo crmInfo=new CrmInfo();
							crmInfo.crm=crm;
							crmInfo.content="电话";
							crmInfos.add(crmInfo);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return crmInfos;
	}

	/**
	 * 按时间查询每个客户的讨论
	 * @param localUserId
	 * @param date
	 * @param enterpriseCode
	 * @return
	 */
	public List<CrmInfo> listDiscussionsByDate(String localUserId, String date, String enterpriseCode){
		List<CrmInfo> crmInfos = new ArrayList<CrmInfo>();
		try {
			//查询主表
			StringBuffer sql = new StringBuffer("");
			//select
			sql.append("select crm.id,crm.name,crms.dateTime,crms.processFlag from ");
			// An implicit inner join, so only customers that have at least one discussion row
			// appear.
			sql.append("tb_crm").append(" crm ,");
			sql.append(CrmDiscuss.TABLE_NAME).append(" crms ");
			sql.append(" where crm.id = crms.crmId ");
			sql.append(" and crm.localUserId = ? ");
			sql.append(" and crm.enterpriseCode = ? ");
			// date plus "%" is a prefix match. A year-month string therefore selects every
			// discussion whose dateTime starts with that month.
			sql.append(" and crms.dateTime like ? ");
			// Only discussions with processFlag 1 or 2 are selected, which is what lets the label
			// below treat any value other than 1 as a visit.
			sql.append(" and (crms.processFlag = 1 or crms.processFlag = 2) ");
			sql.append(" order by crm.dt desc");
			try{
				String sqlStr = sql.toString();
				GenericRawResults<Object[]> results = crmDao.queryRaw(sqlStr, new DataType[]{DataType.INTEGER, DataType.STRING,DataType.STRING, DataType.INTEGER},
						localUserId, enterpriseCode, date + "%"); 
				for (Object[] objs : results) {
					CrmInfo crmInfo = new CrmInfo();
					// position carries the crm id, title its name, remark the discussion time and
					// content the kind.
					crmInfo.position = Integer.valueOf(String.valueOf(objs[0]));
					crmInfo.title = String.valueOf(objs[1]);
					crmInfo.remark = String.valueOf(objs[2]);
					// Flag 1 is labelled as a phone call. Every other value, which the filter
					// above limits to 2, is labelled as a visit.
					crmInfo.content = (Integer.valueOf(String.valueOf(objs[3])) == 1) ? "电话" : "上门";
					crmInfos.add(crmInfo);
				}
				results.close();
			}catch (Exception e) {
				e.printStackTrace();
			}				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return crmInfos;
	}
	
	/***
	 * 统计每天的提醒数
	 * @param localUserId
	 * @param date
	 * @param enterpriseCode
	 * @return
	 */
	public List<String[]> countRemindersByDay(String localUserId, String date, String enterpriseCode,String currentDate){
		List<String[]> list = new ArrayList<String[]>();
		// Holds day counts for customers whose phone and visit dates fall on the same day. Its
		// values are already doubled.
		Map<String, String> countSamePhoneDateMap=new Hashtable<String, String>();
		Map<String, String> countPhoneDateMap=new Hashtable<String, String>();
		Map<String, String> countVisitDateMap=new Hashtable<String, String>();

		try {
			//查询主表
			StringBuffer sqlPhoneDate = new StringBuffer("");
			//select
			sqlPhoneDate.append("select nextPhoneDt,count(nextPhoneDt) as num from ");
			sqlPhoneDate.append("tb_crm");
			sqlPhoneDate.append(" where localUserId = ? ");
			sqlPhoneDate.append(" and enterpriseCode = ? ");
			// date is a prefix such as a year-month string. currentDate must use the same format,
			// because the branch test further down compares them as strings and also splits both
			// on "-".
			sqlPhoneDate.append(" and nextPhoneDt like ? ");
			// The "is null" test is needed: in SQL, comparing against a null visit date is never
			// true, so without it customers that have no visit date would be dropped. Same-day
			// customers are excluded here and counted by the third query instead.
			sqlPhoneDate.append(" and (nextPhoneDt != nextVisitDt or nextVisitDt is null)");
			sqlPhoneDate.append(" group by nextPhoneDt ");
			try{
				String sqlStr = sqlPhoneDate.toString();
				GenericRawResults<Object[]> results = crmDao.queryRaw(sqlStr, new DataType[]{DataType.STRING, DataType.INTEGER},
						localUserId, enterpriseCode, date + "%"); 
				for (Object[] objs : results) {
					// substring(8) keeps the characters from index 8 on. For a yyyy-MM-dd value
					// that is the two-digit day, such as "07", which is the key format the loops
					// below build.
					countPhoneDateMap.put(String.valueOf(objs[0]).substring(8), String.valueOf(objs[1]));
				}
				results.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			StringBuffer sqlVisitDate = new StringBuffer("");
			//select
			sqlVisitDate.append("select nextVisitDt,count(nextVisitDt) as num from ");
			sqlVisitDate.append("tb_crm");
			sqlVisitDate.append(" where localUserId = ? ");
			sqlVisitDate.append(" and enterpriseCode = ? ");
			sqlVisitDate.append(" and nextVisitDt like ? ");
			// Mirrors the phone query: it skips same-day customers and keeps customers that have
			// no phone date.
			sqlVisitDate.append(" and (nextPhoneDt != nextVisitDt  or nextPhoneDt is null)");
			sqlVisitDate.append(" group by nextVisitDt ");
			try{
				String sqlStr = sqlVisitDate.toString();
				GenericRawResults<Object[]> results = crmDao.queryRaw(sqlStr, new DataType[]{DataType.STRING, DataType.INTEGER},
						localUserId, enterpriseCode, date + "%"); 
				for (Object[] objs : results) {
					countVisitDateMap.put(String.valueOf(objs[0]).substring(8), String.valueOf(objs[1]));
				}
				results.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			StringBuffer sqlSameDate = new StringBuffer("");
			//select
			sqlSameDate.append("select nextVisitDt,count(nextVisitDt) as num from ");
			sqlSameDate.append("tb_crm");
			sqlSameDate.append(" where localUserId = ? ");
			sqlSameDate.append(" and enterpriseCode = ? ");
			sqlSameDate.append(" and nextVisitDt like ? ");
			// Picks customers whose phone and visit reminders fall on the same day, so each such
			// customer contributes two reminders.
			sqlSameDate.append(" and nextPhoneDt == nextVisitDt ");
			sqlSameDate.append(" group by nextVisitDt ");
			try{
				String sqlStr = sqlSameDate.toString();
				GenericRawResults<Object[]> results = crmDao.queryRaw(sqlStr, new DataType[]{DataType.STRING, DataType.INTEGER},
						localUserId, enterpriseCode, date + "%"); 
				for (Object[] objs : results) {
					// Each customer here stands for a phone reminder and a visit reminder, so a
					// count of 3 is stored as "6".
					countSamePhoneDateMap.put(String.valueOf(objs[0]).substring(8), String.valueOf(Integer.valueOf(String.valueOf(objs[1]))*2));
					
				}
				results.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// For the current month, only days from today through 31 are reported, so past days of
			// this month are left out.
			if (date.equals(currentDate)) {
				String day = DateUtils.currentDay();
				// The loop always runs to 31 whatever the month's length. Days with no entry in
				// any map total 0 and are not added.
				for (int i=Integer.valueOf(day); i<32; i++) {
					String key;
					// Zero-padding makes the key match the two-digit day keys taken from the query
					// results, for example 7 becomes "07".
					if (i<10) {
						key = "0"+i;
					} else {
						key = i+"";
					}
					int totalCount=0;
					if (countSamePhoneDateMap.get(key)!=null) {
						int countSamePhoneDate=Integer.valueOf(countSamePhoneDateMap.get(key));
						totalCount+=countSamePhoneDate;
					}
					if (countVisitDateMap.get(key)!=null) {
						int countVisitDate=Integer.valueOf(countVisitDateMap.get(key));
						totalCount+=countVisitDate;
					}
					if (countPhoneDateMap.get(key)!=null) {
						int countPhoneDate=Integer.valueOf(countPhoneDateMap.get(key));
						totalCount+=countPhoneDate;
					}
					// Only non-zero days are added, so the result is sparse and in ascending day
					// order, with pairs of {day, total}.
					if (totalCount!=0) {
						list.add(new String[] { key, totalCount + "" });
					}
					
				}
			}else if (Integer.valueOf(date.split("-")[0]) > Integer
					.valueOf(currentDate.split("-")[0])
					|| (Integer.valueOf(date.split("-")[0]).equals(Integer
					.valueOf(currentDate.split("-")[0]))
					&& Integer.valueOf(date.split("-")[1]) >= Integer
							.valueOf(currentDate.split("-")[1]))) {
				// Reached for a later year, or a later month in the same year, and reports days 1
				// to 31. For a past month neither branch runs and the list stays empty. For
				// example, with the same year, month 7 against current month 5 lists every day,
				// while month 3 returns nothing.
				for (int i=1; i<32; i++) {
					String key;
					if (i<10) {
						key = "0"+i;
					} else {
						key = i+"";
					}
					int totalCount=0;
					if (countSamePhoneDateMap.get(key)!=null) {
						int countSamePhoneDate=Integer.valueOf(countSamePhoneDateMap.get(key));
						totalCount+=countSamePhoneDate;
					}
					if (countVisitDateMap.get(key)!=null) {
						int countVisitDate=Integer.valueOf(countVisitDateMap.get(key));
						totalCount+=countVisitDate;
					}
					if (countPhoneDateMap.get(key)!=null) {
						int countPhoneDate=Integer.valueOf(countPhoneDateMap.get(key));
						totalCount+=countPhoneDate;
					}
					if (totalCount!=0) {
						list.add(new String[] { key, totalCount + "" });
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * 查询协作客户
	 * @param localUserId
	 * @param enterpriseCode
	 * @return
	 */
	public List<CrmUserInfo> listCrms(boolean isFromOther,String localUserId,long page, long rows,int filter,String[] conditions, String enterpriseCode, CrmActivity mActivity){
		List<CrmUserInfo> crmInfos = new ArrayList<CrmUserInfo>();
		try {
			//查询主表
			StringBuffer sql = new StringBuffer("");
			// Holds the bound values in the order their "?" placeholders are appended. Each append
			// below must keep the two in step.
			List<String> args = new ArrayList<String>();
			//select
			sql.append("select autoId,id from ");
			sql.append("tb_crm");
			sql.append(" where localUserId = ? ");
			args.add(localUserId);
			// false selects customers the local user created; true selects those created by anyone
			// else. Both cases bind localUserId again.
			if (!isFromOther) {
				sql.append(" and createUserId = ? ");
			} else {
				sql.append(" and createUserId <> ? ");
			}
			args.add(localUserId);
			sql.append(" and enterpriseCode = ? ");
			args.add(enterpriseCode);
			boolean isOtherCondition=false;
			// filter 1 expects three entries: [0] a comma-separated list of funnels, [1] a
			// comma-separated list of properties, and [2] a "province,city" pair where "全部" means
			// no limit. The block runs if any of the three narrows the result. When [0] and [1]
			// are empty, [2] is split right here, so it must hold two comma-separated parts.
			if (filter==1  && conditions!=null && conditions.length==3  && 
					(  (conditions[0]!=null && conditions[0].length()>0)  || 
							(conditions[1]!=null && conditions[1].length()>0 ) || 
							(!conditions[2].split(",")[0].equals("全部")  || !conditions[2].split(",")[1].equals("全部")))) {
				if (conditions[0]!=null && conditions[0].length()>0) {
					String[] funnels=conditions[0].split(",");
					for(int i = 0; i<funnels.length; i++){
						if (isOtherCondition) {
							sql.append("or funnel = ? ");
						} else {
							// The values are OR-ed inside one bracket, so "a,b" gives "and (funnel
							// = ? or funnel = ? ) ".
							sql.append("and (funnel = ? ");
						}
						args.add(funnels[i]);
						isOtherCondition=true;
					}
					if (isOtherCondition) {
						sql.append(") ");	
					}
				}

				// Reset so that the property values open their own bracket rather than continuing
				// the funnel group.
				isOtherCondition=false;
				if (conditions[1]!=null && conditions[1].length()>0) {
					String[] property=conditions[1].split(",");
					for(int i = 0; i<property.length; i++){
						if (isOtherCondition) {
							sql.append("or property = ? ");
						} else {
							sql.append("and (property = ? ");
						}
						args.add(property[i]);
						isOtherCondition=true;
					}
					if (isOtherCondition) {
						sql.append(") ");	
					}
				}

				if (conditions[2]!=null && conditions[2].length()>0) {
					String[] citys=conditions[2].split(",");
					// A specific city takes precedence over the province. When both are "全部", no
					// location clause is added.
					if (citys[1]!=null && !citys[1].equals("全部")) {
						sql.append("and city = ? ");
						args.add(citys[1]);
					} else if (citys[0]!=null && !citys[0].equals("全部")) {
						sql.append("and province = ? ");
						args.add(citys[0]);
					}
				}
			}

			isOtherCondition=false;
			// filter 3 expects seven entries: [0] name text, [1] address text, [2] a
			// comma-separated list of funnels, [3] creator name, [4] city, [5] a keyword, and [6]
			// a flag that turns on the map-bounds clause.
			if (filter==3  && conditions!=null && conditions.length==7) {
				for (int i = 0; i < conditions.length; i++) {
					// Any one non-blank entry turns the block on. Once it is on, every non-null
					// entry is applied, so a blank name adds like "%%", which matches any non-null
					// name.
					if (conditions[i]!=null && !conditions[i].trim().equals("")) {
						isOtherCondition=true;
						break;
					}
				}
				
				if (isOtherCondition) {
					boolean isOr=false;
					if (conditions[0]!=null) {
						sql.append("and name like ? ");
						args.add("%"+conditions[0]+"%");
					}
					if (conditions[1]!=null) {
						sql.append("and address like ? ");
						args.add("%"+conditions[1]+"%");
					}
					if (conditions[2]!=null) {
						String funnels[]=conditions[2].split(",");
						boolean isDone=false;
						for (int i = 0; i < funnels.length; i++) {
							if (isOr) {
								sql.append("or funnel = ? ");
								isDone=true;
							} else {
								sql.append("and (funnel = ? ");
								isDone=true;
							}
							args.add(funnels[i]);
							isOr=true;
						}
						if (isDone) {
							sql.append(") ");
						}
					}
					if (conditions[3]!=null) {
						sql.append("and createUserName = ? ");
						args.add(conditions[3]);
					}
					if (conditions[4]!=null) {
						sql.append("and city = ? ");
						args.add(conditions[4]);
					}
					
					if (conditions[5]!=null) {
						// The keyword is matched as a substring of the name or info fields, and
						// exactly against the creator name or city. This takes four bound values
						// in placeholder order.
						sql.append("and (name like ? ");
						sql.append("or createUserName = ? ");
						sql.append("or city = ? ");
						sql.append("or info like ?) ");
						args.add("%"+conditions[5]+"%");
						args.add(conditions[5]);
						args.add(conditions[5]);
						args.add("%"+conditions[5]+"%");
					}
					
					if (conditions[6]!= null && mActivity!=null) {
						// The bounds are read from mActivity's min and max fields and written into
						// the SQL text. Both ends are inclusive.
						sql.append("and lng >= "+mActivity.minLng+" and lng <= "+mActivity.maxLng+" ");
						sql.append("and lat >= "+mActivity.minLat+" and lat <= "+mActivity.maxLat+" ");
						
					}
					
				}
			}
			
			// filter 2 sets only the order: "asc" sorts by createDateLong ascending, and any other
			// non-null value sorts it descending. Every other case falls back to dt then
			// funnelCode, both descending.
			if (filter==2 && conditions!=null && conditions[0]!=null) {
				if (conditions[0].equals("asc")) {
					sql.append(" order by createDateLong asc ");	
				} else {
					sql.append(" order by createDateLong desc ");
				}
			} else {
				sql.append(" order by dt desc, funnelCode desc ");
			}
			
			// As in listReminders, page is a row offset rather than a page number.
			sql.append(" limit " + rows + " offset " + page + " ");
			StringBuffer autoIds = null;
			try{
				String sqlStr = sql.toString();
				GenericRawResults<Object[]> results = crmDao.queryRaw(sqlStr, new DataType[]{DataType.INTEGER, DataType.INTEGER},
						args.toArray(new String[args.size()])); 
				for (Object[] objs : results) {
					if (autoIds == null) 
						autoIds = new StringBuffer();
					autoIds.append(",").append(objs[0]);							
				}
				results.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			QueryBuilder<Crm, Integer> queryBuilder=crmDao.queryBuilder();
			
			// The same ordering rules as the raw query are applied again, so the loaded page keeps
			// the order it was selected in.
			if (filter==2 && conditions!=null && conditions[0]!=null) {
				if (conditions[0].equals("asc")) {
					queryBuilder.orderBy("createDateLong", true);	
				} else {
					queryBuilder.orderBy("createDateLong", false);
				}
			} else {
				queryBuilder.orderBy("dt", false).orderBy("funnelCode", false);
			}
			
			if (autoIds!=null) {
				queryBuilder.where().in("autoId", autoIds.substring(1));
				List<Crm>crms=queryBuilder.query();
				if (crms!=null && crms.size()>0) {
					for (Crm crm : crms) {
						CrmUserInfo crmUserInfo=new CrmUserInfo();
						crmUserInfo.crm=crm;
						//取未读讨论个数
						List<CrmDiscuss>discusses = discussDao.queryBuilder().where().eq("crmId", crm.getId()).and().
								eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query();
						crmUserInfo.createTime=discusses.size();
						
						// Finds the creator by server user id among this local user's records with
						// userType 1. SelectArg binds the id as a query argument. user is null
						// when no match exists.
						crmUserInfo.user = userDao.queryBuilder().where().eq("serverUserId", new SelectArg(crm.getCreateUserId())).and().
								eq("userId", localUserId).and().eq("userType", 1).and().eq("enterpriseCode", enterpriseCode).queryForFirst();
						
						List<CrmAttachment>attachments=attachmentDao.queryBuilder().where().eq("crmId", crm.getId()).and().
								eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query();
						List<CrmAttachmentFile>attachmentFiles=attachmentFileDao.queryBuilder().where().eq("crmId", crm.getId()).and().
								eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query();
						// status carries the attachment count, createTime the unread count.
						crmUserInfo.status=attachments.size()+attachmentFiles.size();
									
						
						crmInfos.add(crmUserInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return crmInfos;
	}
	
	/**
	 * 删除协作客户
	 * @param serverCrmId
	 * @param localUserId
	 * @param enterpriseCode
	 */
	public void deleteCrm(int serverCrmId, String localUserId, String enterpriseCode){
		try {
			// Deletes only rows with this server id for this user and enterprise. When none match,
			// nothing is removed.
			DeleteBuilder<Crm, Integer> deleteBd = crmDao.deleteBuilder();
			deleteBd.where().eq("id", serverCrmId).and().
					eq("localUserId", localUserId).and().
					eq("enterpriseCode", enterpriseCode);
			deleteBd.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * synchronized makes the lookup and the write run together for calls on the same CrmDao
	 * instance, so two saves through this instance cannot both see "no stored row".
	 */
	public synchronized void saveCrm(Crm crm, String enterpriseCode){
		try {
			Crm oldCrm = findCrm(crm.getId(), crm.getLocalUserId(), enterpriseCode);
			if(oldCrm != null){
				// The stored row's autoId is carried over to the incoming object. createOrUpdate
				// then chooses between insert and update based on that object's id.
				crm.setAutoId(oldCrm.getAutoId());
			}
			crm.setEnterpriseCode(enterpriseCode);
			// createDateLong is filled only when createDate contains "-". It is the column that
			// filter 2 in listCrms sorts by.
			if(crm.getCreateDate()!=null && crm.getCreateDate().indexOf("-")!=-1){
				crm.setCreateDateLong(DateUtils.parseDateToMillis(crm.getCreateDate()));
			}
			crmDao.createOrUpdate(crm);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 统计未读讨论数和协作客户数：[0]自己创建的客户的未读讨论数，[1]自己创建的客户数，
	 * [2]他人创建的客户的未读讨论数，[3]他人创建的客户数
	 * @param localUserId
	 * @param enterpriseCode
	 * @return
	 */
	public Integer[] countCrmsByUnread(String localUserId, String enterpriseCode){
		// The elements start as null. Each one stays null if its query fails or returns no row.
		Integer[] counts=new Integer[4];
		try {
			StringBuffer currentUserUnread = new StringBuffer("");
			// Counts rows of the customer and discussion join, so this is the number of unread
			// discussions, not of customers. One customer with 3 unread discussions adds 3.
			currentUserUnread.append("select count(crm.autoId) from ");
			currentUserUnread.append("tb_crm").append(" crm ,");
			currentUserUnread.append(CrmDiscuss.TABLE_NAME).append(" crms ");
			currentUserUnread.append(" where crm.id = crms.crmId ");
			currentUserUnread.append(" and crm.localUserId = ? ");
			currentUserUnread.append(" and crm.createUserId = ? ");
			currentUserUnread.append(" and crms.isUnRead = 1");
			currentUserUnread.append(" and crm.enterpriseCode = ? ");
			try{
				String sqlStr = currentUserUnread.toString();
				GenericRawResults<Object[]> results = crmDao.queryRaw(sqlStr, new DataType[]{DataType.INTEGER},
						localUserId, localUserId, enterpriseCode); 
				for (Object[] objs : results) {
					counts[0]=Integer.valueOf(String.valueOf(objs[0]));
				}
				results.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			StringBuffer currentUserCrms = new StringBuffer("");
			currentUserCrms.append("select count(autoId) from ");
			currentUserCrms.append("tb_crm");
			currentUserCrms.append(" where createUserId = ? ");
			currentUserCrms.append(" and localUserId = ? ");
			currentUserCrms.append(" and enterpriseCode = ? ");
			try{
				String sqlStr = currentUserCrms.toString();
				GenericRawResults<Object[]> results = crmDao.queryRaw(sqlStr, new DataType[]{DataType.INTEGER},
						localUserId, localUserId, enterpriseCode); 
				for (Object[] objs : results) {
					counts[1]=Integer.valueOf(String.valueOf(objs[0]));					
				}
				results.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			StringBuffer otherUserUnread = new StringBuffer("");
			otherUserUnread.append("select count(crm.autoId) from ");
			otherUserUnread.append("tb_crm").append(" crm ,");
			otherUserUnread.append(CrmDiscuss.TABLE_NAME).append(" crms ");
			otherUserUnread.append(" where crm.id = crms.crmId ");
			otherUserUnread.append(" and crm.localUserId = ? ");
			// Same join as [0], restricted to customers created by someone other than the local
			// user.
			otherUserUnread.append(" and crm.createUserId <> ? ");
			otherUserUnread.append(" and crms.isUnRead = 1");
			otherUserUnread.append(" and crm.enterpriseCode = ? ");
			try{
				String sqlStr = otherUserUnread.toString();
				GenericRawResults<Object[]> results = crmDao.queryRaw(sqlStr, new DataType[]{DataType.INTEGER},
						localUserId, localUserId, enterpriseCode); 
				for (Object[] objs : results) {
					counts[2]=Integer.valueOf(String.valueOf(objs[0]));
				}
				results.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			StringBuffer otherUserCrms = new StringBuffer("");
			otherUserCrms.append("select count(autoId) from ");
			otherUserCrms.append("tb_crm");
			// Customers created by others, counted among the local user's own rows.
			otherUserCrms.append(" where createUserId <> ? ");
			otherUserCrms.append(" and localUserId = ? ");
			otherUserCrms.append(" and enterpriseCode = ? ");
			try{
				String sqlStr = otherUserCrms.toString();
				GenericRawResults<Object[]> results = crmDao.queryRaw(sqlStr, new DataType[]{DataType.INTEGER},
						localUserId, localUserId, enterpriseCode); 
				for (Object[] objs : results) {
					counts[3]=Integer.valueOf(String.valueOf(objs[0]));					
				}
				results.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e) { }
		return counts;
	}
	
	/**
	 * 根据id查询协作客户实体
	 * @param crmId
	 * @param localUserId
	 * @param enterpriseCode
	 * @return
	 */
	public CrmUserInfo findCrmDetail(String crmId,String localUserId, String enterpriseCode){
		// Always returns a wrapper object. crm is null when no stored row matches, and the unread
		// count is taken whether or not the customer exists.
		CrmUserInfo crmUserInfo=new CrmUserInfo();
		try {
			//取主表
			Crm crm=crmDao.queryBuilder().where().eq("id", crmId).and().
					eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).queryForFirst();
			crmUserInfo.crm=crm;
			//取未读讨论个数
			List<CrmDiscuss>crmDiscusses=discussDao.queryBuilder().where().eq("crmId", crmId).and().
					eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).and().eq("isUnRead", 1).query();
			crmUserInfo.createTime=crmDiscusses.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return crmUserInfo;
	}
	
	/**
	 * 查询协作客户实体
	 * 
	 * @param localUserId
	 * @param enterpriseCode
	 * @return
	 */
	public List<CrmUserInfo> listCrmDetails(String localUserId, String enterpriseCode) {
		List<CrmUserInfo> crmUserInfos = new ArrayList<CrmUserInfo>();
		try {
			// 查询主表
			QueryBuilder<Crm, Integer> queryBuilderCrm = crmDao.queryBuilder();
			// Loads every customer for this user and enterprise without paging, newest id first,
			// and runs one discussion query per customer.
			queryBuilderCrm.orderBy("id", false);
			queryBuilderCrm.where().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			List<Crm> crms = queryBuilderCrm.query();
			if (crms != null && crms.size() > 0) {
				for (Crm crm : crms) {
					CrmUserInfo crmUserInfo = new CrmUserInfo();
					crmUserInfo.crm = crm;
					// 取未读讨论个数
					List<CrmDiscuss> crmDiscusses = discussDao.queryBuilder().where().eq("crmId", crm.getId()).and().
									eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).and().eq("isUnRead", 1).query();
					crmUserInfo.createTime = crmDiscusses.size();
					crmUserInfos.add(crmUserInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return crmUserInfos;
	}

	/***
	 * 统计每天的讨论数
	 * @param localUserId
	 * @param date
	 * @param enterpriseCode
	 * @return
	 */
	public List<String[]> countDiscussionsByDay(String localUserId, String date, String enterpriseCode,String currentDate){
		List<String[]> list = new ArrayList<String[]>();
		Map<String, String> countPhoneDateMap=new Hashtable<String, String>();
		Map<String, String> countVisitDateMap=new Hashtable<String, String>();

		try {
			StringBuffer sqlPhoneDate = new StringBuffer("");
			//select
			sqlPhoneDate.append("select dateTime,count(dateTime) as num from ");
			sqlPhoneDate.append(CrmDiscuss.TABLE_NAME);
			sqlPhoneDate.append(" where localUserId = ? ");
			sqlPhoneDate.append(" and enterpriseCode = ? ");
			sqlPhoneDate.append(" and dateTime like ? ");
			// processFlag 1 is counted as a phone discussion and 2 as a visit, matching the labels
			// in listDiscussionsByDate.
			sqlPhoneDate.append(" and processFlag = 1 ");
			sqlPhoneDate.append(" group by dateTime ");
			try{
				String sqlStr = sqlPhoneDate.toString();
				GenericRawResults<Object[]> results = crmDao.queryRaw(sqlStr, new DataType[]{DataType.STRING, DataType.INTEGER},
						localUserId, enterpriseCode, date + "%"); 
				for (Object[] objs : results) {
					// As in countRemindersByDay, characters from index 8 on give the two-digit day
					// key.
					countPhoneDateMap.put(String.valueOf(objs[0]).substring(8), String.valueOf(objs[1]));
				}
				results.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			StringBuffer sqlVisitDate = new StringBuffer("");
			//select
			sqlVisitDate.append("select dateTime,count(dateTime) as num from ");
			sqlVisitDate.append(CrmDiscuss.TABLE_NAME);
			sqlVisitDate.append(" where localUserId = ? ");
			sqlVisitDate.append(" and enterpriseCode = ? ");
			sqlVisitDate.append(" and dateTime like ? ");
			sqlVisitDate.append(" and processFlag = 2 ");
			sqlVisitDate.append(" group by dateTime ");
			try{
				String sqlStr = sqlVisitDate.toString();
				GenericRawResults<Object[]> results = crmDao.queryRaw(sqlStr, new DataType[]{DataType.STRING, DataType.INTEGER},
						localUserId, enterpriseCode, date + "%"); 
				for (Object[] objs : results) {
					countVisitDateMap.put(String.valueOf(objs[0]).substring(8), String.valueOf(objs[1]));
				}
				results.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// For the current month this counts from day 1 up to today, which is the opposite of
			// the reminder counter because discussions lie in the past.
			if (date.equals(currentDate)) {
				String day = DateUtils.currentDay();
				for (int i=1; i<=Integer.valueOf(day); i++) {
					String key;
					if (i<10) {
						key = "0"+i;
					} else {
						key = i+"";
					}
					int totalCount=0;
					if (countPhoneDateMap.get(key)!=null) {
						int countSamePhoneDate=Integer.valueOf(countPhoneDateMap.get(key));
						totalCount+=countSamePhoneDate;
					}
					if (countVisitDateMap.get(key)!=null) {
						int countVisitDate=Integer.valueOf(countVisitDateMap.get(key));
						totalCount+=countVisitDate;
					}
					
					if (totalCount!=0) {
						list.add(new String[] { key, totalCount + "" });
					}
					
				}
			}else if (Integer.valueOf(date.split("-")[0]) < Integer
					.valueOf(currentDate.split("-")[0])
					|| (Integer.valueOf(date.split("-")[0]).equals(Integer
					.valueOf(currentDate.split("-")[0]))
					&& Integer.valueOf(date.split("-")[1]) < Integer
							.valueOf(currentDate.split("-")[1]))) {
				// Reached for an earlier year, or an earlier month in the same year, and reports
				// days 1 to 31. For a future month neither branch runs and the list stays empty.
				for (int i=1; i<32; i++) {
					String key;
					if (i<10) {
						key = "0"+i;
					} else {
						key = i+"";
					}
					int totalCount=0;
					if (countPhoneDateMap.get(key)!=null) {
						int countSamePhoneDate=Integer.valueOf(countPhoneDateMap.get(key));
						totalCount+=countSamePhoneDate;
					}
					if (countVisitDateMap.get(key)!=null) {
						int countVisitDate=Integer.valueOf(countVisitDateMap.get(key));
						totalCount+=countVisitDate;
					}
					
					if (totalCount!=0) {
						list.add(new String[] { key, totalCount + "" });
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * 更新协作客户
	 * @param crm
	 * @param enterpriseCode
	 */
	public synchronized void updateCrm(Crm crm, String enterpriseCode){
		try {
			Crm oldCrm = findCrm(crm.getId(), crm.getLocalUserId(), enterpriseCode);
			if(oldCrm != null){
				crm.setAutoId(oldCrm.getAutoId());			
			}
			crm.setEnterpriseCode(enterpriseCode);
			if(crm.getCreateDate()!=null && crm.getCreateDate().indexOf("-")!=-1){
				crm.setCreateDateLong(DateUtils.parseDateToMillis(crm.getCreateDate()));
			}
			// Issues a plain update instead of saveCrm's createOrUpdate, using the autoId copied
			// above when a stored row exists.
			crmDao.update(crm);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 统计未读数
	 * @param localUserId
	 * @param enterpriseCode
	 * @return
	 */
	public int countUnreadDiscussions(String localUserId, String enterpriseCode) {
		int countUnread=0;
		// The total is the sum of the per-customer unread counts kept in createTime. It is 0 when
		// there are no customers or listCrmDetails fails.
		List<CrmUserInfo> crmUserInfos=listCrmDetails(localUserId, enterpriseCode);
		for (CrmUserInfo crmUserInfo : crmUserInfos) {
			countUnread+=crmUserInfo.createTime;
		}
		return countUnread;
	}
	
	/**
	 * 更新协作客户（不改表示客户状态的字段）
	 * @param crm
	 * @param enterpriseCode
	 */
	public synchronized void updateCrmKeepingFields(Crm crm, String enterpriseCode){
		try {
			Crm oldCrm = findCrm(crm.getId(), crm.getLocalUserId(), enterpriseCode);
			if(oldCrm != null){
				crm.setAutoId(oldCrm.getAutoId());
				// When a stored row exists, the funnel, funnel date, phone and visit counts, and
				// next phone and visit dates are taken from it, so the update leaves those fields
				// unchanged. When there is no stored row, the incoming values are used.
				crm.setFunnel(oldCrm.getFunnel());
				crm.setFunnelDt(oldCrm.getFunnelDt());
				crm.setPhoneTimes(oldCrm.getPhoneTimes());
				crm.setVisitTimes(oldCrm.getVisitTimes());
				crm.setNextPhoneDt(oldCrm.getNextPhoneDt());
				crm.setNextVisitDt(oldCrm.getNextVisitDt());
				
			}
			crm.setEnterpriseCode(enterpriseCode);
			if(crm.getCreateDate()!=null && crm.getCreateDate().indexOf("-")!=-1){
				crm.setCreateDateLong(DateUtils.parseDateToMillis(crm.getCreateDate()));
			}
			crmDao.update(crm);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断协作客户是否存在
	 * @param crmId
	 * @param localUserId
	 * @return
	 */
	public boolean crmExists(String crmId, String localUserId, String enterpriseCode){
		try {
			// Returns true only when a matching row is found. A query error returns false, the
			// same as a missing row.
			Crm crm = crmDao.queryBuilder().where().eq("id", crmId).and().eq("enterpriseCode", enterpriseCode).and().eq("localUserId", localUserId).queryForFirst();
			
			if(crm != null){
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	
	// 查询isNew为空的数量
	public int countNewCrms(String localUserId, String enterpriseCode){
		int totalCount=0;
		try {
				QueryBuilder<Crm, Integer> queryBuilderCrm = crmDao.queryBuilder();
				queryBuilderCrm.where().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).and().isNull("isNew");
				// Loads the matching rows in full and takes their count from the list size.
				List<Crm> crms = queryBuilderCrm.query();
				totalCount=crms.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalCount;
	}
}
