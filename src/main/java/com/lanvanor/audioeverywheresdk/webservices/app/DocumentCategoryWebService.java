/*
 * Service contract for fetching a box's document categories asynchronously.
 */
package com.lanvanor.audioeverywheresdk.webservices.app;

import com.lanvanor.audioeverywheresdk.business.model.DocumentCategory;
import com.lanvanor.audioeverywheresdk.webservices.WebService;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;

import java.util.List;

/**
 * The document categories a box offers.
 */
public interface DocumentCategoryWebService extends WebService {

    /**
     * The handler receives either the category list or a ServiceException; the call itself returns
     * nothing.
     */
    void getDocumentCategories(WebServiceResponseHandler<List<DocumentCategory>> callback);
}
