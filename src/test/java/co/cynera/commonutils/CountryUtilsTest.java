/*
 * Robolectric tests of CountryUtils. They cover calling codes looked up from the telephony
 * shadow's SIM and network country, a flag drawable for each listed ISO code, and phone number
 * parsing and validation with libphonenumber types.
 */
package co.cynera.commonutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import co.cynera.commonutils.view.countrylist.CountryUtils;

import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryUtilsTest {

    @Test
    public void callingCodesOfSimAndNetworkCountry() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is lowercase "de" and the network country is empty, so the expected
        // codes are 49 for the SIM and 0 where no country is known.
        shadowOf(telephony).setSimCountryIso("de");
        shadowOf(telephony).setNetworkCountryIso("");
        assertEquals(49, CountryUtils.getCountryZipCodeOfSim(context));
        assertEquals(0, CountryUtils.getCountryZipCodeOfNetwork(context));
    }

    @Test
    public void everyIsoCountryHasAFlag() {
        Context context = RuntimeEnvironment.getApplication();
        String[] codes = CountryUtils.getCountryISOCodeList();
        // Listed codes are uppercase, and an unknown code such as "ZZ" maps to -1 instead of a
        // drawable.
        assertTrue(Arrays.asList(codes).contains("DE"));
        for (String code : codes) {
            // Context.getDrawable throws on an id with no resource, so the loop checks that each
            // listed code maps to a real flag; the message names the code being checked.
            assertNotNull(code, context.getDrawable(CountryUtils.getDrawableResIdByISOCountryCode(code)));
        }
        assertEquals(-1, CountryUtils.getDrawableResIdByISOCountryCode("ZZ"));
    }

    @Test
    public void parsesAndValidatesNumbers() {
        // With an empty region the ten-digit number is still expected to get country code 1; the
        // German number, with its leading 0, is parsed for region "de".
        Phonenumber.PhoneNumber us = CountryUtils.getPhoneNumber("2025550123", "");
        assertEquals(1, us.getCountryCode());
        assertTrue(CountryUtils.isValidPhoneNumber(us));
        Phonenumber.PhoneNumber de = CountryUtils.getPhoneNumber("030 12345678", "de");
        assertEquals(49, de.getCountryCode());
        assertTrue(CountryUtils.isValidPhoneNumber(de));
        // A number that parses but is too short is invalid. Unparseable text gives null instead of
        // an exception, and a null number is reported invalid.
        assertFalse(CountryUtils.isValidPhoneNumber(CountryUtils.getPhoneNumber("123", "de")));
        assertNull(CountryUtils.getPhoneNumber("not a number", "de"));
        assertFalse(CountryUtils.isValidPhoneNumber(null));
    }
}
