/*
 * Stores and queries Project2 rows through an ORMLite Dao, and every lookup, delete and markCommon
 * update is filtered by enterprise code and local user id. The constructor binds the shared
 * DatabaseHelper's Dao once, and every other method reuses it. Both list queries read the same
 * five-slot projectStyle array: slot 0 holds "createOrder,finishOrder", slot 1 a state, slot 2 a
 * name fragment, slot 3 a creator name and slot 4 a date-window code. deleteByUser followed by
 * repeated save calls replaces a user's stored list, and markCommon sets the flag that
 * queryCommonProjects filters on.
 */
package com.branerex.buildcloud.common.selectProject2s;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.DateUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class Project2Dao {

	private DatabaseHelper dbHelper;
	/**
	 * Stays null if the constructor fails. Each method's catch block then absorbs the resulting
	 * exception, so reads yield null or an empty list and writes do nothing.
	 */
	private Dao<Project2, Integer> dao;

	public Project2Dao(Context context) {
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			dao = dbHelper.getDao(Project2.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 查询项目
	public Project2 findProject(String userId, String enterpriseCode,
			String projectId) {
		Project2 project = null;
		try {
			QueryBuilder<Project2, Integer> builder = dao.queryBuilder();
			// A blank or null id selects the user's most recently created project (createTimeLong
			// descending, first row). Otherwise the id must match exactly within the same
			// enterprise and user.
			if (projectId == null || projectId.trim().equals("")) {
				builder.orderBy("createTimeLong", false);
				Where<Project2, Integer> where = builder.where();
				where.eq("enterpriseCode", enterpriseCode).and()
						.eq("localUserId", userId);
			} else {
				Where<Project2, Integer> where = builder.where();
				where.eq("enterpriseCode", enterpriseCode).and()
						.eq("id", projectId).and().eq("localUserId", userId);
			}
			// Returns null when nothing matches. Exceptions are swallowed silently, so an error
			// also yields null.
			project = builder.queryForFirst();
		} catch (Exception e) {

		}
		return project;
	}

	// 查询项目
	public List<Project2> queryProjects(String userId, String enterpriseCode,
			long page, long pageSize, String[] projectStyle) {
		List<Project2> list = null;
		try {
			QueryBuilder<Project2, Integer> builder = dao.queryBuilder();
			// Without a comma in slot 0, results default to newest created first. With a comma,
			// each part is "-1" (skip), "0" (ascending) or any other value (descending). For
			// example, "1,-1" sorts by createTimeLong descending only, and "0,1" sorts by
			// createTimeLong ascending, then endTimeLong descending.
			if (projectStyle == null || projectStyle[0] == null
					|| projectStyle[0].indexOf(",") == -1) {
				builder.orderBy("createTimeLong", false);
			} else {
				String[] orders = projectStyle[0].split(",");
				// When both parts are "-1", the query falls back to the same newest-first default.
				if ((orders[0] == null || orders[0].equals("-1"))
						&& (orders[1] == null || orders[1].equals("-1"))) {
					builder.orderBy("createTimeLong", false);
				} else {
					if (orders[0] != null && !orders[0].equals("-1")) {
						builder.orderBy("createTimeLong",
								orders[0].equals("0") ? true : false);
					}
					if (orders[1] != null && !orders[1].equals("-1")) {
						builder.orderBy("endTimeLong",
								orders[1].equals("0") ? true : false);
					}
				}
			}
			Where<Project2, Integer> where = builder.where();
			where.eq("enterpriseCode", enterpriseCode).and()
					.eq("localUserId", userId);
			// Filters apply only when the array has exactly five slots, and a null slot adds no
			// condition.
			if (projectStyle != null && projectStyle.length == 5) {
				if (projectStyle[1] != null) {
					where.and().eq("state", projectStyle[1]);
				}
				// The name match is a substring LIKE, so a "%" or "_" in the text acts as a
				// wildcard.
				if (projectStyle[2] != null) {
					where.and().like("name", "%" + projectStyle[2] + "%");
				}
				if (projectStyle[3] != null) {
					where.and().eq("createUserName", projectStyle[3]);
				}
				// Slot 4 must parse as an integer, or the query lands in the catch and returns an
				// empty list. "-1" means no date filter, and a code with no branch below, such as
				// "2", also adds none.
				if (projectStyle[4] != null
						&& Integer.valueOf(projectStyle[4]) != -1) {
					// Code "0" matches createTime text containing the server's formatted date. "1"
					// spans from three days before that date up to one day (86,400,000 ms) past
					// its parsed value. "3" spans weekStartDate through weekEndDate plus one day.
					// "4" builds both month bounds from the first eight characters of the
					// formatted date, using "01" for the lower bound and daysInCurrentMonth for
					// the upper.
					if (projectStyle[4].equals("0")) {
						where.and().like("createTime",
								"%" + ServerClock.formatDate() + "%");
					} else if (projectStyle[4].equals("1")) {
						where.and()
								.ge("createTimeLong",
										DateUtils.parseDateToMillis(DateUtils
												.dateMinusDays(ServerClock.formatDate(),
														3)))
								.and()
								.lt("createTimeLong",
										DateUtils.parseDateToMillis(ServerClock.formatDate())
												+ 24L * 60 * 60 * 1000);
					} else if (projectStyle[4].equals("3")) {
						where.and()
								.ge("createTimeLong",
										DateUtils.parseDateToMillis(DateUtils
												.weekStartDate()))
								.and()
								.lt("createTimeLong",
										DateUtils.parseDateToMillis(DateUtils
												.weekEndDate()) + 24L * 60 * 60 * 1000);
					} else if (projectStyle[4].equals("4")) {
						where.and()
								.ge("createTimeLong",
										DateUtils.parseDateToMillis(ServerClock.formatDate()
												.subSequence(0, 8) + "01"))
								.and()
								.lt("createTimeLong",
										DateUtils.parseDateToMillis("" + ServerClock.formatDate()
												.subSequence(0, 8)
												+ DateUtils.daysInCurrentMonth())
												+ 24L * 60 * 60 * 1000);
					}
				}
			}
			// page goes straight to offset, so it is a count of rows to skip, not a page number.
			// For example, page 20 with pageSize 10 returns rows 21 to 30.
			builder.offset(page);
			builder.limit(pageSize);
			list = builder.query();
		} catch (Exception e) {
			e.printStackTrace();
			// Errors yield an empty list rather than null.
			list = new ArrayList<Project2>();
		}
		return list;
	}

	// 保存或者更新一个项目
	public void save(Project2 p) {
		try {
			// Inserts when no row with this object's id exists, otherwise updates that row.
			dao.createOrUpdate(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 删除该用户所有项目
	public void deleteByUser(String enterpriseCode, String userId) {
		try {
			DeleteBuilder<Project2, Integer> builder = dao.deleteBuilder();
			// Removes every row for this enterprise and user. The sync task calls it before
			// storing the first page of a download.
			builder.where().eq("enterpriseCode", enterpriseCode).and()
					.eq("localUserId", userId);
			builder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 查询常用项目
	public List<Project2> queryCommonProjects(String userId,
			String enterpriseCode, long page, long pageSize,
			String[] projectStyle) {
		List<Project2> list = null;
		try {
			QueryBuilder<Project2, Integer> builder = dao.queryBuilder();
			if (projectStyle == null || projectStyle[0] == null
					|| projectStyle[0].indexOf(",") == -1) {
				builder.orderBy("createTimeLong", false);
			} else {
				String[] orders = projectStyle[0].split(",");
				if ((orders[0] == null || orders[0].equals("-1"))
						&& (orders[1] == null || orders[1].equals("-1"))) {
					builder.orderBy("createTimeLong", false);
				} else {
					if (orders[0] != null && !orders[0].equals("-1")) {
						builder.orderBy("createTimeLong",
								orders[0].equals("0") ? true : false);
					}
					if (orders[1] != null && !orders[1].equals("-1")) {
						builder.orderBy("endTimeLong",
								orders[1].equals("0") ? true : false);
					}
				}
			}
			// Uses the same ordering and slot filters as queryProjects, with common = 1 added so
			// only flagged projects come back.
			Where<Project2, Integer> where = builder.where();
			where.eq("enterpriseCode", enterpriseCode).and()
					.eq("common", 1).and().eq("localUserId", userId);
			if (projectStyle != null && projectStyle.length == 5) {
				if (projectStyle[1] != null) {
					where.and().eq("state", projectStyle[1]);
				}
				if (projectStyle[2] != null) {
					where.and().like("name", "%" + projectStyle[2] + "%");
				}
				if (projectStyle[3] != null) {
					where.and().eq("createUserName", projectStyle[3]);
				}
				if (projectStyle[4] != null
						&& Integer.valueOf(projectStyle[4]) != -1) {
					if (projectStyle[4].equals("0")) {
						where.and().like("createTime",
								"%" + ServerClock.formatDate() + "%");
					} else if (projectStyle[4].equals("1")) {
						where.and()
								.ge("createTimeLong",
										DateUtils.parseDateToMillis(DateUtils
												.dateMinusDays(ServerClock.formatDate(),
														3)))
								.and()
								.lt("createTimeLong",
										DateUtils.parseDateToMillis(ServerClock.formatDate())
												+ 24L * 60 * 60 * 1000);
					} else if (projectStyle[4].equals("3")) {
						where.and()
								.ge("createTimeLong",
										DateUtils.parseDateToMillis(DateUtils
												.weekStartDate()))
								.and()
								.lt("createTimeLong",
										DateUtils.parseDateToMillis(DateUtils
												.weekEndDate()) + 24L * 60 * 60 * 1000);
					} else if (projectStyle[4].equals("4")) {
						where.and()
								.ge("createTimeLong",
										DateUtils.parseDateToMillis(ServerClock.formatDate()
												.subSequence(0, 8) + "01"))
								.and()
								.lt("createTimeLong",
										DateUtils.parseDateToMillis("" + ServerClock.formatDate()
												.subSequence(0, 8)
												+ DateUtils.daysInCurrentMonth())
												+ 24L * 60 * 60 * 1000);
					}
				}
			}
			builder.offset(page);
			builder.limit(pageSize);
			list = builder.query();
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<Project2>();
		}
		return list;
	}

	// 标记为常用标识
	public void markCommon(String id, String userId, String enterpriseCode) {
		try {
			// Raw update on tb_project2 with bound parameters. A row that matches no
			// id/user/enterprise triple is left untouched, and no error is raised.
			StringBuffer sql = new StringBuffer("").append("update ")
					.append("tb_project2")
					.append(" set common = 1 ")
					.append(" where id = ? and localUserId = ? and enterpriseCode = ? ");

			dao.executeRaw(sql.toString(), id, userId, enterpriseCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
