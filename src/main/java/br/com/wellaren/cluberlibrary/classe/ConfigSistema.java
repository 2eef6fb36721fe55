/*
 * Holds the system configuration that arrives as JSON. decodeJson builds it with Gson, and
 * saveConfig then copies it into the app's SharedPreferences. Gson fills the private fields
 * straight from JSON keys of the same name. Any key missing from the JSON leaves its field at the
 * Java default (0, false or null), which is why some getters substitute defaults. saveConfig reads
 * every value through the getters, so it stores derived values rather than raw fields. It can also
 * replace the global webservice URL in AppConfig.Defaults and record the device's clock offset
 * from the server.
 */
package br.com.wellaren.cluberlibrary.classe;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.wellaren.cluberlibrary.AppConfig;
import br.com.wellaren.cluberlibrary.util.SharedPreferencesUtil;

import com.google.gson.GsonBuilder;

import java.util.Date;

public class ConfigSistema {

	/**
	 * Kept raw as received. Zero or a negative value means "not configured", and getTS_GPS
	 * resolves that to the built-in default.
	 */
	private int TS_GPS;// GPS Padrão do Sistema
	private int TS_GPS_EmViagem;// GPS em Viagem. Quando o motorista estiver conduzindo um passageiro, este é o TS utilizado.
	private int TS_GPS_Disponivel_Cliente;// GPS Disponivel no App do Cliente. Quando o cliente estiver com veiculos no mapa do App, este é o TS utilizado.
	private boolean ExigeAvaliacao; // Exige Avaliação dos Clientes
	private boolean TipoServicoHorizontal;
	private boolean ExibeChat;
	private boolean FotoClienteObrigatorio;
	private boolean ExibeAnuncio;
	private boolean PermiteInformarDestinoDepois;
	private boolean UtilizaConfiguracaoParcerias;
	private boolean UtilizaServicoVenda;
	private boolean ExigeSelfie;
	private boolean GravarClienteOnLine;
	private boolean UtilizaLoginFacebook;
	private boolean UtilizaLoginGoogle;
	private String TelefoneContato;
	private boolean JanelaConfirmaTabelaDinamica;
	/**
	 * Read only together with UtilizaMobilidade through isLiberaUtilizaMobilidade. Neither flag is
	 * saved on its own.
	 */
	private boolean LiberaMobilidade;
	/**
	 * Read only together with UtilizaEntrega through isLiberaUtilizaEntrega. Neither flag is saved
	 * separately.
	 */
	private boolean LiberaEntrega;
	private boolean ExibeChatAdmin;
	private boolean UtilizaItensPerdidos;
	private boolean UtilizaMobilidade;
	private boolean UtilizaEntrega;
	private boolean ExibeChatEntrega;
	private boolean ExibeChatAdminEntrega;
	private boolean UtilizaBlackList;
	private int ModoAntifraude;
	private boolean UtilizaIndicacao;
	private double CancelamentoDistMaximaAtePassageiro;
	private String TelefoneContatoWhatsapp;
	private boolean PermiteCNPJClientes;
	private String WebApiURL;
	private String AdmURL;
	private String LinkAndroid;
	private String LinkiOS;
	private String LinkAndroidPrestador;
	/**
	 * Parsed with the date pattern set in decodeJson. It is read only to compute the clock offset
	 * in getSegundosDiferencaServidor.
	 */
	private Date DataHoraServidor;
	private boolean UtilizaAudioChat;
	private int VisibilidadeAvaliacoesCliente;
	private boolean UtilizaMotivoCancelamentoCliente;
	private boolean UtilizaAgendamentoApp;
	private int MaximoDiasAgendamento;//Dias máximos para agendamento através do App
	private boolean PermiteViagemTerceiro;//Permite que o cliente solicite uma viagem que será utilizada por um terceiro.
	private boolean ViagemTerceiroTelaInicial;//Ativa o botão Viagem Terceiro na tela inicial
	private boolean AgendamentoTelaInicial;//Ativa o botão Agendamento na tela inicial

	/**
	 * Any value of 0 or below falls back to AppConfig.Defaults.TS_GPS. For example, a missing key
	 * leaves 0, so the default is returned, while 5 is returned unchanged.
	 */
	public int getTS_GPS() { return TS_GPS > 0 ? TS_GPS : AppConfig.Defaults.TS_GPS; }
	public boolean isExigeAvaliacao() { return ExigeAvaliacao; }
	public boolean isTipoServicoHorizontal() { return TipoServicoHorizontal; }
	public boolean isExibeChat() { return ExibeChat; }
	public boolean isFotoClienteObrigatorio() { return FotoClienteObrigatorio; }
	public boolean isExibeAnuncio() { return ExibeAnuncio; }
	public boolean isPermiteInformarDestinoDepois() { return PermiteInformarDestinoDepois; }
	public boolean isUtilizaConfiguracaoParcerias() { return UtilizaConfiguracaoParcerias; }
	public boolean isUtilizaServicoVenda() { return UtilizaServicoVenda; }
	public boolean isExigeSelfie() { return ExigeSelfie; }
	public boolean isGravarClienteOnLine() { return GravarClienteOnLine; }
	public boolean isUtilizaLoginFacebook() {
		return UtilizaLoginFacebook;
	}
	public boolean isUtilizaLoginGoogle() {
		return UtilizaLoginGoogle;
	}
	public String getTelefoneContato() { return TelefoneContato; }
	public boolean isExibeChatAdmin() { return ExibeChatAdmin; }
	public boolean isJanelaConfirmaTabelaDinamica() { return JanelaConfirmaTabelaDinamica; }
	public boolean isUtilizaItensPerdidos() { return UtilizaItensPerdidos; }
	public boolean isExibeChatEntrega() { return ExibeChatEntrega; }
	public boolean isExibeChatAdminEntrega() { return ExibeChatAdminEntrega; }
	public boolean isUtilizaBlackList() { return UtilizaBlackList; }
	public int getModoAntifraude() { return ModoAntifraude; }
	public boolean isUtilizaIndicacao() { return UtilizaIndicacao; }
	public double getCancelamentoDistMaximaAtePassageiro() { return CancelamentoDistMaximaAtePassageiro; }
	public String getTelefoneContatoWhatsapp() { return TelefoneContatoWhatsapp; }
	public boolean isPermiteCNPJClientes() { return PermiteCNPJClientes; }
	/**
	 * Unlike the other two GPS intervals, this one has no fallback, so a missing key yields 0 here
	 * and in the saved preference.
	 */
	public int getTS_GPS_EmViagem() { return TS_GPS_EmViagem; }
	/**
	 * Falls back in two steps. If this value is 0 and TS_GPS is 7, the result is 7. If both are 0,
	 * the result is AppConfig.Defaults.TS_GPS.
	 */
	public int getTS_GPS_Disponivel_Cliente() { return TS_GPS_Disponivel_Cliente > 0 ? TS_GPS_Disponivel_Cliente : getTS_GPS(); }

	public String getWebApiURL() { return WebApiURL; }
	public String getAdmURL() { return AdmURL; }
	public String getLinkAndroid() { return LinkAndroid; }
	public String getLinkiOS() { return LinkiOS; }
	public String getLinkAndroidPrestador() { return LinkAndroidPrestador; }
	public boolean isUtilizaAudioChat() { return UtilizaAudioChat; }
	public int getVisibilidadeAvaliacoesCliente() { return VisibilidadeAvaliacoesCliente; }
	public boolean isUtilizaMotivoCancelamentoCliente() { return UtilizaMotivoCancelamentoCliente; }
	public boolean isUtilizaAgendamentoApp() { return UtilizaAgendamentoApp; }
	public int getMaximoDiasAgendamento() { return MaximoDiasAgendamento; }
	public boolean isPermiteViagemTerceiro() { return PermiteViagemTerceiro; }
	public boolean isViagemTerceiroTelaInicial() { return ViagemTerceiroTelaInicial; }
	public boolean isAgendamentoTelaInicial(){ return AgendamentoTelaInicial; }

	/**
	 * Writes every setting into one editor and commits once at the end. The URL and clock-offset
	 * entries are conditional, so those keys keep their previously stored values whenever their
	 * branch is skipped.
	 */
	public void saveConfig(Context context, boolean atualizarDiferencaHorarioServidor) {
		SharedPreferences sp = SharedPreferencesUtil.getAppSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();

		// Records the app build that wrote these settings alongside the configuration itself.
		edit.putInt("APP_BUILD_VERSION_CODE", AppConfig.AppBuild.VERSION_CODE);
		edit.putInt("TS_GPS", getTS_GPS());
		edit.putInt("TS_GPS_EM_VIAGEM", getTS_GPS_EmViagem());
		edit.putInt("TS_GPS_DISPONIVEL_CLIENTE", getTS_GPS_Disponivel_Cliente());
		edit.putBoolean("EXIGE_AVALIACAO", isExigeAvaliacao());
		edit.putBoolean("TIPO_SERVICO_HORIZONTAL", isTipoServicoHorizontal());
		edit.putBoolean("EXIBE_CHAT", isExibeChat());
		edit.putBoolean("FOTO_CLIENTE_OBRIGATORIO", isFotoClienteObrigatorio());
		edit.putBoolean("EXIBE_ANUNCIO", isExibeAnuncio());
		edit.putBoolean("PERMITE_INFORMAR_DESTINO_DEPOIS", isPermiteInformarDestinoDepois());
		edit.putBoolean("UTILIZA_CONFIGURACAO_PARCERIAS", isUtilizaConfiguracaoParcerias());
		edit.putBoolean("UTILIZA_SERVICO_VENDA", isUtilizaServicoVenda());
		edit.putBoolean("EXIGE_SELFIE", isExigeSelfie());
		edit.putBoolean("GRAVAR_CLIENTE_ONLINE", isGravarClienteOnLine());
		edit.putBoolean("UTILIZA_LOGIN_FACEBOOK", isUtilizaLoginFacebook());
		edit.putBoolean("UTILIZA_LOGIN_GOOGLE", isUtilizaLoginGoogle());
		edit.putString("TELEFONE_CONTATO", getTelefoneContato());
		edit.putBoolean("EXIBE_CHAT_ADMIN", isExibeChatAdmin());
		edit.putBoolean("JANELA_CONFIRMA_TABELA_DINAMICA", isJanelaConfirmaTabelaDinamica());
		// Stores the combined result of the release flag and the use flag, not the two fields
		// separately.
		edit.putBoolean("LIBERA_UTILIZA_MOBILIDADE", isLiberaUtilizaMobilidade());
		edit.putBoolean("LIBERA_UTILIZA_ENTREGA", isLiberaUtilizaEntrega());
		edit.putBoolean("UTILIZA_ITENS_PERDIDOS", isUtilizaItensPerdidos());
		edit.putBoolean("EXIBE_CHAT_ENTREGA", isExibeChatEntrega());
		edit.putBoolean("EXIBE_CHAT_ADMIN_ENTREGA", isExibeChatAdminEntrega());
		edit.putBoolean("UTILIZA_BLACKLIST", isUtilizaBlackList());
		edit.putInt("MODO_ANTIFRAUDE", getModoAntifraude());
		edit.putBoolean("UTILIZA_INDICACAO", isUtilizaIndicacao());
		// SharedPreferences has no double type, so the distance is narrowed to float and may lose
		// precision.
		edit.putFloat("CANCELAMENTO_DIST_MAXIMA_ATE_PASSAGEIRO", (float) getCancelamentoDistMaximaAtePassageiro());
		edit.putString("KEY_TELEFONE_CONTATO_WHATSAPP", getTelefoneContatoWhatsapp());
		edit.putBoolean("KEY_PERMITE_CNPJ_CLIENTES", isPermiteCNPJClientes());

		// The URL is only stored and made the global webservice address when it is non-null, not
		// blank, and different, after trimming, from the current default. When it is unchanged,
		// neither the preference nor AppConfig is touched.
		if(getWebApiURL() != null && !getWebApiURL().trim().isEmpty() && !getWebApiURL().trim().equals(AppConfig.Defaults.getServerUrlWebservices())) {
			edit.putString("WEBAPI_URL", getWebApiURL());
			AppConfig.Defaults.setServerUrlWebservices(getWebApiURL());
		}

		edit.putString("ADM_URL", getAdmURL());
		edit.putString("LINK_ANDROID", getLinkAndroid());
		edit.putString("LINK_IOS", getLinkiOS());
		edit.putString("LINK_ANDROID_PRESTADOR", getLinkAndroidPrestador());

		// The offset is recomputed only when the caller asks for it. Otherwise the last stored
		// SEGUNDOS_DIFERENCA_SERVIDOR stays as it was.
		if(atualizarDiferencaHorarioServidor) {
			edit.putLong("SEGUNDOS_DIFERENCA_SERVIDOR", getSegundosDiferencaServidor());
		}

		edit.putBoolean(" UTILIZA_AUDIO_CHAT", isUtilizaAudioChat());
		edit.putInt("VISIBILIDADE_AVALIACOES_CLIENTE", getVisibilidadeAvaliacoesCliente());
		edit.putBoolean("KEY_UTILIZA_MOTIVO_CANCELAMENTO", isUtilizaMotivoCancelamentoCliente());
		edit.putBoolean("KEY_UTILIZA_AGENDAMENTO_APP", isUtilizaAgendamentoApp());
		edit.putInt("KEY_MAXIMO_DIAS_AGENDAMENTO", getMaximoDiasAgendamento());
		edit.putBoolean("KEY_PERMITE_VIAGEM_TERCEIRO", isPermiteViagemTerceiro());
		edit.putBoolean("KEY_VIAGEM_TERCEIRO_TELA_INICIAL", isViagemTerceiroTelaInicial());
		edit.putBoolean("KEY_AGENDAMENTO_TELA_INICIAL", isAgendamentoTelaInicial());

		// commit applies all the puts together and writes synchronously on the calling thread.
		edit.commit();
	}

	/**
	 * Returns the device clock minus the server time, in whole seconds. The result is positive
	 * when the device is ahead. If DataHoraServidor is null, the resulting exception is caught and
	 * 0 is returned.
	 */
	private long getSegundosDiferencaServidor() {
		long segundos = 0;

		try {
			Date dataHoraAtual = new Date();
			// Example: a device time of 12:00:30.900 and a server time of 12:00:00 give 30900 ms,
			// and integer division by 1000 truncates that to 30.
			segundos = (dataHoraAtual.getTime() - this.DataHoraServidor.getTime()) / 1000L;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return segundos;
	}

	/**
	 * True only when both the release flag and the use flag are set. The same rule applies to the
	 * delivery pair below.
	 */
	public boolean isLiberaUtilizaMobilidade() { return LiberaMobilidade && UtilizaMobilidade; }
	public boolean isLiberaUtilizaEntrega() { return LiberaEntrega && UtilizaEntrega; }

	/**
	 * Uses a Gson instance with an ISO-like pattern without time zone or milliseconds, so date
	 * strings in other shapes fail to parse. Fields are matched to JSON keys by their exact names.
	 */
	public static ConfigSistema decodeJson(String jsonString) {
		return new GsonBuilder()
				.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
				.create()
				.fromJson(jsonString, ConfigSistema.class);
	}
}
