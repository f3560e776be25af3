// Stand-in for the channel SDK's role (sign-in and billing service, not rebuilt): keeps what is set, to print it.
package com.quickgamesdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each setter only stores its value under the field's name, in first-set order; a repeat replaces
 * it, and toString prints the map.
 */
public class QGRoleInfo {

    private final Map<String, String> values = new LinkedHashMap<>();

    public void setRoleId(String roleId) {
        values.put("roleId", roleId);
    }

    public void setRoleName(String roleName) {
        values.put("roleName", roleName);
    }

    public void setRoleLevel(String roleLevel) {
        values.put("roleLevel", roleLevel);
    }

    public void setServerName(String serverName) {
        values.put("serverName", serverName);
    }

    public void setServerId(String serverId) {
        values.put("serverId", serverId);
    }

    public void setVipLevel(String vipLevel) {
        values.put("vipLevel", vipLevel);
    }

    public void setBalance(String balance) {
        values.put("balance", balance);
    }

    public void setPartyName(String partyName) {
        values.put("partyName", partyName);
    }

    public void setRolePower(String rolePower) {
        values.put("rolePower", rolePower);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
