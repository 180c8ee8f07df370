package com.bellenix.common.domain;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Null properties are left out of the JSON instead of being written as null.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BasicDomain  implements Serializable{


    /**
     * Keep this value unchanged while serialized instances must stay readable; changing it breaks
     * reading previously serialized objects.
     */
    private static final long serialVersionUID = 6345452242993899863L;

    /**
     * Store the unique identity of an object.
     */
    protected Long uid;

    /**
     * This is a string code, to uniquely identifier an object.
     */
    protected String uuid;

    /**
     * Time when an object was created.
     */
    protected Timestamp createdTime;


    /**
     * Time when an object was updated last time.
     */
    protected Timestamp updatedTime;

    /**
     * Standard implementation which compares uid only
     * @param element
     * @return
     */
    @Override
    public boolean equals(Object element) {
        // Only the exact same runtime class can be equal, so a subclass instance never equals a
        // BasicDomain or another subclass with the same uid.
        if ((element == null) || !element.getClass().equals(this.getClass())) {
            return false;
        } else if (element == this) {
            return true;
        } else if ((this.getUid() == null) && (((BasicDomain) element).getUid() == null)) {
            return true;
        } else if (this.getUid() == null) {
            return false;
        } else {
            return this.getUid().equals(((BasicDomain) element).getUid());
        }
    }


    public Timestamp getCreatedTime() {
        return this.createdTime;
    }


    public Long getUid() {
        return this.uid;
    }


    public Timestamp getUpdatedTime() {
        return this.updatedTime;
    }


    public String getUuid() {
        return this.uuid;
    }


    /**
     * Standard implementation of hashCode uses uid only
     * @return hash code
     */
    @Override
    public int hashCode() {
        // A null uid hashes like 0L (value 0), which keeps hashing consistent with equals treating
        // two null uids as equal.
        if (this.getUid() == null) {
            return Long.valueOf(0L).hashCode();
        } else {
            return this.getUid().hashCode();
        }
    }


    public void setCreatedTime(Timestamp createdTime) {
        this.createdTime = createdTime;
    }


    public void setUid(Long uid) {
        this.uid = uid;
    }


    public void setUpdatedTime(Timestamp updatedTime) {
        this.updatedTime = updatedTime;
    }


    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
