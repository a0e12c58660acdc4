/*
 * Runs the demo-mode connection end to end under Robolectric. The scan is driven by Host.idle:
 * after the first second only the scan-started broadcast has gone out. After the next second the
 * handler's onSuccess fires, and the connection reports itself connected at the address Demo Mode.
 * Channels, banners, offers, PDF categories and the venue are then read back and compared with the
 * bundled demo data, including checks that local URLs point to non-empty files. An onFailure
 * anywhere fails the test through Recorder.
 */
package com.lanvanor.demomode;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lanvanor.audioeverywheresdk.AudioEverywhereException;
import com.lanvanor.audioeverywheresdk.AudioEverywhereResponseHandler;
import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.DocumentCategory;
import com.lanvanor.audioeverywheresdk.business.model.Location;
import com.lanvanor.audioeverywheresdk.business.model.StateChangeInformation;
import com.lanvanor.exxodemomode.PartnerSimulatedDataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvanor.streamcatcher.host.Host;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Demo mode at SDK level: the connection the app builds for demo mode, with the partner's data
 * retriever, scans, connects and serves the data built from the bundled resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DemoExxtractorConnectionTest {

    /** Records what a handler was given. */
    static class Recorder implements AudioEverywhereResponseHandler<Object> {
        /**
         * successes counts result-less callbacks and result keeps the last object passed. A
         * failure throws AssertionError from inside the callback, so it surfaces in the test.
         */
        int successes;
        Object result;

        @Override
        public void onSuccess() {
            successes++;
        }

        @Override
        public void onSuccess(Object object) {
            result = object;
        }

        @Override
        public void onFailure(AudioEverywhereException exception) {
            throw new AssertionError(exception);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void scansConnectsAsDemoModeAndServesTheBundledData() {
        Host.setDeviceFingerprint();
        Application app = RuntimeEnvironment.getApplication();
        final List<String> broadcasts = new ArrayList<>();
        // The receiver is registered before the scan starts so the scan-started broadcast is not
        // missed; LocalBroadcastManager delivers through the main looper, so the count is only
        // read after idling.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("com.lanvanor.audioeverywhere.scanServiceStarted"));
        DemoExxtractorConnection connection =
                new DemoExxtractorConnection(app, false, new PartnerSimulatedDataRetriever());

        Recorder scan = new Recorder();
        connection.scanNetworkForExxtractors(30, scan);
        Host.idle(1000);
        // One broadcast but no success yet shows the scan is still pending after the first second.
        assertEquals(1, broadcasts.size());
        assertEquals(0, scan.successes);
        Host.idle(1000);
        assertEquals(1, scan.successes);
        assertEquals(StateChangeInformation.ManagerState.CurrentlyConnected, connection.getCurrentManagerState());
        assertEquals("Demo Mode", connection.getCurrentExxtractorAddress());
        assertTrue(connection.areAllFeaturesEnabled());

        // The channel list is read right after sync starts, with no idling, so the demo channels
        // must be available at once.
        connection.startSyncingChannelWithExxtractor(Location.PHONE);
        List<AudioChannel> channels = connection.getChannelList();
        assertEquals(3, channels.size());
        assertEquals("Lounge", channels.get(1).getTitle());
        assertEquals("Channel 3", channels.get(2).getDescription());
        // A demo channel's IP address field holds the id of its raw audio resource as text, here
        // R.raw.channel_1_1 for the first channel.
        assertEquals(String.valueOf(R.raw.channel_1_1), channels.get(0).getIpAddress());

        List<CustomButton> banners = connection.getCustomButtons();
        assertEquals(3, banners.size());
        // The banner order is checked: an offer, then a text message, then an image.
        assertEquals(CustomButton.OFFER_BUTTON, banners.get(0).getContentType());
        assertEquals(CustomButton.TEXT_MESSAGE, banners.get(1).getContentType());
        assertEquals(CustomButton.IMAGE_BUTTON, banners.get(2).getContentType());

        Recorder offers = new Recorder();
        connection.requestOffers(Location.PHONE, offers);
        List<CustomButton> offerList = (List<CustomButton>) offers.result;
        assertEquals(2, offerList.size());
        // The first offer's more-info URL must be a file URI to a non-empty file, while the second
        // keeps its web URL.
        assertTrue(new File(URI.create(offerList.get(0).getMoreInfoUrl())).length() > 0);
        assertEquals("http://www.example.com/dessert", offerList.get(1).getMoreInfoUrl());

        Recorder documents = new Recorder();
        connection.requestPdfDocuments(documents);
        List<DocumentCategory> categories = (List<DocumentCategory>) documents.result;
        assertEquals(2, categories.size());
        assertEquals("Menus", categories.get(1).getCategoryName());
        assertEquals("Menu", categories.get(1).getDocuments().get(0).getDocumentName());
        // The document URL is a file URI to a non-empty file, the form PdfLoaderHelper opens
        // directly without a download.
        assertTrue(new File(URI.create(categories.get(1).getDocuments().get(0).getDocumentUrl())).length() > 0);

        Recorder location = new Recorder();
        // The location arrives through onSuccess with a result, so Recorder.result holds the demo
        // Location.
        connection.updateExtractrLocation(Location.PHONE, location);
        assertEquals("Demo Venue", ((Location) location.result).getVenueDetail().getName());
    }
}
