/*
 * Applies the server's reply to a CRM detail sync. For request type 0 it either purges the record
 * and its related local rows when the server reports it deleted, or brings the local copy up to
 * date section by section. Each section (the base record with its users and other links, the
 * process funnel data, and the attachments) is rewritten only when its server version differs from
 * the local one. Each rewrite saves through a DAO and then refreshes the fragments held by the
 * activity. Any exception stops the remaining steps but leaves those already done in place.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.AttachmentDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.AttachmentFileDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmUsersDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.HisFunnelDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.OtherLinkDao;
import com.branerex.buildcloud.activity.appModule.crm.detail.attachment.CrmDetailHelper;
import com.branerex.buildcloud.activity.appModule.crm.detail.media.voice.VoiceTouchListener;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.CrmAttachment;
import com.branerex.buildcloud.entity.CrmHisFunnel;
import com.branerex.buildcloud.entity.CrmOtherLink;
import com.branerex.buildcloud.entity.CrmUsers;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.TypeConverter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CrmDetailActivity 的 CRM 详情同步响应处理
 */
public class CrmDetailResponseHandler {

    /** 请求类型 0：CRM 详情同步响应 */
    public static void handleDetailResponse(CrmDetailActivity activity, AlertParams params){
		try{
			if(activity.dialog!=null && activity.dialog.isShowing())
				activity.dialog.dismiss();
			if(params==null)
				return;
			// A false cancelable flag only shows the no-network toast; otherwise params.title is
			// parsed as the reply JSON.
			if(params.cancelable){
				org.json.JSONObject json=new org.json.JSONObject(params.title);
				// A failed result is reported by toast. If the server also flags the record
				// deleted, a deleteOrder broadcast with dataType 15, the CRM id and the server
				// message is sent to other listeners. Processing then continues into the type
				// switch.
				if(!json.getBoolean("result")){
					// The inner catch lets a reply without a deleted field still reach the toast.
					try{
						if(json.getBoolean("deleted")){
							Intent intent=new Intent();
							Bundle bunlde=new Bundle();
							bunlde.putString("string1", activity.crmId+"");
							bunlde.putString("string2", json.getString("message"));
							bunlde.putInt("dataType", 15);
							intent.putExtras(bunlde);
							intent.setAction("com.branerex.buildcloud.deleteOrder");
							activity.mLocalBroadcastManager.sendBroadcast(intent);
						}
					}catch(Exception e){
						
					}
					Toast.makeText(activity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
				}
				// Only an Integer in params.data selects a request type; anything else leaves -1
				// and falls to the default branch, doing nothing more.
				int type=-1;
				if(params.data!=null&&params.data instanceof Integer){
					type=Integer.valueOf(String.valueOf(params.data));
				}
				switch(type){
				case 0:
					// Here the deleted field must be present; if it is missing, the JSONException
					// goes to the outer catch and no sync happens.
					if(json.getBoolean("deleted")){
						Toast.makeText(activity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
						// Removes the record, its user links, attachments, attachment files and
						// funnel history for this user and enterprise, then closes the screen.
						CrmDao dao=new CrmDao(activity);
						dao.deleteCrm(activity.crm.getId().intValue(), activity.userId, activity.enterpriseCode);
						
						CrmUsersDao cuDao=new CrmUsersDao(activity);
						cuDao.deleteByCrmAndLocalUser(activity.crm.getId(), activity.userId, activity.enterpriseCode);
						
						AttachmentDao atDao=new AttachmentDao(activity);
						atDao.deleteByCrmId(activity.crm.getId(),activity.userId, activity.enterpriseCode);
						
						AttachmentFileDao afDao=new AttachmentFileDao(activity);
						afDao.deleteByCrmId(activity.crm.getId(), activity.userId, activity.enterpriseCode);
						
						HisFunnelDao hdao=new HisFunnelDao(activity);
						hdao.deleteHisFunnels(activity.enterpriseCode, activity.crm.getId());
						
						activity.finish();
					}else{
						JSONObject vo=json.getJSONObject("vo");
						// The three local versions are captured before any section runs, with null
						// treated as 0, so replacing activity.crm below does not change the later
						// comparisons. For example, a local processVersion of null against a
						// server value of 3 gives 0 != 3, and the funnel section runs.
						int version=activity.crm.getVersion()==null?0:activity.crm.getVersion();
						int aversion=activity.crm.getAttachmentVersion()==null?0:activity.crm.getAttachmentVersion();
						int pversion=activity.crm.getProcessVersion()==null?0:activity.crm.getProcessVersion();
						if(version!=vo.getInt("version")){
							JSONObject innerVo=vo.getJSONObject("vo");
							JSONObject po=innerVo.getJSONObject("po");
							JSONArray otherLinks=innerVo.getJSONArray("otherLinks");
							JSONArray jsonArray=innerVo.getJSONArray("userIds");
							// The rebuilt record takes its content from the server but keeps the
							// local identity and bookkeeping fields, and it is flagged new.
							Crm crm=AttachmentParser.parseCrm(po);
							crm.setEnterpriseCode(activity.crm.getEnterpriseCode());
							crm.setVersion(vo.getInt("version"));
							crm.setLocalUserId(activity.crm.getLocalUserId());
							crm.setId(activity.crm.getId());
							crm.setAutoId(activity.crm.getAutoId());
							crm.setDt(activity.crm.getDt());
							crm.setIsNew(1);
							CrmDao dao=new CrmDao(activity);
							dao.updateCrmKeepingFields(crm, activity.enterpriseCode);
							activity.crm=crm;
							activity.crmVo.crm=crm;
							CrmDetailHelper.fillCrmInfo(activity.baseFragment, crm);
							List<String> ids=AttachmentParser.parseUserIds(jsonArray);
							// User links are replaced: all rows for this CRM and user are deleted
							// first, then each server id is saved if absent.
							new CrmUsersDao(activity).deleteByCrmAndLocalUser(crm.getId(), activity.userId, activity.enterpriseCode);
							for(String id:ids){
								CrmUsers users=new CrmUsers(null, crm.getId(), id, activity.userId, activity.enterpriseCode);
								new CrmUsersDao(activity).saveIfAbsent(users, activity.enterpriseCode);
							}
							List<CrmOtherLink> cols=AttachmentParser.parseOtherLinks(otherLinks, activity.userId, activity.enterpriseCode);
							OtherLinkDao odao=new OtherLinkDao(activity);
							// Other links follow the same delete-then-save replacement, and the
							// contacts fragment is given the new list before its adapter is
							// notified.
							odao.deleteByCrmId(crm.getId(), activity.userId, activity.enterpriseCode);
							for(CrmOtherLink ol:cols){
								odao.save(ol);
							}
							CrmDetailHelper.loadRelatedPersonnel(activity.baseFragment);
				            com.branerex.buildcloud.activity.appModule.crm.detail.contacts.CrmContactsBinder.bindCrm(activity.contactsFragment, activity.crm);
							activity.contactsFragment.otherLinks=cols;
							activity.contactsFragment.oadapter.notifyDataSetChanged();
						}
						
						if(pversion!=vo.getInt("processVersion")){
							JSONObject pvo=vo.getJSONObject("pvo");
							activity.crm.setFunnel(TypeConverter.toStringValue(pvo.getString("funnel")));
							// funnelCode is optional in the reply; a missing key keeps the
							// previous value.
							try{
								activity.crm.setFunnelCode(TypeConverter.toStringValue(pvo.getString("funnelCode")));
							}catch(Exception e){
								
							}
							activity.crm.setFunnelDt(TypeConverter.toStringValue(pvo.getString("funnelDt")));
							activity.crm.setPhoneTimes(TypeConverter.toInteger(pvo.getString("phoneTimes")));
							activity.crm.setVisitTimes(TypeConverter.toInteger(pvo.getString("visitTimes")));
							activity.crm.setNextPhoneDt(TypeConverter.toStringValue(pvo.getString("nextPhoneDt")));
							activity.crm.setNextVisitDt(TypeConverter.toStringValue(pvo.getString("nextVisitDt")));
							activity.crm.setProcessVersion(vo.getInt("processVersion"));
							CrmDao dao=new CrmDao(activity);
							dao.updateCrm(activity.crm, activity.enterpriseCode);
							try{
								// History funnels are parsed before the old rows are deleted, so a
								// parse failure leaves the stored history untouched. Such a
								// failure is ignored.
								JSONArray jsonArray=pvo.getJSONArray("funnels");
								List<CrmHisFunnel> cols=AttachmentParser.parseHisFunnels(jsonArray, activity.crm.getId().intValue(), activity.enterpriseCode);
								HisFunnelDao hdao=new HisFunnelDao(activity);
								hdao.deleteHisFunnels(activity.enterpriseCode, activity.crm.getId());
								for(CrmHisFunnel hf:cols){
									hdao.save(hf);
								}
							}catch(Exception e){
								
							}
							activity.crmVo.crm=activity.crm;
							CrmDetailHelper.fillCrmInfo(activity.baseFragment, activity.crm);
						}
						
						// Folder attachments are requested on every successful sync, whatever the
						// versions.
						CrmDetailHelper.requestFolderAttachments(activity.baseFragment);
						
						if(aversion!=vo.getInt("attachmentVersion")){
							// A null attachments value, or one whose text is null, clears all
							// local attachments for this CRM before the new version is stored.
							if(vo.get("attachments")==null||String.valueOf(vo.get("attachments")).trim().equals("null")){
								AttachmentDao adao=new AttachmentDao(activity);
								adao.deleteByCrmId(activity.crm.getId(), activity.userId, activity.enterpriseCode);
								CrmDetailHelper.loadAttachments(activity.baseFragment);
								activity.crm.setAttachmentVersion(vo.getInt("attachmentVersion"));
								CrmDao dao=new CrmDao(activity);
								dao.updateCrm(activity.crm, activity.enterpriseCode);
							}else{
								JSONArray approjects=vo.getJSONArray("attachments");
								List<CrmAttachment> cols=AttachmentParser.parseCrmAttachments(approjects);
								// Reconciles the local images, voices and videos against the
								// server list. A local id found on the server is removed from cols
								// so it is not saved again, and a local id not found is deleted.
								// For example, local ids 1 and 2 against server ids 2 and 3 delete
								// 1 and leave only 3 to save.
								boolean isExsit=false;
								// 本地附件不在服务端列表中则删除，已存在的从待保存列表中移除
								for(CrmAttachment ca:activity.baseFragment.crmImgs){
									isExsit=false;
									for(CrmAttachment attach:cols){
										if(ca.getId().intValue()==attach.getId().intValue()){
											isExsit=true;
											// Breaking right after the removal means the for-each
											// never continues over the changed list.
											cols.remove(attach);
											break;
										}
									}
									if(isExsit==false){
										new AttachmentDao(activity).deleteById(ca.getId(), activity.userId, activity.enterpriseCode);
									}
								}
								for(CrmAttachment ca:activity.baseFragment.crmVoices){
									isExsit=false;
									for(CrmAttachment attach:cols){
										if(ca.getId().intValue()==attach.getId().intValue()){
											isExsit=true;
											cols.remove(attach);
											break;
										}
									}
									if(isExsit==false){
										new AttachmentDao(activity).deleteById(ca.getId(), activity.userId, activity.enterpriseCode);
									}
								}
								for(CrmAttachment ca:activity.baseFragment.crmVideos){
									isExsit=false;
									for(CrmAttachment attach:cols){
										if(ca.getId().intValue()==attach.getId().intValue()){
											isExsit=true;
											cols.remove(attach);
											break;
										}
									}
									if(isExsit==false){
										new AttachmentDao(activity).deleteById(ca.getId(), activity.userId, activity.enterpriseCode);
									}
								}
								// What remains in cols is new on the server. It is saved under the
								// current user, then the attachment lists are reloaded and the new
								// version stored.
								for(CrmAttachment ca:cols){
									ca.setLocalUserId(activity.userId);
									new AttachmentDao(activity).save(ca, activity.enterpriseCode);
								}
								CrmDetailHelper.loadAttachments(activity.baseFragment);
								activity.crm.setAttachmentVersion(vo.getInt("attachmentVersion"));
								CrmDao dao=new CrmDao(activity);
								dao.updateCrm(activity.crm, activity.enterpriseCode);
							}
						}
						
						// is_admin is true only when the record's creator equals the fragment's
						// user; the tab listener reads it to show the more menu. The voice button
						// gets its touch listener only when external storage is also mounted.
						if(activity.crm.getCreateUserId()!=null && activity.crm.getCreateUserId().equals(activity.baseFragment.userId)){
							activity.is_admin=true;
							if(PinyinUtils.isExternalStorageMounted())
								activity.baseFragment.btn_voice.setOnTouchListener(new VoiceTouchListener());
						}else{
							activity.is_admin=false;
						}
					}						
					break;
				default:
					break;
				}
			}else{				
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
    }

}
