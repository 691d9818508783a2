/*
 * Assembles an object graph from four external sources. The Builder takes each source through
 * n8.i_2.b, checks all four with n8.i_2.a, and constructs AppComponentImpl. That constructor
 * stores three sources and calls initialize, which wires a chain of L8.a_2 providers whose later
 * entries take earlier ones as inputs. The interface accessors a through o either return a stored
 * provider's get() result or build a new object on every call through the create methods.
 */
package di.component;

import android.content.Context;

import n8.j_2;

public abstract class AppComponent {

  public static Builder builder() {
    return new Builder();
  }

  /**
   * All four setters must be called before build. Each field starts null, and build passes every
   * field with its class to n8.i_2.a.
   */
  public static final class Builder {

    public ConfigProvider configProvider;

    public u5.a_2 sourceProvider;

    public X6.a_2 moduleSource;

    public X7.a_2 contextSource;

    public Builder() {
    }

    public Builder moduleSource(X6.a_2 moduleSource) {
      this.moduleSource = (X6.a_2) n8.i_2.b(moduleSource);
      return this;
    }

    public Builder contextSource(X7.a_2 source) {
      this.contextSource = (X7.a_2) n8.i_2.b(source);
      return this;
    }

    public Builder configProvider(ConfigProvider provider) {
      this.configProvider = (ConfigProvider) n8.i_2.b(provider);
      return this;
    }

    public Builder sourceProvider(u5.a_2 source) {
      this.sourceProvider = (u5.a_2) n8.i_2.b(source);
      return this;
    }

    /**
     * Returns the implementation typed as d_2, the interface whose accessors a through o it
     * overrides.
     */
    public d_2 build() {
      n8.i_2.a(this.configProvider, ConfigProvider.class);
      n8.i_2.a(this.sourceProvider, u5.a_2.class);
      n8.i_2.a(this.moduleSource, X6.a_2.class);
      n8.i_2.a(this.contextSource, X7.a_2.class);
      return new AppComponentImpl(this.configProvider, this.sourceProvider, this.moduleSource, this.contextSource);
    }
  }

  /**
   * The provider fields stay null until initialize runs from the constructor. Every accessor
   * relies on them being set.
   */
  public static final class AppComponentImpl implements d_2 {
    public L8.a_2 b7Factory;

    public L8.a_2 holderProvider;

    public L8.a_2 clientProvider;

    public L8.a_2 e5Provider;

    public L8.a_2 firstPairProvider;

    public L8.a_2 secondPairProvider;

    public L8.a_2 activityResource;

    public L8.a_2 k4Provider;

    public L8.a_2 clockProvider;

    public L8.a_2 configSource;

    public L8.a_2 databaseProvider;

    public L8.a_2 statsProvider;

    public L8.a_2 contextProvider;

    public L8.a_2 o4Provider;

    public L8.a_2 storageFactory;

    public L8.a_2 prefsSource;

    public L8.a_2 prefsFactory;

    public L8.a_2 settingsProvider;

    public L8.a_2 contextFactory;

    public L8.a_2 reminderSource;

    public L8.a_2 reminderFactory;

    public L8.a_2 b7Provider;

    public final AppComponentImpl self = this;

    /**
     * Its methods are each read by one consumer. a goes to settings, b to the database and
     * scheduler, c to reminders, d to the notifier, e to prefs, f to b7, and g to analytics.
     */
    public final X6.a_2 moduleSource;

    public final X7.a_2 contextSource;

    public final u5.a_2 sourceProvider;

    /**
     * configProvider is not stored. It is reached only through configSource, which initialize
     * wraps around it.
     */
    public AppComponentImpl(ConfigProvider configProvider, u5.a_2 sourceProvider, X6.a_2 moduleSource, X7.a_2 contextSource) {
      this.moduleSource = moduleSource;
      this.contextSource = contextSource;
      this.sourceProvider = sourceProvider;
      initialize(configProvider, sourceProvider, moduleSource, contextSource);
    }

    /**
     * The accessors c, d, e, f, g and k build a new object on each call. The others return the
     * get() result of a provider set in initialize.
     */
    @Override
    public M4.b_2 a() {
      return (M4.b_2) this.firstPairProvider.get();
    }

    @Override
    public U4.a_2 b() {
      return (U4.a_2) this.activityResource.get();
    }

    @Override
    public Z4.a_2 c() {
      return createAnalytics();
    }

    @Override
    public b5.a_2 d() {
      return createSystem();
    }

    @Override
    public T4.b_2 e() {
      return createSync();
    }

    @Override
    public R4.b_2 f() {
      return createScheduler();
    }

    @Override
    public T4.a_2 g() {
      return createTracker();
    }

    @Override
    public R4.a_2 h() {
      return (R4.a_2) this.statsProvider.get();
    }

    @Override
    public M4.c_2 i() {
      return (M4.c_2) this.secondPairProvider.get();
    }

    @Override
    public O4.a_2 j() {
      return (O4.a_2) this.o4Provider.get();
    }

    @Override
    public a5.a_2 k() {
      return createNotifier();
    }

    @Override
    public Y4.a_2 l() {
      return (Y4.a_2) this.storageFactory.get();
    }

    @Override
    public V4.a_2 m() {
      return (V4.a_2) this.prefsFactory.get();
    }

    @Override
    public X4.a_2 n() {
      return (X4.a_2) this.reminderFactory.get();
    }

    @Override
    public K4.a_2 o() {
      return (K4.a_2) this.k4Provider.get();
    }

    /**
     * Gathers module source g, the context source's a and getContext, and holderProvider's current
     * value, each but the last passed through n8.i_2.d.
     */
    public final q5.a_2 createAnalytics() {
      return new q5.a_2((c7.a_2) n8.i_2.d(this.moduleSource.g()), (W7.a_2) n8.i_2.d(this.contextSource.a()), (Context) n8.i_2.d(this.contextSource.getContext()), (A9.b_2) this.holderProvider.get());
    }

    /**
     * The order matters. Each provider receives the current values of fields assigned above it. A
     * line moved earlier than a field it reads would capture null, for example statsProvider
     * before k4Provider or databaseProvider.
     */
    public final void initialize(ConfigProvider configProvider, u5.a_2 sourceProvider, X6.a_2 moduleSource, X7.a_2 contextSource) {
      // holderProvider wraps the single shared ComponentHolder from its nested Singleton class.
      this.holderProvider = n8.d_2.b(ComponentHolder.getInstance());
      // clientProvider feeds e5Provider, both pair providers, activityResource, statsProvider and
      // the prefs, settings, reminder and b7 factories.
      this.clientProvider = new ClientProvider(sourceProvider);
      this.e5Provider = e5.b_2.c(this.clientProvider);
      this.firstPairProvider = j_2.a(e5.d_2.c(this.e5Provider, this.clientProvider));
      this.secondPairProvider = j_2.a(e5.f_2.c(this.e5Provider, this.clientProvider));
      this.activityResource = n8.d_2.b(l5.b_2.c(this.clientProvider));
      // k4Provider depends on activityResource, which in turn depends on clientProvider, so these
      // three lines must keep this order.
      this.k4Provider = n8.d_2.b(d5.b_2.c(this.activityResource));
      this.clockProvider = new ClockProvider(contextSource);
      this.configSource = new ConfigSourceProvider(configProvider);
      this.databaseProvider = new DatabaseProvider(moduleSource);
      // Takes five inputs, all assigned on the lines above.
      this.statsProvider = n8.d_2.b(j5.b_2.c(this.k4Provider, this.clockProvider, this.configSource, this.databaseProvider, this.clientProvider));
      this.contextProvider = new ContextProvider(contextSource);
      this.o4Provider = j_2.a(f5.b_2.c(this.contextProvider));
      this.storageFactory = j_2.a(o5.b_2.c(this.contextProvider));
      this.prefsSource = new PrefsSourceProvider(moduleSource);
      this.prefsFactory = j_2.a(m5.b_2.c(this.prefsSource, this.clientProvider));
      this.settingsProvider = new SettingsProvider(moduleSource);
      this.contextFactory = j_2.a(d5.d_2.c(this.settingsProvider, this.clientProvider));
      this.reminderSource = new ReminderSourceProvider(moduleSource);
      this.reminderFactory = j_2.a(n5.b_2.c(this.reminderSource, this.clientProvider));
      this.b7Provider = new B7Provider(moduleSource);
      this.b7Factory = j_2.a(c5.b_2.c(this.b7Provider, this.clientProvider));
    }

    /**
     * Builds a fresh scheduler per call. It shares statsProvider and activityResource with other
     * consumers, while reading module source b, context a and source g anew each time.
     */
    public final j5.c_2 createScheduler() {
      return new j5.c_2((R4.a_2) this.statsProvider.get(), (k7.a_2) n8.i_2.d(this.moduleSource.b()), (W7.a_2) n8.i_2.d(this.contextSource.a()), (v5.d_2) n8.i_2.d(this.sourceProvider.g()), (U4.a_2) this.activityResource.get());
    }

    /**
     * Tracker and sync take the same three inputs in a different argument order, and each call
     * builds a new instance.
     */
    public final k5.a_2 createTracker() {
      return new k5.a_2((W7.a_2) n8.i_2.d(this.contextSource.a()), (R4.a_2) this.statsProvider.get(), (k7.a_2) n8.i_2.d(this.moduleSource.b()));
    }

    public final k5.b_2 createSync() {
      return new k5.b_2((R4.a_2) this.statsProvider.get(), (k7.a_2) n8.i_2.d(this.moduleSource.b()), (W7.a_2) n8.i_2.d(this.contextSource.a()));
    }

    /**
     * The notifier reads module source d and the source provider's g, the same method
     * ClientProvider reads.
     */
    public final r5.a_2 createNotifier() {
      return new r5.a_2((t7.a_2) n8.i_2.d(this.moduleSource.d()), (v5.d_2) n8.i_2.d(this.sourceProvider.g()));
    }

    public final s5.a_2 createSystem() {
      return new s5.a_2((Context) n8.i_2.d(this.contextSource.getContext()));
    }

    /**
     * Each nested provider adapts one source method to L8.a_2. It calls that method through
     * n8.i_2.d on every get and keeps no result.
     */
    public static final class ClientProvider implements L8.a_2 {
      public final u5.a_2 source;

      public ClientProvider(u5.a_2 source) {
        this.source = source;
      }

      @Override
      public v5.d_2 get() {
        return (v5.d_2) n8.i_2.d(this.source.g());
      }
    }

    public static final class ClockProvider implements L8.a_2 {
      public final X7.a_2 source;

      public ClockProvider(X7.a_2 source) {
        this.source = source;
      }

      /**
       * Reads a() from the context source, the same value createTracker, createSync and
       * createScheduler fetch directly.
       */
      @Override
      public W7.a_2 get() {
        return (W7.a_2) n8.i_2.d(this.source.a());
      }
    }

    public static final class ConfigSourceProvider implements L8.a_2 {
      public final ConfigProvider source;

      public ConfigSourceProvider(ConfigProvider source) {
        this.source = source;
      }

      /**
       * The only place the builder's ConfigProvider is read.
       */
      @Override
      public L4.a_2 get() {
        return (L4.a_2) n8.i_2.d(this.source.getConfig());
      }
    }

    public static final class DatabaseProvider implements L8.a_2 {
      public final X6.a_2 source;

      public DatabaseProvider(X6.a_2 source) {
        this.source = source;
      }

      /**
       * Reads module source b, which createScheduler, createTracker and createSync also call
       * directly.
       */
      @Override
      public k7.a_2 get() {
        return (k7.a_2) n8.i_2.d(this.source.b());
      }
    }

    public static final class ContextProvider implements L8.a_2 {
      public final X7.a_2 source;

      public ContextProvider(X7.a_2 source) {
        this.source = source;
      }

      /**
       * Backs both o4Provider and storageFactory.
       */
      @Override
      public Context get() {
        return (Context) n8.i_2.d(this.source.getContext());
      }
    }

    public static final class PrefsSourceProvider implements L8.a_2 {
      public final X6.a_2 source;

      public PrefsSourceProvider(X6.a_2 source) {
        this.source = source;
      }

      /**
       * Reads module source e for prefsFactory.
       */
      @Override
      public l7.a_2 get() {
        return (l7.a_2) n8.i_2.d(this.source.e());
      }
    }

    public static final class SettingsProvider implements L8.a_2 {
      public final X6.a_2 source;

      public SettingsProvider(X6.a_2 source) {
        this.source = source;
      }

      /**
       * Reads module source a for contextFactory.
       */
      @Override
      public d7.a_2 get() {
        return (d7.a_2) n8.i_2.d(this.source.a());
      }
    }

    public static final class ReminderSourceProvider implements L8.a_2 {
      public final X6.a_2 source;

      public ReminderSourceProvider(X6.a_2 source) {
        this.source = source;
      }

      /**
       * Reads module source c for reminderFactory.
       */
      @Override
      public m7.a_2 get() {
        return (m7.a_2) n8.i_2.d(this.source.c());
      }
    }

    public static final class B7Provider implements L8.a_2 {
      public final X6.a_2 source;

      public B7Provider(X6.a_2 source) {
        this.source = source;
      }

      /**
       * Reads module source f for b7Factory.
       */
      @Override
      public b7.a_2 get() {
        return (b7.a_2) n8.i_2.d(this.source.f());
      }
    }
  }
}
