/*
 * Shows purchase offers as selectable cards in a RecyclerView. Each card's texts, colours and
 * visibility come from its OfferModel, split by offer type (3, 4 or any other) and by whether the
 * offer is selected. Tapping an unselected card marks it selected and clears every other offer. It
 * then redraws the list and passes the offer to the callback. The offers list and its models are
 * shared with the caller, and selection is written straight into them.
 */
package applock.features.iap.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import applock.features.iap.model.OfferModel;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.List;

import androidx.core.content.ContextCompat;
import unnamed.SkuPriceUtils;

public class PurchaseOfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * May be null, which the adapter shows as zero cards.
     */
    public List<OfferModel> offers;
    /**
     * Optional, and when it is null a tap only changes the selection and redraws.
     */
    public PurchaseCallback callback;

    public PurchaseOfferAdapter(Context context, List<OfferModel> offers) {
        this.context = context;
        this.offers = offers;
    }

    public void setCallback(PurchaseCallback listener) {
        this.callback = listener;
    }

    /**
     * Redraws every card after prices or selection changed.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return offers == null ? 0 : offers.size();
    }

    public class OfferViewHolder extends RecyclerView.ViewHolder {
        public final View itemBackground;
        public final TextView saleTitle;
        public final TextView subTimeText;

        public final TextView yearCurrentPrice;
        public final TextView yearPrice;
        public final TextView monthPrice;
        public final TextView monthLabel;

        public OfferViewHolder(View itemView) {
            super(itemView);
            itemBackground = itemView.findViewById(R.id.item_backround);
            saleTitle = itemView.findViewById(R.id.tv_sale_title);
            subTimeText = itemView.findViewById(R.id.tv_sub_time);
            yearCurrentPrice = itemView.findViewById(R.id.tv_year_current);
            yearPrice = itemView.findViewById(R.id.tv_year_price);
            monthPrice = itemView.findViewById(R.id.tv_month_price);
            monthLabel = itemView.findViewById(R.id.tv_month);
        }

        /**
         * Tapping the card that is already selected returns early, with no redraw and no callback.
         * For example, with offers 0 to 2 and offer 1 selected, tapping card 2 sets offer 2 to
         * selected and offers 0 and 1 to unselected, redraws, and reports offer 2. Any exception
         * is caught and printed rather than thrown.
         */
        private void selectOffer(OfferModel offer, int adapterPosition, View v) {
            try {
                if (offer.isSelected) {
                    return;
                }

                offer.isSelected = true;
                for (int i = 0; i < offers.size(); i++) {
                    if (i != adapterPosition) {
                        offers.get(i).isSelected = false;
                    }

                }

                // The whole list is redrawn because the previously selected card, anywhere in the
                // list, must lose its highlight.
                notifyDataSetChanged();

                if (callback != null) {
                    callback.onClickPurchaseOffer(offer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        public void bind(int position) {
            OfferModel offer = offers.get(position);
            // A null entry is left unbound.
            if (offer == null) {
                return;
            }

            // Sets a default that the type 3 and type 4 branches below can override from
            // savedTitle.
            saleTitle.setVisibility(offer.type == 3 || offer.isSale ? View.VISIBLE : View.GONE);
            subTimeText.setText(offer.getSubTime(context));

            yearCurrentPrice.setVisibility(offer.isSale ? View.VISIBLE : View.GONE);
            // Draws defaultPrice struck through as the old price beside the sale price.
            yearCurrentPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            yearCurrentPrice.setText(offer.defaultPrice);

            yearPrice.setVisibility(offer.type == 3 ? View.VISIBLE : View.GONE);

            // Selected cards show the price and month label in the red tint and others in the
            // primary label colour; the two ternaries are inverted in form but give the same
            // colour.
            monthPrice.setTextColor(ContextCompat.getColor(context, offer.isSelected ? com.tapon.ds.R.color.sys_red_tints : com.tapon.ds.R.color.label_prim));
            monthLabel.setTextColor(ContextCompat.getColor(context, !offer.isSelected ? com.tapon.ds.R.color.label_prim : com.tapon.ds.R.color.sys_red_tints));

            // Type 3 shows a monthly price worked out from the SKU details, with the full display
            // price as the yearly figure.
            if (offer.type == 3) {
                String priceValue = SkuPriceUtils.getMonthlyPrice(offer.skuDetails);
                // With no monthly price, the display price goes into the month label and the
                // yearly price is hidden. The label still ends visible because of the line after
                // this if/else.
                if (TextUtils.isEmpty(priceValue)) {
                    monthLabel.setText(offer.displayPrice);
                    yearPrice.setVisibility(View.GONE);
                    monthLabel.setVisibility(View.GONE);
                } else {
                    monthPrice.setText(priceValue);

                    if (!TextUtils.isEmpty(offer.savedTitle)) {
                        saleTitle.setText(offer.savedTitle);
                        saleTitle.setVisibility(View.VISIBLE);
                    } else {
                        saleTitle.setVisibility(View.GONE);
                    }

                    yearPrice.setText(offer.displayPrice);
                }
                monthLabel.setVisibility(View.VISIBLE);
            } else if (offer.type == 4) {
                if (!TextUtils.isEmpty(offer.savedTitle)) {
                    saleTitle.setText(offer.savedTitle);
                    saleTitle.setVisibility(View.VISIBLE);
                } else {
                    saleTitle.setVisibility(View.GONE);
                }
                monthPrice.setText(offer.displayPrice);
                monthLabel.setVisibility(View.GONE);
            } else {
                monthPrice.setText(offer.displayPrice);
                monthLabel.setVisibility(View.VISIBLE);
            }

            itemBackground.setBackgroundResource(offer.isSelected ? R.drawable.background_item_billing_selected :
                    R.drawable.background_item_billing);
            // Replaced on every bind so the listener always refers to the offer and position now
            // shown in this recycled holder.
            itemBackground.setOnClickListener(v -> {
                selectOffer(offer, position, v);
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches item views itself.
        return new OfferViewHolder(LayoutInflater.from(context).inflate(R.layout.item_premium_offer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OfferViewHolder) {
            ((OfferViewHolder) holder).bind(position);
        }
    }

    /**
     * Called only when a tap changes the selection to a different offer.
     */
    public interface PurchaseCallback {
        void onClickPurchaseOffer(OfferModel offer);
    }
}
