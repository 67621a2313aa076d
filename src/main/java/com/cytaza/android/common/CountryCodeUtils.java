/*
 * Looks up the telephone country prefix for the device in a table keyed by upper-case two-letter
 * country codes, which is built on first use. getCode fills the table, then reads the SIM country
 * and, if that is empty, the network country, and returns the matching prefix or an empty string.
 * NumberPrefixGetter runs that lookup off the main thread. If it finds nothing, the task fetches
 * the URL passed as its first parameter and then falls back to the default locale's country, and
 * it writes the result into a TextView on the main thread. The task reads sCodes directly, so it
 * relies on its own first call to getCode having built the table.
 */
package com.cytaza.android.common;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CountryCodeUtils {

    private final static Logger sLogger = LoggerManager.getLogger(CountryCodeUtils.class);

    /**
     * Stays null until the first getCode call builds it, and is never cleared afterwards;
     * Hashtable accepts neither null keys nor null values.
     */
    private static Map<String, String> sCodes;

    /**
     * Get the country phone prefix for the device.
     *
     * @param context
     * @return country phone prefix (i.e. 1, 91, etc) or empty String on error
     */
    public static String getCode(Context context) {

        // Must run before the lookup below because sCodes is null until initTable has filled it;
        // after the first call the null check in initTable returns at once.
        initTable();

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Upper-casing with Locale.US keeps the key in the table's form whatever the device
        // language is, so "us" always becomes "US" and is not changed by locale-specific casing
        // rules.
        String userCountry = manager.getSimCountryIso().toUpperCase(Locale.US);

        // When the SIM reports no country, the network's country is used instead; if both are
        // empty the lookup below gets "" and the method returns "".
        if (userCountry.isEmpty()) {
            userCountry = manager.getNetworkCountryIso().toUpperCase(Locale.US);
        }

        sLogger.debug("getCode {}", userCountry);

        // For example, "US" maps to "1" and "IN" to "91"; an unknown or empty code gets null from
        // the map, which is turned into "" so callers never receive null.
        String ccode = sCodes.get(userCountry);
        return ccode == null ? "" : ccode;
    }

    /**
     * Builds the table only once; every later call sees a non-null sCodes and returns without
     * changes.
     */
    private static void initTable() {

        if (sCodes != null) {
            return;
        }

        // Several countries share a prefix, for example CA, PR and US all map to "1", and KZ and
        // RU both map to "7", so the table cannot be used in reverse from prefix to country.
        sCodes = new Hashtable<String, String>();
        sCodes.put("AF", "93");
        sCodes.put("AL", "355");
        sCodes.put("DZ", "213");
        sCodes.put("AD", "376");
        sCodes.put("AO", "244");
        sCodes.put("AQ", "672");
        sCodes.put("AR", "54");
        sCodes.put("AM", "374");
        sCodes.put("AW", "297");
        sCodes.put("AU", "61");
        sCodes.put("AT", "43");
        sCodes.put("AZ", "994");
        sCodes.put("BH", "973");
        sCodes.put("BD", "880");
        sCodes.put("BY", "375");
        sCodes.put("BE", "32");
        sCodes.put("BZ", "501");
        sCodes.put("BJ", "229");
        sCodes.put("BT", "975");
        sCodes.put("BO", "591");
        sCodes.put("BA", "387");
        sCodes.put("BW", "267");
        sCodes.put("BR", "55");
        sCodes.put("BN", "673");
        sCodes.put("BG", "359");
        sCodes.put("BF", "226");
        sCodes.put("MM", "95");
        sCodes.put("BI", "257");
        sCodes.put("KH", "855");
        sCodes.put("CM", "237");
        sCodes.put("CA", "1");
        sCodes.put("CV", "238");
        sCodes.put("CF", "236");
        sCodes.put("TD", "235");
        sCodes.put("CL", "56");
        sCodes.put("CN", "86");
        sCodes.put("CX", "61");
        sCodes.put("CC", "61");
        sCodes.put("CO", "57");
        sCodes.put("KM", "269");
        sCodes.put("CG", "242");
        sCodes.put("CD", "243");
        sCodes.put("CK", "682");
        sCodes.put("CR", "506");
        sCodes.put("HR", "385");
        sCodes.put("CU", "53");
        sCodes.put("CY", "357");
        sCodes.put("CZ", "420");
        sCodes.put("DK", "45");
        sCodes.put("DJ", "253");
        sCodes.put("TL", "670");
        sCodes.put("EC", "593");
        sCodes.put("EG", "20");
        sCodes.put("SV", "503");
        sCodes.put("GQ", "240");
        sCodes.put("ER", "291");
        sCodes.put("EE", "372");
        sCodes.put("ET", "251");
        sCodes.put("FK", "500");
        sCodes.put("FO", "298");
        sCodes.put("FJ", "679");
        sCodes.put("FI", "358");
        sCodes.put("FR", "33");
        sCodes.put("PF", "689");
        sCodes.put("GA", "241");
        sCodes.put("GM", "220");
        sCodes.put("GE", "995");
        sCodes.put("DE", "49");
        sCodes.put("GH", "233");
        sCodes.put("GI", "350");
        sCodes.put("GR", "30");
        sCodes.put("GL", "299");
        sCodes.put("GT", "502");
        sCodes.put("GN", "224");
        sCodes.put("GW", "245");
        sCodes.put("GY", "592");
        sCodes.put("HT", "509");
        sCodes.put("HN", "504");
        sCodes.put("HK", "852");
        sCodes.put("HU", "36");
        sCodes.put("IN", "91");
        sCodes.put("ID", "62");
        sCodes.put("IR", "98");
        sCodes.put("IQ", "964");
        sCodes.put("IE", "353");
        sCodes.put("IM", "44");
        sCodes.put("IL", "972");
        sCodes.put("IT", "39");
        sCodes.put("CI", "225");
        sCodes.put("JP", "81");
        sCodes.put("JO", "962");
        sCodes.put("KZ", "7");
        sCodes.put("KE", "254");
        sCodes.put("KI", "686");
        sCodes.put("KW", "965");
        sCodes.put("KG", "996");
        sCodes.put("LA", "856");
        sCodes.put("LV", "371");
        sCodes.put("LB", "961");
        sCodes.put("LS", "266");
        sCodes.put("LR", "231");
        sCodes.put("LY", "218");
        sCodes.put("LI", "423");
        sCodes.put("LT", "370");
        sCodes.put("LU", "352");
        sCodes.put("MO", "853");
        sCodes.put("MK", "389");
        sCodes.put("MG", "261");
        sCodes.put("MW", "265");
        sCodes.put("MY", "60");
        sCodes.put("MV", "960");
        sCodes.put("ML", "223");
        sCodes.put("MT", "356");
        sCodes.put("MH", "692");
        sCodes.put("MR", "222");
        sCodes.put("MU", "230");
        sCodes.put("YT", "262");
        sCodes.put("MX", "52");
        sCodes.put("FM", "691");
        sCodes.put("MD", "373");
        sCodes.put("MC", "377");
        sCodes.put("MN", "976");
        sCodes.put("ME", "382");
        sCodes.put("MA", "212");
        sCodes.put("MZ", "258");
        sCodes.put("NA", "264");
        sCodes.put("NR", "674");
        sCodes.put("NP", "977");
        sCodes.put("NL", "31");
        sCodes.put("AN", "599");
        sCodes.put("NC", "687");
        sCodes.put("NZ", "64");
        sCodes.put("NI", "505");
        sCodes.put("NE", "227");
        sCodes.put("NG", "234");
        sCodes.put("NU", "683");
        sCodes.put("KP", "850");
        sCodes.put("NO", "47");
        sCodes.put("OM", "968");
        sCodes.put("PK", "92");
        sCodes.put("PW", "680");
        sCodes.put("PA", "507");
        sCodes.put("PG", "675");
        sCodes.put("PY", "595");
        sCodes.put("PE", "51");
        sCodes.put("PH", "63");
        sCodes.put("PN", "870");
        sCodes.put("PL", "48");
        sCodes.put("PT", "351");
        sCodes.put("PR", "1");
        sCodes.put("QA", "974");
        sCodes.put("RO", "40");
        sCodes.put("RU", "7");
        sCodes.put("RW", "250");
        sCodes.put("BL", "590");
        sCodes.put("WS", "685");
        sCodes.put("SM", "378");
        sCodes.put("ST", "239");
        sCodes.put("SA", "966");
        sCodes.put("SN", "221");
        sCodes.put("RS", "381");
        sCodes.put("SC", "248");
        sCodes.put("SL", "232");
        sCodes.put("SG", "65");
        sCodes.put("SK", "421");
        sCodes.put("SI", "386");
        sCodes.put("SB", "677");
        sCodes.put("SO", "252");
        sCodes.put("ZA", "27");
        sCodes.put("KR", "82");
        sCodes.put("ES", "34");
        sCodes.put("LK", "94");
        sCodes.put("SH", "290");
        sCodes.put("PM", "508");
        sCodes.put("SD", "249");
        sCodes.put("SR", "597");
        sCodes.put("SZ", "268");
        sCodes.put("SE", "46");
        sCodes.put("CH", "41");
        sCodes.put("SY", "963");
        sCodes.put("TW", "886");
        sCodes.put("TJ", "992");
        sCodes.put("TZ", "255");
        sCodes.put("TH", "66");
        sCodes.put("TG", "228");
        sCodes.put("TK", "690");
        sCodes.put("TO", "676");
        sCodes.put("TN", "216");
        sCodes.put("TR", "90");
        sCodes.put("TM", "993");
        sCodes.put("TV", "688");
        sCodes.put("AE", "971");
        sCodes.put("UG", "256");
        sCodes.put("GB", "44");
        sCodes.put("UA", "380");
        sCodes.put("UY", "598");
        sCodes.put("US", "1");
        sCodes.put("UZ", "998");
        sCodes.put("VU", "678");
        sCodes.put("VA", "39");
        sCodes.put("VE", "58");
        sCodes.put("VN", "84");
        sCodes.put("WF", "681");
        sCodes.put("YE", "967");
        sCodes.put("ZM", "260");
        sCodes.put("ZW", "263");
    }

    /**
     * Background task that returns a phone prefix.  Will first try to use the device fingerprint but
     * will fall back to a lookup and finally to the default country if neither is successful.
     */
    public static class NumberPrefixGetter extends AsyncTask<String, String, String> {

        /**
         * Both fields are held for the task's lifetime: mContext feeds getCode in the background,
         * and mTv receives the result in onPostExecute.
         */
        private Context mContext;
        private TextView mTv;

        /**
         * The prefix found is written into tv.
         */
        public NumberPrefixGetter(Context context, TextView tv) {
            mContext = context;
            mTv = tv;
        }

        /**
         * Tries three sources in order: SIM or network country, then the remote lookup, then the
         * default locale. The first two can return early.
         */
        @Override
        protected String doInBackground(String... params) {

            // first try fingerprint
            String rc = CountryCodeUtils.getCode(mContext);
            // A non-empty prefix from the SIM or network skips the network request entirely.
            if (!TextUtils.isEmpty(rc)) {
                return rc;
            }

            // fall back to lookup
            HttpClient c = new DefaultHttpClient();
            String resp;
            try {
                // params[0] must be the lookup URL. If execute was called with no arguments, this
                // throws ArrayIndexOutOfBoundsException, which the RuntimeException catch turns
                // into an empty response, so the locale fallback is used.
                HttpGet http = new HttpGet(params[0]);
                HttpResponse httpResponse = c.execute(http);
                StatusLine statusLine = httpResponse.getStatusLine();
                // Only a 200 response body is read; any other status closes the content stream and
                // throws IOException, so it takes the same empty-response path as a network
                // failure.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    httpResponse.getEntity().writeTo(out);
                    // The bytes are decoded with the platform default charset before the text
                    // search below.
                    resp = out.toString();
                    out.close();
                } else {
                    //Closes the connection.
                    httpResponse.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (RuntimeException | IOException e) {
                // empty response on failure
                resp = "";
            }

            // parse
            if (!TextUtils.isEmpty(resp) && resp.contains("countryCode")) {
                // The body is split on commas and colons rather than parsed as structured data.
                // For a body such as countryCode:US,city:x, the piece countryCode:US matches and
                // the table gives "1". The key must equal "countryCode" exactly at the start of a
                // piece.
                String[] codeStuff = resp.split(",");
                for (String key : codeStuff) {
                    // A limit of -1 keeps trailing empty strings, so "countryCode:" splits into
                    // ["countryCode", ""]; pair[1] is then "", which is not in the table and gives
                    // null.
                    String[] pair = key.split(":", -1);
                    String theKey = pair[0];
                    if (theKey != null && theKey.equals("countryCode")) {
                        // Returns on the first matching key even when its value is not in the
                        // table; in that case the result is null and the locale fallback below is
                        // not tried.
                        return pair.length > 1 ? sCodes.get(pair[1]) : null;
                    }
                }
            }

            // if the reference didn't work, fallback to default
            return sCodes.get(Locale.getDefault().getCountry());
        }

        @Override
        protected void onPostExecute(String number) {
            super.onPostExecute(number);
            // Both null and "" clear the TextView, so a failed lookup never leaves an earlier
            // prefix on screen; AsyncTask runs this on the main thread.
            if (!TextUtils.isEmpty(number)) {
                mTv.setText(number);
            } else {
                mTv.setText("");
            }
        }

    }

}
