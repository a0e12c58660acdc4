/*
 * Registers with the Dagger object graph one ProvidesBinding for each @Provides method of
 * AudioEverywhereModule, plus the members-injection keys the module declares. getBindings wraps
 * the same module instance in every adapter. The linker then calls attach on the adapters that
 * need a Context, and each of those looks up the ApplicationContext-qualified Context binding.
 * Later, get forwards to the matching module method and passes the resolved Context. attach has to
 * run before get, because get dereferences the Binding field that attach fills in. The singleton
 * flag each adapter passes to its super constructor matches whether the module method carries
 * @Singleton.
 */
package org.lanvanor.streamcatcher.dependenceinjection;

import android.content.Context;

import com.lanvanor.audioeverywheresdk.ExxtractorConnection;
import com.lanvanor.demomode.DemoExxtractorConnection;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import org.lanvanor.streamcatcher.helpers.AutomaticAppRate;
import org.lanvanor.streamcatcher.helpers.DebugInformationRetriever;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.helpers.logic.networking.NetworkingHelper;
import org.lanvanor.streamcatcher.ui.helpers.PdfLoaderHelper;
import org.lanvanor.streamcatcher.ui.helpers.SkinManager;

public final class AudioEverywhereModule$$ModuleAdapter extends ModuleAdapter<AudioEverywhereModule> {
  /**
   * Each "members/" key names a class whose injectable members this module is declared to fill.
   * The entries mirror the injects list on the module annotation and mark the types the graph
   * accepts as member-injection entry points.
   */
  private static final String[] INJECTS = { "members/org.lanvanor.streamcatcher.ui.fragment.ChannelListFragment", "members/org.lanvanor.streamcatcher.ui.fragment.ScanningFragment", "members/org.lanvanor.streamcatcher.ui.fragment.ServerSelectionFragment", "members/org.lanvanor.streamcatcher.ui.fragment.MainFragment", "members/org.lanvanor.streamcatcher.ui.fragment.AdFragment", "members/org.lanvanor.streamcatcher.ui.fragment.HelpFragment", "members/org.lanvanor.streamcatcher.ui.activities.MainActivity", "members/org.lanvanor.streamcatcher.ui.fragment.DiscoveredVenueFragment", "members/org.lanvanor.streamcatcher.ui.helpers.AudioChannelListAdapter", "members/org.lanvanor.streamcatcher.ui.helpers.ContentButtonPagerAdapter", "members/org.lanvanor.streamcatcher.ui.fragment.InformationFragment", "members/org.lanvanor.streamcatcher.ui.fragment.ImageContentButton", "members/org.lanvanor.streamcatcher.ui.fragment.TextCustomButton", "members/org.lanvanor.streamcatcher.ui.helpers.AudioChannelListAdapter", "members/org.lanvanor.streamcatcher.ui.fragment.ContentDetailFragment", "members/org.lanvanor.streamcatcher.ui.fragment.AboutFragment", "members/org.lanvanor.streamcatcher.helpers.PlaybackBarManager", "members/org.lanvanor.streamcatcher.ui.fragment.OfferListFragment", "members/org.lanvanor.streamcatcher.ui.helpers.OfferListAdapter", "members/org.lanvanor.streamcatcher.ui.fragment.SettingsFragment", "members/org.lanvanor.streamcatcher.helpers.DebugInformationRetriever", "members/org.lanvanor.streamcatcher.ui.fragment.DebugScreenFragment", "members/org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public AudioEverywhereModule$$ModuleAdapter() {
    // After the three arrays, the arguments are overrides=false, complete=false and library=true.
    // Complete=false means the graph does not demand that every dependency be satisfied within
    // this module. Library=true means bindings that nothing consumes are not reported.
    super(AudioEverywhereModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public void getBindings(BindingsGroup map, AudioEverywhereModule module) {
    // A key is an optional qualifier annotation, a slash, then the type name. The
    // Context-consuming adapters request exactly this ApplicationContext key in attach, so all
    // these strings must stay identical or linking will fail to find the Context.
    map.contributeProvidesBinding("@org.lanvanor.streamcatcher.dependenceinjection.ApplicationContext()/android.content.Context", new ProvidesContextProvidesAdapter(module));
    map.contributeProvidesBinding("org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade", new ProvidesConnectionFacadeProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.audioeverywheresdk.ExxtractorConnection", new ProvidesAudioEverywhereProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanvanor.demomode.DemoExxtractorConnection", new ProvidesDemoAudioEverywhereProvidesAdapter(module));
    map.contributeProvidesBinding("org.lanvanor.streamcatcher.helpers.AutomaticAppRate", new ProvidesAppRateObjectProvidesAdapter(module));
    map.contributeProvidesBinding("org.lanvanor.streamcatcher.helpers.logic.networking.NetworkingHelper", new ProvideNetworkingHelperProvidesAdapter(module));
    map.contributeProvidesBinding("org.lanvanor.streamcatcher.ui.helpers.SkinManager", new ProvideSkinManagerProvidesAdapter(module));
    map.contributeProvidesBinding("org.lanvanor.streamcatcher.ui.helpers.PdfLoaderHelper", new ProvidesPdfLoaderHelperProvidesAdapter(module));
    map.contributeProvidesBinding("org.lanvanor.streamcatcher.helpers.DebugInformationRetriever", new ProvideDebugInformationRetrieverProvidesAdapter(module));
  }

  /**
   * This adapter has no dependencies, so it needs no attach or getDependencies override, and get
   * calls the module directly.
   */
  public static final class ProvidesContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final AudioEverywhereModule module;

    public ProvidesContextProvidesAdapter(AudioEverywhereModule module) {
      // True marks the binding as singleton, so the linker hands out one Context instance. The
      // last two arguments record the module class and method that back this binding.
      super("@org.lanvanor.streamcatcher.dependenceinjection.ApplicationContext()/android.content.Context", true, "org.lanvanor.streamcatcher.dependenceinjection.AudioEverywhereModule", "providesContext");
      this.module = module;
      // Marking the binding as library keeps the graph from flagging it if no injected class ever
      // consumes it.
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.providesContext();
    }
  }

  public static final class ProvidesConnectionFacadeProvidesAdapter extends ProvidesBinding<ExxtractorConnectionFacade> implements Provider<ExxtractorConnectionFacade> {
    private final AudioEverywhereModule module;
    /**
     * This field stays null until attach runs, so calling get before linking would throw a
     * NullPointerException.
     */
    private Binding<Context> context;

    public ProvidesConnectionFacadeProvidesAdapter(AudioEverywhereModule module) {
      super("org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade", true, "org.lanvanor.streamcatcher.dependenceinjection.AudioEverywhereModule", "providesConnectionFacade");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Asks the linker for the qualified Context, using this adapter's class loader.
      // AudioEverywhereModule.class is passed as the type that requires it.
      context = (Binding<Context>) linker.requestBinding("@org.lanvanor.streamcatcher.dependenceinjection.ApplicationContext()/android.content.Context", AudioEverywhereModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Context binding as a dependency lets the graph verify that it is bound and
      // include it when checking the graph before any get call.
      getBindings.add(context);
    }

    @Override
    public ExxtractorConnectionFacade get() {
      // The Context comes from its singleton binding, so each call sees the same instance. Whether
      // the facade itself is reused depends on this adapter's own singleton flag, which is true.
      return module.providesConnectionFacade(context.get());
    }
  }

  /**
   * Follows the same attach-then-get path as the facade adapter and yields one shared SDK
   * connection.
   */
  public static final class ProvidesAudioEverywhereProvidesAdapter extends ProvidesBinding<ExxtractorConnection> implements Provider<ExxtractorConnection> {
    private final AudioEverywhereModule module;
    private Binding<Context> context;

    public ProvidesAudioEverywhereProvidesAdapter(AudioEverywhereModule module) {
      super("com.lanvanor.audioeverywheresdk.ExxtractorConnection", true, "org.lanvanor.streamcatcher.dependenceinjection.AudioEverywhereModule", "providesAudioEverywhere");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@org.lanvanor.streamcatcher.dependenceinjection.ApplicationContext()/android.content.Context", AudioEverywhereModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public ExxtractorConnection get() {
      // The module builds the connection with its stored Ethernet flag and sets a partner id on it
      // before returning.
      return module.providesAudioEverywhere(context.get());
    }
  }

  /**
   * Builds the demo connection variant through the same Context dependency. This is a separate
   * singleton from the real connection, so both can exist in one graph.
   */
  public static final class ProvidesDemoAudioEverywhereProvidesAdapter extends ProvidesBinding<DemoExxtractorConnection> implements Provider<DemoExxtractorConnection> {
    private final AudioEverywhereModule module;
    private Binding<Context> context;

    public ProvidesDemoAudioEverywhereProvidesAdapter(AudioEverywhereModule module) {
      super("com.lanvanor.demomode.DemoExxtractorConnection", true, "org.lanvanor.streamcatcher.dependenceinjection.AudioEverywhereModule", "providesDemoAudioEverywhere");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@org.lanvanor.streamcatcher.dependenceinjection.ApplicationContext()/android.content.Context", AudioEverywhereModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public DemoExxtractorConnection get() {
      return module.providesDemoAudioEverywhere(context.get());
    }
  }

  /**
   * The singleton flag is true here, so every consumer of AutomaticAppRate receives the same
   * instance.
   */
  public static final class ProvidesAppRateObjectProvidesAdapter extends ProvidesBinding<AutomaticAppRate> implements Provider<AutomaticAppRate> {
    private final AudioEverywhereModule module;
    private Binding<Context> context;

    public ProvidesAppRateObjectProvidesAdapter(AudioEverywhereModule module) {
      super("org.lanvanor.streamcatcher.helpers.AutomaticAppRate", true, "org.lanvanor.streamcatcher.dependenceinjection.AudioEverywhereModule", "providesAppRateObject");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@org.lanvanor.streamcatcher.dependenceinjection.ApplicationContext()/android.content.Context", AudioEverywhereModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public AutomaticAppRate get() {
      return module.providesAppRateObject(context.get());
    }
  }

  /**
   * This adapter needs no Context and passes false as its singleton flag, so each injection point
   * gets a fresh NetworkingHelper from the module.
   */
  public static final class ProvideNetworkingHelperProvidesAdapter extends ProvidesBinding<NetworkingHelper> implements Provider<NetworkingHelper> {
    private final AudioEverywhereModule module;

    public ProvideNetworkingHelperProvidesAdapter(AudioEverywhereModule module) {
      super("org.lanvanor.streamcatcher.helpers.logic.networking.NetworkingHelper", false, "org.lanvanor.streamcatcher.dependenceinjection.AudioEverywhereModule", "provideNetworkingHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public NetworkingHelper get() {
      return module.provideNetworkingHelper();
    }
  }

  public static final class ProvideSkinManagerProvidesAdapter extends ProvidesBinding<SkinManager> implements Provider<SkinManager> {
    private final AudioEverywhereModule module;
    /**
     * The field name differs from the other adapters' context fields, but it is bound to the same
     * ApplicationContext key.
     */
    private Binding<Context> contextToUse;

    public ProvideSkinManagerProvidesAdapter(AudioEverywhereModule module) {
      super("org.lanvanor.streamcatcher.ui.helpers.SkinManager", true, "org.lanvanor.streamcatcher.dependenceinjection.AudioEverywhereModule", "provideSkinManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      contextToUse = (Binding<Context>) linker.requestBinding("@org.lanvanor.streamcatcher.dependenceinjection.ApplicationContext()/android.content.Context", AudioEverywhereModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(contextToUse);
    }

    @Override
    public SkinManager get() {
      return module.provideSkinManager(contextToUse.get());
    }
  }

  /**
   * This binding is not singleton and has no dependencies, so every request constructs a new
   * PdfLoaderHelper.
   */
  public static final class ProvidesPdfLoaderHelperProvidesAdapter extends ProvidesBinding<PdfLoaderHelper> implements Provider<PdfLoaderHelper> {
    private final AudioEverywhereModule module;

    public ProvidesPdfLoaderHelperProvidesAdapter(AudioEverywhereModule module) {
      super("org.lanvanor.streamcatcher.ui.helpers.PdfLoaderHelper", false, "org.lanvanor.streamcatcher.dependenceinjection.AudioEverywhereModule", "providesPdfLoaderHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public PdfLoaderHelper get() {
      return module.providesPdfLoaderHelper();
    }
  }

  /**
   * This binding is not singleton, so each injection of DebugInformationRetriever gets a new
   * instance from the module.
   */
  public static final class ProvideDebugInformationRetrieverProvidesAdapter extends ProvidesBinding<DebugInformationRetriever> implements Provider<DebugInformationRetriever> {
    private final AudioEverywhereModule module;

    public ProvideDebugInformationRetrieverProvidesAdapter(AudioEverywhereModule module) {
      super("org.lanvanor.streamcatcher.helpers.DebugInformationRetriever", false, "org.lanvanor.streamcatcher.dependenceinjection.AudioEverywhereModule", "provideDebugInformationRetriever");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public DebugInformationRetriever get() {
      return module.provideDebugInformationRetriever();
    }
  }
}
