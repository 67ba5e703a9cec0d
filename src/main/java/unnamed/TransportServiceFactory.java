/*
 * Builds a TransportService from five providers. Each get call pulls one value from every provider
 * and hands them to newInstance, which constructs a new service. create is the static entry point
 * for building the factory itself. Both clocks share the type ClockSource, so their order is fixed
 * only by position and must match the TransportService constructor.
 */
package unnamed;

public final class TransportServiceFactory implements DependencyFactory<TransportService> {
   public final InstanceProvider<ClockSource> firstClockProvider;
   public final InstanceProvider<ClockSource> secondClockProvider;
   public final InstanceProvider<TaskScheduler> schedulerProvider;
   public final InstanceProvider<UploadWorker> uploaderProvider;
   public final InstanceProvider<WorkSetup> setupProvider;

   public TransportServiceFactory(InstanceProvider<ClockSource> firstClockProvider, InstanceProvider<ClockSource> secondClockProvider, InstanceProvider<TaskScheduler> schedulerProvider, InstanceProvider<UploadWorker> uploaderProvider, InstanceProvider<WorkSetup> setupProvider) {
      this.firstClockProvider = firstClockProvider;
      this.secondClockProvider = secondClockProvider;
      this.schedulerProvider = schedulerProvider;
      this.uploaderProvider = uploaderProvider;
      this.setupProvider = setupProvider;
   }

   @Override
   public TransportService get() {
      // Providers are read in field order: first clock, second clock, scheduler, uploader, setup.
      // Swapping the two clock providers would still compile but pass the clocks in each other's
      // place.
      return newInstance(this.firstClockProvider.get(), this.secondClockProvider.get(), this.schedulerProvider.get(), this.uploaderProvider.get(), this.setupProvider.get());
   }

   /**
    * Lets callers that already hold the dependencies build a service without going through
    * providers.
    */
   public static TransportService newInstance(ClockSource firstClock, ClockSource secondClock, TaskScheduler scheduler, UploadWorker uploader, WorkSetup setup) {
      return new TransportService(firstClock, secondClock, scheduler, uploader, setup);
   }

   public static TransportServiceFactory create(InstanceProvider<ClockSource> firstClockProvider, InstanceProvider<ClockSource> secondClockProvider, InstanceProvider<TaskScheduler> schedulerProvider, InstanceProvider<UploadWorker> uploaderProvider, InstanceProvider<WorkSetup> setupProvider) {
      return new TransportServiceFactory(firstClockProvider, secondClockProvider, schedulerProvider, uploaderProvider, setupProvider);
   }
}
