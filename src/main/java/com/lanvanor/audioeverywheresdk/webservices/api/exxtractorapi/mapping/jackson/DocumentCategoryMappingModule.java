/*
 * Jackson module that, once registered on an ObjectMapper, makes a category response and the
 * documents nested in it read their keys through the two mix-ins of this package.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.DocumentCategory;
import com.lanvanor.audioeverywheresdk.business.model.DocumentData;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Registering this module applies the document category and document mix-ins.
 */
public class DocumentCategoryMappingModule extends SimpleModule
{
    @Override
    public void setupModule(SetupContext context)
    {
        // The base SimpleModule setup runs first, so anything it registers is in place before the
        // mix-ins are added.
        super.setupModule(context);

        context.setMixInAnnotations(DocumentCategory.class, DocumentCategoryMixinAnnotations.class);
        // Needed alongside the category mix-in, because each element of the documents list is
        // built as a DocumentData.
        context.setMixInAnnotations(DocumentData.class, DocumentDataMixinAnnotations.class);
    }
}
