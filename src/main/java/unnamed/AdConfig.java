/*
 * Supplies ad unit id arrays for interstitials, banners and big banners. Each getter first fills a
 * static cache once: it reads an encrypted asset, decrypts it with AesDecryptor, and parses the
 * JSON into a map from short keys to id arrays. While loading, it also takes a publisher prefix
 * from the first interstitial id. A non-empty instance field, filled through its Gson names, wins
 * and is split into prefixed ids. Otherwise the cached array for that key is used, and a fixed
 * single id is the last fallback.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

/**
 * Contains encrypted ad params from app assets.
 */
public class AdConfig {
    /**
     * Shared by all instances. It stays null if reading, decrypting or parsing fails, and then
     * loadParams tries again on the next call.
     */
    private static HashMap<String, String[]> paramsCache;
    @SerializedName("interstitials")
    @Expose
    private String interstitialIds;
    @SerializedName("banners")
    @Expose
    private String bannerIds;
    @SerializedName("bannersBig")
    @Expose
    private String bigBannerIds;

    /**
     * Prefix that splitIds puts before each name. It stays empty until a cached "i" entry sets it.
     */
    private static String publisherId = "";

    /**
     * Tells whether the first interstitial entry carries a "|price factor"; throws if the id
     * array is empty.
     */
    public final boolean hasPriceFactor(Context context) {
        // An entry such as "a/b|1.5" splits into two parts, so the result is true.
        return (getInterstitialIds(context)[0].split("\\|").length > 1);
    }

    /**
     * Turns a comma list into prefixed ids: with publisherId "p", "x,y" becomes {"p/x", "p/y"}.
     * With an empty prefix, each id starts with "/".
     */
    private static String[] splitIds(String rawIds) {
        String[] names = rawIds.split(",");
        String[] admobIds = new String[names.length];
        for (int i = 0; i < names.length; i++)
            admobIds[i] = publisherId.concat("/").concat(names[i]);
        return admobIds;
    }

    private static void loadParams(Context context) {
        // Once a map is cached, the asset is never read again.
        if (paramsCache != null) return;
        String rawAssets = readAssetText(context);
        AesDecryptor decryptor = new AesDecryptor("StringUtils.decodeHtml");
        String json = decryptor.decryptString(rawAssets);

        Gson jsonParser = new Gson();
        try {
            paramsCache = jsonParser.fromJson(json, new TypeToken<HashMap<String, String[]>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            Log.d("TR@CK_Settings", "Ad params parse exception: " + e.getMessage());
        }

        if (paramsCache != null && paramsCache.containsKey("i"))
            publisherId = paramsCache.get("i")[0].split("/")[0];
        else
            Log.d("TR@CK_Settings", "Can not init pub id");
    }

    private static String readAssetText(Context context) {
        try {
            InputStream stream = context.getAssets().open("as.txt");
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String[] getBannerIds(Context context) {
        loadParams(context);
        if ((bannerIds != null) && (bannerIds.length() != 0))
            return splitIds(bannerIds);
        // Falls back to the cached "b" array, or to the fixed id when nothing is cached or the key
        // is absent.
        String[] emb_ids = paramsCache != null ? paramsCache.get("b") : null;
        if (emb_ids != null) {
            return emb_ids;
        }
        return new String[]{"ca-app-pub-3940256099942544/6300978111"};
    }

    public final String[] getBigBannerIds(Context context) {
        loadParams(context);
        if ((bigBannerIds != null) && (bigBannerIds.length() != 0))
            return splitIds(bigBannerIds);
        String[] emb_ids = paramsCache != null ? paramsCache.get("bb") : null;
        if (emb_ids != null) {
            return emb_ids;
        }
        return new String[]{"ca-app-pub-3940256099942544/6300978111"};
    }

    public final String[] getInterstitialIds(Context context) {
        loadParams(context);
        if (interstitialIds != null && interstitialIds.length() != 0)
            return splitIds(interstitialIds);
        String[] emb_ids = paramsCache != null ? paramsCache.get("i") : null;
        if (emb_ids != null) {
            return emb_ids;
        }
        return new String[]{"ca-app-pub-3940256099942544/1033173712"};
    }
}
