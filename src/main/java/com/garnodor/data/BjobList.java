/*
 * Holds one job posting: address, description, benefits, salary, required education, experience
 * and age, publish time and publisher.
 */
package com.garnodor.data;

import java.util.Date;

public class BjobList
{

    private Integer delFlag;
    private String deptId;
    private String jobAddress;
    private String jobDesc;
    private String welfareBenefit;
    private String enterpriseId;
    private String jobTypeId;
    private String jobSalary;
    private String exceptedEducation;
    private String exceptedExperience;
    private String exceptedAge;
    private Date publishTime;
    private String publisher;

    public BjobList()
    {

    }

    /**
     * Sets only the enterprise, job type, salary, requirement and publish fields; delFlag, deptId,
     * address, description and benefits stay null.
     */
    public BjobList(String enterpriseId, String jobTypeId, String jobSalary,
            String exceptedEducation, String exceptedExperience,
            String exceptedAge, Date publishTime, String publisher)
    {
        this.enterpriseId = enterpriseId;
        this.jobTypeId = jobTypeId;
        this.jobSalary = jobSalary;
        this.exceptedEducation = exceptedEducation;
        this.exceptedExperience = exceptedExperience;
        this.exceptedAge = exceptedAge;
        this.publishTime = publishTime;
        this.publisher = publisher;
    }

}
