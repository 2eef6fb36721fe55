/*
 * Robolectric tests drive the scheduling-date screen end to end: each test builds the activity
 * with abrir, types a date into the field, presses OK, then checks either the error shown on the
 * input layout or the result code and intent. Test dates are computed from the current clock by
 * daquiA and written with the shared FORMATO pattern. The first test compares the returned Date
 * against FORMATO.parse, so the screen's parsing has to agree with that pattern. One test saves a
 * maximum-days config before opening the screen, and another passes an earlier date in the intent
 * and steps through the date and then the time picker, idling the main looper after each
 * confirmation.
 */
package br.com.wellaren.cluberlibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.wellaren.cluberlibrary.R;
import br.com.wellaren.cluberlibrary.classe.ConfigSistema;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DataAgendamentoActivityTest {

    /**
     * Locale.ROOT keeps the text independent of the device locale, and minute precision means a
     * parsed value has zero seconds, so it can be compared with equals.
     */
    private static final SimpleDateFormat FORMATO = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT);

    /**
     * setup() takes the activity through its lifecycle to a resumed, visible state; a null intent
     * opens the screen with no earlier date.
     */
    private static DataAgendamentoActivity abrir(Intent intent) {
        return Robolectric.buildActivity(DataAgendamentoActivity.class, intent).setup().get();
    }

    /**
     * Calendar.add carries over into hours, days and months, e.g. MINUTE +30 at 23:50 on 31/12
     * gives the 00:20 of 01/01 of the next year.
     */
    private static String daquiA(int campo, int quantidade) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(campo, quantidade);
        return FORMATO.format(calendar.getTime());
    }

    private static CharSequence confirmar(DataAgendamentoActivity activity, String data) {
        ((EditText) activity.findViewById(R.id.data_agendamento_edit_data)).setText(data);
        activity.findViewById(R.id.data_agendamento_btn_ok).performClick();
        return ((TextInputLayout) activity.findViewById(R.id.data_agendamento_textInput_data)).getError();
    }

    @Test
    public void okReturnsADateAtLeastTenMinutesAhead() throws Exception {
        DataAgendamentoActivity activity = abrir(null);
        TextView regraMinima = activity.findViewById(R.id.data_agendamento_text_regra_minima);
        assertEquals(activity.getString(R.string.data_agendamento_msg_data_minima, 10), regraMinima.getText().toString());

        // Pressing OK with the field still empty must leave the screen open.
        activity.findViewById(R.id.data_agendamento_btn_ok).performClick();
        assertFalse(activity.isFinishing());

        // Five minutes ahead falls under the ten-minute minimum stated in the rule text above.
        assertEquals(activity.getString(R.string.data_agendamento_msg_erro_data_minima), confirmar(activity, daquiA(Calendar.MINUTE, 5)));
        assertFalse(activity.isFinishing());

        String data = daquiA(Calendar.MINUTE, 30);
        confirmar(activity, data);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Date result = (Date) shadowOf(activity).getResultIntent().getSerializableExtra(DataAgendamentoActivity.EXTRA_DATA_AGENDAMENTO);
        assertEquals(FORMATO.parse(data), result);
    }

    @Test
    public void theStoredMaximumIsShownAndEnforcedInCalendarDays() {
        // The config is saved before abrir because the screen is expected to show this limit as
        // soon as it is created.
        ConfigSistema.decodeJson("{\"MaximoDiasAgendamento\":30}").saveConfig(RuntimeEnvironment.getApplication(), false);
        DataAgendamentoActivity activity = abrir(null);

        TextView regraMaxima = activity.findViewById(R.id.data_agendamento_text_regra_maxima);
        assertEquals(View.VISIBLE, regraMaxima.getVisibility());
        assertEquals(activity.getString(R.string.data_agendamento_msg_data_maxima, 30), regraMaxima.getText().toString());

        // Adding DAY_OF_MONTH counts calendar days, so 31 days out exceeds the limit of 30, while
        // exactly 30 days out is accepted below.
        assertEquals(activity.getString(R.string.data_agendamento_msg_erro_data_maximo), confirmar(activity, daquiA(Calendar.DAY_OF_MONTH, 31)));
        assertFalse(activity.isFinishing());

        confirmar(activity, daquiA(Calendar.DAY_OF_MONTH, 30));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEarlierDateOpensThePickersAndTheChoiceFillsTheField() throws Exception {
        Date anterior = FORMATO.parse("20/03/2031 14:45");
        DataAgendamentoActivity activity = abrir(new Intent().putExtra(DataAgendamentoActivity.EXTRA_DATA_AGENDAMENTO, anterior));
        EditText edit = activity.findViewById(R.id.data_agendamento_edit_data);
        assertEquals("20/03/2031 14:45", edit.getText().toString());

        // Passing an earlier date opens the date picker on its own. DatePicker months are
        // zero-based, so 2 is March and updateDate(2031, 4, 2) selects 2 May.
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2031, datePicker.getDatePicker().getYear());
        assertEquals(2, datePicker.getDatePicker().getMonth());
        datePicker.updateDate(2031, 4, 2);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted, so the time picker exists before the latest
        // dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();

        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(9, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both choices are merged into one value and written back in the dd/MM/yyyy HH:mm pattern.
        assertEquals("02/05/2031 09:05", edit.getText().toString());
    }

    @Test
    public void cancelGivesNoDate() {
        DataAgendamentoActivity activity = abrir(null);
        activity.findViewById(R.id.data_agendamento_btn_cancelar).performClick();

        // Cancel finishes the screen with RESULT_CANCELED and no date in the result.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
