package com.lanvanor.audioeverywheresdk.webservices;

/**
 * Marker for every service a web service factory builds.
 */
public interface WebService {
}
