/*
 * Holds a contact's user id, name and phone for Gson and Java serialization, with an empty
 * constructor and one that sets all three fields.
 */
package com.garnodor.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactPerson implements Serializable {
    /**
     * In JSON this field is read and written under the key id, not userid.
     */
    @Expose
    @SerializedName("id")
    private String userid;
    @Expose
    private String acquireName;
    @Expose
    private String acquirePhone;

    public ContactPerson() {

    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAcquireName() {
        return acquireName;
    }

    public void setAcquireName(String acquireName) {
        this.acquireName = acquireName;
    }

    public String getAcquirePhone() {
        return acquirePhone;
    }

    public void setAcquirePhone(String acquirePhone) {
        this.acquirePhone = acquirePhone;
    }

    /**
     * Fixed at 1; changing it makes previously serialized contacts unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Returns the class-wide serialVersionUID constant, which is the same for every instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public ContactPerson(String userid, String acquireName, String acquirePhone) {
        this.userid = userid;
        this.acquireName = acquireName;
        this.acquirePhone = acquirePhone;
    }
}
