/*
 * Hands out the installation id and auth token results as Tasks, and creates, stores and registers
 * the installation in the background. getId and fetch first add a listener whose Task completes
 * when the list of status listeners is notified. They then queue work on backgroundExecutor, which
 * reads or creates the stored entry under an in-process lock and a cross-process file lock, tells
 * listeners about it, and passes the server call to the single-thread blockingExecutor. The server
 * result is stored, fid listeners hear about a changed id, and status listeners get either the new
 * entry or an error. The authToken field caches the registered fid, which getId returns directly.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallationsException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class FirebaseInstallationsImpl implements IdTaskProvider {
   /**
    * Static, so every pool of every instance shares it; the counter starts at 1, so threads are
    * named ...-1, ...-2 and so on across both executors.
    */
   public static final ThreadFactory threadFactory = new ThreadFactory() {
      public final AtomicInteger counter = new AtomicInteger(1);

      @Override
      public Thread newThread(Runnable runnable) {
         return new Thread(runnable, String.format("firebase-installations-executor-%d", this.counter.getAndIncrement()));
      }
   };
   /**
    * Runs the local-entry stage of getId and fetch; the public constructor gives it a pool with at
    * most one thread.
    */
   public final ExecutorService backgroundExecutor;
   /**
    * Runs the server stage. Core size 0, max 1 and an unbounded queue mean one worker at a time
    * and tasks in the order they were submitted; the thread ends after 30 idle seconds.
    */
   public final ExecutorService blockingExecutor;
   public final FidFactory fidGenerator;
   public final RandomFidGenerator fallbackIdGenerator;
   public final FirebaseApp firebaseApp;
   public final RegistrationClient registrationClient;
   public final PersistedInstallation persistence;
   public final AuthTokenManager validator;
   /**
    * Guards statusListeners in every add and notify pass.
    */
   public final Object listenersLock = new Object();
   public Set<FidListener> fidListeners;
   public final List<InstallationStatusListener> statusListeners;

   /**
    * Read by getId and set by completeRegistration to the registered entry's fid;
    * registerInstallation clears it on an auth error. Guarded by the instance monitor.
    */
   public String authToken;

   /**
    * Static, so all instances in the process take turns on the stored entry; the file lock taken
    * inside it covers other processes.
    */
   public static final Object generateFidLock = new Object();

   public FirebaseInstallationsImpl(FirebaseApp app, Provider<UserAgentSource> userAgentProvider, Provider<HeartbeatSource> heartbeatProvider) {
      this(new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory), app, new RegistrationClient(app.getApplicationContext(), userAgentProvider, heartbeatProvider), new PersistedInstallation(app), AuthTokenManager.getInstance(), new FidFactory(app), new RandomFidGenerator());
   }

   public FirebaseInstallationsImpl(ExecutorService backgroundExecutor, FirebaseApp firebaseApp, RegistrationClient registrationClient, PersistedInstallation persistence, AuthTokenManager validator, FidFactory fidGenerator, RandomFidGenerator fallbackIdGenerator) {
      this.fidListeners = new HashSet<>();
      this.statusListeners = new ArrayList<>();
      this.firebaseApp = firebaseApp;
      this.registrationClient = registrationClient;
      this.persistence = persistence;
      this.validator = validator;
      this.fidGenerator = fidGenerator;
      this.fallbackIdGenerator = fallbackIdGenerator;
      this.backgroundExecutor = backgroundExecutor;
      // Unlike the background pool, this pool is always built here, so an injected executor
      // replaces only the first stage.
      this.blockingExecutor = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
   }

   public static FirebaseInstallationsImpl getInstance(FirebaseApp app) {
      Preconditions.checkArgument(app != null, "Null is not a valid value of FirebaseApp.");
      // Resolves the component registered for IdTaskProvider and casts it; a different
      // implementation registered there would fail with ClassCastException.
      return (FirebaseInstallationsImpl) app.get(IdTaskProvider.class);
   }

   public static FirebaseInstallationsImpl getDefaultInstance() {
      return getInstance(FirebaseApp.getInstance());
   }

   @Override
   public Task<String> getId() {
      // Throws before any listener is added or work is queued if the options are incomplete.
      this.validateConfig();
      String cachedId = this.getAuthToken();
      // A cached value completes the Task at once and skips registration entirely.
      if (cachedId != null) {
         return Tasks.forResult(cachedId);
      } else {
         // The listener is added before the background work is queued, so no notification can
         // happen before it is in the list.
         Task<String> task = this.getIdTask();
         this.backgroundExecutor.execute(() -> this.registerWithoutForce());
         return task;
      }
   }

   @Override
   public Task<AuthTokenResult> fetch(boolean forceRefresh) {
      this.validateConfig();
      Task<AuthTokenResult> task = this.getAuthTokenTask();
      // With forceRefresh true, the first notification carries the entry with its auth token
      // cleared, and the server stage runs even for an unexpired token.
      this.backgroundExecutor.execute(() -> this.registerOnExecutor(forceRefresh));
      return task;
   }

   public String getApiKey() {
      return this.firebaseApp.getOptions().getApiKey();
   }

   public String getProjectId() {
      return this.firebaseApp.getOptions().getProjectId();
   }

   public String getAppId() {
      return this.firebaseApp.getOptions().getApplicationId();
   }

   /**
    * Throws IllegalArgumentException on the first failed check: app id, project id and api key
    * must be non-empty, and the app id and key must also pass AuthTokenManager's format checks.
    */
   public final void validateConfig() {
      Preconditions.checkNotEmpty(this.getAppId(), "Please set your Application ID. A valid Firebase App ID is required to communicate with Firebase server APIs: It identifies your application with Firebase.Please refer to https://firebase.google.com/support/privacy/init-options.");
      Preconditions.checkNotEmpty(this.getProjectId(), "Please set your Project ID. A valid Firebase Project ID is required to communicate with Firebase server APIs: It identifies your application with Firebase.Please refer to https://firebase.google.com/support/privacy/init-options.");
      Preconditions.checkNotEmpty(this.getApiKey(), "Please set a valid API key. A Firebase API key is required to communicate with Firebase server APIs: It authenticates your project with Google.Please refer to https://firebase.google.com/support/privacy/init-options.");
      Preconditions.checkArgument(AuthTokenManager.hasSeparator(this.getAppId()), "Please set your Application ID. A valid Firebase App ID is required to communicate with Firebase server APIs: It identifies your application with Firebase.Please refer to https://firebase.google.com/support/privacy/init-options.");
      Preconditions.checkArgument(AuthTokenManager.isValidToken(this.getApiKey()), "Please set a valid API key. A Firebase API key is required to communicate with Firebase server APIs: It authenticates your project with Google.Please refer to https://firebase.google.com/support/privacy/init-options.");
   }

   public final synchronized String getAuthToken() {
      return this.authToken;
   }

   public final synchronized void setAuthToken(String token) {
      this.authToken = token;
   }

   /**
    * Reads the stored entry and, if it has no id yet, creates one and stores it as unregistered;
    * the in-process lock is taken before the file lock, the same order the other two persistence
    * methods use.
    */
   public final InstallationEntry getInstallationEntry() {
      synchronized(generateFidLock) {
         CrossProcessLock lock = CrossProcessLock.acquire(this.firebaseApp.getApplicationContext(), "generatefid.lock");

         InstallationEntry entry;
         try {
            entry = this.persistence.readPersistedInstallationEntryValue();
            // The new id is stored before the locks are released, so the next reader in any thread
            // or process sees this id instead of making its own.
            if(entry.isNotGenerated()) {
               String fid = this.resolveFid(entry);
               PersistedInstallation store = this.persistence;
               entry = entry.withUnregisteredFid(fid);
               store.insertOrUpdatePersistedInstallationEntry(entry);
            }
         } finally {
            // acquire may return null, and then the read and write go ahead under the in-process
            // lock alone.
            if(lock != null) {
               lock.releaseAndClose();
            }

         }

         return entry;
      }
   }

   /**
    * Other apps, and entries not flagged for migration, always get a fresh random id; otherwise a
    * non-empty stored id is reused, and a null or empty one falls back to a random id.
    */
   public final String resolveFid(InstallationEntry entry) {
      // Only the default app or the Chime SDK may reuse an id kept in the older store
      if ((!this.firebaseApp.getName().equals("CHIME_ANDROID_SDK") && !this.firebaseApp.isDefaultApp()) || !entry.shouldAttemptMigration()) {
         return this.fallbackIdGenerator.createRandomFid();
      }
      String storedFid = this.fidGenerator.readStoredFid();
      return TextUtils.isEmpty(storedFid) ? this.fallbackIdGenerator.createRandomFid() : storedFid;
   }

   /**
    * Plain read under the same two locks, so it does not interleave with a write made under them.
    */
   public final InstallationEntry readPersistedInstallation() {
      synchronized(generateFidLock) {
         CrossProcessLock lock = CrossProcessLock.acquire(this.firebaseApp.getApplicationContext(), "generatefid.lock");

         InstallationEntry entry;
         try {
            entry = this.persistence.readPersistedInstallationEntryValue();
         } finally {
            if(lock != null) {
               lock.releaseAndClose();
            }

         }

         return entry;
      }
   }

   public final void persistInstallation(InstallationEntry entry) {
      synchronized(generateFidLock) {
         CrossProcessLock lock = CrossProcessLock.acquire(this.firebaseApp.getApplicationContext(), "generatefid.lock");

         try {
            this.persistence.insertOrUpdatePersistedInstallationEntry(entry);
         } finally {
            if(lock != null) {
               lock.releaseAndClose();
            }

         }

      }
   }

   /**
    * The Task completes only through the IdResultListener, once a status notification or an error
    * makes it report done.
    */
   public final Task<String> getIdTask() {
      TaskCompletionSource<String> source = new TaskCompletionSource<>();
      this.addStatusListener(new IdResultListener(source));
      return source.getTask();
   }

   public final Task<AuthTokenResult> getAuthTokenTask() {
      TaskCompletionSource<AuthTokenResult> source = new TaskCompletionSource<>();
      this.addStatusListener(new TokenResultListener(this.validator, source));
      return source.getTask();
   }

   public final void addStatusListener(InstallationStatusListener listener) {
      synchronized(this.listenersLock) {
         this.statusListeners.add(listener);
      }
   }

   /**
    * Calls each pending listener with the entry while holding listenersLock; a listener that
    * returns true is finished and removed, and one that returns false stays for later
    * notifications.
    */
   public final void notifyStatusListeners(InstallationEntry entry) {
      synchronized(this.listenersLock) {
         Iterator<InstallationStatusListener> iterator = this.statusListeners.iterator();

         while(iterator.hasNext()) {
            InstallationStatusListener listener = iterator.next();
            if(listener.onStateReached(entry)) {
               iterator.remove();
            }
         }

      }
   }

   /**
    * Same pass for errors: listeners that accept the exception are removed.
    */
   public final void notifyStatusError(Exception error) {
      synchronized(this.listenersLock) {
         Iterator<InstallationStatusListener> iterator = this.statusListeners.iterator();

         while(iterator.hasNext()) {
            InstallationStatusListener listener = iterator.next();
            if(listener.onException(error)) {
               iterator.remove();
            }
         }

      }
   }

   private void registerWithoutForce() {
      this.startRegistration(false);
   }

   private void registerOnExecutor(boolean forceRefresh) {
      this.startRegistration(forceRefresh);
   }

   /**
    * First stage, run on backgroundExecutor. Listeners hear about the local entry right away, so a
    * waiting id Task can complete before any network call; then the server stage is queued on
    * blockingExecutor.
    */
   public final void startRegistration(boolean forceRefresh) {
      InstallationEntry entry = this.getInstallationEntry();
      this.notifyStatusListeners(forceRefresh ? entry.withClearedAuthToken() : entry);
      this.blockingExecutor.execute(() -> this.refreshOnExecutor(forceRefresh));
   }

   private void refreshOnExecutor(boolean forceRefresh) {
      this.completeRegistration(forceRefresh);
   }

   public final void completeRegistration(boolean forceRefresh) {
      // The entry is read again because it may have changed since the first stage queued this
      // work.
      InstallationEntry previous = this.readPersistedInstallation();

      InstallationEntry updated;
      try {
         // Errored or unregistered entries go to refreshAuthToken; the rest go to
         // registerInstallation only when forced or when their auth token has expired.
         if(!previous.isErrored() && !previous.isUnregistered()) {
            if(!forceRefresh && !this.validator.isAuthTokenExpired(previous)) {
               // Example: a registered entry with a valid token and forceRefresh false returns
               // here, with nothing stored and no notification.
               return;
            }

            updated = this.registerInstallation(previous);
         } else {
            updated = this.refreshAuthToken(previous);
         }
      } catch (FirebaseInstallationsException e) {
         this.notifyStatusError(e);
         return;
      }

      // Stored before listeners hear of it, so a Task completed below already matches the stored
      // state.
      this.persistInstallation(updated);
      this.notifyFidChanged(previous, updated);
      if(updated.isRegistered()) {
         this.setAuthToken(updated.getFid());
      }

      // Errored entries surface as BAD_CONFIG and entries without an id as an IOException; only
      // other states are delivered as a result.
      if(updated.isErrored()) {
         this.notifyStatusError(new FirebaseInstallationsException(FirebaseInstallationsException.Status.BAD_CONFIG));
      } else if(updated.isNotGenerated()) {
         this.notifyStatusError(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
      } else {
         this.notifyStatusListeners(updated);
      }
   }

   /**
    * Sends the api key, fid, project id and refresh token; any response code not matched throws
    * UNAVAILABLE and leaves the entry unchanged.
    */
   public final InstallationEntry registerInstallation(InstallationEntry entry) throws FirebaseInstallationsException {
      RegistrationResponse response = this.registrationClient.fetchRegistration(this.getApiKey(), entry.getFid(), this.getProjectId(), entry.getRefreshToken());
      switch (response.getResponseCode()) {
         case OK:
            // The new token is stamped with the current time in seconds so that its expiry can be
            // checked later.
            return entry.withAuthToken(response.getToken(), response.getExpiresIn(), this.validator.currentTimeInSecs());
         case BAD_CONFIG:
            return entry.withError("BAD CONFIG");
         case AUTH_ERROR:
            // Clears the cached value and resets the entry through withNoGeneratedFid.
            this.setAuthToken(null);
            return entry.withNoGeneratedFid();
         default:
            throw new FirebaseInstallationsException("Firebase Installations Service is unavailable. Please try again later.", FirebaseInstallationsException.Status.UNAVAILABLE);
      }
   }

   public final InstallationEntry refreshAuthToken(InstallationEntry entry) throws FirebaseInstallationsException {
      // An 11-character id is sent together with the token kept for it in the older store
      String storedToken = entry.getFid() != null && entry.getFid().length() == 11 ? this.fidGenerator.readStoredToken() : null;
      // A null id, or an id of any length other than 11, sends no stored token.
      TokenResponse response = this.registrationClient.fetchToken(this.getApiKey(), entry.getFid(), this.getProjectId(), this.getAppId(), storedToken);
      switch (response.getResponseCode()) {
         case OK:
            // The server's fid replaces the local one and may differ from it, which
            // notifyFidChanged then reports.
            return entry.withRegisteredFid(response.getFid(), response.getRefreshToken(), this.validator.currentTimeInSecs(), response.getAuthToken().getToken(), response.getAuthToken().getExpiresIn());
         case BAD_CONFIG:
            return entry.withError("BAD CONFIG");
         default:
            throw new FirebaseInstallationsException("Firebase Installations Service is unavailable. Please try again later.", FirebaseInstallationsException.Status.UNAVAILABLE);
      }
   }

   /**
    * Holds the instance monitor. It does nothing when there are no fid listeners or the id is
    * unchanged; otherwise it passes the new fid to each listener.
    */
   public final synchronized void notifyFidChanged(InstallationEntry previous, InstallationEntry updated) {
      if(this.fidListeners.size() != 0 && !previous.getFid().equals(updated.getFid())) {
         Iterator<FidListener> iterator = this.fidListeners.iterator();

         while(iterator.hasNext()) {
            FidListener listener = iterator.next();
            listener.onFidChanged(updated.getFid());
         }

      }
   }

}
