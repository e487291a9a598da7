package com.branerex.buildcloud.activity.msgModule.safetyInspect.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.branerex.buildcloud.entity.SafetyInspectDiscuss;
import com.branerex.buildcloud.entity.SafetyInspectResult;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.SafetyInspectItem;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.StatusConstants;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes safety inspections. List methods wrap each row in a SafetyInspectItem with
 * counts joined from the discussion, result, attachment and file tables. Every query is scoped by
 * localUserId and enterpriseCode.
 */
public class SafetyInspectDao {

    /**
     * SQLiteOpenHelper
     */
    private DatabaseHelper dbHelper;
    /**
     * SafetyInspect data access operation class
     */
    private Dao<SafetyInspect, Integer> inspectDao;
    /**
     * SafetyInspectDiscuss data access operation class
     */
    private Dao<SafetyInspectDiscuss, Integer> discussDao;
    /**
     * SafetyInspectResult data access operation class
     */
    private Dao<SafetyInspectResult, Integer> resultDao;
    /**
     * SafetyInspectAttachment data access operation class
     */
    private Dao<SafetyInspectAttachment, Integer> attachmentDao;
    /**
     * SafetyInspectAttachmentFile data access operation class
     */
    private Dao<SafetyInspectAttachmentFile, Integer> attachmentFileDao;

    /**
     *  User dao
     */
    private Dao<User, Integer> userDao;

    /**
     * Used only to turn an inspection's workType into the text stored in item.remark.
     */
    private SafetyTypeDao workTypeHelper;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public SafetyInspectDao(Context context) {
        // Fields are set in this order. If one step throws, every field after it stays null, and
        // any method using those fields fails inside its try and returns its empty default.
        try {
            dbHelper = DatabaseHelper.getInstance(context);
            inspectDao = dbHelper.getDao(SafetyInspect.class);
            discussDao = dbHelper.getDao(SafetyInspectDiscuss.class);
            resultDao = dbHelper.getDao(SafetyInspectResult.class);
            userDao = dbHelper.getDao(User.class);
            workTypeHelper = new SafetyTypeDao(context);
            attachmentDao = dbHelper.getDao(SafetyInspectAttachment.class);
            attachmentFileDao = dbHelper.getDao(SafetyInspectAttachmentFile.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据id和localUserId查询一个SafetyInspect
     *
     * @param id 查询条件id
     * @param localUserId 查询条件当前用户的Id
     * @param enterpriseCode 查询条件 企业代码
     * @return 一个SafetyInspect对象
     */
    public SafetyInspect findInspect(Integer id, String localUserId, String enterpriseCode) {
        // Returns null both when no row matches and when the query throws; the exception is not
        // even printed here.
        SafetyInspect safetyInspect = null;

        try {
            QueryBuilder<SafetyInspect, Integer> builder = inspectDao.queryBuilder();
            Where<SafetyInspect, Integer> where = builder.where();
            where.eq("id", id).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
            safetyInspect = builder.queryForFirst();
        } catch (Exception e) {
        }

        return safetyInspect;
    }

    /**
     * 根据条件查询多个对象
     *
     * @param page 分页查询条件page
     * @return 多个SafetyInspectItem对象
     */
    public List<SafetyInspectItem> listInspects(String localUserId, long page, long pagesize, String enterpriseCode) {
        // page goes straight into offset(), so it is a count of rows to skip, not a page number.
        // With pagesize 10, passing 2 skips 2 rows, not 20.
        List<SafetyInspectItem> list = new ArrayList<SafetyInspectItem>();

        try {
            QueryBuilder<SafetyInspect, Integer> queryBuilder = inspectDao.queryBuilder();
            // Newest dt first; rows with equal dt are ordered by workState ascending.
            queryBuilder.orderBy("dt", false).orderBy("workState", true);

            queryBuilder.where().eq("localUserId", localUserId).and().eq("delStatus", 0).and().eq("enterpriseCode", enterpriseCode);
            queryBuilder.offset(page);
            queryBuilder.limit(pagesize);

            List<SafetyInspect> safetyInspects = queryBuilder.query();
            if (safetyInspects != null && safetyInspects.size() > 0) {
                for (SafetyInspect safetyInspect : safetyInspects) {
                    SafetyInspectItem item = new SafetyInspectItem();
                    // The item fields are reused for counts: startTime = unread discussions,
                    // endTime = unread results, status = attachments plus files.
                    item.safetyInspect = safetyInspect;
                    //查询讨论
                    item.startTime = discussDao.queryBuilder().where().eq("orderId", safetyInspect.getId()).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();
                    //查询结果
                    item.endTime = resultDao.queryBuilder().where().eq("orderId", safetyInspect.getId()).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();
                    //查询创建者
                    item.user = userDao.queryBuilder().where().eq("serverUserId", safetyInspect.getCreateUserId()).and().eq("userId", localUserId).and().eq("userType", 1).and().eq("enterpriseCode", enterpriseCode).queryForFirst();

                    // Example: 2 attachment rows and 1 file row give status = 3.
                    int attachCount = attachmentDao.queryBuilder().where().eq("orderId", safetyInspect.getId()).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query().size();
                    int attachFileCount = attachmentFileDao.queryBuilder().where().eq("orderId", safetyInspect.getId()).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query().size();
                    item.status = (attachCount + attachFileCount);

                    // A row is kept only if it has unread discussion or result entries, or isNew
                    // is null. A page can therefore hold fewer than pagesize items; for example,
                    // 10 fetched, 6 filtered out, 4 returned.
                    if (item.startTime + item.endTime > 0 || safetyInspect.getIsNew() == null) {
                        list.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 日程安排, 获取safetyInspect
     * @param localUserId localUserId
     * @param page 分页查询条件page
     * @param pagesize 分页查询条件pagesize
     * @param date 创建日期
     * @return list
     */
    public List<SafetyInspectItem> listInspectsByDate(String localUserId, long page, long pagesize, String date, String enterpriseCode) {
        // Only inspections where the current user is the responsible user and that are not in the
        // finished state.
        List<SafetyInspectItem> list = new ArrayList<SafetyInspectItem>();

        try {
            QueryBuilder<SafetyInspect, Integer> queryBuilder = inspectDao.queryBuilder();
            queryBuilder.orderBy("dt", false);
            Where<SafetyInspect, Integer> where = queryBuilder.where();
            where.eq("localUserId", localUserId).and().eq("delStatus", 0).and().eq("responUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
            // With date null all creation dates are included; otherwise createDate must equal the
            // string exactly, so the caller must use the stored format.
            if(date != null){
                where.and().eq("createDate", date);
            }
            where.and().ne("workState", StatusConstants.finishedStatus[0]);
            // Same rule as listInspects: page is a raw row offset.
            queryBuilder.offset(page);
            queryBuilder.limit(pagesize);

            List<SafetyInspect> safetyInspects = queryBuilder.query();
            if (safetyInspects != null && safetyInspects.size() > 0) {
                for (SafetyInspect safetyInspect : safetyInspects) {
                    SafetyInspectItem item = new SafetyInspectItem();
                    // remark is looked up with the inspection's own enterpriseCode rather than the
                    // argument; the two match here because the query already filters on it.
                    item.safetyInspect = safetyInspect;
                    //查询讨论
                    item.startTime = discussDao.queryBuilder().where().eq("orderId", safetyInspect.getId()).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();
                    //查询结果
                    item.endTime = resultDao.queryBuilder().where().eq("orderId", safetyInspect.getId()).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();
                    //查询创建者
                    item.user = userDao.queryBuilder().where().eq("serverUserId", safetyInspect.getCreateUserId()).and().eq("userId", localUserId).and().eq("userType", 1).and().eq("enterpriseCode", enterpriseCode).queryForFirst();
                    //设置安全类型
                    item.remark = workTypeHelper.findTypeName(safetyInspect.getEnterpriseCode(), safetyInspect.getWorkType());
                    int attachCount = attachmentDao.queryBuilder().where().eq("orderId", safetyInspect.getId()).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query().size();
                    int attachFileCount = attachmentFileDao.queryBuilder().where().eq("orderId", safetyInspect.getId()).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query().size();
                    item.status = (attachCount + attachFileCount);
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 根据条件查询多个对象
     *
     * @param page 分页查询条件page
     * @param pagesize 分页查询条件页大小pagesize
     * @param searchType 分页查询条件type
     * @param localUserId 分页查询条件当前用户
     * @param searchs 查询
     * @return 多个SafetyInspectItem对象
     */
    public List<SafetyInspectItem> searchInspects(String localUserId, long page, long pagesize, String searchType,
                                                  String[] searchs, String enterpriseCode) {
        List<SafetyInspectItem> list = new ArrayList<SafetyInspectItem>();

        try {
            QueryBuilder<SafetyInspect, Integer> queryBuilder = inspectDao.queryBuilder();
            queryBuilder.orderBy("dt", false);
            Where<SafetyInspect, Integer> where = queryBuilder.where();
            // Only "created", "partake" and "responsibility" are recognised. "partake" means the
            // user is neither creator nor responsible user.
            if (searchType != null && searchType.equals("created")) {
                where.eq("localUserId", localUserId).and().eq("delStatus", 0).and().eq("createUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
            } else if (searchType != null && searchType.equals("partake")) {
                where.eq("localUserId", localUserId).and().eq("delStatus", 0).and().ne("createUserId", localUserId)
                        .and().ne("responUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
            } else if (searchType != null && searchType.equals("responsibility")) {
                where.eq("localUserId", localUserId).and().eq("delStatus", 0).and().eq("responUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
            }

            // Finished inspections are hidden unless searchs[3] equals the finished status; with
            // searchs null they are always hidden. A non-null searchs shorter than 4 throws here,
            // and the catch returns an empty list.
            if(searchs == null || searchs[3] == null || !searchs[3].trim().equals(StatusConstants.finishedStatus[0])) {
                where.and().ne("workState", StatusConstants.finishedStatus[0]);
            }

            // Field filters apply only when searchs has exactly 5 slots: [0] title substring, [1]
            // creator name, [2] responsible user, [3] workState, [4] endDate. A null slot means no
            // filter.
            if (searchs != null && searchs.length == 5) {
                if(searchs[0] != null){
                    where.and().like("titleName", "%" + searchs[0] + "%");
                }
                if(searchs[1] != null){
                    where.and().eq("createUserName", searchs[1]);
                }
                if (searchs[2] != null) {
                    where.and().eq("responUser", searchs[2]);
                }
                // -1 in searchs[3] means any state. A non-numeric value throws
                // NumberFormatException, and the caught error yields an empty list.
                if (searchs[3] != null && Integer.valueOf(searchs[3]) != -1) {
                    where.and().eq("workState", searchs[3]);
                }
                if (searchs[4] != null) {
                    where.and().eq("endDate", searchs[4]);
                }
            }

            // page is a row offset, as in the other list methods.
            queryBuilder.offset(page);
            queryBuilder.limit(pagesize);

            List<SafetyInspect> safetyInspects = queryBuilder.query();
            if (safetyInspects != null && safetyInspects.size() > 0) {
                for (SafetyInspect safetyInspect : safetyInspects) {
                    SafetyInspectItem item = new SafetyInspectItem();
                    item.safetyInspect = safetyInspect;
                    //查询讨论
                    item.startTime = discussDao.queryBuilder().where().eq("orderId", safetyInspect.getId()).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();
                    //查询结果
                    item.endTime = resultDao.queryBuilder().where().eq("orderId", safetyInspect.getId()).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();
                    //查询创建者
                    item.user = userDao.queryBuilder().where().eq("serverUserId", safetyInspect.getCreateUserId()).and().eq("userId", localUserId).and().eq("userType", 1).and().eq("enterpriseCode", enterpriseCode).queryForFirst();
                    //设置安全类型
                    item.remark = workTypeHelper.findTypeName(safetyInspect.getEnterpriseCode(), safetyInspect.getWorkType());
                    int attachCount = attachmentDao.queryBuilder().where().eq("orderId", safetyInspect.getId()).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query().size();
                    int attachFileCount = attachmentFileDao.queryBuilder().where().eq("orderId", safetyInspect.getId()).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query().size();
                    item.status = (attachCount + attachFileCount);
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 查询所有的safetyInspect
     *
     * @param localUserId 当前用户的Id
     * @param enterpriseCode 企业代码
     * @return 多个SafetyInspectItem对象
     */
    public List<SafetyInspectItem> listAllInspects(String localUserId, String enterpriseCode) {
        List<SafetyInspectItem> list = new ArrayList<SafetyInspectItem>();

        try {
            QueryBuilder<SafetyInspect, Integer> queryBuilder = inspectDao.queryBuilder();
            // No paging: every non-deleted inspection is loaded, newest id first, with four or
            // five extra queries per row. item.user is not looked up here.
            queryBuilder.orderBy("id", false);
            queryBuilder.where().eq("localUserId", localUserId).and().eq("delStatus", 0).and().eq("enterpriseCode", enterpriseCode);

            List<SafetyInspect> safetyInspects = queryBuilder.query();
            if (safetyInspects != null && safetyInspects.size() > 0) {
                for (SafetyInspect safetyInspect : safetyInspects) {
                    SafetyInspectItem item = new SafetyInspectItem();
                    item.safetyInspect = safetyInspect;
                    //查询讨论
                    item.startTime = discussDao.queryBuilder().where().eq("orderId", safetyInspect.getId()).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();
                    //查询结果
                    item.endTime = resultDao.queryBuilder().where().eq("orderId", safetyInspect.getId()).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();
                    // Unlike listInspects, this method has no unread or isNew filter, so every row
                    // becomes an item.
                    item.remark = workTypeHelper.findTypeName(safetyInspect.getEnterpriseCode(), safetyInspect.getWorkType());
                    //查询附件
                    int attachCount = attachmentDao.queryBuilder().where().eq("orderId", safetyInspect.getId()).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query().size();
                    int attachFileCount = attachmentFileDao.queryBuilder().where().eq("orderId", safetyInspect.getId()).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query().size();
                    item.status = (attachCount + attachFileCount);
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 日程安排, 获取本月已备份的日期
     * @param localUserId localUserId
     * @param date 检查条件：日期
     * @return list
     */
    public List<String[]> countInspectsByDate(String localUserId, String date, String enterpriseCode){
        List<String[]> list = new ArrayList<String[]>();

        try {
            StringBuffer sql = new StringBuffer("");
            // Counts inspections per createDate for one responsible user. createDate LIKE date%
            // makes date a prefix, for example a year-month string, so a whole month can be
            // counted in one query.
            sql.append("select createDate,count(createDate) as num")
                    .append(" from ").append("tb_safetyInspect")
                    .append(" where localUserId = ? ")
                    .append(" and delStatus = 0")
                    .append(" and enterpriseCode = ? ")
                    .append(" and responUserId = ? ")
                    .append(" and createDate like ? ")
                    .append(" group by createDate ");

            try {
                // The bound values must follow the placeholder order: localUserId, enterpriseCode,
                // localUserId again for responUserId, then the prefix. The DataType array types
                // the two columns as STRING and INTEGER.
                GenericRawResults<Object[]> rawResults = inspectDao.queryRaw(sql.toString(),
                        new DataType[]{DataType.STRING, DataType.INTEGER},
                        localUserId, enterpriseCode, localUserId, date + "%");
                for (Object[] objs : rawResults) {
                    // substring(8) keeps the text from index 8 on, which for the "yyyy-MM-dd"
                    // layout is the day part. A createDate shorter than 8 chars throws, and the
                    // rows collected so far are returned.
                    list.add(new String[]{String.valueOf(objs[0]).substring(8), String.valueOf(objs[1])});
                }

                rawResults.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 删除项目
     *
     * @param id 删除条件id
     * @param localUserId 删除条件当前用户的Id
     * @param enterpriseCode 删除条件 企业代码
     */
    public void deleteInspect(int id, String localUserId, String enterpriseCode) {
        // Physically removes the row, whereas the list methods hide rows through delStatus. Child
        // rows in the other tables are not touched here.
        try {
            DeleteBuilder<SafetyInspect, Integer> deleteBuilder = inspectDao.deleteBuilder();
            deleteBuilder.where().eq("id", id).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存SafetyInspect
     *
     * @param safetyInspect SafetyInspect对象
     * @param enterpriseCode 企业代码
     */
    public synchronized void saveInspect(SafetyInspect safetyInspect, String enterpriseCode) {
        // The method is synchronized so the find-then-write pair cannot interleave with another
        // save or update on this same instance; other instances are not covered.
        try {
            //根据id查询已有对象
            SafetyInspect safetyInspect1 = findInspect(safetyInspect.getId(), safetyInspect.getLocalUserId(), enterpriseCode);

            //判断对象是否存在, 如果存在则沿用其autoId
            if (safetyInspect1 != null) {
                //基本信息表唯一标示ID
                safetyInspect.setAutoId(safetyInspect1.getAutoId());
            }
            // The caller's object is modified in place: enterpriseCode and the derived millisecond
            // fields are overwritten.
            safetyInspect.setEnterpriseCode(enterpriseCode);
            // endDate is always converted. The other three dates are converted only when non-null
            // and containing '-'; otherwise their *Long fields keep whatever the object already
            // held.
            safetyInspect.setEndDateLong(DateUtils.parseDateToMillis(safetyInspect.getEndDate()));
            if (safetyInspect.getCreateDate() != null && safetyInspect.getCreateDate().indexOf("-") != -1) {
                safetyInspect.setCreateDateLong(DateUtils.parseDateToMillis(safetyInspect.getCreateDate()));
            }
            if (safetyInspect.getInspectDate() != null && safetyInspect.getInspectDate().indexOf("-") != -1) {
                safetyInspect.setInspectDateLong(DateUtils.parseDateToMillis(safetyInspect.getInspectDate()));
            }
            if (safetyInspect.getRectificationDate() != null && safetyInspect.getRectificationDate().indexOf("-") != -1) {
                safetyInspect.setRectificationDateLong(DateUtils.parseDateToMillis(safetyInspect.getRectificationDate()));
            }

            // Because autoId was copied from the stored row, this updates that row instead of
            // adding a second one for the same id.
            inspectDao.createOrUpdate(safetyInspect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取的备份中安全检查的未读信息
     * @return countNum
     */
    public int countUnread(String localUserId, String enterpriseCode){
        int countNum = 0;
        // Sum of unread discussions plus unread results over all non-deleted inspections. For
        // example, items (2,1) and (0,3) give 6. The count costs a full listAllInspects run.
        List<SafetyInspectItem> list = listAllInspects(localUserId, enterpriseCode);
        for(SafetyInspectItem item : list) {
            long startTime = item.startTime;
            long endTime = item.endTime;
            countNum += startTime + endTime;
        }
        return countNum;
    }

    /**
     * 查询一个对象
     * @param currentId 当前Id
     * @param localUserId 当前用户Id
     * @param enterpriseCode 企业代码
     * @return SafetyInspectItem
     */
    public SafetyInspectItem findInspectItem(String currentId, String localUserId, String enterpriseCode){
        // Always returns a non-null item. safetyInspect is null when no row matches or the query
        // fails, and counts stay at their defaults if a later query throws.
        SafetyInspectItem item = new SafetyInspectItem();
        try {
            SafetyInspect inspect = inspectDao.queryBuilder().where().eq("id", currentId).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).queryForFirst();
            item.safetyInspect = inspect;

            //查询讨论
            int startTime = discussDao.queryBuilder().where().eq("orderId", currentId).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();
            item.startTime = startTime;
            //查询结果
            int endTime = resultDao.queryBuilder().where().eq("orderId", currentId).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();
            item.endTime = endTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * 更新SafetyInspect
     *
     * @param safetyInspect SafetyInspect对象
     * @param enterpriseCode 企业代码
     */
    public synchronized void updateInspect(SafetyInspect safetyInspect, String enterpriseCode) {
        // Synchronized for the same read-then-write reason as saveInspect.
        try {
            //根据id查询已有对象
            SafetyInspect safetyInspect1 = findInspect(safetyInspect.getId(), safetyInspect.getLocalUserId(), enterpriseCode);

            //判断对象是否存在, 如果存在则沿用其autoId
            if (safetyInspect1 != null) {
                //基本信息表唯一标示ID
                safetyInspect.setAutoId(safetyInspect1.getAutoId());
            }

            safetyInspect.setEnterpriseCode(enterpriseCode);
            safetyInspect.setEndDateLong(DateUtils.parseDateToMillis(safetyInspect.getEndDate()));
            if (safetyInspect.getCreateDate() != null && safetyInspect.getCreateDate().indexOf("-") != -1) {
                safetyInspect.setCreateDateLong(DateUtils.parseDateToMillis(safetyInspect.getCreateDate()));
            }
            if (safetyInspect.getInspectDate() != null && safetyInspect.getInspectDate().indexOf("-") != -1) {
                safetyInspect.setInspectDateLong(DateUtils.parseDateToMillis(safetyInspect.getInspectDate()));
            }
            if (safetyInspect.getRectificationDate() != null && safetyInspect.getRectificationDate().indexOf("-") != -1) {
                safetyInspect.setRectificationDateLong(DateUtils.parseDateToMillis(safetyInspect.getRectificationDate()));
            }

            // Unlike saveInspect this never inserts; when no stored row matches, no row is added.
            inspectDao.update(safetyInspect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询未读任务的数量
     *
     * @param localUserId localUserId
     * @param enterpriseCode 企业代码
     * @return count
     */
    public int countNewInspects(String localUserId, String enterpriseCode) {

        int count = 0;
        try {
            QueryBuilder<SafetyInspect, Integer> queryBuilder = inspectDao.queryBuilder();
            // A null isNew marks a row as new. delStatus is not checked, so deleted rows are
            // counted too.
            queryBuilder.where().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).and().isNull("isNew");
            // The matching rows are loaded in full just to take their size.
            count = queryBuilder.query().size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * 判斷任務是否存在且未被刪除
     *
     * @param currentId 任务编号作为查询条件
     * @param localUserId 当前用户Id
     * @param enterpriseCode 企业代码
     * @return boolean
     */
    public boolean isInspectActive(String currentId, String localUserId, String enterpriseCode) {
        try {
            SafetyInspect inspect = inspectDao.queryBuilder().where().eq("id", currentId).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).queryForFirst();
            if (inspect != null) {
                // A null delStatus counts as active, like 0. A missing row or a failed query
                // yields false.
                return inspect.getDelStatus() == null || inspect.getDelStatus() == 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
