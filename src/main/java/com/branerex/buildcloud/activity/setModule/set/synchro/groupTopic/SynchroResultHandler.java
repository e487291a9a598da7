/*
 * Processes server replies for the group sync screen, dispatching on the request code carried in
 * AlertParams.data. Codes 99 and 97 fill the list: 99 replaces it with search results and 97
 * appends a further page. Syncing a group runs as a chain: 98 saves the group locally and asks for
 * its members with code 96. Then 96 replaces the stored members and, for type 1 groups, asks for
 * topics with code 95, which replaces the stored topics. The chain ends by dropping the group's
 * row from the list and from the activity's selection.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.groupTopic;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.update.GroupTopicDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMemberDao;
import com.branerex.buildcloud.entity.Group;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.entity.GroupUsers;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.GroupChatInfo;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.ByteUtil;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.TypeConverter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SynchroResultHandler {
	/**
	 * Synchronized on the class, so replies are handled one at a time. The loading dialog is
	 * closed first for every reply, including failures.
	 */
	@SuppressWarnings("unchecked")
    public static synchronized void onSynchroResult(SynchroGroupTopicActivity activity,AlertParams params) { 

        if(activity.dialog != null && activity.dialog.isShowing()){
            activity.dialog.dismiss();
        }
        
        if (params != null) {
            try {            	
            	// A reply with cancelable false is treated as a failure: isloading is reset and
            	// the text_nullNetWork message is shown.
            	if (!params.cancelable) {
            		activity.isloading = false;
            		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
            		return;
            	}
                // The reply body arrives in params.title as JSON. A false result field shows the
                // server's message and stops here.
                JSONObject obj = new JSONObject(params.title);
                if (!obj.getBoolean("result")) {
                    activity.isloading = false;
                    Toast.makeText(activity.getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                int requestCode = 0;
                Object[] datas = null;
                // Chained requests pass Object[]{code, group}, so the code is element 0 and the
                // group is element 1. List requests pass the code alone, such as Integer 97.
                if (params.data instanceof Object[]) {
                	datas = (Object[])params.data;
                	requestCode = Integer.valueOf(String.valueOf(datas[0]));
                }
                else {
                	requestCode = Integer.valueOf(String.valueOf(params.data));
                }
                

                switch (requestCode) {
                case 95:      // 获取群祖聊天信息成功
                	try {
                		// datas is set only for Object[] replies, such as the one sent by the code
                		// 96 step.
                		Group group = (Group)datas[1];
						JSONObject topicsObj = obj.getJSONObject("vo");
						JSONArray topics = null;
						// A reply without a topics array still clears the group's stored topics
						// below.
						try {							
							topics = topicsObj.getJSONArray("topics");
						} catch (Exception e) {
							// 没有主题数据
						}	
						
						// The group's stored topics are deleted first, so the reply replaces them
						// rather than merging with them.
						new GroupTopicDao(activity).deleteByGroup(topicsObj.getString("groupId"), activity.userId, activity.enterpriseCode);
						// 插入服务器返回的主题
						if (topics != null) {
							for (int i = 0; i < topics.length(); i++) {
								JSONObject item = topics.getJSONObject(i);
								// textHex is decoded from hex when present and kept null
								// otherwise; the other text fields go through
								// TypeConverter.toStringValue.
								GroupTopic topic = new GroupTopic(null, item.getString("id"), topicsObj.getString("groupId"), 
										item.isNull("textHex") ? null : ByteUtil.hexToString(item.getString("textHex")), 
										TypeConverter.toStringValue(item.get("webUrl")), TypeConverter.toStringValue(item.get("photoPath")), 
												TypeConverter.toStringValue(item.get("videoPath")), DateUtils.parseDateTimeMillis(TypeConverter.toStringValue(item.get("dt"))), 
														activity.userId, null, null, 
														activity.enterpriseCode, null, TypeConverter.toStringValue(item.get("phonPath")), null, 
														TypeConverter.toStringValue(item.get("documentPath")));
								new GroupTopicDao(activity).saveOrUpdate(topic, activity.enterpriseCode);
							}
						}
						
						// Drops the finished group's row and its entry in addList, and takes one
						// from total, the count shown on the sync button. The break stops the loop
						// right after the removal, so the iterator never advances over the changed
						// list.
						for (GroupChatInfo g : activity.dataList) {
							if (g.group.getServerGroupId().equals(group.getServerGroupId())) {
								activity.dataList.remove(g);
								activity.addList.remove(g.group.getServerGroupId());
								activity.total = activity.total - 1;
								// For example, total 3 becomes 2 and the label reads 同步(2); at 0
								// or below, the count is left off.
								if (activity.total <= 0) {
									activity.tv_checked.setText("同步");
								}
								else {
									activity.tv_checked.setText("同步(" + activity.total + ")");
								}
								// An emptied list shows the empty-state layout in place of the
								// rows.
								if (activity.dataList == null || activity.dataList.size() == 0) {
									activity.nullLinearLayout.setVisibility(View.VISIBLE);
								}
								else {
									activity.orderAdapter.notifyDataSetChanged();
									activity.nullLinearLayout.setVisibility(View.GONE);
								}
								break;
							}
						}
						Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						// Any failure here, such as a missing vo object, is only printed, and the
						// row stays in the list.
						e.printStackTrace();
					}
                    break;
                case 96:      // 获取组群信息与组群成员信息
                	try {
                		Group group = (Group)datas[1];
						JSONObject usersObj = obj.getJSONObject("po");
						JSONArray userIds = null;
						try {							
							// With no userIds array, userIds stays null and only the member
							// deletion below takes effect.
							userIds = usersObj.getJSONArray("userIds");
						} catch (Exception e) {
							// 没有成员数据
						}	
						
						// 删除原有群成员，插入该团队下最新的成员
						new GroupMemberDao(activity).deleteGroupMember(group.getId(), activity.userId, activity.enterpriseCode);
						// Stays null unless at least one member was inserted. With no members the
						// chain stops here: the row stays and no toast appears.
						GroupUsers groupUser = null;
						if (userIds != null) {
	                        for (int i = 0; i < userIds.length(); i++) {
	                            String userId = userIds.getString(i);
	                            groupUser = new GroupUsers(null, group.getId(), String.valueOf(userId), activity.userId, activity.enterpriseCode);
	                            new GroupDao(activity).insertGroupUserIfAbsent(groupUser, activity.enterpriseCode);
	                        }
	                    }
						if (groupUser != null) {
							// Type 1 groups continue with a topic download under code 95, sent
							// with topicVersion 0; the 95 step removes the row when it completes.
							if (group.getType() != null && group.getType() == 1) {
								// 获取当前团队下的聊天信息
								HttpTask httpTask = new HttpTask();
								List<NameValuePair> list = new ArrayList<NameValuePair>();
								list.add(new BasicNameValuePair("userId", activity.userId));
								list.add(new BasicNameValuePair("groupId", group.getServerGroupId()));
								list.add(new BasicNameValuePair("topicVersion", "0"));
								httpTask.execute(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_groupTopic_update), list, new Object[]{"95", group});
							}
							else {
								// Other groups need no topics, so the row is removed here exactly
								// as in code 95.
								for (GroupChatInfo g : activity.dataList) {
									if (g.group.getServerGroupId().equals(group.getServerGroupId())) {
										activity.dataList.remove(g);
										activity.addList.remove(g.group.getServerGroupId());
										activity.total = activity.total - 1;
										if (activity.total <= 0) {
											activity.tv_checked.setText("同步");
										}
										else {
											activity.tv_checked.setText("同步(" + activity.total + ")");
										}
										if (activity.dataList == null || activity.dataList.size() == 0) {
											activity.nullLinearLayout.setVisibility(View.VISIBLE);
										}
										else {
											activity.orderAdapter.notifyDataSetChanged();
											activity.nullLinearLayout.setVisibility(View.GONE);
										}
										break;
									}
								}
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
                    break;
                case 97:       // 下载群组聊天主题列表数据
                    if (activity.dataList == null){
                    	activity.dataList = new ArrayList<GroupChatInfo>();
                    }
                    // 加载分页数据，获取当前集合最后一个位置
                    int position = activity.dataList.size() + 1;
                    List<GroupChatInfo> dataList = AttachmentParser.parseGroupChatInfos(obj);
                    // 补充列表显示的"创建用户"和"本地是否已存在"信息
                    if (dataList != null) {
                    	UserDbManager userDao = new UserDbManager(activity);
                    	GroupDao groupDao = new GroupDao(activity);
                    	// Each parsed entry gets its creator from the local user table and a flag
                    	// for whether the group is already stored locally. The adapter shows that
                    	// flag as 已存在 with a different background.
                    	for (GroupChatInfo chatGroup : dataList) {
                    		chatGroup.owner = userDao.findByServerUser(chatGroup.group.getCreateUserId(), activity.userId, activity.enterpriseCode);
                    		chatGroup.existsLocally = groupDao.groupExists(activity.userId, chatGroup.group.getServerGroupId(), activity.enterpriseCode);
                    	}
                    }
                    activity.dataList.addAll(dataList);
                    if(activity.dataList == null || activity.dataList.size() == 0){
                    	activity.nullLinearLayout.setVisibility(View.VISIBLE);
                    }else{
                    	activity.orderAdapter.notifyDataSetChanged();
                    	activity.orderList.setSelection(position);
                    	activity.nullLinearLayout.setVisibility(View.GONE);
                        
                    }
                    // Cleared only after the page is applied, which lets LoadMoreScrollListener
                    // request the next one.
                    activity.isloading = false;
                    break;
                case 98:       // 保存团队信息
                	try {
                		JSONObject item = obj.getJSONObject("po");
                		GroupDao dao = new GroupDao(activity);
                		// 如果本地已经存在该团队，则只是更新
                		Group group1 = dao.getGroupByServerId(activity.userId, item.getString("id"), activity.enterpriseCode);
                		if (group1 == null) {
                			group1 = new Group(null, item.getString("name"), item.getString("userId"), 
                					item.getString("userName"), item.getString("dt"), AppPreferences.getString(activity, "userServerId"), 
                					item.getString("id"), Integer.valueOf(item.getInt("version")), 
                					Integer.valueOf(item.getInt("type")), TypeConverter.toInteger(item.get("topicVersion")), activity.enterpriseCode);
                			dao = new GroupDao(activity);
                			dao.insertGroupIfAbsent(group1, activity.enterpriseCode);
                		}
                		else {
                			group1 = new Group(group1.getId(), item.getString("name"), item.getString("userId"), 
                					item.getString("userName"), item.getString("dt"), AppPreferences.getString(activity, "userServerId"), 
                					item.getString("id"), Integer.valueOf(item.getInt("version")), 
                					Integer.valueOf(item.getInt("type")), TypeConverter.toInteger(item.get("topicVersion")), activity.enterpriseCode);
                			dao = new GroupDao(activity);
                			dao.saveGroup(group1, activity.enterpriseCode);
                		}
						// 获取当前团队的用户信息
						HttpTask httpTask = new HttpTask();
						List<NameValuePair> list = new ArrayList<NameValuePair>();
						// The member request carries the group and code 96, so its reply continues
						// the chain in the case above.
						list.add(new BasicNameValuePair("po.id", group1.getServerGroupId()));
						httpTask.execute(activity, AppPreferences.getString(activity.getBaseContext(), "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_group_getUsers), list, 
								new Object[]{"96", group1});
					} catch (Exception e) {
						e.printStackTrace();
					}
                    break;
                case 99:       // 群组多选搜索结果（异步加载数据），分页数据转换成item
                	try {
						// A search result replaces the whole list instead of appending to it. Its
						// entries get the same owner and local-existence data as in code 97.
						activity.dataList = AttachmentParser.parseGroupChatInfos(obj);
						if (activity.dataList != null && activity.dataList.size() != 0 ) {
							UserDbManager userDao = new UserDbManager(activity);
							GroupDao groupDao = new GroupDao(activity);
							for (GroupChatInfo chatGroup : activity.dataList) {
								chatGroup.owner = userDao.findByServerUser(chatGroup.group.getCreateUserId(), activity.userId, activity.enterpriseCode);
								chatGroup.existsLocally = groupDao.groupExists(activity.userId, chatGroup.group.getServerGroupId(), activity.enterpriseCode);
							}
							activity.orderAdapter.notifyDataSetChanged();	 
							activity.nullLinearLayout.setVisibility(View.GONE);
						}else{
							activity.nullLinearLayout.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
                	break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
}
