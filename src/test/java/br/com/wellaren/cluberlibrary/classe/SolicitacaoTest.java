/*
 * Checks Solicitacao's display getters on objects decoded by Gson: total minutes as hours and
 * minutes, and distance in km with a decimal comma, or in metres under one km. It also checks the
 * verification code split one digit per position, whether the status counts as history, and the
 * origin as a LatLng parsed from string coordinates.
 */
package br.com.wellaren.cluberlibrary.classe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolicitacaoTest {

    private static Solicitacao decode(String json) {
        return new Gson().fromJson(json, Solicitacao.class);
    }

    @Test
    public void showsTimeDistanceCodeStatusAndOrigin() {
        Solicitacao solicitacao = decode("{\"StatusSolicitacaoID\":7,\"TempoTotal\":125.7,\"DistanciaTotal\":12.34,"
                + "\"CodigoVerificador\":4827,\"OrigemLat\":\"-23.5\",\"OrigemLon\":\"-46.6\"}");

        // 125.7 minutes shows as 2 h 5 min: the fraction of a minute is dropped, not rounded up to
        // 6.
        assertEquals("2 h 5 min", solicitacao.getTempoTotalText());
        assertEquals("12,3 km", solicitacao.getDistanciaTotalText());
        assertEquals("4", solicitacao.getCodigoVerificador_1());
        assertEquals("8", solicitacao.getCodigoVerificador_2());
        assertEquals("2", solicitacao.getCodigoVerificador_3());
        assertEquals("7", solicitacao.getCodigoVerificador_4());
        assertTrue(solicitacao.isHistorico());
        LatLng origem = solicitacao.getOrigemLatLng();
        assertEquals(-23.5, origem.latitude, 0.0);
        assertEquals(-46.6, origem.longitude, 0.0);
    }

    @Test
    public void shortDistanceInMetresAndShortCodeLeavesPositionsEmpty() {
        Solicitacao solicitacao = decode("{\"StatusSolicitacaoID\":3,\"DistanciaTotal\":0.0567,\"CodigoVerificador\":57}");

        // 0.0567 km shows as 56 m, so metres are cut down, not rounded to 57.
        assertEquals("56 m", solicitacao.getDistanciaTotalText());
        assertEquals("5", solicitacao.getCodigoVerificador_1());
        assertEquals("7", solicitacao.getCodigoVerificador_2());
        // A two-digit code fills the first two positions from the left and leaves the others
        // empty.
        assertEquals("", solicitacao.getCodigoVerificador_3());
        assertEquals("", solicitacao.getCodigoVerificador_4());
        assertFalse(solicitacao.isHistorico());
    }
}
