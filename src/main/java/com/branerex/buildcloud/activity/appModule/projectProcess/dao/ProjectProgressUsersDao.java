/*
 * Inserts, updates and deletes ProjectProgressUsers rows through a single ORMLite DAO, printing
 * and swallowing errors.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.ProjectProgressUsers;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

public class ProjectProgressUsersDao {
	private DatabaseHelper helper;
	private Dao<ProjectProgressUsers, Integer> usersDao;

	public ProjectProgressUsersDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			usersDao = helper.getDao(ProjectProgressUsers.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void save(ProjectProgressUsers projectProgressUsers) {
		try {
			// createOrUpdate inserts the row or replaces the one with the same id.
			usersDao.createOrUpdate(projectProgressUsers);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteById(Integer id) {
		try {
			DeleteBuilder<ProjectProgressUsers, Integer> usersDB = usersDao.deleteBuilder();
			// Deletes by id alone, with no user or enterprise scoping.
			usersDB.where().eq("id", id);
			usersDB.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
