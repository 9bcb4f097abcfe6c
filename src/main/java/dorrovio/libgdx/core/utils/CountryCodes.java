/*
 * Maps country codes between the two-letter and three-letter forms by scanning a fixed in-memory
 * table, where each row also carries an English country name. Both static lookups walk COUNTRIES
 * in list order and compare codes case-insensitively. Each returns the other code of the first
 * matching row, or null after a full scan without a match. There is no instance state; the table
 * is built once when the class is initialized and is shared by every caller.
 */
package dorrovio.libgdx.core.utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Used only through static members; nothing here reads or writes instance fields.
 */
public class CountryCodes {

    /**
     * One table row, pairing a two-letter code, a three-letter code and an English display name;
     * all three fields are public and can be reassigned after construction.
     */
    public static class CountryCode {
        public String iso3166_2;
        public String iso3166_3;
        public String countryEnName;

        /**
         * Stores the arguments exactly as passed, with no case folding or checks; the table's
         * codes are lowercase only because the literals are. The lookups lowercase both sides
         * anyway, so a row added with uppercase codes would still match.
         */
        public CountryCode(String $iso3166_2, String $iso3166_3, String $countryEnName) {
            iso3166_2 = $iso3166_2;
            iso3166_3 = $iso3166_3;
            countryEnName = $countryEnName;
        }
    }

    /**
     * Built by double-brace initialization: an anonymous ArrayList subclass whose instance
     * initializer runs the add calls below once, when the class is initialized. The field is
     * public and static, so lookups read whatever list and rows it holds at call time, including
     * entries other code adds or removes.
     */
    public static ArrayList<CountryCode> COUNTRIES = new ArrayList<CountryCode>() {{
        // The 249 rows run mostly in alphabetical order of English name. Order matters to the
        // lookups only in that the first matching row wins and later rows take more comparisons to
        // reach.
        add(new CountryCode("af", "afg", "Afghanistan"));
        add(new CountryCode("al", "alb", "Albania"));
        add(new CountryCode("dz", "dza", "Algeria"));
        add(new CountryCode("as", "asm", "American Samoa"));
        add(new CountryCode("ad", "and", "Andorra"));
        add(new CountryCode("ao", "ago", "Angola"));
        add(new CountryCode("ai", "aia", "Anguilla"));
        // Rows are not limited to sovereign states: territories and uninhabited areas such as this
        // one have codes of their own and convert like any other row.
        add(new CountryCode("aq", "ata", "Antarctica"));
        add(new CountryCode("ag", "atg", "Antigua and Barbuda"));
        add(new CountryCode("ar", "arg", "Argentina"));
        add(new CountryCode("am", "arm", "Armenia"));
        add(new CountryCode("aw", "abw", "Aruba"));
        add(new CountryCode("au", "aus", "Australia"));
        add(new CountryCode("at", "aut", "Austria"));
        add(new CountryCode("az", "aze", "Azerbaijan"));
        add(new CountryCode("bs", "bhs", "Bahamas"));
        add(new CountryCode("bh", "bhr", "Bahrain"));
        add(new CountryCode("bd", "bgd", "Bangladesh"));
        add(new CountryCode("bb", "brb", "Barbados"));
        add(new CountryCode("by", "blr", "Belarus"));
        add(new CountryCode("be", "bel", "Belgium"));
        add(new CountryCode("bz", "blz", "Belize"));
        add(new CountryCode("bj", "ben", "Benin"));
        add(new CountryCode("bm", "bmu", "Bermuda"));
        add(new CountryCode("bt", "btn", "Bhutan"));
        // Names keep the long English form with its qualifier after a comma, as here.
        // countryEnName is never compared by either lookup, so its wording has no effect on
        // conversion.
        add(new CountryCode("bo", "bol", "Bolivia, Plurinational State of"));
        add(new CountryCode("bq", "bes", "Bonaire, Sint Eustatius and Saba"));
        add(new CountryCode("ba", "bih", "Bosnia and Herzegovina"));
        add(new CountryCode("bw", "bwa", "Botswana"));
        add(new CountryCode("bv", "bvt", "Bouvet Island"));
        add(new CountryCode("br", "bra", "Brazil"));
        add(new CountryCode("io", "iot", "British Indian Ocean Territory"));
        add(new CountryCode("bn", "brn", "Brunei Darussalam"));
        add(new CountryCode("bg", "bgr", "Bulgaria"));
        add(new CountryCode("bf", "bfa", "Burkina Faso"));
        add(new CountryCode("bi", "bdi", "Burundi"));
        add(new CountryCode("kh", "khm", "Cambodia"));
        add(new CountryCode("cm", "cmr", "Cameroon"));
        add(new CountryCode("ca", "can", "Canada"));
        add(new CountryCode("cv", "cpv", "Cape Verde"));
        add(new CountryCode("ky", "cym", "Cayman Islands"));
        add(new CountryCode("cf", "caf", "Central African Republic"));
        add(new CountryCode("td", "tcd", "Chad"));
        add(new CountryCode("cl", "chl", "Chile"));
        add(new CountryCode("cn", "chn", "China"));
        add(new CountryCode("cx", "cxr", "Christmas Island"));
        // Every row passes its three values straight to the constructor, so the stored name is
        // this exact string, brackets and all.
        add(new CountryCode("cc", "cck", "Cocos (Keeling); Islands"));
        add(new CountryCode("co", "col", "Colombia"));
        // The three-letter code does not always begin with the two-letter code: here "km" pairs
        // with "com". Neither form can be derived from the other by string operations, so the
        // table is the only source.
        add(new CountryCode("km", "com", "Comoros"));
        add(new CountryCode("cg", "cog", "Congo"));
        add(new CountryCode("cd", "cod", "Congo, the Democratic Republic of the"));
        add(new CountryCode("ck", "cok", "Cook Islands"));
        add(new CountryCode("cr", "cri", "Costa Rica"));
        add(new CountryCode("hr", "hrv", "Croatia"));
        add(new CountryCode("cu", "cub", "Cuba"));
        add(new CountryCode("cw", "cuw", "Curacao"));
        add(new CountryCode("cy", "cyp", "Cyprus"));
        add(new CountryCode("cz", "cze", "Czech Republic"));
        // Names are written in plain ASCII without accents, and this row sits after Czech Republic
        // rather than in its alphabetical place. A lookup by "ci" or "civ" still finds it because
        // rows are scanned until one matches.
        add(new CountryCode("ci", "civ", "Cote d'Ivoire"));
        add(new CountryCode("dk", "dnk", "Denmark"));
        add(new CountryCode("dj", "dji", "Djibouti"));
        add(new CountryCode("dm", "dma", "Dominica"));
        add(new CountryCode("do", "dom", "Dominican Republic"));
        add(new CountryCode("ec", "ecu", "Ecuador"));
        add(new CountryCode("eg", "egy", "Egypt"));
        add(new CountryCode("sv", "slv", "El Salvador"));
        add(new CountryCode("gq", "gnq", "Equatorial Guinea"));
        add(new CountryCode("er", "eri", "Eritrea"));
        add(new CountryCode("ee", "est", "Estonia"));
        add(new CountryCode("et", "eth", "Ethiopia"));
        add(new CountryCode("fk", "flk", "Falkland Islands (Malvinas);"));
        add(new CountryCode("fo", "fro", "Faroe Islands"));
        add(new CountryCode("fj", "fji", "Fiji"));
        add(new CountryCode("fi", "fin", "Finland"));
        add(new CountryCode("fr", "fra", "France"));
        add(new CountryCode("gf", "guf", "French Guiana"));
        add(new CountryCode("pf", "pyf", "French Polynesia"));
        add(new CountryCode("tf", "atf", "French Southern Territories"));
        add(new CountryCode("ga", "gab", "Gabon"));
        add(new CountryCode("gm", "gmb", "Gambia"));
        add(new CountryCode("ge", "geo", "Georgia"));
        // Example of a pairing with different letters: getISO3166_3("DE") lowercases the input to
        // "de", matches this row and returns "deu".
        add(new CountryCode("de", "deu", "Germany"));
        add(new CountryCode("gh", "gha", "Ghana"));
        add(new CountryCode("gi", "gib", "Gibraltar"));
        add(new CountryCode("gr", "grc", "Greece"));
        add(new CountryCode("gl", "grl", "Greenland"));
        add(new CountryCode("gd", "grd", "Grenada"));
        add(new CountryCode("gp", "glp", "Guadeloupe"));
        add(new CountryCode("gu", "gum", "Guam"));
        add(new CountryCode("gt", "gtm", "Guatemala"));
        add(new CountryCode("gg", "ggy", "Guernsey"));
        add(new CountryCode("gn", "gin", "Guinea"));
        add(new CountryCode("gw", "gnb", "Guinea-Bissau"));
        add(new CountryCode("gy", "guy", "Guyana"));
        add(new CountryCode("ht", "hti", "Haiti"));
        add(new CountryCode("hm", "hmd", "Heard Island and McDonald Islands"));
        add(new CountryCode("va", "vat", "Holy See (Vatican City State);"));
        add(new CountryCode("hn", "hnd", "Honduras"));
        add(new CountryCode("hk", "hkg", "Hong Kong"));
        add(new CountryCode("hu", "hun", "Hungary"));
        add(new CountryCode("is", "isl", "Iceland"));
        add(new CountryCode("in", "ind", "India"));
        add(new CountryCode("id", "idn", "Indonesia"));
        add(new CountryCode("ir", "irn", "Iran, Islamic Republic of"));
        add(new CountryCode("iq", "irq", "Iraq"));
        add(new CountryCode("ie", "irl", "Ireland"));
        add(new CountryCode("im", "imn", "Isle of Man"));
        add(new CountryCode("il", "isr", "Israel"));
        add(new CountryCode("it", "ita", "Italy"));
        add(new CountryCode("jm", "jam", "Jamaica"));
        add(new CountryCode("jp", "jpn", "Japan"));
        add(new CountryCode("je", "jey", "Jersey"));
        add(new CountryCode("jo", "jor", "Jordan"));
        add(new CountryCode("kz", "kaz", "Kazakhstan"));
        add(new CountryCode("ke", "ken", "Kenya"));
        add(new CountryCode("ki", "kir", "Kiribati"));
        // The two Korea rows share a name prefix but have distinct codes, kp/prk and kr/kor, so
        // lookups by code keep them apart.
        add(new CountryCode("kp", "prk", "Korea, Democratic People's Republic of"));
        add(new CountryCode("kr", "kor", "Korea, Republic of"));
        add(new CountryCode("kw", "kwt", "Kuwait"));
        add(new CountryCode("kg", "kgz", "Kyrgyzstan"));
        add(new CountryCode("la", "lao", "Lao People's Democratic Republic"));
        add(new CountryCode("lv", "lva", "Latvia"));
        add(new CountryCode("lb", "lbn", "Lebanon"));
        add(new CountryCode("ls", "lso", "Lesotho"));
        add(new CountryCode("lr", "lbr", "Liberia"));
        add(new CountryCode("ly", "lby", "Libya"));
        add(new CountryCode("li", "lie", "Liechtenstein"));
        add(new CountryCode("lt", "ltu", "Lithuania"));
        add(new CountryCode("lu", "lux", "Luxembourg"));
        add(new CountryCode("mo", "mac", "Macao"));
        add(new CountryCode("mk", "mkd", "Macedonia, the Former Yugoslav Republic of"));
        add(new CountryCode("mg", "mdg", "Madagascar"));
        add(new CountryCode("mw", "mwi", "Malawi"));
        add(new CountryCode("my", "mys", "Malaysia"));
        add(new CountryCode("mv", "mdv", "Maldives"));
        add(new CountryCode("ml", "mli", "Mali"));
        add(new CountryCode("mt", "mlt", "Malta"));
        add(new CountryCode("mh", "mhl", "Marshall Islands"));
        add(new CountryCode("mq", "mtq", "Martinique"));
        add(new CountryCode("mr", "mrt", "Mauritania"));
        add(new CountryCode("mu", "mus", "Mauritius"));
        add(new CountryCode("yt", "myt", "Mayotte"));
        add(new CountryCode("mx", "mex", "Mexico"));
        add(new CountryCode("fm", "fsm", "Micronesia, Federated States of"));
        add(new CountryCode("md", "mda", "Moldova, Republic of"));
        add(new CountryCode("mc", "mco", "Monaco"));
        add(new CountryCode("mn", "mng", "Mongolia"));
        add(new CountryCode("me", "mne", "Montenegro"));
        add(new CountryCode("ms", "msr", "Montserrat"));
        add(new CountryCode("ma", "mar", "Morocco"));
        add(new CountryCode("mz", "moz", "Mozambique"));
        add(new CountryCode("mm", "mmr", "Myanmar"));
        add(new CountryCode("na", "nam", "Namibia"));
        add(new CountryCode("nr", "nru", "Nauru"));
        add(new CountryCode("np", "npl", "Nepal"));
        add(new CountryCode("nl", "nld", "Netherlands"));
        add(new CountryCode("nc", "ncl", "New Caledonia"));
        add(new CountryCode("nz", "nzl", "New Zealand"));
        add(new CountryCode("ni", "nic", "Nicaragua"));
        add(new CountryCode("ne", "ner", "Niger"));
        add(new CountryCode("ng", "nga", "Nigeria"));
        add(new CountryCode("nu", "niu", "Niue"));
        add(new CountryCode("nf", "nfk", "Norfolk Island"));
        add(new CountryCode("mp", "mnp", "Northern Mariana Islands"));
        add(new CountryCode("no", "nor", "Norway"));
        add(new CountryCode("om", "omn", "Oman"));
        add(new CountryCode("pk", "pak", "Pakistan"));
        add(new CountryCode("pw", "plw", "Palau"));
        add(new CountryCode("ps", "pse", "Palestine, State of"));
        add(new CountryCode("pa", "pan", "Panama"));
        add(new CountryCode("pg", "png", "Papua New Guinea"));
        add(new CountryCode("py", "pry", "Paraguay"));
        add(new CountryCode("pe", "per", "Peru"));
        add(new CountryCode("ph", "phl", "Philippines"));
        add(new CountryCode("pn", "pcn", "Pitcairn"));
        add(new CountryCode("pl", "pol", "Poland"));
        add(new CountryCode("pt", "prt", "Portugal"));
        add(new CountryCode("pr", "pri", "Puerto Rico"));
        add(new CountryCode("qa", "qat", "Qatar"));
        add(new CountryCode("ro", "rou", "Romania"));
        add(new CountryCode("ru", "rus", "Russian Federation"));
        add(new CountryCode("rw", "rwa", "Rwanda"));
        // Another row out of alphabetical order, placed after Rwanda; its position only changes
        // how many rows are compared before "re" or "reu" matches.
        add(new CountryCode("re", "reu", "Reunion"));
        add(new CountryCode("bl", "blm", "Saint Barthelemy"));
        add(new CountryCode("sh", "shn", "Saint Helena, Ascension and Tristan da Cunha"));
        add(new CountryCode("kn", "kna", "Saint Kitts and Nevis"));
        add(new CountryCode("lc", "lca", "Saint Lucia"));
        add(new CountryCode("mf", "maf", "Saint Martin (French part);"));
        add(new CountryCode("pm", "spm", "Saint Pierre and Miquelon"));
        add(new CountryCode("vc", "vct", "Saint Vincent and the Grenadines"));
        add(new CountryCode("ws", "wsm", "Samoa"));
        add(new CountryCode("sm", "smr", "San Marino"));
        add(new CountryCode("st", "stp", "Sao Tome and Principe"));
        add(new CountryCode("sa", "sau", "Saudi Arabia"));
        add(new CountryCode("sn", "sen", "Senegal"));
        add(new CountryCode("rs", "srb", "Serbia"));
        add(new CountryCode("sc", "syc", "Seychelles"));
        add(new CountryCode("sl", "sle", "Sierra Leone"));
        add(new CountryCode("sg", "sgp", "Singapore"));
        add(new CountryCode("sx", "sxm", "Sint Maarten (Dutch part);"));
        add(new CountryCode("sk", "svk", "Slovakia"));
        add(new CountryCode("si", "svn", "Slovenia"));
        add(new CountryCode("sb", "slb", "Solomon Islands"));
        add(new CountryCode("so", "som", "Somalia"));
        add(new CountryCode("za", "zaf", "South Africa"));
        add(new CountryCode("gs", "sgs", "South Georgia and the South Sandwich Islands"));
        add(new CountryCode("ss", "ssd", "South Sudan"));
        add(new CountryCode("es", "esp", "Spain"));
        add(new CountryCode("lk", "lka", "Sri Lanka"));
        add(new CountryCode("sd", "sdn", "Sudan"));
        add(new CountryCode("sr", "sur", "Suriname"));
        add(new CountryCode("sj", "sjm", "Svalbard and Jan Mayen"));
        add(new CountryCode("sz", "swz", "Swaziland"));
        add(new CountryCode("se", "swe", "Sweden"));
        add(new CountryCode("ch", "che", "Switzerland"));
        add(new CountryCode("sy", "syr", "Syrian Arab Republic"));
        add(new CountryCode("tw", "twn", "Taiwan, Province of China"));
        add(new CountryCode("tj", "tjk", "Tajikistan"));
        add(new CountryCode("tz", "tza", "Tanzania, United Republic of"));
        add(new CountryCode("th", "tha", "Thailand"));
        add(new CountryCode("tl", "tls", "Timor-Leste"));
        add(new CountryCode("tg", "tgo", "Togo"));
        add(new CountryCode("tk", "tkl", "Tokelau"));
        add(new CountryCode("to", "ton", "Tonga"));
        add(new CountryCode("tt", "tto", "Trinidad and Tobago"));
        add(new CountryCode("tn", "tun", "Tunisia"));
        add(new CountryCode("tr", "tur", "Turkey"));
        add(new CountryCode("tm", "tkm", "Turkmenistan"));
        add(new CountryCode("tc", "tca", "Turks and Caicos Islands"));
        add(new CountryCode("tv", "tuv", "Tuvalu"));
        add(new CountryCode("ug", "uga", "Uganda"));
        add(new CountryCode("ua", "ukr", "Ukraine"));
        add(new CountryCode("ae", "are", "United Arab Emirates"));
        // The United Kingdom row uses "gb"/"gbr". No row has the code "uk", so getISO3166_3("uk")
        // scans every row and returns null.
        add(new CountryCode("gb", "gbr", "United Kingdom"));
        add(new CountryCode("us", "usa", "United States"));
        add(new CountryCode("um", "umi", "United States Minor Outlying Islands"));
        add(new CountryCode("uy", "ury", "Uruguay"));
        add(new CountryCode("uz", "uzb", "Uzbekistan"));
        add(new CountryCode("vu", "vut", "Vanuatu"));
        add(new CountryCode("ve", "ven", "Venezuela, Bolivarian Republic of"));
        add(new CountryCode("vn", "vnm", "Viet Nam"));
        add(new CountryCode("vg", "vgb", "Virgin Islands, British"));
        add(new CountryCode("vi", "vir", "Virgin Islands, U.S."));
        add(new CountryCode("wf", "wlf", "Wallis and Futuna"));
        add(new CountryCode("eh", "esh", "Western Sahara"));
        add(new CountryCode("ye", "yem", "Yemen"));
        add(new CountryCode("zm", "zmb", "Zambia"));
        add(new CountryCode("zw", "zwe", "Zimbabwe"));
        // This is the last row, so a lookup of "ax" or "ala" makes 249 comparisons before it
        // matches. The same full scan happens for any code absent from the table.
        add(new CountryCode("ax", "ala", "Aland Islands"));
    }};

    /**
     * Get country code from country (3 characters format e.g. : "fra")
     *
     * @param iso3166_3
     * @return country code in (2 characters format e.g. : "fr"), or null if not found
     */
    public static String getISO3166_2(String iso3166_3) {
        // Linear scan in list order; the cost grows with the table size, and the first row whose
        // three-letter code matches ends the loop.
        for (CountryCode country : COUNTRIES) {
            // Both sides are lowercased with Locale.ROOT, so the match ignores case and does not
            // depend on the device's default locale. For example, "FRA" and "fra" both match the
            // France row and yield "fr". A null argument makes toLowerCase throw
            // NullPointerException on the first row, as does reaching a row whose iso3166_3 is
            // null.
            if (country.iso3166_3.toLowerCase(Locale.ROOT).equals(iso3166_3.toLowerCase(Locale.ROOT))) {
                // Logs only on a hit; a miss returns without logging.
                MyLog.debug("========================= CountryCodes getISO3166_2 iso3166_3 : " + iso3166_3 + " - iso3166_2 found : " + country.iso3166_2);
                return country.iso3166_2;
            }
        }
        // Reached only when no row matched, so callers must check for null before using the
        // result.
        return null;
    }

    /**
     * Get country code from country (2 characters format e.g. : "fr")
     *
     * @param iso3166_2
     * @return country code in (3 characters format e.g. : "fra"), or null if not found
     */
    public static String getISO3166_3(String iso3166_2) {
        // Same scan as getISO3166_2, with the roles of the two code fields swapped.
        for (CountryCode country : COUNTRIES) {
            // Case-insensitive in the same way: "Fr" becomes "fr", matches France and returns
            // "fra". A null argument throws NullPointerException from toLowerCase.
            if (country.iso3166_2.toLowerCase(Locale.ROOT).equals(iso3166_2.toLowerCase(Locale.ROOT))) {
                MyLog.debug("========================= CountryCodes getISO3166_3 iso3166_2 : " + iso3166_2 + " - iso3166_3 found : " + country.iso3166_3);
                return country.iso3166_3;
            }
        }
        // Null signals an unknown two-letter code, such as "uk" or "xx".
        return null;
    }

}
