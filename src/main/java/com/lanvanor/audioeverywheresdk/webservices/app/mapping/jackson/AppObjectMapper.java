package com.lanvanor.audioeverywheresdk.webservices.app.mapping.jackson;

import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson.ChannelInfoAPIMappingModule;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson.DocumentCategoryMappingModule;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson.HardDriveAPIMappingModule;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson.LocationMappingModule;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson.LogFileAPIMappingModule;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson.PlaybackAPIMappingModule;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson.ServerAPIMappingModule;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson.ServerConfigInfoAPIMappingModule;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson.ServerStateAPIMappingModule;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson.StatsMappingModule;
import com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson.UserAPIMappingModule;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Object mapper for use with the app.
 */
public class AppObjectMapper extends ObjectMapper{

    /*
       Constructor
        Instantiates our custom object mapper with all the necessary serializers and deserializer modules
     */
    public AppObjectMapper(){
        // Modules must be registered before the mapper is used; any model type without a module
        // falls back to Jackson defaults.
        registerModules(buildMappingModuleList());
        //If json contains more fields than are available within the java object we want to map to, just ignore the unknown fields
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /*
       buildMappingModuleList :
        Creates a list of all our custom json modules that have custom serializers and deserializers for specific input objects
     */
    private List<com.fasterxml.jackson.databind.Module> buildMappingModuleList() {
        // Builds the list with an anonymous ArrayList subclass. Each module adds serializers for
        // its own model types, so a new model type needs its module added here as well.
        return new ArrayList<com.fasterxml.jackson.databind.Module>() {
            {
                add(new ChannelInfoAPIMappingModule());
                add(new DocumentCategoryMappingModule());
                add(new LocationMappingModule());
                add(new LogFileAPIMappingModule());
                add(new PlaybackAPIMappingModule());
                add(new ServerAPIMappingModule());
                add(new ServerConfigInfoAPIMappingModule());
                add(new ServerStateAPIMappingModule());
                add(new UserAPIMappingModule());
                // When two modules register a handler for the same type, the module registered
                // later is the one Jackson uses.
                add(new HardDriveAPIMappingModule());
                add(new StatsMappingModule());
            }
        };
    }
}
