/*
 * Lets the user pick a scheduling date and time and returns it as a Date under
 * EXTRA_DATA_AGENDAMENTO with RESULT_OK. The date must be at least 10 minutes ahead, and when the
 * app preferences hold a positive maximum, no more than that many days ahead. onCreate loads the
 * limits and shows their rule texts. A date passed in is pre-filled and the picker opened at once.
 * The OK handler validates the picked text against the current time before returning it.
 */
package br.com.wellaren.cluberlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.wellaren.cluberlibrary.BaseActivity;
import br.com.wellaren.cluberlibrary.R;
import br.com.wellaren.cluberlibrary.util.AppUtil;
import br.com.wellaren.cluberlibrary.util.SharedPreferencesUtil;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;
import java.util.Date;

public class DataAgendamentoActivity extends BaseActivity {

    private static final String TAG = "DataAgendamentoActivity";

    public static final String EXTRA_DATA_AGENDAMENTO = "EXTRA_DATA_AGENDAMENTO";

    private Activity activity;

    /**
     * Read from preferences, with 0 as the default, and 0 disables the maximum check and hides its
     * rule text.
     */
    private int MaximoDiasAgendamento;
    /**
     * Fixed at 10 in onCreate. A positive value both shows the minimum rule and enforces it.
     */
    private int MinimoMinutosAgendamento;

    private EditText editDataAgendamento;
    private Button btnOK;
    private Button btnCancelar;
    private TextView textRegraMaxima;
    private TextView textRegraMinima;
    private TextInputLayout textInputDataAgendamento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_agendamento);

        activity = this;

        Date dataAgendamentoOld = (Date)getIntent().getSerializableExtra(DataAgendamentoActivity.EXTRA_DATA_AGENDAMENTO);

        editDataAgendamento = findViewById(R.id.data_agendamento_edit_data);
        btnOK = findViewById(R.id.data_agendamento_btn_ok);
        btnCancelar = findViewById(R.id.data_agendamento_btn_cancelar);
        textRegraMinima = findViewById(R.id.data_agendamento_text_regra_minima);
        textRegraMaxima = findViewById(R.id.data_agendamento_text_regra_maxima);

        textInputDataAgendamento = findViewById(R.id.data_agendamento_textInput_data);

        editDataAgendamento.setOnClickListener(editDataAgendamentoClickListener);
        btnOK.setOnClickListener(btnOKClickListener);
        btnCancelar.setOnClickListener(btnCancelarClickListener);

        SharedPreferences sharedPreferences = SharedPreferencesUtil.getAppSharedPreferences(getApplicationContext());
        MaximoDiasAgendamento = sharedPreferences.getInt("KEY_MAXIMO_DIAS_AGENDAMENTO", 0);
        MinimoMinutosAgendamento = 10;

        if(MaximoDiasAgendamento > 0) {
            textRegraMaxima.setVisibility(View.VISIBLE);
            textRegraMaxima.setText(getString(R.string.data_agendamento_msg_data_maxima, MaximoDiasAgendamento));
        } else {
            textRegraMaxima.setVisibility(View.GONE);
        }

        if(MinimoMinutosAgendamento > 0) {
            textRegraMinima.setVisibility(View.VISIBLE);
            textRegraMinima.setText(getString(R.string.data_agendamento_msg_data_minima, MinimoMinutosAgendamento));
        } else {
            textRegraMinima.setVisibility(View.GONE);
        }

        if(dataAgendamentoOld != null){
            editDataAgendamento.setText(AppUtil.formatDateTime(dataAgendamentoOld, AppUtil.DATE_TIME_PATTERN));
            // Opens the picker immediately, running the same click path as a tap, so the user
            // starts from the previous date.
            editDataAgendamento.performClick();
        }
    }

    private View.OnClickListener editDataAgendamentoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears any earlier validation error before the user picks a new value.
            textInputDataAgendamento.setError(null);
            textInputDataAgendamento.setErrorEnabled(false);

            AppUtil.showDateTimePicker(activity, editDataAgendamento);
        }
    };

    private View.OnClickListener btnOKClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no date picked, OK does nothing and shows no error.
            if(editDataAgendamento.getText().toString().isEmpty()) return;

            Date dateAgora = Calendar.getInstance().getTime();
            Date dateAgendamento = AppUtil.parseDateTime(String.valueOf(editDataAgendamento.getText()));

            long difference = dateAgendamento.getTime() - dateAgora.getTime();
            // Integer division truncates toward zero. A date 9 min 59 s ahead gives 599000 / 1000
            // / 60 = 9, which is below 10 and rejected. A past date gives a negative value and is
            // always rejected while the minimum is positive.
            long differenceMinutes = difference / 1000 / 60;
            if((MinimoMinutosAgendamento > 0) && (differenceMinutes < MinimoMinutosAgendamento)) {
                textInputDataAgendamento.setError(getString(R.string.data_agendamento_msg_erro_data_minima));
                return;
            }

            // Days are counted by AppUtil.getDaysDifference. With a maximum of 30, a difference of
            // 30 passes and 31 is rejected.
            int differenceDays = AppUtil.getDaysDifference(dateAgora, dateAgendamento);
            if((MaximoDiasAgendamento > 0) && (differenceDays > MaximoDiasAgendamento)) {
                textInputDataAgendamento.setError(getString(R.string.data_agendamento_msg_erro_data_maximo));
                return;
            }

            Intent intent = new Intent();
            intent.putExtra(DataAgendamentoActivity.EXTRA_DATA_AGENDAMENTO, dateAgendamento);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private View.OnClickListener btnCancelarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finishes without setResult, so the caller receives the default RESULT_CANCELED and
            // no date.
            finish();
        }
    };

}
