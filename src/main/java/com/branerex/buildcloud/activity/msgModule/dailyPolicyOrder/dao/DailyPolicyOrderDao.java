/*
 * Reads and writes locally stored orders through ORMLite. Every query is scoped to a user and
 * enterprise code. The constructor takes both DAOs from the shared DatabaseHelper. Unread counts
 * are not stored on the order: they are derived by counting replies whose isUnRead is 1.
 * findOrCreateId and saveOrUpdate both call findOrder first, so one server order id per user and
 * enterprise maps to a single local row. On failure each method prints the stack trace and returns
 * a default: 0, null, or the list built so far.
 */
package com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.DailyPolicyOrder;
import com.branerex.buildcloud.entity.DailyPolicyOrderResult;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.util.ArrayList;
import java.util.List;

public class DailyPolicyOrderDao {

    private DatabaseHelper helper;
    /**
     * Both DAOs are keyed by the local integer id, not by the server order id.
     */
    private Dao<DailyPolicyOrder, Integer> orderDao;
    private Dao<DailyPolicyOrderResult, Integer> resultDao;

    public DailyPolicyOrderDao(Context context) {
        try {
            helper = DatabaseHelper.getInstance(context);
            orderDao = helper.getDao(DailyPolicyOrder.class);
            resultDao = helper.getDao(DailyPolicyOrderResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计 isNew 为空的订单数
     */
    public int countUnread(String userId, String enterpriseCode) {
        int num = 0;
        try {
            QueryBuilder<DailyPolicyOrder, Integer> queryBuilder = orderDao
                    .queryBuilder();
            // The count comes from loading every matching row and taking the list size. Only rows
            // whose isNew column is null are counted.
            queryBuilder.where()
                    .eq("userId", userId)
                    .and()
                    .eq("enterpriseCode", enterpriseCode)
                    .and()
                    .isNull("isNew");
            List<DailyPolicyOrder> list = queryBuilder.query();
            num = list.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    public DailyPolicyOrder findById(Integer id, String enterpriseCode) {
        DailyPolicyOrder order = null;

        try {
            QueryBuilder<DailyPolicyOrder, Integer> queryBuilder = orderDao
                    .queryBuilder();
            // The order itself is looked up by local id alone. enterpriseCode only narrows the
            // unread-reply count below.
            queryBuilder.where().eq("id", id);
            order = queryBuilder.queryForFirst();
            if (order != null) {
                QueryBuilder<DailyPolicyOrderResult, Integer> resultQueryBuilder = resultDao.queryBuilder();
                // Replies link to orders by server order id. SelectArg binds that id as a query
                // parameter, and the number of matching unread replies becomes the order's unread
                // count.
                resultQueryBuilder.where()
                        .eq("orderId", new SelectArg(order.getDailyPolicyOrderId()))
                        .and().eq("isUnRead", 1).and()
                        .eq("enterpriseCode", enterpriseCode);
                int count = resultQueryBuilder.query().size();
                order.setUnReadcount(count);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, even after the order was found, makes the method return null.
            order = null;
        }

        return order;
    }

    /**
     * 通过订单ID、用户ID及企业编码匹配数据库中已有的订单
     *
     * @return
     */
    public DailyPolicyOrder findOrder(String dailyPolicyOrderId, String userId, String enterpriseCode) {
        DailyPolicyOrder order = null;

        try {
            QueryBuilder<DailyPolicyOrder, Integer> queryBuilder = orderDao
                    .queryBuilder();
            // An order only counts as existing if server id, user and enterprise all match.
            queryBuilder.where()
                    .eq("dailyPolicyOrderId", dailyPolicyOrderId)
                    .and()
                    .eq("userId", userId)
                    .and()
                    .eq("enterpriseCode", enterpriseCode);
            order = queryBuilder.queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
            order = null;
        }

        return order;
    }

    /**
     * 查询是否已有相同订单，没有则新建，返回本地ID
     *
     * @param order
     * @return
     */
    public synchronized Integer findOrCreateId(DailyPolicyOrder order, String enterpriseCode) {
        Integer _id = null;
        try {
            DailyPolicyOrder order1 = findOrder(order.getDailyPolicyOrderId(),
                    order.getUserId(), enterpriseCode);
            // An existing row's id is returned as is, without updating that row.
            if (order1 != null) {
                _id = order1.getId();
            } else {
                order.setEnterpriseCode(enterpriseCode);
                // createIfNotExists returns the stored object, whose id is the one the database
                // generated on insert.
                _id = orderDao.createIfNotExists(order).getId();
            }
        } catch (Exception e) {
            _id = null;
            e.printStackTrace();
        }
        return _id;
    }

    /**
     * 查询本地订单列表信息，分页显示
     *
     * @return
     */
    public List<DailyPolicyOrder> queryOrders(String userId, long index, long limit, String enterpriseCode) {
        List<DailyPolicyOrder> list = new ArrayList<DailyPolicyOrder>();
        List<DailyPolicyOrder> tempList = null;
        try {
            QueryBuilder<DailyPolicyOrder, Integer> queryBuilder = orderDao
                    .queryBuilder();
            queryBuilder.where()
                    .eq("userId", userId)
                    .and().eq("enterpriseCode", enterpriseCode);
            // Rows are sorted newest dt first, with id breaking ties, and offset/limit pick the
            // page. For example, index 20 and limit 10 return the 21st to 30th rows.
            queryBuilder.orderBy("dt", false)
                    .orderBy("id", false);
            queryBuilder.offset(index);
            queryBuilder.limit(limit);
            tempList = queryBuilder.query();
            // The returned list is the same object as tempList, so the unread counts set in the
            // loop show in the result. If the main query throws, the empty list is returned
            // instead.
            list = tempList;
            if (tempList != null && tempList.size() > 0) {
                for (DailyPolicyOrder order : tempList) {
                    QueryBuilder<DailyPolicyOrderResult, Integer> resultQueryBuilder = resultDao.queryBuilder();
                    resultQueryBuilder.where()
                            .eq("orderId", new SelectArg(order.getDailyPolicyOrderId()))
                            .and().eq("enterpriseCode", enterpriseCode).and()
                            .eq("isUnRead", 1);
                    int c = resultQueryBuilder.query().size();
                    order.setUnReadcount(c);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 删除单个订单
     *
     * @param order
     */
    public void deleteOrder(DailyPolicyOrder order) {
        try {
            // ORMLite deletes by the object's id, so the order must carry its local id.
            orderDao.delete(order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts an order under an enterprise code, and is synchronized per DAO instance like
     * findOrCreateId.
     */
    public synchronized void saveOrUpdate(DailyPolicyOrder order, String enterpriseCode) {
        try {
            DailyPolicyOrder tempOrder = findOrder(
                    order.getDailyPolicyOrderId(), order.getUserId(), enterpriseCode);
            if (tempOrder != null) {
                // Copying the local id makes createOrUpdate update the matched row instead of
                // inserting a second row for the same server order.
                order.setId(tempOrder.getId());
            }
            order.setEnterpriseCode(enterpriseCode);
            orderDao.createOrUpdate(order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
