/*
 * Owns the app's SQLite database through ORMLite. getInstance hands out one shared helper, and
 * getDao caches each DAO by class name until close clears the cache. onCreate creates every entity
 * table that is absent. onUpgrade applies column changes for old versions and then reruns
 * onCreate, so tables for newly added entities appear on upgrade while existing tables keep their
 * data. Failures while creating tables are only printed, whereas upgrade failures are rethrown as
 * RuntimeException.
 */
package com.branerex.buildcloud.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.branerex.buildcloud.entity.AlarmCount;
import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.entity.AskReportAttachmentFile;
import com.branerex.buildcloud.entity.AskReportDiscuss;
import com.branerex.buildcloud.entity.AskReportNew;
import com.branerex.buildcloud.entity.AskReportUsers;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.CrmAttachment;
import com.branerex.buildcloud.entity.CrmAttachmentFile;
import com.branerex.buildcloud.entity.CrmDiscuss;
import com.branerex.buildcloud.entity.CrmFunnel;
import com.branerex.buildcloud.entity.CrmFunnelStat;
import com.branerex.buildcloud.entity.CrmHisFunnel;
import com.branerex.buildcloud.entity.CrmOtherLink;
import com.branerex.buildcloud.entity.CrmStat;
import com.branerex.buildcloud.entity.CrmStatFunnel;
import com.branerex.buildcloud.entity.CrmUsers;
import com.branerex.buildcloud.entity.DailyPolicyOrder;
import com.branerex.buildcloud.entity.DailyPolicyOrderResult;
import com.branerex.buildcloud.entity.DailyPolicyOrderUsers;
import com.branerex.buildcloud.entity.EnterpriseBoard;
import com.branerex.buildcloud.entity.Group;
import com.branerex.buildcloud.entity.GroupMessage;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.entity.GroupUsers;
import com.branerex.buildcloud.entity.LatestOneMessage;
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.entity.Notice;
import com.branerex.buildcloud.entity.NoticeAgree;
import com.branerex.buildcloud.entity.NoticeAgrees;
import com.branerex.buildcloud.entity.NoticeDiscuss;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.Project1;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.entity.Project2Img;
import com.branerex.buildcloud.entity.ProjectPlace;
import com.branerex.buildcloud.entity.ProjectPlace2;
import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.entity.ProjectProgressPushCreate;
import com.branerex.buildcloud.entity.ProjectProgressPushData;
import com.branerex.buildcloud.entity.ProjectProgressStatistic;
import com.branerex.buildcloud.entity.ProjectProgressType;
import com.branerex.buildcloud.entity.ProjectProgressUsers;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.entity.QualityInspectAttachmentFile;
import com.branerex.buildcloud.entity.QualityInspectDiscuss;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.entity.QualityInspectNodeUsers;
import com.branerex.buildcloud.entity.QualityInspectResult;
import com.branerex.buildcloud.entity.QualityInspectUsers;
import com.branerex.buildcloud.entity.QualityType;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.branerex.buildcloud.entity.SafetyInspectDiscuss;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.entity.SafetyInspectNodeUsers;
import com.branerex.buildcloud.entity.SafetyInspectResult;
import com.branerex.buildcloud.entity.SafetyInspectUsers;
import com.branerex.buildcloud.entity.SafetyType;
import com.branerex.buildcloud.entity.Sign;
import com.branerex.buildcloud.entity.SyncTaskRecord;
import com.branerex.buildcloud.entity.SysAttrAskReporMode;
import com.branerex.buildcloud.entity.SysAttrAskReporModeNode;
import com.branerex.buildcloud.entity.SysAttrAskReportType;
import com.branerex.buildcloud.entity.SysAttrEntNature;
import com.branerex.buildcloud.entity.SysAttrEntQualification;
import com.branerex.buildcloud.entity.SysAttrIndustry;
import com.branerex.buildcloud.entity.SysAttrPayCapacity;
import com.branerex.buildcloud.entity.SysAttrPayCredit;
import com.branerex.buildcloud.entity.SysAttrWorkFlowMode;
import com.branerex.buildcloud.entity.SysAttrWorkFlowModeNode;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.entity.SysConfig;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkFlowCount;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;
import com.branerex.buildcloud.entity.WorkOrderDiscuss;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.entity.WorkOrderNodeUsers;
import com.branerex.buildcloud.entity.WorkOrderResult;
import com.branerex.buildcloud.entity.WorkOrderUsers;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Database helper which creates and upgrades the database and provides the DAOs for the app.
 *
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * name of the database file
	 */
	private static final String DATABASE_NAME = "bcClient.db";
	/**
	 * any time you make changes to your database objects, you may have to increase the database version
	 */
	private static final int DATABASE_VERSION = 21;
	
	/**
	 * 单实例
	 */
	private static DatabaseHelper instance;
	
	/** 缓存使用过的Dao */
	private Map<String, Dao> daoMap = new HashMap<String, Dao>();

	/**
	 * Opens bcClient.db at DATABASE_VERSION with the default cursor factory. getInstance passes
	 * the application context here, but the constructor is public, so anyone calling it directly
	 * gets a separate helper with its own DAO cache.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Returns the shared helper and creates it on the first call. The static synchronized method
	 * and the inner block both lock DatabaseHelper.class, so only one thread can construct it.
	 */
	public static synchronized DatabaseHelper getInstance(Context context){
		
		Context appContext = null;
		try {
			// The application context is used so that the long-lived helper does not keep a
			// reference to the caller's context, which may be shorter-lived.
			appContext = context.getApplicationContext();
			// Once the helper exists, later calls ignore their context argument and return the
			// first helper, even when they pass a different context.
			if(instance == null){  
	            synchronized(DatabaseHelper.class){  
	                if(instance == null){  
	                	instance = new DatabaseHelper(appContext);  
	                }  
	            }  
	        }  
		} catch (Exception e) {
			// A null context makes getApplicationContext throw. The exception is only printed, and
			// the current instance is returned, which is null if none had been made.
			e.printStackTrace();
		}  
        // A caller gets null only when no helper existed yet and this call failed.
        return instance; 
	}

	/**
	 * Closes the connection through the superclass, then empties this helper's DAO cache so that
	 * the next getDao asks the superclass again instead of reusing cached DAOs.
	 */
	@Override
	public void close(){
		super.close();
		
		if(daoMap != null){
			daoMap.clear();
		}
	}
	
	/**
	 * Caches DAOs so that each class is looked up in the superclass only on its first request
	 * after construction or after close. The method is synchronized, so two concurrent callers
	 * cannot both miss the cache and create a DAO for the same class.
	 */
	@SuppressWarnings({"unchecked","rawtypes"})
	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {
		// Entries are keyed by the simple class name, so Sign.class maps to "Sign", and the key
		// does not include the package.
		String key = clazz.getSimpleName();
		Dao dao = null;
		if(daoMap.containsKey(key)){
			dao = daoMap.get(key);
		}
		// This check covers both an absent key and a stored null, so any miss falls through to
		// super.getDao and refills the cache.
		if(dao == null){
			// If super.getDao throws SQLException, nothing is stored, and the cache stays
			// unchanged for that class.
			dao = super.getDao(clazz);
			daoMap.put(key, dao);
		}
		// The returned DAO is shared by every caller of this helper until close clears the cache.
		return dao;
	}
	
	/**
	 * This is called when the database is first created. Usually you should call createTable statements here to create
	 * the tables that will store your data.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// All the creations share one try block. If one of them throws, the tables listed after it
		// are not created in this pass, the exception is printed, and onCreate returns normally.
		try {
			// createTableIfNotExists leaves existing tables and their rows untouched, which lets
			// onUpgrade rerun this whole list and add only the missing tables. The db argument is
			// unused, and all work goes through connectionSource.
			TableUtils.createTableIfNotExists(connectionSource, SysConfig.class);
			TableUtils.createTableIfNotExists(connectionSource, User.class);
			TableUtils.createTableIfNotExists(connectionSource, Message.class);
			TableUtils.createTableIfNotExists(connectionSource, EnterpriseBoard.class);
			TableUtils.createTableIfNotExists(connectionSource, Group.class);
			TableUtils.createTableIfNotExists(connectionSource, GroupMessage.class);
			TableUtils.createTableIfNotExists(connectionSource, GroupUsers.class);
			TableUtils.createTableIfNotExists(connectionSource, LatestOneMessage.class);
			TableUtils.createTableIfNotExists(connectionSource, Project.class);
			TableUtils.createTableIfNotExists(connectionSource, Project1.class);
			TableUtils.createTableIfNotExists(connectionSource, SysAttrWorkFlowMode.class);
			TableUtils.createTableIfNotExists(connectionSource, SysAttrWorkFlowModeNode.class);
			TableUtils.createTableIfNotExists(connectionSource, SysAttrWorkType.class);
			TableUtils.createTableIfNotExists(connectionSource, WorkOrder.class);
			TableUtils.createTableIfNotExists(connectionSource, WorkOrderNodeUsers.class);
			TableUtils.createTableIfNotExists(connectionSource, WorkOrderAttachment.class);
			TableUtils.createTableIfNotExists(connectionSource, WorkOrderAttachmentFile.class);			
			TableUtils.createTableIfNotExists(connectionSource, WorkOrderNode.class);
			TableUtils.createTableIfNotExists(connectionSource, WorkOrderUsers.class);
			TableUtils.createTableIfNotExists(connectionSource, WorkOrderDiscuss.class);
			TableUtils.createTableIfNotExists(connectionSource, WorkOrderResult.class);
			TableUtils.createTableIfNotExists(connectionSource, QualityInspect.class);
			TableUtils.createTableIfNotExists(connectionSource, QualityInspectNodeUsers.class);
			TableUtils.createTableIfNotExists(connectionSource, QualityInspectAttachment.class);
			TableUtils.createTableIfNotExists(connectionSource, QualityInspectAttachmentFile.class);			
			TableUtils.createTableIfNotExists(connectionSource, QualityInspectNode.class);
			TableUtils.createTableIfNotExists(connectionSource, QualityInspectUsers.class);
			TableUtils.createTableIfNotExists(connectionSource, QualityInspectDiscuss.class);
			TableUtils.createTableIfNotExists(connectionSource, QualityInspectResult.class);
			TableUtils.createTableIfNotExists(connectionSource, QualityType.class);
			TableUtils.createTableIfNotExists(connectionSource, SafetyInspect.class);
			TableUtils.createTableIfNotExists(connectionSource, SafetyInspectNodeUsers.class);
			TableUtils.createTableIfNotExists(connectionSource, SafetyInspectAttachment.class);
			TableUtils.createTableIfNotExists(connectionSource, SafetyInspectAttachmentFile.class);			
			TableUtils.createTableIfNotExists(connectionSource, SafetyInspectNode.class);
			TableUtils.createTableIfNotExists(connectionSource, SafetyInspectUsers.class);
			TableUtils.createTableIfNotExists(connectionSource, SafetyInspectDiscuss.class);
			TableUtils.createTableIfNotExists(connectionSource, SafetyInspectResult.class);
			TableUtils.createTableIfNotExists(connectionSource, SafetyType.class);
			TableUtils.createTableIfNotExists(connectionSource, Notice.class);
			TableUtils.createTableIfNotExists(connectionSource, NoticeAgree.class);
			TableUtils.createTableIfNotExists(connectionSource, NoticeAgrees.class);
			TableUtils.createTableIfNotExists(connectionSource, NoticeDiscuss.class);
			TableUtils.createTableIfNotExists(connectionSource, AlarmCount.class);
			TableUtils.createTableIfNotExists(connectionSource, WorkFlowCount.class);			
			TableUtils.createTableIfNotExists(connectionSource, DailyPolicyOrder.class);
			TableUtils.createTableIfNotExists(connectionSource, DailyPolicyOrderUsers.class);
			TableUtils.createTableIfNotExists(connectionSource, DailyPolicyOrderResult.class);
			TableUtils.createTableIfNotExists(connectionSource, SyncTaskRecord.class);
			
			TableUtils.createTableIfNotExists(connectionSource, GroupTopic.class);
			// onUpgrade's ALTER statements run only on an upgrade, so on a fresh install the Sign
			// table gets its columns only from the Sign entity's field definitions.
			TableUtils.createTableIfNotExists(connectionSource, Sign.class);
			TableUtils.createTableIfNotExists(connectionSource, Crm.class);
			TableUtils.createTableIfNotExists(connectionSource, CrmAttachment.class);
			TableUtils.createTableIfNotExists(connectionSource, CrmAttachmentFile.class);			
			TableUtils.createTableIfNotExists(connectionSource, CrmDiscuss.class);
			TableUtils.createTableIfNotExists(connectionSource, CrmFunnel.class);
			TableUtils.createTableIfNotExists(connectionSource, CrmUsers.class);
			TableUtils.createTableIfNotExists(connectionSource, CrmOtherLink.class);
			TableUtils.createTableIfNotExists(connectionSource, CrmHisFunnel.class);
			TableUtils.createTableIfNotExists(connectionSource, CrmFunnelStat.class);			
			TableUtils.createTableIfNotExists(connectionSource, CrmStat.class);
			TableUtils.createTableIfNotExists(connectionSource, CrmStatFunnel.class);
                                               
			TableUtils.createTableIfNotExists(connectionSource, SysAttrEntNature.class);
			TableUtils.createTableIfNotExists(connectionSource, SysAttrEntQualification.class);
			TableUtils.createTableIfNotExists(connectionSource, SysAttrIndustry.class);
			TableUtils.createTableIfNotExists(connectionSource, SysAttrPayCredit.class);			
			TableUtils.createTableIfNotExists(connectionSource, SysAttrPayCapacity.class);

			// 项目进度、形象进度
			TableUtils.createTableIfNotExists(connectionSource, Project2.class);
			TableUtils.createTableIfNotExists(connectionSource, ProjectProgress.class);
			TableUtils.createTableIfNotExists(connectionSource, ProjectProgressAgree.class);
			TableUtils.createTableIfNotExists(connectionSource, ProjectProgressAttachment.class);			
			TableUtils.createTableIfNotExists(connectionSource, ProjectProgressDiscuss.class);
			TableUtils.createTableIfNotExists(connectionSource, ProjectProgressStatistic.class);
			TableUtils.createTableIfNotExists(connectionSource, ProjectPlace.class);
			TableUtils.createTableIfNotExists(connectionSource, ProjectProgressType.class);
			TableUtils.createTableIfNotExists(connectionSource, ProjectProgressUsers.class);
			TableUtils.createTableIfNotExists(connectionSource, ProjectProgressPushData.class);
			TableUtils.createTableIfNotExists(connectionSource, ProjectProgressPushCreate.class);
			
			TableUtils.createTableIfNotExists(connectionSource, Project2Img.class);
			
			TableUtils.createTableIfNotExists(connectionSource, ProjectPlace2.class);
			
			// AskReport and its related tables form the last block. A new entity needs its own
			// line in this method, because onUpgrade relies on it to create the table on existing
			// installs.
			TableUtils.createTableIfNotExists(connectionSource, AskReport.class);
			TableUtils.createTableIfNotExists(connectionSource, SysAttrAskReportType.class);
			TableUtils.createTableIfNotExists(connectionSource, SysAttrAskReporMode.class);
			TableUtils.createTableIfNotExists(connectionSource, SysAttrAskReporModeNode.class);
			TableUtils.createTableIfNotExists(connectionSource, AskReportUsers.class);
			TableUtils.createTableIfNotExists(connectionSource, AskReportDiscuss.class);
			TableUtils.createTableIfNotExists(connectionSource, AskReportAttachment.class);
			TableUtils.createTableIfNotExists(connectionSource, AskReportNew.class);
			TableUtils.createTableIfNotExists(connectionSource, AskReportAttachmentFile.class);
			
		} catch (SQLException e) {
			// Because the exception is caught here, onCreate returns normally, so the database is
			// stamped with the new version even if some tables were not created. The only trace of
			// the failure is the printed stack trace.
			e.printStackTrace();
		}
	}

	/**
	 * This is called when your application is upgraded and it has a higher version number. This allows you to adjust
	 * the various data to match the new version number.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		// Any exception that escapes the inner handlers, including a runtime exception from
		// onCreate, is wrapped in a RuntimeException. This makes opening the database fail instead
		// of carrying on.
		try {
			// Installs older than version 21 get four validity columns added to tb_sign. For
			// example, upgrading from 20 to 21 runs all four ALTER statements, while a database
			// already at 21 skips this block.
			if(oldVersion < 21){
				// The four ALTER statements share one empty catch. If one fails, for instance
				// because its column already exists, the ones after it are skipped and the upgrade
				// continues silently.
				try{					
					//考勤签到的有效性字段
					getDao(Sign.class).executeRaw("ALTER TABLE 'tb_sign' ADD COLUMN morningTimeValid TEXT ;");
					// Each ALTER adds one TEXT column with no default, so existing rows read null
					// in it.
					getDao(Sign.class).executeRaw("ALTER TABLE 'tb_sign' ADD COLUMN morningPlaceValid TEXT ;");
					getDao(Sign.class).executeRaw("ALTER TABLE 'tb_sign' ADD COLUMN afternoonTimeValid TEXT ;");
					getDao(Sign.class).executeRaw("ALTER TABLE 'tb_sign' ADD COLUMN afternoonPlaceValid TEXT ;");    							
				}catch (SQLException e) {}
			}
			
			
			// onCreate runs after the column changes so that tables for entities added since the
			// old version get created. Tables that already exist keep their old schema, apart from
			// the ALTER statements above.
			onCreate(db, connectionSource);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
