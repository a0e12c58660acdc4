package com.lanvanor.audioeverywheresdk.webservices.app;

import com.lanvanor.audioeverywheresdk.business.model.Location;
import com.lanvanor.audioeverywheresdk.webservices.WebService;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;

/**
 * The venue location (advertisement, skin and venue detail) of a box, for a device type
 * (Location.PHONE or Location.TABLET).
 */
public interface ExxtractorLocationService extends WebService {

    /**
     * Asynchronous: deviceType selects the phone or tablet variant of the location.
     */
    void getExxtractorLocation(int deviceType, WebServiceResponseHandler<Location> handler);
}
