/*
 * Holds the signed-in user's profile: email, pro status, master pin, purchase token and the
 * secondary unlock method. The unlock method is kept as a string and exposed also as a
 * CredentialType.
 */
package com.welbezo.models;

import app.credentials.CredentialType;

public class User {

    private int id;
    private String email;
    private String masterPin;
    private String purchaseToken;
    private String secondaryMethod;
    private boolean isPro;

    public User(String email, boolean isPro) {
        this.email = email;
        this.isPro = isPro;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public String getMasterPin() {
        return masterPin;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSecondaryMethod() {
        return secondaryMethod;
    }

    public CredentialType getSecondaryUnlockMethod(){
        // A null string means no choice was stored and maps to SYSTEM_CREDENTIALS. Any other
        // string must match a constant's name exactly, or valueOf throws IllegalArgumentException.
        return secondaryMethod != null ? CredentialType.valueOf(secondaryMethod) : CredentialType.SYSTEM_CREDENTIALS;
    }

    public boolean isPro() {
        return isPro;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMasterPin(String masterPin) {
        this.masterPin = masterPin;
    }

    public void setPro(boolean pro) {
        isPro = pro;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSecondaryMethod(String secondaryMethod) {
        this.secondaryMethod = secondaryMethod;
    }

    public void setSecondaryUnlockMethod(CredentialType method){
        // Stores the constant's toString, so reading it back through getSecondaryUnlockMethod
        // works only while that text equals the constant's name.
        setSecondaryMethod(method.toString());
    }

    @Override
    public String toString() {
        return new StringBuilder("User: ").append(email).append(", PRO: ").append(isPro).toString();
    }
}
