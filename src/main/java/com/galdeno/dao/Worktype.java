/*
 * Holds one work type as stored locally: the local id, the server's worktype_id, its name in
 * stype, a version, an image address, a remark, a status, a creation time and a read count. The
 * two extra fields, download and updateStatus, are outside the stored set and are reached only
 * through their own setters. Each object therefore starts with download false and updateStatus
 * null. The constructors build an empty object, one keyed only by id, or one with every stored
 * field in order.
 */
package com.galdeno.dao;

/**
 * A work type (a question bank) registered with WorktypeDao in DaoSession; worktype_id is the server id.
 */
public class Worktype {

    private Long id;
    private Integer worktype_id;
    private String stype;
    private String version;
    private String imgurl;
    private String remark;
    private String status;
    private String createTime;
    /**
     * Boxed Integer, so an unset count is null rather than 0.
     */
    private Integer readNum;
    // not stored: whether the bank of this work type is in the database, and a course's update note
    private boolean download;
    private String updateStatus;

    public Worktype() {
    }

    public Worktype(Long id) {
        this.id = id;
    }

    /**
     * Takes the nine stored fields in declaration order and leaves download and updateStatus
     * untouched, so callers must set those two after building the object.
     */
    public Worktype(Long id, Integer worktype_id, String stype, String version, String imgurl, String remark, String status, String createTime, Integer readNum) {
        this.id = id;
        this.worktype_id = worktype_id;
        this.stype = stype;
        this.version = version;
        this.imgurl = imgurl;
        this.remark = remark;
        this.status = status;
        this.createTime = createTime;
        this.readNum = readNum;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getWorktype_id() {
        return worktype_id;
    }

    public void setWorktype_id(Integer worktype_id) {
        this.worktype_id = worktype_id;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getReadNum() {
        return readNum;
    }

    public void setReadNum(Integer readNum) {
        this.readNum = readNum;
    }

    /**
     * Stays false until setDownload is called; nothing in this class derives it from the stored
     * fields.
     */
    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public String getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(String updateStatus) {
        this.updateStatus = updateStatus;
    }

}
