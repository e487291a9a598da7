package com.branerex.buildcloud.activity.msgModule.workOrder.dao;

import android.content.Context;

import com.branerex.buildcloud.database.DatabaseHelper;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;
import com.branerex.buildcloud.entity.WorkOrderDiscuss;
import com.branerex.buildcloud.entity.WorkOrderResult;
import com.branerex.buildcloud.model.WorkOrderItem;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.StatusConstants;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderDao {	
	private DatabaseHelper dbHelper;	
	private Dao<WorkOrder, Integer> workOrderDao;
    private Dao<WorkOrderDiscuss, Integer> discussDao;
    private Dao<WorkOrderResult, Integer> resultDao;
    private Dao<WorkOrderAttachment, Integer> attachmentDao;
    private Dao<WorkOrderAttachmentFile, Integer> attachmentFileDao;
    private Dao<User, Integer> userDao;
	
	public WorkOrderDao(Context c) {
		try {
			dbHelper = DatabaseHelper.getInstance(c);
			workOrderDao= dbHelper.getDao(WorkOrder.class);
			discussDao= dbHelper.getDao(WorkOrderDiscuss.class);
			resultDao= dbHelper.getDao(WorkOrderResult.class);
			attachmentDao= dbHelper.getDao(WorkOrderAttachment.class);
			attachmentFileDao= dbHelper.getDao(WorkOrderAttachmentFile.class);
			userDao= dbHelper.getDao(User.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * 读取工单信息
	 * @param orderId
	 * @param localUserId
	 * @return
	 */
	public WorkOrder queryOrder(Integer orderId, String localUserId,String enterpriseCode){
		// Null means either no matching order or a query failure. The exception is swallowed
		// without logging.
		WorkOrder order=null;
		try{
			QueryBuilder<WorkOrder,Integer> queryBuilder=workOrderDao.queryBuilder();
			queryBuilder.where().eq("id", orderId).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);	
			order=queryBuilder.queryForFirst();
		}catch(Exception e){
			
		}		
		return order;
	}	
	/**
	 * 获取工单列表信息
	 * @param localUserId
	 * @return
	 */
	public List<WorkOrderItem> queryOrderItems(String localUserId, long offsetIndex, long length,String enterpriseCode){		
		List<WorkOrderItem> items=new ArrayList<WorkOrderItem>();
		try {
			QueryBuilder<WorkOrder,Integer> queryBuilder=workOrderDao.queryBuilder();
			// Newest dt first, then workState ascending, then the higher id first as the final
			// tiebreak.
			queryBuilder.orderBy("dt", false).orderBy("workState", true).orderBy("id", false);
			queryBuilder.where().eq("localUserId", localUserId).and().eq("delStatus", 0).and().eq("enterpriseCode", enterpriseCode);
			
			// Paging applies to the SQL rows before the unread/isNew filter below. A page can
			// therefore hold fewer than length items, and an empty page does not mean there are no
			// more rows.
			queryBuilder.offset(offsetIndex);
			queryBuilder.limit(length);
			List<WorkOrder> orders=queryBuilder.query();
			
			if(orders != null && orders.size() > 0){
				for(WorkOrder order: orders){
					WorkOrderItem item=new WorkOrderItem();
					item.workOrder=order;					
					// Each order costs four extra queries: unread discussions, unread results,
					// creator and attachments.
					item.unreadDiscussCount = discussDao.queryBuilder().where().eq("orderId", order.getId()).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();
					item.unreadResultCount = resultDao.queryBuilder().where().eq("orderId", order.getId()).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();										
					// The creator is looked up among this local user's userType 1 contacts by
					// server user id. It stays null if the contact is not stored locally.
					item.user = userDao.queryBuilder().where().eq("serverUserId", new SelectArg(order.getCreateUserId())).and().eq("userId", new SelectArg(localUserId)).and().eq("userType", 1).and().eq("enterpriseCode", new SelectArg(enterpriseCode)).queryForFirst();
					// The attachment count adds rows from both the attachment table and the
					// attachment-file table.
					item.attachmentCount = attachmentDao.queryBuilder().where().eq("orderId", order.getId()).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query().size()+
							attachmentFileDao.queryBuilder().where().eq("orderId", order.getId()).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query().size();
					//只加入有未读消息或未标记接收状态的工单
					if((item.unreadDiscussCount+item.unreadResultCount)>0 || order.getIsNew()==null){
						items.add(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}	
	
	//我负责的工单按结束日期查询
	public List<WorkOrderItem> queryOrderItemsByEndDate(String localUserId, long offsetIndex, long length, String endDate,String enterpriseCode){		
		List<WorkOrderItem> items=new ArrayList<WorkOrderItem>();
		try {
			QueryBuilder<WorkOrder,Integer> queryBuilder=workOrderDao.queryBuilder();
			queryBuilder.orderBy("dt", false).orderBy("workState", true).orderBy("id", false);
			Where<WorkOrder,Integer> 	where=queryBuilder.where();
			where.eq("localUserId", localUserId).and().eq("delStatus", 0).and().eq("responUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
			// A null endDate means no date filter: all open orders this user is responsible for.
			if(endDate!=null){
				where.and().eq("endDate", endDate);
			}
			//只查询待办的待执行、执行中
			where.and().ne("workState", StatusConstants.finishedStatus[0]);
			queryBuilder.offset(offsetIndex);
			queryBuilder.limit(length);
			List<WorkOrder> orders=queryBuilder.query();
			
			if(orders != null && orders.size() > 0){
				for(WorkOrder order: orders){
					WorkOrderItem item=new WorkOrderItem();
					item.workOrder=order;					
					item.unreadDiscussCount = discussDao.queryBuilder().where().eq("orderId", order.getId()).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();
					item.unreadResultCount = resultDao.queryBuilder().where().eq("orderId", order.getId()).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();										
					item.user = userDao.queryBuilder().where().eq("serverUserId", new SelectArg(order.getCreateUserId())).and().eq("userId", new SelectArg(localUserId)).and().eq("userType", 1).and().eq("enterpriseCode", new SelectArg(enterpriseCode)).queryForFirst();
					item.attachmentCount = attachmentDao.queryBuilder().where().eq("orderId", order.getId()).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query().size()+
							attachmentFileDao.queryBuilder().where().eq("orderId", order.getId()).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query().size();
					items.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}	
	
	//我负责的工单根据过滤规则查询
		public List<WorkOrderItem> queryOrderItemsFiltered(String localUserId, long offsetIndex, long length, String listType, String [] keyWords, String enterpriseCode){		
			List<WorkOrderItem> items=new ArrayList<WorkOrderItem>();
			try {
				QueryBuilder<WorkOrder,Integer> queryBuilder=workOrderDao.queryBuilder();
				
				// keyWords[0] holds four comma-separated sort codes: createDate, endDate,
				// emergency, important. "-1" skips a key, "0" sorts ascending, and any other value
				// sorts descending. When all four are "-1", the default order is used. Keys apply
				// in that fixed priority.
				if(keyWords!=null && keyWords[0]!=null&& keyWords[0].indexOf(",")!=-1){
					String[] sortstatus = keyWords[0].split(",");
					if((sortstatus[0]==null || sortstatus[0].equals("-1")) && 
							(sortstatus[1]==null || sortstatus[1].equals("-1")) &&
							(sortstatus[2]==null || sortstatus[2].equals("-1")) &&
							(sortstatus[3]==null || sortstatus[3].equals("-1"))){
						queryBuilder.orderBy("dt", false).orderBy("workState", true).orderBy("id", false);
					}else{
						if(sortstatus[0]!=null && !sortstatus[0].equals("-1")){
							queryBuilder.orderBy("createDateLong", sortstatus[0].equals("0"));
						}
						if(sortstatus[1]!=null && !sortstatus[1].equals("-1")){
							queryBuilder.orderBy("endDateLong", sortstatus[1].equals("0"));
						}
						if(sortstatus[2]!=null && !sortstatus[2].equals("-1")){
							queryBuilder.orderBy("emergencyState", sortstatus[2].equals("0"));
						}
						if(sortstatus[3]!=null && !sortstatus[3].equals("-1")){
							queryBuilder.orderBy("importantState", sortstatus[3].equals("0"));
						}
					}
				}else{
					queryBuilder.orderBy("dt", false).orderBy("workState", true).orderBy("id", false);
				}
				Where<WorkOrder,Integer> 	where=queryBuilder.where();
				if(listType!=null&& listType.equals("created")){
					//我创建的。未删除，创建人为我
					where.eq("localUserId", localUserId).and().eq("delStatus", 0).and().eq("createUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
					
				}else if(listType!=null&& listType.equals("partake")){
					//我参与的。未删除，创建人不是我，负责人不是我
					where.eq("localUserId", localUserId).and().eq("delStatus", 0).and().ne("createUserId", localUserId).and().ne("responUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);
					
				}else if(listType!=null&& listType.equals("responsibility")){
					//我负责的。未删除，负责人为我
					where.eq("localUserId", localUserId).and().eq("delStatus", 0).and().eq("responUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);					
				}
				
				// Finished orders are excluded unless keyWords[6] names the finished state
				// exactly. A null array, a null slot or -1 all hide them.
				if(keyWords==null || keyWords[6]==null || (keyWords[6]!=null && (Integer.valueOf(keyWords[6])==-1)) || (keyWords[6]!=null && !keyWords[6].trim().equals(StatusConstants.finishedStatus[0]))){
					where.and().ne("workState", StatusConstants.finishedStatus[0]);
				}				
				// The remaining filters apply only to the full 8-slot layout: 1 overdue, 2 title
				// text, 3 creator name, 4 responsible user, 5 project, 6 workState, 7 due range.
				if(keyWords != null && keyWords.length == 8){
					
	    			//按是否逾期查询
	    			if(keyWords[1]!=null && keyWords[1].equals("0")){
	    				where.and().ge("endDateLong", DateUtils.parseDateToMillis(ServerClock.formatDate()));
	    			}else if(keyWords[1]!=null && keyWords[1].equals("1")){
	    				where.and().lt("endDateLong", DateUtils.parseDateToMillis(ServerClock.formatDate()));
	    			}
	    			
					//关键字匹配查询
	    			if(keyWords[2]!=null){
	    				where.and().like("titleName", "%"+keyWords[2]+"%");
	    			}
	    			
	    			if(keyWords[3]!=null){
	    				where.and().eq("createUserName", keyWords[3]);//创建人
	    			}	    			
	    			if(keyWords[4]!=null){
	    				where.and().eq("responUser", keyWords[4]);
	    			}	    			
	    			if(keyWords[5]!=null){
	    				where.and().eq("projectName", keyWords[5]);
	    			}
	    			if(keyWords[6]!=null && Integer.valueOf(keyWords[6])!=-1){
	    				//待执行、执行中、已完成		    				
        					where.and().eq("workState", keyWords[6]);			    					
	    			}
	    			// Due-range codes: 0 is due today, 1 is the window from three days ago through
	    			// today, 3 is this week, and 4 is this month. Any other code adds no filter.
	    			if(keyWords[7]!=null && Integer.valueOf(keyWords[7])!=-1){
	    				if(keyWords[7].equals("0")){
	    					//今天到期
	    					where.and().eq("endDate", ServerClock.formatDate());
	    				}else if(keyWords[7].equals("1")){
	    					where.and().ge("endDateLong", DateUtils.parseDateToMillis(DateUtils.dateMinusDays(ServerClock.formatDate(), 3))).
	    						and().le("endDateLong", DateUtils.parseDateToMillis(ServerClock.formatDate()));
	    				}else if(keyWords[7].equals("3")){
	    					where.and().ge("endDateLong", DateUtils.parseDateToMillis(DateUtils.weekStartDate())).
							and().le("endDateLong", DateUtils.parseDateToMillis(DateUtils.weekEndDate()));
	    				}else if(keyWords[7].equals("4")){
	    					where.and().ge("endDateLong", DateUtils.parseDateToMillis(ServerClock.formatDate().subSequence(0, 8)+"01")).
							and().le("endDateLong", DateUtils.parseDateToMillis(""+ServerClock.formatDate().subSequence(0, 8)+DateUtils.daysInCurrentMonth()));
	    				}
	    			}							
				} 				
				
				queryBuilder.offset(offsetIndex);
				queryBuilder.limit(length);
				List<WorkOrder> orders=queryBuilder.query();
				
				if(orders != null && orders.size() > 0){
					for(WorkOrder order: orders){
						WorkOrderItem item=new WorkOrderItem();
						item.workOrder=order;					
						item.unreadDiscussCount = discussDao.queryBuilder().where().eq("orderId", order.getId()).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();
						item.unreadResultCount = resultDao.queryBuilder().where().eq("orderId", order.getId()).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();										
						item.user = userDao.queryBuilder().where().eq("serverUserId", new SelectArg(order.getCreateUserId())).and().eq("userId", new SelectArg(localUserId)).and().eq("userType", 1).and().eq("enterpriseCode", new SelectArg(enterpriseCode)).queryForFirst();
						item.attachmentCount = attachmentDao.queryBuilder().where().eq("orderId", order.getId()).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query().size()+
								attachmentFileDao.queryBuilder().where().eq("orderId", order.getId()).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).query().size();
						items.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return items;
		}
	
	/**
	 * 获取本地工单列表
	 * @param localUserId
	 * @return
	 */
	public List<WorkOrderItem> listOrderItems(String localUserId,String enterpriseCode){
		List<WorkOrderItem> items=new ArrayList<WorkOrderItem>();
		try {
			QueryBuilder<WorkOrder,Integer> queryBuilder=workOrderDao.queryBuilder();
			queryBuilder.orderBy("id", false);
			queryBuilder.where().eq("localUserId", localUserId).and().eq("delStatus", 0).and().eq("enterpriseCode", enterpriseCode);
			List<WorkOrder> orders=queryBuilder.query();
			if(orders != null && orders.size() > 0){
				for(WorkOrder order: orders){
					WorkOrderItem item=new WorkOrderItem();
					item.workOrder=order;
					item.unreadDiscussCount = discussDao.queryBuilder().where().eq("orderId", order.getId()).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).and().eq("isUnRead",1).query().size();
					item.unreadResultCount = resultDao.queryBuilder().where().eq("orderId", order.getId()).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).and().eq("isUnRead",1).query().size();
					items.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return items;
	}
	
	/**
	 * 按结束日期统计个人负责的本地工单数
	 * @param localUserId
	 * @return
	 */
	public List<String[]> countOrdersByEndDate(String localUserId, String year, String enterpriseCode){
		List<String[]> datelist=new ArrayList<String[]>();
		GenericRawResults<Object[]> rawResults = null;
		StringBuffer sql;
		// This counts non-deleted orders this user is responsible for, grouped by endDate. year is
		// matched as a prefix via "year%".
		sql = new StringBuffer("").append("select ").append("endDate").append(",count(endDate)").append(" as num").append(" from ").append("tb_workOrder")
				.append(" where localUserId = ? ").append(" and delStatus = 0").append(" and responUserId = ? ").append(" and enterpriseCode = ? ")
				.append(" and endDate like ? ");
		sql.append(" group by endDate ");
		try {
			try {
				rawResults = workOrderDao.queryRaw(sql.toString(),
						new DataType[] { DataType.STRING, DataType.INTEGER },
						localUserId, localUserId, enterpriseCode, year + "%");
				
				for (Object[] values : rawResults) {

					String dateStr = String.valueOf(values[0]);// 日期
					String num = String.valueOf(values[1]);// 数量
					// substring(8) keeps only what follows the eighth character, which is the day
					// part of a yyyy-MM-dd endDate. Each entry is {day, count}.
					datelist.add(new String[] {dateStr.substring(8), num});
				}
				rawResults.close();
			} catch (Exception e) {
				e.printStackTrace();
			} 				
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return datelist;
	}
	/**
	 * 删除工单
	 * @param id
	 * @param localUserId
	 */
	public void deleteOrder(int id, String localUserId,String enterpriseCode) {
		try{ 
			DeleteBuilder<WorkOrder,Integer> delete= workOrderDao.deleteBuilder();
	        delete.where().eq("id", id).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode);	        
	        delete.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 保存/更新工单信息
	 * @param order
	 */
	public synchronized void saveOrder(WorkOrder order,String enterpriseCode){
		try {
			WorkOrder oldOrder=queryOrder(order.getId(), order.getLocalUserId(),enterpriseCode);
			if(oldOrder != null){
				// The stored row's autoId is reused so the write targets that row instead of
				// adding a second copy of the same order.
				order.setAutoId(oldOrder.getAutoId());
			}
			order.setEnterpriseCode(enterpriseCode);
			// endDateLong mirrors endDate so the range filters and sorting can compare numbers.
			order.setEndDateLong(DateUtils.parseDateToMillis(order.getEndDate()));
			// createDateLong is recomputed only for a dash-formatted createDate. Otherwise the
			// order's existing value is written unchanged.
			if(order.getCreateDate()!=null && order.getCreateDate().indexOf("-")!=-1){
				order.setCreateDateLong(DateUtils.parseDateToMillis(order.getCreateDate()));	
			}			
			workOrderDao.createOrUpdate(order);
		} catch (Exception e){
			e.printStackTrace();
		}
	}	
	
	/**
	 * 统计工单列表中的新消息及回复
	 * @param localUserId
	 * @return
	 */
	public int countUnread(String localUserId, String enterpriseCode){
		// This loads every non-deleted order with its unread counts and sums discussions plus
		// results. The cost grows with the order count.
		int count = 0;
		List<WorkOrderItem> items = listOrderItems(localUserId, enterpriseCode);
		for (WorkOrderItem item : items) {
			count += (item.unreadDiscussCount + item.unreadResultCount);
		}
		return count;
	}
	/**
	 * 获取工单项数据对象
	 * @param id
	 * @param localUserId
	 * @return
	 */
	public WorkOrderItem getOrderItem(String id, String localUserId,String enterpriseCode){
		// Only workOrder and the two unread counts are filled here. user and attachmentCount stay
		// unset, and workOrder is null when no row matches.
		WorkOrderItem item = new WorkOrderItem();
		try {
			item.workOrder = workOrderDao.queryBuilder().where().eq("id", new SelectArg(id)).and().eq("localUserId", new SelectArg(localUserId)).and().eq("enterpriseCode", new SelectArg(enterpriseCode)).queryForFirst();
			item.unreadDiscussCount = discussDao.queryBuilder().where().eq("orderId", id).and().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).and().eq("isUnRead", 1).query().size();
			item.unreadResultCount = resultDao.queryBuilder().where().eq("orderId", id).and().eq("localUserId", localUserId).and().eq("isUnRead", 1).and().eq("enterpriseCode", enterpriseCode).query().size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}	
	/**
	 * 更新工单信息对象
	 * @param order
	 * @param enterpriseCode
	 */
	public synchronized void updateOrder(WorkOrder order,String enterpriseCode){
		try {
			WorkOrder oldOrder=queryOrder(order.getId(), order.getLocalUserId(), enterpriseCode);
			if(oldOrder != null){
				order.setAutoId(oldOrder.getAutoId());
			}			
			order.setEndDateLong(DateUtils.parseDateToMillis(order.getEndDate()));
			order.setEnterpriseCode(enterpriseCode);
			if(order.getCreateDate()!=null && order.getCreateDate().indexOf("-")!=-1){
				order.setCreateDateLong(DateUtils.parseDateToMillis(order.getCreateDate()));	
			}			
			workOrderDao.update(order);
		} catch (Exception e){
			e.printStackTrace();
		}
	}	
	/**
	 * 统计未标记过的工单数(接收/未接收)
	 * @param localUserId
	 * @return
	 */
	public int countUnmarkedOrders(String localUserId, String enterpriseCode){
		int count = 0;
		try {
			QueryBuilder<WorkOrder,Integer> queryBuilder=workOrderDao.queryBuilder();
			// A null isNew marks an order never flagged as received or not received. Deleted
			// orders are counted too, since delStatus is not filtered.
			queryBuilder.where().eq("localUserId", localUserId).and().eq("enterpriseCode", enterpriseCode).and().isNull("isNew");			
			List<WorkOrder> orders =queryBuilder.query();
			count=orders.size();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}	
	/**
	 * 根据ID和本地用户ID判断工单是否未删除
	 * @param id
	 * @param localUserId
	 * @return
	 */
	public boolean isOrderActive(String id, String localUserId, String enterpriseCode){
		try {
			WorkOrder order = workOrderDao.queryBuilder().where().eq("id", id).and().eq("enterpriseCode", enterpriseCode).and().eq("localUserId", localUserId).queryForFirst();
			if (order != null) {
				// A null delStatus counts as active. A missing row or a failed query yields false.
				return order.getDelStatus() == null || order.getDelStatus() == 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}	
}
