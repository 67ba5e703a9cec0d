/*
 * Immutable value wrapping a list of Item. createEncoder builds a new encoder on every call from
 * ItemListEncoding.CONFIG with null values ignored, and create hands the list to the generated
 * class.
 */
package unnamed;

import com.google.auto.value.AutoValue;

import java.util.List;

/**
 * AutoValue generates AutoValue_ItemList2 with value-based equals, hashCode and toString.
 */
@AutoValue
public abstract class ItemList2 {
   public static RequestEncoder createEncoder() {
      JsonEncoderBuilder builder = new JsonEncoderBuilder();
      builder.configure(ItemListEncoding.CONFIG);
      builder.setIgnoreNullValues(true);
      return builder.createObjectEncoder();
   }

   public static ItemList2 create(List<Item> items) {
      return new AutoValue_ItemList2(items);
   }

   public abstract List<Item> getItems();
}
