package br.com.wellaren.cluberlibrary.classe;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

public class ClienteTerceiro implements Serializable {

    public static final String EXTRA_KEY = ClienteTerceiro.class.getName();

    private String Nome;
    private String Celular;
    private transient Bitmap Foto;
    private String Observacao;
    private boolean Selecionado;

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }

    public String getCelular() {
        return Celular;
    }

    public void setCelular(String celular) {
        Celular = celular;
    }

    public Bitmap getFoto() {
        return Foto;
    }

    public void setFoto(Bitmap foto) {
        Foto = foto;
    }

    public String getObservacao() {
        return Observacao;
    }

    public void setObservacao(String observacao) {
        Observacao = observacao;
    }

    public boolean isSelecionado() {
        return Selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        Selecionado = selecionado;
    }

    public String getIniciais() {
        // Nome must be non-null. Outer whitespace is ignored, and runs of whitespace count as a
        // single separator.
        String[] partes = Nome.trim().split("\\s+");

        if (partes.length == 1) {
            // A single word yields its first two letters, or its only one. For example, "maria"
            // gives "MA".
            return partes[0].toUpperCase().substring(0, Math.min(2, partes[0].length()));
        } else if (partes.length > 1) {
            // With two or more words, the result is the first letter of the first word plus the
            // first ASCII letter of the last word. For example, "Ana Souza" gives "AS", and "Ana
            // Ágata" gives "AG" because the accented letter is skipped.
            String result = partes[0].toUpperCase().substring(0,1);
            int curIndex = 0;

            // First letter of the first name plus the first alphabetic character of the last name
            while (curIndex < partes[partes.length - 1].length()) {
                String firstChar = partes[partes.length - 1].toUpperCase().substring(curIndex, curIndex + 1);
                if (isAlpha(firstChar)) {
                    result += firstChar;
                    return result;
                }

                curIndex = curIndex + 1;
            }

            // If the last word has no ASCII letter, only the first initial is returned.
            return result;

        } else {
            // Not reached: after trim, split returns at least one part, and an empty or
            // whitespace-only Nome gives "" through the single-word branch.
            return "";
        }
    }

    private boolean isAlpha(String firstChar) {
        // Only ASCII letters match, so accented and non-Latin letters never count as initials.
        return firstChar.matches("[a-zA-Z]+");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ClienteTerceiro)) return false;
        ClienteTerceiro that = (ClienteTerceiro) o;
        // The name is compared ignoring case, but the phone must match exactly. Both fields must
        // be non-null on this object.
        return Nome.equalsIgnoreCase(that.Nome) && Celular.equals(that.Celular);
    }

    @Override
    public int hashCode() {
        // Name is compared ignoring case in equals, so hash it case-insensitively
        return Objects.hash(Nome == null ? null : Nome.toLowerCase(Locale.ROOT), Celular);
    }
}
