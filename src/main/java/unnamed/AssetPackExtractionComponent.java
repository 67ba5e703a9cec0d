/*
 * Wires by hand the object graph that fills fields of the Play asset pack extraction services.
 * Each field is a provider built from a factory over earlier providers, most wrapped in
 * DoubleCheck so the object is created on the first get and reused after that. The notification
 * and listener registry providers start as empty DelegatingProviders and are passed into factories
 * before their own factories exist. Their delegates are set later in the constructor, which closes
 * the dependency cycles between them. The two inject methods read from the finished graph.
 */
package unnamed;

import android.content.Context;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;
import com.google.android.play.core.assetpacks.ExtractionForegroundService;

import java.util.concurrent.Executor;

public final class AssetPackExtractionComponent implements ExtractionServiceInjector
{
  /**
   * Kept so injectForegroundService can ask ApplicationContextModule for the context directly.
   */
  public final ContextModule2 module;
  /**
   * Root of the graph; most factories depend on it directly or through extractionServiceProvider.
   */
  public Provider<Context> context;
  public Provider<AppVersionCache> appVersionCacheProvider;
  public Provider<ExtractionStore> extractionServiceProvider;
  public Provider<ScoreTable> sessionStorageProvider;
  public Provider<AssetPackDownloader> assetPackDownloadProvider;
  public Provider<String> packNameProvider;
  public Provider<NotificationManager2> notificationProvider;
  public Provider<Executor> executorProvider;
  public Provider<NetworkCallback> extractorProvider;
  public Provider<ListenerRegistry> listenerRegistryProvider;
  public Provider<ExtractionTask> taskProvider;
  public Provider<FileStorage> fileStorageProvider;
  public Provider<PackVerifier> verifierProvider;
  public Provider<AssetUpdateSettings> clockProvider;
  public Provider<PackExtractorFactory> packExtractorProvider;
  public Provider<DataStore> dataStoreProvider;
  public Provider<PackStateStore> packStateProvider;
  public Provider<DownloadStateStore> downloadStateProvider;
  public Provider<ExtractionTaskFactory> extractionTaskProvider;
  public Provider<MainHandler> handlerProvider;
  public Provider<Executor> backgroundExecutorProvider;
  public Provider<ServiceStateStore> serviceStateProvider;
  public Provider<ContextHelper> contextHelperProvider;
  public Provider<ExtractionRunner> extractionRunnerProvider;
  public Provider<ServiceInjector> serviceInjectorProvider;

  @SuppressWarnings("unchecked")
  public AssetPackExtractionComponent(ContextModule2 module)
  {
    this.module = module;

    this.context = new ApplicationContextModule(module);

    // The null casts to different array types only pick among constructor overloads of the same
    // factory class; the argument carries no data.
    this.appVersionCacheProvider = DoubleCheck.provider(new SingleProviderFactory(this.context, (char[]) null));

    this.extractionServiceProvider = DoubleCheck.provider(new PairedProviderFactory(this.context, this.appVersionCacheProvider, (short[]) null));

    this.sessionStorageProvider = DoubleCheck.provider(AssetPackStateProviderFactory.create());

    this.assetPackDownloadProvider = DoubleCheck.provider(new PairedProviderFactory(this.context, this.sessionStorageProvider, (char[]) null));

    this.packNameProvider = DoubleCheck.provider(new PackNameFactory(this.context));

    // Placeholder with no delegate yet; factories below capture this provider object, and it gets
    // its real source near the end of the constructor.
    this.notificationProvider = new DelegatingProvider<>();

    this.executorProvider = DoubleCheck.provider(ExecutorFactory.create());

    this.extractorProvider = DoubleCheck.provider(new ExtractorFactory(this.extractionServiceProvider, this.notificationProvider, this.sessionStorageProvider, this.executorProvider));

    // Second placeholder, filled in before the notification one because the notification factory
    // depends on it through serviceStateProvider.
    this.listenerRegistryProvider = new DelegatingProvider<>();

    // Captures the still-empty listener registry; extractionTaskProvider is then built on top of
    // this provider.
    this.taskProvider = DoubleCheck.provider(new ExtractorFactory(this.extractionServiceProvider, this.notificationProvider, this.listenerRegistryProvider, this.sessionStorageProvider, (byte[]) null));

    this.fileStorageProvider = DoubleCheck.provider(new SingleProviderFactory(this.extractionServiceProvider, (short[]) null));

    this.verifierProvider = DoubleCheck.provider(new SingleProviderFactory(this.extractionServiceProvider));

    this.clockProvider = DoubleCheck.provider(ClockFactory.create());

    this.packExtractorProvider = DoubleCheck.provider(new ExtractionManagerFactory(this.extractionServiceProvider, this.notificationProvider, this.extractorProvider, this.executorProvider, this.sessionStorageProvider, this.clockProvider));

    this.dataStoreProvider = DoubleCheck.provider(new PairedProviderFactory(this.extractionServiceProvider, this.notificationProvider, (int[]) null));

    this.packStateProvider = DoubleCheck.provider(new SingleProviderFactory(this.notificationProvider, (byte[]) null));

    this.downloadStateProvider = DoubleCheck.provider(new ExtractorFactory(this.extractorProvider, this.extractionServiceProvider, this.packStateProvider, this.clockProvider, (char[]) null));

    this.extractionTaskProvider = DoubleCheck.provider(new ExtractionTaskFactoryImpl(this.extractorProvider, this.notificationProvider, this.taskProvider, this.fileStorageProvider, this.verifierProvider, this.packExtractorProvider, this.dataStoreProvider, this.downloadStateProvider));

    this.handlerProvider = DoubleCheck.provider(HandlerFactory.create());

    this.backgroundExecutorProvider = DoubleCheck.provider(TaskInstanceHolder.create());

    // Closes the first cycle: this factory needs extractionTaskProvider, which came from
    // taskProvider, which took the listener registry placeholder being filled here.
    DelegatingProvider.setDelegate( this.listenerRegistryProvider, DoubleCheck.provider(new ExtractionTaskFactoryImpl(this.context, this.extractorProvider, this.extractionTaskProvider, this.notificationProvider, this.sessionStorageProvider, this.handlerProvider, this.executorProvider, this.backgroundExecutorProvider, null)));

    this.serviceStateProvider = DoubleCheck.provider(new ExtractionManagerFactory(this.packNameProvider, this.listenerRegistryProvider, this.sessionStorageProvider, this.context, this.appVersionCacheProvider, this.executorProvider, null));

    // Closes the second cycle: serviceStateProvider uses the listener registry, whose factory in
    // turn takes notificationProvider.
    DelegatingProvider.setDelegate(this.notificationProvider, DoubleCheck.provider(new NotificationFactory(this.context, this.assetPackDownloadProvider, this.serviceStateProvider)));

    this.contextHelperProvider = DoubleCheck.provider(ContextHelperFactory.create(this.context));

    // This provider and serviceInjectorProvider are the only ones the inject methods read
    // directly; the others are reached through them.
    this.extractionRunnerProvider = DoubleCheck.provider(new ExtractionRunnerFactory(this.extractionServiceProvider, this.notificationProvider, this.listenerRegistryProvider, this.contextHelperProvider, this.extractorProvider, this.sessionStorageProvider, this.handlerProvider, this.executorProvider, this.clockProvider));

    DoubleCheck.provider(new PairedProviderFactory(this.extractionRunnerProvider, this.context));

    this.serviceInjectorProvider = DoubleCheck.provider(new PairedProviderFactory(this.context, this.extractionServiceProvider, (byte[]) null));
  }

  @Override
  public final void injectAssetPackService(AssetPackExtractionService service)
  {
    // DoubleCheck makes every call return the same instance, so all injected services share one
    // object.
    service.oOooooo = this.serviceInjectorProvider.get();
  }

  @Override
  public final void injectForegroundService(ExtractionForegroundService service)
  {
    // The context comes from the module through the static call, not through the context provider
    // field.
    service.OOooooo = ApplicationContextModule.provideContext(this.module);

    service.ooOoooo = this.extractionRunnerProvider.get();
  }
}
