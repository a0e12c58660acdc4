package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.DocumentData;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * DocumentData has no setters, so its private fields are filled through these annotations.
 */
abstract class DocumentDataMixinAnnotations extends DocumentData
{
    /**
     * The names must match DocumentData's private fields exactly. All four values are read as
     * plain strings, expirationDate included.
     */
    @JsonProperty("name")
    private String mDocumentName;

    @JsonProperty("url")
    private String mDocumentUrl;

    @JsonProperty("id")
    private String mDocumentId;

    @JsonProperty("expirationDate")
    private String mDocumentExpirationDate;
}
