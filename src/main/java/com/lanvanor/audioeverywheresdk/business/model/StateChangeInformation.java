/*
 * Immutable record of one manager state transition: the state left, the state entered and the
 * reason, all fixed at construction. Serializable, so the instance can travel as an extra; enum
 * constants serialize by name.
 */
package com.lanvanor.audioeverywheresdk.business.model;

import java.io.Serializable;

/**
 * Payload of the service state change broadcast: the state left, the state entered and why.
 */
public class StateChangeInformation implements Serializable {

    public enum ManagerState {
        CurrentlyIdle,
        CurrentlyOnDiscovery,
        CurrentlyConnected,
        CurrentlyConnectedAndPolling
    }

    public enum ChangeReason {
        ServiceNotAvailable,
        UnreachableLan,
        DisconnectedByUser,
        UnknowError,
        InterruptedScan
    }

    private final ManagerState mPreviousState;
    private final ManagerState mNewState;
    private final ChangeReason mReason;

    /**
     * No argument is checked, so any of the three may be null, and the matching getter then
     * returns null.
     */
    public StateChangeInformation(ManagerState previousState, ManagerState newState, ChangeReason reason) {
        mPreviousState = previousState;
        mNewState = newState;
        mReason = reason;
    }

    public ManagerState getPreviousState() {
        return mPreviousState;
    }

    public ManagerState getNewState() {
        return mNewState;
    }

    public ChangeReason getReason() {
        return mReason;
    }
}
