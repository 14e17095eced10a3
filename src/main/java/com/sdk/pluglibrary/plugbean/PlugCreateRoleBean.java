/*
 * Holds a role's id and name as two plain strings, set and read through accessors with no checks;
 * both stay null until they are set.
 */
package com.sdk.pluglibrary.plugbean;

/**
 * Role data sent when a role is created.
 */
public class PlugCreateRoleBean {
    private String roleId;
    private String roleName;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }
}
