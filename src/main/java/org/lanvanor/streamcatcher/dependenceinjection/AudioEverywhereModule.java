/*
 * Supplies the object graph with an application Context and with the objects built from it: the
 * SDK connection, its demo variant, a connection facade, an app-rating helper and a skin manager.
 * It also provides a few helpers that need nothing. Every Context parameter is qualified with
 * @ApplicationContext, so all these objects share the single Context returned by providesContext.
 * The Ethernet flag given to the constructor is stored once and passed into both connection types,
 * which fixes that choice for the module's lifetime. Methods marked @Singleton yield one instance
 * per graph, and the rest build a new object on every request.
 */
package org.lanvanor.streamcatcher.dependenceinjection;

import android.content.Context;
import android.util.Log;

import com.lanvanor.audioeverywheresdk.ExxtractorConnection;
import com.lanvanor.demomode.DemoExxtractorConnection;
import com.lanvanor.demomode.SimulatedDataRetriever;

import dagger.Provides;

import java.lang.reflect.Constructor;

import javax.inject.Singleton;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.helpers.AutomaticAppRate;
import org.lanvanor.streamcatcher.helpers.DebugInformationRetriever;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.helpers.PlaybackBarManager;
import org.lanvanor.streamcatcher.helpers.logic.networking.NetworkingHelper;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.lanvanor.streamcatcher.ui.activities.MainActivity;
import org.lanvanor.streamcatcher.ui.fragment.AboutFragment;
import org.lanvanor.streamcatcher.ui.fragment.AdFragment;
import org.lanvanor.streamcatcher.ui.fragment.ChannelListFragment;
import org.lanvanor.streamcatcher.ui.fragment.ContentDetailFragment;
import org.lanvanor.streamcatcher.ui.fragment.DebugScreenFragment;
import org.lanvanor.streamcatcher.ui.fragment.DiscoveredVenueFragment;
import org.lanvanor.streamcatcher.ui.fragment.HelpFragment;
import org.lanvanor.streamcatcher.ui.fragment.ImageContentButton;
import org.lanvanor.streamcatcher.ui.fragment.InformationFragment;
import org.lanvanor.streamcatcher.ui.fragment.MainFragment;
import org.lanvanor.streamcatcher.ui.fragment.OfferListFragment;
import org.lanvanor.streamcatcher.ui.fragment.ScanningFragment;
import org.lanvanor.streamcatcher.ui.fragment.ServerSelectionFragment;
import org.lanvanor.streamcatcher.ui.fragment.SettingsFragment;
import org.lanvanor.streamcatcher.ui.fragment.TextCustomButton;
import org.lanvanor.streamcatcher.ui.helpers.AudioChannelListAdapter;
import org.lanvanor.streamcatcher.ui.helpers.ContentButtonPagerAdapter;
import org.lanvanor.streamcatcher.ui.helpers.OfferListAdapter;
import org.lanvanor.streamcatcher.ui.helpers.PdfLoaderHelper;
import org.lanvanor.streamcatcher.ui.helpers.SkinManager;

/**
 * Complete=false lets the module rely on bindings it does not provide itself, and library=true
 * stops unused providers from being reported. The injects list names the entry points whose
 * members the graph will fill.
 */
@dagger.Module(
        injects = {
                ChannelListFragment.class,
                ScanningFragment.class,
                ServerSelectionFragment.class,
                MainFragment.class,
                AdFragment.class,
                HelpFragment.class,
                MainActivity.class,
                DiscoveredVenueFragment.class,
                AudioChannelListAdapter.class,
                ContentButtonPagerAdapter.class,
                InformationFragment.class,
                ImageContentButton.class,
                TextCustomButton.class,
                AudioChannelListAdapter.class,
                ContentDetailFragment.class,
                AboutFragment.class,
                PlaybackBarManager.class,
                OfferListFragment.class,
                OfferListAdapter.class,
                SettingsFragment.class,
                DebugInformationRetriever.class,
                DebugScreenFragment.class,
                ExxtractorConnectionFacade.class
        },
        complete = false, library = true)
public class AudioEverywhereModule {

    // Set once in the constructor and read only by the two connection providers.
    private boolean mScanOverEthernet;

    public AudioEverywhereModule(boolean scanOverEthernet) {
        mScanOverEthernet = scanOverEthernet;
    }


    @Provides
    @Singleton
    @ApplicationContext
     Context providesContext()
    {
        // Because of singleton scope, whatever this static call returns on first request is reused
        // for every later ApplicationContext injection.
        return AudioEverywhereApplication.getContext();
    }

    @Provides
    @Singleton
    ExxtractorConnectionFacade providesConnectionFacade(@ApplicationContext Context context)
    {
        ExxtractorConnectionFacade exxtractorConnectionFacade = new ExxtractorConnectionFacade(context);

        return exxtractorConnectionFacade;
    }

    @Provides
    @Singleton
    ExxtractorConnection providesAudioEverywhere(@ApplicationContext Context context)
    {
        ExxtractorConnection result = new ExxtractorConnection(context, mScanOverEthernet);
        // The partner id is the vendorId integer resource turned into decimal text, so a resource
        // value of 42 becomes "42".
        result.setPartnerId("" + context.getResources().getInteger(R.integer.vendorId));
        return result;
    }

    @Provides
    @Singleton
    DemoExxtractorConnection providesDemoAudioEverywhere(@ApplicationContext Context context)
    {
        SimulatedDataRetriever simulatedDataRetriever = null;

        try {
            // The class name comes from a string resource, so the simulated data source can be
            // changed through resources alone. Reflection calls whichever public constructor
            // getConstructors returns first, with no arguments, so that constructor must take
            // none.
            Class<?> myClass = Class.forName(context.getString(R.string.demo_mode_class));
            Constructor<?> constructor = myClass.getConstructors()[0];
            simulatedDataRetriever = (SimulatedDataRetriever)constructor.newInstance();
        }
        catch(Exception e)
        {
            // Any failure here is logged and leaves the retriever null: an unknown class, no
            // public constructor (an index error), a failed cast or a throwing constructor. The
            // demo connection is still created and simply receives null.
            Log.e(AudioEverywhereModule.class.getSimpleName(), "providesDemoAudioEverywhere: unable to instantiate simulated data retriever", e);
        }

        DemoExxtractorConnection demoExxtractorConnection = new DemoExxtractorConnection(context, mScanOverEthernet, simulatedDataRetriever);

        return demoExxtractorConnection;
    }

    @Provides
    @Singleton
    AutomaticAppRate providesAppRateObject(@ApplicationContext Context context)
    {
        AutomaticAppRate automaticAppRate = new AutomaticAppRate(context);

        return automaticAppRate;
    }

    // Unscoped, so each injection creates its own NetworkingHelper.
    @Provides
    NetworkingHelper provideNetworkingHelper()
    {
        return new NetworkingHelper();
    }

    @Provides
    @Singleton
    SkinManager provideSkinManager(@ApplicationContext Context contextToUse)
    {
        return new SkinManager(contextToUse);
    }

    // Unscoped and free of dependencies, so each request returns a new PdfLoaderHelper.
    @Provides
    PdfLoaderHelper providesPdfLoaderHelper()
    {
        return new PdfLoaderHelper();
    }

    // Unscoped, so each request returns a new DebugInformationRetriever. That class is also in the
    // injects list, so its own members can be filled through the graph.
    @Provides
    DebugInformationRetriever provideDebugInformationRetriever()
    {
        return new DebugInformationRetriever();
    }
}
