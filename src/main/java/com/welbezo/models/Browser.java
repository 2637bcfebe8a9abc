package com.welbezo.models;

import java.util.Objects;

/**
 * A PC browser that received keys; equality rests only on uuid (its client id), so it can key a map.
 */
public class Browser {

    private String uuid;
    private String name;

    public Browser(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Browser)) {
            return false;
        }
        // Name is ignored, so two browsers with the same uuid but different names are equal.
        return Objects.equals(((Browser) o).getUuid(), uuid);
    }

    @Override
    public int hashCode() {
        // This must agree with equals; a null uuid hashes to 0.
        return Objects.hashCode(uuid);
    }
}
