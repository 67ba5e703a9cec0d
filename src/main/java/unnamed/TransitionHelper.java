/*
 * Defines the operations a transition backend must supply for fragment transitions, with each
 * transition passed as an untyped Object. It also adds shared view code: computing a view's
 * on-screen bounds, collecting visible or named views from a view tree, and swapping or remapping
 * transition names. Several renaming methods change names right away and schedule the restore or
 * remap through ViewActions.runLater, so the temporary names hold only between the two steps.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("UnknownNullness")
public abstract class TransitionHelper {

  public abstract boolean canHandle(Object transition);

  public abstract Object wrapTransition(Object transition);

  public abstract Object cloneTransition(Object transition);

  public abstract void replaceTargets(Object transition,
      ArrayList<View> oldTargets, ArrayList<View> newTargets);

  public abstract Object wrapSharedTransition(Object transition1, Object sharedElementTransition, Object transition2);

  public abstract void scheduleRemoveTargets(Object fragment, Object enterTransition,
      ArrayList<View> enteringViews, Object overlayTransition,
      ArrayList<View> overlappingViews, Object sharedElementTransition,
      ArrayList<View> sharedElementsIn);

  public abstract Object mergeTransitions(Object enterTransition, Object sharedElementTransition, Object overlayTransition);

  public abstract void scheduleHideViews(Object overlapTransition,
      ArrayList<View> viewsToHide, ArrayList<View> noHoles);

  public abstract void beginTransition(ViewGroup interactionOverlay, Object transition);

  /**
   * The default implementation ignores the fragment, transition and callback and runs
   * checkExitTransition at once.
   */
  public void runDelayedTransition(final Fragment enter, final Object transition,
                                      final TransitionCallback drawCurrentImage, final Runnable checkExitTransition) {
    checkExitTransition.run();
  }

  public abstract void removeTargets(Object enterTransition, ArrayList<View> exitingViews);

  public abstract void setEpicenterRect(Object enterTransition, final Rect emptyRect);

  public abstract void setSelectedView(Object enterTransition, View firstSelectedItem);

  public abstract void setEpicenter(Object enterTransition, final View view);

  public abstract void addTargetsToView(Object transition, View view, ArrayList<View> fragmentContainer);

  public abstract void removeTarget(Object transition, View view);

  public abstract void addTarget(Object transition, View view, ArrayList<View> images);

  public void getBoundsOnScreen(View view, Rect epicenter) {
    // Leaves epicenter unchanged when the view has not been laid out.
    if (!ViewHelper.isLaidOut(view)) {
      return;
    }
    RectF bounds = new RectF();
    // Starts from the view's own size, applies its transform matrix, then shifts by its position
    // in the parent.
    bounds.set(0, 0, view.getWidth(), view.getHeight());
    view.getMatrix().mapRect(bounds);
    bounds.offset(view.getLeft(), view.getTop());
    ViewParent parent = view.getParent();
    // Walks up every View ancestor, undoing its scroll, applying its matrix and adding its offset.
    // For example, a child at left 10 inside a parent at left 100 scrolled by 30 ends at 10 - 30 +
    // 100 = 80.
    while (parent instanceof View) {
      View parentView = (View) parent;
      bounds.offset(-parentView.getScrollX(), -parentView.getScrollY());
      parentView.getMatrix().mapRect(bounds);
      bounds.offset(parentView.getLeft(), parentView.getTop());
      parent = parentView.getParent();
    }
    int[] location = new int[2];
    // Adds the root view's screen position to reach screen coordinates, then rounds each edge to
    // whole pixels.
    view.getRootView().getLocationOnScreen(location);
    bounds.offset(location[0], location[1]);
    epicenter.set(Math.round(bounds.left), Math.round(bounds.top), Math.round(
            bounds.right), Math.round(bounds.bottom));
  }

  public void swapSharedElements(View nonExistentView, ArrayList<View> sharedElementSourceImages, ArrayList<View> sharedElementProxySources,
                                    ArrayList<String> sharedElementNewNames, Map<String, String> sharedElementNameMapping) {
    // The proxy list's size bounds both loops. Every non-null original name must be a key in
    // sharedElementNameMapping, because the mapped targetName is dereferenced.
    final int numSharedElements = sharedElementProxySources.size();
    // Original names, nulls included, are kept in order so the deferred restore can put each one
    // back.
    final ArrayList<String> sharedElementOriginalNames = new ArrayList<>();
    for (int i = 0; i < numSharedElements; i++) {
      View sharedView = sharedElementSourceImages.get(i);
      String originalName = ViewHelper.getTransitionName(sharedView);
      sharedElementOriginalNames.add(originalName);
      if (originalName != null) {
        ViewHelper.setTransitionName(sharedView, null);
        String targetName = sharedElementNameMapping.get(originalName);
        // Only the first proxy whose new name equals the target receives the original name.
        for (int j = 0; j < numSharedElements; j++) {
          if (targetName.equals(sharedElementNewNames.get(j))) {
            ViewHelper.setTransitionName(sharedElementProxySources.get(j), originalName);
            break;
          }
        }
      }
    }
    // Restore the original names once the view gets to run the action.
    ViewActions.runLater(nonExistentView,
            new Runnable() {
              @Override
              public void run() {
                // Deferred restore: each proxy gets back its new name and each source view its
                // original name.
                for (int i = 0; i < numSharedElements; i++) {
                  ViewHelper.setTransitionName(sharedElementProxySources.get(i),
                          sharedElementNewNames.get(i));
                  ViewHelper.setTransitionName(sharedElementSourceImages.get(i),
                          sharedElementOriginalNames.get(i));
                }
              }
            });
  }

  /**
   * Returns the names in view order, nulls included, and clears each view's name as it goes.
   */
  public ArrayList<String> captureViewNames(ArrayList<View> views) {
    ArrayList<String> names = new ArrayList<>();
    for (int i = 0, numViews = views.size(); i < numViews; i++) {
      View view = views.get(i);
      String name = ViewHelper.getTransitionName(view);
      names.add(name);
      ViewHelper.setTransitionName(view, null);
    }
    return names;
  }

  public void captureNamedViews(Map<String, View> namedViews, View view) {
    // Only visible views are recorded or descended into, so a non-visible view hides its whole
    // subtree. A later view with a duplicate name replaces the earlier one in the map.
    int visibility = view.getVisibility();
    if (visibility == View.VISIBLE) {
      String name = ViewHelper.getTransitionName(view);
      if (name != null) {
        namedViews.put(name, view);
      }
      if (view instanceof ViewGroup) {
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
          View child = viewGroup.getChildAt(i);
          captureNamedViews(namedViews, child);
        }
      }
    }
  }

  public void addVisibleTargets(ArrayList<View> target, View view) {
    int visibility = view.getVisibility();
    // Adds visible leaf views, and adds a visible transition group as one target without
    // descending into its children.
    if (visibility == View.VISIBLE) {
      if (view instanceof ViewGroup) {
        ViewGroup viewGroup = (ViewGroup) view;
        if (ViewGroupHelper.isTransitionGroup(viewGroup)) {
          target.add(viewGroup);
        } else {
          for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
            View child = viewGroup.getChildAt(i);
            addVisibleTargets(target, child);
          }
        }
      } else {
        target.add(view);
      }
    }
  }

  public void setNamesForViews(View nonExistentView, ArrayList<View> views, final Map<String, String> namedViews) {
    ViewActions.runLater(nonExistentView, new Runnable() {
      @Override
      public void run() {
        for (int i = 0, count = views.size(); i < count; i++) {
          View view = views.get(i);
          String name = ViewHelper.getTransitionName(view);
          if (name != null) {
            // Runs later: renames the view to the key whose value equals its current name, or to
            // null when no key matches.
            String newName = findKeyForValue(namedViews, name);
            ViewHelper.setTransitionName(view, newName);
          }
        }
      }
    });
  }

  public void setNamesForGroup(ViewGroup entranceTransitionGroup, ArrayList<View> enteringViews, final Map<String, String> mapNewNamesEnter) {
    ViewActions.runLater(entranceTransitionGroup,
            new Runnable() {
              @Override
              public void run() {
                for (int i = 0, numSharedElements = enteringViews.size();
                     i < numSharedElements; i++) {
                  View sharedElement = enteringViews.get(i);
                  String originalName = ViewHelper.getTransitionName(sharedElement);
                  // A current name absent from the map becomes null.
                  String newName = mapNewNamesEnter.get(originalName);
                  ViewHelper.setTransitionName(sharedElement, newName);
                }
              }
            });
  }

  /**
   * Linear scan that returns the first key whose value equals value, or null; value must not be
   * null.
   */
  public static String findKeyForValue(Map<String, String> map, String value) {
    for (Map.Entry<String, String> entry : map.entrySet()) {
      if (value.equals(entry.getValue())) {
        return entry.getKey();
      }
    }
    return null;
  }

  /**
   * Compares by identity and looks only at the first max entries of views.
   */
  public static boolean containsViewUpTo(List<View> views, View view, int max) {
    for (int i = 0; i < max; i++) {
      if (views.get(i) == view) {
        return true;
      }
    }
    return false;
  }

  public static boolean isEmptyList(List list) {
    return list == null || list.isEmpty();
  }

  public static void addTransitioningViews(List<View> addTo, View view) {
    int before = addTo.size();
    // Only the entries present before this call are checked, so a view already listed is skipped
    // whole.
    if (containsViewUpTo(addTo, view, before)) {
      return;
    }

    if (ViewHelper.getTransitionName(view) != null) {
      addTo.add(view);
    }

    // Breadth-first walk: the loop bound grows as children are appended, so named children of each
    // added ViewGroup are visited in turn. An unnamed view, including the starting one, is not
    // added and stops the walk below it.
    for (int i = before; i < addTo.size(); i++) {
      View viewAdded = addTo.get(i);
      if (viewAdded instanceof ViewGroup) {
        ViewGroup parent = (ViewGroup) viewAdded;
        for (int j = 0, count = parent.getChildCount(); j < count; j++) {
          View child = parent.getChildAt(j);
          if (!containsViewUpTo(addTo, child, before) && ViewHelper.getTransitionName(child) != null) {
            addTo.add(child);
          }
        }
      }
    }
  }

}
