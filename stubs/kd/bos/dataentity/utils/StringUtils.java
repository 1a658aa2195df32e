// Stand-in for the platform's StringUtils (kd.bos), which no registry serves: hands on to commons-lang3.
package kd.bos.dataentity.utils;

public class StringUtils {

    public static boolean equalsIgnoreCase(String a, String b) {
        return org.apache.commons.lang3.StringUtils.equalsIgnoreCase(a, b);
    }

    public static boolean isNotEmpty(String text) {
        return org.apache.commons.lang3.StringUtils.isNotEmpty(text);
    }
}
