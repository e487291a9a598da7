/*
 * Keeps Project rows in the local ORMLite database per enterprise code. It reports the highest id,
 * returns a page of rows ordered by the oby key and optionally filtered by name, upserts after
 * deriving that key, and deletes a whole enterprise's rows. Each method catches and prints
 * exceptions, then returns 0, an empty list or nothing.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.util.PinyinUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProjectDao {
	private DatabaseHelper helper;
	private Dao<Project, Integer> dao;

	/**
	 * If the DAO cannot be obtained, dao stays null; each later call then fails inside its own try
	 * and returns that method's fallback.
	 */
	public ProjectDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			dao = helper.getDao(Project.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询最大id
	 * 
	 * @return 最大id，出错时为0
	 */
	public Integer queryMaxId() {
		try {
			StringBuffer sql = new StringBuffer("");
			// The table name is a literal and has to match the table Project is mapped to.
			sql.append("select max(id) as num from ").append("tb_project");
			GenericRawResults<Object[]> rawResults = dao.queryRaw(
					sql.toString(), new DataType[]{DataType.INTEGER});
			Iterator<Object[]> resultIt = rawResults.iterator();
			if (resultIt.hasNext()) {
				Object[] resultArray = resultIt.next();
				rawResults.close();
				return (Integer) resultArray[0];
			}
			rawResults.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 根据企业编号查询数据
	 * 
	 * @param enterpriseCode
	 */
	public List<Project> queryByEnterprise(String enterpriseCode,long offset, long rows,String keyWord) {
		List<Project> list;
		try {
			QueryBuilder<Project, Integer> qb = dao.queryBuilder();
			qb.orderBy("oby", true);
			// With a null or blank keyword only the enterprise is matched; otherwise the name must
			// also contain the keyword.
			if (keyWord == null || keyWord.trim().equals("")) {
				qb.where()
				.eq("enterpriseCode", enterpriseCode);
			}else{
				qb.where()
				.eq("enterpriseCode", enterpriseCode).and().like("name", "%"+keyWord+"%");
			}
			// Example: offset 20 with rows 10 returns the 21st to 30th matching rows in oby order.
			qb.offset(offset);
			qb.limit(rows);
			list = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<Project>();
		}
		return list;
	}
	
	public void saveOrUpdate(Project project) {
		try {
			// 设置排序字段
			if (Character.isDigit(project.getName().charAt(0))) {
				project.setOby(project.getName());
			} else {
				project.setOby(PinyinUtils.firstLetter(project.getName()));
				// A derived key whose lowercased first character lies outside a to z is replaced
				// by "#".
				char c = project.getOby().toLowerCase().charAt(0);
				if (c < 'a' || c > 'z') {
					project.setOby("#"); // 首字母不是英文字母时排序为#
				}
			}
			dao.createOrUpdate(project);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据企业编号删除数据
	 * 
	 * @param enterpriseCode
	 */
	public void deleteByEnterprise(String enterpriseCode) {
		try {
			DeleteBuilder<Project, Integer> deleteBuilder = dao
					.deleteBuilder();
			deleteBuilder.where().eq("enterpriseCode",
					enterpriseCode);
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
