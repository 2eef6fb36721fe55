/*
 * Represents one service request: its ids, status, origin, timings, distances, contact details and
 * a numeric verification code. Being Serializable, a whole instance can be handed between
 * components under EXTRA_KEY, alongside constant keys for passing just ids or a type. From outside
 * it is mostly read-only; setters exist only for the status, the provider and the any-address
 * delivery flag. Predicates classify the request by its numeric status id. Text helpers treat the
 * stored total time as minutes and the stored total distance as kilometres, and separate getters
 * return single digits of the verification code.
 */
package br.com.wellaren.cluberlibrary.classe;

import br.com.wellaren.cluberlibrary.util.AppUtil;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.Date;

public class Solicitacao implements Serializable {

	/**
	 * The key under which the whole serialized request is passed, as distinct from the id-only
	 * keys below.
	 */
	public static final String EXTRA_KEY = "br.com.wellaren.cluberlibrary.classe.Solicitacao";

	public static final String EXTRA_SOLICITACAO_ID = "EXTRA_SOLICITACAO_ID";
	public static final String EXTRA_STATUS_SOLICITACAO_ID = "EXTRA_STATUS_SOLICITACAO_ID";
	public static final String EXTRA_TIPO_SOLICITACAO = "EXTRA_TIPO_SOLICITACAO";

	protected long SolicitacaoID;
	protected long StatusSolicitacaoID;
	private boolean Pausado;
	protected long ServicoItemID;
	protected long ServicoID;
	protected Date DataHoraCriacao;

	protected double DistanciaEstimada;
	protected double DistanciaTotal;
	protected double TempoEstimado;
	protected double TempoTotal;

	protected long ClienteID;
	protected long PrestadorID;
	protected Date DataHoraInicio;
	protected Date DataHoraFim;
	protected Date DataHoraPrestadorAceitou;
	protected String OrigemCEP;
	/**
	 * Coordinates are kept as strings and converted only in getOrigemLatLng.
	 */
	protected String OrigemLat;
	protected String OrigemLon;
	protected String OrigemEndereco;
	protected String OrigemObservacao;
	protected String OrigemPlaceID;
	protected long MapsApiID;
	protected int TrajetoAlterado;
	protected int PrestadorAlterado;
	protected boolean PrestadorChegouOrigem;
	protected String DevolucaoObjeto;
	private String CelularContato;
	private String NomeContato;
	private String EmailContato;
	private boolean EntregaQualquerEndereco;
	private Date DataHoraAgendamento;
	private Date DataHoraColeta;
	/**
	 * Zero means no code. Otherwise each of the four digit getters returns one position of its
	 * decimal form.
	 */
	private int CodigoVerificador;

	public long getSolicitacaoID() {
		return SolicitacaoID;
	}

	public long getStatusSolicitacaoID() {
		return StatusSolicitacaoID;
	}

	public long getServicoItemID() {
		return ServicoItemID;
	}

	public long getServicoID() { return ServicoID; }

	public Date getDataHoraCriacao() {
		return DataHoraCriacao;
	}

	public double getDistanciaEstimada() { return DistanciaEstimada; }

	public double getDistanciaTotal() { return DistanciaTotal; }

	public double getTempoEstimado() { return TempoEstimado; }

	public double getTempoTotal() { return TempoTotal; }

	public long getClienteID() { return ClienteID; }

	public long getPrestadorID() {
		return PrestadorID;
	}

	public Date getDataHoraInicio() {
		return DataHoraInicio;
	}

	public Date getDataHoraFim() {
		return DataHoraFim;
	}

	public String getOrigemCEP() {
		return OrigemCEP;
	}

	public String getOrigemLat() { return OrigemLat; }

	public String getOrigemLon() { return OrigemLon; }

	public String getOrigemEndereco() { return OrigemEndereco; }

	public String getOrigemObservacao() { return OrigemObservacao; }

	public String getOrigemPlaceID() { return OrigemPlaceID; }

	public long getMapsApiID() { return MapsApiID; }

	public String getDevolucaoObjeto() { return DevolucaoObjeto; }

	public Date getDataHoraPrestadorAceitou() { return DataHoraPrestadorAceitou; }

	public int getTrajetoAlterado() { return TrajetoAlterado; }

	public int getPrestadorAlterado() { return PrestadorAlterado; }

	public boolean getPrestadorChegouOrigem() { return PrestadorChegouOrigem; }

	public String getNomeContato() { return NomeContato; }

	public String getEmailContato() { return EmailContato; }

	public String getCelularContato() { return CelularContato; }

	public Date getDataHoraColeta() { return DataHoraColeta; }

	public void setStatusSolicitacaoID(long statusSolicitacaoID) {
		StatusSolicitacaoID = statusSolicitacaoID;
	}

	public void setPrestadorID(long prestadorID) {
		PrestadorID = prestadorID;
	}

	public boolean getEntregaQualquerEndereco() { return EntregaQualquerEndereco; }

	public void setEntregaQualquerEndereco(boolean entregaQualquerEndereco) {
		EntregaQualquerEndereco = entregaQualquerEndereco;
	}

	public Date getDataHoraAgendamento() { return DataHoraAgendamento; }

	@Override
	public String toString() {
		// Includes only the ids, times, distances and origin fields. Contact data, the pause flag
		// and the verification code are left out.
		return "Solicitacao{" +
				"SolicitacaoID=" + SolicitacaoID +
				", StatusSolicitacaoID=" + StatusSolicitacaoID +
				", ServicoItemID=" + ServicoItemID +
				", ServicoID=" + ServicoID +
				", DataHoraCriacao=" + DataHoraCriacao +
				", DistanciaEstimada=" + DistanciaEstimada +
				", DistanciaTotal=" + DistanciaTotal +
				", TempoEstimado=" + TempoEstimado +
				", TempoTotal=" + TempoTotal +
				", ClienteID=" + ClienteID +
				", PrestadorID=" + PrestadorID +
				", DataHoraInicio=" + DataHoraInicio +
				", DataHoraFim=" + DataHoraFim +
				", OrigemCEP='" + OrigemCEP + '\'' +
				", OrigemLat='" + OrigemLat + '\'' +
				", OrigemLon='" + OrigemLon + '\'' +
				", OrigemEndereco='" + OrigemEndereco + '\'' +
				'}';
	}

	/**
	 * Parses both coordinate strings on every call. Double.parseDouble throws
	 * NumberFormatException on non-numeric text and NullPointerException when a coordinate is
	 * null.
	 */
	public LatLng getOrigemLatLng() {
		return new LatLng(Double.parseDouble(OrigemLat), Double.parseDouble(OrigemLon));
	}

	/**
	 * Each status predicate compares against one fixed id: 2 here, 3 for isViagem and 12 for
	 * isEntregaAnalisePagamento.
	 */
	public boolean isAguardando() { return (StatusSolicitacaoID == 2L); }

	public boolean isViagem() { return (StatusSolicitacaoID == 3L); }

	public boolean isEntregaAnalisePagamento() { return (StatusSolicitacaoID == 12L); }

	public boolean isPausado() { return Pausado; }

	/**
	 * The cast truncates, so 59.9 minutes is shown as "59 min".
	 */
	public String getTempoTotalText() {
		return minutesToString((int) this.TempoTotal);
	}

	public String getDistanciaTotalText() {
		return kmToString(this.DistanciaTotal);
	}

	/**
	 * Below 60 the minutes are shown alone. Otherwise they are split, so 135 gives 2 hours and 15
	 * minutes, "2 h 15 min".
	 */
	private String minutesToString(int minutes) {
		String text;
		if(minutes < 60) {
			text = minutes + " min";
		} else {
			int hours = minutes / 60;
			int min = minutes % 60;
			text = String.format("%d h %d min", hours, min);
		}

		return text;
	}

	/**
	 * Below 0.1 km the distance is shown in whole metres, so 0.056 becomes "56 m". From 0.1 up it
	 * goes to AppUtil.formatDecimal with 0 and 1 as the digit arguments, followed by " km".
	 */
	private String kmToString(double km) {
		String text;
		if(km < 0.1) {
			text = (int) (km * 1000) + " m";
		} else {
			text = AppUtil.formatDecimal(km, 0, 1) +  " km";
		}

		return text;
	}

	/**
	 * Mirrors kmToString with an integer metre input. For example, 250 becomes 0.25f, which is
	 * formatted and suffixed with " km", while 80 stays "80 m".
	 */
	private String metersToString(int meters) {
		String text;
		if(meters < 100) {
			text = meters + " m";
		} else {
			text = AppUtil.formatDecimal(meters / 1000F, 0, 1) +  " km";
		}

		return text;
	}

	/**
	 * True for status ids 4 through 10 inclusive. Ids 2, 3 and 12, which have their own
	 * predicates, are not counted as history.
	 */
	public boolean isHistorico() {
		return (StatusSolicitacaoID == 4L
			 || StatusSolicitacaoID == 5L
			 || StatusSolicitacaoID == 6L
			 || StatusSolicitacaoID == 7L
			 || StatusSolicitacaoID == 8L
			 || StatusSolicitacaoID == 9L
			 || StatusSolicitacaoID == 10L
		);
	}

	/**
	 * Example: for the code 4827, getters _1 to _4 return "4", "8", "2" and "7". For the code 57,
	 * _1 and _2 return "5" and "7", and the other two return "".
	 */
	public String getCodigoVerificador_1() {
		if(CodigoVerificador == 0) return "";
		else return String.valueOf(CodigoVerificador).substring(0, 1);
	}

	public String getCodigoVerificador_2() {
		// Each later digit getter returns "" when the code has too few digits to reach its
		// position, which also prevents substring from going out of range.
		if(CodigoVerificador <= 9) return "";
		else return String.valueOf(CodigoVerificador).substring(1, 2);
	}

	public String getCodigoVerificador_3() {
		if(CodigoVerificador <= 99) return "";
		else return String.valueOf(CodigoVerificador).substring(2, 3);
	}

	public String getCodigoVerificador_4() {
		if(CodigoVerificador <= 999) return "";
		else return String.valueOf(CodigoVerificador).substring(3, 4);
	}

}
