// Stand-in for the platform's ResManager (kd.bos), which no registry serves: gives the text as written, with its args formatted in.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... args) {
        return args.length == 0 ? text : String.format(text, args);
    }
}
