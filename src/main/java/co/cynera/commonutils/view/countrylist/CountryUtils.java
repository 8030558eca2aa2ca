package co.cynera.commonutils.view.countrylist;

import android.content.Context;
import android.telephony.TelephonyManager;

import co.cynera.commonutils.R;
import co.cynera.commonutils.text.StringUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.lang.reflect.Field;
import java.util.Locale;

public class CountryUtils {

    public static String[] getCountryISOCodeList() {
        return Locale.getISOCountries();
    }

    /**
     * Get country zip code where user purchased SIM
     *
     * @param context
     * @return
     */
    public static int getCountryZipCodeOfSim(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country code is upper-cased with a fixed locale so the result doesn't depend on
        // the device language. getCountryCodeForRegion returns 0 for an empty or unknown region.
        String countryID = manager.getSimCountryIso().toUpperCase(Locale.ENGLISH);

        return PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryID);
    }

    /**
     * Get country zip code where user currently located
     *
     * @param context
     * @return
     */
    public static int getCountryZipCodeOfNetwork(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Same as the SIM lookup. An empty network country gives 0.
        String countryID = manager.getNetworkCountryIso().toUpperCase(Locale.ENGLISH);
        return PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryID);
    }


    /**
     * Method to get the drawable resource id for the given drawable name, or -1 if not found
     * @param drawableResName
     * @return
     */
    public static int getDrawableResId(String drawableResName) {
        int resId = -1;

        try {
            Class res = R.drawable.class;
            Field field = res.getField(drawableResName);
            // R.drawable fields are static, so no instance is passed. Any lookup failure leaves
            // the result at -1.
            resId = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resId;
    }

    public static int getDrawableResIdByISOCountryCode(String countryISOCode) {

        // For example, "DE" becomes "flag_de".
        String drawableResName = "flag_" + countryISOCode.toLowerCase(Locale.ENGLISH);
        return getDrawableResId(drawableResName);
    }

    /**
     * Method to check if phone number is a valid number
     *
     * @return
     */
    public static boolean isValidPhoneNumber(Phonenumber.PhoneNumber phoneNumber) {

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

        // A null from getPhoneNumber, meaning a failed parse, counts as invalid.
        if (phoneNumber != null) {
            return phoneNumberUtil.isValidNumber(phoneNumber);
        }

        return false;
    }

    public static Phonenumber.PhoneNumber getPhoneNumber(String inputText, String countryISOcode) {

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber();

        try {
            // An empty country code falls back to "US". On a parse failure the method returns
            // null, not the blank PhoneNumber created above.
            phoneNumber = phoneNumberUtil.parse(inputText, StringUtils.isStringEmpty(countryISOcode) ? "US" : countryISOcode.toUpperCase(Locale.ENGLISH));
        } catch (NumberParseException e) {
            e.printStackTrace();
            return null;
        }

        return phoneNumber;
    }

}
