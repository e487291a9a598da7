/*
 * Stores the progress types of an enterprise and lists them in typeCode order, optionally narrowed
 * by a name fragment.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.ProjectProgressType;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ProjectProgressTypeDao {
	private DatabaseHelper helper;
	private Dao<ProjectProgressType, Integer> typeDao;

	public ProjectProgressTypeDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			typeDao = helper.getDao(ProjectProgressType.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<ProjectProgressType> listTypes(String enterpriseCode, String typeNameKey) {
		List<ProjectProgressType> list = null;
		try {
			QueryBuilder<ProjectProgressType, Integer> typeQB = typeDao.queryBuilder();
			typeQB.orderBy("typeCode", true);
			// A null, empty or whitespace-only key lists all types of the enterprise. Any other
			// key is used untrimmed inside a LIKE pattern, so key "wall" matches "Drywall", and "
			// wall" only matches names containing the leading space.
			if (typeNameKey == null || typeNameKey.trim().equals("")) {
				typeQB.where().eq("enterpriseCode", enterpriseCode);
			} else {
				typeQB.where().eq("enterpriseCode", enterpriseCode).and()
						.like("typeName", "%" + typeNameKey + "%");
			}

			list = typeQB.query();
		} catch (Exception e) {
			e.printStackTrace();
			// On error the caller gets an empty list instead of null.
			list = new ArrayList<ProjectProgressType>();
		}
		return list;
	}

	public void save(ProjectProgressType type) {
		try {
			typeDao.createOrUpdate(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteType(String enterpriseCode) {
		try {
			DeleteBuilder<ProjectProgressType, Integer> typeDB = typeDao.deleteBuilder();
			// Deletes every type row of the enterprise at once.
			typeDB.where().eq("enterpriseCode", enterpriseCode);
			typeDB.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
