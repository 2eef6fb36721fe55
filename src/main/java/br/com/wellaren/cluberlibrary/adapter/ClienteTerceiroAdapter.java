/*
 * Lists third-party clients (name, phone, and a photo or initials) in a RecyclerView and lets the
 * user pick at most one. A tap reaches ViewHolder.onClick, which calls selectView to toggle that
 * row, show or hide the optional layoutConfirma and refresh every row, and then forwards the click
 * to the inherited onClick. The chosen client is held in mSelectedItem. onBindViewHolder draws the
 * check mark by matching each row against it, so the items' Selecionado flags and mSelectedItem
 * stay in step through selectView and RemoverSelecao.
 */
package br.com.wellaren.cluberlibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.wellaren.cluberlibrary.R;
import br.com.wellaren.cluberlibrary.classe.ClienteTerceiro;
import br.com.wellaren.cluberlibrary.generic.GenericAdapter;
import br.com.wellaren.cluberlibrary.generic.GenericViewHolder;
import br.com.wellaren.cluberlibrary.generic.RecyclerViewListenerHack;

import java.util.List;

public class ClienteTerceiroAdapter extends GenericAdapter<ClienteTerceiro, ClienteTerceiroAdapter.ViewHolder> {
    /**
     * Currently chosen client, or null. Rows match it by exact Nome and Celular rather than
     * through ClienteTerceiro.equals, which ignores case on the name, so both must be non-null on
     * the selected item.
     */
    public ClienteTerceiro mSelectedItem;

    private ViewGroup layoutConfirma;

    private static final String TAG = "ClienteTerceiroAdapter";

    public ClienteTerceiroAdapter(Context c, List<ClienteTerceiro> l, ViewGroup layoutConfirma) {
        super(c, l);
        this.layoutConfirma = layoutConfirma;
    }

    /**
     * This constructor leaves layoutConfirma null, so selectView shows and hides no confirm layout.
     */
    public ClienteTerceiroAdapter(Context c, List<ClienteTerceiro> l,
                                  RecyclerViewListenerHack.OnClickListener onClickListener,
                                  RecyclerViewListenerHack.OnLongClickListener onLongClickListener) {
        super(c, l, onClickListener, onLongClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_cliente_terceiro, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClienteTerceiro clienteTerceiro = mList.get(position);

        holder.viewNome.setText(clienteTerceiro.getNome());
        holder.viewCelular.setText(clienteTerceiro.getCelular());
        holder.viewIniciais.setText(clienteTerceiro.getIniciais());

        // Both views get a visibility in each branch because a recycled holder keeps whatever
        // state it had for the row it last showed.
        if (clienteTerceiro.getFoto() == null) {
            holder.viewIniciais.setVisibility(View.VISIBLE);
            holder.viewFoto.setVisibility(View.GONE);
        } else {
            holder.viewFoto.setImageBitmap(clienteTerceiro.getFoto());
            holder.viewIniciais.setVisibility(View.GONE);
            holder.viewFoto.setVisibility(View.VISIBLE);
        }

        // Every row other than the selected one has its Selecionado flag cleared here, which is
        // how the previous choice is reset after selectView marks a new item and refreshes the
        // list.
        if(mSelectedItem != null && mSelectedItem.getNome().equals(clienteTerceiro.getNome()) && mSelectedItem.getCelular().equals(clienteTerceiro.getCelular())) {
            holder.viewSelecionado.setVisibility(View.VISIBLE);
            holder.viewSelecionado.setFocusableInTouchMode(true);
        }else {
            holder.viewSelecionado.setVisibility(View.INVISIBLE);
            clienteTerceiro.setSelecionado(false);
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void selectView(int position) {
        // The bounds check ignores negative positions, such as the one getAdapterPosition returns
        // for a holder no longer in the list.
        if (mList != null && position >= 0 && position < mList.size()) {
            mSelectedItem = mList.get(position);
            // Tapping the selected row again deselects it. Example: tap A, so A is marked and the
            // confirm layout shows; tap A again, so mSelectedItem becomes null and the layout
            // hides; tap A and then B, so B is marked and the refresh clears A's flag in
            // onBindViewHolder.
            if (mSelectedItem.isSelecionado()) {
                mSelectedItem.setSelecionado(false);
                mSelectedItem = null;
                if (layoutConfirma != null) layoutConfirma.setVisibility(View.GONE);
            } else {
                mSelectedItem.setSelecionado(true);
                if (layoutConfirma != null) layoutConfirma.setVisibility(View.VISIBLE);
            }

            this.notifyDataSetChanged();
        }
    }

    /**
     * Clears only the reference. The items' flags are reset by the rebind, and layoutConfirma
     * keeps its current visibility.
     */
    public void RemoverSelecao() {
        mSelectedItem = null;
        this.notifyDataSetChanged();
    }


    public ClienteTerceiro getSelectedItem() {
        return mSelectedItem;
    }

    public class ViewHolder extends GenericViewHolder {
        private ImageView viewSelecionado;
        private TextView viewIniciais;
        private ImageView viewFoto;
        private TextView viewNome;
        private TextView viewCelular;

        public ViewHolder(View view) {
            super(view);

            viewIniciais = view.findViewById(R.id.item_cliente_terceiro_iniciais);
            viewFoto = view.findViewById(R.id.item_cliente_terceiro_foto);
            viewNome = view.findViewById(R.id.item_cliente_terceiro_nome);
            viewCelular = view.findViewById(R.id.item_cliente_terceiro_celular);
            viewSelecionado = view.findViewById(R.id.item_cliente_terceiro_imagem_check);
        }

        @Override
        public void onClick(View v) {
            // Selection is updated before the listener runs, so the listener sees the new state
            // through getSelectedItem.
            int position = getAdapterPosition();
            selectView(position);
            ClienteTerceiroAdapter.this.onClick(v, position);
        }

    }

}
