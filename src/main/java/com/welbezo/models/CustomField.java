/*
 * Describes one extra named value on an account, with a flag for showing it masked. Equality is by
 * content over name, value and flag.
 */
package com.welbezo.models;

import java.io.Serializable;

public class CustomField implements Serializable {

    private String name;
    private String value;
    private boolean hidden;

    /**
     * The edit screen copies each saved field this way, so editing values leaves the account's own
     * list untouched for the later comparison.
     */
    public CustomField(CustomField field)
    {
        this.name = field.getName();
        this.value = field.getValue();
        this.hidden = field.isHidden();
    }

    public CustomField(String name, String value, boolean hidden) {
        this.name = name;
        this.hidden = hidden;
        this.value = value;
    }

    public CustomField(String name, boolean hidden) {
        this.name = name;
        this.hidden = hidden;
        // Starting with an empty string rather than null lets equals and isEmpty checks run on a
        // fresh field.
        this.value = "";
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof CustomField))
        {
            return false;
        }
        CustomField other = (CustomField) o;
        // Both names and values must be non-null here, since equals is called on them directly.
        return other.getName().equals(this.getName()) &&
                other.getValue().equals(this.getValue()) &&
                other.isHidden() == this.isHidden();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // For name Note, value abc and hidden set, this gives "Note, abc, hidden".
        return name + ", " + value + (hidden ? ", hidden" : "");
    }

}
