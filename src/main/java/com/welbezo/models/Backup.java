/*
 * Bundles a list of accounts with a mail address. The public id is not set by the constructor and
 * stays null until setPublicID is called.
 */
package com.welbezo.models;

import java.util.List;

public class Backup {

    private String publicID;
    private String mail;
    private List<Account> accounts;

    public Backup(List<Account> accounts, String mail){
        // The list is kept as passed, so later changes to it show through getAccounts.
        this.accounts = accounts;
        this.mail = mail;
    }

    public String getMail() { return mail; }

    public String getPublicID() {
        return publicID;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setPublicID(String publicID) {
        this.publicID = publicID;
    }
}
