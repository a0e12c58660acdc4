/*
 * Jackson mix-in that binds the category's JSON keys to DocumentCategory's public setters.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.DocumentCategory;
import com.lanvanor.audioeverywheresdk.business.model.DocumentData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Mix-in for a document category: its name and its documents.
 */
abstract class DocumentCategoryMixinAnnotations extends DocumentCategory
{
    /**
     * Abstract because a mix-in only lends its annotations and is never instantiated.
     */
    @JsonProperty("name")
    @Override
    public abstract void setCategoryName(String categoryName);

    /**
     * Each array element is read as a DocumentData, with its own mix-in if that is registered.
     */
    @JsonProperty("documents")
    @Override
    public abstract void setDocuments(List<DocumentData> documents);
}
