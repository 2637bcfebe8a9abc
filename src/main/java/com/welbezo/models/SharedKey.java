/*
 * Pairs an account with a recipient string. toString prints the recipient line, then the account's
 * own "id. name" text on the next line, and it needs key to be non-null.
 */
package com.welbezo.models;

public class SharedKey {

    private String recipient;
    private Account key;

    public SharedKey(Account key, String recipient) {
        this.key = key;
        this.recipient = recipient;
    }

    public Account getKey() {
        return key;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setKey(Account key) {
        this.key = key;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    @Override
    public String toString() {
        return new StringBuilder("Recipient: ").append(recipient).append("\n").append(key.toString()).toString();
    }
}
