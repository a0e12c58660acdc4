package com.lanvanor.audioeverywheresdk.business.model;

/**
 * Identifies a server by name, ID and IP; the version stays null until setVersion is called.
 */
public class Server {

    private String mServerName;
    private String mServerID;
    private String mServerIP;
    private String mVersion;

    /**
     * Creates a server with the default name and empty ID and IP.
     */
    public Server() {
        // Constructors without a name always use "Server".
        mServerName = "Server"; //$NON-NLS-1$
        mServerID = ""; //$NON-NLS-1$
        mServerIP = ""; //$NON-NLS-1$
    }

    /**
     * Creates a server with the default name and the given IP and ID.
     *
     */
    public Server(String pServerIP, String pServerID) {
        mServerName = "Server"; //$NON-NLS-1$
        mServerID = pServerID;
        mServerIP = pServerIP;
    }

    /**
     * Creates a server with the default name, an empty ID and the given IP.
     *
     */
    public Server(String pServerIP) {
        mServerName = "Server"; //$NON-NLS-1$
        mServerID = ""; //$NON-NLS-1$
        mServerIP = pServerIP;
    }
    /**
     * All-arg Server constructor for this class.
     *
     * @param pServerName Server name of this server.
     * @param pServerID   Server ID of this server.
     * @param pServerIP   Server IP address of this server.
     */
    public Server(String pServerName, String pServerID, String pServerIP) {
        mServerName = pServerName;
        mServerID = pServerID;
        mServerIP = pServerIP;
    }

    /**
     * Getter method for this particular Server object's
     * server name.
     *
     * @return server name String.
     */
    public String getServerName() {
        return mServerName;
    }

    /**
     * Getter method for this particular Server object's
     * server ID.
     *
     * @return server ID String.
     */
    public String getServerID() {
        return mServerID;
    }

    /**
     * Getter method for this particular Server object's
     * server IP address.
     *
     * @return server IP String.
     */
    public String getServerIP() {
        return mServerIP;
    }

    public String getVersion() {
        return mVersion;
    }

    /**
     * Setter method for this particular Server object's
     * server name.
     */
    public void setServerName(String pServerName) {
        mServerName = pServerName;
    }

    /**
     * Setter method for this particular Server object's
     * server ID.
     */
    public void setServerID(String pServerID) {
        mServerID = pServerID;
    }

    /**
     * Setter method for this particular Server object's
     * server IP.
     */
    public void setServerIP(String pServerIP) {
        mServerIP = pServerIP;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

}
