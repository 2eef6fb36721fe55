/*
 * Checks that AppConfig.Defaults loads under Robolectric and that getServerUrlWebservices returns
 * the URL last set, unless SERVER_URL_WEBSERVICES_LOCAL holds one, in which case that URL wins.
 */
package br.com.wellaren.cluberlibrary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void defaultsLoadThroughTheNativeLibraryAndTheLocalUrlWins() {
        assertEquals("", AppConfig.Defaults.SERVER_USERNAME);
        assertEquals(0, AppConfig.Defaults.CRYPTO_IV.length);

        AppConfig.Defaults.setServerUrlWebservices("http://localhost:8081/api/");
        assertEquals("http://localhost:8081/api/", AppConfig.Defaults.getServerUrlWebservices());

        AppConfig.Defaults.SERVER_URL_WEBSERVICES_LOCAL = "http://localhost:9000/api/";
        try {
            AppConfig.Defaults.setServerUrlWebservices("http://localhost:8082/api/");
            assertEquals("http://localhost:9000/api/", AppConfig.Defaults.getServerUrlWebservices());
        } finally {
            // Defaults is static and shared by every test in the process, so the local URL is
            // reset here or ConfigSistemaTest's URL check would read it instead.
            AppConfig.Defaults.SERVER_URL_WEBSERVICES_LOCAL = "";
        }
    }
}
