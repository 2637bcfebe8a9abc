/*
 * An Account with an extra checked flag that starts as true and changes only through setChecked.
 */
package com.welbezo.models;

import java.io.Serializable;

public class ImportedAccount extends Account implements Serializable{

    private boolean checked = true;

    public ImportedAccount(String password, String name) {
        super(password, name);
    }

    public ImportedAccount(String username, String password, String name) {
        super(username, password, name);
    }

    public boolean isChecked(){
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
