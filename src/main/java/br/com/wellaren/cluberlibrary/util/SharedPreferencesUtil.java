package br.com.wellaren.cluberlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    /**
     * The app's one private preferences file, shared by the screens and ConfigSistema.saveConfig.
     */
    public static SharedPreferences getAppSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
