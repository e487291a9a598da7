/*
 * Each public method picks an entity class and where its records sit: a reply's "rows" array, an
 * array the caller already took out, or a named key inside a record. It hands these to rows,
 * nested or list, which call read once per JSON object. read fills fields by reflection through
 * convert and set. with then writes the caller's values onto the finished records by field name,
 * so a written value always wins over the JSON. Many public methods only forward under a second
 * name, and the class keeps no state but the ROWS key.
 */
package com.branerex.buildcloud.util;

import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.entity.AskReportAttachmentFile;
import com.branerex.buildcloud.entity.AskReportDiscuss;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.CrmAttachment;
import com.branerex.buildcloud.entity.CrmAttachmentFile;
import com.branerex.buildcloud.entity.CrmDiscuss;
import com.branerex.buildcloud.entity.CrmFunnel;
import com.branerex.buildcloud.entity.CrmHisFunnel;
import com.branerex.buildcloud.entity.CrmOtherLink;
import com.branerex.buildcloud.entity.CrmStat;
import com.branerex.buildcloud.entity.CrmStatFunnel;
import com.branerex.buildcloud.entity.DailyPolicyOrder;
import com.branerex.buildcloud.entity.DailyPolicyOrderResult;
import com.branerex.buildcloud.entity.EnterpriseBoard;
import com.branerex.buildcloud.entity.Group;
import com.branerex.buildcloud.entity.GroupMessage;
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.entity.Notice;
import com.branerex.buildcloud.entity.NoticeDiscuss;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.Project1;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.entity.Project2Img;
import com.branerex.buildcloud.entity.ProjectPlace;
import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.entity.ProjectProgressType;
import com.branerex.buildcloud.entity.ProjectProgressUsers;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.entity.QualityInspectAttachmentFile;
import com.branerex.buildcloud.entity.QualityInspectDiscuss;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.entity.QualityInspectNodeUsers;
import com.branerex.buildcloud.entity.QualityInspectResult;
import com.branerex.buildcloud.entity.QualityType;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.branerex.buildcloud.entity.SafetyInspectDiscuss;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.entity.SafetyInspectNodeUsers;
import com.branerex.buildcloud.entity.SafetyInspectResult;
import com.branerex.buildcloud.entity.SafetyType;
import com.branerex.buildcloud.entity.Sign;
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
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;
import com.branerex.buildcloud.entity.WorkOrderDiscuss;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.entity.WorkOrderNodeUsers;
import com.branerex.buildcloud.entity.WorkOrderResult;
import com.branerex.buildcloud.model.CrmUserInfo;
import com.branerex.buildcloud.model.GroupChatInfo;
import com.branerex.buildcloud.model.ProjectProgressDetail;
import com.branerex.buildcloud.model.QualityInspectInfo;
import com.branerex.buildcloud.model.SafetyInspectItem;
import com.branerex.buildcloud.model.WorkOrderItem;
import com.j256.ormlite.field.DatabaseField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the JSON replies of the app's servers into entities and models.
 * <p>
 * One record is a JSON object whose keys are the entity's field names, e.g. {"id":7,"titleName":
 * "..."} for a WorkOrder. Keys without a field, JSON null and values of another type are skipped,
 * and the locally generated key (the generatedId field) is never read. A list reply carries its
 * records in the array "rows"; a missing array gives an empty list. Nested lists of a record use the
 * name of the list field (e.g. "agrees" of a progress) or "nodeUsers" for the users of a node, and
 * id lists are plain arrays of strings (e.g. "userIds").
 * <p>
 * The owner and enterprise a caller passes are written into each record after it is read.
 */
public class AttachmentParser {

	/**
	 * Key of the record array in list replies; rows() reads it, and so do the hand-built loops in
	 * parseWorkFlowModeNodes and parseProgressDetails.
	 */
	private static final String ROWS = "rows";

	// ---- configuration and users

	public static SysConfig parseSysConfig(JSONObject reply) throws JSONException {
		// The config fields sit at the top level of the reply, so the whole object is read as one
		// record, and keys that match no field are ignored.
		return read(SysConfig.class, reply);
	}

	/** Same as parseSysConfig. */
	public static SysConfig parseConfig(JSONObject reply) throws JSONException {
		return parseSysConfig(reply);
	}

	/** Same as parseSysConfig. */
	public static SysConfig parse(JSONObject reply) throws JSONException {
		return parseSysConfig(reply);
	}

	/**
	 * The user fields sit in the reply object itself, next to "result".
	 */
	public static User parseUser(JSONObject reply) throws JSONException {
		return read(User.class, reply);
	}

	/**
	 * Contacts of one page; each is stored for the local user userId.
	 */
	public static List<User> parseUsers(JSONObject reply, String userId) throws JSONException {
		// Each contact's userId field is overwritten with the local user's id after reading, so a
		// "userId" key in the JSON never survives.
		return with(rows(User.class, reply), "userId", userId);
	}

	// ---- string lists

	public static List<String> parseStringList(JSONArray array) throws JSONException {
		List<String> list = new ArrayList<String>();
		// Keeps the array's order; an empty array gives an empty list.
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getString(i));
		}
		return list;
	}

	/** Same as parseStringList. */
	public static List<String> toStringList(JSONArray array) throws JSONException {
		return parseStringList(array);
	}

	/** Same as parseStringList. */
	public static List<String> parseUserIds(JSONArray array) throws JSONException {
		return parseStringList(array);
	}

	/**
	 * The related users of an order record, from its "userIds" array.
	 */
	public static List<String> parseDailyPolicyOrderUsers(JSONObject po) throws JSONException {
		// A missing "userIds", or one that is not an array, gives a new empty list rather than
		// null, so callers can loop without a check.
		JSONArray ids = po.optJSONArray("userIds");
		return ids == null ? new ArrayList<String>() : parseStringList(ids);
	}

	// ---- single records

	public static WorkOrder parseWorkOrder(JSONObject po) throws JSONException {
		// Reads po directly. Nested arrays such as nodes or attachments are not touched, because
		// read skips JSON objects and arrays; they come from the array methods below.
		return read(WorkOrder.class, po);
	}

	public static QualityInspect parseQualityInspect(JSONObject po) throws JSONException {
		return read(QualityInspect.class, po);
	}

	public static SafetyInspect parseSafetyInspect(JSONObject po) throws JSONException {
		return read(SafetyInspect.class, po);
	}

	public static Crm parseCrm(JSONObject po) throws JSONException {
		return read(Crm.class, po);
	}

	public static AskReport parseAskReport(JSONObject po) throws JSONException {
		return read(AskReport.class, po);
	}

	public static Notice parseNotice(JSONObject po) throws JSONException {
		return read(Notice.class, po);
	}

	public static DailyPolicyOrder parseDailyPolicyOrder(JSONObject po) throws JSONException {
		return read(DailyPolicyOrder.class, po);
	}

	public static WorkOrderNode parseWorkOrderNode(JSONObject po) throws JSONException {
		return read(WorkOrderNode.class, po);
	}

	public static QualityInspectNode parseQualityInspectNode(JSONObject po) throws JSONException {
		return read(QualityInspectNode.class, po);
	}

	public static SafetyInspectNode parseSafetyInspectNode(JSONObject po) throws JSONException {
		return read(SafetyInspectNode.class, po);
	}

	public static CrmStat parseCrmStat(JSONObject vo) throws JSONException {
		return read(CrmStat.class, vo);
	}

	// ---- records of a detail reply, passed as arrays

	public static List<WorkOrderAttachment> parseAttachments(JSONArray array) throws JSONException {
		// Callers pass the array already taken out of the detail reply. Each element must be a
		// JSON object, or list() throws JSONException.
		return list(WorkOrderAttachment.class, array);
	}

	public static List<AskReportAttachment> parseAskReportAttachments(JSONArray array) throws JSONException {
		return list(AskReportAttachment.class, array);
	}

	public static List<CrmAttachment> parseCrmAttachments(JSONArray array) throws JSONException {
		return list(CrmAttachment.class, array);
	}

	public static List<QualityInspectAttachment> parseQualityInspectAttachments(JSONArray array)
			throws JSONException {
		return list(QualityInspectAttachment.class, array);
	}

	public static List<SafetyInspectAttachment> parseSafetyInspectAttachments(JSONArray array)
			throws JSONException {
		return list(SafetyInspectAttachment.class, array);
	}

	public static List<WorkOrderNode> parseNodes(JSONArray nodes) throws JSONException {
		return list(WorkOrderNode.class, nodes);
	}

	public static List<QualityInspectNode> parseQualityInspectNodes(JSONArray nodes) throws JSONException {
		return list(QualityInspectNode.class, nodes);
	}

	public static List<SafetyInspectNode> parseSafetyInspectNodes(JSONArray nodes) throws JSONException {
		return list(SafetyInspectNode.class, nodes);
	}

	/**
	 * The users of every node in nodes, each tagged with its node's id.
	 */
	public static List<WorkOrderNodeUsers> parseNodeUsers(JSONArray nodes) throws JSONException {
		return nodeUsers(WorkOrderNodeUsers.class, nodes);
	}

	public static List<QualityInspectNodeUsers> parseQualityInspectNodeUsers(JSONArray nodes)
			throws JSONException {
		return nodeUsers(QualityInspectNodeUsers.class, nodes);
	}

	public static List<SafetyInspectNodeUsers> parseSafetyInspectNodeUsers(JSONArray nodes)
			throws JSONException {
		return nodeUsers(SafetyInspectNodeUsers.class, nodes);
	}

	public static List<CrmHisFunnel> parseHisFunnels(JSONArray funnels, int crmId, String enterpriseCode)
			throws JSONException {
		// The crmId and enterpriseCode passed in are written onto every funnel after reading, and
		// replace any keys of those names in the JSON; the crmId int arrives boxed as an Integer.
		return with(list(CrmHisFunnel.class, funnels), "crmId", crmId, "enterpriseCode", enterpriseCode);
	}

	public static List<CrmOtherLink> parseOtherLinks(JSONArray links, String userId, String enterpriseCode)
			throws JSONException {
		// For these links the local user's id goes into the localUserId field, not into userId.
		return with(list(CrmOtherLink.class, links), "localUserId", userId, "enterpriseCode", enterpriseCode);
	}

	public static List<SysAttrAskReporMode> parseAskReportModes(JSONArray modes) throws JSONException {
		return list(SysAttrAskReporMode.class, modes);
	}

	/**
	 * Approval nodes of a template. A node's approver comes from its "user" object, stored for the
	 * local user userId.
	 */
	public static List<SysAttrAskReporModeNode> parseAskReportModeNodes(JSONArray nodes,
			String enterpriseCode, String userId) throws JSONException {
		// The enterprise code is written first, and approvers are then matched by position. This
		// works because list() reads every element of nodes in order, so list.get(i) is the node
		// read from nodes[i].
		List<SysAttrAskReporModeNode> list = with(list(SysAttrAskReporModeNode.class, nodes),
				"enterpriseCode", enterpriseCode);
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject user = nodes.getJSONObject(i).optJSONObject("user");
			if (user != null) {
				// read leaves userId and enterpriseCode as the JSON gave them, and the two lines
				// below overwrite them. A node without a "user" object keeps a user this parser
				// never sets, since read does not fill object-typed fields.
				User approver = parseUser(user);
				approver.setUserId(userId);
				approver.setEnterpriseCode(enterpriseCode);
				list.get(i).setUser(approver);
			}
		}
		return list;
	}

	// ---- list replies

	public static List<Project> parseProjects(JSONObject reply) throws JSONException {
		// Projects and Project1 rows come back without an owner or enterprise value written onto
		// them.
		return rows(Project.class, reply);
	}

	public static List<Project1> parseProject1s(JSONObject reply) throws JSONException {
		return rows(Project1.class, reply);
	}

	public static List<Project2> parseProject2List(JSONObject reply, String enterpriseCode, String userId)
			throws JSONException {
		return with(rows(Project2.class, reply), "enterpriseCode", enterpriseCode, "localUserId", userId);
	}

	/** Same as parseProject2List. */
	public static List<Project2> parseProject2s(JSONObject reply, String enterpriseCode, String userId)
			throws JSONException {
		return parseProject2List(reply, enterpriseCode, userId);
	}

	public static List<Project2Img> parseProjectImgs(JSONObject reply, String enterpriseCode, String userId)
			throws JSONException {
		// Images get the same two values as parseProject2List, so the projects and images of one
		// page carry the same owner and enterprise.
		return with(rows(Project2Img.class, reply), "enterpriseCode", enterpriseCode, "localUserId", userId);
	}

	public static List<ProjectPlace> parseProjectPlaces(JSONObject reply, String enterpriseCode)
			throws JSONException {
		// Only the enterprise code is written; places carry no owner user here.
		return with(rows(ProjectPlace.class, reply), "enterpriseCode", enterpriseCode);
	}

	public static List<ProjectProgressType> parseProgressTypes(JSONObject reply, String enterpriseCode)
			throws JSONException {
		return with(rows(ProjectProgressType.class, reply), "enterpriseCode", enterpriseCode);
	}

	/** Same as parseProgressTypes. */
	public static List<ProjectProgressType> parseProjectProgressTypes(JSONObject reply, String enterpriseCode)
			throws JSONException {
		return parseProgressTypes(reply, enterpriseCode);
	}

	public static List<SysAttrWorkType> parseWorkTypes(JSONObject reply) throws JSONException {
		// Work, quality and safety types and funnels come back untagged, exactly as the JSON gave
		// them.
		return rows(SysAttrWorkType.class, reply);
	}

	public static List<QualityType> parseQualityTypes(JSONObject reply) throws JSONException {
		return rows(QualityType.class, reply);
	}

	public static List<SafetyType> parseSafetyTypes(JSONObject reply) throws JSONException {
		return rows(SafetyType.class, reply);
	}

	public static List<CrmFunnel> parseFunnels(JSONObject reply) throws JSONException {
		return rows(CrmFunnel.class, reply);
	}

	public static List<SysAttrAskReportType> parseAskReportTypes(JSONObject reply, String enterpriseCode)
			throws JSONException {
		return with(rows(SysAttrAskReportType.class, reply), "enterpriseCode", enterpriseCode);
	}

	public static List<SysAttrEntNature> parseEntNatures(JSONObject reply, String enterpriseCode)
			throws JSONException {
		return with(rows(SysAttrEntNature.class, reply), "enterpriseCode", enterpriseCode);
	}

	public static List<SysAttrEntQualification> parseEntQualifications(JSONObject reply, String enterpriseCode)
			throws JSONException {
		return with(rows(SysAttrEntQualification.class, reply), "enterpriseCode", enterpriseCode);
	}

	public static List<SysAttrIndustry> parseIndustries(JSONObject reply, String enterpriseCode)
			throws JSONException {
		return with(rows(SysAttrIndustry.class, reply), "enterpriseCode", enterpriseCode);
	}

	/** Same as parseIndustries. */
	public static List<SysAttrIndustry> parseSysAttrIndustries(JSONObject reply, String enterpriseCode)
			throws JSONException {
		return parseIndustries(reply, enterpriseCode);
	}

	public static List<SysAttrPayCapacity> parsePayCapacities(JSONObject reply, String enterpriseCode)
			throws JSONException {
		return with(rows(SysAttrPayCapacity.class, reply), "enterpriseCode", enterpriseCode);
	}

	/** Same as parsePayCapacities. */
	public static List<SysAttrPayCapacity> parseSysAttrPayCapacities(JSONObject reply, String enterpriseCode)
			throws JSONException {
		return parsePayCapacities(reply, enterpriseCode);
	}

	public static List<SysAttrPayCredit> parsePayCredits(JSONObject reply, String enterpriseCode)
			throws JSONException {
		return with(rows(SysAttrPayCredit.class, reply), "enterpriseCode", enterpriseCode);
	}

	public static List<SysAttrWorkFlowMode> parseWorkFlowModes(JSONObject reply) throws JSONException {
		// Only the models are read here. Their "nodes" arrays are skipped by read and parsed from
		// the same reply by parseWorkFlowModeNodes.
		return rows(SysAttrWorkFlowMode.class, reply);
	}

	/**
	 * The nodes of every model in the same reply, from each model's "nodes" array, tagged with the
	 * model's id.
	 */
	public static List<SysAttrWorkFlowModeNode> parseWorkFlowModeNodes(JSONObject reply, String enterpriseCode)
			throws JSONException {
		List<SysAttrWorkFlowModeNode> list = new ArrayList<SysAttrWorkFlowModeNode>();
		// A reply without "rows" gives an empty list, because the loop condition stops at once
		// when modes is null.
		JSONArray modes = reply.optJSONArray(ROWS);
		for (int i = 0; modes != null && i < modes.length(); i++) {
			JSONObject mode = modes.getJSONObject(i);
			// A mode without "nodes" adds nothing. optString("id", null) gives e.g. "12" for an id
			// of 12, and null for a mode without an id, which is then written as null.
			JSONArray nodes = mode.optJSONArray("nodes");
			if (nodes != null) {
				list.addAll(with(list(SysAttrWorkFlowModeNode.class, nodes),
						"modeId", mode.optString("id", null), "enterpriseCode", enterpriseCode));
			}
		}
		return list;
	}

	public static List<AskReport> parseAskReports(JSONObject reply, String userId, String enterpriseCode)
			throws JSONException {
		return with(rows(AskReport.class, reply), "localUserId", userId, "enterpriseCode", enterpriseCode);
	}

	public static List<Notice> parseNoticeList(JSONObject reply, String userId, String enterpriseCode)
			throws JSONException {
		// Notices and signs keep the owner in a field named userId, while the reports use
		// localUserId; each key must match the entity's own field name.
		return with(rows(Notice.class, reply), "userId", userId, "enterpriseCode", enterpriseCode);
	}

	public static List<Sign> parseSignList(JSONObject reply, String userId, String enterpriseCode)
			throws JSONException {
		return with(rows(Sign.class, reply), "userId", userId, "enterpriseCode", enterpriseCode);
	}

	public static List<CrmStatFunnel> parseCrmStatFunnels(JSONObject vo, String userId, String enterpriseCode,
			String month) throws JSONException {
		// A vo without "funnels" gives an empty list. Otherwise the owner, enterprise and month
		// are written onto every funnel, so one call covers one month.
		JSONArray funnels = vo.optJSONArray("funnels");
		List<CrmStatFunnel> list = funnels == null ? new ArrayList<CrmStatFunnel>()
				: list(CrmStatFunnel.class, funnels);
		return with(list, "localUserId", userId, "enterpriseCode", enterpriseCode, "month", month);
	}

	// ---- pages of the sync screens: the record plus the fields the screen fills in later

	public static List<WorkOrderItem> parseOrderItems(JSONObject reply, String userId) throws JSONException {
		List<WorkOrderItem> items = new ArrayList<WorkOrderItem>();
		// Each order gets localUserId before it is wrapped, so the WorkOrder inside the item
		// carries the owner; the item's other fields stay at their defaults.
		for (WorkOrder order : with(rows(WorkOrder.class, reply), "localUserId", userId)) {
			WorkOrderItem item = new WorkOrderItem();
			item.workOrder = order;
			items.add(item);
		}
		return items;
	}

	public static List<QualityInspectInfo> parseQualityInspectList(JSONObject reply, String userId)
			throws JSONException {
		List<QualityInspectInfo> items = new ArrayList<QualityInspectInfo>();
		for (QualityInspect inspect : with(rows(QualityInspect.class, reply), "localUserId", userId)) {
			QualityInspectInfo item = new QualityInspectInfo();
			item.qualityInspect = inspect;
			items.add(item);
		}
		return items;
	}

	public static List<SafetyInspectItem> parseSafetyInspectList(JSONObject reply, String userId)
			throws JSONException {
		List<SafetyInspectItem> items = new ArrayList<SafetyInspectItem>();
		for (SafetyInspect inspect : with(rows(SafetyInspect.class, reply), "localUserId", userId)) {
			SafetyInspectItem item = new SafetyInspectItem();
			item.safetyInspect = inspect;
			items.add(item);
		}
		return items;
	}

	public static List<CrmUserInfo> parseCrmList(JSONObject reply, String userId) throws JSONException {
		List<CrmUserInfo> items = new ArrayList<CrmUserInfo>();
		for (Crm crm : with(rows(Crm.class, reply), "localUserId", userId)) {
			CrmUserInfo item = new CrmUserInfo();
			item.crm = crm;
			items.add(item);
		}
		return items;
	}

	public static List<GroupChatInfo> parseGroupChatInfos(JSONObject reply) throws JSONException {
		List<GroupChatInfo> items = new ArrayList<GroupChatInfo>();
		// Groups are wrapped without any owner or enterprise value.
		for (Group group : rows(Group.class, reply)) {
			GroupChatInfo item = new GroupChatInfo();
			item.group = group;
			items.add(item);
		}
		return items;
	}

	/**
	 * Progress entries with their "agrees", "attachments", "discusses" and "users" arrays; the
	 * nested records are tagged with the entry's id.
	 */
	public static List<ProjectProgressDetail> parseProgressDetails(JSONObject reply, String userId,
			String enterpriseCode) throws JSONException {
		List<ProjectProgressDetail> details = new ArrayList<ProjectProgressDetail>();
		JSONArray rows = reply.optJSONArray(ROWS);
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			ProjectProgressDetail detail = new ProjectProgressDetail();
			// Read from the row itself; the four nested arrays are skipped by read and handled
			// below.
			detail.projectProgress = read(ProjectProgress.class, row);
			detail.projectProgress.setLocalUserId(userId);
			detail.projectProgress.setEnterpriseCode(enterpriseCode);
			// The nested records take the id as text, e.g. an id of 31 becomes "31"; without an
			// id, null is written to them.
			String progressId = detail.projectProgress.getId() == null ? null
					: String.valueOf(detail.projectProgress.getId());
			detail.agrees = with(nested(ProjectProgressAgree.class, row, "agrees"),
					"projectProgressId", progressId, "localUserId", userId, "enterpriseCode", enterpriseCode);
			detail.attachments = with(nested(ProjectProgressAttachment.class, row, "attachments"),
					"projectProgressId", progressId, "localUserId", userId, "enterpriseCode", enterpriseCode);
			detail.discusses = with(nested(ProjectProgressDiscuss.class, row, "discusses"),
					"projectProgressId", progressId, "localUserId", userId, "enterpriseCode", enterpriseCode);
			// Users get only the entry's id, as an Integer, written into their id column; this
			// replaces any "id" the JSON user carried, and they get no owner or enterprise.
			detail.users = with(nested(ProjectProgressUsers.class, row, "users"),
					"id", detail.projectProgress.getId());
			details.add(detail);
		}
		return details;
	}

	/** Same as parseProgressDetails. */
	public static List<ProjectProgressDetail> parseDetails(JSONObject reply, String userId,
			String enterpriseCode) throws JSONException {
		return parseProgressDetails(reply, userId, enterpriseCode);
	}

	/** Same as parseProgressDetails. */
	public static List<ProjectProgressDetail> parseProgressList(JSONObject reply, String userId,
			String enterpriseCode) throws JSONException {
		return parseProgressDetails(reply, userId, enterpriseCode);
	}

	// ---- attachment files of a folder, tagged with the record they belong to

	public static List<QualityInspectAttachmentFile> parseAttachmentFiles(JSONObject reply, Integer orderId)
			throws JSONException {
		// orderId may be null, and then null is written into the field; set skips a null only when
		// the field is primitive.
		return with(rows(QualityInspectAttachmentFile.class, reply), "orderId", orderId);
	}

	public static List<AskReportAttachmentFile> parseFileList(JSONObject reply, Integer askReportId)
			throws JSONException {
		return with(rows(AskReportAttachmentFile.class, reply), "askReportId", askReportId);
	}

	public static List<SafetyInspectAttachmentFile> parseSafetyInspectFiles(JSONObject reply, Integer orderId)
			throws JSONException {
		return with(rows(SafetyInspectAttachmentFile.class, reply), "orderId", orderId);
	}

	public static List<WorkOrderAttachmentFile> parseOrderFiles(JSONObject reply, Integer orderId)
			throws JSONException {
		return with(rows(WorkOrderAttachmentFile.class, reply), "orderId", orderId);
	}

	public static List<CrmAttachmentFile> parseFiles(JSONObject reply, Integer crmId) throws JSONException {
		return with(rows(CrmAttachmentFile.class, reply), "crmId", crmId);
	}

	// ---- discussions, node results and messages

	public static List<WorkOrderDiscuss> parseWorkOrderDiscuss(JSONObject reply, String userId,
			String enterpriseCode) throws JSONException {
		return with(rows(WorkOrderDiscuss.class, reply), "localUserId", userId, "enterpriseCode", enterpriseCode);
	}

	public static List<CrmDiscuss> parseCrmDiscuss(JSONObject reply, String userId, String enterpriseCode)
			throws JSONException {
		return with(rows(CrmDiscuss.class, reply), "localUserId", userId, "enterpriseCode", enterpriseCode);
	}

	public static List<AskReportDiscuss> parseAskReportDiscuss(JSONObject reply, String userId,
			String enterpriseCode) throws JSONException {
		return with(rows(AskReportDiscuss.class, reply), "localUserId", userId, "enterpriseCode", enterpriseCode);
	}

	public static List<QualityInspectDiscuss> parseQualityInspectDiscuss(JSONObject reply, String userId,
			String enterpriseCode) throws JSONException {
		return with(rows(QualityInspectDiscuss.class, reply), "localUserId", userId,
				"enterpriseCode", enterpriseCode);
	}

	public static List<SafetyInspectDiscuss> parseSafetyInspectDiscuss(JSONObject reply, String userId,
			String enterpriseCode) throws JSONException {
		return with(rows(SafetyInspectDiscuss.class, reply), "localUserId", userId,
				"enterpriseCode", enterpriseCode);
	}

	public static List<DailyPolicyOrderResult> parseDailyPolicyOrderResults(JSONObject reply, String userId,
			String enterpriseCode) throws JSONException {
		return with(rows(DailyPolicyOrderResult.class, reply), "localUserId", userId,
				"enterpriseCode", enterpriseCode);
	}

	public static List<NoticeDiscuss> parseDiscusses(JSONObject reply, String userId, int noticeId,
			String enterpriseCode) throws JSONException {
		// noticeId is a primitive int, so every discussion gets a concrete id, 0 included.
		return with(rows(NoticeDiscuss.class, reply), "userId", userId, "noticeId", noticeId,
				"enterpriseCode", enterpriseCode);
	}

	public static List<WorkOrderResult> parseWorkOrderResults(JSONObject reply, String userId)
			throws JSONException {
		// Results get only the owner; no enterprise code is written onto them.
		return with(rows(WorkOrderResult.class, reply), "localUserId", userId);
	}

	public static List<QualityInspectResult> parseQualityResults(JSONObject reply, String userId)
			throws JSONException {
		return with(rows(QualityInspectResult.class, reply), "localUserId", userId);
	}

	public static List<SafetyInspectResult> parseSafetyResults(JSONObject reply, String userId)
			throws JSONException {
		return with(rows(SafetyInspectResult.class, reply), "localUserId", userId);
	}

	/**
	 * Enterprise board messages kept for the local user userId.
	 */
	public static List<EnterpriseBoard> parseEnterpriseBoards(JSONObject reply, String userId)
			throws JSONException {
		return with(rows(EnterpriseBoard.class, reply), "userId", userId);
	}

	public static List<GroupMessage> parseGroupMessages(JSONObject reply, String groupId, String userId,
			String enterpriseCode) throws JSONException {
		// groupId is written too, so every message of the page is filed under the group the caller
		// asked for, whatever the JSON said.
		return with(rows(GroupMessage.class, reply), "groupId", groupId, "userId", userId,
				"enterpriseCode", enterpriseCode);
	}

	public static List<Message> parseSingleMessages(JSONObject reply, String userId, String enterpriseCode)
			throws JSONException {
		return with(rows(Message.class, reply), "userId", userId, "enterpriseCode", enterpriseCode);
	}

	// ---- reading

	private static <T> List<T> rows(Class<T> type, JSONObject reply) throws JSONException {
		// The shared path of every list reply: the "rows" array, or an empty list without it.
		return nested(type, reply, ROWS);
	}

	private static <T> List<T> nested(Class<T> type, JSONObject owner, String key) throws JSONException {
		// optJSONArray returns null both for a missing key and for a value that is not an array,
		// and both give an empty list.
		JSONArray array = owner.optJSONArray(key);
		return array == null ? new ArrayList<T>() : list(type, array);
	}

	private static <T> List<T> list(Class<T> type, JSONArray array) throws JSONException {
		List<T> list = new ArrayList<T>();
		// Keeps the array's order. An element that is not a JSON object makes getJSONObject throw
		// JSONException, which ends the whole parse.
		for (int i = 0; i < array.length(); i++) {
			list.add(read(type, array.getJSONObject(i)));
		}
		return list;
	}

	private static <T> List<T> nodeUsers(Class<T> type, JSONArray nodes) throws JSONException {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject node = nodes.getJSONObject(i);
			// Users are flattened across nodes. For example, node "id" 5 with two entries and node
			// 6 with one give three records, the first two with nodeId "5". A node without
			// "nodeUsers" adds nothing.
			list.addAll(with(nested(type, node, "nodeUsers"), "nodeId", node.optString("id", null)));
		}
		return list;
	}

	/**
	 * A new record with every field that has a key of the same name in json.
	 */
	private static <T> T read(Class<T> type, JSONObject json) {
		T bean;
		try {
			// newInstance needs an accessible no-argument constructor. Without one, the parse
			// fails with IllegalStateException rather than JSONException.
			bean = type.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + type.getName(), e);
		}
		// getDeclaredFields lists only the fields the class itself declares, so fields inherited
		// from a superclass are never filled from JSON.
		for (Field field : type.getDeclaredFields()) {
			String key = field.getName();
			// Static fields, absent keys and JSON null are skipped, so the field keeps whatever
			// the constructor gave it.
			if (Modifier.isStatic(field.getModifiers()) || !json.has(key) || json.isNull(key)) {
				continue;
			}
			DatabaseField column = field.getAnnotation(DatabaseField.class);
			// The locally generated key is left for the database to assign, even when the JSON has
			// a key of that name.
			if (column != null && column.generatedId()) {
				continue;
			}
			Object value = convert(field.getType(), json.opt(key));
			// A value that convert could not fit is dropped without an error; e.g. "abc" for an
			// Integer field leaves that field unset.
			if (value != null) {
				set(bean, field, value);
			}
		}
		return bean;
	}

	/**
	 * The JSON value as the field's type, or null when it does not fit (e.g. "abc" for a number).
	 */
	private static Object convert(Class<?> type, Object raw) {
		// Objects and arrays never map to a field, so nested records and entity-typed fields
		// always stay unset here.
		if (raw instanceof JSONObject || raw instanceof JSONArray) {
			return null;
		}
		String text = String.valueOf(raw).trim();
		try {
			if (type == String.class) {
				// Strings take the raw value's text untrimmed; a number 7 becomes "7", and true
				// becomes "true".
				return String.valueOf(raw);
			} else if (type == Integer.class || type == int.class) {
				// A JSON number is truncated, e.g. 7.9 gives 7, and one outside the int range
				// wraps, e.g. 3000000000 gives -1294967296. A string is trimmed first, so " 12 "
				// gives 12, while "12.5" throws and yields null.
				return raw instanceof Number ? ((Number) raw).intValue() : Integer.valueOf(text);
			} else if (type == Long.class || type == long.class) {
				return raw instanceof Number ? ((Number) raw).longValue() : Long.valueOf(text);
			} else if (type == Double.class || type == double.class) {
				return raw instanceof Number ? ((Number) raw).doubleValue() : Double.valueOf(text);
			} else if (type == Boolean.class || type == boolean.class) {
				// Text is compared with "true" ignoring case: "TRUE" gives true, while "1", "yes"
				// or a number 1 give false.
				return raw instanceof Boolean ? raw : Boolean.valueOf(text);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		// Any other field type, such as a date or a list, is never filled by read.
		return null;
	}

	/**
	 * Writes each (field name, value) pair into every record; a null value is written as null.
	 */
	private static <T> List<T> with(List<T> beans, Object... pairs) {
		// Runs after read, so a written value always replaces what the JSON gave for that field.
		// Pairs alternate field name and value, and an empty list is returned as it is.
		for (T bean : beans) {
			for (int i = 0; i < pairs.length; i += 2) {
				// The field is looked up on the record's own class only, so a name declared only
				// in a superclass fails too. The value must fit the field's type, or field.set
				// throws IllegalArgumentException, which is not caught here.
				try {
					set(bean, bean.getClass().getDeclaredField((String) pairs[i]), pairs[i + 1]);
				} catch (NoSuchFieldException e) {
					throw new IllegalArgumentException(bean.getClass().getName() + " has no field " + pairs[i], e);
				}
			}
		}
		return beans;
	}

	private static void set(Object bean, Field field, Object value) {
		// A null for a primitive field is ignored and the field keeps its default, because
		// field.set would throw on it.
		if (value == null && field.getType().isPrimitive()) {
			return;
		}
		try {
			// setAccessible lets private entity fields be written without going through setters.
			field.setAccessible(true);
			field.set(bean, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
