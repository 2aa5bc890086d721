/* Stand-in for the maker's licence reader, which cannot be had. It always refuses the licence. */
package de.lorlanix.common.local.version;

/**
 * A detection prefix as the licence reader knows it.
 */
public class PrefixInfo {
    private final String name;
    private final boolean current;
    private final boolean dflt;
    private final String shortText;
    private final String longText;

    public PrefixInfo(String name, boolean current, boolean dflt, String shortText, String longText) {
        this.name = name;
        this.current = current;
        this.dflt = dflt;
        this.shortText = shortText;
        this.longText = longText;
    }

    public String getName() {
        return name;
    }

    public boolean getCurrentState() {
        return current;
    }

    public boolean getDefaultState() {
        return dflt;
    }

    public String getShortDescription() {
        return shortText;
    }

    public String getLongDescription() {
        return longText;
    }
}
