/*
 * Read-only view over a string map of SDK configuration. The map passed in is stored and returned
 * as it is, not copied, and typed getters parse its values on each call.
 */
package com.torlavio.sdk;

import java.util.Map;

public class SDKParams {

    private Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public Integer getInt(String key) {
        String val = getString(key);
        // For a missing key this returns null; the value is trimmed, so " 30 " gives 30, and text
        // that is not a number throws NumberFormatException.
        return val == null ? null : Integer.valueOf(val.trim());
    }

    public boolean getBoolean(String key) {
        // True only for "true" in any letter case; a missing key or any other text gives false.
        return Boolean.parseBoolean(getString(key));
    }

    public Map<String, String> getConfigs() {
        return configs;
    }

}
