/*
 * Service contract that fetches box information records asynchronously for a legacy session.
 */
package com.lanvanor.audioeverywheresdk.webservices.app;

import com.lanvanor.audioeverywheresdk.business.model.ExxtractorInformation;
import com.lanvanor.audioeverywheresdk.webservices.WebService;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;

import java.util.List;

/**
 * Information (version) of the boxes, through the legacy session call.
 */
public interface ExxtractorInformationWebService extends WebService {

    /**
     * The session value is passed to the request as is; the handler receives either the list or a
     * ServiceException.
     */
    void getExxtractorInformation(String session, WebServiceResponseHandler<List<ExxtractorInformation>> handler);
}
