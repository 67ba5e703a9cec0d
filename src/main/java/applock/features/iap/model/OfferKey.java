/*
 * Integer constants naming discount levels and plan types, grouped inside an annotation type.
 */
package applock.features.iap.model;

public @interface OfferKey {
  int NO_SALE = 0;
  int SALE_10 = 10;
  int SALE_20 = 20;
  int SALE_40 = 40;
  int WEEKLY = 1;
  int MONTHLY = 2;
  int YEARLY = 3;
  int FOREVER = 4;
}
