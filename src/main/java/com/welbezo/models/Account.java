/*
 * Holds one stored credential: a password, a display name, an optional username, a favourite flag,
 * a last-update time in epoch milliseconds, and custom fields kept both as a serialized string and
 * as a list. Identity is by id alone. Being Serializable lets it travel in intent extras, as the
 * edit screen does.
 */
package com.welbezo.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Account implements Serializable {

    private int id;
    private String username;
    private String password;
    private String name;
    private String customFields;
    private boolean isFavourite;
    private List<CustomField> customFieldList;
    private Long lastUpdate;

    public Account(String password, String name){
        this.name = name;
        setPassword(password);
    }

    /**
     * Unlike the two-argument constructor, this one stamps lastUpdate with the current time and
     * clears the favourite flag.
     */
    public Account(String username, String password, String name){
        this.username = username;
        this.name = name;
        this.isFavourite = false;
        setPassword(password);
        setLastUpdate(new Date());
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof Account))
        {
            return false;
        }
        Account other = (Account) o;
        // Only ids are compared, so two accounts not yet given an id both hold 0 and compare equal
        // whatever their contents.
        return other.getId() == this.id;
    }

    public List<CustomField> getCustomFieldList() { return customFieldList; }

    public String getCustomFields() {
        return customFields;
    }

    public int getId() {
        return id;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public Date getLastUpdateAsDate(){
        // lastUpdate must be set first: a null value fails when it is unboxed for the Date
        // constructor, and the two-argument constructor leaves it null.
        return new Date(this.lastUpdate);
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        // A null username reads as an empty string, so callers can call equals on the result, as
        // the edit screen does when comparing usernames.
        return username == null ? "" : username;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setCustomFieldList(List<CustomField> customFieldList) {
        this.customFieldList = customFieldList;
    }

    public void setCustomFields(String customFields) {
        this.customFields = customFields;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate){
        // The Date is reduced to its epoch milliseconds, the same form the Long setter stores.
        this.lastUpdate = lastUpdate.getTime();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // For id 3 and name Mail this gives "3. Mail".
        return  id + ". " + name;
    }

}
