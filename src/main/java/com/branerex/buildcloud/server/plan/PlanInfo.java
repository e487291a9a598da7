/*
 * Holds a decoded work plan, filled by PlanParser; toString prints each field on its own line,
 * then one line per user id.
 */
package com.branerex.buildcloud.server.plan;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作计划
 */
public class PlanInfo {
	
//	planId			工作计划编号
//	enterpriseCode	所属公司编号
//	projectId		计划所属项目编号
//	name			工作计划名称
//	day				计划日期
//	startDt			开始时间
//	note			工作计划备注
//	userIds			用户ID
	public String planId,enterpriseCode,projectId,projectName,name,note,day;
	public Long startDt,endDt;
	/**
	 * userIds starts as an empty list, so the parser can append trailing ids without a null check.
	 */
	public List<String> userIds = new ArrayList<String>();
	
	@Override
	public String toString(){
		String r = getClass().getSimpleName() + ": \n";
		r += "id=" + planId + "\n";
		r += "enterpriseCode=" + enterpriseCode + "\n";
		r += "projectId=" + projectId + "\n";
		r += "projectName=" + projectName + "\n";
		r += "name=" + name + "\n";
		r += "note=" + note + "\n";
		r += "day=" + day + "\n";
		r += "startDt=" + startDt + "\n";
		r += "endDt=" + endDt + "\n";
		// With no user ids, the output simply ends after the endDt line.
		if(userIds != null && userIds.size() > 0){
			for(String userId : userIds){
				r += "userId=" + userId + "\n";
			}
		}
		return r;
	}
}
