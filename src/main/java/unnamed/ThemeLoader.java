/*
 * Fetches the theme list with a token header, decrypts the response into background item models,
 * and reports either the list or an error code to a listener. The raw encrypted response is kept
 * so that persist can later write it to a file. Until a non-empty response arrives, persist writes
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import applock.features.theme.decrypt.Security;
import applock.utils.AppJni;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import securitylock.fingerlock.features.theme.model.background.BackgroundItemModel;

public class ThemeLoader {
    public ThemeListener listener;
    /**
     * Set only in onResponse for non-empty bodies and before decryption, so a body that fails to
     * decrypt is still kept and can be persisted.
     */
    public String responseData;

    public ThemeLoader(ThemeListener iThemeListener) {
        this.listener = iThemeListener;
    }

    public void persist(Context mContext) {
        // Writes the still-encrypted body, not the parsed models; the file name is Base64-decoded
        // at call time.
        if (!TextUtils.isEmpty(this.responseData)) {
            StorageUtils.writeTextFile(mContext, new String(Base64.decode("c3RvcmVEYXRhLmpzb24=", 0)), this.responseData);
        }
    }

    public void fetchThemes() {
        ANRequest.GetRequestBuilder getRequest = AndroidNetworking.get("https://api.example/applock/get-themes");
        // Newlines are stripped from the token because a header value cannot contain them.
        getRequest.addHeaders("S-LOCK", AppJni.getToken().replace("\n", ""));
        getRequest.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError error) {
                // With no listener set, errors and results are dropped.
                if (ThemeLoader.this.listener != null) {
                    // Reports the networking library's error code for the failed request.
                    ThemeLoader.this.listener.onFailure(error.getErrorCode());
                }
            }

            @Override
            public void onResponse(String response) {
                List<BackgroundItemModel> backgroundItemModels1 = new ArrayList();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        responseData = response;
                        // A decryption or array-parsing failure goes to the outer catch and is
                        // reported as 401.
                        JSONArray jsonArray = new JSONArray(Security.decryptAES(response));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // An item with a missing field or a wrong type is skipped alone; the
                            // rest of the list still loads.
                            try {
                                BackgroundItemModel backgroundItemModel = new BackgroundItemModel();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                backgroundItemModel.setId(jsonObject.getInt("_id"));
                                backgroundItemModel.setName(jsonObject.getString("name"));
                                backgroundItemModel.setDownloadUrl(jsonObject.getString("downloadUrl"));
                                backgroundItemModel.setTextColor(jsonObject.getString("textColor"));
                                backgroundItemModel.setPreviewUrl(jsonObject.getString("previewUrl"));
                                backgroundItemModel.setNew(jsonObject.getBoolean("isNew"));
                                backgroundItemModel.setPremium(jsonObject.getBoolean("isPremium"));
                                // Every parsed item starts as not downloading.
                                backgroundItemModel.setOnDownload(false);
                                backgroundItemModels1.add(backgroundItemModel);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (listener != null) {
                            // May receive an empty list, for example when the array was empty or
                            // every item failed to parse.
                            listener.onThemesLoaded(backgroundItemModels1);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        if (listener != null) {
                            listener.onFailure(401);
                        }
                    }
                } else if (listener != null) {
                    // An empty body is reported with the same 401 code as a decryption failure.
                    listener.onFailure(401);
                }
            }
        });
    }
}
