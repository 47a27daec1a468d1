// Stand-in for the gateway platform: country lookup by ISO code or name, from java.util.Locale.
package kd.ebg.aqap.common.utils;

import java.util.Locale;
import java.util.MissingResourceException;

import kd.ebg.egf.common.framework.bank.info.CountryISOCode;

public class ISOCountryUtils {

    private static final ISOCountryUtils INSTANCE = new ISOCountryUtils();

    public static ISOCountryUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 按两位或三位字母代码取国家，未知时为null
     */
    public CountryISOCode getCountryInfo(String code) {
        if (code == null) {
            return null;
        }
        String c = code.trim().toUpperCase();
        for (String country : Locale.getISOCountries()) {
            String iso3 = iso3(country);
            if (iso3 != null && (c.equals(country) || c.equals(iso3))) {
                return new CountryISOCode(iso3);
            }
        }
        return null;
    }

    /**
     * 按中文或英文国名取国家，未知时为null
     */
    public CountryISOCode getCountryInfoByName(String name) {
        if (name == null) {
            return null;
        }
        String n = name.trim();
        for (String country : Locale.getISOCountries()) {
            Locale locale = new Locale("", country);
            String iso3 = iso3(country);
            if (iso3 != null && (n.equals(locale.getDisplayCountry(Locale.SIMPLIFIED_CHINESE))
                    || n.equalsIgnoreCase(locale.getDisplayCountry(Locale.ENGLISH)))) {
                return new CountryISOCode(iso3);
            }
        }
        return null;
    }

    private static String iso3(String country) {
        try {
            return new Locale("", country).getISO3Country();
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
