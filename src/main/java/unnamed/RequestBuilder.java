/*
 * Collects what an image load needs (model, options, listeners, transition, optional thumbnail and
 * error builders) and turns it into a request tree when an into method runs. Setters change a
 * clone and return it when the builder is locked, and otherwise change it in place. into2 builds
 * the tree: buildRequestRecursive wraps the main request in an ErrorRequestCoordinator when
 * errorBuilder is set, buildThumbnailRequestRecursive pairs a full request with a thumbnail
 * request under a ThumbnailRequestCoordinator, and obtainRequest creates each leaf SingleRequest.
 * The new request either gives way to an equivalent one already on the target or replaces it and
 * is tracked by the RequestManager.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class RequestBuilder<TranscodeType>
    extends BaseRequestOptions<RequestBuilder<TranscodeType>> implements Cloneable {
  public final Context context;
  public final LoadContext requestFactory;
  public final Class<TranscodeType> transcodeClass;
  public final RequestManager requestManager;

  /**
   * Starts as the RequestManager default for transcodeClass; a thumbnail builder that never called
   * transition takes its parent's value instead.
   */
  public TransitionOptions transitionOptions;
  public Object model;
  /**
   * Stays null until a non-null listener is added; setRequestListener resets it to null before
   * adding.
   */
  public List<RequestListener<Object>> requestListeners;

  /**
   * When non-null, each build puts a request built by this builder beside the full request under a
   * ThumbnailRequestCoordinator, and thumbnailSizeMultiplier is ignored.
   */
  public RequestBuilder<TranscodeType> thumbnailBuilder;
  /**
   * When non-null, the main request is wrapped in an ErrorRequestCoordinator together with a
   * request built by this builder.
   */
  public RequestBuilder<TranscodeType> errorBuilder;
  /**
   * Used only when thumbnailBuilder is null: the thumbnail is the same load with its options
   * scaled by this factor.
   */
  public Float thumbnailSizeMultiplier;

  /**
   * Cleared by transition(); while true, this builder used as a thumbnail takes the parent's
   * transition.
   */
  public boolean isDefaultTransition = true;

  /**
   * Set by setModel, even for a null model; into2 throws while it is still false.
   */
  public boolean loadCalled;

  /**
   * True on a builder only while it builds its thumbnail chain, so finding it set on entry means
   * the builder appears again inside its own chain.
   */
  public boolean isThumbnailBuilding;

  static {
    RequestOptions downloadOnlyOptions = new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .priority(Priority2.LOW)
        .skipMemoryCache(true);
  }

  @SuppressLint("CheckResult")
  public RequestBuilder(
      ImageLoader glide,
      RequestManager requestManager,
      Class<TranscodeType> transcodeClass,
      Context context) {
    this.requestManager = requestManager;
    this.transcodeClass = transcodeClass;
    this.context = context;
    this.transitionOptions = requestManager.getDefaultTransitionOptions(transcodeClass);
    this.requestFactory = glide.getLoadContext();
    // Default listeners are added before the default options are applied; apply goes through the
    // override below and so rejects null options.
    addListeners(requestManager.getDefaultRequestListeners());// 添加请求监听
    apply(requestManager.getDefaultRequestOptions()); // 应用默认的requestOptions
  }

  /**
   * 替换所有请求监听
   * @param requestListener - requestListener 请求的监听器
   */
  public RequestBuilder<TranscodeType> setRequestListener(
      RequestListener requestListener) {
    // When locked, the change is made on a clone that is returned, leaving this builder as it was;
    // every setter below follows the same pattern.
    if (isLocked()) {
      return clone().setRequestListener(requestListener);
    }

    // Passing null therefore removes all listeners and leaves the list null, because addListener
    // ignores null.
    requestListeners = null;
    return addListener(requestListener);
  }

  /**
   * 添加请求监听
   * */
  @SuppressLint("CheckResult")
  public final void addListeners(List<RequestListener<Object>> requestListeners) {
    // Each element goes through addListener, so null entries are skipped; the list itself must not
    // be null.
    for (RequestListener<Object> listener : requestListeners) {
      addListener(listener);
    }
  }

  @Override
  public RequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
    ObjectChecks.checkNotNull(requestOptions);
    return super.apply(requestOptions);
  }

  @SuppressWarnings("unchecked")
  public RequestBuilder<TranscodeType> addListener(
      RequestListener listener) {
    if (isLocked()) {
      return clone().addListener(listener);
    }
    // A null listener adds nothing but the builder is still returned.
    if (listener != null) {
      if (requestListeners == null) {
        requestListeners = new ArrayList<>();
      }
      requestListeners.add(listener);
    }
    selfOrThrowIfLocked();
    return this;
  }

  public RequestBuilder<TranscodeType> transition(
      TransitionOptions transitionOptions) {
    if (isLocked()) {
      return clone().transition(transitionOptions);
    }

    // Null is rejected before any field changes, so isDefaultTransition stays as it was on
    // failure.
    this.transitionOptions =
        ObjectChecks.checkNotNull(transitionOptions);
    isDefaultTransition = false;
    selfOrThrowIfLocked();
    return this;
  }

  public RequestBuilder<TranscodeType> loadFromBitmap(Bitmap bitmap) {
    // A Bitmap model is loaded with disk caching turned off through DiskCacheStrategy.NONE.
    return setModel(bitmap)
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
  }

  public RequestBuilder<TranscodeType> loadFromString(String string) {
    return setModel(string);
  }

  public RequestBuilder<TranscodeType> loadFromFile(File file) {
    return setModel(file);
  }

  public RequestBuilder<TranscodeType> loadFromResourceId(Integer resourceId) {
    // Resource ids also get a signature obtained from the context applied to the options.
    return setModel(resourceId).apply(
        RequestOptions.signatureOf(AndroidResourceSignature.obtain(context)));
  }

  public RequestBuilder<TranscodeType> loadFromUri(Uri url) {
    return setModel(url);
  }

  public RequestBuilder<TranscodeType> load(Object model) {
    return setModel(model);
  }

  public final RequestBuilder<TranscodeType> setModel(Object model) {
    if (isLocked()) {
      return clone().setModel(model);
    }
    // Every load variant ends here; the model replaces any earlier one.
    this.model = model;
    loadCalled = true;
    selfOrThrowIfLocked();
    return this;
  }

  public ViewTarget intoImageView(ImageView view) {
    Util.assertMainThread();
    ObjectChecks.checkNotNull(view);

    // Starts as this builder; a scale-type transformation is applied only to a clone, so this
    // builder's own options stay untouched, and only when no transformation is set and
    // transformations are allowed.
    BaseRequestOptions<?> requestOptions = this;

    // 根据ImageView的缩放类型，在options副本上应用对应的变换
    if (!requestOptions.isTransformationSet() && requestOptions.isTransformationAllowed()
        && view.getScaleType() != null) {
      // FIT_XY maps to centerInside like CENTER_INSIDE; other scale types, such as CENTER or
      // MATRIX, leave the options unchanged.
      switch (view.getScaleType()) {
        case CENTER_CROP:
          requestOptions = requestOptions.clone().optionalCenterCrop();
          break;
        case CENTER_INSIDE:
          requestOptions = requestOptions.clone().optionalCenterInside();
          break;
        case FIT_CENTER:
        case FIT_START:
        case FIT_END:
          requestOptions = requestOptions.clone().optionalFitCenter();
          break;
        case FIT_XY:
          requestOptions = requestOptions.clone().optionalCenterInside();
          break;
        default:
          // Do nothing.
      }
    }
    ViewTarget target =
        requestFactory.buildImageViewTarget(view, transcodeClass);
    // No target listener is passed, and callbacks run on the main-thread executor.
    into2(target,
        null,
        requestOptions,
        ExecutorProvider.mainThreadExecutor());
    return target;
  }

  public Target intoTarget(
      Target target,
      RequestListener targetListener,
      Executor callbackExecutor) {
    // Uses this builder's own options, with no scale-type transformation.
    into2(target, targetListener, this, callbackExecutor);
    return target;
  }

  public Target intoTargetDefault(Target target) {
    return intoTarget(target, null, ExecutorProvider.mainThreadExecutor());
  }

  public final Target into2(
      Target target,
      RequestListener targetListener,
      BaseRequestOptions<?> options,
      Executor callbackExecutor) {
    ObjectChecks.checkNotNull(target);
    // Checked before any request is built, so a builder on which no load method ran fails here.
    if (!loadCalled) {
        throw new IllegalArgumentException("You must call #load() before calling #into()");
    }

    Request request = buildRequest(target, targetListener, options, callbackExecutor);

    Request previous = target.getRequest();

    // An equivalent request already on the target is kept and only restarted if it is not running,
    // and the newly built request is dropped; when isSkippable holds, it is replaced anyway.
    if (request.isEquivalentTo(previous) && !isSkippable(options, previous)) {
        ObjectChecks.checkNotNull(previous);
        // Restart the previous request unless it is still running.
        if (!previous.isRunning()) {
          previous.begin();
        }
      return target;// 如果前后两次加载的和显示的资源相同则跳过
    }


    // The target's previous request is cleared through the RequestManager before the new one is
    // bound to the target and tracked.
    requestManager.clear(target);
    target.setRequest(request);//对目标对象绑定请求
    requestManager.track(target, request);
    return target;
  }

  public final boolean isSkippable(BaseRequestOptions<?> requestOptions, Request previous) {
    // Example: with memory caching off, an equivalent load after the previous request completed
    // gets a new request instead of restarting the finished one.
    return !requestOptions.isMemoryCacheable() && previous.isComplete();
  }

  public final Request buildRequest(Target target,
      RequestListener targetListener, BaseRequestOptions<?> options, Executor callbackExecutor) {
    // A new Object is the lock shared by every request in the tree; the root has no parent
    // coordinator, and priority and override size come from the given options.
    return buildRequestRecursive(
        new Object(),
        target,
        targetListener,
        /*parentCoordinator*/ null,
        transitionOptions,
        options.getPriority(),
        options.getOverrideWidth(),
        options.getOverrideHeight(),
        options,
        callbackExecutor);
  }

  public final Request buildRequestRecursive(
      Object requestLock,
      Target target,
      RequestListener targetListener,
      RequestCoordinator parentCoordinator,
      TransitionOptions transitionOptions,
      Priority2 priority,
      int overrideWidth,
      int overrideHeight,
      BaseRequestOptions<?> options,
      Executor callbackExecutor) {

    // 是否存在错误备用请求 存在则有请求协调器管理
    ErrorRequestCoordinator errorRequestCoordinator = null;
    // With an error builder, the ErrorRequestCoordinator becomes both the parent of the main
    // request and the returned root.
    if (errorBuilder != null) {
      errorRequestCoordinator = new ErrorRequestCoordinator(requestLock, parentCoordinator);
      parentCoordinator = errorRequestCoordinator;
    }

    // 构建主要请求
    Request mainRequest =
        buildThumbnailRequestRecursive(
            requestLock,
            target,
            targetListener,
            parentCoordinator,
            transitionOptions,
            priority,
            overrideWidth,
            overrideHeight,
            options,
            callbackExecutor);

    // 没有错误备用请求时直接返回主要请求
    if (errorRequestCoordinator == null) {
        return mainRequest;
    }

    int errorOverrideWidth = errorBuilder.getOverrideWidth();
    int errorOverrideHeight = errorBuilder.getOverrideHeight();
    // Example: a main override of 200x100 and an error builder without a valid override gives the
    // error request 200x100; an error builder with its own valid override keeps it.
    if (Util.isValidDimensions(overrideWidth, overrideHeight) && !errorBuilder.isValidOverride()) {
      errorOverrideWidth = options.getOverrideWidth();
      errorOverrideHeight = options.getOverrideHeight();
    }

    // The error builder supplies its own transition, priority and options, and its own thumbnail
    // and error builders go through the same recursion.
    Request errorRequest =
        errorBuilder.buildRequestRecursive(
            requestLock,
            target,
            targetListener,
            errorRequestCoordinator,
            errorBuilder.transitionOptions,
            errorBuilder.getPriority(),
            errorOverrideWidth,
            errorOverrideHeight,
            errorBuilder,
            callbackExecutor);
    errorRequestCoordinator.setRequests(mainRequest, errorRequest);
    return errorRequestCoordinator;
  }

  /**
   * 支持缩略图的build
   */
  public final Request buildThumbnailRequestRecursive(
      Object requestLock,
      Target target,
      RequestListener targetListener,
      RequestCoordinator parentCoordinator,
      TransitionOptions transitionOptions,
      Priority2 priority,
      int overrideWidth,
      int overrideHeight,
      BaseRequestOptions<?> requestOptions,
      Executor callbackExecutor) {
    // 生成缩略图的请求thumbnailRequestCoordinator
    if (thumbnailBuilder != null) {
      // Catches a builder that appears again inside its own thumbnail chain, which would otherwise
      // recurse through itself.
      if (isThumbnailBuilding) {
        throw new IllegalStateException(
            "You cannot use a request as both the main request and a "
                + "thumbnail, consider using clone() on the request(s) passed to thumbnail()");
      }

      TransitionOptions thumbTransitionOptions = thumbnailBuilder.transitionOptions;
      // A thumbnail builder without its own transition takes the parent's.
      if (thumbnailBuilder.isDefaultTransition) {
        thumbTransitionOptions = transitionOptions;
      }

      // An explicitly set priority wins; otherwise the parent's priority is raised one step, e.g.
      // NORMAL becomes HIGH.
      Priority2 thumbPriority =
          thumbnailBuilder.isPrioritySet() ? thumbnailBuilder.getPriority()
              : getThumbnailPriority(priority);

      int thumbOverrideWidth = thumbnailBuilder.getOverrideWidth();
      int thumbOverrideHeight = thumbnailBuilder.getOverrideHeight();
      // Same size rule as for the error request: a valid parent override is used when the
      // thumbnail builder has none.
      if (Util.isValidDimensions(overrideWidth, overrideHeight)
          && !thumbnailBuilder.isValidOverride()) {
        thumbOverrideWidth = requestOptions.getOverrideWidth();
        thumbOverrideHeight = requestOptions.getOverrideHeight();
      }

        ThumbnailRequestCoordinator thumbnailRequestCoordinator =
            new ThumbnailRequestCoordinator(requestLock, parentCoordinator);
        // The full request uses this builder's options with the parent's priority and size, under
        // the new coordinator.
        Request fullRequest =
            obtainRequest(
                requestLock,
                target,
                targetListener,
                requestOptions,
                thumbnailRequestCoordinator,
                transitionOptions,
                priority,
                overrideWidth,
                overrideHeight,
                callbackExecutor);
      // The flag is set only for the duration of the thumbnail recursion and cleared afterwards,
      // so the builder can be built again.
      isThumbnailBuilding = true;

      // Recursively generate thumbnail requests.
      Request thumbRequest =
          thumbnailBuilder.buildRequestRecursive(
              requestLock,
              target,
              targetListener,
              thumbnailRequestCoordinator,
              thumbTransitionOptions,
              thumbPriority,
              thumbOverrideWidth,
              thumbOverrideHeight,
              thumbnailBuilder,
              callbackExecutor);
      isThumbnailBuilding = false;
      thumbnailRequestCoordinator.setRequests(fullRequest, thumbRequest);
      return thumbnailRequestCoordinator;
    } else if (thumbnailSizeMultiplier != null) {
      // Base case: thumbnailRequest缩略图请求, multiplier乘数.
      ThumbnailRequestCoordinator thumbnailRequestCoordinator =
          new ThumbnailRequestCoordinator(requestLock, parentCoordinator);

      Request fullRequest =
          obtainRequest(
              requestLock,
              target,
              targetListener,
              requestOptions,
              thumbnailRequestCoordinator,
              transitionOptions,
              priority,
              overrideWidth,
              overrideHeight,
              callbackExecutor);

      // Example: a multiplier of 0.5 gives a clone of the full options scaled by 0.5, while the
      // full request keeps the unscaled options and both share the same override size.
      BaseRequestOptions<?> thumbnailOptions =
          requestOptions
              .clone()
              .sizeMultiplier(thumbnailSizeMultiplier);

      // The scaled request runs one priority step above the full request, except that IMMEDIATE
      // stays IMMEDIATE.
      Request thumbnailRequest =
          obtainRequest(
              requestLock,
              target,
              targetListener,
              thumbnailOptions,
              thumbnailRequestCoordinator,
              transitionOptions,
              getThumbnailPriority(priority),
              overrideWidth,
              overrideHeight,
              callbackExecutor);
      thumbnailRequestCoordinator.setRequests(fullRequest, thumbnailRequest);
      return thumbnailRequestCoordinator;
    } else {
      // Without any thumbnail, the leaf attaches directly to the given parent coordinator, which
      // is null for a plain top-level load.
      return obtainRequest(
          requestLock,
          target,
          targetListener,
          requestOptions,
          parentCoordinator,
          transitionOptions,
          priority,
          overrideWidth,
          overrideHeight,
          callbackExecutor);
    }
  }

  /**
   * Returns the {@link Priority2} to use for the request for the thumbnailRequest.
   *
   * <p>The priority of the main request is bumped up one level, with
   * {@link Priority2#IMMEDIATE} as the highest possible priority.
   *
   * @param priority The priority of the full size request.
   */
  public final Priority2 getThumbnailPriority(
      Priority2 priority) {
    switch (priority) {
      case LOW:
        return Priority2.NORMAL;
      case NORMAL:
        return Priority2.HIGH;
      case HIGH:
      case IMMEDIATE:
        return Priority2.IMMEDIATE;
      default:
        throw new IllegalArgumentException("unknown priority: " + getPriority());
    }
  }

  /**
   * 正式创建Request
   */
  public final Request obtainRequest(
      Object requestLock,
      Target target,
      RequestListener targetListener,
      BaseRequestOptions<?> requestOptions,
      RequestCoordinator requestCoordinator,
      TransitionOptions transitionOptions,
      Priority2 priority,
      int overrideWidth,
      int overrideHeight,
      Executor callbackExecutor) {
    // Model and requestListeners come from the builder this is called on, so a thumbnail or error
    // builder loads its own model; options, priority and size come from the arguments, and the
    // engine from requestFactory.
    return SingleRequest.obtain(
            context,
            requestFactory,
            requestLock,
            model,
            transcodeClass,
            requestOptions,
            overrideWidth,
            overrideHeight,
            priority,
            target,
            targetListener,
            requestListeners,
            requestCoordinator,
            requestFactory.getEngine(),
            transitionOptions.getTransitionFactory(),
            callbackExecutor);
  }

  @SuppressWarnings("unchecked")
  @Override
  public RequestBuilder<TranscodeType> clone() {
    // The transition and listener list are copied and the thumbnail and error builders cloned
    // recursively, so changing the clone leaves the original's list and nested builders unchanged;
    // model and context stay shared.
    RequestBuilder<TranscodeType> result = (RequestBuilder<TranscodeType>) super.clone();
    result.transitionOptions = result.transitionOptions.clone();
    if (result.requestListeners != null) {
      result.requestListeners = new ArrayList<>(result.requestListeners);
    }
    if (result.thumbnailBuilder != null) {
      result.thumbnailBuilder = result.thumbnailBuilder.clone();
    }
    if (result.errorBuilder != null) {
      result.errorBuilder = result.errorBuilder.clone();
    }
    return result;
  }
}
