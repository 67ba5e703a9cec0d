/*
 * Shows the cached purchase's price and plan next to a feature list and a VIP feature carousel
 * that scrolls on its own. onCreate fills both lists and starts the carousel at the middle of the
 * position range; onResume reads PurchaseCache, finishes the screen when it is empty, fills the
 * price views and starts a Timer that moves one position each second. Dragging cancels the timer
 * and a settled scroll restarts it from the centered item, while onPause and onDestroy cancel it.
 * currentPosition is shared by the scroll listener and the timer task, which changes it only on
 * the UI thread.
 */
package applock.features.iap.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.features.iap.model.PuchaseInfo;
import applock.views.PickerLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BaseActivity;
import unnamed.FeatureAdapter;
import unnamed.PurchaseCache;
import unnamed.VipFeatureAdapter;
import androidx.recyclerview.widget.PagerSnapHelper;

public class VipActivity extends BaseActivity {

  @BindView(R.id.iv_close)
  public ImageView ivClose;

  @BindView(R.id.rv_vip_feature)
  public RecyclerView rvVipFeature;

  @BindView(R.id.rv_feature)
  public RecyclerView rvFeature;

  @BindView(R.id.tv_time)
  public TextView tvTime;

  @BindView(R.id.tv_sub_time)
  public TextView tvSubTime;

  @BindView(R.id.tv_price)
  public TextView tvPrice;

  public PagerSnapHelper snapHelper;

  /**
   * Adapter position the carousel is at or scrolling toward; setup sets it to 1073741823, which is
   * Integer.MAX_VALUE / 2.
   */
  public int currentPosition;

  /**
   * A cancelled java.util.Timer cannot be scheduled again, so each restart creates a new one.
   */
  public Timer autoScrollTimer;

  @Override
  public int getLayoutId() {
    return R.layout.activity_vip;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupFeatureList();
  }

  /**
   * Each feature row is a two-element list of a drawable id and a string id; only the VIP adapter
   * gets this list, and rvFeature gets a FeatureAdapter with no data set here.
   */
  public final void setupFeatureList() {
    FeatureAdapter featureAdapter = new FeatureAdapter(this);
    rvFeature.setAdapter(featureAdapter);

    List<ArrayList<Integer>> listFeature = new ArrayList<>();
    listFeature.add(new ArrayList<>(Arrays.asList(R.drawable.ic_no_ads, R.string.no_ads)));
    listFeature.add(
        new ArrayList<>(Arrays.asList(R.drawable.ic_more_profile, R.string.more_profiles)));
    listFeature.add(new ArrayList<>(
        Arrays.asList(R.drawable.ic_unlimited_theme, R.string.unlimited_themes)));
    listFeature.add(
        new ArrayList<>(Arrays.asList(R.drawable.ic_all_features, R.string.all_features)));
    listFeature.add(
        new ArrayList<>(Arrays.asList(R.drawable.ic_vip_intruder, R.string.email_intrusder)));

    final PickerLayoutManager layoutManager =
        new PickerLayoutManager(this, LinearLayoutManager.HORIZONTAL, false, false, true);

    VipFeatureAdapter adapter = new VipFeatureAdapter(this);
    adapter.setData(listFeature);

    if (snapHelper == null) {
      snapHelper = new PagerSnapHelper();
    }
    // Detaching first clears any earlier attachment of the reused helper before it is attached to
    // rvVipFeature.
    snapHelper.attachToRecyclerView(null);
    snapHelper.attachToRecyclerView(rvVipFeature);

    rvVipFeature.setLayoutManager(layoutManager);
    rvVipFeature.setAdapter(adapter);

    rvVipFeature.setHasFixedSize(true);
    // A cache of 1000 keeps bound item views off-screen instead of recycling them.
    rvVipFeature.setItemViewCacheSize(1000);

    rvVipFeature.setDrawingCacheEnabled(true);
    rvVipFeature.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

    rvVipFeature.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (recyclerView.getLayoutManager() == null) {
          return;
        }

        // Cancelling on drag stops the timer from scrolling against the user's swipe.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
          }
        }

        // A settled scroll syncs currentPosition to the centered item and restarts the timer one
        // second later, so auto-scroll continues from wherever a swipe ended; this also runs after
        // each automatic step.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          // The cast relies on the PickerLayoutManager set in setupFeatureList.
          PickerLayoutManager layoutManager1 =
              (PickerLayoutManager) recyclerView.getLayoutManager();
          currentPosition = layoutManager1.getCenterPosition();

          if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
          }
          autoScrollTimer = new Timer();
          autoScrollTimer.scheduleAtFixedRate(new AutoScrollTask(), 1000, 1000);
        }
      }
    });

    // start in the middle of the looping list so it can scroll either way
    currentPosition = 1073741823;
    // This runs before onResume starts the timer, so the first automatic tick moves to the next
    // position.
    rvVipFeature.smoothScrollToPosition(currentPosition);
  }

  /**
   * Runs on the Timer's own thread, so the position change and scroll are posted to the UI thread;
   * the try only guards the posting.
   */
  public class AutoScrollTask extends TimerTask {

    @Override
    public void run() {
      try {
        runOnUiThread(() -> {
          // wrap back to the middle before the position overflows
          if (currentPosition == Integer.MAX_VALUE) {
            // After the wrap, the increment below gives 1073741824.
            currentPosition = 1073741823;
            currentPosition++;
          } else {
            currentPosition++;
          }

          if (rvVipFeature != null) {
            rvVipFeature.smoothScrollToPosition(currentPosition);
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @OnClick(R.id.iv_close)
  public void onViewCloseClicked() {
    onBackPressed();
  }

  @Override
  public void onResume() {
    // With no cached purchase the activity finishes and the timer is not started; otherwise the
    // views are refilled on every resume.
    super.onResume();
    PuchaseInfo puchaseInfo = PurchaseCache.getPurchaseInfo();
    if (puchaseInfo == null) {
      finish();
      return;
    }

    tvPrice.setText(puchaseInfo.getPrice());
    // Type 4 shows only the forever label and type 2 the monthly labels; any other value,
    // including 1 and 3, falls to yearly. The numbers 4 and 2 equal OfferKey's FOREVER and
    // MONTHLY.
    if (puchaseInfo.getType() == 4) {
      tvTime.setText("");
      tvSubTime.setText(R.string.premium_forever);
    } else if (puchaseInfo.getType() == 2) {
      tvTime.setText(getString(R.string.premium_month));
      tvSubTime.setText(R.string.premium_monthly);
    }else {
      tvTime.setText(getString(R.string.premium_year));
      tvSubTime.setText(R.string.premium_yearly);
    }

    // Cancelling any earlier timer keeps just one running.
    if (autoScrollTimer != null) {
      autoScrollTimer.cancel();
    }
    autoScrollTimer = new Timer();
    autoScrollTimer.scheduleAtFixedRate(new AutoScrollTask(), 1000, 1000);
  }

  @Override
  public void onPause() {
    // Cancelled on pause so no ticks run while the screen is hidden; onResume creates a fresh
    // timer.
    if (autoScrollTimer != null) {
      autoScrollTimer.cancel();
    }
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // Cancels the timer and drops the reference so no ticks run after the activity is destroyed.
    if (autoScrollTimer != null) {
      autoScrollTimer.cancel();
      autoScrollTimer = null;
    }
    super.onDestroy();
  }
}
