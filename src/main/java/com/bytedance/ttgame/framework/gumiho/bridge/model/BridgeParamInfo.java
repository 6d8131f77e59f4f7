/*
 * Description of one method parameter. GumihoBridgeManager reads getKey as the JSON key for its
 * value, compares getTypeName against simple class names to choose a default and conversion, and
 * checks getJavaType to detect BridgeHost parameters.
 */
package com.bytedance.ttgame.framework.gumiho.bridge.model;

public class BridgeParamInfo {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private String genericType;

    public String getGenericType() {
        return genericType;
    }

    public void setGenericType(String genericType) {
        this.genericType = genericType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    private String typeName;

    public Class<?> getJavaType() {
        return javaType;
    }

    public void setJavaType(Class<?> javaType) {
        this.javaType = javaType;
    }

    private Class<?> javaType;

}
