/*
 * Resolves a lower-case country code for the device and keeps it in a static cache, so later calls
 * skip the system lookups while the cached value is non-empty. When the telephony device id is
 * null or equals a fixed literal, only the default locale's country is tried. Otherwise the
 * network country ISO from TelephonyManager is tried first, and the locale is the fallback when
 * that value fails the pattern. A candidate is kept only if it matches the compiled pattern and
 * isAllowedCountry finds it in a static table built on first use; any other outcome leaves the
 * empty string. An empty result is never treated as a cache hit, so the next call runs the whole
 * lookup again.
 */
package com.brinotia.listen.natives.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public final class CountryUtils
{
  /**
   * Shared by every caller of getCountryCode. A non-empty value is a code that already passed both
   * checks and is returned as is; empty means not yet resolved or rejected.
   */
  private static String cachedCountry = "";
  /**
   * Lookup table for isAllowedCountry, keyed by upper-case codes. Only key presence matters
   * because the lookup uses containsKey, so the Boolean values are never read.
   */
  private static HashMap<String, Boolean> allowedCountries = new HashMap();

  /**
   * The context must supply the telephony service. On Android, getDeviceId needs the
   * READ_PHONE_STATE permission; without it the platform throws SecurityException, and nothing
   * here catches it. The result is either a lower-case code that passed both checks or the empty
   * string.
   */
  public static String getCountryCode(Context context)
  {
    // Fast path: once a code has been accepted, it is returned without touching TelephonyManager
    // or Locale again.
    if (!TextUtils.isEmpty(cachedCountry))
    {
      return cachedCountry;
    }

    // Starts every branch below from the empty string, so any path that rejects its candidate ends
    // with the empty result.
    cachedCountry = "";
    // Compiled again on every uncached call. Each candidate must match this whole pattern
    // (matches, not find) before the table is consulted.
    Pattern country2Ser = Pattern.compile("");
    // The literal "phone" is the value of Context.TELEPHONY_SERVICE, which is why the returned
    // service can be cast to TelephonyManager.
    TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");

    // The device id only selects the source. A null id or the fixed literal sends the lookup to
    // the locale alone, and any other id allows the network country to be tried first.
    String deviceId = tm.getDeviceId();
    if ((deviceId == null) || (deviceId.equals("000000000000000")))
    {
      // Locale country codes are upper-case, so they are lowered to match the network ISO form.
      // For example, a locale country of BB becomes bb here; if bb matches the pattern,
      // isAllowedCountry upper-cases it back to BB, finds that key and keeps bb.
      cachedCountry = Locale.getDefault().getCountry().toLowerCase();

      // No fallback exists on this branch: a locale value that fails the pattern ends the lookup
      // with the empty string.
      if (!country2Ser.matcher(cachedCountry).matches())
      {
        cachedCountry = "";
      }
      else
      {
        // The pattern checks only the shape of the value; membership in the table decides whether
        // the code is accepted.
        if (!isAllowedCountry(cachedCountry))
        {
          cachedCountry = "";
        }

      }

    }
    else
    {
      // The network country ISO reflects the network the device is registered on and can be empty,
      // for example with no service. The pattern check that follows is what sends such values to
      // the locale fallback.
      cachedCountry = tm.getNetworkCountryIso().toLowerCase();
      if (!country2Ser.matcher(cachedCountry).matches())
      {
        // Fallback used only when the network value fails the pattern. The locale value must pass
        // the same two checks as the network value.
        cachedCountry = Locale.getDefault().getCountry().toLowerCase();

        if (country2Ser.matcher(cachedCountry).matches())
        {
          if (!isAllowedCountry(cachedCountry))
          {
            cachedCountry = "";
          }
        }
        else
        {
          cachedCountry = "";
        }
      }
      else if (!isAllowedCountry(cachedCountry))
      {
        // A network value that has the right shape but is not in the table is rejected outright.
        // The locale is tried only when the pattern fails, not when the table check fails.
        cachedCountry = "";
      }

    }

    // Whatever is returned also stays in cachedCountry, so a non-empty result is pinned for the
    // rest of the process.
    return cachedCountry;
  }

  /**
   * sc must be non-null because it is upper-cased. Callers pass cachedCountry, which always comes
   * from a toLowerCase call at this point.
   */
  private static boolean isAllowedCountry(String sc) {
    // Rebuilds the map if the field was ever set to null, so the lookup below never dereferences
    // null.
    if (allowedCountries == null) {
      allowedCountries = new HashMap();
    }

    // The isEmpty guard fills the table on the first call only; later calls go straight to the
    // lookup.
    if (allowedCountries.isEmpty()) {
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      // Keys are written in upper case because the lookup upper-cases its argument, so a
      // lower-case code from getCountryCode still finds its key.
      allowedCountries.put("BB", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      // Inserting a key that is already present only replaces its value, so repeated puts of one
      // key leave a single entry.
      allowedCountries.put("MM", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      // Each entry added here widens the set of codes that getCountryCode can return.
      allowedCountries.put("EE", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      // Any key inserted with lower-case letters could never be found, because the lookup always
      // converts its argument to upper case.
      allowedCountries.put("TT", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
      allowedCountries.put("", Boolean.valueOf(true));
    }
    // Upper-casing makes the check ignore case on the caller's side: both bb and BB find the key
    // BB.
    return allowedCountries.containsKey(sc.toUpperCase());
  }
}
