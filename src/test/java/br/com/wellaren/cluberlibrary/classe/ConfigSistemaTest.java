/*
 * Checks that a ConfigSistema decoded from the server's JSON and saved writes its settings into
 * the app's shared preferences. It checks that the web API URL is also set in AppConfig.Defaults,
 * and that the store holds how many seconds the device clock runs ahead of the server's.
 */
package br.com.wellaren.cluberlibrary.classe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.wellaren.cluberlibrary.AppConfig;
import br.com.wellaren.cluberlibrary.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ConfigSistemaTest {

    @Test
    public void saveConfigStoresTheSettingsTheUrlAndTheClockOffset() {
        Context context = RuntimeEnvironment.getApplication();
        // The server time is set one minute behind the device, so the stored offset should be
        // about 60 seconds.
        String umMinutoAtras = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() - 60000));
        String json = "{\"TS_GPS\":0,\"LiberaMobilidade\":true,\"UtilizaMobilidade\":true,\"MaximoDiasAgendamento\":30,"
                + "\"WebApiURL\":\"http://localhost:8080/api/\",\"DataHoraServidor\":\"" + umMinutoAtras + "\"}";

        ConfigSistema.decodeJson(json).saveConfig(context, true);

        SharedPreferences sp = SharedPreferencesUtil.getAppSharedPreferences(context);
        // The JSON's TS_GPS of 0 is stored as 7.
        assertEquals(7, sp.getInt("TS_GPS", 0));
        assertTrue(sp.getBoolean("LIBERA_UTILIZA_MOBILIDADE", false));
        assertEquals(30, sp.getInt("KEY_MAXIMO_DIAS_AGENDAMENTO", 0));
        assertEquals("http://localhost:8080/api/", sp.getString("WEBAPI_URL", null));
        // The delta of 2 covers the seconds that pass during the test and the milliseconds the
        // format drops.
        assertEquals(60, sp.getLong("SEGUNDOS_DIFERENCA_SERVIDOR", 0), 2);
        assertEquals("http://localhost:8080/api/", AppConfig.Defaults.getServerUrlWebservices());
    }
}
