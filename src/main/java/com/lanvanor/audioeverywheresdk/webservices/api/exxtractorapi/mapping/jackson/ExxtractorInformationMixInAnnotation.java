/*
 * Marks ExxtractorInformation's setVersion as the setter for the JSON key "version".
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.ExxtractorInformation;
import com.fasterxml.jackson.annotation.JsonProperty;

abstract class ExxtractorInformationMixInAnnotation extends ExxtractorInformation
{
    @JsonProperty("version")
    @Override
    public void setVersion(String version)
    {
    }
}
