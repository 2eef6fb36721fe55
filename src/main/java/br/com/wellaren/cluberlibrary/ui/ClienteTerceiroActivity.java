/*
 * Lets the user pick a third-party contact from the device phone book, or type a name and mobile
 * number by hand, and returns it as a ClienteTerceiro extra with RESULT_OK. onCreate wires the
 * views and starts the READ_CONTACTS flow. ListarContatos runs once access is known to be granted,
 * whether already, after the system dialog, or after returning from app settings. It builds the
 * full list, and every search keystroke rebuilds the adapter from that list through
 * FiltrarContatos. Two panels, selection and manual entry, each hold their own observation box,
 * and editObservacao is re-pointed at whichever one is showing so the typed text follows the user
 * between them.
 */
package br.com.wellaren.cluberlibrary.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.wellaren.cluberlibrary.BaseActivity;
import br.com.wellaren.cluberlibrary.R;
import br.com.wellaren.cluberlibrary.adapter.ClienteTerceiroAdapter;
import br.com.wellaren.cluberlibrary.classe.ClienteTerceiro;
import br.com.wellaren.cluberlibrary.generic.RecyclerViewListenerHack;
import br.com.wellaren.cluberlibrary.util.AppUtil;
import br.com.wellaren.cluberlibrary.util.PermissionUtil;
import br.com.wellaren.cluberlibrary.util.SharedPreferencesUtil;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import tr.xip.errorview.ErrorView;

public class ClienteTerceiroActivity extends BaseActivity {

    static final private String TAG = "ClienteTerceiroActivity";
    private static final String PERMISSION = Manifest.permission.READ_CONTACTS;

    /**
     * Columns read per phone row: the display name plus both the normalized and the raw number, so
     * a row can fall back to the raw number when no normalized form exists.
     */
    private static final String[] QUERY_PROJECTION = { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER, ContactsContract.CommonDataKinds.Phone.NUMBER };

    private Activity activity;
    private SharedPreferences sharedPreferences;

    /**
     * Set only when the user is sent to the app settings screen, so that onResume re-checks the
     * permission once on return.
     */
    private boolean checkPermissionAgain = false;

    /**
     * Holds the observation text while editObservacao is switched from one panel's field to the
     * other's.
     */
    private String strObservacao;
    ClienteTerceiro objClienteTerceiro;
    /**
     * Full, deduplicated contact list built by ListarContatos; FiltrarContatos always filters from
     * this list, never from the adapter's current rows.
     */
    List<ClienteTerceiro> lstClienteTerceiro;

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Replaced on every listing and filter pass, so any selection held by the previous adapter is
     * lost when the search text changes.
     */
    private ClienteTerceiroAdapter adapter;

    private Button btnConfirmar;

    private TextInputLayout textPesquisa;
    private EditText editPesquisa;

    private TextView textMensagemConfirmar;

    private TextView textAdicionarOutro;

    private ViewGroup layoutConfirmar;
    private ViewGroup layoutSelecionarContato;
    private ViewGroup layoutInformar;

    private EditText editNome;
    private TextInputLayout textNome;
    private EditText editCelular;
    private TextInputLayout textCelular;

    private ViewGroup layoutObservacao;
    /**
     * Points at the observation field of the panel currently shown; onBackPressed and
     * textAdicionarOutroClickListener re-point it.
     */
    private EditText editObservacao;
    private CheckBox ckbObservacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente_terceiro);
        setDisplayHomeAsUpEnabled(true, true);

        setupErrorView(R.id.error_view, R.id.view_data, R.id.error_view_swiperefresh);

        activity = this;
        sharedPreferences = SharedPreferencesUtil.getAppSharedPreferences(getApplicationContext());

        objClienteTerceiro = (ClienteTerceiro) getIntent().getSerializableExtra(ClienteTerceiro.EXTRA_KEY);

        progressBar = findViewById(R.id.cliente_terceiro_progress);
        recyclerView = findViewById(R.id.cliente_terceiro_recyclerView);
        btnConfirmar = findViewById(R.id.cliente_terceiro_btn_confirmar);

        textPesquisa = findViewById(R.id.cliente_terceiro_textInput);
        editPesquisa = findViewById(R.id.cliente_terceiro_edit);

        textMensagemConfirmar = findViewById(R.id.cliente_terceiro_text_confirmar);
        textAdicionarOutro = findViewById(R.id.cliente_terceiro_text_outra);

        layoutConfirmar = findViewById(R.id.cliente_terceiro_layout_confirmar);

        layoutSelecionarContato = findViewById(R.id.cliente_terceiro_selecionar_contato);
        layoutInformar = findViewById(R.id.cliente_terceiro_informar);

        editNome = findViewById(R.id.cliente_terceiro_edit_nome);
        textNome = findViewById(R.id.cliente_terceiro_textInput_nome);

        editCelular = findViewById(R.id.cliente_terceiro_edit_celular);
        textCelular = findViewById(R.id.cliente_terceiro_textInput_celular);

        layoutObservacao = findViewById(R.id.cliente_terceiro_informar_observacao);
        editObservacao = findViewById(R.id.cliente_terceiro_edit_observacao);
        ckbObservacao = findViewById(R.id.cliente_terceiro_check_observacao);

        textAdicionarOutro.setOnClickListener(textAdicionarOutroClickListener);

        ckbObservacao.setOnCheckedChangeListener(ckbObservacaoOnCheckedChangeListener);
        btnConfirmar.setOnClickListener(btnConfirmarClickListener);

        editPesquisa.addTextChangedListener(pesquisaTextWatcher);
        editPesquisa.setOnFocusChangeListener(pesquisaOnFocusChangeListener);

        layoutSelecionarContato.setVisibility(View.VISIBLE);
        layoutInformar.setVisibility(View.GONE);

        // The confirmation message is formatted with the app description string as its argument.
        textMensagemConfirmar.setText(getString(R.string.cliente_terceiro_text_confirmar, getString(R.string.app_desc)));

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(RecyclerViewListenerHack.createDivider(activity, LinearLayoutManager.VERTICAL, 16, 16));

        // Contacts are listed only through this call chain, so the list stays empty until read
        // access is settled.
        appPermissions();
    }

    @Override
    public void onBackPressed() {
        // From the manual-entry panel, back returns to the contact selection instead of closing
        // the screen. Only the selection panel lets the activity finish.
        if(layoutSelecionarContato.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            // The observation is copied out before the field reference changes, so the text typed
            // in the manual panel reappears in the selection panel's box.
            strObservacao = editObservacao.getText().toString();

            layoutSelecionarContato.setVisibility(View.VISIBLE);
            layoutInformar.setVisibility(View.GONE);
            layoutConfirmar.setVisibility(View.GONE);

            editObservacao = findViewById(R.id.cliente_terceiro_edit_observacao);
            editObservacao.setText(strObservacao);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before checking, so later resumes, such as after rotation or app
        // switching, do not re-query contacts.
        if(checkPermissionAgain) {
            checkPermissionAgain = false;

            int readContactsPermissionState = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
            if(readContactsPermissionState == PackageManager.PERMISSION_GRANTED) {
                ListarContatos();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode) {
            case PermissionUtil.REQUEST_READ_CONTACTS:
                // A grant lists contacts at once. A denial shows the empty view with a retry
                // action, which may ask again or open settings.
                boolean granted = PermissionUtil.checkRequestPermissionsResult(permissions, grantResults);
                if(granted) {
                    ListarContatos();
                } else {
                    appPermissionsReadContactsDeniedMsg();
                }
                break;
           default:
                // Não processar outras solicitações de permissão por esta classe
        }
    }

    private void appPermissions() {
        // permissão para leitura dos contatos
        int readContactsPermissionState = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if(readContactsPermissionState == PackageManager.PERMISSION_GRANTED) {
            ListarContatos();
            return;
        }
        // The explanatory dialog is shown only on the first visit without permission. On later
        // visits the flag is already set and the denied message with its retry action appears
        // directly.
        if(!sharedPreferences.getBoolean("READ_CONTACTS_PERMISSION_1ST", false)) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.msg_dialog_read_contacts_permission_title)
                    .setMessage(getString(R.string.msg_dialog_read_contacts_permission, getString(R.string.app_desc)))
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_read_contacts_permission, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            appPermissionsReadContacts();
                        }
                    })
                    .setNegativeButton(R.string.dialog_read_contacts_permission_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            appPermissionsReadContactsDeniedMsg();
                        }
                    })
                    .show();
            // Stored as soon as the dialog is shown, not when it is answered, so closing the
            // screen without answering still counts as the one showing.
            if(!sharedPreferences.getBoolean("READ_CONTACTS_PERMISSION_1ST", false)) {
                sharedPreferences.edit().putBoolean("READ_CONTACTS_PERMISSION_1ST" , true).commit();
            }
        } else {
            appPermissionsReadContactsDeniedMsg();
        }
    }

    private void appPermissionsReadContacts() {
        // Counts how many times access has been requested. onRetry reads this count to tell apart
        // a permission never requested from one the system will no longer prompt for.
        int count = sharedPreferences.getInt("READ_CONTACTS_PERMISSION_VALIDATE_COUNT", 0);
        sharedPreferences.edit().putInt("READ_CONTACTS_PERMISSION_VALIDATE_COUNT" , (count + 1)).commit();
        // Contacts are listed here only when PermissionUtil reports access. Otherwise a grant is
        // handled later in onRequestPermissionsResult.
        if(PermissionUtil.validateReadContacts(activity)) {
            ListarContatos();
        }
    }

    private void appPermissionsReadContactsDeniedMsg() {
        showEmptyView(getString(R.string.cliente_terceiro_msg_sem_acesso_contatos), getString(R.string.cliente_terceiro_acessar_contatos),
            new ErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    // At least one earlier request, combined with no rationale to show, is the
                    // Android state where the system dialog will not appear again. The user is
                    // sent to app settings instead, and onResume re-checks on return.
                    if((sharedPreferences.getInt("READ_CONTACTS_PERMISSION_VALIDATE_COUNT", 0) > 0) &&
                            (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS))) {
                        AppUtil.openDevAppSettings(activity);
                        checkPermissionAgain = true;
                        return;
                    }
                    appPermissionsReadContacts();
                }
            }
        );
    }

    private View.OnClickListener textAdicionarOutroClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Switching to manual entry clears any contact selection, so confirm cannot return a
            // picked contact while the manual panel is showing.
            if(adapter != null) {
                adapter.RemoverSelecao();
            }

            strObservacao = editObservacao.getText().toString();

            // Moves the observation text into the manual panel's own field and makes that field
            // the one that confirm reads.
            editObservacao = findViewById(R.id.cliente_terceiro_informar_edit_observacao);
            editObservacao.setText(strObservacao);

            layoutSelecionarContato.setVisibility(View.GONE);
            layoutInformar.setVisibility(View.VISIBLE);
            layoutConfirmar.setVisibility(View.VISIBLE);
        }
    };

    private CompoundButton.OnCheckedChangeListener ckbObservacaoOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Unchecking hides the box and empties whichever observation field is current, so
            // confirm returns an empty observation rather than stale text.
            if(isChecked) {
                layoutObservacao.setVisibility(View.VISIBLE);
            } else {
                layoutObservacao.setVisibility(View.GONE);
                editObservacao.setText(null);
            }
        }
    };

    private View.OnClickListener btnConfirmarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reset first so that only a choice made in this click is ever returned. A failed
            // validation leaves it null and the screen stays open.
            objClienteTerceiro = null;
            // The visible panel decides the source. Manual entry requires a non-empty name and
            // number, and both errors are shown together when both are missing.
            if(layoutInformar.getVisibility() == View.VISIBLE) {
                // informar
                String nome = editNome.getText().toString();
                String celular = editCelular.getText().toString();

                boolean valid = true;
                if(TextUtils.isEmpty(nome)) {
                    valid = false;
                    textNome.setError(getString(R.string.cliente_terceiro_nome_invalido));
                }
                if(TextUtils.isEmpty(celular)) {
                    valid = false;
                    textCelular.setError(getString(R.string.cliente_terceiro_celular_invalido));
                }
                if(valid) {
                    objClienteTerceiro = new ClienteTerceiro();
                    objClienteTerceiro.setNome(nome);
                    objClienteTerceiro.setCelular(celular);
                    if(editObservacao != null){
                        objClienteTerceiro.setObservacao(editObservacao.getText().toString());
                    }
                }
            } else {
                // selecionar
                if(adapter != null && adapter.mSelectedItem != null) {
                    // The observation is written onto the adapter's list entry itself, which is
                    // the same object held in lstClienteTerceiro.
                    objClienteTerceiro = adapter.mSelectedItem;
                    if(editObservacao != null){
                        objClienteTerceiro.setObservacao(editObservacao.getText().toString());
                    }
                } else {
                    AppUtil.showAlertDialog(activity, R.string.cliente_terceiro_contato_nao_selecionado);
                }
            }
            if(objClienteTerceiro != null){
                objClienteTerceiro.setFoto(null);

                Intent intent = new Intent();
                intent.putExtra(ClienteTerceiro.EXTRA_KEY, objClienteTerceiro);
                setResult(RESULT_OK, intent);

                finish();
            }

        }
    };

    private TextWatcher pesquisaTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both branches hide the confirm bar and re-filter. A non-empty query also shows a
            // custom end icon that clears the search.
            if(!s.toString().isEmpty()) {
                textPesquisa.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
                textPesquisa.setEndIconOnClickListener(textPesquisaEndIconOnClickListener);
                layoutConfirmar.setVisibility(View.GONE);
                FiltrarContatos();
            } else {
                textPesquisa.setEndIconMode(TextInputLayout.END_ICON_NONE);
                layoutConfirmar.setVisibility(View.GONE);
                FiltrarContatos();
            }
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    private View.OnClickListener textPesquisaEndIconOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            editPesquisa.getText().clear();
            textPesquisa.setEndIconMode(TextInputLayout.END_ICON_NONE);
            layoutConfirmar.setVisibility(View.GONE);
            // Clearing the text fires the watcher, whose empty branch already rebuilds the full
            // list. This call rebuilds it once more.
            FiltrarContatos();
        }
    };

    private View.OnFocusChangeListener pesquisaOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focusing the search drops the current selection, so confirm cannot act on a row the
            // user has scrolled away from. Leaving the search keeps it.
            if(!hasFocus) return;
            if(adapter != null) {
                adapter.RemoverSelecao();
            }
            layoutConfirmar.setVisibility(View.GONE);
        }
    };

    private void ListarContatos() {
        hideErrorView();

        // Rows come sorted by display name with Unicode collation. The normalized number is
        // preferred, the raw number is used when it is empty, and rows lacking either a number or
        // a name are skipped.
        lstClienteTerceiro = new ArrayList<>();

        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, QUERY_PROJECTION, null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE UNICODE");

        if(cursor != null) {
            while(cursor.moveToNext()) {
                ClienteTerceiro objContato = new ClienteTerceiro();

                objContato.setCelular(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)));
                if(TextUtils.isEmpty(objContato.getCelular())) {
                    objContato.setCelular(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                }
                if(TextUtils.isEmpty(objContato.getCelular())) continue;

                objContato.setNome(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                if(TextUtils.isEmpty(objContato.getNome())) continue;

                lstClienteTerceiro.add(objContato);
            }

            // Closed only after the loop, so each row's strings are read while the cursor is still
            // open.
            cursor.close();
        }

        if(activity == null || lstClienteTerceiro == null) return;

        if(!lstClienteTerceiro.isEmpty()) {
            try {
                // LinkedHashSet drops entries that ClienteTerceiro's equals and hashCode consider
                // equal, keeping the first one and the name order from the query.
                Set<ClienteTerceiro> uniqueItems = new LinkedHashSet<>(lstClienteTerceiro);
                lstClienteTerceiro = new ArrayList<ClienteTerceiro>(uniqueItems);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            adapter = new ClienteTerceiroAdapter(activity, lstClienteTerceiro, layoutConfirmar);
            recyclerView.setAdapter(adapter);
        } else {
            // Reaching here with access granted means no phone row had both a name and a number.
            showEmptyView(getString(R.string.cliente_terceiro_msg_listar_vazio));
        }
    }

    private void FiltrarContatos() {
        hideErrorView();

        if(activity == null || lstClienteTerceiro == null) return;

        List<ClienteTerceiro> filteredList = new ArrayList<>();

        String filterText = editPesquisa.getText().toString();
        // Matching is a substring test: names are compared case-insensitively, numbers as typed.
        // For example, "ana" matches "Mariana", and "9988" matches "+5511999887766", but "99 88"
        // does not.
        if(!TextUtils.isEmpty(filterText)) {
            for (final ClienteTerceiro item : lstClienteTerceiro) {
                if (item.getNome() != null && item.getNome().toUpperCase().contains(filterText.toUpperCase())) {
                    filteredList.add(item);
                } else if (item.getCelular() != null && item.getCelular().contains(filterText)) {
                    filteredList.add(item);
                }
            }
        } else {
            // An empty query shows the full list object itself, not a copy.
            filteredList = lstClienteTerceiro;
        }

        if(filteredList != null && !filteredList.isEmpty()) {
            adapter = new ClienteTerceiroAdapter(activity, filteredList, layoutConfirmar);
            recyclerView.setAdapter(adapter);
        } else {
            // With no match, an adapter with a null list still replaces the old one, so no stale
            // rows or selection remain behind the empty message.
            adapter = new ClienteTerceiroAdapter(activity, null, layoutConfirmar);
            recyclerView.setAdapter(adapter);
            showEmptyView(getString(R.string.cliente_terceiro_msg_listar_vazio_filtrado));
        }
    }

}
