/*
 * Pairs a phone number with a verification code and its used flag; the constructor leaves delFlag
 * and deptId null.
 */
package com.garnodor.data;

public class BverCode
{

    private Integer delFlag;
    private String deptId;
    private String phoneNo;
    private String verCode;
    private String isUsed;

    public BverCode()
    {

    }

    public BverCode(String phoneNo, String verCode, String isUsed)
    {
        this.phoneNo = phoneNo;
        this.verCode = verCode;
        this.isUsed = isUsed;
    }
}
