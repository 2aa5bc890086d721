/* Stand-in for the maker's licence reader, which cannot be had. It always refuses the licence. */
package de.lorlanix.common.local.version;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * No licence can be read here: the run mode is never valid. The detection prefixes come from the
 * data file prefixes.txt beside this class, a line each: name;current;default;short text;long text.
 */
public class VersionReader {

    public static boolean isRunModeValid(String product) {
        return false;
    }

    public static String getErrorText() {
        return "No valid licence is present.";
    }

    public static ProductInfo getProductInfo(String product, boolean reload) {
        return new ProductInfo("INVALID");
    }

    public static PrefixInfo[] getPrefixInfo(String product, boolean reload) {
        List prefixes = new ArrayList();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                VersionReader.class.getResourceAsStream("prefixes.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] f = line.split(";");
                if (f.length == 5) {
                    prefixes.add(new PrefixInfo(f[0], Boolean.parseBoolean(f[1]),
                            Boolean.parseBoolean(f[2]), f[3], f[4]));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return (PrefixInfo[]) prefixes.toArray(new PrefixInfo[0]);
    }
}
