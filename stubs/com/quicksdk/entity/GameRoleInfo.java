/*
 * Stand-in for the game SDK (a sign-in and billing service that no registry serves), built in
 * with the app so that its code runs. Not the real SDK: it keeps only what the app calls.
 */
package com.quicksdk.entity;

public class GameRoleInfo {
    private String gameRoleID;
    private String roleCreateTime;

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
}
