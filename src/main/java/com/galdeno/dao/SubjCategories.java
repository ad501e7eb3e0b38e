/*
 * Holds one question-category row: a local id, the category id, its type text, a remark, a status
 * and a creation time, all read and written through plain accessors. Three constructors build an
 * empty object, one keyed only by id, or one with every field filled in declaration order.
 */
package com.galdeno.dao;

/**
 * A question category (single, multiple, true-false) registered with SubjCategoriesDao in DaoSession.
 */
public class SubjCategories {

    /**
     * Boxed Long, so the local key can stay null until one is assigned.
     */
    private Long id;
    private Integer subjcate_id;
    private String type;
    private String remark;
    private String status;
    private String createTime;

    public SubjCategories() {
    }

    public SubjCategories(Long id) {
        this.id = id;
    }

    /**
     * Argument order must match the field order: id, subjcate_id, type, remark, status,
     * createTime.
     */
    public SubjCategories(Long id, Integer subjcate_id, String type, String remark, String status, String createTime) {
        this.id = id;
        this.subjcate_id = subjcate_id;
        this.type = type;
        this.remark = remark;
        this.status = status;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSubjcate_id() {
        return subjcate_id;
    }

    public void setSubjcate_id(Integer subjcate_id) {
        this.subjcate_id = subjcate_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

}
