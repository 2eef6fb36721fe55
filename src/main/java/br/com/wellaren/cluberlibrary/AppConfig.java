package br.com.wellaren.cluberlibrary;

import java.util.Locale;

/**
 * Holds the app-wide settings. Its static initializer loads the native library that backs the
 * native getters below.
 */
public class AppConfig {

    static {
        // This runs when AppConfig is initialized. The Defaults initializers call AppConfig's
        // static methods, which initializes AppConfig first, so the library is loaded before any
        // native call. If loading fails, AppConfig fails to initialize, and so does Defaults.
        System.loadLibrary("util");
    }

    public static native String getServerUsername();

    public static native String getServerPassword();

    public static native String getServerCrypto();

    public static native byte[] getServerCryptoIV();

    public static native String getCryptoKey();

    public static native byte[] getCryptoIV();

    public static class AppBuild {
        public static boolean DEBUG;
        public static String BUILD_TYPE = "release";
        public static int VERSION_CODE;
        public static String VERSION_NAME = "";
        public static String APPLICATION_ID = "br.com.wellaren.cluberlibrary";
    }

    public static class Defaults {
        /**
         * This is private, so it changes only through setServerUrlWebservices, which applies the
         * local override.
         */
        private static String SERVER_URL_WEBSERVICES = "";
        public static String SERVER_URL_WEBSERVICES_BACKUP = "";
        public static String SERVER_URL_WEBSERVICES_LOCAL = "";
        /**
         * These values are read once, when Defaults is first initialized. Later calls to the
         * native getters do not refresh them.
         */
        public static String SERVER_USERNAME = AppConfig.getServerUsername();
        public static String SERVER_PASSWORD = AppConfig.getServerPassword();
        public static String SERVER_CRYPTO = AppConfig.getServerCrypto();
        public static byte[] SERVER_CRYPTO_IV = AppConfig.getServerCryptoIV();
        public static String CRYPTO_KEY = AppConfig.getCryptoKey();
        public static byte[] CRYPTO_IV = AppConfig.getCryptoIV();
        public static String NOTIFICATION_CHANNEL_ID = "_channel_id";
        //0 - Opção desabilitada | 1 - 1 seg. | Padrão 7 seg.
        public static int TS_GPS = 7;
        //Utiliza tipo de serviço inicial na vertical
        public static boolean TIPO_SERVICO_HORIZONTAL = false;
        public static boolean EXIBE_CHAT = false;
        public static boolean FOTO_CLIENTE_OBRIGATORIO = false;
        public static boolean EXIBE_ANUNCIO = false;
        //Informar não desejar destino depois de selecionar o destino.
        public static boolean PERMITE_INFORMAR_DESTINO_DEPOIS = false;
        public static boolean UTILIZA_CONFIGURACAO_PARCERIAS = false;
        public static boolean EXIGE_SELFIE = false;
        //Verifica em SERVICO_RESERVA se existe SERVICO_VENDA
        public static boolean UTILIZA_SERVICO_VENDA = false;
        //Quantidade de itens na página inicial do seu mapa
        public static int ENDERECO_HISTORICO_QTDE_MAPA = 2;
        //Quantidade de itens na página de endereço histórico
        public static int ENDERECO_HISTORICO_QTDE_LISTA = 5;
        //Google Static Maps API
        public static int STATIC_MAPS_MAPS_API = 1;
        //Mapa Web
        public static int MAPA_WEB_MAPS_API = 1;
        //Percentual de 0 a 1 de porcentagem que deve ser aplicado
        public static float TS_PLACES = 1;
        //Define se considera MODOS DIRECTIONS (F-frequentes | N-Não Frequentes) | Global -> Previsão de Viagem | Simulador
        public static String MODO_PREVISAO_VIAGEM = "F";
        //Exibe Direcionamentos pelo Google no meio da rota ou no final
        public static boolean CONSULTA_DIRECTIONS_VIAGEM_MEIO = false;
        public static boolean CONSULTA_DIRECTIONS_VIAGEM_FINAL = false;
        //Utiliza API do Google como contingência
        public static boolean GEOCODE_GOOGLE_CONTINGENCIA = false;
        public static boolean DIRECTIONS_GOOGLE_CONTINGENCIA = false;
        //Utiliza Mapa Nativo
        public static boolean GEOCODE_MAPA_NATIVO = true;
        //Seleciona o tipo de Routes que deve utilizar 1 - Routes Preferred |  2 - Matrix Preferred | 3 - Routes Preferred Backup Matrix | 4 - Backup
        public static int MODO_DIRECTIONS_ROTA = 3;
        //PlaceAutocomplete pelo DevBase
        public static boolean PLACES_DEVBASE = false;
        public static boolean GRAVAR_CLIENTE_ONLINE = false;
        public static double LATITUDE = -23.5489;
        public static double LONGITUDE = -46.6388;
        public static long GENERO_ID_FIXO = 0L;
        public static int SPLASH_MINIMUM_DISPLAY_LENGTH = 0;
        public static int SPLASH_GIF_RES = 0;
        public static int SPLASH_GIF_LOOP_COUNT = 0;
        public static float GOOGLE_SESSION_TOKEN_REFRESH_MINUTES = 2.0F;
        /**
         * This starts as null, unlike the URL fields, which start as empty strings. Readers must
         * handle null.
         */
        public static String PARCERIA_LINK = null;
        public static boolean LOGIN_BTN_CADASTRO_CARD = false;

        public static int PAIS = 0;
        public static Locale LOCALE = new Locale("pt", "BR");

        public static boolean CADASTRO_ESTRANGEIRO = false;

        public static double VALOR_INCENTIVO_1 = 1d;
        public static double VALOR_INCENTIVO_2 = 3d;
        public static double VALOR_INCENTIVO_3 = 5d;
        public static double VALOR_INCENTIVO_4 = 10d;

        public static String getServerUrlWebservices() {
            return SERVER_URL_WEBSERVICES;
        }

        /**
         * A non-empty SERVER_URL_WEBSERVICES_LOCAL always wins, and baseUrl is then ignored.
         * SERVER_URL_WEBSERVICES_LOCAL must be non-null, because isEmpty is called on it.
         */
        public static void setServerUrlWebservices(String baseUrl) {
            if (SERVER_URL_WEBSERVICES_LOCAL.isEmpty()) {
                SERVER_URL_WEBSERVICES = baseUrl;
            } else {
                SERVER_URL_WEBSERVICES = SERVER_URL_WEBSERVICES_LOCAL;
            }
        }
    }
}
