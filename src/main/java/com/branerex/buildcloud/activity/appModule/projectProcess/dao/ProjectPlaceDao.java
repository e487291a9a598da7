/*
 * Reads and writes ProjectPlace rows through an ORMLite Dao from the shared DatabaseHelper.
 * searchPlaces turns a condition array from the caller into an ordering, filters and a page. save
 * and deleteByEnterprise are simple write operations. Every method catches Exception and logs it.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.ProjectPlace;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.DateUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目地点表数据库访问对象类
 * 
 */
public class ProjectPlaceDao {
	private DatabaseHelper helper;
    private Dao<ProjectPlace, Integer> placeDao;

    public ProjectPlaceDao(Context contexts) {
        try {
            helper = DatabaseHelper.getInstance(contexts);

            placeDao=helper.getDao(ProjectPlace.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 搜索项目地址信息
     * @return
     */
    public List<ProjectPlace> searchPlaces(String projectId,String enterpriseCode,long offSet, long pageSize, String[] condition){
    	List<ProjectPlace> groups = null;
		 try {
	            // condition[0] may hold "a,b". When both parts are "-1" or null, results are
	            // newest first. When a is "0", they are oldest first, and any other value of a
	            // except "-1" gives newest first. Without a comma, results are also newest first.
	            QueryBuilder<ProjectPlace, Integer> qb1 = placeDao.queryBuilder();
	            // 条件查询(时间排序)
				if (condition != null && condition[0] != null
						&& condition[0].indexOf(",") != -1) {
					String[] arr = condition[0].split(",");
					if ((arr[0] == null || arr[0].equals("-1"))
							&& (arr[1] == null || arr[1].equals("-1"))) {
						qb1.orderBy("createTimeLong", false);
					} else {
						if (arr[0] != null && !arr[0].equals("-1")) {
							if (arr[0].equals("0")) {
								qb1.orderBy("createTimeLong", true);
							} else {
								qb1.orderBy("createTimeLong", false);
							}
						}
					}
				} else {
					qb1.orderBy("createTimeLong", false);
				}
	            // Enterprise and project filters always apply; the other filters are added only
	            // when the array has exactly 6 entries, and a null entry skips its filter.
	            Where<ProjectPlace, Integer> where = qb1.where();
					where.eq("enterpriseCode", enterpriseCode).and().eq("projectId", projectId);
					
					if(condition != null && condition.length == 6){
						// 添加地点条件
						if (condition[2] != null) {
							where.and().like("place", "%" + condition[2]
									+ "%");
						}
						// 添加发布者条件
						if (condition[3] != null) {
							where.and().eq("createUserName", condition[3]);
						}
						// 添加消息类型条件
						if (condition[4] != null) {
							where.and().eq("type", condition[4]);
						}
						// 添加日期条件
						if (condition[5] != null
								&& Integer.valueOf(condition[5]) != -1) {
							// condition[5] selects a date window. "0" matches createTime
							// containing today's formatted date. "1" covers three days before
							// today through the end of today. "3" covers the current week. "4"
							// covers the current month, built from the first 8 characters of the
							// formatted date plus "01" and the month's day count. Each upper bound
							// adds 86,400,000 ms (one day) so the last day is included, and any
							// other value adds no date filter. A non-numeric entry throws inside
							// Integer.valueOf, and the catch then returns an empty list.
							if (condition[5].equals("0")) {
								where.and().like("createTime",
										"%" + ServerClock.formatDate() + "%");
							} else if (condition[5].equals("1")) {
								where.and()
										.ge("createTimeLong",DateUtils.parseDateToMillis(DateUtils
														.dateMinusDays(ServerClock.formatDate(),
																3))).and().lt(
												"createTimeLong",
												DateUtils.parseDateToMillis(ServerClock.formatDate()) + 24L * 60 * 60 * 1000);
							} else if (condition[5].equals("3")) {
								where.and().ge("createTimeLong", 
										DateUtils.parseDateToMillis(DateUtils.weekStartDate()))
										.and()
										.lt("createTimeLong",
												DateUtils.parseDateToMillis(DateUtils.weekEndDate()) + 24L * 60 * 60 * 1000);
							} else if (condition[5].equals("4")) {
								where.and()
								.ge("createTimeLong", DateUtils.parseDateToMillis(ServerClock
												.formatDate()
												.subSequence(0, 8)
												+ "01")).and()
								.lt("createTimeLong", DateUtils.parseDateToMillis("" + ServerClock
												.formatDate()
												.subSequence(0, 8)
												+ DateUtils.daysInCurrentMonth()) + 24L * 60 * 60 * 1000);
							}
						}
					}
					
	            // 分页必要条件
	         	qb1.offset(offSet);
	            // offSet and pageSize apply after the filters and ordering, so a page holds at
	            // most pageSize rows.
	            qb1.limit(pageSize);
	            groups = qb1.query();
	        } catch (Exception e) {
	            e.printStackTrace();
	            groups = new ArrayList<ProjectPlace>();
	    }
	     return groups;
    }
    
    /**
     * 保存项目地址至本地
     * @param place
     */
    public void save(ProjectPlace place){
    	try {
            placeDao.createOrUpdate(place);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 删除企业代码下的项目地址信息
     * @param enterpriseCode
     */
    public void deleteByEnterprise(String enterpriseCode){
        try {
            DeleteBuilder<ProjectPlace, Integer> qb1 = placeDao.deleteBuilder();
            qb1.where().eq("enterpriseCode", enterpriseCode);
            qb1.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
