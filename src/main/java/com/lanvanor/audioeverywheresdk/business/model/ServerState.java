/*
 * Turns the StateOfServer enum into the state string "reboot". REBOOT is the only constant, and
 * the no-arg constructor leaves the state null.
 */
package com.lanvanor.audioeverywheresdk.business.model;

public class ServerState {

    public enum StateOfServer {
        REBOOT
    }

    private String mState;
    private final String NAME_SERVER_STATE_REBOOT = "reboot";

    public ServerState() {
    }

    /**
     * A null pState throws NullPointerException from the equals call, as in setState.
     */
    public ServerState(StateOfServer pState) {
        if (pState.equals(StateOfServer.REBOOT)) {
            mState = NAME_SERVER_STATE_REBOOT;
        }
    }

    public String getState() {
        return mState;
    }

    public void setState(StateOfServer pState) {
        if (pState.equals(StateOfServer.REBOOT)) {
            mState = NAME_SERVER_STATE_REBOOT;
        }
    }

}
