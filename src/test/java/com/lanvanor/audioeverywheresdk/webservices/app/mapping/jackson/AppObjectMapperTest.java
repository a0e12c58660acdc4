/*
 * Checks AppObjectMapper in both directions. Reading a location JSON fills venue detail, skin and
 * advertisement from JSON keys that differ from the getter names, and it gives colours a leading
 * '#'. Writing a playback request yields a single audioStream object with its own wire names and
 * nested device information.
 */
package com.lanvanor.audioeverywheresdk.webservices.app.mapping.jackson;

import com.fasterxml.jackson.databind.JsonNode;
import com.lanvanor.audioeverywheresdk.business.model.AudioStreamInformation;
import com.lanvanor.audioeverywheresdk.business.model.DeviceInformation;
import com.lanvanor.audioeverywheresdk.business.model.Location;
import com.lanvanor.audioeverywheresdk.business.model.PlaybackRequest;
import com.lanvanor.audioeverywheresdk.business.model.VenueDetail;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppObjectMapperTest {

    private final AppObjectMapper mapper = new AppObjectMapper();

    @Test
    public void readsALocationWithVenueDetailSkinAndAd() throws Exception {
        // The venue's extra key has no matching getter; reading must still succeed, so unknown
        // keys are not fatal.
        String json = "{\"venueDetail\":{\"name\":\"Blue Bar\",\"logo\":\"http://box/logo.png\",\"id\":\"7\","
                + "\"background\":\"http://box/bg.png\",\"dialogImageUrl\":\"http://box/d.png\","
                + "\"exxtractorUniqueIdentifier\":\"box-1\",\"appStoreUrl\":\"market://x\","
                + "\"vendorUniqueIdentifier\":\"42\",\"exxtractorVersion\":\"2.31\",\"extra\":1},"
                + "\"skin\":{\"primaryColor\":\"112233\",\"secondaryColor\":\"#445566\",\"infoButtonEnabled\":false},"
                + "\"advertisement\":{\"type\":\"image\",\"url\":\"http://box/ad.png\",\"skip\":5,\"skipEnabled\":false}}";

        Location location = mapper.readValue(json, Location.class);

        VenueDetail venue = location.getVenueDetail();
        assertEquals("Blue Bar", venue.getName());
        // The key logo lands in getLogoUrl, background in getBackgroundUrl and dialogImageUrl in
        // getDialogUrl, so mapping follows the JSON names rather than the getter names.
        assertEquals("http://box/logo.png", venue.getLogoUrl());
        assertEquals("http://box/bg.png", venue.getBackgroundUrl());
        assertEquals("http://box/d.png", venue.getDialogUrl());
        assertEquals("box-1", venue.getExxtractorUniqueIdentifier());
        assertEquals("market://x", venue.getAppStoreUrl());
        assertEquals("42", venue.getVendorUniqueIdentifier());
        assertEquals("2.31", venue.getExxtractorVersion());
        // A colour given without '#' gains one, while one that already has it is unchanged, so
        // both forms read back alike.
        assertEquals("#112233", location.getCurrentSkin().getPrimaryColor());
        assertEquals("#445566", location.getCurrentSkin().getSecondaryColor());
        assertFalse(location.getCurrentSkin().getIsInfoButtonEnabled());
        assertEquals("image", location.getCurrentAd().getType());
        assertEquals("http://box/ad.png", location.getCurrentAd().getUrl());
        // The key skip is read into getSkipTime, which returns an Integer.
        assertEquals(5, location.getCurrentAd().getSkipTime().intValue());
        assertFalse(location.getCurrentAd().getSkipEnabled());
    }

    @Test
    public void writesAPlaybackRequest() throws Exception {
        AudioStreamInformation stream = new AudioStreamInformation();
        stream.setChannelNumber("3");
        stream.setIpAddress("192.168.1.20");
        stream.setUdpPort(16384);
        stream.setCurrentDeviceInformation(new DeviceInformation("maker", "a/b/c/d/", "id-1"));
        PlaybackRequest request = new PlaybackRequest();
        request.setAudioStream(stream);

        JsonNode json = mapper.readTree(mapper.writeValueAsString(request));

        // The written object has exactly one top-level key; nothing besides audioStream is
        // emitted.
        assertEquals(1, json.size());
        JsonNode audioStream = json.get("audioStream");
        // Wire names differ from the setters: ipAddress is written as myAppIpAddress, udpPort as
        // myAppUdpPort and channelNumber as channelNum.
        assertEquals("192.168.1.20", audioStream.get("myAppIpAddress").asText());
        assertEquals("3", audioStream.get("channelNum").asText());
        assertEquals(16384, audioStream.get("myAppUdpPort").asInt());
        assertEquals("id-1", audioStream.get("deviceInformation").get("deviceId").asText());
        assertEquals("maker", audioStream.get("deviceInformation").get("manufacturer").asText());
        // For buildFingerprint only the key's presence is asserted, not its value.
        assertTrue(audioStream.get("deviceInformation").has("buildFingerprint"));
    }
}
