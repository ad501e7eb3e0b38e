/*
 * Holds a job seeker's profile: education, residence, expected salary, job type and place, work
 * experience and state.
 */
package com.garnodor.data;

public class BuserJobInfo
{

    private Integer delFlag;
    private String deptId;

    private String education;
    private String residence;
    private String exceptedSalary;
    private String exceptedJobType;
    private String exceptedPlace;
    private String workExperience;
    private String state;

    public BuserJobInfo()
    {

    }

    /**
     * Fills every profile field, while delFlag and deptId stay null.
     */
    public BuserJobInfo(String education, String residence,
            String exceptedSalary, String exceptedJobType,
            String exceptedPlace, String workExperience, String state)
    {
        this.education = education;
        this.residence = residence;
        this.exceptedSalary = exceptedSalary;
        this.exceptedJobType = exceptedJobType;
        this.exceptedPlace = exceptedPlace;
        this.workExperience = workExperience;
        this.state = state;
    }

}
