/*
 * Holds one CRM customer record as an ORMLite-mapped row of tb_crm: company profile, a manager and
 * a key contact, location, creator, follow-up counts and dates, and several version numbers.
 * ORMLite builds instances through the no-argument constructor and fills each @DatabaseField by
 * reflection, while app code uses the long constructor or the setters. The class is Serializable,
 * so a whole record can be passed around as one object, and the type field travels with it but is
 * never written to the table. No field is checked or derived from another; each accessor only
 * reads or writes its own field.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * TABLE_NAME feeds this annotation, so the table name is defined once; renaming the constant
 * points the mapping at a different table and rows in the old one are no longer read.
 */
@DatabaseTable(tableName = Crm.TABLE_NAME)
public class Crm implements Serializable {
    public static final String TABLE_NAME = "tb_crm";
    /**
     * Matches the column ORMLite derives from the id field below, since that field has no
     * columnName and so keeps its own name. Queries built with this constant filter on that
     * separate id column, not on the autoId primary key.
     */
    public static final String ID_FIELD_NAME = "id";

    /**
     * Governs Java serialization compatibility; changing it makes Crm objects serialized earlier
     * fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 201603131450229L;
    /**
     * The only primary key of the table. With generatedId the database assigns it on insert and
     * ORMLite writes the new value back into the object, so it stays null on a freshly built Crm
     * unless set by hand.
     */
    @DatabaseField(columnName="autoId",generatedId=true)
    private Integer autoId;
    /**
     * A plain column, distinct from autoId and with no unique constraint here, so several local
     * rows may hold the same id value.
     */
    @DatabaseField
    private Integer id;
    @DatabaseField
    private String enterpriseCode;
    @DatabaseField
    private String name;
    @DatabaseField
    private String property;
    @DatabaseField
    private String industry;
    @DatabaseField
    private String aptitude;
    /**
     * Capital, employee count and output are kept as text, so nothing in this class parses or
     * checks them as numbers.
     */
    @DatabaseField
    private String capital;
    @DatabaseField
    private String employees;
    @DatabaseField
    private String output;
    @DatabaseField
    private String projects;
    @DatabaseField
    private String busiScope;
    @DatabaseField
    private String address;
    @DatabaseField
    private String info;
    @DatabaseField
    private String manager;
    @DatabaseField
    private String manaSex;
    /**
     * Ages for both the manager and the key contact are strings as well; any numeric handling
     * happens outside this class.
     */
    @DatabaseField
    private String manaAge;
    @DatabaseField
    private String manPost;
    @DatabaseField
    private String manaPhone;
    @DatabaseField
    private String manaEmail;
    @DatabaseField
    private String manaTel;
    @DatabaseField
    private String manaInfo;
    @DatabaseField
    private String linkman;//关键人姓名
    @DatabaseField
    private String linkPost;//关键人职务
    @DatabaseField
    private String linkSex;//关键人性别
    @DatabaseField
    private String linkAge;//关键人年龄
    @DatabaseField
    private String linkphone;
    @DatabaseField
    private String linkEmail;
    @DatabaseField
    private String linkTel;
    @DatabaseField
    private String linkRemark;//关键人其它
    @DatabaseField
    private String province;
    @DatabaseField
    private String city;
    @DatabaseField
    private String createUserId;
    @DatabaseField
    private String createUserName;
    /**
     * The creation time is kept twice, as text here and as a Long below. Nothing here keeps the
     * two in step, so a caller that changes one has to update the other itself.
     */
    @DatabaseField
    private String createDate;
    @DatabaseField
    private Long createDateLong;
    @DatabaseField
    private String folderName;
    /**
     * Coordinates are nullable Doubles, so a record without a location holds null rather than 0.0.
     */
    @DatabaseField
    private Double lng;
    @DatabaseField
    private Double lat;
    @DatabaseField
    private String funnel;
    @DatabaseField
    private String funnelDt;
    /**
     * Counts are Integer, not int: they read back as null when never set, and unboxing such a
     * value into an int throws NullPointerException.
     */
    @DatabaseField
    private Integer phoneTimes;
    @DatabaseField
    private Integer visitTimes;
    @DatabaseField
    private String nextPhoneDt;
    @DatabaseField
    private String nextVisitDt;
    /**
     * These three are ordinary columns, not ORMLite version=true fields, so saving a record never
     * increments them; callers have to set them.
     */
    @DatabaseField
    private Integer processVersion;
    @DatabaseField
    private Integer version;
    @DatabaseField
    private Integer attachmentVersion;
    @DatabaseField
    private String localUserId; //本地存储的用户ID
    @DatabaseField
    private Long dt;
    /**
     * Stored as an Integer rather than a boolean, so it may be null or any number; this class
     * gives no meaning to particular values.
     */
    @DatabaseField
    private Integer isNew;//检查APP是否新增
    @DatabaseField
    private String funnelCode;//跟踪阶段代码

    private Integer type;//公司类型（不入库）
    /**
     * ORMLite needs this no-argument constructor to create objects for query results before it
     * sets their fields; removing it breaks loading.
     */
    public Crm(){

    }

    /**
     * Assigns arguments straight to the fields of the same names with no checks, so callers must
     * pass them in exactly this order. Many neighbouring parameters are String, so a swapped pair
     * still compiles. type is not among the assignments and stays null.
     */
    public Crm(Integer autoId, Integer id, String enterpriseCode, String name,
               String property, String industry, String aptitude, String capital,
               String employees, String output, String projects, String busiScope,
               String address, String info, String manager, String manaSex, String manaAge,
               String manPost, String manaPhone, String manaEmail, String manaTel,
               String manaInfo, String linkman, String linkPost, String linkSex, String linkAge,
               String linkphone, String linkEmail, String linkTel, String linkRemark, String province,
               String city, String createUserId, String createUserName,String createDate, Long createDateLong,
               String folderName, Double lng, Double lat, String funnel, String funnelDt,
               Integer phoneTimes, Integer visitTimes, String nextPhoneDt, String nextVisitDt,
               Integer processVersion, Integer version, Integer attachmentVersion, String localUserId,
               Long dt,Integer isNew,String funnelCode,String localTelPhone) {
        super();
        this.autoId = autoId;
        this.id = id;
        this.enterpriseCode = enterpriseCode;
        this.name = name;
        this.property = property;
        this.industry = industry;
        this.aptitude = aptitude;
        this.capital = capital;
        this.employees = employees;
        this.output = output;
        this.projects = projects;
        this.busiScope = busiScope;
        this.address = address;
        this.info = info;
        this.manager = manager;
        this.manaSex = manaSex;
        this.manaAge = manaAge;
        this.manPost = manPost;
        this.manaPhone = manaPhone;
        this.manaEmail = manaEmail;
        this.manaTel = manaTel;
        this.manaInfo = manaInfo;
        this.linkman = linkman;
        this.linkPost = linkPost;
        this.linkSex = linkSex;
        this.linkAge = linkAge;
        this.linkphone = linkphone;
        this.linkEmail = linkEmail;
        this.linkTel = linkTel;
        this.linkRemark = linkRemark;
        this.province = province;
        this.city = city;
        this.createUserId = createUserId;
        this.createUserName = createUserName;
        this.createDate = createDate;
        this.createDateLong = createDateLong;
        this.folderName = folderName;
        this.lng = lng;
        this.lat = lat;
        this.funnel = funnel;
        this.funnelDt = funnelDt;
        this.phoneTimes = phoneTimes;
        this.visitTimes = visitTimes;
        this.nextPhoneDt = nextPhoneDt;
        this.nextVisitDt = nextVisitDt;
        this.processVersion = processVersion;
        this.version = version;
        this.attachmentVersion = attachmentVersion;
        this.localUserId = localUserId;
        this.dt = dt;
        this.isNew = isNew;
        this.funnelCode = funnelCode;
    }

    /**
     * The getters and setters below only read or write their own field. None copies, trims or
     * validates, and Integer, Long and Double values come back as null when unset.
     */
    public String getAddress() {
        return address;
    }
    public String getAptitude() {
        return aptitude;
    }
    public Integer getAttachmentVersion() {
        return attachmentVersion;
    }
    /**
     * Null until ORMLite has stored or loaded this object, or until setAutoId or the full
     * constructor gives it a value.
     */
    public Integer getAutoId() {
        return autoId;
    }
    public String getBusiScope() {
        return busiScope;
    }
    public String getCapital() {
        return capital;
    }
    public String getCity() {
        return city;
    }
    public String getCreateDate() {
        return createDate;
    }
    public Long getCreateDateLong() {
        return createDateLong;
    }
    public String getCreateUserId() {
        return createUserId;
    }
    public String getCreateUserName() {
        return createUserName;
    }
    public Long getDt() {
        return dt;
    }
    public String getEmployees() {
        return employees;
    }
    public String getEnterpriseCode() {
        return enterpriseCode;
    }
    public String getFolderName() {
        return folderName;
    }
    public String getFunnel() {
        return funnel;
    }
    public String getFunnelCode() { return funnelCode; }
    public String getFunnelDt() {
        return funnelDt;
    }
    /**
     * Returns the separate id column; ORMLite update and delete by id go by autoId, not by this
     * value.
     */
    public Integer getId() {
        return id;
    }
    public String getIndustry() {
        return industry;
    }
    public String getInfo() {
        return info;
    }
    /**
     * May be null on records where the column was never filled, so compare it without unboxing.
     */
    public Integer getIsNew() {
        return isNew;
    }
    public Double getLat() {
        return lat;
    }
    public String getLinkAge() {
        return linkAge;
    }
    public String getLinkEmail() {
        return linkEmail;
    }
    public String getLinkPost() {
        return linkPost;
    }
    public String getLinkRemark() {
        return linkRemark;
    }
    public String getLinkSex() {
        return linkSex;
    }
    public String getLinkTel() {
        return linkTel;
    }
    public String getLinkman() {
        return linkman;
    }
    public String getLinkphone() {
        return linkphone;
    }
    public Double getLng() {
        return lng;
    }
    public String getLocalUserId() {
        return localUserId;
    }
    public String getManPost() {
        return manPost;
    }
    public String getManaAge() {
        return manaAge;
    }
    public String getManaEmail() {
        return manaEmail;
    }
    public String getManaInfo() {
        return manaInfo;
    }
    public String getManaPhone() {
        return manaPhone;
    }
    public String getManaSex() {
        return manaSex;
    }
    public String getManaTel() {
        return manaTel;
    }
    public String getManager() {
        return manager;
    }
    public String getName() {
        return name;
    }
    public String getNextPhoneDt() {
        return nextPhoneDt;
    }
    public String getNextVisitDt() {
        return nextVisitDt;
    }
    public String getOutput() {
        return output;
    }
    public Integer getPhoneTimes() {
        return phoneTimes;
    }
    public Integer getProcessVersion() {
        return processVersion;
    }
    public String getProjects() {
        return projects;
    }
    public String getProperty() {
        return property;
    }
    public String getProvince() {
        return province;
    }
    /**
     * Holds only what setType gave this same instance; objects read from the database return null
     * here.
     */
    public Integer getType() {
        return type;
    }
    public Integer getVersion() {
        return version;
    }
    public Integer getVisitTimes() {
        return visitTimes;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAptitude(String aptitude) {
        this.aptitude = aptitude;
    }

    public void setAttachmentVersion(Integer attachmentVersion) {
        this.attachmentVersion = attachmentVersion;
    }

    /**
     * Changing the key makes a later ORMLite update or delete act on the row with the new key, or
     * on no row if none has it.
     */
    public void setAutoId(Integer autoId) {
        this.autoId = autoId;
    }

    public void setBusiScope(String busiScope) {
        this.busiScope = busiScope;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateDateLong(Long createDateLong) {
        this.createDateLong = createDateLong;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setDt(Long dt) {
        this.dt = dt;
    }

    public void setEmployees(String employees) {
        this.employees = employees;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFunnel(String funnel) {
        this.funnel = funnel;
    }

    public void setFunnelCode(String funnelCode) {
        this.funnelCode = funnelCode;
    }

    public void setFunnelDt(String funnelDt) {
        this.funnelDt = funnelDt;
    }

    /**
     * Leaves autoId unchanged, so it does not alter which row a later update targets.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLinkAge(String linkAge) {
        this.linkAge = linkAge;
    }

    public void setLinkEmail(String linkEmail) {
        this.linkEmail = linkEmail;
    }

    public void setLinkPost(String linkPost) {
        this.linkPost = linkPost;
    }

    public void setLinkRemark(String linkRemark) {
        this.linkRemark = linkRemark;
    }

    public void setLinkSex(String linkSex) {
        this.linkSex = linkSex;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public void setManPost(String manPost) {
        this.manPost = manPost;
    }

    public void setManaAge(String manaAge) {
        this.manaAge = manaAge;
    }

    public void setManaEmail(String manaEmail) {
        this.manaEmail = manaEmail;
    }

    public void setManaInfo(String manaInfo) {
        this.manaInfo = manaInfo;
    }

    public void setManaPhone(String manaPhone) {
        this.manaPhone = manaPhone;
    }

    public void setManaSex(String manaSex) {
        this.manaSex = manaSex;
    }

    public void setManaTel(String manaTel) {
        this.manaTel = manaTel;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextPhoneDt(String nextPhoneDt) {
        this.nextPhoneDt = nextPhoneDt;
    }

    public void setNextVisitDt(String nextVisitDt) {
        this.nextVisitDt = nextVisitDt;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public void setPhoneTimes(Integer phoneTimes) {
        this.phoneTimes = phoneTimes;
    }

    public void setProcessVersion(Integer processVersion) {
        this.processVersion = processVersion;
    }

    public void setProjects(String projects) {
        this.projects = projects;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Affects only the object in memory and its serialized copies; saving through ORMLite ignores
     * it.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Saving does not bump this value, so a caller that relies on it must set it before storing.
     */
    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Accepts null or any int; nothing here rejects negative counts.
     */
    public void setVisitTimes(Integer visitTimes) {
        this.visitTimes = visitTimes;
    }
}
