package com.baijiayun.livecore.models;

/**
 * A broadcast key and its value. As a whitelist entry the value "*" stands for any value, so a
 * received (key, value) is found in a set of entries by its key alone.
 */
public class LPKVModel {
    private static final String ANY_VALUE = "*";
    public String key;
    public Object value;
    public boolean isFromCache;

    public LPKVModel(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LPKVModel)) {
            return false;
        }
        LPKVModel other = (LPKVModel) o;
        if (!key.equals(other.key)) {
            return false;
        }
        return ANY_VALUE.equals(value) || ANY_VALUE.equals(other.value)
                || (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
