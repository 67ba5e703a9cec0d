package unnamed;

import com.google.auto.value.AutoValue;

import java.util.List;

/**
 * AutoValue generates AutoValue_ItemList with value-based equals, hashCode and toString.
 */
@AutoValue
public abstract class ItemList {
   public static RequestEncoder createEncoder() {
      JsonEncoderBuilder builder = new JsonEncoderBuilder();
      builder.configure(ItemListEncoding.CONFIG);
      // Fields with null values are left out of the JSON output.
      builder.setIgnoreNullValues(true);
      return builder.createObjectEncoder();
   }

   public static ItemList create(List<Item> items) {
      return new AutoValue_ItemList(items);
   }

   public abstract List<Item> getItems();
}
