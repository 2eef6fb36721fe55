package br.com.wellaren.cluberlibrary.generic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A ViewHolder whose item view's taps reach onClick.
 */
public abstract class GenericViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public GenericViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }
}
