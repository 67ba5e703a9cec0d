/*
 * Groups the JSON keys, endpoint, default text colour and special item ids for background items.
 * With source retention the annotation is dropped, while its constants remain usable.
 */
package securitylock.fingerlock.features.theme.model.background;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BackgroundItemKey {
     String API = "https://api.example/applock/get-themes";
     String ID = "_id";
     String NAME = "name";
     String DOWNLOAD_URL = "downloadUrl";
     String PREVIEW_URL = "previewUrl";
     String IS_NEW = "isNew";
     String IS_PREMIUM = "isPremium";
     String TEXT_COLOR = "textColor";
     String DEFAULT_TEXT_COLOR = "#ffffff";
     int DEFALUT_ITEM_ID = 0;
     int GALLERY_ITEM_ID = -1;
     int NONE_SELECT_ITEM = -2;
     int SELECT_FIRST_ITEM = 1;
     int SELECT_SECOND_ITEM = 2;
}
