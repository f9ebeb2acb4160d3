/*
 * Chooses a locale from the system language string and fills the static text fields GR_WAIT,
 * HELLO_WORLD and INTERNET_CONNECTION, which other code reads directly. Until the constructor
 * runs, those fields hold empty strings.
 */
package com.ant.crazybombs;

public final class Language {
	public enum Locale {EN, RU, DE, IT, FR, ES, PT, JA, KO, ZH_TW, ZH_CN};
	public static Locale language = Locale.EN;
	
	public static String GR_WAIT = "";
	public static String HELLO_WORLD = "";
    public static String INTERNET_CONNECTION = "";

	private final String GR_WAIT_EN = "wait";
	private final String GR_WAIT_RU = "\ufffd\ufffd\ufffd\ufffd\ufffd";

    private final String HELLO_WORLD_EN = "hello world!";
    private final String HELLO_WORLD_RU = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd, \ufffd\ufffd\ufffd!";

    private final String INTERNET_CONNECTION_EN = "You don't have connection to the Internet.";
    private final String INTERNET_CONNECTION_RU = "\ufffd \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";

    public Language(String sysLan) {
		// The substring checks run in the order ru, de, fr and match all-lower or all-upper case
		// only. For example, "ru_RU" gives RU, while "Ru" or "es" falls through to EN.
		if (sysLan.indexOf("ru") != -1 || sysLan.indexOf("RU") != -1) {
			language = Locale.RU;
		} else if (sysLan.indexOf("de") != -1 || sysLan.indexOf("DE") != -1) {
			language = Locale.DE;
		} else if (sysLan.indexOf("fr") != -1 || sysLan.indexOf("FR") != -1) {
			language = Locale.FR;
		} else {
            language = Locale.EN;
        }

		// language and the text fields are static, so the last Language built decides the text for
		// the whole game.
		switch (language) {
		case EN:
			GR_WAIT = GR_WAIT_EN;
			HELLO_WORLD = HELLO_WORLD_EN;
            INTERNET_CONNECTION = INTERNET_CONNECTION_EN;
			break;
		case RU:
			GR_WAIT = GR_WAIT_RU;
            HELLO_WORLD = HELLO_WORLD_RU;
            INTERNET_CONNECTION = INTERNET_CONNECTION_RU;
			break;
		default:
			GR_WAIT = GR_WAIT_RU;
            HELLO_WORLD = HELLO_WORLD_RU;
            INTERNET_CONNECTION = INTERNET_CONNECTION_RU;
            break;
		}
	}
}
