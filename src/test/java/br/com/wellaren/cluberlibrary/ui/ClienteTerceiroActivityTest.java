/*
 * Robolectric tests of ClienteTerceiroActivity, the screen that picks a contact from the phone, or
 * takes one typed by hand, and returns it as a ClienteTerceiro extra with RESULT_OK. A stub
 * provider registered under the contacts authority feeds the rows. Helpers grant READ_CONTACTS,
 * drain the main looper, and read rows, the empty state and the result. The tests cover listing
 * and dropping duplicates, search by name and number, selection, and manual entry with validation.
 * They also cover the empty list, serialization with a photo, and the READ_CONTACTS request paths,
 * including denial and the return from the app's settings page.
 */
package br.com.wellaren.cluberlibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.wellaren.cluberlibrary.R;
import br.com.wellaren.cluberlibrary.adapter.ClienteTerceiroAdapter;
import br.com.wellaren.cluberlibrary.classe.ClienteTerceiro;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

@RunWith(RobolectricTestRunner.class)
public class ClienteTerceiroActivityTest {

    /** The phone's contacts provider: its phone rows, in the order given. */
    public static class Contatos extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates reads the rows each test sets; the
         * list outlives a test, which is why setUp and some tests clear it first.
         */
        static final List<String[]> linhas = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns follow the activity's own projection, so every row must give its values in
            // that order and count, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] linha : linhas) cursor.addRow(linha);
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Before
    public void setUp() {
        // Rows in the activity's projection: display name, normalized number, number.
        Contatos.linhas.clear();
        Contatos.linhas.add(new String[] { "Ana Souza", "+5511999887766", "(11) 99988-7766" });
        // bruno appears twice with the same number and no normalized number; the list shows 2
        // contacts, so the duplicate is dropped.
        Contatos.linhas.add(new String[] { "bruno", null, "11 98888-7777" });
        Contatos.linhas.add(new String[] { "bruno", null, "11 98888-7777" });
        Robolectric.setupContentProvider(Contatos.class, ContactsContract.AUTHORITY);
    }

    private static void permitir() {
        // With the permission granted up front, the screen lists the contacts at once instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView lista(Activity activity) {
        // Idling first lets pending updates and layout run, so findViewHolderForAdapterPosition
        // finds the row's holder.
        idle();
        return activity.findViewById(R.id.cliente_terceiro_recyclerView);
    }

    private static View linha(Activity activity, int position) {
        return lista(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean vazio(Activity activity) {
        // The empty state as BaseActivity.showEmptyView leaves it: the error view's
        // SwipeRefreshLayout shown and the data view gone.
        return activity.findViewById(R.id.error_view_swiperefresh).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.view_data).getVisibility() == View.GONE;
    }

    private static void confirmar(Activity activity) {
        activity.findViewById(R.id.cliente_terceiro_btn_confirmar).performClick();
    }

    private static ClienteTerceiro resultado(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Checked first, so a screen that never finished with RESULT_OK fails here rather than on
        // a null extra.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return (ClienteTerceiro) shadow.getResultIntent().getSerializableExtra(ClienteTerceiro.EXTRA_KEY);
    }

    @Test
    public void listsSearchesAndReturnsTheChosenContact() {
        permitir();
        ClienteTerceiroActivity activity = Robolectric.setupActivity(ClienteTerceiroActivity.class);

        assertEquals(2, lista(activity).getAdapter().getItemCount());
        // Initials are upper-cased: Ana Souza gives AS, and the one-word bruno gives its first two
        // letters, BR.
        assertEquals("AS", ((TextView) linha(activity, 0).findViewById(R.id.item_cliente_terceiro_iniciais)).getText().toString());
        assertEquals("BR", ((TextView) linha(activity, 1).findViewById(R.id.item_cliente_terceiro_iniciais)).getText().toString());

        EditText pesquisa = activity.findViewById(R.id.cliente_terceiro_edit);
        // The search ignores case: ANA leaves only Ana Souza.
        pesquisa.setText("ANA");
        assertEquals(1, lista(activity).getAdapter().getItemCount());
        pesquisa.setText("A");
        // Narrowing and then clearing the search must bring back the full list, not the last
        // filtered one.
        pesquisa.setText("");
        assertEquals(2, lista(activity).getAdapter().getItemCount());
        // A search with no match shows the empty view; clearing the field through the end icon
        // shows the list again with both contacts.
        pesquisa.setText("xyz");
        assertTrue(vazio(activity));
        TextInputLayout textPesquisa = activity.findViewById(R.id.cliente_terceiro_textInput);
        textPesquisa.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        assertFalse(vazio(activity));
        assertEquals(2, lista(activity).getAdapter().getItemCount());

        // The search also matches phone numbers: 9988 is in Ana's number and not in bruno's 11
        // 98888-7777.
        pesquisa.setText("9988");
        assertEquals(1, lista(activity).getAdapter().getItemCount());

        View barraConfirmar = activity.findViewById(R.id.cliente_terceiro_layout_confirmar);
        // The first tap selects the row, showing its check and the confirm bar; the second
        // deselects it and hides both; the third selects it again for the confirm below.
        linha(activity, 0).performClick();
        assertEquals(View.VISIBLE, linha(activity, 0).findViewById(R.id.item_cliente_terceiro_imagem_check).getVisibility());
        assertEquals(View.VISIBLE, barraConfirmar.getVisibility());
        linha(activity, 0).performClick();
        assertEquals(View.INVISIBLE, linha(activity, 0).findViewById(R.id.item_cliente_terceiro_imagem_check).getVisibility());
        assertEquals(View.GONE, barraConfirmar.getVisibility());
        linha(activity, 0).performClick();

        // The observation typed in the list is returned with the chosen contact.
        activity.findViewById(R.id.cliente_terceiro_check_observacao).performClick();
        ((EditText) activity.findViewById(R.id.cliente_terceiro_edit_observacao)).setText("Portão azul");
        confirmar(activity);

        ClienteTerceiro escolhido = resultado(activity);
        assertEquals("Ana Souza", escolhido.getNome());
        // The result holds the normalized number, not the displayed (11) 99988-7766.
        assertEquals("+5511999887766", escolhido.getCelular());
        assertEquals("Portão azul", escolhido.getObservacao());
    }

    @Test
    public void initialsOfNamesWithALeadingSpaceOrOneLetter() {
        Contatos.linhas.clear();
        // A leading space is skipped before taking initials, so this row gives DL, and a
        // one-letter name gives just E.
        Contatos.linhas.add(new String[] { " Davi Lima", "+5511977776666", null });
        Contatos.linhas.add(new String[] { "E", "+5511966665555", null });
        permitir();
        ClienteTerceiroActivity activity = Robolectric.setupActivity(ClienteTerceiroActivity.class);

        assertEquals("DL", ((TextView) linha(activity, 0).findViewById(R.id.item_cliente_terceiro_iniciais)).getText().toString());
        assertEquals("E", ((TextView) linha(activity, 1).findViewById(R.id.item_cliente_terceiro_iniciais)).getText().toString());
    }

    @Test
    public void aContactWithAPhotoSerializes() throws Exception {
        // ClienteTerceiro leaves the screen as a Serializable extra, and a Bitmap is not
        // Serializable, so an object with a photo set must still write and read back.
        ClienteTerceiro contato = new ClienteTerceiro();
        contato.setNome("Ana Souza");
        contato.setFoto(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(contato);
        ClienteTerceiro lido = (ClienteTerceiro) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Ana Souza", lido.getNome());
    }

    @Test
    public void anAdapterWithAClickListenerSelectsTheTappedRow() {
        permitir();
        ClienteTerceiroActivity activity = Robolectric.setupActivity(ClienteTerceiroActivity.class);
        List<Integer> tocadas = new ArrayList<>();
        List<ClienteTerceiro> contatos = new ArrayList<>();
        contatos.add(new ClienteTerceiro());
        contatos.get(0).setNome("Ana Souza");
        contatos.get(0).setCelular("+5511999887766");
        // A tap on a row of this adapter both records the selected item and reaches the listener
        // given, with position 0.
        ClienteTerceiroAdapter adapter = new ClienteTerceiroAdapter(activity, contatos, (view, position) -> tocadas.add(position), null);
        lista(activity).setAdapter(adapter);

        linha(activity, 0).performClick();
        assertEquals(contatos.get(0), adapter.getSelectedItem());
        assertEquals(List.of(0), tocadas);
    }

    @Test
    public void confirmWithNothingChosenAlertsAndStays() {
        permitir();
        ClienteTerceiroActivity activity = Robolectric.setupActivity(ClienteTerceiroActivity.class);

        // Confirming with nothing chosen shows the not-selected alert and keeps the screen open.
        confirmar(activity);

        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alerta.isShowing());
        assertEquals(activity.getString(R.string.cliente_terceiro_contato_nao_selecionado), shadowOf(alerta).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noContactsShowsTheEmptyView() {
        // With no contact rows at all, the list gives way to the empty view with the empty-list
        // message.
        Contatos.linhas.clear();
        permitir();
        ClienteTerceiroActivity activity = Robolectric.setupActivity(ClienteTerceiroActivity.class);

        assertTrue(vazio(activity));
        assertEquals(activity.getString(R.string.cliente_terceiro_msg_listar_vazio), ((ErrorView) activity.findViewById(R.id.error_view)).getSubtitle());
    }

    @Test
    public void entersAThirdPartyByHand() {
        permitir();
        ClienteTerceiroActivity activity = Robolectric.setupActivity(ClienteTerceiroActivity.class);
        ((EditText) activity.findViewById(R.id.cliente_terceiro_edit_observacao)).setText("Portão azul");

        // The link to another person opens the manual form and copies the list's observation into
        // the form's own field.
        activity.findViewById(R.id.cliente_terceiro_text_outra).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cliente_terceiro_informar).getVisibility());
        EditText observacao = activity.findViewById(R.id.cliente_terceiro_informar_edit_observacao);
        assertEquals("Portão azul", observacao.getText().toString());
        observacao.setText("Casa 2");

        // The up arrow returns to the list with the observation.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // Home reaches onBackPressed through BaseActivity, so it is the activity's back handling
        // that closes the form here without finishing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cliente_terceiro_selecionar_contato).getVisibility());
        assertEquals("Casa 2", ((EditText) activity.findViewById(R.id.cliente_terceiro_edit_observacao)).getText().toString());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.cliente_terceiro_text_outra).performClick();
        ((EditText) activity.findViewById(R.id.cliente_terceiro_edit_celular)).setText("11 97777-6666");
        // A phone without a name is refused: the name field shows the invalid-name error and
        // nothing is returned.
        confirmar(activity);
        TextInputLayout textNome = activity.findViewById(R.id.cliente_terceiro_textInput_nome);
        assertEquals(activity.getString(R.string.cliente_terceiro_nome_invalido), textNome.getError());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.cliente_terceiro_edit_nome)).setText("Carla Dias");
        confirmar(activity);

        ClienteTerceiro informado = resultado(activity);
        assertEquals("Carla Dias", informado.getNome());
        // A typed number is returned as typed.
        assertEquals("11 97777-6666", informado.getCelular());
        assertEquals("Casa 2", informado.getObservacao());
    }

    @Test
    public void aDeniedFirstAskLeavesARetryThatAsksTheSystem() {
        // Without the permission granted, the first screen shows an explanation dialog before
        // asking; its negative button declines and leaves the empty view with a retry button.
        ClienteTerceiroActivity activity = Robolectric.setupActivity(ClienteTerceiroActivity.class);

        AlertDialog explicacao = ShadowAlertDialog.getLatestAlertDialog();
        explicacao.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(vazio(activity));
        ErrorView errorView = activity.findViewById(R.id.error_view);
        assertTrue(errorView.isRetryButtonVisible());

        // Retry asks the system for READ_CONTACTS under PermissionUtil.REQUEST_READ_CONTACTS,
        // which is 9.
        errorView.findViewById(tr.xip.errorview.R.id.error_retry).performClick();
        ShadowActivity.PermissionsRequest pedido = shadowOf(activity).getLastRequestedPermission();
        assertEquals(9, pedido.requestCode);
        assertEquals(Manifest.permission.READ_CONTACTS, pedido.requestedPermissions[0]);

        permitir();
        // The answer is delivered by hand, after granting, as the system would deliver it; the
        // list then loads both contacts.
        activity.onRequestPermissionsResult(9, pedido.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertFalse(vazio(activity));
        assertEquals(2, lista(activity).getAdapter().getItemCount());
    }

    @Test
    public void afterAPermanentDenialTheRetryOpensTheSettingsAndListsOnReturn() {
        // The explanation shows once per install: the second screen goes straight to the system.
        Robolectric.setupActivity(ClienteTerceiroActivity.class);
        // Built through a controller so the test can pause and resume it later.
        ActivityController<ClienteTerceiroActivity> controller = Robolectric.buildActivity(ClienteTerceiroActivity.class).setup();
        ClienteTerceiroActivity activity = controller.get();
        assertTrue(vazio(activity));

        ErrorView errorView = activity.findViewById(R.id.error_view);
        errorView.findViewById(tr.xip.errorview.R.id.error_retry).performClick();
        String[] pedido = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Once the system's request is denied, the next retry opens the settings page instead of
        // asking again.
        activity.onRequestPermissionsResult(9, pedido, new int[] { PackageManager.PERMISSION_DENIED });
        assertTrue(vazio(activity));

        errorView.findViewById(tr.xip.errorview.R.id.error_retry).performClick();
        Intent ajustes = shadowOf(activity).getNextStartedActivity();
        assertNotNull(ajustes);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, ajustes.getAction());
        // The intent opens this app's details page in the system settings, named by a package URI.
        assertEquals("package:" + activity.getPackageName(), ajustes.getDataString());

        permitir();
        // Returning from the settings page, modelled as a pause then a resume, lists the contacts
        // once the permission is granted.
        controller.pause().resume();
        assertFalse(vazio(activity));
        assertEquals(2, lista(activity).getAdapter().getItemCount());
    }
}
