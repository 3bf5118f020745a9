/*
 * Maps country codes to string resource ids for their display names and answers whether a code is
 * in a fixed list of Latin American codes. countryNames is the single source of names:
 * getCountryNameResId scans it, and getCountryName turns the id into text through the application
 * context. getCountryIdTable pairs each Latin American code with its id in a table built once and
 * kept in a static field, and isLatinAmericaCode searches that table.
 */
package app.core;

import android.text.TextUtils;

import com.alvatix.premium.app.PhoenixApplication;

import java.lang.reflect.Array;

public class CountryUtil {
    /**
     * Null until the first getCountryIdTable call; afterwards it holds the built code/resource-id
     * table. The table is returned directly rather than copied, so a change made by one caller is
     * seen by all later callers.
     */
    private static Object[][] countryIdCache = null;
    /**
     * Twenty codes, each of which also has its own row in countryNames, so none of them falls back
     * to the worldwide name when the table is built.
     */
    private static final String[] latinAmericaCodes = {"AR", "BO", "BR", "CL", "CO", "CR", "CU", "DO", "EC", "SV", "GT", "HN", "MX", "NI", "PA", "PY", "PE", "PR", "UY", "VE"};
    /**
     * Rows of {code, string resource id}. The first row has an empty code and is the worldwide
     * fallback returned for empty or unknown codes, so it must stay first.
     */
    private static final Object[][] countryNames = {
            new Object[]{"", R.string.country_name_worldwide}, new Object[]{"DZ", R.string.country_name_algeria},
            new Object[]{"AR", R.string.country_name_argentina}, new Object[]{"AU", R.string.country_name_australia},
            new Object[]{"AT", R.string.country_name_austria}, new Object[]{"AZ", R.string.country_name_azerbaijan},
            new Object[]{"BH", R.string.country_name_bahrain}, new Object[]{"BY", R.string.country_name_belarus},
            new Object[]{"BE", R.string.country_name_belgium}, new Object[]{"BA", R.string.country_name_bosnia_and_herzegovina},
            new Object[]{"BO", R.string.country_name_bolivia}, new Object[]{"BR", R.string.country_name_brazil},
            new Object[]{"BG", R.string.country_name_bulgaria}, new Object[]{"CA", R.string.country_name_canada},
            new Object[]{"CL", R.string.country_name_chile}, new Object[]{"CN", R.string.country_name_china},
            new Object[]{"CO", R.string.country_name_colombia}, new Object[]{"CR", R.string.country_name_costa_rica},
            new Object[]{"CU", R.string.country_name_cuba}, new Object[]{"HR", R.string.country_name_croatia},
            new Object[]{"CZ", R.string.country_name_czech_republic}, new Object[]{"DK", R.string.country_name_denmark},
            new Object[]{"DO", R.string.country_name_dominican_republic}, new Object[]{"EC", R.string.country_name_ecuador},
            new Object[]{"SV", R.string.country_name_ei_salvador}, new Object[]{"EG", R.string.country_name_egypt},
            new Object[]{"EE", R.string.country_name_estonia}, new Object[]{"FI", R.string.country_name_finland},
            new Object[]{"FR", R.string.country_name_france}, new Object[]{"GE", R.string.country_name_georgia},
            new Object[]{"DE", R.string.country_name_germany}, new Object[]{"GH", R.string.country_name_ghana},
            new Object[]{"GR", R.string.country_name_greece}, new Object[]{"GT", R.string.country_name_guatemala},
            new Object[]{"HN", R.string.country_name_honduras}, new Object[]{"HU", R.string.country_name_hungary},
            new Object[]{"IS", R.string.country_name_iceland}, new Object[]{"IN", R.string.country_name_india},
            new Object[]{"ID", R.string.country_name_indonesia}, new Object[]{"IQ", R.string.country_name_iraq},
            new Object[]{"IE", R.string.country_name_ireland}, new Object[]{"IL", R.string.country_name_israel},
            new Object[]{"IT", R.string.country_name_italy}, new Object[]{"JP", R.string.country_name_japan},
            new Object[]{"JO", R.string.country_name_jordan}, new Object[]{"KZ", R.string.country_name_kazakhstan},
            new Object[]{"KE", R.string.country_name_kenya}, new Object[]{"KW", R.string.country_name_kuwait},
            new Object[]{"LV", R.string.country_name_latvia}, new Object[]{"LB", R.string.country_name_lebanon},
            new Object[]{"LY", R.string.country_name_libya}, new Object[]{"LT", R.string.country_name_lithuania},
            new Object[]{"LU", R.string.country_name_luxembourg}, new Object[]{"MK", R.string.country_name_macedonia},
            new Object[]{"MY", R.string.country_name_malaysia}, new Object[]{"MX", R.string.country_name_mexico},
            new Object[]{"ME", R.string.country_name_montenegro}, new Object[]{"MA", R.string.country_name_morocco},
            new Object[]{"NP", R.string.country_name_nepal}, new Object[]{"NL", R.string.country_name_netherlands},
            new Object[]{"NZ", R.string.country_name_new_zealand}, new Object[]{"NI", R.string.country_name_nicaragua},
            new Object[]{"NG", R.string.country_name_nigeria}, new Object[]{"NO", R.string.country_name_norway},
            new Object[]{"OM", R.string.country_name_oman}, new Object[]{"PK", R.string.country_name_pakistan},
            new Object[]{"PA", R.string.country_name_panama}, new Object[]{"PY", R.string.country_name_paraguay},
            new Object[]{"PE", R.string.country_name_peru}, new Object[]{"PH", R.string.country_name_philippines},
            new Object[]{"PL", R.string.country_name_poland}, new Object[]{"PT", R.string.country_name_portugal},
            new Object[]{"PR", R.string.country_name_puerto_rico}, new Object[]{"QA", R.string.country_name_qatar},
            new Object[]{"RO", R.string.country_name_romania}, new Object[]{"RU", R.string.country_name_russia},
            new Object[]{"SA", R.string.country_name_saudi_arabia}, new Object[]{"SN", R.string.country_name_senegal},
            new Object[]{"RS", R.string.country_name_serbia}, new Object[]{"SG", R.string.country_name_singapore},
            new Object[]{"SK", R.string.country_name_slovakia}, new Object[]{"SI", R.string.country_name_slovenia},
            new Object[]{"ZA", R.string.country_name_south_africa}, new Object[]{"KR", R.string.country_name_south_korea},
            new Object[]{"ES", R.string.country_name_spain}, new Object[]{"LK", R.string.country_name_sri_lanka},
            new Object[]{"SE", R.string.country_name_sweden}, new Object[]{"CH", R.string.country_name_switzerland},
            new Object[]{"TZ", R.string.country_name_tanzania}, new Object[]{"TH", R.string.country_name_thailand},
            new Object[]{"TN", R.string.country_name_tunisia}, new Object[]{"TR", R.string.country_name_turkey},
            new Object[]{"UG", R.string.country_name_uganda}, new Object[]{"UA", R.string.country_name_ukraine},
            new Object[]{"AE", R.string.country_name_united_arab_emirates}, new Object[]{"GB", R.string.country_name_united_kingdom},
            new Object[]{"UY", R.string.country_name_uruguay}, new Object[]{"VE", R.string.country_name_venezuela},
            new Object[]{"VN", R.string.country_name_vietnam}, new Object[]{"YE", R.string.country_name_yemen},
            new Object[]{"ZW", R.string.country_name_zimbabwe}};

    /**
     * Builds the table lazily on the first call: a 20-by-2 array whose rows hold a Latin American
     * code and its name resource id in the order of latinAmericaCodes. For example, row 2 is
     * {"BR", country_name_brazil}.
     */
    public static Object[][] getCountryIdTable() {
        if (countryIdCache == null) {
            // Filled completely before being published to the cache field
            Object[][] table = (Object[][]) Array.newInstance(Object.class, latinAmericaCodes.length, 2);
            for (int i = 0; i < latinAmericaCodes.length; i++) {
                String code = latinAmericaCodes[i];
                // Each lookup is a linear scan of countryNames, done only while building, so the
                // twenty scans are paid on the first call alone.
                int nameResId = getCountryNameResId(code);
                table[i][0] = code;
                // The id is boxed to Integer because the row type is Object.
                table[i][1] = nameResId;
            }
            countryIdCache = table;
        }
        return countryIdCache;
    }

    /**
     * Matching is exact and case-sensitive: "BR" returns true, while "br", "US", or an empty or
     * null code returns false.
     */
    public static boolean isLatinAmericaCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // getCountryIdTable is called on every pass, but after the first build it only reads the
        // cached field, so the loop covers twenty rows.
        for (int i = 0; i < getCountryIdTable().length; i++) {
            if (code.equals(getCountryIdTable()[i][0])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to the worldwide resource id for an empty or null code and for any code missing
     * from countryNames. For example, "AR" gives country_name_argentina and "XX" gives
     * country_name_worldwide.
     */
    public static int getCountryNameResId(String code) {
        // Read up front so both fallback paths return the same first-row id.
        int resId = (Integer) countryNames[0][1];
        if (TextUtils.isEmpty(code)) {
            return resId;
        }
        // The search stops at the first row whose code matches.
        for (Object[] row : countryNames) {
            // TextUtils.equals compares by content; the empty first row cannot match here because
            // empty codes have already returned.
            if (TextUtils.equals((String) row[0], code)) {
                return (Integer) row[1];
            }
        }
        return resId;
    }

    public static String getCountryName(String code) {
        // The id always comes from countryNames, so an unknown or empty code yields the worldwide
        // name text.
        return PhoenixApplication.getAppContext().getString(getCountryNameResId(code));
    }
}
