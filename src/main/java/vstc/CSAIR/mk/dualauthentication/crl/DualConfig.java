/*
 * Derives two feature flags from two language checks: dual authentication is on only when neither
 * check reports Korean, and isKR is its exact negation.
 */
package vstc.CSAIR.mk.dualauthentication.crl;

import com.common.util.LanguageOriginUtil;
import com.common.util.LanguageUtil;

public class DualConfig {
   public static boolean isOpenDualauthentication(){
      return LanguageUtil.isKRLanguage() != true && LanguageOriginUtil.isKRLanguage() != true;
   }
   public static boolean isKR(){
      return LanguageUtil.isKRLanguage() == true || LanguageOriginUtil.isKRLanguage() == true;
   }
}
