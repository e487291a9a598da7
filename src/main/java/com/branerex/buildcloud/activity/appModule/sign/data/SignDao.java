/*
 * Reads and writes Sign rows through an ORMLite Dao obtained from DatabaseHelper, and every query
 * and delete filters by user id and enterprise code. querySigns pages one day's records newest
 * first, and countByDate tallies the records per day of a month with raw SQL on tb_sign.
 * findMorningSign and findAfternoonSign pick one record for a day by its validity flags, while
 * saveSign and deleteByDate write. Errors are printed and swallowed, so callers get an empty list,
 * null or no change instead of an exception.
 */
package com.branerex.buildcloud.activity.appModule.sign.data;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.Sign;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SignDao{
	private DatabaseHelper database;
	private Dao<Sign,Integer> dao;
	
	/**
	 * If setup fails, dao stays null; later calls then fail inside their own try blocks and return
	 * their fallback values.
	 */
	public SignDao(Context context) {
		try {
			database = DatabaseHelper.getInstance(context);
			dao = database.getDao(Sign.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns up to size rows, skipping start rows, ordered by id descending; dateTime must
	 * contain date anywhere.
	 */
	public List<Sign> querySigns(String userId,long start,long size,String date,String enterpriseCode){
		List<Sign> result = null;
		try {
			QueryBuilder<Sign,Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.orderBy("id", false);
			Where<Sign, Integer> where = queryBuilder.where();
			where.eq("userId", userId).and().eq("enterpriseCode", enterpriseCode);
			where.and().like("dateTime", "%"+date+"%");
			queryBuilder.offset(start);
			queryBuilder.limit(size);
			
			result = queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure yields an empty list, so callers can call size() on the result without a
			// null check.
			result = new ArrayList<Sign>();
		}
		return result;
	}
	
	/**
	 * 根据月查询每天有多少条记录
	 * @param userId
	 * @param month 月份
	 * @return 每天的日期与记录数
	 */
	public List<String[]> countByDate(String userId,String month,String enterpriseCode){
		List<String[]> result = new ArrayList<String[]>();
		try {
			StringBuffer sql = new StringBuffer("");
			sql.append("select dt,count(dateTime) as num from ").append("tb_sign");
			sql.append(" where userId = ? and enterpriseCode = ? ");
			// The month is matched as a prefix of dt, so passing year-MM selects all of that
			// month's days.
			sql.append(" and dt like ? ");
			sql.append(" group by dt ");
			
			try {
				GenericRawResults<Object[]> results = dao.queryRaw(sql.toString(),
						new DataType[]{DataType.STRING,DataType.INTEGER},
						userId, enterpriseCode, month+"%");
				Iterator<Object[]> it = results.iterator();
				
				while(it.hasNext()){
					Object[] os = it.next();
					String[] item = new String[2];
					// Keeps characters from index 8 on, so a dt of the form yyyy-MM-dd gives just
					// the dd day part.
					item[0] = String.valueOf(os[0]).substring(8);
					item[1] = String.valueOf(os[1]);
					result.add(item);
				}
				// Reached only if every row converts; an exception while iterating skips close and
				// returns the rows collected so far.
				results.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 保存
	 * @param sign
	 * @param enterpriseCode
	 */
	public synchronized void saveSign(Sign sign,String enterpriseCode){
		try {
			sign.setEnterpriseCode(enterpriseCode);
			// Inserts a new row, or updates the existing row with the same id.
			dao.createOrUpdate(sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the oldest record of the day whose morning time and place flags are both 0. Failing
	 * that, it returns the newest record where neither flag is -1, and null if neither query finds
	 * a row.
	 */
	public Sign findMorningSign(String userId,String date,String enterpriseCode){
		Sign result = null;
		List<Sign> signs = null;
		try {
			QueryBuilder<Sign,Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.orderBy("id", true);
			Where<Sign, Integer> where = queryBuilder.where();
			where.eq("userId", userId).and().eq("enterpriseCode", enterpriseCode);
			where.and().eq("morningTimeValid", 0).and().eq("morningPlaceValid", 0);
			where.and().like("dateTime", "%"+date+"%");
			queryBuilder.offset(0L);
			queryBuilder.limit(1L);
			signs = queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(signs!=null && signs.size() >0){
			result = signs.get(0);
		}else{
			try {
				QueryBuilder<Sign,Integer> queryBuilder = dao.queryBuilder();
				queryBuilder.orderBy("id", false);
				Where<Sign, Integer> where = queryBuilder.where();
				where.eq("userId", userId).and().eq("enterpriseCode", enterpriseCode);
				where.and().ne("morningTimeValid", -1).and().ne("morningPlaceValid", -1);
				where.and().like("dateTime", "%"+date+"%");
				queryBuilder.offset(0L);
				queryBuilder.limit(1L);
				signs = queryBuilder.query();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(signs!=null && signs.size() >0){
				result = signs.get(0);
			}else if(signs!=null && signs.size() >0){
				result = signs.get(0);
			}
		}
		return result;
	}
	
	/**
	 * Works like findMorningSign with the afternoon flags, except that the first query also takes
	 * the newest matching record rather than the oldest.
	 */
	public Sign findAfternoonSign(String userId,String date,String enterpriseCode){
		Sign result = null;
		List<Sign> signs = null;
		try {
			QueryBuilder<Sign,Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.orderBy("id", false);
			Where<Sign, Integer> where = queryBuilder.where();
			where.eq("userId", userId).and().eq("enterpriseCode", enterpriseCode);
			where.and().eq("afternoonTimeValid", 0).and().eq("afternoonPlaceValid", 0);
			where.and().like("dateTime", "%"+date+"%");
			queryBuilder.offset(0L);
			queryBuilder.limit(1L);
			signs = queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(signs!=null && signs.size() >0){
			result = signs.get(0);
		}else{
			try {
				QueryBuilder<Sign,Integer> queryBuilder = dao.queryBuilder();
				queryBuilder.orderBy("id", false);
				Where<Sign, Integer> where = queryBuilder.where();
				where.eq("userId", userId).and().eq("enterpriseCode", enterpriseCode);
				where.and().ne("afternoonTimeValid", -1).and().ne("afternoonPlaceValid", -1);
				where.and().like("dateTime", "%"+date+"%");
				queryBuilder.offset(0L);
				queryBuilder.limit(1L);
				signs = queryBuilder.query();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(signs!=null && signs.size() >0){
				result = signs.get(0);
			}else if(signs!=null && signs.size() >0){
				result = signs.get(0);
			}
		}
		return result;
	}
	
	/**
	 * Deletes every row whose dt starts with date, so a year-MM prefix clears a whole month;
	 * synchronized locks only this instance.
	 */
	public synchronized void deleteByDate(String userId,String enterpriseCode,String date){
		try {
			DeleteBuilder<Sign, Integer> db = dao.deleteBuilder();
			db.where().eq("userId", userId).and().eq("enterpriseCode", enterpriseCode).and().like("dt", date+"%");
			db.delete();
        } catch(Exception e) {
            e.printStackTrace();
        }
	}
}
