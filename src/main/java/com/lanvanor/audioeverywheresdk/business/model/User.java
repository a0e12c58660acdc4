/*
 * Holds a user's token, name, password and numeric level, and derives a permission list from the
 * level. setLevel rebuilds the list on every call, so getUserPermissions returns null until
 * setLevel has run once.
 */
package com.lanvanor.audioeverywheresdk.business.model;

import java.util.ArrayList;
import java.util.List;

public class User {

    /**
     * 2 is user, 1 is admin and 0 is tech support. These are not final, so setLevel compares
     * against whatever values they hold at call time.
     */
    public static int USER_LVEL_USER = 2;
    public static int USER_LVEL_ADMIN = 1;
    public static int USER_LEVEL_TECH_SUPPORT = 0;

    public enum UserPermissions {
        SERVER_LIST,
        EDIT_CHANNELS,
        REQUEST_SUPPORT,
        SEE_SERVER_CONFIGURATION,
        SET_ABILITY_PA,
        SET_PA_ENABLED,
        CHANGE_DEBUG_LEVEL,
        RESTART_EXXTRACTOR,
        CREATE_NEW_ACCOUNT,
        DISPLAY_HARD_DRIVE_INFO,
    }

    private String mToken;
    private String mName;
    private String mPassword;
    private Integer mLevel;
    private List<UserPermissions> mUserPermissions;

    public String getToken() {
        return mToken;
    }

    public Integer getLevel() {
        return mLevel;
    }

    public String getName() {
        return mName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setLevel(int userLevel) {
        this.mLevel = userLevel;

        if (mUserPermissions == null) {
            mUserPermissions = new ArrayList<>();
        }

        // Clearing first keeps the permissions of a previous level from carrying over.
        mUserPermissions.clear();

        // The first group needs any level other than user, the second needs tech support, and all
        // others go to everyone. For example, level 1 gets SERVER_LIST, EDIT_CHANNELS,
        // REQUEST_SUPPORT, SEE_SERVER_CONFIGURATION and RESTART_EXXTRACTOR, level 2 only the first
        // two, and level 0 all ten.
        for (UserPermissions currentPermission : UserPermissions.values()) {
            switch (currentPermission) {
                case RESTART_EXXTRACTOR:
                case SEE_SERVER_CONFIGURATION:
                case REQUEST_SUPPORT: {
                    // mLevel unboxes here, so the comparison is numeric rather than by reference.
                    if (mLevel != USER_LVEL_USER) {
                        mUserPermissions.add(currentPermission);
                    }
                } break;

                case CREATE_NEW_ACCOUNT:
                case CHANGE_DEBUG_LEVEL:
                case DISPLAY_HARD_DRIVE_INFO:
                case SET_PA_ENABLED:
                case SET_ABILITY_PA: {
                    if (userLevel == USER_LEVEL_TECH_SUPPORT) {
                        mUserPermissions.add(currentPermission);
                    }
                } break;

                default: {
                    mUserPermissions.add(currentPermission);
                } break;
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes show up here and the next
     * setLevel wipes them.
     */
    public List<UserPermissions> getUserPermissions() {
        return mUserPermissions;
    }
}
